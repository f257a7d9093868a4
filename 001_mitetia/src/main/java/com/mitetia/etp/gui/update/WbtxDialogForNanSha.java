/*
 * Modeless, read-only dialog owned by the main frame that lists reminder messages in one
 * scrollable text area. Each message appears as its bt title in brackets followed by its nr
 * content. The constructor builds, sizes and shows the dialog, and both the button and the window
 * close box dispose it.
 */
package com.mitetia.etp.gui.update;

import com.mitetia.etp.gui.EtpApp;

import craky.componentc.JCButton;
import craky.componentc.JCDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 网报提醒(南沙)：列出局端下发给本纳税人的提醒消息(标题bt、内容nr)
 */
public class WbtxDialogForNanSha extends JCDialog {

	private static final long serialVersionUID = 1L;

	public WbtxDialogForNanSha(EtpApp etpApp, List<Map<String, String>> datas) {
		super(etpApp.getMainFrame(), "温馨提醒", Dialog.ModalityType.MODELESS);
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> data : datas) {
			// A missing bt or nr key appends the text null. Every entry ends with a blank line
			// that separates it from the next.
			sb.append("【").append(data.get("bt")).append("】\n").append(data.get("nr")).append("\n\n");
		}
		// trim removes the trailing blank line after the last message, and an empty list gives an
		// empty area. Twelve rows by forty columns set the area's preferred size before pack.
		JTextArea text = new JTextArea(sb.toString().trim(), 12, 40);
		text.setEditable(false);
		text.setLineWrap(true);
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.setOpaque(false);
		JCButton gb = new JCButton("关闭");
		gb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPane.add(gb);
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}
}
