/*
 * Holds one line of a taxpayer's unsettled tax list as received, with every value, including the
 * amounts, kept as a String. Nearly all fields can only be set. Only the voucher serial and the
 * levy item code have getters, so those two are the only values this class hands back.
 */
package com.mitetia.grsds.db.model;

/**
 * 纳税人未缴清的税费(GrsdsCurrentUser.getWqjxxTemp)
 */
public class NsrwqjxxGridlb {

	private String jkqx;
	private String nssbrq;
	private String sbfsDm;
	private String skssqq;
	private String skssqz;
	/**
	 * The amounts stay text in the form received. Callers must parse them before doing arithmetic,
	 * and an empty or null string is not turned into zero here.
	 */
	private String ybtse;
	private String sjybtse;
	private String yjse;
	private String yzpzmxxh;
	private String zsxmmc;
	private String zspmmc;
	private String zsxmDm;
	/**
	 * This field and zspmDm are the only values the class exposes through getters.
	 */
	private String yzpzxh;
	private String yzpzzlDm;
	private String znjLrExt;
	private String znorJfkorLxExt;
	private String zsuuid;
	private String zspmDm;

	public void setJkqx(String jkqx) {
		this.jkqx = jkqx;
	}

	public void setNssbrq(String nssbrq) {
		this.nssbrq = nssbrq;
	}

	public void setSbfsDm(String sbfsDm) {
		this.sbfsDm = sbfsDm;
	}

	public void setSkssqq(String skssqq) {
		this.skssqq = skssqq;
	}

	public void setSkssqz(String skssqz) {
		this.skssqz = skssqz;
	}

	public void setYbtse(String ybtse) {
		this.ybtse = ybtse;
	}

	public void setSjybtse(String sjybtse) {
		this.sjybtse = sjybtse;
	}

	public void setYjse(String yjse) {
		this.yjse = yjse;
	}

	public void setYzpzmxxh(String yzpzmxxh) {
		this.yzpzmxxh = yzpzmxxh;
	}

	public void setZsxmmc(String zsxmmc) {
		this.zsxmmc = zsxmmc;
	}

	public void setZspmmc(String zspmmc) {
		this.zspmmc = zspmmc;
	}

	public void setZsxmDm(String zsxmDm) {
		this.zsxmDm = zsxmDm;
	}

	public String getYzpzxh() {
		return yzpzxh;
	}

	public void setYzpzxh(String yzpzxh) {
		this.yzpzxh = yzpzxh;
	}

	public void setYzpzzlDm(String yzpzzlDm) {
		this.yzpzzlDm = yzpzzlDm;
	}

	public void setZnjLrExt(String znjLrExt) {
		this.znjLrExt = znjLrExt;
	}

	public void setZnorJfkorLxExt(String znorJfkorLxExt) {
		this.znorJfkorLxExt = znorJfkorLxExt;
	}

	public void setZsuuid(String zsuuid) {
		this.zsuuid = zsuuid;
	}

	public String getZspmDm() {
		return zspmDm;
	}

	public void setZspmDm(String zspmDm) {
		this.zspmDm = zspmDm;
	}
}
