package com.mitetia.grsds.db.model;

/**
 * 通用代码表的一项：代码与名称
 */
public class TyDmb {

	private String dm;
	private String mc;

	public String getDm() {
		return dm;
	}

	public void setDm(String dm) {
		this.dm = dm;
	}

	public String getMc() {
		return mc;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}
}
