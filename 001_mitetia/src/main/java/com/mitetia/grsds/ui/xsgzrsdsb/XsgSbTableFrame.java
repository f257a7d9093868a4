/*
 * Builds the panel that shows the entries in a paged table, with a search row and a button row
 * above it. The constructor lays out the north area (search row above button row) and puts the
 * table in the centre. Button clicks go to one of two handlers. XsgSbHeadButtonMgr takes clear,
 * add, edit, delete and template download; XsgSbxxLrMgr (mgr2) takes search, import and export.
 * Both handlers reach the table, the search type box and the search field through this panel's
 * getters. The table's number column sorts numerically, and a double-click on a row opens the edit
 * dialog.
 */
package com.mitetia.grsds.ui.xsgzrsdsb;

import com.mitetia.grsds.ui.widget.EmptyComponent;
import com.mitetia.grsds.ui.widget.JMButton;
import com.mitetia.grsds.ui.widget.JMPageTable;
import com.mitetia.grsds.ui.widget.JMapComboBox;

import craky.componentc.JCLabel;
import craky.componentc.JCTextField;
import craky.layout.LineLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.MatteBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class XsgSbTableFrame extends JPanel implements ItemListener
{
	private static final long serialVersionUID = 4857757953741479209L;
	private XsgSbxxFrame frame;
	
	/**
	 * Passed on to XsgSbHeadButtonMgr and initUI, and exposed through getType.
	 */
	private int type;
	
	private int width;
	
	private int height;
	
	/** 查找容器 */
	private JPanel searchEc;
	
	/** 按钮容器 */
	private JPanel butEc;
	
	/** 查找容器+按钮容器 */
	private JPanel northEc;
	
	/** 查找类型选择框 */
	private JMapComboBox srlxCom;
	
	/** 查找的信息输入框 */
	private JCTextField czinput;
	
	/** 查找按钮 */
	private JMButton czBut;
	
	/** 限售股表格 */
	private JMPageTable xsgTable;
	
	/** 表里面查询功能相关的事件处理对象 */
	private XsgSbxxLrMgr mgr2;
	/**
	 * Holds the headers and widths set in initXsgTablePane so that callers can read them through
	 * getColumnNames and getColumnWidths.
	 */
	private String[] columnNames;
	private int[] columnWidths;
	
	/** id(序号)排序Comparator*/
	private Comparator<String> xhComparator;
	
	public XsgSbTableFrame(XsgSbxxFrame frame, int type, int width, int height)
	{
		this.frame = frame;
		this.type = type;
		this.width = width;
		this.height = height;
		
		setLayout(new BorderLayout(0, 5));
		setPreferredSize(new Dimension(width, height));
		
		// mgr2 must exist before initUI runs, because initCzUI and initButUI register it on the
		// search, import and export buttons.
		mgr2 = new XsgSbxxLrMgr(this);
		
		initUI(type);
		
		// Assigned after initUI has created the table sorter; the sorter reads this field each
		// time it asks for column 0's comparator, not when the sorter is created.
		xhComparator = new Comparator<String>()
		{
			/** 数字排序 */
			@Override
			public int compare(String str1, String str2)
			{
				// Sorts by numeric value: "2" against "10" gives 2-10 = -8, so 2 comes first,
				// where string order would put "10" first; text that is not a number makes
				// parseInt throw NumberFormatException.
				return Integer.parseInt(str1)-Integer.parseInt(str2);
			}
		};
	}
	
	private void initUI(int type)
	{
		initCzUI();
		initButUI();
		
		// Stacks the search row above the button row in the north of this panel.
		northEc = new JPanel();
		northEc.setLayout(new BorderLayout(0, 5));
		northEc.setPreferredSize(new Dimension(width, 70));
		northEc.add(searchEc, BorderLayout.NORTH);
		northEc.add(butEc, BorderLayout.CENTER);
		add(northEc, BorderLayout.NORTH);
		
		initTableUI(type);
	}
	
	/**
	 * @desc 上方条件信息查询输入部分界面
	 */
	private void initCzUI()
	{
		searchEc = new JPanel();
		searchEc.setPreferredSize(new Dimension(width, 35));
		searchEc.setBackground(Color.WHITE);
		searchEc.setBorder(new MatteBorder(0, 0, 1, 0, Color.gray));
		searchEc.setLayout(new LineLayout(10, 10, 10, 4, 0, 10, 10, 0));
		
		JCLabel czlxlabel = new JCLabel("请选择查找类型:");
		czlxlabel.setHorizontalAlignment(JCLabel.RIGHT);
		czlxlabel.setPreferredSize(new Dimension(90, 25));
		searchEc.add(czlxlabel, "Start");
		
		// Each option is a single-entry map from key "0" or "1" to its label, and index 0 (姓名) is
		// selected by default.
		srlxCom = new JMapComboBox();
		srlxCom.setPreferredSize(new Dimension(115, 25));
		Vector<Object> srlxData = new Vector<Object>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("0", "姓名");
		srlxData.add(map);
		map = new HashMap<String, String>();
		map.put("1", "身份证明号码");
		srlxData.add(map);
		srlxCom.updateData(srlxData);
		srlxCom.setSelectedIndex(0);
		searchEc.add(srlxCom, "Start");
		
		czinput = new JCTextField();
		czinput.setPreferredSize(new Dimension(115, 25));
		searchEc.add(czinput, "Start");
		
		czBut = new JMButton("查询(F3)");
		czBut.setPreferredSize(new Dimension(60, 25));
		czBut.addActionListener(mgr2);
		// With a 1 ms threshold, a further mouse press within 1 ms of the last one produces no
		// action event.
		czBut.setMultiClickThreshhold(1L);
		czBut.setActionCommand("CZXX");
		searchEc.add(czBut, "Start");
	}
	
	/**
	 * @desc 中间添加、删除、编辑等按钮
	 */
	private void initButUI()
	{
		// A single handler serves clear, add, edit, delete and template download; import and
		// export go to mgr2.
		XsgSbHeadButtonMgr mgr = new XsgSbHeadButtonMgr(frame,type);
		butEc = new JPanel();
		butEc.setPreferredSize(new Dimension(width, 35));
		butEc.setBorder(new MatteBorder(0, 0, 1, 0, Color.gray));
		butEc.setLayout(new LineLayout(10, 10, 10, 0, 0, 10, 10, 0));
		
		JCLabel emp = new JCLabel();
		emp.setPreferredSize(new Dimension(5, 25));
		JMButton qksj = new JMButton("清空数据");
		qksj.setToolTipText("清空页面上所有数据");
		qksj.setPreferredSize(new Dimension(70, 25));
		qksj.setActionCommand("CLEARALL");
		qksj.addActionListener(mgr);
		JMButton tjh = new JMButton("添加行");
		tjh.setPreferredSize(new Dimension(60, 25));
		tjh.setActionCommand("ADDROW");
		tjh.addActionListener(mgr);
		JMButton bjh = new JMButton("编辑行");
		bjh.setPreferredSize(new Dimension(60, 25));
		bjh.setActionCommand("EDITROW");
		bjh.addActionListener(mgr);
		JMButton sch = new JMButton("删除行");
		sch.setToolTipText("支持鼠标拖动选中多行删除，也可按住Ctrl键逐条选中后删除。");
		sch.setActionCommand("DELETEROW");
		sch.addActionListener(mgr);
		sch.setPreferredSize(new Dimension(60, 25));
		
		JMButton xzmb = new JMButton("下载模版");
		xzmb.setActionCommand("XZMB");
		xzmb.setPreferredSize(new Dimension(60, 25));
		xzmb.addActionListener(mgr);
		// getBoldFont wraps the label in HTML, so Swing renders the text in bold.
		JMButton drsj = new JMButton(getBoldFont("导入数据"));
		drsj.setPreferredSize(new Dimension(80, 25));
		drsj.setActionCommand("DRSJ");
		drsj.addActionListener(mgr2);
		
		JMButton dcsj = new JMButton("导出数据");
		dcsj.setPreferredSize(new Dimension(60, 25));
		dcsj.setActionCommand("DCSJ");
		dcsj.addActionListener(mgr2);
		
		butEc.add(drsj, "Start");
		butEc.add(qksj, "Start");
		butEc.add(tjh, "Start");
		butEc.add(bjh, "Start");
		butEc.add(sch, "Start");
		butEc.add(dcsj, "Start");
		butEc.add(xzmb,"Start");
	}
	
	/**
	 * @desc 下面列表界面
	 */
	private void initTableUI(int type)
	{
		add(initXsgTablePane(), BorderLayout.CENTER);
		xsgTable.getTable().getTableHeader().setReorderingAllowed(false);//不允许拖动改变表格列顺序

	}
	
	/**
	 * @desc 限售股详细表格界面
	 */
	private EmptyComponent initXsgTablePane()
	{
		EmptyComponent xsgtablePane = new EmptyComponent();
		xsgtablePane.setLayout(new BorderLayout());
		// 表格初始化
		xsgTable = new JMPageTable();
		
		xsgTable.getTable().setRowSelectionAllowed(true);
		xsgTable.getTable().setRowHeight(40);
		
		// Headers wrapped by getName get a red asterisk; 序号, 转让收入额 and 原值 through 计税结果 are left
		// plain.
		String[] columns_name = new String[]{"序号",getName("姓名"), getName("证件类型"), getName("证件号码"),getName("证券账户号"), 
				getName("股票代码"), getName("股票名称"), getName("每股计税价格(元/股)"), getName("转让股数(股)"),  "转让收入额",
				getName("小计"), "原值", "合理税费", "应纳税所得额", "税率", "扣缴税额", "计税结果"};
		columnNames = columns_name;
		Class[] columnsClass = new Class[columns_name.length];
		for (int i = 0; i < columnsClass.length; i++)
		{
			columnsClass[i] = XsgzrsbRowRenderer.class;
		}
		// Getter names map by index to the headers: getId fills 序号 and getJsjg fills 计税结果. The
		// names, classes, getters, widths and width-model arrays each have 17 entries and must
		// stay aligned whenever a column is added or removed.
		String[] getMethodsName = new String[]{"getId","getNsrmc", "getSfzmlbmc", "getSfzmhm","getZqzhh", 
				"getGpdm", "getGpmc", "getMgjsje", 
				"getZrgs", "getZrsre","getXj", "getYz", "getHlsf", "getYingnssde", "getSl", "getKjse", "getJsjg"};
		int[] columnsWidth = new int[]{50,100, 100, 150,130, 150,
				100,100, 100, 90, 50, 50, 100, 100,90, 90, 150};
		columnWidths = columnsWidth;
		// The width model is 1 for the number column and 3 for the other sixteen columns.
		int[] columnsWidthModel = new int[]{1,3, 3, 3, 3, 3, 3, 3, 3,3,3,3,3,3,3,3,3};
		// Multiple-interval selection lets the delete button remove several rows, either by
		// dragging or with Ctrl-clicks.
		xsgTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		xsgTable.setPageRows(20);
		// getXsgPageTableData reads getData from the table created just above, so the model starts
		// with whatever data that new table holds.
		xsgTable.setTableModel(columns_name, columnsClass, getMethodsName, getXsgPageTableData());
		xsgTable.setColumnsWidthData(columnsWidth,columnsWidthModel);
		
		// 序号列按数字排序
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(xsgTable.getModel())
		{			
			@Override
			public Comparator<?> getComparator(int column)
			{
				// Only column 0 uses the numeric comparator; every other column keeps
				// TableRowSorter's default.
				if(column==0)
					return xhComparator;
				else
					return super.getComparator(column);
			}
		};
		xsgTable.getTable().setRowSorter(sorter);
		
		xsgtablePane.add(xsgTable, BorderLayout.CENTER);
		initXsgTableAction();
		return xsgtablePane;
	}
	
	private void initXsgTableAction()
	{
		xsgTable.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				int selectedRows = xsgTable.getTable().getSelectedRow();
			}
		});
		
		xsgTable.getTable().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// A double-click on a selected row opens the same edit dialog as the 编辑行 button,
				// in mode 1 with that row's record.
				if (e.getClickCount() == 2 && xsgTable.getTable().getSelectedRow() >= 0)
				{
					XsgZrsdVo vo = (XsgZrsdVo) xsgTable.getModel().getSelectedRowData();
					new AddXsgSbxxDialog(frame, 1,vo).setVisible(true);
				}
			}
		});
		
	}
	@Override
	public void itemStateChanged(ItemEvent e)
	{
	}
	
	public XsgSbxxFrame getFrame()
	{
		return frame;
	}

	public void setFrame(XsgSbxxFrame frame)
	{
		this.frame = frame;
	}

	public int getType()
	{
		return type;
	}
	

	/**
	 * @description 获取正式信息的分页表格数据
	 */
	public List<?> getXsgPageTableData()
	{
		// Uses the same getData call that XsgSbHeadButtonMgr uses to delete and clear rows.
		return xsgTable.getData();
	}
	
	public JMPageTable getXsgTable()
	{
		return xsgTable;
	}
	
	
	public JMapComboBox getSrlxCom()
	{
		return srlxCom;
	}

	public JCTextField getCzinput()
	{
		return czinput;
	}
	
	/**
	 * 文字添加粗体
	 */
	private String getBoldFont(String content)
	{
		// For example, "导入数据" becomes an HTML body with a bold 11px span; Swing renders button
		// text that starts with <html> as HTML.
		content = "<html><body><span style='font-weight:bold;font-size:11px'>" + content + "</span></body></html>";
		return content;
	}
	
	/**
	 * 为标题添加*样式
	 */
	private String getName(String name)
	{
		// Puts a red 13px asterisk and a non-breaking space before the text, so "姓名" shows as a
		// red "*" followed by 姓名.
		name = "<html><body><span style='color:red;position:relative;top:20px;font-size:13px'>*</span>&nbsp;"+name+"</body></html>";
		return name;
	}

	/**
	 * Returns the field's array itself, not a copy, so a caller who changes it changes this
	 * panel's array.
	 */
	public String[] getColumnNames()
	{
		return columnNames;
	}

	public int[] getColumnWidths()
	{
		return columnWidths;
	}

}
