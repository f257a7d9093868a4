/*
 * Holds, as a get/set value object, one submitted filing and the form data needed to produce its
 * voucher.
 */
package com.mitetia.etp.gui.pzmanage;

/**
 * 补录凭证：一次已报送的申报(报送情况查询的一行)及生成其凭证所需的表单信息
 */
public class BcpzVO {

	/** 所属期流水号，即申报流水号 */
	private String sblsh;

	private String sssxmc;

	/** 报送日期 */
	private String sbrq;

	/** 所属期起止 */
	private String sfssrqq;

	private String sfssrqz;

	/** 报送方式 */
	private String sbfs;

	/** 功能编码(电子表单的管理编码) */
	private String gnbm;

	/** 报表类型代码 */
	private String sbblxdm;

	/** 表单编码 */
	private String bdbm;

	/** 凭证模板版本 */
	private String pzbbh;

	public String getSblsh() {
		return sblsh;
	}

	/**
	 * Although named setSssqlsh, this setter stores into sblsh, which getSblsh returns; code that
	 * binds by property name must use sssqlsh to set it.
	 */
	public void setSssqlsh(String sssqlsh) {
		this.sblsh = sssqlsh;
	}

	public String getSssxmc() {
		return sssxmc;
	}

	public void setSssxmc(String sssxmc) {
		this.sssxmc = sssxmc;
	}

	public String getSbrq() {
		return sbrq;
	}

	public void setSbrq(String sbrq) {
		this.sbrq = sbrq;
	}

	public String getSfssrqq() {
		return sfssrqq;
	}

	public void setSfssrqq(String sfssrqq) {
		this.sfssrqq = sfssrqq;
	}

	public String getSfssrqz() {
		return sfssrqz;
	}

	public void setSfssrqz(String sfssrqz) {
		this.sfssrqz = sfssrqz;
	}

	public String getSbfs() {
		return sbfs;
	}

	public void setSbfs(String sbfs) {
		this.sbfs = sbfs;
	}

	public String getGnbm() {
		return gnbm;
	}

	public void setGnbm(String gnbm) {
		this.gnbm = gnbm;
	}

	public String getSbblxdm() {
		return sbblxdm;
	}

	public void setSbblxdm(String sbblxdm) {
		this.sbblxdm = sbblxdm;
	}

	/**
	 * bdbm and pzbbh can be set but have no getters in this class, so their values can be read
	 * only inside it.
	 */
	public void setBdbm(String bdbm) {
		this.bdbm = bdbm;
	}

	public void setPzbbh(String pzbbh) {
		this.pzbbh = pzbbh;
	}
}
