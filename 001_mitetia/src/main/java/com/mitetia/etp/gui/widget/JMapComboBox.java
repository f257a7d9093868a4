/*
 * Combo box built from a vector of single-entry maps. It shows each map's value, and it maps the
 * selected index back to that map's key.
 */
package com.mitetia.etp.gui.widget;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * 下拉框：每个选项是一个只含一项的map(代码 -> 显示值)，显示其值
 */
public class JMapComboBox extends JComboBox<String> {

	private static final long serialVersionUID = 1L;

	private Vector<HashMap<Object, String>> items;

	public JMapComboBox(Vector<HashMap<Object, String>> items) {
		this.items = items;
		for (Map<Object, String> item : items) {
			addItem(item.values().iterator().next());
		}
	}

	/** 选中项的代码，没有选中时为null */
	public String getSelectedKey() {
		// Combo indexes match vector indexes because items are added in vector order. The key is
		// converted to text with String.valueOf.
		return getSelectedIndex() < 0 ? null : String.valueOf(items.get(getSelectedIndex()).keySet().iterator().next());
	}

	/** 选中项的显示值 */
	public String getSelectedValue() {
		return (String) getSelectedItem();
	}
}
