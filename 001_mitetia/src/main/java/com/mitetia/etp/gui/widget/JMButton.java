/*
 * JButton with all four margins set to zero, so its text fills the button.
 */
package com.mitetia.etp.gui.widget;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * 文字按钮(窄边距，文字占满按钮)
 */
public class JMButton extends JButton {

	private static final long serialVersionUID = 1L;

	public JMButton(String text) {
		super(text);
		setMargin(new Insets(0, 0, 0, 0));
	}
}
