/*
 * Modal network settings. The radio choice decides whether OK sets or clears the JVM's http proxy
 * properties, or tests a 3G dial-up through NetCApkiHelper. Proxy changes are system properties,
 * so they last only for the running JVM.
 */
package com.mitetia.etp.gui.setting;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import com.mitetia.etax.bizcall.pub.netca.CryptoForJava.NetCApkiHelper;

import craky.componentc.JCButton;
import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.componentc.JCRadioButton;
import craky.componentc.JCTextField;

/**
 * 网络设置：选择直接连接、代理服务器(本次运行有效)或经智能办税终端3G拨号上网
 */
public class WlszSettingDialog extends JCDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JCRadioButton zjlj = new JCRadioButton("直接连接");
	private JCRadioButton dlfwq = new JCRadioButton("使用代理服务器");
	private JCRadioButton bhsw = new JCRadioButton("3G拨号上网");
	private JCTextField dz = new JCTextField();
	private JCTextField dk = new JCTextField();
	private JCTextField yhm = new JCTextField();
	private JPasswordField mm = new JPasswordField();
	private JCButton qd = new JCButton("确定");

	public WlszSettingDialog(Window owner) {
		super(owner, "网络设置", ModalityType.APPLICATION_MODAL);
		ButtonGroup group = new ButtonGroup();
		group.add(zjlj);
		group.add(dlfwq);
		group.add(bhsw);
		// The fields start from the current proxy properties. A non-empty host selects the proxy
		// option; otherwise direct connection is selected.
		dz.setText(System.getProperty("http.proxyHost"));
		dk.setText(System.getProperty("http.proxyPort"));
		(dz.getText().length() > 0 ? dlfwq : zjlj).setSelected(true);
		JPanel pane = new JPanel(new GridLayout(0, 2, 8, 6));
		pane.setOpaque(false);
		pane.setBorder(BorderFactory.createEmptyBorder(12, 16, 12, 16));
		// Filled row by row into two columns. Strings become labels and "" leaves an empty cell,
		// so the 16 entries form eight rows with OK at the bottom right.
		Object[] items = { zjlj, "", dlfwq, "", "代理地址：", dz, "代理端口：", dk, bhsw, "", "用户名：", yhm, "密码：", mm, "", qd };
		for (Object item : items) {
			pane.add(item instanceof String ? new JCLabel((String) item) : (Component) item);
		}
		getContentPane().add(pane);
		qd.addActionListener(this);
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		// The 3G test reports its result in a message box and leaves the dialog open.
		if (bhsw.isSelected()) {
			// 连接模式1：经终端的3G模块拨号
			JCMessageBox.createInformationMessageBox(this, "3G拨号上网", NetCApkiHelper.testConnect(1, yhm.getText(), new String(mm.getPassword()))).open();
			return;
		}
		if (dlfwq.isSelected()) {
			// Only the http scheme is set; host and port are trimmed but not checked.
			System.setProperty("http.proxyHost", dz.getText().trim());
			System.setProperty("http.proxyPort", dk.getText().trim());
		} else {
			// Direct connection removes both properties.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		dispose();
	}
}
