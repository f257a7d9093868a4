/*
 * Base panel for the main window's switchable cards, transparent so the background shows.
 */
package com.mitetia.etp.gui;

import javax.swing.JPanel;

/**
 * 主界面的功能面板，由MainFrame的切换按钮显示；子类自行保存所需的etpApp、mgr
 */
public class EtpPane extends JPanel {

	private static final long serialVersionUID = 1L;

	public EtpPane(EtpApp etpApp, EtpMgr mgr) {
		setOpaque(false);
	}
}
