/*
 * Adds an entry form and grant and revoke buttons beneath the authorisation list inherited from
 * SearchAgentInfoFrame, and routes their commands through actionPerformed. Both actions send a
 * request through DlxxQueryUtil with the current registration number and, on success, refresh the
 * list with query(). Other commands go to the parent.
 */
package com.mitetia.etp.gui.agent.bdlr;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.gui.agent.DlxxQueryUtil;

import craky.componentc.JCButton;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.componentc.JCTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.axis2.AxisFault;

/**
 * 代理授权：列出本单位对代理人的授权，新增授权、撤销所选授权
 */
public class AgentFrame extends SearchAgentInfoFrame {

	private static final long serialVersionUID = 6305016817010496652L;
	private JCTextField xmField = new JCTextField();
	private JCTextField sfzhmField = new JCTextField();
	private JCTextField sjhmField = new JCTextField();
	private JCTextField yxqzField = new JCTextField();

	public AgentFrame() {
		super("代理授权");
		// Zero rows with four columns puts two label-field pairs per row, so the four fields take
		// two rows.
		JPanel form = new JPanel(new GridLayout(0, 4, 6, 4));
		form.setBorder(new EmptyBorder(6, 6, 0, 6));
		String[] labels = { "代理人姓名：", "身份证号码：", "手机号码：", "有效期至(yyyy-MM-dd)：" };
		JCTextField[] fields = { xmField, sfzhmField, sjhmField, yxqzField };
		for (int i = 0; i < fields.length; i++) {
			form.add(new JCLabel(labels[i]));
			form.add(fields[i]);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		String[][] buts = { { "授权", "SQ" }, { "撤销授权", "CXSQ" } };
		for (String[] but : buts) {
			JCButton button = new JCButton(but[0]);
			button.setActionCommand(but[1]);
			// Buttons report to this frame, whose actionPerformed tells them apart by command.
			button.addActionListener(this);
			buttons.add(button);
		}
		JPanel south = new JPanel(new BorderLayout());
		south.add(form, BorderLayout.CENTER);
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(south, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("djxh", CurrentUser.get_DsdjXh());
		if ("SQ".equals(e.getActionCommand())) {
			map.put("ywlx", "32");
			map.put("nsrmc", CurrentUser.get_Nsrmc());
			// Values are trimmed but otherwise sent as typed.
			map.put("xm", xmField.getText().trim());
			map.put("sfzhm", sfzhmField.getText().trim());
			map.put("sjhm", sjhmField.getText().trim());
			map.put("yxqz", yxqzField.getText().trim());
			submit(map, "授权成功！");
		} else if ("CXSQ".equals(e.getActionCommand())) {
			int row = table.getSelectedRow();
			// With no row selected the table gives -1, so nothing is sent.
			if (row < 0) {
				JCMessageBox.createInformationMessageBox(this, "温馨提示", "请选择要撤销的授权！").open();
				return;
			}
			// Column 1 of the row is shown in the question and column 0 is sent as dlyhbh; any
			// answer but YES cancels.
			if (JCMessageBox.createQuestionMessageBox(this, "提示", "确定撤销对" + model.getValueAt(row, 1) + "的授权吗？").open() != JCMessageBox.YES) {
				return;
			}
			map.put("ywlx", "33");
			map.put("dlyhbh", (String) model.getValueAt(row, 0));
			submit(map, "已撤销授权！");
		} else {
			super.actionPerformed(e);
		}
	}

	private void submit(Map<String, String> map, String message) {
		try {
			// Success shows the message and re-runs query so the table reflects the change; a
			// false reply shows CurrentUser's error message instead.
			if (DlxxQueryUtil.getInstance().queryDlsqxxData(map)) {
				JCMessageBox.createInformationMessageBox(this, "提示", message).open();
				query();
			} else {
				JCMessageBox.createErrorMessageBox(this, "错误", CurrentUser.getErrorMsg()).open();
			}
		} catch (AxisFault ex) {
			JCMessageBox box = JCMessageBox.createErrorMessageBox(this, "错误", "连接税务局服务器失败，请稍后重试！");
			box.setDetailMess(ex + "");
			box.open();
		}
	}
}
