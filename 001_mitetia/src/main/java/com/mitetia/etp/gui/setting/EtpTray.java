/*
 * Puts a tray icon whose action event (usually a double-click) and open item both show the main
 * frame, with an exit item that ends the application. remove takes the icon off again.
 */
package com.mitetia.etp.gui.setting;

import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.gui.EtpApp;

import java.awt.AWTException;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * 系统托盘图标：双击或“打开主界面”显示主界面，“退出”退出系统；系统不支持托盘时不加图标
 */
public class EtpTray {

	private static Logger log = Logger.getLogger(EtpTray.class);

	private TrayIcon trayIcon;

	public EtpTray(final EtpApp etpApp) {
		// Without tray support trayIcon stays null, which makes remove do nothing.
		if (!SystemTray.isSupported()) {
			log.info("系统不支持托盘图标");
			return;
		}
		ActionListener open = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				etpApp.getMainFrame().visible();
			}
		};
		PopupMenu menu = new PopupMenu();
		MenuItem openItem = new MenuItem("打开主界面");
		openItem.addActionListener(open);
		menu.add(openItem);
		MenuItem exitItem = new MenuItem("退出");
		exitItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				etpApp.exit();
			}
		});
		menu.add(exitItem);
		trayIcon = new TrayIcon(EtpUtil.getImage("etp_trayicon.png"), "电子办税服务厅", menu);
		// Scales the image to the tray's icon size.
		trayIcon.setImageAutoSize(true);
		trayIcon.addActionListener(open);
		// A failed add is only logged and trayIcon is still kept; SystemTray.remove ignores an
		// icon that was never added.
		try {
			SystemTray.getSystemTray().add(trayIcon);
		} catch (AWTException e) {
			log.error("添加托盘图标失败：" + e);
		}
	}

	/** 注销时移除托盘图标 */
	public void remove() {
		if (trayIcon != null) {
			SystemTray.getSystemTray().remove(trayIcon);
		}
	}
}
