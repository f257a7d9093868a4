/*
 * Startup window with a banner over three cards. capane shows progress text set through getLabel,
 * errorpane shows an error with retry and help buttons, and startpane offers account login.
 * Callers switch cards with setLocalPane and get a fresh retry button from getCxBut. Closing the
 * window calls etpApp.exit.
 */
package com.mitetia.etp.gui.setting;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.mitetia.etp.gui.EtpApp;

import craky.componentc.JCButton;
import craky.componentc.JCDialog;
import craky.componentc.JCLabel;

/**
 * 启动界面：capane显示启动进度，errorpane显示出错原因与重试、网络设置、一键修复、技术支持，
 * startpane是未检测到智能办税终端时账号登录的入口；关闭即退出程序
 */
public class SpalshDialog extends JCDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	private EtpApp etpApp;

	private CardLayout cards = new CardLayout();
	private JPanel cardPane = new JPanel(cards);
	private JCLabel label = new JCLabel();
	private JCLabel errorLabel = new JCLabel();
	private JPanel errorButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	private JCButton cxBut = new JCButton("重试");
	private JCButton wlszBut = new JCButton("网络设置");
	private JCButton yjxfBut = new JCButton("一键修复");
	private JCButton jszcBut = new JCButton("技术支持");
	private JCButton zhdlBut = new JCButton("账号登录");

	public SpalshDialog(final EtpApp etpApp) {
		super(null, "电子办税服务厅", ModalityType.MODELESS);
		this.etpApp = etpApp;
		// Closing does not dispose the dialog; the window listener ends the application instead.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				etpApp.exit();
			}
		});
		label.setHorizontalAlignment(SwingConstants.CENTER);
		// Added first, so CardLayout shows the progress card until setLocalPane changes it.
		cardPane.add(label, "capane");
		// The retry button gets no listener here; its handler comes from whoever calls getCxBut.
		errorButtons.add(cxBut);
		for (JCButton button : new JCButton[] { wlszBut, yjxfBut, jszcBut }) {
			button.addActionListener(this);
			errorButtons.add(button);
		}
		cardPane.add(createPane(errorLabel, errorButtons), "errorpane");
		JPanel startButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		zhdlBut.addActionListener(this);
		startButtons.add(zhdlBut);
		cardPane.add(createPane(new JCLabel("<html>未检测到智能办税终端。<br/><br/>使用智能办税终端登录，请插入后重新打开电子办税服务厅；"
				+ "使用账号和密码登录，请点击【账号登录】。</html>"), startButtons), "startpane");
		getContentPane().add(new JCLabel(new ImageIcon(etpApp.getBannerImg())), BorderLayout.NORTH);
		getContentPane().add(cardPane, BorderLayout.CENTER);
		setSize(520, 340);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * Pads the text, aligns it to the top and puts the button row below it.
	 */
	private JPanel createPane(JCLabel text, JPanel buttons) {
		JPanel pane = new JPanel(new BorderLayout());
		text.setBorder(BorderFactory.createEmptyBorder(12, 16, 0, 16));
		text.setVerticalAlignment(SwingConstants.TOP);
		pane.add(text, BorderLayout.CENTER);
		pane.add(buttons, BorderLayout.SOUTH);
		return pane;
	}

	public JCLabel getLabel() {
		return label;
	}

	/** 显示出错原因，返回一个新的重试按钮(调用者为其加上重试的处理) */
	public JCButton getCxBut(String errorHtml) {
		// The 400px div makes long error text wrap inside the 520-pixel-wide window.
		errorLabel.setText("<html><div style='width:400px'>" + errorHtml + "</div></html>");
		// Replacing the button drops every listener an earlier caller added, so repeated errors do
		// not stack retry handlers. Index 0 keeps it first in the row.
		errorButtons.remove(cxBut);
		cxBut = new JCButton("重试");
		errorButtons.add(cxBut, 0);
		return cxBut;
	}

	/** 切换到capane、errorpane或startpane */
	public void setLocalPane(String name) {
		cards.show(cardPane, name);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == wlszBut) {
			new WlszSettingDialog(this);
		} else if (e.getSource() == yjxfBut) {
			new EtpZxkf(this, 1);
		} else if (e.getSource() == jszcBut) {
			new EtpZxkf(this);
		} else {
			etpApp.loginTyst();
		}
	}
}
