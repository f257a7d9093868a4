/*
 * Provides a dialog that maps the headings of a non-standard HSSF sheet onto a fixed set of target
 * headings, then loads the sheet's data rows into GSmxjsVO objects. The constructor builds the
 * item lookup, the setter-name map and the UI, in that order, because all three depend on type.
 * The user fills column 1 of the MyTable by moving entries from the JCList. On confirm,
 * initMatchColumnMap turns those pairs into heading-to-column-index entries, and a LoadingWorker
 * is given this dialog and the name "readData". readData fills each row's fields by reflection
 * through setMethodMap, completes codes and defaults with setDefaultValues, and replaces the data
 * of the frame's gn or gw table.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * 报文导入模板调整工具
 */
@SuppressWarnings("unchecked")
public class XzldrDialog extends JCDialog implements MouseListener, ActionListener {
    private static final long serialVersionUID = -6544643826007240853L;

    /**
     * Owner window: it hosts the error box from readData, receives the imported rows, and is
     * passed on when going back to XzlsjyDialog.
     */
    private SbxxFrame frame;
    /**
     * Column 0 holds the fixed target heading strings; column 1 holds either null or one of the
     * single-entry column-index maps taken from the list.
     */
    private MyTable table;
    /**
     * Its entries are the same single-entry maps (zero-based column index to heading text) that
     * getColumnNames reads from row 0 of the sheet.
     */
    private JCList list;
    /**
     * 0 selects gnColumnNames, the first setter branch and the first defaults branch; 1 selects
     * the gw counterparts in each of these places.
     */
    private int type;
    /**
     * Row 0 supplies the file headings; rows 1 through getLastRowNum() are read as data.
     */
    private HSSFSheet sheet;
    /**
     * Built only when CONFIRM is pressed, so readData must not run before initMatchColumnMap has
     * filled it.
     */
    private Map<String, Integer> matchColumnMap;// 表格列头，Excel列标 一一对应
    /**
     * Its keys must equal the table's column-0 strings exactly, or readData finds no setter name
     * for a matched heading.
     */
    private Map<String, String> setMethodMap;// 表格列头，赋值方法名 一一对应
    /**
     * Single-entry maps from "zspmdm|sdxmdm" to the item name, filtered by type; filled once in
     * the constructor and read by setDefaultValues when a row names an item but no sub-item.
     */
    private Vector<Map<String, String>> sdxmpmzm;

    /**
     * Rows handed to MyTable when type is 0; the null second element means that no file column is
     * chosen yet. Each heading here is also a key in the type-0 branch of initSetMethodMap.
     */
    private final Object[][] gnColumnNames = { { "是否明细申报", null }, { "姓名", null },
                                              { "证件类型", null },
                                              { "证件号码", null },
                                              { "所得项目", null },
                                              { "所得子目", null
                                              },
                                              { "收入额", null
                                              },
                                              { "免税所得", null
                                              },
                                              { "基本养老保险", null },
                                              { "基本医疗保险", null },
                                              { "失业保险", null },
                                              { "住房公积金", null },
                                              { "财产原值", null
                                              },
                                              { "允许扣除的税费", null },
                                              { "其他", null
                                              },
                                              { "准予扣除的捐赠额", null },
                                              { "税款负担方式", null },
                                              { "雇主负担比例", null },
                                              { "雇主负担税额", null },
                                              { "减免税额", null
                                              },
                                              { "已扣缴税额", null
                                              },
                                              { "本年累计行权收入", null },
                                              { "本年累计已纳税额", null },
                                              { "其他（其中）：商业健康险", null },
                                              { "其他（其中）：年金", null
                                              },
                                              { "已申报收入额", null } };
    /**
     * Rows handed to MyTable when type is 1, paired with the type-1 branch of initSetMethodMap in
     * the same way; "收入总额" takes the place of the gn heading "收入额".
     */
    private final Object[][] gwColumnNames = { { "是否明细申报", null }, { "中文姓名", null }, { "英文姓名", null }, { "证件类型", null }, { "证件号码", null }, { "国籍", null },
            { "是否税收协定国", null }, { "境内是否有居所", null }, { "职务", null }, { "在华居住情况", null }, { "本月在华工作天数", null }, { "本月境外工作天数", null }, { "一次离境最长天数", null }, { "所得项目", null },
            { "所得子目", null }, { "含税收入额境内企业支付", null }, { "含税收入额境外企业支付", null }, { "收入额境内企业支付", null }, { "收入额境外企业支付", null }, { "收入总额", null }, { "免税所得", null },
            { "基本养老保险", null }, { "基本医疗保险", null }, { "失业保险", null }, { "住房公积金", null }, { "财产原值", null }, { "允许扣除的税费", null }, { "其他", null }, { "准予扣除的捐赠额", null },
            { "税款负担方式", null }, { "雇主负担比例", null }, { "雇主负担税额", null }, { "原国应纳税额", null }, { "减免税额", null }, { "已扣缴税额", null }, { "本年累计行权收入", null }, { "本年累计已纳税额", null },
            { "其他（其中）：商业健康险", null }, { "其他（其中）：年金", null }, { "境内企业支付已申报收入额", null }, { "境外企业支付已申报收入额", null } };

    /**
     * The fields must be assigned first: loadAllSdxmpmzm and initSetMethodMap switch on type, and
     * initUI reads sheet through getColumnNames.
     */
    public XzldrDialog(SbxxFrame frame, HSSFSheet sheet, int type) {
        super(frame);
        this.frame = frame;
        this.sheet = sheet;
        this.type = type;
        this.sdxmpmzm = loadAllSdxmpmzm();
        initSetMethodMap();
        initUI();
        setTitle("非标准模板导入方式");
        setBounds(450, 150, 550, 450);
        setResizable(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setVisible(true);
    }

    /**
     * Reads only row 0. For example, text in cells 0 and 2 with cell 1 empty yields {0="姓名"} and
     * {2="证件号码"}. Skipping null, blank and other cell types therefore keeps each index equal to
     * the real Excel column. A numeric heading 2016 becomes "2016.0" through Double.toString. A
     * sheet whose last row index is below 1 gives an empty vector, so the list shows nothing.
     */
    private Vector<Map<Integer, String>> getColumnNames() {
        Vector<Map<Integer, String>> columnNames = new Vector<Map<Integer, String>>();
        Map<Integer, String> map = null;
        int rowCount = sheet.getLastRowNum();// 获取总行数
        if (rowCount < 1) {
            return columnNames;
        }
        Row row = sheet.getRow(0);// 读行数据
        int cellCount = row.getLastCellNum();// 获取总列数
        for (int i = 0; i < cellCount; i++) {// 遍历所有单元格
            Cell cell = row.getCell(i);// 单元格
            if (cell != null) {
                // The heading is wrapped in its own map so that its column index travels with the
                // text through the list, the table and initMatchColumnMap.
                map = new MyHashMap<Integer, String>();
                switch (cell.getCellType()) {
                case Cell.CELL_TYPE_NUMERIC: // 数字、日期
                    map.put(i, Double.toString(cell.getNumericCellValue()));
                    columnNames.add(map);
                    break;
                case Cell.CELL_TYPE_STRING: // 字符串
                    map.put(i, cell.getStringCellValue());
                    columnNames.add(map);
                    break;
                case Cell.CELL_TYPE_FORMULA: // 公式
                    map.put(i, Double.toString(cell.getNumericCellValue()));
                    columnNames.add(map);
                    break;
                default:
                    break;
                }
            }
        }
        return columnNames;
    }

    private void initUI() {
        // The column names are computed once and the same Vector is given to both the renderer and
        // the list, so both hold the same map objects.
        Vector<Map<Integer, String>> columnNames = getColumnNames();
        Container pane = getContentPane();
        ((JComponent) pane).setBorder(new EmptyBorder(0, 2, 2, 2));
        pane.setLayout(new BorderLayout());

        {// 北
            JLabel tip = new JLabel("请设置表头名称和文件列名之间的参照关系。");
            tip.setForeground(Color.RED);
            JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
            north.add(tip);
            pane.add(north, BorderLayout.NORTH);
        }

        {// 中
            JPanel center = new JPanel(new BorderLayout());

            JPanel center_center = new JPanel(new BorderLayout());
            {
                // The add calls below fix the vertical order as <, <<, >>, >, which is not the
                // order in which the buttons are created.
                JPanel center_center_east = new JPanel(new GridLayout(4, 1, 1, 10));

                Dimension dimension = new Dimension(50, 30);

                JCButton singleImport = new JCButton("<");
                singleImport.setActionCommand("singleImport");
                singleImport.addActionListener(this);
                singleImport.setPreferredSize(dimension);

                JCButton multiImport = new JCButton("<<");
                multiImport.setActionCommand("multiImport");
                multiImport.addActionListener(this);
                multiImport.setPreferredSize(dimension);

                JCButton singleExport = new JCButton(">");
                singleExport.setActionCommand("singleExport");
                singleExport.addActionListener(this);
                singleExport.setPreferredSize(dimension);

                JCButton multiExport = new JCButton(">>");
                multiExport.setActionCommand("multiExport");
                multiExport.addActionListener(this);
                multiExport.setPreferredSize(dimension);

                center_center_east.add(singleImport);
                center_center_east.add(multiImport);
                center_center_east.add(multiExport);
                center_center_east.add(singleExport);

                center_center.add(center_center_east, BorderLayout.EAST);
            }
            {
                // Both branches use the same two column titles; only the heading rows differ.
                if (type == 0) {
                    table = new MyTable(gnColumnNames, new String[] { "表格列头", "文件列头" });
                } else if (type == 1) {
                    table = new MyTable(gwColumnNames, new String[] { "表格列头", "文件列头" });
                }
                table.setRowHeight(25);
                // Must follow the table's creation, because the renderer is given the table.
                setTableRender(columnNames);
                center_center.add(new JScrollPane(table), BorderLayout.CENTER);
            }
            center.add(center_center, BorderLayout.CENTER);

            JPanel center_east = new JPanel(new BorderLayout());
            {
                JCLabel columnName = new JCLabel("文件列头");
                columnName.setPreferredSize(new Dimension(150, 22));
                columnName.setBorder(new MatteBorder(1, 1, 0, 1, new Color(102, 102, 102)));
                center_east.add(columnName, BorderLayout.NORTH);

                // Registering this dialog as mouse listener routes double-clicks on the list to
                // mouseClicked.
                list = new JCList(columnNames);
                list.addMouseListener(this);
                center_east.add(new JScrollPane(list), BorderLayout.CENTER);
            }
            center.add(center_east, BorderLayout.EAST);

            pane.add(center, BorderLayout.CENTER);
        }

        {// 南
            JPanel south = new JPanel();
            south.setLayout(new LineLayout(30, 0, 50, 10, 10, 10, 10, 0));
            {// 上一步
                JMButton lastBut = new JMButton("上一步");
                lastBut.setActionCommand("LAST");
                lastBut.addActionListener(this);
                lastBut.setPreferredSize(new Dimension(60, 27));
                south.add(lastBut, "End");
            }
            {// 确定
                JMButton conformBut = new JMButton("确定");
                conformBut.setActionCommand("CONFIRM");
                conformBut.addActionListener(this);
                conformBut.setPreferredSize(new Dimension(60, 27));
                south.add(conformBut, "End");
            }
            {// 退出
                JMButton cancelBut = new JMButton("取消");
                cancelBut.setActionCommand("CANCEL");
                cancelBut.addActionListener(this);
                cancelBut.setPreferredSize(new Dimension(60, 27));
                south.add(cancelBut, "End");
            }
            pane.add(south, BorderLayout.SOUTH);
        }
    }

    /**
     * The new XzldrTableRenderer is not stored, so any effect comes from its constructor, which
     * takes the table and the file headings.
     */
    private void setTableRender(final Vector<Map<Integer, String>> columnNames) {
        new XzldrTableRenderer(table, columnNames);
    }

    // -------------------设置监听器-----------------
    @Override
    public void mouseClicked(MouseEvent e) {
        // On a double-click, the selected list entry is copied into column 1 of the selected table
        // row. Nothing happens when no row is selected. The editor box is updated only when one
        // exists, so an open cell editor does not keep showing an old value.
        if (e.getClickCount() == 2) {
            int selectedRow = table.getSelectedRow();
            if (selectedRow < 0 || selectedRow >= table.getRowCount()) {
                return;
            }
            table.setValueAt(list.getSelectedValue(), selectedRow, 1);
            if (table.getEditorBox() != null) {
                table.getEditorBox().setSelectedItem(list.getSelectedValue());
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

    /**
     * Dispatches on the action commands set in initUI; the four arrow commands edit only column 1
     * of the table.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if ("singleImport".equals(cmd)) {// 单个导入
            int selectedRow = table.getSelectedRow();
            if (selectedRow < 0 || selectedRow >= table.getRowCount()) {
                return;
            }
            table.setValueAt(list.getSelectedValue(), selectedRow, 1);
            table.getEditorBox().setSelectedItem(list.getSelectedValue());
        } else if ("multiImport".equals(cmd)) {// 全部导入
            // Pairs by position up to the shorter length. For example, 26 headings and 10 file
            // columns fill rows 0 to 9, while rows 10 to 25 keep whatever they held before.
            int rows = min(table.getRowCount(), list.getModel().getSize());
            for (int i = 0; i < rows; i++) {
                table.setValueAt(list.getModel().getElementAt(i), i, 1);
            }
            if (rows > 0) {
                table.getEditorBox().setSelectedItem(list.getModel().getElementAt(0));
            }
        } else if ("singleExport".equals(cmd)) {// 单个取消
            int selectedRow = table.getSelectedRow();
            if (selectedRow < 0 || selectedRow >= table.getRowCount()) {
                return;
            }
            // A null in column 1 makes initMatchColumnMap skip this heading, so that field is not
            // read from the sheet.
            table.setValueAt(null, selectedRow, 1);
            table.getEditorBox().setSelectedIndex(-1);
        } else if ("multiExport".equals(cmd)) {// 全部取消
            int rows = table.getRowCount();
            for (int i = 0; i < rows; i++) {
                table.setValueAt(null, i, 1);
            }
            table.getEditorBox().setSelectedIndex(-1);
        } else if ("LAST".equals(cmd)) {// 上一步
            dispose();
            new XzlsjyDialog(frame);
        } else if ("CONFIRM".equals(cmd)) {// 确定
            // The map must be built while the table still holds the choices, before the worker
            // runs readData. dispose only closes the window; the worker still reaches sheet, the
            // maps and frame through this object.
            initMatchColumnMap();
            LoadingWorker dkworker = new LoadingWorker(frame, this, "readData");
            dkworker.setProcessInfo("正在处理excel数据，请稍候...");
            dkworker.execute();
            dispose();
        } else if ("CANCEL".equals(cmd)) {// 取消
            dispose();
        }
    }

    /**
     * 返回最小值
     */
    public int min(int value1, int value2) {
        // Returns the smaller of the two values; when they are equal, value2 is returned.
        return value1 < value2 ? value1 : value2;
    }

    /**
     * 读取字符串
     */
    public String getStringValue(Cell cell) {
        // Returns null for blank, boolean and error cells. Numbers go through BigDecimal.valueOf
        // and toPlainString, so 3.0E7 becomes "30000000" and not exponent form, while 110101.0
        // keeps its ".0", which readData strips for the "证件号码" column. Text is trimmed.
        String forReturn = null;
        switch (cell.getCellType()) {
        case Cell.CELL_TYPE_NUMERIC: // 数字、日期
            forReturn = BigDecimal.valueOf(cell.getNumericCellValue()).toPlainString();
            break;
        case Cell.CELL_TYPE_STRING: // 字符串
            forReturn = cell.getStringCellValue().trim();
            break;
        case Cell.CELL_TYPE_FORMULA: // 公式
            // For a formula, the cached result type decides between text and number.
            if (cell.getCachedFormulaResultType() == Cell.CELL_TYPE_STRING) {
                forReturn = cell.getStringCellValue().trim();
            } else {
                forReturn = BigDecimal.valueOf(cell.getNumericCellValue()).toPlainString();
            }
            break;
        default:
            break;
        }
        return forReturn;
    }

    /**
     * 读取数值
     */
    public double getDoubleValue(Cell cell) {
        // Blank and other cell types give 0. Text that does not parse, including empty text after
        // trimming, throws NumberFormatException; readData turns that into an error box naming the
        // row.
        double forReturn = 0;
        switch (cell.getCellType()) {
        case Cell.CELL_TYPE_NUMERIC: // 数字、日期
            forReturn = cell.getNumericCellValue();
            break;
        case Cell.CELL_TYPE_STRING: // 字符串
            forReturn = Double.parseDouble(cell.getStringCellValue().trim());
            break;
        case Cell.CELL_TYPE_FORMULA: // 公式
            forReturn = cell.getNumericCellValue();
            break;
        default:
            break;
        }
        return forReturn;
    }

    /**
     * 读取日期
     */
    public Date getDateValue(Cell cell) {
        // A numeric or formula cell is read as an Excel date. Text such as "2016/1/5" is first
        // rewritten to "2016-1-5" and converted only if it matches ExcelReaderUtil.pattern;
        // otherwise null is returned.
        Date forReturn = null;
        switch (cell.getCellType()) {
        case Cell.CELL_TYPE_NUMERIC: // 数字、日期
            forReturn = cell.getDateCellValue();
            break;
        case Cell.CELL_TYPE_STRING: // 字符串
            String temp = cell.getStringCellValue().trim();
            if (temp.contains("/")) {
                temp = temp.replaceAll("/", "-");
            }
            if (ExcelReaderUtil.pattern.matcher(temp).matches()) {
                forReturn = DateUtil.toDate(temp);
            }
            break;
        case Cell.CELL_TYPE_FORMULA: // 公式
            forReturn = cell.getDateCellValue();
            break;
        default:
            break;
        }
        return forReturn;
    }

    /**
     * 读取整数
     */
    public int getIntegerValue(Cell cell) {
        // The cast truncates toward zero, so 3.9 becomes 3 and -2.5 becomes -2. Text such as "3.5"
        // makes Integer.parseInt throw NumberFormatException, which readData reports as a format
        // error.
        int forReturn = 0;
        switch (cell.getCellType()) {
        case Cell.CELL_TYPE_NUMERIC: // 数字、日期
            forReturn = (int) cell.getNumericCellValue();
            break;
        case Cell.CELL_TYPE_STRING: // 字符串
            forReturn = Integer.parseInt(cell.getStringCellValue().trim());
            break;
        case Cell.CELL_TYPE_FORMULA: // 公式
            forReturn = (int) cell.getNumericCellValue();
            break;
        default:
            break;
        }
        return forReturn;
    }

    /**
     * Maps each table heading to a GSmxjsVO setter name. readData derives the getter by replacing
     * the first "s" with "g", for example "setSrze" becomes "getSrze", and uses the getter's
     * return type to choose both the setter overload and the cell reader. "姓名" and "中文姓名" both map
     * to setZwxm, and "收入额" and "收入总额" both map to setSrze.
     */
    private void initSetMethodMap() {
        setMethodMap = new HashMap<String, String>();
        if (type == 0) {
            setMethodMap.put("是否明细申报", "setSfmxsb");
            setMethodMap.put("姓名", "setZwxm");
            setMethodMap.put("证件类型", "setSfzmlbmc");
            setMethodMap.put("证件号码", "setSfzmhm");
            setMethodMap.put("所得项目", "setSdxmmc");
            setMethodMap.put("所得子目", "setSdxmzmmc");
            setMethodMap.put("收入额", "setSrze");
            setMethodMap.put("免税所得", "setMssre");
            setMethodMap.put("基本养老保险", "setJbyanglaobxje");
            setMethodMap.put("基本医疗保险", "setJbyiliaobxje");
            setMethodMap.put("失业保险", "setSybxje");
            setMethodMap.put("住房公积金", "setZfgjjje");
            setMethodMap.put("财产原值", "setCcyzje");
            setMethodMap.put("允许扣除的税费", "setYxkcfye");
            setMethodMap.put("其他", "setQtje");
            setMethodMap.put("准予扣除的捐赠额", "setZykcjze");
            setMethodMap.put("税款负担方式", "setFdfsmc");
            setMethodMap.put("雇主负担比例", "setGzfdbl");
            setMethodMap.put("雇主负担税额", "setGzfdse");
            setMethodMap.put("减免税额", "setPzjmje");
            setMethodMap.put("已扣缴税额", "setYikjse");
            setMethodMap.put("本年累计行权收入", "setBnljxqsr");
            setMethodMap.put("本年累计已纳税额", "setBnljynse");
            setMethodMap.put("其他（其中）：商业健康险", "setSqsyjkbxje");
            setMethodMap.put("其他（其中）：年金", "setSqnje");
            setMethodMap.put("已申报收入额", "setYsbsrje");
        } else if (type == 1) {
            setMethodMap.put("是否明细申报", "setSfmxsb");
            setMethodMap.put("中文姓名", "setZwxm");
            setMethodMap.put("英文姓名", "setYwxm");
            setMethodMap.put("证件类型", "setSfzmlbmc");
            setMethodMap.put("证件号码", "setSfzmhm");
            setMethodMap.put("国籍", "setGjmc");
            setMethodMap.put("是否税收协定国", "setSfssxdgmc");
            setMethodMap.put("境内是否有居所", "setJnsfyjsmc");
            setMethodMap.put("职务", "setZwmc");
            setMethodMap.put("在华居住情况", "setZhjzqkmc");
            setMethodMap.put("本月在华工作天数", "setByzhgzts");
            setMethodMap.put("本月境外工作天数", "setByjwgzts");
            setMethodMap.put("一次离境最长天数", "setYcljzcts");
            setMethodMap.put("所得项目", "setSdxmmc");
            setMethodMap.put("所得子目", "setSdxmzmmc");
            setMethodMap.put("含税收入额境内企业支付", "setJnhssreje");
            setMethodMap.put("含税收入额境外企业支付", "setJwhssreje");
            setMethodMap.put("收入额境内企业支付", "setSrjnqyzf");
            setMethodMap.put("收入额境外企业支付", "setSrjwqyzf");
            setMethodMap.put("收入总额", "setSrze");
            setMethodMap.put("免税所得", "setMssre");
            setMethodMap.put("基本养老保险", "setJbyanglaobxje");
            setMethodMap.put("基本医疗保险", "setJbyiliaobxje");
            setMethodMap.put("失业保险", "setSybxje");
            setMethodMap.put("住房公积金", "setZfgjjje");
            setMethodMap.put("财产原值", "setCcyzje");
            setMethodMap.put("允许扣除的税费", "setYxkcfye");
            setMethodMap.put("其他", "setQtje");
            setMethodMap.put("准予扣除的捐赠额", "setZykcjze");
            setMethodMap.put("税款负担方式", "setFdfsmc");
            setMethodMap.put("雇主负担比例", "setGzfdbl");
            setMethodMap.put("雇主负担税额", "setGzfdse");
            setMethodMap.put("原国应纳税额", "setYgyingnse");
            setMethodMap.put("减免税额", "setPzjmje");
            setMethodMap.put("已扣缴税额", "setYikjse");
            setMethodMap.put("本年累计行权收入", "setBnljxqsr");
            setMethodMap.put("本年累计已纳税额", "setBnljynse");
            setMethodMap.put("其他（其中）：商业健康险", "setSqsyjkbxje");
            setMethodMap.put("其他（其中）：年金", "setSqnje");
            setMethodMap.put("境内企业支付已申报收入额", "setYsbjnqyzfje");
            setMethodMap.put("境外企业支付已申报收入额", "setYsbjwqyzfje");
        }
    }

    /**
     * For each row whose column 1 is set, stores the column-0 heading against the only key of the
     * chosen map. For example, "证件号码" paired with {3="身份证号"} stores "证件号码" → 3. When two headings
     * pick the same file column, both read the same cell.
     */
    private void initMatchColumnMap() {
        matchColumnMap = new HashMap<String, Integer>();
        int tableRows = table.getRowCount();
        for (int i = 0; i < tableRows; i++) {
            Object temp = table.getValueAt(i, 1);// 表格有值
            if (temp != null) {
                Map<Integer, String> valueMap = (Map<Integer, String>) temp;
                matchColumnMap.put((String) table.getValueAt(i, 0), valueMap.keySet().iterator().next());
            }
        }
    }

    /** An amount that is not a number stops the import, the table unchanged, with an error box. */
    public JCMessageBox readData() {
        // The loop starts at 1 because row 0 holds the headings, and it is inclusive because
        // getLastRowNum is an index, not a count.
        int rows = sheet.getLastRowNum();// 返回最后一行的行标，行标是从0开始的
        List<GSmxjsVO> list = new ArrayList<GSmxjsVO>();// 保存所有行
        // Ids follow only rows that exist: if sheet rows 1, 2 and 4 exist, they get ids 1, 2 and
        // 3.
        long xh = 1;
        for (int i = 1; i <= rows; i++) {
            Row row = sheet.getRow(i); // 获取该行的内容
            if (row != null) {
                GSmxjsVO vo = new GSmxjsVO();
                // HashMap order is unspecified, so each entry must set its field independently of
                // the others.
                for (Map.Entry<String, Integer> entry : matchColumnMap.entrySet()) {
                    try {
                        String setMethodName = setMethodMap.get(entry.getKey());
                        // getDeclaredMethod sees only methods declared on GSmxjsVO itself. A
                        // missing getter or setter raises NoSuchMethodException, which is printed,
                        // and that heading is skipped for this row.
                        Method getMethod = GSmxjsVO.class.getDeclaredMethod(setMethodName.replaceFirst("s", "g"));
                        Class clazz = getMethod.getReturnType();
                        Method setMethod = GSmxjsVO.class.getDeclaredMethod(setMethodName, clazz);
                        Cell cell = row.getCell(entry.getValue());// 单元格
                        // An absent cell leaves the field at its initial value, so
                        // setDefaultValues can fill it later.
                        if (cell == null) {
                            continue;
                        } else {
                            if (clazz == String.class) {
                                if (entry.getKey().startsWith("收入所属期")) {
                                    setMethod.invoke(vo, DateUtil.format(getDateValue(cell)));
                                } else if ("证件号码".equals(entry.getKey())) {
                                    String zjhm = getStringValue(cell);
                                    int index = zjhm == null ? -1 : zjhm.indexOf(".");
                                    if (index > 0) {
                                        zjhm = zjhm.substring(0, index);
                                    }
                                    setMethod.invoke(vo, zjhm);
                                } else {
                                    setMethod.invoke(vo, getStringValue(cell));
                                }
                            } else if (clazz == double.class) {
                                // The amount is set only when the year in the first four
                                // characters of getSbqzjmxzNsqj() is 2016 or later. When getLxBz()
                                // is 0, getZgswskfjdm() must also start with "24401". Both years
                                // are parsed with "yyyy" as the first instant of that year, so
                                // "201512" gives 2015 and the field stays unset. If parsing fails,
                                // the amount is set anyway.
                                if (!setMethodName.equals("") && setMethodName.equals("setSqsyjkbxje")) {
                                    // 纳税期间早于2016年时不导入商业健康险
                                    String nsqj = GrsdsCurrentUser.getSbqzjmxzNsqj();
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy");
                                    try {
                                        Date nsqjDate = df.parse(nsqj.substring(0, 4));
                                        Date sybxDate = df.parse("2016");
                                        if (GrsdsCurrentUser.getLxBz() == 0) {
                                            if (GrsdsCurrentUser.getZgswskfjdm().startsWith("24401")
                                                    && nsqjDate.getTime() >= sybxDate.getTime()
                                                    ) {
                                                setMethod.invoke(vo, getDoubleValue(cell));// 商业健康险金额
                                            }
                                        } else {
                                            if (nsqjDate.getTime() >= sybxDate.getTime()) {
                                                setMethod.invoke(vo, getDoubleValue(cell));// 商业健康险金额
                                            }
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        setMethod.invoke(vo, getDoubleValue(cell));
                                    }
                                } else {
                                    setMethod.invoke(vo, getDoubleValue(cell));
                                }
                                // Only the gn heading "收入额" copies the amount into srjnqyzf; the
                                // gw heading "收入总额" uses the same setter but takes no copy.
                                if ("收入额".equals(entry.getKey())) {
                                    vo.setSrjnqyzf(vo.getSrze());
                                }
                            } else if (clazz == Double.class) {
                                setMethod.invoke(vo, getDoubleValue(cell));
                                if ("收入额".equals(entry.getKey())) {
                                    vo.setSrjnqyzf(vo.getSrze());
                                }
                            } else if (clazz == Date.class) {
                                setMethod.invoke(vo, getDateValue(cell));
                            } else if (clazz == int.class) {
                                setMethod.invoke(vo, getIntegerValue(cell));
                            } else if (clazz == Integer.class) {
                                setMethod.invoke(vo, getIntegerValue(cell));
                            }
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        return JCMessageBox.createErrorMessageBox(frame, "错误", "第" + (i + 1) + "行" + entry.getKey() + "数字格式不正确");
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                vo.setBgry(type == 0 ? "1" : "0");
                vo.setId(xh++);
                // Runs after every mapped cell of the row is read, so that the lookups see the
                // imported names.
                setDefaultValues(vo);
                list.add(vo);
            }
        }
        // The old rows are cleared before the new list is set; any type other than 0 or 1 builds
        // the list but shows it nowhere. A null return signals success, an error box signals a
        // failure.
        if (type == 0) {// 国内
            frame.getGnTableFrame().getGnTable().getData().clear();
            frame.getGnTableFrame().getGnTable().setPageData(list);
            frame.showRightPanel("gn");
        } else if(type == 1){// 国外
            frame.getGwTableFrame().getGwTable().getData().clear();
            frame.getGwTableFrame().getGwTable().setPageData(list);
            frame.showRightPanel("gw");
        }
        return null;
    }
    /**
     * 根据名称匹配代码，并为未填写的项设置默认值
     */
    private void setDefaultValues(GSmxjsVO vo) {
        // With app type "2", only "是" gives "1"; any other text, or null, gives "0". All other app
        // types always get "1".
        if(GrsdsCurrentUser.getAppType().equals("2")) {
            vo.setSfmxsb("是".equals(vo.getSfmxsb()) ? "1" : "0");
        } else {
            vo.setSfmxsb("1");
        }
        switch (type) {
        case 0:
            // The vectors hold single-entry maps from code to name, and the first name that
            // matches supplies the code. An empty or unmatched name leaves the code empty, so the
            // default below overwrites both the code and the name.
            if(StringUtils.isNotEmpty(vo.getSfzmlbmc())) {
                for(Map<String, String> map : GrsdsUtil.GnsfzjlxVector) {
                    Map.Entry<String, String> entry = map.entrySet().iterator().next();
                    if(vo.getSfzmlbmc().equals(entry.getValue())) {
                        vo.setSfzmlbdm(entry.getKey());
                        break;
                    }
                }
            }
            if(StringUtils.isEmpty(vo.getSfzmlbdm())) {
                vo.setSfzmlbdm("201");
                vo.setSfzmlbmc("居民身份证");
            }
            // The loop has no break, so when several sub-items share the name, the codes come from
            // the last match.
            if(StringUtils.isNotEmpty(vo.getSdxmzmmc())) {
                for(GrsdsZsxmpmzmDm zm : GrsdsUtil.sdxmpmzmList) {
                    if(vo.getSdxmzmmc().equals(zm.getSdxmzmmc())) {
                        vo.setSdxmzmdm(zm.getSdxmzmdm());
                        vo.setSdxmdm(zm.getSdxmdm());
                        vo.setSdxmmc(zm.getSdxmmc());
                        vo.setZspmdm(zm.getZspmdm());
                    }
                }
            } else if(StringUtils.isNotEmpty(vo.getSdxmmc())) {
                // Used only when no sub-item name was imported. The key splits on "|" into zspmdm
                // and sdxmdm. For "0101" a fixed sub-item is set; otherwise the first sub-item in
                // sdxmpmzmList with the same sdxmdm is used.
                for(Map<String, String> map : sdxmpmzm) {
                    Map.Entry<String, String> entry = map.entrySet().iterator().next();
                    if(vo.getSdxmmc().equals(entry.getValue())) {
                        String[] token = entry.getKey().split("\\|");
                        vo.setZspmdm(token[0]);
                        vo.setSdxmdm(token[1]);
                        if("0101".equals(vo.getSdxmdm())) {
                            vo.setSdxmzmdm("010199");
                            vo.setSdxmzmmc("正常工资薪金");
                        } else {
                            for(GrsdsZsxmpmzmDm zm : GrsdsUtil.sdxmpmzmList) {
                                if(zm.getSdxmdm().equals(vo.getSdxmdm())) {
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
            // Still empty here means that neither name was given or matched, so the whole item and
            // sub-item set falls back to one fixed entry.
            if(StringUtils.isEmpty(vo.getSdxmdm())) {
                vo.setSdxmdm("0101");
                vo.setSdxmmc("正常工资薪金");
                vo.setZspmdm("101060100");
                vo.setSdxmzmdm("010199");
                vo.setSdxmzmmc("正常工资薪金");
            }
            // The sdqq, sdqz and sdqj values always come from GrsdsSbTemplateVariable, while
            // srssqq and srssqz are only filled when the sheet left them empty.
            vo.setSdqqStr(DateUtil.format(GrsdsSbTemplateVariable.getSdqq(),"yyyy-MM-dd"));
            vo.setSdqzStr(DateUtil.format(GrsdsSbTemplateVariable.getSdqz(),"yyyy-MM-dd"));
            vo.setSdqj(DateUtil.format(GrsdsSbTemplateVariable.getSdqq(),"yyyyMM"));
            if(StringUtils.isEmpty(vo.getSrssqq())) {
                vo.setSrssqq(DateUtil.format(GrsdsSbTemplateVariable.getSrssqq(),"yyyy-MM-dd"));
            }
            if(StringUtils.isEmpty(vo.getSrssqz())) {
                vo.setSrssqz(DateUtil.format(GrsdsSbTemplateVariable.getSrssqz(),"yyyy-MM-dd"));
            }
            // A name that matches no value in skfdfsMap leaves the code empty, which the next
            // check replaces with the "01" pair.
            if(StringUtils.isNotEmpty(vo.getFdfsmc())){
				for (Map.Entry<String, String> fdfsentry : GrsdsUtil.skfdfsMap.entrySet()) {
					if(vo.getFdfsmc().equals(fdfsentry.getValue())) {
						vo.setFdfsdm(fdfsentry.getKey());
						break;
                    }
                }
            }
            if(StringUtils.isEmpty(vo.getFdfsdm())){
            	vo.setFdfsdm("01");
            	vo.setFdfsmc("个人负担");
            }
            break;
        case 1:
            // Follows the same steps as case 0, with the gw ID-type vector and defaults. No
            // sub-item is forced for "0102", and the final item default sets no sub-item.
            if(StringUtils.isNotEmpty(vo.getSfzmlbmc())) {
                for(Map<String, String> map : GrsdsUtil.GwsfzjlxVector) {
                    Map.Entry<String, String> entry = map.entrySet().iterator().next();
                    if(vo.getSfzmlbmc().equals(entry.getValue())) {
                        vo.setSfzmlbdm(entry.getKey());
                        break;
                    }
                }
            }
            if(StringUtils.isEmpty(vo.getSfzmlbdm())) {
                vo.setSfzmlbdm("208");
                vo.setSfzmlbmc("外国护照");
            }
            if(StringUtils.isNotEmpty(vo.getSdxmzmmc())) {
                for(GrsdsZsxmpmzmDm zm : GrsdsUtil.sdxmpmzmList) {
                    if(vo.getSdxmzmmc().equals(zm.getSdxmzmmc())) {
                        vo.setSdxmzmdm(zm.getSdxmzmdm());
                        vo.setSdxmdm(zm.getSdxmdm());
                        vo.setSdxmmc(zm.getSdxmmc());
                        vo.setZspmdm(zm.getZspmdm());
                    }
                }
            } else if(StringUtils.isNotEmpty(vo.getSdxmmc())) {
                for(Map<String, String> map : sdxmpmzm) {
                    Map.Entry<String, String> entry = map.entrySet().iterator().next();
                    if(vo.getSdxmmc().equals(entry.getValue())) {
                        String[] token = entry.getKey().split("\\|");
                        vo.setZspmdm(token[0]);
                        vo.setSdxmdm(token[1]);
                        for(GrsdsZsxmpmzmDm zm : GrsdsUtil.sdxmpmzmList) {
                            if(zm.getSdxmdm().equals(vo.getSdxmdm())) {
                                vo.setSdxmzmdm(zm.getSdxmzmdm());
                                vo.setSdxmzmmc(zm.getSdxmzmmc());
                                break;
                            }
                        }
                        break;
                    }
                }
            }
            if(StringUtils.isEmpty(vo.getSdxmdm())) {
                vo.setSdxmdm("0102");
                vo.setSdxmmc("外籍人员正常工资薪金");
                vo.setZspmdm("101060100");
            }
            vo.setSdqqStr(DateUtil.format(GrsdsSbTemplateVariable.getSdqq(),"yyyy-MM-dd"));
            vo.setSdqzStr(DateUtil.format(GrsdsSbTemplateVariable.getSdqz(),"yyyy-MM-dd"));
            vo.setSdqj(DateUtil.format(GrsdsSbTemplateVariable.getSdqq(),"yyyyMM"));
            if(StringUtils.isEmpty(vo.getSrssqq())) {
                vo.setSrssqq(DateUtil.format(GrsdsSbTemplateVariable.getSrssqq(),"yyyy-MM-dd"));
            }
            if(StringUtils.isEmpty(vo.getSrssqz())) {
                vo.setSrssqz(DateUtil.format(GrsdsSbTemplateVariable.getSrssqz(),"yyyy-MM-dd"));
            }
            if(StringUtils.isNotEmpty(vo.getFdfsmc())){
				for (Map.Entry<String, String> fdfsentry : GrsdsUtil.skfdfsMap.entrySet()) {
					if(vo.getFdfsmc().equals(fdfsentry.getValue())) {
						vo.setFdfsdm(fdfsentry.getKey());
						break;
                    }
                }
            }
            if(StringUtils.isEmpty(vo.getFdfsdm())){
            	vo.setFdfsdm("01");
            	vo.setFdfsmc("个人负担");
            }
            // The country code has no default: an empty or unmatched name leaves gjdm as it was.
            if(StringUtils.isNotEmpty(vo.getGjmc())) {
                for(Map<String, String> map : GrsdsUtil.GjdqVector) {
                    Map.Entry<String, String> entry = map.entrySet().iterator().next();
                    if(vo.getGjmc().equals(entry.getValue())) {
                        vo.setGjdm(entry.getKey());
                        break;
                    }
                }
            }
            // Only the exact text "是" yields "1"; empty or any other text yields "0".
            vo.setSfssxdgdm("是".equals(vo.getSfssxdgmc()) ? "1" : "0");
            vo.setJnsfyjsdm("是".equals(vo.getJnsfyjsmc()) ? "1" : "0");
            if(StringUtils.isNotEmpty(vo.getZwmc())) {
                for(Map<String, String> map : GrsdsUtil.zwVector) {
                    Map.Entry<String, String> entry = map.entrySet().iterator().next();
                    if(vo.getZwmc().equals(entry.getValue())) {
                        vo.setZwdm(entry.getKey());
                        break;
                    }
                }
            }
            if(StringUtils.isEmpty(vo.getZwdm())) { 
                vo.setZwdm("9");
                vo.setZwmc("普通");
            }
            if(StringUtils.isNotEmpty(vo.getZhjzqkmc())) {
                for(Map<String, String> map : GrsdsUtil.zhjzqkVector) {
                    Map.Entry<String, String> entry = map.entrySet().iterator().next();
                    if(vo.getZhjzqkmc().equals(entry.getValue())) {
                        vo.setZhjzqkdm(entry.getKey());
                        break;
                    }
                }
            }
            // The code falls back to "01", and the name is looked up for that code. If
            // zhjzqkVector has no "01" entry, the name keeps whatever was imported.
            if(StringUtils.isEmpty(vo.getZhjzqkdm())) {
                vo.setZhjzqkdm("01");
                for(Map<String, String> map : GrsdsUtil.zhjzqkVector) {
                    Map.Entry<String, String> entry = map.entrySet().iterator().next();
                    if(vo.getZhjzqkdm().equals(entry.getKey())) {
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
     * Turns the DAO rows into single-entry maps from "zspmdm|sdxmdm" to the item name. Rows whose
     * xybz is "N" are skipped, and so is a key already kept in temp, so a later row with key
     * "101060100|0101" is dropped when that key was added before. Each type excludes its own list
     * of item names, and any other type returns an empty vector.
     */
    public Vector<Map<String, String>> loadAllSdxmpmzm() {
        Vector<Map<String, String>> sdxmpmzmVector = new Vector<Map<String, String>>();
        List<GrsdsZsxmpmzmDm> sdxmpmzmList = GsjsDAO.queryGrsdsZsxmpmzmDm();
        Map<String, String> temp = new HashMap<String, String>();
        for (int i = 0; i < sdxmpmzmList.size(); i++) {
            GrsdsZsxmpmzmDm dm = sdxmpmzmList.get(i);
            Map<String, String> map = new HashMap<String, String>();
            // String.valueOf turns the zspmdm into text whatever its declared type, so the key
            // always has the "code|code" shape that setDefaultValues splits on "|".
            String key = new StringBuilder(String.valueOf(dm.getZspmdm())).append("|").append(dm.getSdxmdm()).toString();
            String value = dm.getSdxmmc();
            if(dm.getXybz().equals("N") || StringUtils.isNotBlank(temp.get(key))) {// 跳过协议标志为N及重复的项
                continue;
            }
            switch (type) {
            case 0:// 国内：排除以下所得项目
                if(!"外籍人员正常工资薪金".equals(value) &&
                   !"外籍人员数月奖金".equals(value) && 
                   !"特殊行业工资薪金".equals(value)) {
                    temp.put(key, value);
                    map.put(key, value);
                    sdxmpmzmVector.add(map);
                }
                break;
            case 1: // 国外：排除以下所得项目
                if(!"正常工资薪金".equals(value) && 
                   !"特殊行业工资薪金".equals(value) && 
                   !"内退一次性补偿金".equals(value) && 
                   !"解除劳动合同一次性补偿".equals(value) &&  
                   !"企业年金".equals(value)&&
                   !"提前退休一次性补贴".equals(value)) {
                    temp.put(key, value);
                    map.put(key, value);
                    sdxmpmzmVector.add(map);
                }
                break;
            }
        }
        return sdxmpmzmVector;
    }
}
