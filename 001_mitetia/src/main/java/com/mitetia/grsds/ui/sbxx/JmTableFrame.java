/*
 * Builds one tax-relief detail panel: a strip of buttons along the top, wired to a
 * JmHeadButtonMgr, and below it a single paged table chosen by type 0, 1 or 2. Only the table for
 * the given type is created, so the getters for the other two return null. Each table binds its
 * columns to row objects through a list of getter names, one per column, together with matching
 * headers, renderers, widths and a rule for which cells can be edited. In all three tables, the id
 * column and the result column cannot be edited. columnNames and columnWidths keep the arrays of
 * whichever table was built.
 */
package com.mitetia.grsds.ui.sbxx;

import com.mitetia.grsds.ui.widget.EmptyComponent;
import com.mitetia.grsds.ui.widget.JMButton;
import com.mitetia.grsds.ui.widget.JMPageTable;

import craky.component.TableCellEditableController;
import craky.componentc.JCLabel;
import craky.layout.LineLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.MatteBorder;

/**
 * 简述 - 系统申报信息界面-减免税申报数据表界面
 *
 */
public class JmTableFrame extends JPanel implements ItemListener {

	private static final long serialVersionUID = -8087282591578059350L;
	private SbxxFrame frame;	//父容器
	private int type;			//减免税申报表类型
	private int width;			//横向宽度
	private int height;			//纵向高度
	private JPanel butEc;		//操作按钮容器
	private JPanel northEc;		//北方容器，用于装载操作按钮容器
	private JMPageTable jmsxTable;	//国内减免税信息明细表
	private JMPageTable ssxdTable;	//国外所得税减免明细表
	private JMPageTable sybxTable;	//失业保险
	/**
	 * Set by whichever table builder ran; it stays null if type is outside 0 to 2.
	 */
	private String[] columnNames;	//当前表格的列名
	private int[] columnWidths;		//当前表格的列宽
	
	/**
	 * 初始化减免税申报表
	 * @param frame	父容器
	 * @param type	减免税类型
	 * @param width	横向宽度
	 * @param height 纵向高度
	 */
	public JmTableFrame(SbxxFrame frame, int type, int width, int height) {
		this.frame = frame;
		this.type = type;
		this.width = width;
		this.height = height;
		this.setLayout(new BorderLayout(0, 5));
		this.setPreferredSize(new Dimension(width, height));
		// The UI is built only after the fields are assigned, because initButUI and the table
		// builders read width and type.
		initUI(type);
	}
	
	/**
	 * 初始化界面
	 */
	private void initUI(int type){
		//操作按钮界面
		initButUI();
		northEc = new JPanel();
		northEc.setLayout(new BorderLayout(0,5));
		northEc.setPreferredSize(new Dimension(width, 35));
		northEc.add(butEc, BorderLayout.CENTER);
		// The button strip sits in the north area, and initTableUI later puts the table in the
		// center.
		this.add(northEc, BorderLayout.NORTH);
		//初始化当前表格界面
		initTableUI(type);
	} 

	/**
	 * 初始化明细表操作按钮界面
	 */
	private void initButUI(){
		// A single listener handles all three buttons and shares this panel's type, so it acts on
		// the same table that initTableUI creates.
		JmHeadButtonMgr mgr = new JmHeadButtonMgr(this, type);
		butEc = new JPanel();
		butEc.setPreferredSize(new Dimension(width, 35));
		butEc.setBorder(new MatteBorder(0, 0, 1, 0, Color.gray));
		butEc.setLayout(new LineLayout(10, 10, 10, 5, 0, 10, 10, 0));
		JCLabel emp = new JCLabel();
		emp.setPreferredSize(new Dimension(5, 25));
		JMButton qksj = new JMButton("清空数据");	//清空数据
		qksj.setToolTipText("清空页面上所有数据");
		qksj.setPreferredSize(new Dimension(70, 25));
		// These command strings are what JmHeadButtonMgr.actionPerformed compares against.
		qksj.setActionCommand("CLEARALL");
		qksj.addActionListener(mgr);
		JMButton tjh = new JMButton("添加行");	//添加行
		tjh.setPreferredSize(new Dimension(60, 25));
		tjh.setActionCommand("ADDROW");
		tjh.addActionListener(mgr);
		JMButton sch = new JMButton("删除行");	//删除行
		sch.setToolTipText("支持鼠标拖动选中多行删除，也可按住Ctrl键逐条选中后删除。");
		sch.setActionCommand("DELETEROW");
		sch.addActionListener(mgr);
		sch.setPreferredSize(new Dimension(60, 25));
		butEc.add(qksj, "Start");
		butEc.add(tjh, "Start");
		butEc.add(sch, "Start");
	}
	
	/**
	 * 初始化当前表格界面
	 * @param type
	 */
	private void initTableUI(int type){
		// Any type other than 0, 1 or 2 adds no table and leaves all three table fields null.
		if(type==0){//显示国内减免表
			this.add(initGnJmTablePane(), BorderLayout.CENTER);
			// With header reordering turned off, the columns stay in the order that the getter,
			// width and editability arrays assume.
			jmsxTable.getTable().getTableHeader().setReorderingAllowed(false);
		} else if(type==1) {//显示国外所得税抵免表
			this.add(initGwJmTablePane(), BorderLayout.CENTER);
			ssxdTable.getTable().getTableHeader().setReorderingAllowed(false);
		} else if(type==2) {//显示失业保险表
			this.add(initSybxTablePane(), BorderLayout.CENTER);
			sybxTable.getTable().getTableHeader().setReorderingAllowed(false);
		}
	}
	
	/**
	 * 初始化国内减免税表界面
	 * @return 国内减免税填报界面
	 */
	private EmptyComponent initGnJmTablePane(){
		EmptyComponent gnjmtablePane = new EmptyComponent();
		gnjmtablePane.setLayout(new BorderLayout());
		jmsxTable = new JMPageTable(); //国内减免税填报界面表格
		jmsxTable.getTable().setRowSelectionAllowed(true);
		jmsxTable.getTable().setRowHeight(40);
		// Every header except the id and result columns is wrapped by getName, which adds a red
		// asterisk.
		String[] columns_name = new String[] {
				"序号", 
				getName("姓名"), 
				getName("证件类型"),
				getName("证件号码"), 
				getName("减免事项"), 
				getName("减免性质名称"),
				getName("减免税额"), 
				"校验结果"
				}; //表头名称
		columnNames = columns_name;
		// Every column uses the same renderer class, so any formatting for a particular column has
		// to happen inside JmsxTableRenderer.
		Class<?>[] columnsClass = new Class<?>[columns_name.length]; //表头类型
		for(int i = 0; i < columnsClass.length; i++){
			columnsClass[i] = JmsxTableRenderer.class;
		}
		// Getter i supplies the value for column i, so this array must line up with columns_name:
		// eight entries each. getId reads the id that JmHeadButtonMgr renumbers.
		String[] getMethodsName = new String[]{"getId", "getXm", "getZjlx", "getZjhm", "getJmsx", "getJmxzmc", "getJmse", "getJsjg"};	//表对象绑定名称
		int[] columnsWidth = new int[]{50, 50, 150, 150, 180, 240, 80, 300}; //列宽度
		// The width array is kept in the field as the same array object, not a copy.
		columnWidths = columnsWidth;
		int[] columnsWidthModel = new int[]{1, 3, 3, 3, 3, 3, 3, 3};	//列显示样式
		jmsxTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The table shows at most 20 rows per page.
		jmsxTable.setPageRows(20);
		jmsxTable.setTableModel(columns_name, columnsClass, getMethodsName, null);
		jmsxTable.getModel().setEditableController(new TableCellEditableController() {
			@Override
			public boolean isCellEditable(int row, int column) {
				// Column 0 holds the row id and column 7 the check result, so neither can be
				// edited.
				if(column==0) return false;
				if(column==7) return false;
				return true;
			}
		});
		jmsxTable.setColumnsWidthData(columnsWidth, columnsWidthModel);
		gnjmtablePane.add(jmsxTable, BorderLayout.CENTER);
		return gnjmtablePane;
	}
	
	/**
	 * 初始化国外所得税抵免表界面
	 * @return 国外所得税填报界面
	 */
	private EmptyComponent initGwJmTablePane(){
		EmptyComponent gwjmtablePane = new EmptyComponent();
		gwjmtablePane.setLayout(new BorderLayout());
		ssxdTable = new JMPageTable(); //国外所得税减免抵免填报界面表格
		ssxdTable.getTable().setRowSelectionAllowed(true);
		ssxdTable.getTable().setRowHeight(40);
		String[] columns_name = new String[] {
				"序号  ", 
				getName("姓名"),
				getName("证件类型"),
				getName("证件号码"), 
				getName("所得类型"), 
				getName("税收协定名称"), 
				getName("税收协定条款"),
				getName("减免事项"), 
				getName("减免性质名称"),
				getName("减免税额"), 
				"校验结果"
				}; //表头名称
		// This overwrites the same fields that the other builders set; only one builder runs for
		// each panel.
		columnNames = columns_name;
		Class<?>[] columnsClass = new Class<?>[columns_name.length]; //表头类型
		for(int i = 0; i < columnsClass.length; i++){
			columnsClass[i] = SsxdTableRenderer.class;
		}
		// There are eleven getters for eleven headers, in the same order.
		String[] getMethodsName = new String[]{"getId", "getXm", "getZjlx", "getZjhm", "getSdlx", "getXdgjjdq", "getSsxdmcjtk", "getJmsx", "getJmxzmc", "getJmse", "getJsjg"};	//表对象绑定名称
		int[] columnsWidth = new int[]{50 , 50, 150, 150, 80 , 180, 150, 180, 180, 80, 300}; //列宽度
		columnWidths = columnsWidth;
		int[] columnsWidthModel = new int[]{1, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};	//列显示样式
		ssxdTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		ssxdTable.setPageRows(20);
		ssxdTable.setTableModel(columns_name, columnsClass, getMethodsName, null);
		ssxdTable.getModel().setEditableController(new TableCellEditableController() {
			@Override
			public boolean isCellEditable(int row, int column) {
				// The locked columns are the id (0), the relief item (7), the relief nature name
				// (8) and the check result (10). The other columns can be edited.
				if(column == 0) return false;
				if(column == 7) return false;
				if(column == 8) return false;
				if(column == 10) return false;
				return true;
			}
		});
		ssxdTable.setColumnsWidthData(columnsWidth, columnsWidthModel);
		gwjmtablePane.add(ssxdTable, BorderLayout.CENTER);
		return gwjmtablePane;
	}
	
	/**
	 * 初始化失业保险表界面
	 * @return 失业保险填报界面
	 */
	private EmptyComponent initSybxTablePane(){
		EmptyComponent sybxtablePane = new EmptyComponent();
		sybxtablePane.setLayout(new BorderLayout());
		sybxTable = new JMPageTable(); //失业保险填报界面表格
		sybxTable.getTable().setRowSelectionAllowed(true);
		sybxTable.getTable().setRowHeight(40);
		// The annual and monthly premium headers are not wrapped by getName, so they show no
		// asterisk.
		String[] columns_name = new String[] {
				"序号", 
				getName("姓名"), 
				getName("证件类型"),
				getName("证件号码"), 
				getName("税优识别码"),
				"年度保费",
				"月度保费",
				getName("本期扣除金额"),
				"校验结果"
				}; //表头名称
		columnNames = columns_name;
		Class<?>[] columnsClass = new Class<?>[columns_name.length]; //表头类型
		for(int i = 0; i < columnsClass.length; i++){
			columnsClass[i] = SybxTableRenderer.class;
		}
		// Nine getters for nine headers; getSysbm fills the column headed 税优识别码.
		String[] getMethodsName = new String[]{"getId", "getXm", "getZjlx", "getZjhm", "getSysbm", "getNdbf","getYdbf", "getBqkcje","getJsjg"};	//表对象绑定名称
		int[] columnsWidth = new int[]{50, 100, 150, 180, 180, 130, 130, 130, 350}; //列宽度
		columnWidths = columnsWidth;
		int[] columnsWidthModel = new int[]{1, 3, 3, 3, 3, 3, 3, 3, 3};	//列显示样式
		sybxTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		sybxTable.setPageRows(20);
		sybxTable.setTableModel(columns_name, columnsClass, getMethodsName, null);
		sybxTable.getModel().setEditableController(new TableCellEditableController() {
			@Override
			public boolean isCellEditable(int row, int column) {
				// Only the id (0) and check result (8) columns are locked in this table.
				if(column == 0) return false;
				if(column == 8) return false;
				return true;
			}
		});
		sybxTable.setColumnsWidthData(columnsWidth, columnsWidthModel);
		sybxtablePane.add(sybxTable, BorderLayout.CENTER);
		return sybxtablePane;
	}
	
	
	@Override
	public void itemStateChanged(ItemEvent e) {

	}
	
	//get和set方法
	public SbxxFrame getFrame() {
		return frame;
	}

	public void setFrame(SbxxFrame frame) {
		this.frame = frame;
	}
	
	public int getType() {
		return type;
	}
	
	/**
	 * The add-row handler inserts into the list returned here and then refreshes the table. It
	 * throws if this panel was built for a different type, because jmsxTable is then null.
	 */
	public List<?> getJmsxPageTableData(){
		return jmsxTable.getData();
	}
	
	public List<?> getSsxdPageTableData(){
		return ssxdTable.getData();
	}
	
	public List<?> getSybxPageTableData(){
		return sybxTable.getData();
	}
	
	public JMPageTable getJmsxTable() {
		return jmsxTable;
	}

	public JMPageTable getSsxdTable() {
		return ssxdTable;
	}
	
	public JMPageTable getSybxTable() {
		return sybxTable;
	}

	/**
	 * The header is turned into HTML so the table header shows a red asterisk before the label.
	 * For example, "姓名" becomes "<html><body><span …>*</span>&nbsp;姓名</body></html>".
	 */
	private String getName(String name){
		name = new StringBuilder("<html><body><span style='color:red;position:relative;top:20px;font-size:13px'>*</span>&nbsp;").append(name).append("</body></html>").toString();
		return name;
	}
	
	/**
	 * The stored array is returned directly, so a caller that changes it changes this panel's
	 * copy.
	 */
	public String[] getColumnNames() {
		return columnNames;
	}

	public int[] getColumnWidths() {
		return columnWidths;
	}
}
