/*
 * Holds one registration number (djXh) as a plain get/set value.
 */
package com.mitetia.etp.gui.model;

/**
 * 登记纳税人信息：与当前纳税人同一纳税人识别号的一个登记(登记序号)，由应申报信息同步取得
 */
public class DjNsrxx {

	private String djXh;

	public String getDjXh() {
		return djXh;
	}

	public void setDjXh(String djXh) {
		this.djXh = djXh;
	}
}
