/*
 * Lets the user pick a main-frame skin from a list. Each selection previews through
 * etpApp.changeSkin with false, and OK applies the skin with true and marks it saved. Otherwise,
 * once the modal dialog closes, the skin etpApp reports as current is applied again. The
 * constructor blocks in setVisible until dispose.
 */
package com.mitetia.etp.gui.setting;

import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.gui.EtpApp;
import com.mitetia.etp.gui.skin.Skin;

import craky.componentc.JCButton;
import craky.componentc.JCDialog;
import craky.componentc.JCLabel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 主界面设置：选择主界面皮肤。选中即预览，确定后保存，取消或关闭时恢复原皮肤
 */
public class SettingDialog extends JCDialog implements ActionListener {

	private static final long serialVersionUID = 1716232069094919512L;
	private EtpApp etpApp;
	/**
	 * Same order as the names in skinList, so a list index picks the skin directly.
	 */
	private List<Skin> skins;
	private JList<String> skinList;
	private JCButton btnOk = new JCButton("确定");
	private boolean saved;

	public SettingDialog(EtpApp etpApp) {
		super(etpApp.getMainFrame(), "主界面设置", Dialog.ModalityType.DOCUMENT_MODAL);
		this.etpApp = etpApp;
		setIconImage(EtpUtil.getImage("etp_trayicon.png"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		skins = new ArrayList<Skin>(etpApp.getAllSkins().values());
		String[] names = new String[skins.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = skins.get(i).getName();
		}
		skinList = new JList<String>(names);
		// Selected before the listener is added, so the initial selection does not trigger a
		// preview.
		skinList.setSelectedIndex(skins.indexOf(etpApp.getCurrentSkin()));
		skinList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skips intermediate adjusting events and an empty selection, where the index is
				// -1.
				if (!e.getValueIsAdjusting() && skinList.getSelectedIndex() >= 0) {
					SettingDialog.this.etpApp.changeSkin(skins.get(skinList.getSelectedIndex()), false);
				}
			}
		});
		JScrollPane listPane = new JScrollPane(skinList);
		listPane.setPreferredSize(new Dimension(260, 200));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.setOpaque(false);
		JCButton btnCancel = new JCButton("取消");
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
		buttons.add(btnOk);
		buttons.add(btnCancel);
		getContentPane().add(new JCLabel("主界面皮肤："), BorderLayout.NORTH);
		getContentPane().add(listPane, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setResizable(false);
		setLocationRelativeTo(getOwner());
		setVisible(true);
		// 未确定时恢复原皮肤
		if (!saved) {
			// Runs after dispose lets setVisible return. Cancel, the close button, or OK with no
			// selection all leave saved false.
			etpApp.changeSkin(etpApp.getCurrentSkin(), false);
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnOk && skinList.getSelectedIndex() >= 0) {
			etpApp.changeSkin(skins.get(skinList.getSelectedIndex()), true);
			// Read by the constructor after setVisible returns.
			saved = true;
		}
		dispose();
	}
}
