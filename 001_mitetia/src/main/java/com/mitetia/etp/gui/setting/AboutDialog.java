/*
 * A document-modal About dialog that shows the client name and the program and resource versions
 * from the update configuration, with an OK button that closes it. The constructor builds and
 * shows the dialog itself, so creating an instance is all a caller needs to do.
 */
package com.mitetia.etp.gui.setting;

import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.gui.EtpApp;

import craky.componentc.JCButton;
import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.util.Config;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 关于：显示客户端的程序版本与资源版本(dzbsql_update.properties)
 */
public class AboutDialog extends JCDialog implements ActionListener {

	private static final long serialVersionUID = -4707018530208117925L;

	public AboutDialog(EtpApp etpApp) {
		super(etpApp.getMainFrame(), "关于", Dialog.ModalityType.DOCUMENT_MODAL);
		setIconImage(EtpUtil.getImage("etp_trayicon.png"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		Config updateconfig = EtpApp.getUpdateconfig();
		// A missing App_version or Resource_version key shows as empty text; the label uses HTML
		// for bold text and line breaks.
		JCLabel info = new JCLabel("<html><b>网上办税服务厅客户端</b><br/><br/>程序版本：" + updateconfig.getProperty("App_version", "")
				+ "<br/>资源版本：" + updateconfig.getProperty("Resource_version", "") + "</html>");
		info.setIcon(EtpUtil.getIcon("etp_trayicon.png"));
		info.setIconTextGap(15);
		info.setBorder(new EmptyBorder(20, 20, 10, 40));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.setOpaque(false);
		JCButton btnOk = new JCButton("确定");
		btnOk.addActionListener(this);
		buttons.add(btnOk);
		getContentPane().add(info, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// OK is the default button, so pressing Enter also closes the dialog.
		getRootPane().setDefaultButton(btnOk);
		pack();
		setResizable(false);
		setLocationRelativeTo(getOwner());
		// Because the dialog is document-modal, setVisible blocks the constructor until the dialog
		// is closed.
		setVisible(true);
	}

	/**
	 * Only the OK button registers this listener, and any action closes the dialog.
	 */
	public void actionPerformed(ActionEvent e) {
		dispose();
	}
}
