/*
 * Opens a URL in a modal embedded browser and watches each navigation. When a new location has a
 * query string containing sfzhm=, it URL-decodes every key=value pair as UTF-8 into the shared map
 * from EtpConst.getBdlrsmzxx(). It then hides the dialog, calls the main menu's bcsmzxx() and
 * disposes the window. The static dialog field points at the most recently created instance.
 */
package com.mitetia.etp.gui.login;

import chrriis.dj.nativeswing.NSOption;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserAdapter;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserNavigationEvent;

import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.gui.EtpMenu;

import craky.componentc.JCDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Map;

/**
 * 内置浏览器对话框。实名制验证页面提交被代理人的身份证号码、姓名、手机号码(sfzhm、xm、sjhm)后，
 * 把它们存入被代理人实名制信息并由主菜单保存
 */
public class WebBrowserDialog extends JCDialog {

	private static final long serialVersionUID = 5288760216873493571L;

	/** 当前打开的对话框，保存实名制信息的提示以它为父窗口 */
	public static Window dialog;

	public WebBrowserDialog(Window owner, String title, String url, int width, int height) {
		super(owner, title, Dialog.ModalityType.DOCUMENT_MODAL);
		dialog = this;
		setIconImage(EtpUtil.getImage("etp_trayicon.png"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JWebBrowser webBrowser = new JWebBrowser(new NSOption[0]);
		webBrowser.setBarsVisible(false);
		webBrowser.addWebBrowserListener(new WebBrowserAdapter() {
			@Override
			public void locationChanged(WebBrowserNavigationEvent e) {
				// The raw query keeps percent escapes, so an encoded & or = inside a value cannot
				// split pairs before decoding.
				String query = URI.create(e.getNewResourceLocation()).getRawQuery();
				if (query != null && query.contains("sfzhm=")) {
					Map<String, Object> smzxx = EtpConst.getBdlrsmzxx();
					for (String pair : query.split("&")) {
						// A limit of 2 keeps a value containing '=' whole, so "xm=a=b" stores key
						// xm with value "a=b"; a pair with no '=' stores an empty string.
						String[] kv = pair.split("=", 2);
						try {
							smzxx.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
						} catch (UnsupportedEncodingException ex) {
							// Java platforms always support UTF-8, so this exception is not
							// expected here.
							throw new IllegalStateException(ex);
						}
					}
					// The dialog is hidden before bcsmzxx() runs and disposed only afterwards, so
					// the static dialog field still names a live window while the information is
					// saved.
					setVisible(false);
					EtpMenu.etpMenu.bcsmzxx();
					dispose();
				}
			}
		});
		getContentPane().add(webBrowser, BorderLayout.CENTER);
		setSize(width, height);
		setLocationRelativeTo(owner);
		webBrowser.navigate(url);
		// On a modal dialog this call blocks until the window is closed, either by the user or by
		// the listener above.
		setVisible(true);
	}
}
