/*
 * A group of VO rows inside one arrayList element; getFirstVo gives the first row, or null when
 * the group is empty.
 */
package com.mitetia.etp.gui.pzmanage.gddseaivo;

import java.util.ArrayList;

/**
 * EAI报文的一组数据(arrayList)
 */
public class VOArrayList extends ArrayList<VO> {

	private static final long serialVersionUID = 1L;

	/** 第一条数据，没有时为null */
	public VO getFirstVo() {
		return isEmpty() ? null : get(0);
	}
}
