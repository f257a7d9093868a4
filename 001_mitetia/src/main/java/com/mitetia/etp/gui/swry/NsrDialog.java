/*
 * Modeless dialog with no owner in which a tax officer types a taxpayer registration number, and
 * the constructor shows it at once. Pressing Enter in the field and clicking OK both run
 * actionPerformed. On blank input it warns; otherwise it closes the dialog and hands the trimmed
 * number to SwryLogin.xzNsr.
 */
package com.mitetia.etp.gui.swry;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import craky.componentc.JCButton;
import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.componentc.JCTextField;

/**
 * 税务人员选择纳税人：输入纳税人登记序号，以其启动
 */
public class NsrDialog extends JCDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	private SwryLogin swryLogin;

	private JCTextField djxh = new JCTextField();

	public NsrDialog(SwryLogin swryLogin) {
		super(null, "选择纳税人", ModalityType.MODELESS);
		this.swryLogin = swryLogin;
		djxh.setColumns(20);
		JCButton qd = new JCButton("确定");
		qd.addActionListener(this);
		djxh.addActionListener(this);
		getContentPane().setLayout(new FlowLayout());
		getContentPane().add(new JCLabel("纳税人登记序号："));
		getContentPane().add(djxh);
		getContentPane().add(qd);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		if (djxh.getText().trim().length() == 0) {
			JCMessageBox.createWarningMessageBox(this, "提示", "纳税人登记序号不能为空，请输入！", JCMessageBox.OK).open();
			return;
		}
		// The dialog is disposed before xzNsr runs, so it is already gone when the loading display
		// starts.
		dispose();
		swryLogin.xzNsr(djxh.getText().trim());
	}
}
