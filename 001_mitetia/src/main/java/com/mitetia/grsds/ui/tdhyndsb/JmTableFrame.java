/*
 * Builds a panel for one of three editable, paged tables, with the type picking which one: a
 * toolbar with clear, add-row and delete-row buttons on top and the table in the centre. Only the
 * table for the given type is created, and the other two table fields stay null, so callers must
 * use the getters that match getType. Each table is set up from arrays indexed by column: headers,
 * renderer classes, getter names, widths and width modes. The buttons share one JmHeadButtonMgr
 * built with this panel and the same type, and it edits the table's rows through the getters here.
 */
package com.mitetia.grsds.ui.tdhyndsb;

import com.mitetia.grsds.ui.sbxx.JmsxTableRenderer;
import com.mitetia.grsds.ui.sbxx.SsxdTableRenderer;
import com.mitetia.grsds.ui.sbxx.SybxTableRenderer;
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

public class JmTableFrame extends JPanel implements ItemListener {
	private static final long serialVersionUID = 2567650586786226917L;
	/**
	 * Owning frame; JmHeadButtonMgr gets it through getFrame and uses it as the parent of its
	 * message boxes.
	 */
	private TdhySbxxFrame frame;
	private int type;//0-->减免事项;1-->税收协定减免;2-->税优扣除
	/**
	 * Preferred size of the panel; the width is also given to the toolbar and its container.
	 */
	private int width;
	private int height;
	private JPanel butEc;
	private JPanel northEc;
	private JMPageTable jmsxTable;
	private JMPageTable ssxdTable;
	private JMPageTable sybxTable; //税优扣除
	/**
	 * Headers and widths of the single table this panel builds, exposed through getColumnNames and
	 * getColumnWidths.
	 */
	private String[] columnNames;
	private int[] columnWidths;
	
	public JmTableFrame(TdhySbxxFrame frame,int type,int width,int height) {
		super();
		this.frame=frame;
		this.type=type;
		this.width=width;
		this.height=height;
	    this.setLayout(new BorderLayout(0,5));
		this.setPreferredSize(new Dimension(this.width,this.height));
        // All fields are assigned before this call because initButUI reads type and width.
        initUI(type);
	}
	private void initUI(int type) {//0-->减免事项;1-->税收协定减免;2-->税优扣除
		// initButUI creates butEc, so it must run before butEc is added to northEc below.
		initButUI();
		northEc=new JPanel();
		northEc.setLayout(new BorderLayout(0,5));
		northEc.setPreferredSize(new Dimension(this.width,35));
		northEc.add(butEc, BorderLayout.CENTER);
		this.add(northEc, BorderLayout.NORTH);
		
		initTableUI(type);
	}
	private void initButUI() {
		// One manager listens to all three buttons and tells them apart by their action commands.
		JmHeadButtonMgr mgr = new JmHeadButtonMgr(this,this.type);
		butEc=new JPanel();
		butEc.setPreferredSize(new Dimension(this.width,35));
		butEc.setBorder(new MatteBorder(0,0,1,0,Color.gray));
		butEc.setLayout(new LineLayout(10, 10, 10, 5, 0, 10, 10, 0));
		
		JCLabel emp= new JCLabel();emp.setPreferredSize(new Dimension(5,25));
		JMButton qksj= new JMButton("清空数据");qksj.setToolTipText("清空页面上所有数据");qksj.setPreferredSize(new Dimension(70,25));qksj.setActionCommand("CLEARALL");qksj.addActionListener(mgr);
		JMButton tjh=new JMButton("添加行");tjh.setPreferredSize(new Dimension(60,25));tjh.setActionCommand("ADDROW");tjh.addActionListener(mgr);
		// Multiple-interval selection, set on each table, is what lets the manager's deleteRow
		// remove several non-adjacent rows at once.
		JMButton sch=new JMButton("删除行");sch.setToolTipText("支持鼠标拖动选中多行删除，也可按住Ctrl键逐条选中后删除。");sch.setActionCommand("DELETEROW");sch.addActionListener(mgr);sch.setPreferredSize(new Dimension(60,25));
		butEc.add(qksj, "Start");
		butEc.add(tjh, "Start");
		butEc.add(sch, "Start");
	}
	
	/**
	 * A type outside 0 to 2 adds no table, which leaves the centre empty and all three table
	 * fields null.
	 */
	private void initTableUI(int type){
		if(type==0){
			this.add(initGnJmTablePane(), BorderLayout.CENTER);
			// Stopping header drag keeps the columns in the order the arrays define, which the
			// cell-editable checks also use.
			jmsxTable.getTable().getTableHeader().setReorderingAllowed(false);
			
		}else if(type ==1){
			this.add(initGwJmTablePane(), BorderLayout.CENTER);
			ssxdTable.getTable().getTableHeader().setReorderingAllowed(false);
		}else if(type==2){
			this.add(initSybxTablePane(), BorderLayout.CENTER);
			sybxTable.getTable().getTableHeader().setReorderingAllowed(false);			
		}
	}
	
	private EmptyComponent initGnJmTablePane(){  //减免税事项
		EmptyComponent gnjmtablePane=new EmptyComponent();
		gnjmtablePane.setLayout(new BorderLayout());
		jmsxTable=new JMPageTable();
		jmsxTable.getTable().setRowSelectionAllowed(true);//设置一行都可以选中
		jmsxTable.getTable().setRowHeight(40);
		
		//设置表头列名
		String[] columns_name={"序号",getName("姓名"),getName("证件类型"),getName("证件号码"),getName("减免事项"),getName("减免性质名称"),getName("减免税额"),"校验结果"};
		this.columnNames=columns_name;
		//设置各列的渲染类型
		Class<?>[] columnsClass=new Class[columns_name.length];
		for(int i=0;i<columnsClass.length;i++){
			columnsClass[i]=JmsxTableRenderer.class;
		}
		//设置表列分别取数据对象中的哪些取值方法
		String[] getMethodsName={"getId","getXm","getZjlx","getZjhm","getJmsx","getJmxzmc","getJmse","getJsjg"};
		//设置表头窗口宽度
		int[] columnsWidth={50,80,150,150,180,240,80,200};
		this.columnWidths=columnsWidth;
		//设置各列宽度调整模式
		int[] columnsWidthModel={1,3,3,3,3,3,3,3};
		//设置表格选择模式（可多段选中）
		jmsxTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		//设置每页行数
		jmsxTable.setPageRows(20);
		//设置表格对象
		jmsxTable.setTableModel(columns_name, columnsClass,getMethodsName, null);
		//设置此表,第0列和第7列不可编辑，其他均可编辑
		jmsxTable.getModel().setEditableController(new TableCellEditableController(){
			@Override
			public boolean isCellEditable(int row, int column) {
				// Column 0 shows the Id that JmHeadButtonMgr rewrites after each add or delete, so
				// it stays read-only here.
				if(column==0)return false;
				if(column==7)return false;
				return true;
			}
		});
		//设置表格上各栏位宽度
		jmsxTable.setColumnsWidthData(columnsWidth,columnsWidthModel);
		gnjmtablePane.add(jmsxTable,BorderLayout.CENTER);
		return gnjmtablePane;
	}
	private EmptyComponent initGwJmTablePane(){  //税收协定减免
		EmptyComponent gwjmtablePane=new EmptyComponent();
		gwjmtablePane.setLayout(new BorderLayout());
		ssxdTable=new JMPageTable();
		ssxdTable.getTable().setRowSelectionAllowed(true);//设置一行都可以选中
		ssxdTable.getTable().setRowHeight(40);
		//设置表头列名
		String[] columns_name={"序号  ",getName("姓名"),getName("证件类型"),getName("证件号码"),getName("所得类型"),getName("税收协定名称"),getName("税收协定条款"),getName("减免事项"),getName("减免性质名称"),getName("减免税额"),"校验结果"};
		this.columnNames=columns_name;
		//设置各列的渲染类型
		Class<?>[] columnsClass=new Class[columns_name.length];
		for(int i=0;i<columnsClass.length;i++){
			columnsClass[i]=SsxdTableRenderer.class;
		}
		//设置表列分别取数据对象中的哪些取值方法
		String[] getMethodsName={"getId","getXm","getZjlx","getZjhm","getSdlx","getXdgjjdq","getSsxdmcjtk","getJmsx","getJmxzmc","getJmse","getJsjg"};
		//设置表头窗口宽度
		int[] columnsWidth={50,50,150,150,80,180,150,180,180,80,300};
		this.columnWidths=columnsWidth;
		//设置各列宽度调整模式
		int[] columnsWidthModel={1,3,3,3,3,3,3,3,3,3,3,3};
		//设置表格选择模式（可多段选中）
		ssxdTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		//设置每页行数
		ssxdTable.setPageRows(20);
		//设置表格对象
		ssxdTable.setTableModel(columns_name, columnsClass,getMethodsName, null);
		//设置此表,第0、7、8、10列不可编辑，其他均可编辑
		ssxdTable.getModel().setEditableController(new TableCellEditableController(){
			@Override
			public boolean isCellEditable(int row, int column) {
				// As in the first table, column 0 holds the Id that is renumbered after every add
				// or delete.
				if(column==0)return false;
				if(column==7)return false;
				if(column==8)return false;
				if(column==10)return false;//校验单元格不可编辑
				return true;
			}
		});
		//设置表格上各栏位宽度
		ssxdTable.setColumnsWidthData(columnsWidth,columnsWidthModel);
		gwjmtablePane.add(ssxdTable,BorderLayout.CENTER);
		return gwjmtablePane;
	}
	
	private EmptyComponent initSybxTablePane(){  //税优扣除
		EmptyComponent sybxtablePane=new EmptyComponent();
		sybxtablePane.setLayout(new BorderLayout());
		sybxTable=new JMPageTable();
		sybxTable.getTable().setRowSelectionAllowed(true);//设置一行都可以选中
		sybxTable.getTable().setRowHeight(40);
		//设置表头列名
		String[] columns_name={"序号",getName("姓名"),getName("证件类型"),getName("证件号码"),getName("税优识别码"),"年度保费","月度保费",getName("本期扣除金额"),"校验结果"};
		this.columnNames=columns_name;
		//设置各列的渲染类型
		Class<?>[] columnsClass=new Class[columns_name.length];
		for(int i=0;i<columnsClass.length;i++){
			columnsClass[i]=SybxTableRenderer.class;
		}
		//设置表列分别取数据对象中的哪些取值方法
		String[] getMethodsName={"getId","getXm","getZjlx","getZjhm","getSysbm","getNdbf","getYdbf","getBqkcje","getJsjg"};
		//设置表头窗口宽度
		int[] columnsWidth={50,50,150,150,150,120,120,120,450};
		this.columnWidths=columnsWidth;
		//设置各列宽度调整模式
		int[] columnsWidthModel={1,3,3,3,3,3,3,3,3};
		//设置表格选择模式（可多段选中）
		sybxTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		//设置每页行数
		sybxTable.setPageRows(20);
		//设置表格对象
		sybxTable.setTableModel(columns_name, columnsClass,getMethodsName, null);
		//设置此表，可编辑性
		sybxTable.getModel().setEditableController(new TableCellEditableController(){
			@Override
			public boolean isCellEditable(int row, int column) {
				// Column 0 holds the Id, which is renumbered after every add or delete.
				if(column==0)return false;
				if(column==8)return false;//校验结果
				return true;
			}
		});
		//设置表格上各栏位宽度
		sybxTable.setColumnsWidthData(columnsWidth,columnsWidthModel);
		sybxtablePane.add(sybxTable,BorderLayout.CENTER);
		return sybxtablePane;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
	}
	public TdhySbxxFrame getFrame() {
		return frame;
	}
	public void setFrame(TdhySbxxFrame frame) {
		this.frame = frame;
	}
	public int getType() {
		return type;
	}
	/**
	 * Throws NullPointerException unless type is 0, because jmsxTable is only created for that
	 * type.
	 */
	public List<?> getJmsxPageTableData(){
		return this.jmsxTable.getData();
	}
	/**
	 * Throws NullPointerException unless type is 1, because ssxdTable is only created for that
	 * type.
	 */
	public List<?> getSsxdPageTableData(){
		return this.ssxdTable.getData();
	}
	/**
	 * Returns null unless type is 0; the manager calls getData and getModel on the result without
	 * checking.
	 */
	public JMPageTable getJmsxTable() {
		return jmsxTable;
	}
	public JMPageTable getSsxdTable() {
		return ssxdTable;
	}
	/**
	 * Throws NullPointerException unless type is 2, because sybxTable is only created for that
	 * type.
	 */
	public List<?> getSybxPageTableData(){
		return this.sybxTable.getData();
	}
	public JMPageTable getSybxTable() {
		return sybxTable;
	}
	/**
	 * Wraps the label in HTML so that Swing renders a red 13px asterisk and a non-breaking space
	 * before it; "姓名" becomes an HTML string shown as "* 姓名".
	 */
	private String getName(String name){
		name = "<html><body><span style='color:red;position:relative;top:20px;font-size:13px'>*</span>"+"&nbsp;"+name+"</body></html>";
		return name;
	}
	
	/**
	 * Returns the stored array itself, so a caller that changes its entries changes this panel's
	 * copy.
	 */
	public String[] getColumnNames() {
		return columnNames;
	}
	
	public int[] getColumnWidths() {
		return columnWidths;
	}
}
