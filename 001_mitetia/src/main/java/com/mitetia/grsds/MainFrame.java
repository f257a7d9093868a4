/*
 * Builds the module's main window from the session values in GrsdsCurrentUser: a header line with
 * the taxpayer's identifier and name, and four buttons that each open a new declaration or query
 * window. It reads GrsdsCurrentUser while it is being constructed, so GrsdsAPP.open must fill
 * those values first.
 */
package com.mitetia.grsds;

import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.ui.sbxx.SbQzxxDialog;
import com.mitetia.grsds.ui.tdhyndsb.TdhySbQzxxDialog;
import com.mitetia.grsds.ui.tjcx.TjcxFrame;
import com.mitetia.grsds.ui.widget.EtpUtil;
import com.mitetia.grsds.ui.widget.JMButton;
import com.mitetia.grsds.ui.xsgzrsdsb.XsgSbQzxxDialog;

import craky.component.JImagePane;
import craky.componentc.JCFrame;
import craky.componentc.JCLabel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

/**
 * 个人所得税模块的主窗口：模块各界面沿用其图标与背景图；上方为纳税人，下方为各申报、查询界面的入口
 */
public class MainFrame extends JCFrame {

	private static final long serialVersionUID = 1L;

	public MainFrame() {
		// defaultString turns a missing name into an empty string rather than the text null.
		setTitle("个人所得税 - " + StringUtils.defaultString(GrsdsCurrentUser.getNsrmc()));
		setIconImage(EtpUtil.getImage("etp_trayicon.png"));
		setBackgroundImage(EtpUtil.getImage("background-normal.png"));
		setImageDisplayMode(JImagePane.SCALED);
		JCLabel nsrxx = new JCLabel("纳税人识别号：" + StringUtils.defaultString(GrsdsCurrentUser.getNsrsbh()) + "    纳税人名称："
				+ StringUtils.defaultString(GrsdsCurrentUser.getNsrmc()));
		// The empty border leaves 10 pixels above and below the header and 15 at each side.
		nsrxx.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
		getContentPane().add(nsrxx, BorderLayout.NORTH);
		// 各界面的入口按钮
		JPanel entries = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 15));
		entries.setOpaque(false);
		JMButton kjsb = new JMButton("扣缴个人所得税申报");
		kjsb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each click builds a new dialog, so no dialog instance is reused between clicks.
				new SbQzxxDialog().setVisible(true);
			}
		});
		entries.add(kjsb);
		JMButton tdhysb = new JMButton("特定行业年度申报");
		tdhysb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new TdhySbQzxxDialog().setVisible(true);
			}
		});
		entries.add(tdhysb);
		JMButton xsgsb = new JMButton("限售股转让所得扣缴申报");
		xsgsb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new XsgSbQzxxDialog().setVisible(true);
			}
		});
		entries.add(xsgsb);
		JMButton tjcx = new JMButton("统计查询");
		tjcx.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new TjcxFrame().setVisible(true);
			}
		});
		entries.add(tjcx);
		getContentPane().add(entries, BorderLayout.CENTER);
		// Closing disposes only this frame. The client window it was opened from stays open.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(800, 500);
		// The frame is centred on the client window stored by open. If none was stored, Swing
		// centres it on the screen.
		setLocationRelativeTo(GrsdsCurrentUser.getEtpWindow());
	}
}
