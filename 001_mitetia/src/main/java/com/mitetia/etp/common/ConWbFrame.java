/*
 * Opens a 1000x700 window, centred on the screen, holding an embedded native web browser that
 * loads the given url. Closing the window disposes only this frame.
 */
package com.mitetia.etp.common;

import chrriis.dj.nativeswing.NSOption;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import com.mitetia.etp.gui.EtpApp;

import craky.componentc.JCFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * 网报页面窗口：在内置浏览器中打开网上办税厅的页面
 */
public class ConWbFrame extends JCFrame {

	private static final long serialVersionUID = -2164517376880468930L;

	private JWebBrowser webBrowser;

	public ConWbFrame(EtpApp etpApp, String url, String title) {
		setTitle(title);
		setIconImage(EtpUtil.getImage("etp_trayicon.png"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		webBrowser = new JWebBrowser(new NSOption[0]);
		getContentPane().add(webBrowser, BorderLayout.CENTER);
		setPreferredSize(new Dimension(1000, 700));
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
		// Navigation starts only after the frame has been packed and shown.
		webBrowser.navigate(url);
	}
}
