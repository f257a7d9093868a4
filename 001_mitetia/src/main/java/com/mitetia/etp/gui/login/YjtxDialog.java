/*
 * Shows the current user's warning text in a non-modal dialog, wrapped as HTML in a block 320
 * pixels wide, with a close button that disposes it.
 */
package com.mitetia.etp.gui.login;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;

import craky.componentc.JCButton;
import craky.componentc.JCDialog;
import craky.componentc.JCLabel;

/**
 * 预警提醒：显示当前用户的预警信息(CurrentUser.getWarnmessage)
 */
public class YjtxDialog extends JCDialog {

	private static final long serialVersionUID = 1L;

	public YjtxDialog(Window owner) {
		// Being modeless, the dialog lets the constructor return right after it is shown, and the
		// owner window stays usable.
		super(owner, "预警提醒", ModalityType.MODELESS);
		// The html wrapper makes the label render its text as HTML, and the div width makes long
		// warnings wrap instead of widening the dialog.
		JCLabel label = new JCLabel("<html><div style='width:320px'>" + CurrentUser.getWarnmessage() + "</div></html>");
		label.setBorder(BorderFactory.createEmptyBorder(16, 16, 8, 16));
		JCButton close = new JCButton("关闭");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.setOpaque(false);
		buttons.add(close);
		getContentPane().add(label, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}
}
