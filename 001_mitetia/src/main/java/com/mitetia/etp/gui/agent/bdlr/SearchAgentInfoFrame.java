/*
 * Shows a modal dialog listing the authorisations this unit has granted to agents, filtered by
 * status, using business type 31 records from the server. The public constructor calls the
 * protected one, which lays out a status combo box, a query button and a read-only table, then
 * runs query() once before the window is shown. Each query clears the table and sends the
 * registration number and status code through the DlxxQueryUtil singleton. Every returned item
 * node becomes one row, and a failed call shows an error box instead.
 */
package com.mitetia.etp.gui.agent.bdlr;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.gui.EtpApp;
import com.mitetia.etp.gui.agent.DlxxQueryUtil;

import craky.componentc.JCButton;
import craky.componentc.JCComboBox;
import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * 代理授权情况查询：本单位对代理人的授权，按状态查询局端记录
 */
public class SearchAgentInfoFrame extends JCDialog implements ActionListener {

	private static final long serialVersionUID = -3307218817380431548L;
	private final Logger logger = Logger.getLogger(SearchAgentInfoFrame.class);
	private static final String[] COLUMNS = { "代理用户编号", "代理人姓名", "身份证号码", "手机号码", "授权日期", "有效期至", "状态" };
	/**
	 * Must stay aligned index for index with COLUMNS: the child element named FIELDS[i] fills
	 * column i, and index 6 ("zt") is the status column that query() relabels.
	 */
	private static final String[] FIELDS = { "dlyhbh", "xm", "sfzhm", "sjhm", "sqrq", "yxqz", "zt" };
	/** 状态：全部、有效(1)、已撤销(0) */
	private JCComboBox<String> ztBox = new JCComboBox<String>(new String[] { "全部", "有效", "已撤销" });
	/**
	 * Returning false for every cell keeps the whole table read-only.
	 */
	protected DefaultTableModel model = new DefaultTableModel(COLUMNS, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	protected JTable table = new JTable(model);

	public SearchAgentInfoFrame() {
		// The window is shown only here, after the protected constructor and its first query have
		// finished, so callers of the protected constructor must make the dialog visible
		// themselves.
		this("代理授权情况查询");
		setVisible(true);
	}

	protected SearchAgentInfoFrame(String title) {
		super(EtpApp.etpApp.getMainFrame(), title, Dialog.ModalityType.DOCUMENT_MODAL);
		setIconImage(EtpUtil.getImage("etp_trayicon.png"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JCLabel("授权状态："));
		top.add(ztBox);
		JCButton cx = new JCButton("查询");
		cx.setActionCommand("CX");
		cx.addActionListener(this);
		top.add(cx);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		setPreferredSize(new Dimension(800, 500));
		pack();
		setLocationRelativeTo(getOwner());
		// The first query runs while the dialog is still hidden, so an error box from it can
		// appear before the table does.
		query();
	}

	public void actionPerformed(ActionEvent e) {
		if ("CX".equals(e.getActionCommand())) {
			query();
		}
	}

	/** 按所选状态查询授权记录，填入表格 */
	protected void query() {
		model.setRowCount(0);
		Map<String, String> map = new HashMap<String, String>();
		map.put("ywlx", "31");
		map.put("djxh", CurrentUser.get_DsdjXh());
		// The combo index picks the status code: index 0 (all) sends an empty zt, 1 sends "1" and
		// 2 sends "0", so this array must follow the combo item order.
		map.put("zt", new String[] { "", "1", "0" }[ztBox.getSelectedIndex()]);
		try {
			// On false the server's message is read from CurrentUser.getErrorMsg(), and the table
			// stays empty because it was cleared above.
			if (!DlxxQueryUtil.getInstance().queryDlsqxxData(map)) {
				JCMessageBox.createErrorMessageBox(this, "错误", CurrentUser.getErrorMsg()).open();
				return;
			}
			// The reply is read back from the same singleton that ran the request, and each item
			// under /tirippackage/returntype/body gives one row.
			for (Node node : DocumentHelper.parseText(DlxxQueryUtil.getInstance().getReturnXml())
					.selectNodes("/tirippackage/returntype/body/item")) {
				Object[] row = new Object[FIELDS.length];
				for (int i = 0; i < FIELDS.length; i++) {
					// dom4j's elementText gives null for a missing child, which leaves that cell
					// blank.
					row[i] = ((Element) node).elementText(FIELDS[i]);
				}
				// Any status other than "1", including a missing one, is shown as revoked: "0"
				// gives 已撤销, and so does null.
				row[6] = "1".equals(row[6]) ? "有效" : "已撤销";
				model.addRow(row);
			}
		} catch (Exception e) {
			// Catches XML parse errors as well as request failures, logs them and shows the
			// exception text as the box's detail.
			logger.error("代理授权情况查询失败：" + e);
			JCMessageBox box = JCMessageBox.createErrorMessageBox(this, "错误", "查询代理授权情况失败，请稍后重试！");
			box.setDetailMess(e + "");
			box.open();
		}
	}
}
