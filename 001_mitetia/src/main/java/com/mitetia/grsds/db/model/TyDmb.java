/*
 * Holds one entry of a generic code table as a code and name. For treaty content entries, four
 * extra fields carry the linked relief item code and name and the relief nature code and name. For
 * other entries those four fields stay null unless set.
 */
package com.mitetia.grsds.db.model;

/**
 * 通用代码表的一项：代码与名称；协定内容另有对应的减免事项(sx)与减免性质(xz)
 */
public class TyDmb {

	private String dm;
	private String mc;
	private String sxdm;
	private String sxmc;
	private String xzdm;
	private String xzmc;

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

	public String getSxdm() {
		return sxdm;
	}

	public void setSxdm(String sxdm) {
		this.sxdm = sxdm;
	}

	public String getSxmc() {
		return sxmc;
	}

	public void setSxmc(String sxmc) {
		this.sxmc = sxmc;
	}

	public String getXzdm() {
		return xzdm;
	}

	public void setXzdm(String xzdm) {
		this.xzdm = xzdm;
	}

	public String getXzmc() {
		return xzmc;
	}

	public void setXzmc(String xzmc) {
		this.xzmc = xzmc;
	}
}
