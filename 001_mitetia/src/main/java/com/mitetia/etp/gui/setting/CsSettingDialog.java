/*
 * Edits the system parameters listed in XTCS in a modal form. Each row's current value is loaded
 * through yhsqService.queryXtcs, and Save writes every field back with updateXtcs, confirms, then
 * closes. The whole dialog runs inside the constructor, which blocks in setVisible until a button
 * disposes it.
 */
package com.mitetia.etp.gui.setting;

import com.mitetia.etax.bizimpl.xtsz.model.XtcsVO;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.gui.EtpApp;

import craky.componentc.JCButton;
import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.componentc.JCTextField;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 系统参数设置：本地数据库中的系统参数002(更新间隔时间)、003(自动更新反馈信息)
 */
public class CsSettingDialog extends JCDialog implements ActionListener {

	private static final long serialVersionUID = 4154340946577302542L;
	/**
	 * Each row pairs a parameter code with its label. Row i drives label i and cszFields[i], so
	 * adding a row adds a form line with no other change.
	 */
	private static final String[][] XTCS = { { "002", "更新间隔时间：" }, { "003", "自动更新反馈信息：" } };
	private JCTextField[] cszFields = new JCTextField[XTCS.length];
	private JCButton btnOk = new JCButton("保存");

	public CsSettingDialog(EtpApp etpApp) {
		super(etpApp.getMainFrame(), "系统参数设置", Dialog.ModalityType.DOCUMENT_MODAL);
		setIconImage(EtpUtil.getImage("etp_trayicon.png"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Two columns, so the two XTCS rows give a 2x2 grid of label and field.
		JPanel form = new JPanel(new GridLayout(0, 2, 6, 6));
		form.setOpaque(false);
		form.setBorder(new EmptyBorder(15, 15, 5, 15));
		for (int i = 0; i < XTCS.length; i++) {
			cszFields[i] = new JCTextField();
			cszFields[i].setColumns(16);
			cszFields[i].setText(queryXtcs(XTCS[i][0]).getCsz());
			form.add(new JCLabel(XTCS[i][1]));
			form.add(cszFields[i]);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.setOpaque(false);
		JCButton btnCancel = new JCButton("取消");
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
		buttons.add(btnOk);
		buttons.add(btnCancel);
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setResizable(false);
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	private XtcsVO queryXtcs(String csbm) {
		XtcsVO cs = new XtcsVO();
		cs.setCsbm(csbm);
		// Query and update both set xybz to "1", so the dialog reads and writes the record for a
		// code under the same flag.
		cs.setXybz("1");
		return SpringBeanManager.yhsqService.queryXtcs(cs);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnOk) {
			for (int i = 0; i < XTCS.length; i++) {
				XtcsVO cs = new XtcsVO();
				cs.setCsbm(XTCS[i][0]);
				cs.setXybz("1");
				// Values are trimmed; an empty field is saved as an empty string.
				cs.setCsz(cszFields[i].getText().trim());
				SpringBeanManager.yhsqService.updateXtcs(cs);
			}
			JCMessageBox.createInformationMessageBox(this, "提示", "系统参数保存成功！").open();
		}
		// Reached for both buttons, so Cancel closes without writing anything.
		dispose();
	}
}
