/*
 * toString shows the value of the first entry, or "" when empty, so lists display the name.
 */
package com.mitetia.grsds.ui.sbxx;

import java.util.HashMap;

/**
 * 只有一项的代码→名称(如Excel列号→列头)映射，在列表、表格中显示为它的名称
 */
public class MyHashMap<K, V> extends HashMap<K, V> {

	private static final long serialVersionUID = 2395420611957325386L;

	@Override
	public String toString() {
		return isEmpty() ? "" : String.valueOf(values().iterator().next());
	}
}
