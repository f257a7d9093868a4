/*
 * Text button that passes its label to the shared JMButton and adds nothing else.
 */
package com.mitetia.grsds.ui.widget;

/**
 * 个税模块的文字按钮，即客户端的JMButton
 */
public class JMButton extends com.mitetia.etp.gui.widget.JMButton {

	private static final long serialVersionUID = 1L;

	public JMButton(String text) {
		super(text);
	}
}
