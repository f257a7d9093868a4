/*
 * Shows the value of each one-entry map as a combo item and keeps its key in a parallel list at
 * the same index, so callers can read or select an option by its code.
 */
package com.mitetia.grsds.ui.widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 代码下拉框：每个选项是只含一项的map(代码→名称)，显示名称，可按代码取值与选中
 */
public class JMapComboBox extends com.mitetia.etp.gui.widget.JMapComboBox {

	private static final long serialVersionUID = 1L;

	/** 各选项的代码 */
	private final List<String> keys = new ArrayList<String>();

	public JMapComboBox() {
		super(new Vector<HashMap<Object, String>>());
	}

	public JMapComboBox(Vector<?> items) {
		this();
		updateData(items);
	}

	/** 换为新的选项 */
	public void updateData(Vector<?> items) {
		removeAllItems();
		keys.clear();
		for (Object item : items) {
			// Only the first entry of each map is used; an empty map makes next() throw, and an
			// item that is not a map fails the cast.
			Map.Entry<?, ?> entry = ((Map<?, ?>) item).entrySet().iterator().next();
			keys.add(String.valueOf(entry.getKey()));
			addItem(String.valueOf(entry.getValue()));
		}
	}

	/** 选中项的代码，未选时为null */
	public String getSelectedKey() {
		int index = getSelectedIndex();
		return index < 0 ? null : keys.get(index);
	}

	/** 选中代码为key的项；key为null或没有该代码时不选任何项 */
	public void setSelectedValue(String key) {
		setSelectedIndex(keys.indexOf(key));
	}
}
