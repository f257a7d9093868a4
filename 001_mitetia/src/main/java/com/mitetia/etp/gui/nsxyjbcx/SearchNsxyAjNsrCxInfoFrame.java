/*
 * Runs the public query of A-level taxpayers in a modal dialog. The constructor fills the year
 * list from the server date and shows the window without querying. Pressing the query button
 * clears the table, sends year, taxpayer number and name as an nsxy/AJNSR request and adds one row
 * per returned item. A rejected reply shows the server's error text, an empty result shows a
 * notice, and exceptions are logged and shown with details.
 */
package com.mitetia.etp.gui.nsxyjbcx;

import com.mitetia.etax.bizcall.pub.PubWebServiceImpl;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.gui.EtpApp;

import craky.componentc.JCButton;
import craky.componentc.JCComboBox;
import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.componentc.JCTextField;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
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
 * A级纳税人查询(公众查询)：按评价年度及纳税人识别号、名称查询局端公布的A级纳税人
 */
public class SearchNsxyAjNsrCxInfoFrame extends JCDialog implements ActionListener {

	private static final long serialVersionUID = 2190871513416395137L;
	private final Logger logger = Logger.getLogger(SearchNsxyAjNsrCxInfoFrame.class);
	/**
	 * The order must match the five column headers of the model below, since FIELDS[i] fills
	 * column i.
	 */
	private static final String[] FIELDS = { "pdnd", "nsrsbh", "nsrmc", "pddj", "zgswjg" };
	private JCComboBox<String> ndBox;
	private JCTextField nsrsbhField = new JCTextField();
	private JCTextField nsrmcField = new JCTextField();
	private DefaultTableModel model = new DefaultTableModel(new String[] { "评价年度", "纳税人识别号", "纳税人名称", "纳税信用级别", "主管税务机关" }, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	public SearchNsxyAjNsrCxInfoFrame() {
		super(EtpApp.etpApp.getMainFrame(), "A级纳税人查询", Dialog.ModalityType.DOCUMENT_MODAL);
		setIconImage(EtpUtil.getImage("etp_trayicon.png"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// 评价年度：服务器日期的上一年度至2015年
		int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(CurrentUser.get_ServerDate())) - 1;
		String[] nds = new String[Math.max(year - 2014, 0)];
		for (int i = 0; i < nds.length; i++) {
			nds[i] = String.valueOf(year - i);
		}
		ndBox = new JCComboBox<String>(nds);
		nsrsbhField.setColumns(14);
		nsrmcField.setColumns(14);
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JCLabel("评价年度："));
		top.add(ndBox);
		top.add(new JCLabel("纳税人识别号："));
		top.add(nsrsbhField);
		top.add(new JCLabel("纳税人名称："));
		top.add(nsrmcField);
		JCButton cx = new JCButton("查询");
		cx.setActionCommand("QKCX");
		cx.addActionListener(this);
		top.add(cx);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
		setPreferredSize(new Dimension(800, 500));
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		if ("QKCX".equals(e.getActionCommand())) {
			model.setRowCount(0);
			Map<String, String> map = new HashMap<String, String>();
			// With an empty year list the selected item is null, so pdnd is put as null.
			map.put("pdnd", (String) ndBox.getSelectedItem());
			map.put("nsrsbh", nsrsbhField.getText().trim());
			map.put("nsrmc", nsrmcField.getText().trim());
			PubWebServiceImpl ws = new PubWebServiceImpl("nsxy", "AJNSR");
			ws.setRequestXml(ws.getDefaultRequestXML(map));
			try {
				// A false reply shows the server's message from CurrentUser.getErrorMsg(), and the
				// table stays cleared.
				if (!ws.processRequest()) {
					JCMessageBox.createErrorMessageBox(this, "温馨提示", CurrentUser.getErrorMsg()).open();
					return;
				}
				List<Node> items = DocumentHelper.parseText(ws.getResult()).selectNodes("/tirippackage/returntype/body/item");
				for (Node node : items) {
					Object[] row = new Object[FIELDS.length];
					for (int i = 0; i < FIELDS.length; i++) {
						// A missing child element gives null and leaves that cell blank.
						row[i] = ((Element) node).elementText(FIELDS[i]);
					}
					model.addRow(row);
				}
				// The notice comes after the loop and only when no item was returned, so any
				// non-empty result shows no box.
				if (items.isEmpty()) {
					JCMessageBox.createInformationMessageBox(this, "温馨提示", "查询不到相关数据！").open();
				}
			} catch (Exception ex) {
				logger.error("A级纳税人查询失败：" + ex);
				JCMessageBox box = JCMessageBox.createErrorMessageBox(this, "温馨提示", "业务处理失败，请稍后重试！");
				box.setDetailMess(ex + "");
				box.open();
			}
		}
	}
}
