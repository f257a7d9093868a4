/*
 * Shows a modal dialog holding a message, an embedded browser opened at the given url, and a close
 * button. The constructor only builds the dialog and starts loading the page. open makes it
 * visible, which blocks the caller until the close button or the window button disposes it.
 */
package com.mitetia.etp.gui.setting;

import chrriis.dj.nativeswing.NSOption;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import com.mitetia.etp.gui.MainFrame;

import craky.componentc.JCButton;
import craky.componentc.JCDialog;
import craky.componentc.JCLabel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 联系人信息确认提醒：提示纳税人核对办税联系人信息，并在内置浏览器中打开确认页面
 * (map为局端返回的更新标志，调用方据此决定是否提醒)
 */
public class LxrxxTxBox extends JCDialog {

	private static final long serialVersionUID = 1L;

	public LxrxxTxBox(MainFrame mainFrame, String title, String url, Map<String, String> map) {
		super(mainFrame, title, Dialog.ModalityType.DOCUMENT_MODAL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JCLabel lb = new JCLabel("您的办税联系人信息需要确认，请核对后在下方页面中确认或更新。");
		lb.setBorder(new EmptyBorder(8, 10, 8, 10));
		// No native options are passed. The toolbar and status bars are hidden so only the page
		// shows.
		JWebBrowser webBrowser = new JWebBrowser(new NSOption[0]);
		webBrowser.setBarsVisible(false);
		// The browser's preferred size of 640x420 sets most of the size that pack computes.
		webBrowser.setPreferredSize(new Dimension(640, 420));
		webBrowser.navigate(url);
		JCButton close = new JCButton("关闭");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.setOpaque(false);
		buttonPane.add(close);
		getContentPane().add(lb, BorderLayout.NORTH);
		getContentPane().add(webBrowser, BorderLayout.CENTER);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		pack();
		// Centred on the main frame.
		setLocationRelativeTo(mainFrame);
	}

	public void open() {
		setVisible(true);
	}
}
