/*
 * Lets the user pair the columns named in the first row of an Excel sheet with the fields of a
 * declaration table, then turns every later row into a GSmxjsVO and loads the result into the
 * frame's table. The constructor first builds the item lookup and the label-to-setter map, then
 * the UI; the user fills column 1 of the mapping table through the arrow buttons or by
 * double-clicking the file-column list. On confirm, initMatchColumnMap turns those choices into
 * label-to-column indexes, and readData, started through a LoadingWorker, reads each row by
 * reflection, fills codes and defaults in setDefaultValues and replaces the data of the gn table
 * (type 0) or gw table (type 1). The column arrays, setMethodMap, sdxmpmzm and the target table
 * all hinge on the type field, so they must agree within one dialog.
 */
package com.mitetia.grsds.ui.sbxx.xzldr;

import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.db.dao.gsjs.GsjsDAO;
import com.mitetia.grsds.db.model.GrsdsZsxmpmzmDm;
import com.mitetia.grsds.modules.excelMbDr.ExcelReaderUtil;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.ui.sbxx.GrsdsUtil;
import com.mitetia.grsds.ui.sbxx.MyHashMap;
import com.mitetia.grsds.ui.sbxx.SbxxFrame;
import com.mitetia.grsds.ui.widget.JMButton;
import com.mitetia.grsds.ui.widget.LoadingWorker;
import com.mitetia.grsds.util.DateUtil;

import craky.componentc.JCButton;
import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.componentc.JCList;
import craky.componentc.JCMessageBox;
import craky.layout.LineLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;

/**
 * Serves as its own listener: mouse events come from the file-column list and action events from
 * all seven buttons, told apart by action command.
 */
public class Xzldr07Dialog extends JCDialog implements MouseListener,ActionListener{
	

	private static final long serialVersionUID = 3617176288077031159L;
	
	/**
	 * Rows of the mapping table for type 0. Column 0 is the label, which must equal a key of
	 * setMethodMap; column 1 starts null and later holds the single-entry map chosen from the
	 * file-column list.
	 */
	private final Object[][] gnColumnNames = new Object[][] { 
			{ "是否明细申报", null }, 
			{ "姓名", null }, 
			{ "证件类型", null }, 
			{ "证件号码", null }, 
			{ "所得项目", null }, 
			{ "所得子目", null }, 
			{ "收入额", null }, 
			{ "免税所得", null }, 
			{ "基本养老保险", null }, 
			{ "基本医疗保险", null }, 
			{ "失业保险", null }, 
			{ "住房公积金", null }, 
			{ "财产原值", null }, 
			{ "允许扣除的税费", null }, 
			{ "其他", null }, 
			{ "准予扣除的捐赠额", null }, 
			{ "税款负担方式", null }, 
			{ "雇主负担比例", null }, 
			{ "雇主负担税额", null }, 
			{ "减免税额", null }, 
			{ "已扣缴税额", null }, 
			{ "本年累计行权收入", null }, 
			{ "本年累计已纳税额", null }, 
			{ "其他（其中）：商业健康险", null }, 
			{ "其他（其中）：年金", null }, 
			{ "已申报收入额", null }, };
	
	/**
	 * Rows of the mapping table for type 1, with the same two-column layout as gnColumnNames; its
	 * labels must match the type 1 keys of setMethodMap.
	 */
	private final Object[][] gwColumnNames = new Object[][] { 
			{ "是否明细申报", null }, 
			{ "中文姓名", null }, 
			{ "英文姓名", null }, 
			{ "证件类型", null }, 
			{ "证件号码", null }, 
			{ "国籍", null }, 
			{ "是否税收协定国", null }, 
			{ "境内是否有居所", null }, 
			{ "职务", null }, 
			{ "在华居住情况", null }, 
			{ "本月在华工作天数", null }, 
			{ "本月境外工作天数", null }, 
			{ "一次离境最长天数", null }, 
			{ "所得项目", null }, 
			{ "所得子目", null }, 
			{ "含税收入额境内企业支付", null }, 
			{ "含税收入额境外企业支付", null }, 
			{ "收入额境内企业支付", null }, 
			{ "收入额境外企业支付", null }, 
			{ "收入总额", null }, 
			{ "免税所得", null }, 
			{ "基本养老保险", null }, 
			{ "基本医疗保险", null }, 
			{ "失业保险", null }, 
			{ "住房公积金", null }, 
			{ "财产原值", null }, 
			{ "允许扣除的税费", null }, 
			{ "其他", null }, 
			{ "准予扣除的捐赠额", null }, 
			{ "税款负担方式", null }, 
			{ "雇主负担比例", null }, 
			{ "雇主负担税额", null }, 
			{ "原国应纳税额", null }, 
			{ "减免税额", null }, 
			{ "已扣缴税额", null }, 
			{ "本年累计行权收入", null }, 
			{ "本年累计已纳税额", null }, 
			{ "其他（其中）：商业健康险", null }, 
			{ "其他（其中）：年金", null }, 
			{ "境内企业支付已申报收入额", null }, 
			{ "境外企业支付已申报收入额", null }, };
	
	private SbxxFrame frame;
	private MyTable table;
	private JCList list;
	/**
	 * 0 or 1 selects the column array, the setters, the defaults and the target table; any other
	 * value leaves table unset.
	 */
	private int type;
	private XSSFSheet sheet;
	/**
	 * Label to zero-based sheet column index, filled only on confirm and read by readData for
	 * every data row.
	 */
	private Map<String, Integer> matchColumnMap;
	/**
	 * Label to the name of a GSmxjsVO setter; readData derives the matching getter from it.
	 */
	private Map<String, String> setMethodMap;
	/**
	 * Single-entry maps from "zspmdm|sdxmdm" to the item name, filtered for the current type; used
	 * when a row names an item but no sub-item.
	 */
	private Vector<Map<String, String>> sdxmpmzm;

	/**
	 * type must be set before loadAllSdxmpmzm, initSetMethodMap and initUI, since all three branch
	 * on it; setVisible comes last so the dialog only appears fully built.
	 */
	public Xzldr07Dialog(SbxxFrame frame, XSSFSheet sheet, int type) {
		super(frame);
		this.frame = frame;
		this.sheet = sheet;
		this.type = type;
		sdxmpmzm =loadAllSdxmpmzm();
		initSetMethodMap();
		initUI();
		this.setTitle("选择列导入方式");
		this.setBounds(450, 150, 550, 450);
		this.setResizable(false);
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setVisible(true);
	}
	
	/**
	 * Builds one single-entry map per header cell, keyed by the cell's column index so the real
	 * sheet position survives even when cells are skipped. For a header A="姓名", B missing, C=5 the
	 * result is {0=姓名}, {2=5.0}. getLastRowNum is zero-based, so a sheet holding only the header
	 * gives 0 and an empty result.
	 */
	private Vector<Map<Integer, String>> getColumnNames() {
		Vector<Map<Integer, String>> columnNames = new Vector<Map<Integer, String>>();
		Map<Integer, String> map = null;
		int rowCount = sheet.getLastRowNum();
		if (rowCount < 1) {
			return columnNames;
		}
		// 第一行为列名
		Row row = sheet.getRow(0);
		int cellCount = row.getLastCellNum();
		for (int i = 0; i < cellCount; i++) {
			Cell cell = row.getCell(i);
			if (cell != null) {
				map = new MyHashMap<Integer, String>();
				switch (cell.getCellType()) {
				case Cell.CELL_TYPE_NUMERIC:
					map.put(i, Double.toString(cell.getNumericCellValue()));
					columnNames.add(map);
					break;
				case Cell.CELL_TYPE_STRING:
					map.put(i, cell.getStringCellValue());
					columnNames.add(map);
					break;
				case Cell.CELL_TYPE_FORMULA:
					map.put(i, Double.toString(cell.getNumericCellValue()));
					columnNames.add(map);
					break;
				default:
					break;
				}// end switch
			}
		}
		return columnNames;
	}
	
	private void initUI() {
		Vector<Map<Integer, String>> columnNames = this.getColumnNames();
		Container pane = this.getContentPane();
		((JComponent) pane).setBorder(new EmptyBorder(0, 2, 2, 2));
		pane.setLayout(new BorderLayout());

		// 提示信息
		JLabel tip = new JLabel("请设置表头名称和文件列名之间的参照关系。");
		tip.setForeground(Color.RED);
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		north.add(tip);
		pane.add(north, BorderLayout.NORTH);

		JPanel center = new JPanel(new BorderLayout());// center
		JPanel center_center = new JPanel(new BorderLayout());// center_center
		// Four rows, one per transfer button, stacked between the mapping table and the
		// file-column list.
		JPanel center_center_east = new JPanel(new GridLayout(4, 1, 1, 10)); // center_center_east:控制导入导出单列或多列按钮
		JPanel center_east = new JPanel(new BorderLayout());// center_east
		// 导入导出的按钮
		Dimension dimension = new Dimension(50, 30);
		JCButton singleImport = new JCButton("<"); // 导入
		singleImport.setActionCommand("singleImport");
		singleImport.addActionListener(this);
		singleImport.setPreferredSize(dimension);
		JCButton multiImport = new JCButton("<<"); // 导入
		multiImport.setActionCommand("multiImport");
		multiImport.addActionListener(this);
		multiImport.setPreferredSize(dimension);
		JCButton singleExport = new JCButton(">"); // 导出
		singleExport.setActionCommand("singleExport");
		singleExport.addActionListener(this);
		singleExport.setPreferredSize(dimension);
		JCButton multiExport = new JCButton(">>"); // 导出
		multiExport.setActionCommand("multiExport");
		multiExport.addActionListener(this);
		multiExport.setPreferredSize(dimension);

		// 导入导出的按钮
		center_center_east.add(singleImport);
		center_center_east.add(multiImport);
		center_center_east.add(multiExport);
		center_center_east.add(singleExport);
		center_center.add(center_center_east, BorderLayout.EAST);
		// 表头名称和文件列头
		if (type == 0) {
			table = new MyTable(gnColumnNames, new String[] { "表格列头", "文件列头" });
		} else if (type == 1) {
			table = new MyTable(gwColumnNames, new String[] { "表格列头", "文件列头" });
		}
		table.setRowHeight(25);
		// Only the renderer's construction matters here; the instance is not kept by this class.
		setTableRender(columnNames);
		center_center.add(new JScrollPane(table), BorderLayout.CENTER);
		center.add(center_center, BorderLayout.CENTER);

		JCLabel columnName = new JCLabel("文件列头");
		columnName.setBorder(new MatteBorder(1, 1, 0, 1, new Color(102, 102,102)));
		center_east.add(columnName, BorderLayout.NORTH);
		// The list shows the same single-entry maps as the header scan, so a selected value can go
		// straight into table column 1 and later yield its column index.
		list = new JCList(columnNames);
		list.addMouseListener(this);
		center_east.add(new JScrollPane(list), BorderLayout.CENTER);
		center.add(center_east, BorderLayout.EAST);
		pane.add(center, BorderLayout.CENTER);

		JPanel south = new JPanel();
		south.setLayout(new LineLayout(30, 0, 50, 10, 10, 10, 10, 0));
		JMButton lastBut = new JMButton("上一步");
		lastBut.setActionCommand("LAST");
		lastBut.addActionListener(this);
		lastBut.setPreferredSize(new Dimension(60, 27));
		JMButton conformBut = new JMButton("确定");
		conformBut.setActionCommand("CONFIRM");
		conformBut.addActionListener(this);
		conformBut.setPreferredSize(new Dimension(60, 27));
		JMButton cancelBut = new JMButton("取消");
		cancelBut.setActionCommand("CANCEL");
		cancelBut.addActionListener(this);
		cancelBut.setPreferredSize(new Dimension(60, 27));
		south.add(lastBut, "End");
		south.add(conformBut, "End");
		south.add(cancelBut, "End");
		pane.add(south, BorderLayout.SOUTH);
	}
	
	private void setTableRender(Vector<Map<Integer, String>> columnNames) {
		@SuppressWarnings("unused")
		XzldrTableRenderer render = new XzldrTableRenderer(table, columnNames);
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		// A double-click copies the list selection into column 1 of the selected table row and
		// keeps the cell editor's combo box in step; with nothing selected in the list the cell
		// becomes null.
		if (e.getClickCount() == 2) {
			int selectedRow = table.getSelectedRow();
			if (selectedRow >= 0 && selectedRow < table.getRowCount()) {
				table.setValueAt(list.getSelectedValue(), selectedRow, 1);
				if (table.getEditorBox() != null) {
					table.getEditorBox().setSelectedItem(list.getSelectedValue());
				}
			}
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each button is routed by its action command string set in initUI.
		String cmd = e.getActionCommand();
		if ("singleImport".equals(cmd)) {
			int selectedRow = table.getSelectedRow();
			if (selectedRow >= 0 && selectedRow < table.getRowCount()) {
				table.setValueAt(list.getSelectedValue(), selectedRow, 1);
				table.getEditorBox().setSelectedItem(list.getSelectedValue());
			}
		} else if ("multiImport".equals(cmd)) {
			// Pairs list position i with table row i up to the shorter length: with 26 table rows
			// and 10 file columns, rows 0 to 9 get columns in sheet order and rows 10 to 25 keep
			// their values.
			int rows = min(table.getRowCount(), list.getModel().getSize());
			for (int i = 0; i < rows; i++) {
				table.setValueAt(list.getModel().getElementAt(i), i, 1);
			}
			if (rows > 0) {
				table.getEditorBox().setSelectedItem(list.getModel().getElementAt(0));
			}
		}else if ("singleExport".equals(cmd)) {
			int selectedRow =  table.getSelectedRow();
			if (selectedRow >= 0 && selectedRow < table.getRowCount()) {
				// Removes the mapping for the selected row; index -1 clears the combo box
				// selection.
				table.setValueAt(null, selectedRow, 1);
				table.getEditorBox().setSelectedIndex(-1);
			}
		}else if ("multiExport".equals(cmd)) {
			// Clears every mapping so no column would be imported.
			int rows = table.getRowCount();
			for (int i = 0; i < rows; i++) {
				table.setValueAt(null, i, 1);
			}
			table.getEditorBox().setSelectedIndex(-1);
		}else if("LAST".equals(cmd)){
			// Closes this step and reopens the previous dialog with the same frame.
			this.dispose();
			new XzlsjyDialog(frame);
		}else if ("CONFIRM".equals(cmd)) {
			// matchColumnMap must be built before the worker starts, because readData reads it;
			// the dialog is disposed afterwards, but its fields remain available to readData.
			this.initMatchColumnMap();
			LoadingWorker dkworker = new LoadingWorker(frame, this, "readData");
			dkworker.setProcessInfo("正在处理excel数据，请稍候...");
			dkworker.execute();
			this.dispose();
		}else if ("CANCEL".equals(cmd)) {
			this.dispose();
		}
	}
	
	/**
	 * Same result as Math.min for ints.
	 */
	public int min(int value1, int value2) {
		return value1 < value2 ? value1 : value2;
	}
	
	/**
	 * Returns null for blank, boolean and error cells. Numeric cells and formulas with a numeric
	 * result give double text such as "12.0". String cells and text formula results are trimmed.
	 */
	public String getStringValue(Cell cell) {
		String forReturn = null;
		switch (cell.getCellType()) {
		case Cell.CELL_TYPE_NUMERIC:
			forReturn = Double.toString(cell.getNumericCellValue());
			break;
		case Cell.CELL_TYPE_STRING:
			forReturn = cell.getStringCellValue().trim();
			break;
		case Cell.CELL_TYPE_FORMULA:
			if (cell.getCachedFormulaResultType() == Cell.CELL_TYPE_STRING) {
				forReturn = cell.getStringCellValue().trim();
			} else {
				forReturn = Double.toString(cell.getNumericCellValue());
			}
			break;
		default:
			break;
		}//end switch
		return forReturn;
	}
	
	/**
	 * Blank, boolean and error cells give 0.0. Text is trimmed and parsed, so " 12.5" gives 12.5,
	 * while "abc" or "" throws NumberFormatException, which readData turns into an error box.
	 */
	public double getDoubleValue(Cell cell) {
		double forReturn = 0.0;
		switch (cell.getCellType()) {
		case Cell.CELL_TYPE_NUMERIC:
			forReturn = cell.getNumericCellValue();
			break;
		case Cell.CELL_TYPE_STRING:
			forReturn = Double.parseDouble(cell.getStringCellValue().trim());
			break;
		case Cell.CELL_TYPE_FORMULA:
			forReturn = cell.getNumericCellValue();
			break;
		default:
			break;
		}//end switch
		return forReturn;
	}
	
	/**
	 * Numeric and formula cells are read as Excel date serials by POI. Text such as "2016/01/05"
	 * becomes "2016-01-05" and is converted only if it then matches ExcelReaderUtil.pattern;
	 * otherwise, and for other cell types, the result is null.
	 */
	public Date getDateValue(Cell cell) {
		Date forReturn = null;
		switch (cell.getCellType()) {
		case Cell.CELL_TYPE_NUMERIC:
			forReturn = cell.getDateCellValue();
			break;
		case Cell.CELL_TYPE_STRING:
			String temp = cell.getStringCellValue().trim();
			if (temp.contains("/")) {
				temp = temp.replaceAll("/", "-");
			}
			Matcher matcher = ExcelReaderUtil.pattern.matcher(temp);
			if (matcher.matches()) {
				forReturn = DateUtil.toDate(temp);
			}
			break;
		case Cell.CELL_TYPE_FORMULA:
			forReturn = cell.getDateCellValue();
			break;
		default:
			break;
		}//end switch
		return forReturn;
	}
	
	/**
	 * Numeric values are truncated by the cast, so 3.9 gives 3. Text goes through
	 * Integer.parseInt, so "3.0" throws NumberFormatException; blank and other cell types give 0.
	 */
	public int getIntegerValue(Cell cell) {
		int forReturn = 0;
		switch (cell.getCellType()) {
		case Cell.CELL_TYPE_NUMERIC:
			forReturn = (int) cell.getNumericCellValue();
			break;
		case Cell.CELL_TYPE_STRING:
			forReturn = Integer.parseInt(cell.getStringCellValue().trim());
			break;
		case Cell.CELL_TYPE_FORMULA:
			forReturn = (int) cell.getNumericCellValue();
			break;
		default:
			break;
		}//end switch
		return forReturn;
	}
	
	/**
	 * Keys must equal the column 0 labels exactly, because readData looks up the setter by label.
	 * Many setters are shared by both types; any other type leaves the map empty.
	 */
	private void initSetMethodMap() {
		this.setMethodMap = new HashMap<String, String>();
		if (type ==0) {
			this.setMethodMap.put("是否明细申报", "setSfmxsb"); 
			this.setMethodMap.put("姓名", "setZwxm"); 
			this.setMethodMap.put("证件类型", "setSfzmlbmc"); 
			this.setMethodMap.put("证件号码", "setSfzmhm"); 
			this.setMethodMap.put("所得项目", "setSdxmmc"); 
			this.setMethodMap.put("所得子目", "setSdxmzmmc"); 
			this.setMethodMap.put("收入额", "setSrze"); 
			this.setMethodMap.put("免税所得", "setMssre"); 
			this.setMethodMap.put("基本养老保险", "setJbyanglaobxje"); 
			this.setMethodMap.put("基本医疗保险", "setJbyiliaobxje"); 
			this.setMethodMap.put("失业保险", "setSybxje"); 
			this.setMethodMap.put("住房公积金", "setZfgjjje"); 
			this.setMethodMap.put("财产原值", "setCcyzje"); 
			this.setMethodMap.put("允许扣除的税费", "setYxkcfye"); 
			this.setMethodMap.put("其他", "setQtje"); 
			this.setMethodMap.put("准予扣除的捐赠额", "setZykcjze"); 
			this.setMethodMap.put("税款负担方式", "setFdfsmc"); 
			this.setMethodMap.put("雇主负担比例", "setGzfdbl"); 
			this.setMethodMap.put("雇主负担税额", "setGzfdse"); 
			this.setMethodMap.put("减免税额", "setPzjmje"); 
			this.setMethodMap.put("已扣缴税额", "setYikjse"); 
			this.setMethodMap.put("本年累计行权收入", "setBnljxqsr"); 
			this.setMethodMap.put("本年累计已纳税额", "setBnljynse"); 
			this.setMethodMap.put("其他（其中）：商业健康险", "setSqsyjkbxje"); 
			this.setMethodMap.put("其他（其中）：年金", "setSqnje"); 
			this.setMethodMap.put("已申报收入额", "setYsbsrje"); 
		}else if(type==1){
			this.setMethodMap.put("是否明细申报", "setSfmxsb");
			this.setMethodMap.put("中文姓名", "setZwxm");
			this.setMethodMap.put("英文姓名", "setYwxm");
			this.setMethodMap.put("证件类型", "setSfzmlbmc");
			this.setMethodMap.put("证件号码", "setSfzmhm");
			this.setMethodMap.put("国籍", "setGjmc");
			this.setMethodMap.put("是否税收协定国", "setSfssxdgmc");
			this.setMethodMap.put("境内是否有居所", "setJnsfyjsmc");
			this.setMethodMap.put("职务", "setZwmc");
			this.setMethodMap.put("在华居住情况", "setZhjzqkmc");
			this.setMethodMap.put("本月在华工作天数", "setByzhgzts");
			this.setMethodMap.put("本月境外工作天数", "setByjwgzts");
			this.setMethodMap.put("一次离境最长天数", "setYcljzcts");
			this.setMethodMap.put("所得项目", "setSdxmmc");
			this.setMethodMap.put("所得子目", "setSdxmzmmc");
			this.setMethodMap.put("含税收入额境内企业支付", "setJnhssreje");
			this.setMethodMap.put("含税收入额境外企业支付", "setJwhssreje");
			this.setMethodMap.put("收入额境内企业支付", "setSrjnqyzf");
			this.setMethodMap.put("收入额境外企业支付", "setSrjwqyzf");
			this.setMethodMap.put("收入总额", "setSrze");
			this.setMethodMap.put("免税所得", "setMssre");
			this.setMethodMap.put("基本养老保险", "setJbyanglaobxje");
			this.setMethodMap.put("基本医疗保险", "setJbyiliaobxje");
			this.setMethodMap.put("失业保险", "setSybxje");
			this.setMethodMap.put("住房公积金", "setZfgjjje");
			this.setMethodMap.put("财产原值", "setCcyzje");
			this.setMethodMap.put("允许扣除的税费", "setYxkcfye");
			this.setMethodMap.put("其他", "setQtje");
			this.setMethodMap.put("准予扣除的捐赠额", "setZykcjze");
			this.setMethodMap.put("税款负担方式", "setFdfsmc");
			this.setMethodMap.put("雇主负担比例", "setGzfdbl");
			this.setMethodMap.put("雇主负担税额", "setGzfdse");
			this.setMethodMap.put("原国应纳税额", "setYgyingnse");
			this.setMethodMap.put("减免税额", "setPzjmje");
			this.setMethodMap.put("已扣缴税额", "setYikjse");
			this.setMethodMap.put("本年累计行权收入", "setBnljxqsr");
			this.setMethodMap.put("本年累计已纳税额", "setBnljynse");
			this.setMethodMap.put("其他（其中）：商业健康险", "setSqsyjkbxje");
			this.setMethodMap.put("其他（其中）：年金", "setSqnje");
			this.setMethodMap.put("境内企业支付已申报收入额", "setYsbjnqyzfje");
			this.setMethodMap.put("境外企业支付已申报收入额", "setYsbjwqyzfje");
		}
	}
	
	/**
	 * Keeps only rows with a chosen file column: the stored single-entry map's only key is the
	 * sheet column index. A row "姓名" holding {0=姓名} gives 姓名 to 0. Two labels may point at the
	 * same sheet column; unmapped labels are simply absent.
	 */
	private void initMatchColumnMap() {
		this.matchColumnMap = new HashMap<String, Integer>();
		int tableRows = table.getRowCount();
		Object temp = null;
		Map<Integer, String> valueMap = null;
		for (int i = 0; i < tableRows; i++) {
			 temp = table.getValueAt(i, 1);
			 if (temp != null) {
				 valueMap = (Map<Integer, String>)temp;
				 this.matchColumnMap.put((String) table.getValueAt(i, 0), valueMap.keySet().iterator().next());
			}
		}
	}
	
	/** An amount that is not a number stops the import, the table unchanged, with an error box. */
	public JCMessageBox readData() {
		// getLastRowNum is the zero-based index of the last row, so the loop runs 1 to rows
		// inclusive and skips the header row 0.
		int rows = this.sheet.getLastRowNum();
		List<GSmxjsVO> list = new ArrayList<GSmxjsVO>();
		Row row = null;
		GSmxjsVO vo = null;
		// Ids count only rows actually built, so skipped empty rows leave no gaps.
		long xh=1;
		for (int i = 1; i <= rows; i++) {
			row = this.sheet.getRow(i);
			if (row == null) {
				continue;
			}
			vo = new GSmxjsVO();
			
			Method setMethod;
			Method getMethod;
			Cell cell;
			for (Entry<String, Integer> entry: matchColumnMap.entrySet()) {
				try {
					String setMethodName=setMethodMap.get(entry.getKey());
					// 由set方法名推出get方法名，以取得参数类型
					getMethod=GSmxjsVO.class.getDeclaredMethod(setMethodName.replaceFirst("s", "g"));
					Class<?> clazz = getMethod.getReturnType();
					setMethod=GSmxjsVO.class.getDeclaredMethod(setMethodName,clazz);
					cell = row.getCell(entry.getValue());
					if (cell == null) {
						continue;
					}
					// String fields take the text form of the cell, so a numeric cell arrives as
					// e.g. "12.0" unless handled below.
					if(clazz == String.class){
						if (entry.getKey().startsWith("收入所属期")) {
							setMethod.invoke(vo, DateUtil.format(getDateValue(cell)));
							continue;
						}else if("证件号码".equals(entry.getKey())){
							String zjhm = (cell.getCellType() == Cell.CELL_TYPE_NUMERIC || (cell.getCellType() == Cell.CELL_TYPE_FORMULA && cell.getCachedFormulaResultType() == Cell.CELL_TYPE_NUMERIC))
									? BigDecimal.valueOf(cell.getNumericCellValue()).toPlainString() : getStringValue(cell);
							// Numeric cells are written out in full without an exponent, with a
							// trailing ".0" (e.g. 123456.0). Cutting at the first "." gives
							// "123456". A "." at position 0 is kept.
							int index = zjhm == null ? -1 : zjhm.indexOf(".");
							if (index > 0) {
								zjhm=zjhm.substring(0,index);
							}
							setMethod.invoke(vo, zjhm);
							continue;
						}
						setMethod.invoke(vo, getStringValue(cell));
						
					}else if (clazz==double.class) {
						// 商业健康险只在2016年及以后导入，地税模式下还须主管税务机关以24401开头
						if (!setMethodName.equals("")&& setMethodName.equals("setSqsyjkbxje")) {
							// The first four characters of nsqj are parsed as a year and compared
							// with 2016: "201512" gives 2015 and the column is skipped for this
							// row. If the parse fails, the stack trace is printed and the value is
							// still set.
							String nsqj = GrsdsCurrentUser.getSbqzjmxzNsqj();
							SimpleDateFormat df = new SimpleDateFormat("yyyy");
							try {
								Date nsqjDate=df.parse(nsqj.substring(0,4));
								Date sybxDate = df.parse("2016");

								if (GrsdsCurrentUser.getLxBz() == 0) {
									if (!(GrsdsCurrentUser.getZgswskfjdm()).startsWith("24401") || nsqjDate.getTime() < sybxDate.getTime()) {
										continue;
									} 
								} else {
									if (nsqjDate.getTime() < sybxDate.getTime()) {
										continue;
									}
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
						setMethod.invoke(vo, getDoubleValue(cell));
						// For type 0 the single income column is also copied into srjnqyzf; type 1
						// uses the label "收入总额", so this copy never runs there.
						if("收入额".equals(entry.getKey())){
							vo.setSrjnqyzf(vo.getSrze());
						}
					}else if (clazz == Double.class) {
						setMethod.invoke(vo, getDoubleValue(cell));
						if("收入额".equals(entry.getKey())){
							vo.setSrjnqyzf(vo.getSrze());
						}
					}else if (clazz == Date.class) {
						setMethod.invoke(vo, getDateValue(cell));
					}else if (clazz == int.class) {
						setMethod.invoke(vo, getIntegerValue(cell));
					}else if (clazz == Integer.class) {
						setMethod.invoke(vo, getIntegerValue(cell));
					}
					
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					// i is zero-based, so row index 3 is reported as "第4行", matching the row
					// number shown in Excel.
					return JCMessageBox.createErrorMessageBox(frame, "错误", "第" + (i + 1) + "行" + entry.getKey() + "数字格式不正确");
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
			// Type 0 rows get "1" and type 1 rows "0".
			vo.setBgry(type==0?"1":"0");
			vo.setId(xh++);
			// Runs after all mapped columns are set, so the code lookups see the imported names.
			setDefaultValues(vo);
			list.add(vo);
		}
		// The existing table data is cleared before the new list is set, so the import replaces
		// rather than appends.
		if (type == 0) {
			frame.getGnTableFrame().getGnTable().getData().clear();
			frame.getGnTableFrame().getGnTable().setPageData(list);
			frame.showRightPanel("gn");
		} else if (type == 1) {
			frame.getGwTableFrame().getGwTable().getData().clear();
			frame.getGwTableFrame().getGwTable().setPageData(list);
			frame.showRightPanel("gw");
		}
		// A null return tells the caller there is no error box to show.
		return null;
	}//end readData()
	
	/**
	 * Fills codes from imported names and supplies defaults. When the app type is "2", only "是"
	 * gives sfmxsb "1" and anything else "0"; for other app types sfmxsb is set to "1" whatever
	 * was imported.
	 */
	private void setDefaultValues(GSmxjsVO vo){
		if (GrsdsCurrentUser.getAppType().equals("2")) {
			vo.setSfmxsb("是".equals(vo.getSfmxsb())?"1":"0");
		}else {
			vo.setSfmxsb("1");
		}
		
		switch (type) {
		case 0:
			// Looks up the id-type name among single-entry code-to-name maps; a blank or unmatched
			// name falls back to the "201" / 居民身份证 pair.
			if (StringUtils.isNotEmpty(vo.getSfzmlbmc())) {
				for (Map<String, String> map : GrsdsUtil.GnsfzjlxVector) {
					Entry<String, String> entry = map.entrySet().iterator().next();
					if (vo.getSfzmlbmc().equals(entry.getValue())) {
						vo.setSfzmlbdm(entry.getKey());
						break;
					}
				} 
			}
			if (StringUtils.isEmpty(vo.getSfzmlbdm())) {
				vo.setSfzmlbdm("201");
				vo.setSfzmlbmc("居民身份证");
			}
			
			// This loop has no break, so if several entries share the sub-item name the last one
			// wins. A sub-item name that matches nothing skips the item-name branch and ends at
			// the fallback below.
			if (StringUtils.isNotEmpty(vo.getSdxmzmmc())) {
				for (GrsdsZsxmpmzmDm zm : GrsdsUtil.sdxmpmzmList) {
					if (vo.getSdxmzmmc().equals(zm.getSdxmzmmc())) {
						vo.setSdxmzmdm(zm.getSdxmzmdm());
						vo.setSdxmdm(zm.getSdxmdm());
						vo.setSdxmmc(zm.getSdxmmc());
						vo.setZspmdm(zm.getZspmdm());
					}
				}
			}else if (StringUtils.isNotEmpty(vo.getSdxmmc())) {
				// The key is split on an escaped "|" because split takes a regex: "101060100|0101"
				// gives zspmdm "101060100" and sdxmdm "0101". For "0101" the sub-item is fixed;
				// otherwise the first sdxmpmzmList entry with the same sdxmdm supplies it.
				for (Map<String, String> map : sdxmpmzm) {
					Entry<String, String> entry = map.entrySet().iterator().next();
					if (vo.getSdxmmc().equals(entry.getValue())) {
						String[] token = entry.getKey().split("\\|");
						vo.setZspmdm(token[0]);
						vo.setSdxmdm(token[1]);
						if ("0101".equals(vo.getSdxmdm())) {
							vo.setSdxmzmdm("010199");
							vo.setSdxmzmmc("正常工资薪金");
						}else{
							for (GrsdsZsxmpmzmDm zm : GrsdsUtil.sdxmpmzmList) {
								if (zm.getSdxmdm().equals(vo.getSdxmdm())) {
									vo.setSdxmzmdm(zm.getSdxmzmdm());
									vo.setSdxmzmmc(zm.getSdxmzmmc());
									break;
								}
							}
						}
						break;
					}
				}
			}
			// Reached when neither name matched anything; all five item fields are set together so
			// they stay consistent.
			if (StringUtils.isEmpty(vo.getSdxmdm())) {
				vo.setSdxmdm("0101");
				vo.setSdxmmc("正常工资薪金");
				vo.setZspmdm("101060100");
				vo.setSdxmzmdm("010199");
				vo.setSdxmzmmc("正常工资薪金");
			}
			// Period dates come from the current template; sdqj keeps only year and month, e.g.
			// "201601".
			vo.setSdqqStr(DateUtil.format(GrsdsSbTemplateVariable.getSdqq(), "yyyy-MM-dd"));
			vo.setSdqzStr(DateUtil.format(GrsdsSbTemplateVariable.getSdqz(), "yyyy-MM-dd"));
			vo.setSdqj(DateUtil.format(GrsdsSbTemplateVariable.getSdqq(), "yyyyMM"));

			// Values already on the vo are kept; only empty ones take the template's dates.
			if (StringUtils.isEmpty(vo.getSrssqq())) {
				vo.setSrssqq(DateUtil.format(GrsdsSbTemplateVariable.getSrssqq(), "yyyy-MM-dd"));
			}
			if (StringUtils.isEmpty(vo.getSrssqz())) {
				vo.setSrssqz(DateUtil.format(GrsdsSbTemplateVariable.getSrssqz(), "yyyy-MM-dd"));
			}
			// The burden-method name is matched against the code-to-name entries of skfdfsMap;
			// unmatched or blank names fall back to "01" / 个人负担.
			if (StringUtils.isNotEmpty(vo.getFdfsmc())) {
				for (Entry<String, String> entry : GrsdsUtil.skfdfsMap.entrySet()) {
					if (vo.getFdfsmc().equals(entry.getValue())) {
						vo.setFdfsdm(entry.getKey());
						break;
					}
				} 
			}
			if (StringUtils.isEmpty(vo.getFdfsdm())) {
				vo.setFdfsdm("01");
				vo.setFdfsmc("个人负担");
			}
			break;
		// Same steps as type 0 with these differences: id-type fallback is "208" / 外国护照, the
		// item-name branch has no "0101" special case, and the item fallback "0102" sets no
		// sub-item code or name.
		case 1:
			if (StringUtils.isNotEmpty(vo.getSfzmlbmc())) {
				for (Map<String, String> map : GrsdsUtil.GwsfzjlxVector) {
					Entry<String, String> entry = map.entrySet().iterator().next();
					if (vo.getSfzmlbmc().equals(entry.getValue())) {
						vo.setSfzmlbdm(entry.getKey());
						break;
					}
				}
			}
			if (StringUtils.isEmpty(vo.getSfzmlbdm())) {
				vo.setSfzmlbdm("208");
				vo.setSfzmlbmc("外国护照");
			}
			if (StringUtils.isNotEmpty(vo.getSdxmzmmc())) {
				for (GrsdsZsxmpmzmDm zm : GrsdsUtil.sdxmpmzmList) {
					if (vo.getSdxmzmmc().equals(zm.getSdxmzmmc())) {
						vo.setSdxmzmdm(zm.getSdxmzmdm());
						vo.setSdxmdm(zm.getSdxmdm());
						vo.setSdxmmc(zm.getSdxmmc());
						vo.setZspmdm(zm.getZspmdm());
					}
				}
			}else if (StringUtils.isNotEmpty(vo.getSdxmmc())) {
				for (Map<String, String> map : sdxmpmzm) {
					Entry<String, String> entry = map.entrySet().iterator().next();
					if (vo.getSdxmmc().equals(entry.getValue())) {
						String[] token = entry.getKey().split("\\|");
						vo.setZspmdm(token[0]);
						vo.setSdxmdm(token[1]);
						for (GrsdsZsxmpmzmDm zm : GrsdsUtil.sdxmpmzmList) {
							if (zm.getSdxmdm().equals(vo.getSdxmdm())) {
								vo.setSdxmzmdm(zm.getSdxmzmdm());
								vo.setSdxmzmmc(zm.getSdxmzmmc());
								break;
							}
						}
						break;
					}
				}
			}
			if (StringUtils.isEmpty(vo.getSdxmdm())) {
				vo.setSdxmdm("0102");
				vo.setSdxmmc("外籍人员正常工资薪金");
				vo.setZspmdm("101060100");
			}
			vo.setSdqqStr(DateUtil.format(GrsdsSbTemplateVariable.getSdqq(), "yyyy-MM-dd"));
			vo.setSdqzStr(DateUtil.format(GrsdsSbTemplateVariable.getSdqz(), "yyyy-MM-dd"));
			vo.setSdqj(DateUtil.format(GrsdsSbTemplateVariable.getSdqq(), "yyyyMM"));

			if (StringUtils.isEmpty(vo.getSrssqq())) {
				vo.setSrssqq(DateUtil.format(GrsdsSbTemplateVariable.getSrssqq(), "yyyy-MM-dd"));
			}
			if (StringUtils.isEmpty(vo.getSrssqz())) {
				vo.setSrssqz(DateUtil.format(GrsdsSbTemplateVariable.getSrssqz(), "yyyy-MM-dd"));
			}
			if (StringUtils.isNotEmpty(vo.getFdfsmc())) {
				for (Entry<String, String> entry : GrsdsUtil.skfdfsMap.entrySet()) {
					if (vo.getFdfsmc().equals(entry.getValue())) {
						vo.setFdfsdm(entry.getKey());
						break;
					}
				} 
			}
			if (StringUtils.isEmpty(vo.getFdfsdm())) {
				vo.setFdfsdm("01");
				vo.setFdfsmc("个人负担");
			}
			// No default here: an unmatched or blank nationality leaves gjdm as it was.
			if (StringUtils.isNotEmpty(vo.getGjmc())) {
				for (Map<String, String> map : GrsdsUtil.GjdqVector) {
					Entry<String, String> entry = map.entrySet().iterator().next();
					if (vo.getGjmc().equals(entry.getValue())) {
						vo.setGjdm(entry.getKey());
						break;
					}
				} 
			}
			// Only the exact text "是" gives "1"; any other value, including null, gives "0".
			vo.setSfssxdgdm("是".equals(vo.getSfssxdgmc())?"1":"0");
			vo.setJnsfyjsdm("是".equals(vo.getJnsfyjsmc())?"1":"0");
			if (StringUtils.isNotEmpty(vo.getZwmc())) {
				for (Map<String, String> map : GrsdsUtil.zwVector) {
					Entry<String, String> entry = map.entrySet().iterator().next();
					if (vo.getZwmc().equals(entry.getValue())) {
						vo.setZwdm(entry.getKey());
						break;
					}
				} 
			}
			// Unmatched or blank positions fall back to code "9" with name 普通.
			if (StringUtils.isEmpty(vo.getZwdm())) {
				vo.setZwdm("9");
				vo.setZwmc("普通");
			}
			if (StringUtils.isNotEmpty(vo.getZhjzqkmc())) {
				for (Map<String, String> map : GrsdsUtil.zhjzqkVector) {
					Entry<String, String> entry = map.entrySet().iterator().next();
					if (vo.getZhjzqkmc().equals(entry.getValue())) {
						vo.setZhjzqkdm(entry.getKey());
						break;
					}
				} 
			}
			// The fallback code "01" takes its name from zhjzqkVector; if no entry has that code,
			// the imported name is left unchanged.
			if (StringUtils.isEmpty(vo.getZhjzqkdm())) {
				vo.setZhjzqkdm("01");
				for (Map<String, String> map : GrsdsUtil.zhjzqkVector) {
					Entry<String, String> entry = map.entrySet().iterator().next();
					if (vo.getZhjzqkdm().equals(entry.getKey())) {
						vo.setZhjzqkmc(entry.getValue());
						break;
					}
				} 
			}

			break;

		default:
			break;
		}
	}
	
	/**
	 * Turns every queried item row into a single-entry map from "zspmdm|sdxmdm" to the item name,
	 * dropping rows whose xybz is "N", repeats of a key already kept, and names the current type
	 * excludes.
	 */
	public Vector<Map<String, String>> loadAllSdxmpmzm(){
		Vector<Map<String, String>> sdxmpmzmVector = new Vector<Map<String, String>>();
		List<GrsdsZsxmpmzmDm> sdxmpmzmList = GsjsDAO.queryGrsdsZsxmpmzmDm();
		Map<String, String> temp = new HashMap<>();
		for (int i = 0; i < sdxmpmzmList.size(); i++) {
			GrsdsZsxmpmzmDm dm = sdxmpmzmList.get(i);
			Map<String, String> map = new HashMap<String, String>();
			String key = new StringBuilder()
					.append(dm.getZspmdm())
					.append("|")
					.append(dm.getSdxmdm())
					.toString();
			String value = dm.getSdxmmc();
			// temp records only keys that were kept, so a row dropped by the name filter does not
			// block a later row with the same key and an allowed name; among kept rows the first
			// for a key wins.
			if (!dm.getXybz().equals("N") && !StringUtils.isNotBlank(temp.get(key))) {
				switch (type) {
				case 0:
					// Type 0 drops these item names, all of which type 1 keeps.
					if ("外籍人员正常工资薪金".equals(value) || "外籍人员数月奖金".equals(value) || "特殊行业工资薪金".equals(value)) {
						continue;
					}
					temp.put(key, value);
					map.put(key, value);
					sdxmpmzmVector.add(map);
					break;
				case 1:
					// Type 1 drops these item names; 特殊行业工资薪金 is dropped for both types.
					if ("正常工资薪金".equals(value) || "特殊行业工资薪金".equals(value) || "内退一次性补偿金".equals(value) || "解除劳动合同一次性补偿".equals(value)
							|| "企业年金".equals(value) || "提前退休一次性补贴".equals(value)) {
						continue;
					}
					temp.put(key, value);
					map.put(key, value);
					sdxmpmzmVector.add(map);
					break;

				default:
					break;
				}
			}
		}
		return sdxmpmzmVector;
	}
}
