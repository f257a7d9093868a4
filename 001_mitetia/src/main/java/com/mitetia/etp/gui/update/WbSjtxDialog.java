/*
 * Modeless reminder owned by the main frame and shown by its constructor. It tells a taxpayer who
 * logged in with account and password that some functions need the CA terminal. Both buttons share
 * one listener. The button with action command BL opens the CA application through
 * EtpUtil.WbConnect with zssq and then closes the dialog; the other button only closes it.
 */
package com.mitetia.etp.gui.update;

import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.gui.EtpApp;

import craky.componentc.JCButton;
import craky.componentc.JCDialog;
import craky.componentc.JCLabel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 网报升级提醒：提示账号登录的纳税人办理智能办税终端(CA)，“立即办理”打开CA申请
 */
public class WbSjtxDialog extends JCDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	public WbSjtxDialog(EtpApp etpApp) {
		super(etpApp.getMainFrame(), "温馨提醒", Dialog.ModalityType.MODELESS);
		JCLabel lb = new JCLabel("<html>尊敬的纳税人：<br>您当前以账号密码方式登录，部分功能需依托智能办税终端(CA)才能使用。"
				+ "<br>办理后可使用全部功能，建议尽快办理。</html>");
		lb.setBorder(new EmptyBorder(12, 12, 12, 12));
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.setOpaque(false);
		JCButton bl = new JCButton("立即办理");
		bl.setActionCommand("BL");
		bl.addActionListener(this);
		buttonPane.add(bl);
		JCButton gb = new JCButton("关闭");
		gb.addActionListener(this);
		buttonPane.add(gb);
		getContentPane().add(lb, BorderLayout.CENTER);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		// The close button has no action command set, so its command is its label text and never
		// equals BL.
		if ("BL".equals(e.getActionCommand())) {
			EtpUtil.WbConnect("zssq");
		}
		dispose();
	}
}
