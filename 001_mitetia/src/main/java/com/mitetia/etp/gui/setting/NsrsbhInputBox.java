/*
 * Asks for a taxpayer identification number and passes it to an EtpZxkf before starting that
 * object's ggjszcProcess. The constructor only builds the form; open packs, centres and shows it
 * modally, and actionPerformed handles both buttons.
 */
package com.mitetia.etp.gui.setting;

import craky.componentc.JCButton;
import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.componentc.JCTextField;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 输入纳税人识别号后启动公众技术支持
 */
public class NsrsbhInputBox extends JCDialog implements ActionListener {

	private static final long serialVersionUID = -1187345019546137710L;
	/**
	 * Receives the entered number and runs the follow-up process; supplied by the caller.
	 */
	private EtpZxkf etpZxkf;
	private JCTextField nsrsbhField = new JCTextField();
	private JCButton btnOk = new JCButton("确定");

	public NsrsbhInputBox(Window window, String title, EtpZxkf etpZxkf) {
		super(window, title, Dialog.ModalityType.DOCUMENT_MODAL);
		this.etpZxkf = etpZxkf;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		nsrsbhField.setColumns(20);
		JPanel input = new JPanel(new FlowLayout(FlowLayout.LEFT));
		input.setOpaque(false);
		input.setBorder(new EmptyBorder(10, 10, 0, 10));
		input.add(new JCLabel("请输入纳税人识别号："));
		input.add(nsrsbhField);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.setOpaque(false);
		JCButton btnCancel = new JCButton("取消");
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
		buttons.add(btnOk);
		buttons.add(btnCancel);
		getContentPane().add(input, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter in the field acts as OK.
		getRootPane().setDefaultButton(btnOk);
	}

	public void open() {
		pack();
		setResizable(false);
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnOk) {
			String nsrsbh = nsrsbhField.getText().trim();
			// An entry that is empty after trimming shows a prompt and keeps the dialog open.
			if (nsrsbh.length() == 0) {
				JCMessageBox.createInformationMessageBox(this, "温馨提示", "请输入纳税人识别号！").open();
				return;
			}
			// The number is set on etpZxkf before ggjszcProcess runs, and this dialog is disposed
			// before that call.
			etpZxkf.setNsrsbh(nsrsbh);
			dispose();
			etpZxkf.ggjszcProcess();
		} else {
			// Cancel only closes; nothing is passed on.
			dispose();
		}
	}
}
