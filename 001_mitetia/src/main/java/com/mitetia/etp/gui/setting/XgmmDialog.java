/*
 * Changes the login password. The constructor shows a modal form, and actionPerformed checks that
 * the new password is non-empty and confirmed, then calls xgmm. Subclasses override xgmm, which
 * returns null on success or an error message to display. The default xgmm checks the old password
 * against CurrentUser, asks the tax bureau's XGMM web service to change it, and only then updates
 * the local database and CurrentUser.
 */
package com.mitetia.etp.gui.setting;

import com.mitetia.etax.bizcall.pub.PubWebServiceImpl;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.xtsz.model.Yhxx;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.gui.EtpApp;

import craky.componentc.JCButton;
import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.EmptyBorder;

import org.apache.axis2.AxisFault;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * 修改用户密码：在局端和本地数据库中修改当前用户的登录密码
 */
public class XgmmDialog extends JCDialog implements ActionListener {

	private static final long serialVersionUID = -5484196437263766718L;
	private JPasswordField jmmField = new JPasswordField(16);
	private JPasswordField xmmField = new JPasswordField(16);
	private JPasswordField qrmmField = new JPasswordField(16);
	private JCButton btnOk = new JCButton("确定");

	public XgmmDialog(EtpApp etpApp) {
		this(etpApp, "修改用户密码");
	}

	/**
	 * Protected so subclasses can reuse the form with their own title. It returns only after the
	 * dialog is disposed.
	 */
	protected XgmmDialog(EtpApp etpApp, String title) {
		super(etpApp.getMainFrame(), title, Dialog.ModalityType.DOCUMENT_MODAL);
		setIconImage(EtpUtil.getImage("etp_trayicon.png"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JPanel form = new JPanel(new GridLayout(0, 2, 6, 6));
		form.setOpaque(false);
		form.setBorder(new EmptyBorder(15, 15, 5, 15));
		form.add(new JCLabel("原密码："));
		form.add(jmmField);
		form.add(new JCLabel("新密码："));
		form.add(xmmField);
		form.add(new JCLabel("确认新密码："));
		form.add(qrmmField);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.setOpaque(false);
		JCButton btnCancel = new JCButton("取消");
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
		buttons.add(btnOk);
		buttons.add(btnCancel);
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter in any field acts as OK.
		getRootPane().setDefaultButton(btnOk);
		pack();
		setResizable(false);
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() != btnOk) {
			dispose();
			return;
		}
		String xmm = new String(xmmField.getPassword());
		// Checks run in order: first an empty new password, then a mismatch with the confirmation.
		// Each failure leaves the dialog open for another try.
		if (xmm.length() == 0) {
			JCMessageBox.createInformationMessageBox(this, "温馨提示", "新密码不能为空！").open();
		} else if (!xmm.equals(new String(qrmmField.getPassword()))) {
			JCMessageBox.createInformationMessageBox(this, "温馨提示", "两次输入的新密码不一致，请重新输入！").open();
		} else {
			String msg = xgmm(new String(jmmField.getPassword()), xmm);
			// Only success closes the dialog; an error message keeps the fields so the user can
			// correct them.
			if (msg == null) {
				JCMessageBox.createInformationMessageBox(this, "提示", "密码修改成功！").open();
				dispose();
			} else {
				JCMessageBox.createErrorMessageBox(this, "错误", msg).open();
			}
		}
	}

	/** 修改密码：成功时返回null，否则返回错误信息 */
	protected String xgmm(String jmm, String xmm) {
		// 账号登录方式(DLFS 0)的用户本地保存密码的MD5(同TystLogin的校验)，新密码也按此保存
		boolean md5 = "0".equals(CurrentUser.get_CAUser());
		// The typed old password is hashed the same way before comparison, so it matches the
		// stored form.
		if (!(md5 ? DigestUtils.md5Hex(jmm) : jmm).equals(CurrentUser.get_Password())) {
			return "原密码不正确！";
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("djxh", CurrentUser.get_DsdjXh());
		map.put("yhbh", CurrentUser.get_Yhbh());
		// The server receives both passwords as typed, not hashed.
		map.put("jmm", jmm);
		map.put("xmm", xmm);
		PubWebServiceImpl ws = new PubWebServiceImpl("yhxx", "XGMM");
		ws.setRequestXml(ws.getDefaultRequestXML(map));
		try {
			if (!ws.processRequest()) {
				// A rejected request returns the error message the call leaves on CurrentUser.
				return CurrentUser.getErrorMsg();
			}
		} catch (AxisFault e) {
			// Only AxisFault is turned into a message; other exceptions reach the caller.
			return "连接税务局服务器失败，请稍后重试！";
		}
		// Reached only after the server accepted the change, so a failure above leaves the local
		// password as it was.
		Yhxx yhxx = new Yhxx();
		yhxx.setDSDJ_XH(CurrentUser.get_DsdjXh());
		yhxx.setYHBH(CurrentUser.get_Yhbh());
		String yhmm = md5 ? DigestUtils.md5Hex(xmm) : xmm;
		yhxx.setYHMM(yhmm);
		SpringBeanManager.yhsqService.updateYhmm(yhxx);
		// Keeps the in-memory password in the same hashed or plain form as the database.
		CurrentUser.set_Password(yhmm);
		return null;
	}
}
