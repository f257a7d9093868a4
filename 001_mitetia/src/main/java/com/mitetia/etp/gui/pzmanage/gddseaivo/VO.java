/*
 * One EAI data row: an insertion-ordered map from field name to text, filled by Root.parse through
 * putCell and written out by Root.toString in that order.
 */
package com.mitetia.etp.gui.pzmanage.gddseaivo;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * EAI报文的一条数据：各字段名及其值(按放入的顺序)
 */
public class VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, String> map = new LinkedHashMap<String, String>();

	/**
	 * Putting a name that already exists replaces its value but keeps its original position.
	 */
	public void putCell(String name, String value) {
		map.put(name, value);
	}

	public Map<String, String> getMap() {
		return map;
	}
}
