/*
 * Bean for one system-parameter row. The parameter code and valid flag form the lookup key, and
 * csz carries the value read or written.
 */
package com.mitetia.etax.bizimpl.xtsz.model;

/**
 * 系统参数(NF_XT_XTCS一行)：参数编码、有效标志、参数值
 */
public class XtcsVO {

	private String csbm;
	private String xybz;
	private String csz;

	public void setCsbm(String csbm) {
		this.csbm = csbm;
	}

	public void setXybz(String xybz) {
		this.xybz = xybz;
	}

	public String getCsz() {
		return csz;
	}

	public void setCsz(String csz) {
		this.csz = csz;
	}
}
