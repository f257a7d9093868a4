/*
 * Builds one tab of the declaration entry screen: command buttons above a paged, read-only
 * JMPageTable of GSmxjsVO rows, 20 per page. Columns and getters come from the GN arrays for type
 * 0 and from the GW arrays for any other type. actionPerformed routes buttons by action command.
 * Adding and editing open the entry dialog for this type, import opens XzsbxxdrfsDialog, and
 * delete and clear change the table's data list directly. Export hands dcProcess to a
 * LoadingWorker and always writes all five tables held by SbxxFrame, not just this one.
 */
package com.mitetia.grsds.ui.sbxx;

import com.mitetia.grsds.modules.excelMbDr.ExcelReaderUtil;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.ui.widget.EmptyComponent;
import com.mitetia.grsds.ui.widget.JMButton;
import com.mitetia.grsds.ui.widget.JMFileDialog;
import com.mitetia.grsds.ui.widget.JMPageTable;
import com.mitetia.grsds.ui.widget.LoadingWorker;
import com.mitetia.grsds.ui.widget.MyTableModel;

import craky.component.TableCellEditableController;
import craky.componentc.JCMessageBox;
import craky.layout.LineLayout;
import craky.util.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.MatteBorder;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.commons.lang.StringUtils;

/**
 * 申报数据准备的主表(type 0国内人员，1外籍人员)：操作按钮与分页表格；行在AddGnSbxxDialog/AddGwSbxxDialog中录入和修改，
 * 导入经XzsbxxdrfsDialog，导出为标准Excel模板
 */
public class SbTableFrame extends JPanel implements ActionListener {

	private static final long serialVersionUID = 2651376416282373850L;

	/**
	 * The owning SbxxFrame gives access to the other four tables for export and is the parent of
	 * dialogs and messages.
	 */
	private SbxxFrame frame;

	private int type;

	private JMPageTable table;

	private JMFileDialog fileDialog = new JMFileDialog();

	/**
	 * Titles line up index by index with GN_METHODS, whose getters supply each cell. Both arrays
	 * hold 26 entries, so a column must be added or removed in both at the same position.
	 */
	private static final String[] GN_COLUMNS = { "序号", "姓名", "证件类型", "证件号码", "所得项目", "所得子目", "收入所属期起", "收入所属期止", "收入额", "免税所得",
			"基本养老保险", "基本医疗保险", "失业保险", "住房公积金", "其他", "合计", "减除费用", "应纳税所得额", "税率", "速算扣除数", "应纳税额", "减免税额", "应扣缴税额",
			"已扣缴税额", "应补(退)税额", "计税结果" };

	private static final String[] GN_METHODS = { "getId", "getZwxm", "getSfzmlbmc", "getSfzmhm", "getSdxmmc", "getSdxmzmmc", "getSrssqq", "getSrssqz",
			"getSrze", "getMssre", "getJbyanglaobxje", "getJbyiliaobxje", "getSybxje", "getZfgjjje", "getQtje", "getHjje", "getFdjcfye", "getYingnssde",
			"getSl", "getSskcsje", "getYingnseje", "getPzjmje", "getYingkjse", "getYikjse", "getBqybtseje", "getJsjg" };

	/**
	 * Pairs with GW_METHODS the same way; both hold 26 entries.
	 */
	private static final String[] GW_COLUMNS = { "序号", "中文姓名", "英文姓名", "证件类型", "证件号码", "国籍", "所得项目", "收入所属期起", "收入所属期止",
			"本月在华工作天数", "本月境外工作天数", "境内企业支付", "境外企业支付", "收入总额", "免税所得", "合计", "减除费用", "应纳税所得额", "税率", "速算扣除数", "应纳税额",
			"减免税额", "应扣缴税额", "已扣缴税额", "应补(退)税额", "计税结果" };

	private static final String[] GW_METHODS = { "getId", "getZwxm", "getYwxm", "getSfzmlbmc", "getSfzmhm", "getGjmc", "getSdxmmc", "getSrssqq",
			"getSrssqz", "getByzhgzts", "getByjwgzts", "getSrjnqyzf", "getSrjwqyzf", "getSrze", "getMssre", "getHjje", "getFdjcfye", "getYingnssde", "getSl",
			"getSskcsje", "getYingnseje", "getPzjmje", "getYingkjse", "getYikjse", "getBqybtseje", "getJsjg" };

	public SbTableFrame(SbxxFrame frame, int type, int width, int height) {
		this.frame = frame;
		this.type = type;
		setLayout(new BorderLayout(0, 5));
		setPreferredSize(new Dimension(width, height));
		JPanel butEc = new JPanel();
		butEc.setPreferredSize(new Dimension(width, 35));
		butEc.setBorder(new MatteBorder(0, 0, 1, 0, Color.gray));
		butEc.setLayout(new LineLayout(10, 10, 10, 5, 0, 10, 10, 0));
		butEc.add(button("导入数据", "DRSJ"), "Start");
		butEc.add(button("清空数据", "CLEARALL"), "Start");
		butEc.add(button("添加行", "ADDROW"), "Start");
		butEc.add(button("编辑行", "EDITROW"), "Start");
		butEc.add(button("删除行", "DELETEROW"), "Start");
		butEc.add(button("导出数据", "DCSJ"), "Start");
		add(butEc, BorderLayout.NORTH);

		String[] columns = type == 0 ? GN_COLUMNS : GW_COLUMNS;
		Class<?>[] columnsClass = new Class<?>[columns.length];
		int[] widths = new int[columns.length];
		int[] modes = new int[columns.length];
		for (int i = 0; i < columns.length; i++) {
			columnsClass[i] = SbmxRowRenderer.class;
			// Column 0 is 50 wide, the last column (the calculation result) 300, and the rest 110.
			widths[i] = i == 0 ? 50 : (i == columns.length - 1 ? 300 : 110);
			modes[i] = i == 0 ? 1 : 3;
		}
		table = new JMPageTable();
		table.getTable().setRowSelectionAllowed(true);
		table.getTable().setRowHeight(30);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setPageRows(20);
		table.setTableModel(columns, columnsClass, type == 0 ? GN_METHODS : GW_METHODS, null);
		// 行只在录入对话框中修改
		table.getModel().setEditableController(new TableCellEditableController() {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		});
		table.setColumnsWidthData(widths, modes);
		table.getTable().getTableHeader().setReorderingAllowed(false);
		table.getTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double click opens the edit dialog for the row returned by getSelectedRowData.
				if (e.getClickCount() == 2 && table.getTable().getSelectedRow() >= 0) {
					openDialog(1, (GSmxjsVO) table.getModel().getSelectedRowData());
				}
			}
		});
		EmptyComponent tablePane = new EmptyComponent();
		tablePane.setLayout(new BorderLayout());
		tablePane.add(table, BorderLayout.CENTER);
		add(tablePane, BorderLayout.CENTER);
	}

	private JMButton button(String text, String cmd) {
		JMButton button = new JMButton(text);
		button.setPreferredSize(new Dimension(70, 25));
		button.setActionCommand(cmd);
		button.addActionListener(this);
		return button;
	}

	/** 录入(type_2 0)或修改(1)一行 */
	private void openDialog(int type_2, GSmxjsVO vo) {
		// Type 0 opens AddGnSbxxDialog and any other type AddGwSbxxDialog. type_2 and vo pass
		// through unchanged, with vo null when adding.
		if (type == 0) {
			new AddGnSbxxDialog(frame, type_2, vo).setVisible(true);
		} else {
			new AddGwSbxxDialog(frame, type_2, vo).setVisible(true);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if ("DRSJ".equals(cmd)) {
			new XzsbxxdrfsDialog(this, type);
		} else if ("ADDROW".equals(cmd)) {
			openDialog(0, null);
		} else if ("EDITROW".equals(cmd)) {
			if (table.getTable().getSelectedRow() >= 0) {
				openDialog(1, (GSmxjsVO) table.getModel().getSelectedRowData());
			} else {
				JCMessageBox.createInformationMessageBox(frame, "提示", "请先选择要编辑的数据。").open();
			}
		} else if ("DELETEROW".equals(cmd)) {
			// Selected rows are removed from the table's backing list and the rest renumbered from
			// 1. For example, deleting rows 2 and 4 of five leaves ids 1, 2 and 3.
			List<GSmxjsVO> temp = (List<GSmxjsVO>) table.getModel().getSelectedRowDatas();
			if (temp != null && !temp.isEmpty() && JCMessageBox.createQuestionMessageBox(frame, "删除数据",
					"确认删除当前选中的<font color='red'>&nbsp;&nbsp;" + temp.size() + "&nbsp;&nbsp;</font>条数据吗？").open() == JCMessageBox.YES) {
				List<GSmxjsVO> list = (List<GSmxjsVO>) table.getData();
				list.removeAll(temp);
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setId(i + 1);
				}
				table.updateTableByManipule();
			}
		} else if ("CLEARALL".equals(cmd)) {
			// A null or empty data list only shows a notice. Otherwise, after confirmation, the
			// list is emptied and the page data reset.
			if (table.getData() == null || table.getData().isEmpty()) {
				JCMessageBox.createInformationMessageBox(frame, "提示", "当前页面没有数据，不需要清空。").open();
			} else if (JCMessageBox.createQuestionMessageBox(frame, "提示", "此操作将清空当前页面所有数据，请确认是否继续？").open() == JCMessageBox.YES) {
				table.getData().clear();
				table.setPageData(null);
			}
		} else if ("DCSJ".equals(cmd)) {
			fileDialog.setFileFilter(new FileNameExtensionFilter("excel文件", "xls", "xlsx"));
			fileDialog.setAcceptAllFileFilterUsed(false);
			fileDialog.setDialogTitle("导出申报信息");
			// The suggested file name carries the current date as yyyyMMdd.
			fileDialog.setFileName("扣缴个人所得税报告表_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".xls");
			if (fileDialog.saveDialog(frame)) {
				// The worker gets this object and the method name dcProcess as a string, so
				// renaming that method must be matched here. fileDialog keeps the chosen path for
				// dcProcess to read.
				LoadingWorker worker = new LoadingWorker(frame, this, "dcProcess");
				worker.setProcessInfo("正在导出申报数据，请稍候...");
				worker.execute();
			}
		}
	}

	/** 将五张表的数据导出为所选的Excel文件(按标准模板) */
	public JCMessageBox dcProcess() {
		return dcExcel(fileDialog.getAbsolutePathName());
	}

	@SuppressWarnings("unchecked")
	public JCMessageBox dcExcel(String file) {
		String msg = ExcelReaderUtil.writeExcel(file, (List<GSmxjsVO>) frame.getGnTableFrame().getGnTable().getData(),
				(List<GSmxjsVO>) frame.getGwTableFrame().getGwTable().getData(), (List<JmfbmxVO>) frame.getJmsxTableFrame().getJmsxTable().getData(),
				(List<JmfbmxVO>) frame.getSsxdTableFrame().getSsxdTable().getData(), (List<JmfbmxVO>) frame.getSybxTableFrame().getSybxTable().getData());
		// writeExcel returns null on success; any other value is shown as the error text.
		if (msg == null) {
			return JCMessageBox.createInformationMessageBox(frame, "提示", "数据导出成功！");
		}
		return JCMessageBox.createErrorMessageBox(frame, "提示", msg);
	}

	public SbxxFrame getFrame() {
		return frame;
	}

	/**
	 * getGnTable and getGwTable both return this frame's single table, whatever its type.
	 */
	public JMPageTable getGnTable() {
		return table;
	}

	public JMPageTable getGwTable() {
		return table;
	}

	/**
	 * 主表单元格的显示：金额保留两位小数，计算标记非空且不为0的行标黄
	 */
	public static class SbmxRowRenderer implements TableCellRenderer {

		/**
		 * One label is reused for every cell, so each call sets both background and text.
		 */
		private JLabel label = new JLabel();

		private DecimalFormat df = new DecimalFormat("0.00");

		public SbmxRowRenderer(TableColumn tc) {
			label.setOpaque(true);
			label.setHorizontalAlignment(JLabel.CENTER);
			label.setFont(UIUtil.getDefaultFont());
			label.setBorder(new MatteBorder(0, 0, 1, 0, new Color(243, 243, 243)));
			tc.setCellRenderer(this);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Same colour rule as JmsxTableRenderer: selection first, then yellow for a non-blank
			// jsbj other than 0.
			GSmxjsVO vo = (GSmxjsVO) ((MyTableModel<?>) table.getModel()).getRowDataOnViewAt(row);
			if (isSelected) {
				label.setBackground(new Color(192, 226, 247));
			} else if (StringUtils.isNotBlank(vo.getJsbj()) && !"0".equals(vo.getJsbj())) {
				label.setBackground(Color.yellow);
			} else {
				label.setBackground(Color.WHITE);
			}
			// Doubles show two decimals, so 1234.5 becomes 1234.50; other values use toString.
			label.setText(value == null ? "" : value instanceof Double ? df.format(value) : value.toString());
			return label;
		}
	}
}
