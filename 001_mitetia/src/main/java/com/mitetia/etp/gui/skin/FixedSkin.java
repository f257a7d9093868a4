/*
 * Button that drops a menu of the loaded skins below itself. Choosing one applies and saves it
 * through etpApp.changeSkin and updates which item is checked. initSkin must run before the menu
 * has any entries.
 */
package com.mitetia.etp.gui.skin;

import com.mitetia.etp.gui.EtpApp;

import craky.componentc.JCButton;
import craky.componentc.JCPopupMenu;
import craky.componentc.JCRadioButtonMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JMenuItem;

/**
 * 主界面的换肤按钮：弹出已加载的皮肤，选中即换肤并保存
 */
public class FixedSkin extends JCButton implements ActionListener {

	private static final long serialVersionUID = 1L;

	private EtpApp etpApp;

	private JCPopupMenu popmenu = new JCPopupMenu();

	/**
	 * Maps each menu item to its skin in insertion order. The items share no ButtonGroup, so
	 * changeSkin sets each item's check from its skin's isSelected.
	 */
	private Map<JMenuItem, Skin> items = new LinkedHashMap<JMenuItem, Skin>();

	public FixedSkin(EtpApp etpApp) {
		super("换肤");
		this.etpApp = etpApp;
		setToolTipText("更换皮肤");
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				popmenu.show(FixedSkin.this, 0, getHeight());
			}
		});
	}

	/**
	 * 按已加载的皮肤生成选项，并换上配置中保存的皮肤(Skin_Name，找不到时用默认皮肤)
	 */
	public void initSkin() {
		// Clearing both first lets initSkin be called again without duplicate items.
		popmenu.removeAll();
		items.clear();
		for (Skin skin : etpApp.getAllSkins().values()) {
			JCRadioButtonMenuItem item = new JCRadioButtonMenuItem(skin.getName());
			item.addActionListener(this);
			popmenu.add(item);
			items.put(item, skin);
		}
		// Falls back to Skin.DEFAULT_NAME when the config has no Skin_Name.
		changeSkin(etpApp.getSkin(etpApp.getConfig().getProperty("Skin_Name", Skin.DEFAULT_NAME)));
	}

	public void clearSelected() {
		for (JMenuItem item : items.keySet()) {
			item.setSelected(false);
		}
	}

	public void actionPerformed(ActionEvent e) {
		changeSkin(items.get(e.getSource()));
	}

	private void changeSkin(Skin skin) {
		etpApp.changeSkin(skin, true);
		for (Map.Entry<JMenuItem, Skin> entry : items.entrySet()) {
			entry.getKey().setSelected(entry.getValue().isSelected());
		}
	}
}
