/*
 * Asks for an agent user number in an application-modal dialog; the constructor builds and shows
 * it and blocks until it closes, after which getXgdata() holds the result.
 */
package com.mitetia.etp.gui.agent.dlr;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.mitetia.etp.gui.agent.vo.AgentClientVo;

import craky.componentc.JCButton;
import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.componentc.JCTextField;

/**
 * 代理人登录：输入代理用户编号，登录时以该编号的用户进入
 */
public class DlrDialog extends JCDialog {

	private static final long serialVersionUID = 1L;

	private AgentClientVo xgdata = new AgentClientVo();

	public DlrDialog(Window owner) {
		super(owner, "代理人登录", ModalityType.APPLICATION_MODAL);
		final JCTextField dlyhbh = new JCTextField();
		dlyhbh.setColumns(16);
		JCButton qd = new JCButton("确定");
		qd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The text is trimmed before storing; if the window is closed without pressing the
				// button, the number keeps the value object's initial empty string.
				xgdata.setDlyhbh(dlyhbh.getText().trim());
				dispose();
			}
		});
		getContentPane().setLayout(new FlowLayout());
		getContentPane().add(new JCLabel("代理用户编号："));
		getContentPane().add(dlyhbh);
		getContentPane().add(qd);
		pack();
		setLocationRelativeTo(owner);
		// On a modal dialog setVisible blocks, so the constructor returns only after the dialog
		// has been closed.
		setVisible(true);
	}

	public AgentClientVo getXgdata() {
		return xgdata;
	}
}
