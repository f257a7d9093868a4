/*
 * Builds a small fixed-size window that shows one filing's voucher number, total amount and
 * payment status, with pay and close buttons. A JKMgr created here handles both buttons and
 * updates the window through getJk and getZt after a payment.
 */
package com.mitetia.grsds.ui.jk;

import com.mitetia.grsds.GrsdsAPP;
import com.mitetia.grsds.db.model.Sbqkxxmx;
import com.mitetia.grsds.ui.widget.BackgroudImagePanle;
import com.mitetia.grsds.ui.widget.EmptyComponent;
import com.mitetia.grsds.ui.widget.EtpUtil;
import com.mitetia.grsds.util.NumberUtil;

import craky.componentc.JCButton;
import craky.componentc.JCFrame;
import craky.componentc.JCLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * 缴款界面：一次申报的应征凭证序号与应补(退)税额，缴清该凭证的税款
 */
public class JKFrame extends JCFrame {

	private static final long serialVersionUID = 1L;

	private JCButton jk;

	private JCLabel zt;

	public JKFrame(Sbqkxxmx sbqk) {
		this.setTitle("缴款");
		this.setSize(600, 260);
		this.setResizable(false);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// These calls read the main frame for position, icon and background, so the main frame
		// must exist before this window is built.
		this.setLocationRelativeTo(GrsdsAPP.grsdsAPP.getMainFrame());
		this.setIconImage(GrsdsAPP.grsdsAPP.getMainFrame().getIconImage());
		this.setBackgroundImage(GrsdsAPP.grsdsAPP.getMainFrame().getBackgroundImage());
		this.setImageDisplayMode(GrsdsAPP.grsdsAPP.getMainFrame().getImageDisplayMode());
		// The manager is created before the buttons because it is registered as their listener
		// below.
		JKMgr mgr = new JKMgr(this, sbqk);

		JPanel info = new JPanel(new GridLayout(3, 1));
		info.setBackground(Color.WHITE);
		info.setBorder(new EmptyBorder(10, 30, 10, 30));
		info.add(new JCLabel("应征凭证序号：" + sbqk.getYzpzxh()));
		info.add(new JCLabel("应补(退)税额合计：" + NumberUtil.doubleToStr(NumberUtil.strToDouble(sbqk.getYbtsehj())) + " 元"));
		zt = new JCLabel("缴款状态：未缴款");
		info.add(zt);
		this.getContentPane().add(info, BorderLayout.CENTER);

		EmptyComponent south = new BackgroudImagePanle(EtpUtil.getImage("backbar.png"));
		south.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));
		south.setBorder(new MatteBorder(1, 0, 0, 0, Color.gray));
		jk = new JCButton("缴款");
		// Swing ignores a second click within 1000 ms, which keeps a double click from sending two
		// payment requests.
		jk.setMultiClickThreshhold(1000);
		// 应补税额为0或退税时无需缴款
		jk.setEnabled(NumberUtil.strToDouble(sbqk.getYbtsehj()) > 0);
		JCButton gb = new JCButton("关闭");
		// Both buttons share the JKMgr listener; the action commands set below tell them apart.
		for (JCButton button : new JCButton[] { jk, gb }) {
			button.setFont(EtpUtil.getEtpfont("微软雅黑", Font.PLAIN, 14));
			button.setPreferredSize(new Dimension(95, 30));
			button.addActionListener(mgr);
			south.add(button);
		}
		jk.setIcon(EtpUtil.getIcon("blue/066.png"));
		// "JK" and "GB" must match the strings tested in JKMgr.actionPerformed, or a click does
		// nothing.
		jk.setActionCommand("JK");
		gb.setIcon(EtpUtil.getIcon("blue/067.png"));
		gb.setActionCommand("GB");
		this.getContentPane().add(south, BorderLayout.SOUTH);
	}

	/**
	 * JKMgr disables this button once payment is confirmed.
	 */
	public JCButton getJk() {
		return jk;
	}

	/**
	 * JKMgr rewrites this label with dzsphm after payment.
	 */
	public JCLabel getZt() {
		return zt;
	}
}
