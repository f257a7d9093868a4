/*
 * Undecorated dialog over an owner window that shows one line of text, by default a please-wait
 * message. start disables the owner and shows the dialog centred on it. end re-enables the owner
 * and disposes the dialog, so each start needs a matching end.
 */
package com.mitetia.etp.gui.widget;

import java.awt.Window;

import javax.swing.BorderFactory;

import craky.componentc.JCDialog;
import craky.componentc.JCLabel;

/**
 * 处理中提示：在父窗口上显示一行提示文字，处理期间父窗口不可操作
 */
public class Loading extends JCDialog {

	private static final long serialVersionUID = 1L;

	private Window owner;

	private JCLabel label = new JCLabel("正在处理，请稍候...");

	public Loading(Window owner) {
		super(owner);
		this.owner = owner;
		setUndecorated(true);
		label.setBorder(BorderFactory.createEmptyBorder(20, 30, 20, 30));
		getContentPane().add(label);
	}

	public JCLabel getLabel() {
		return label;
	}

	public void start() {
		owner.setEnabled(false);
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	public void end() {
		owner.setEnabled(true);
		dispose();
	}
}
