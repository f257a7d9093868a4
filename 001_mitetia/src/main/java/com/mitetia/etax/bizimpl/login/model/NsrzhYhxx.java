/*
 * Read model of one account user row. Of its eighteen String fields only dlfs and nsrbm have
 * setters, so the other sixteen cannot be set through its methods; every getter returns the stored
 * value unchanged.
 */
package com.mitetia.etax.bizimpl.login.model;

/**
 * 纳税人账户用户信息(NF_NSRQX_NSRYHXX一行；nsrbm、nsrsbh_取自纳税人登记信息)
 */
public class NsrzhYhxx {

	private String yhbh;
	/**
	 * Held as read from the row; the class does no encoding of its own.
	 */
	private String yhmm;
	private String nsrmc;
	private String dlmc;
	private String rylxmc;
	private String rylxbm;
	private String zjlx_dm;
	private String zj_hm;
	private String yddh;
	private String txdz;
	private String dsdj_xh;
	private String gsdj_xh;
	private String zzhbs;
	private String email;
	private String dlfs;
	private String nsrsbh;
	/**
	 * A separate field from nsrsbh, and nothing here reconciles the two values.
	 */
	private String nsrsbh_;
	private String nsrbm;

	public String getYhbh() {
		return yhbh;
	}

	public String getYhmm() {
		return yhmm;
	}

	public String getNsrmc() {
		return nsrmc;
	}

	public String getDlmc() {
		return dlmc;
	}

	public String getRylxmc() {
		return rylxmc;
	}

	public String getRylxbm() {
		return rylxbm;
	}

	public String getZjlx_dm() {
		return zjlx_dm;
	}

	public String getZj_hm() {
		return zj_hm;
	}

	public String getYddh() {
		return yddh;
	}

	public String getTxdz() {
		return txdz;
	}

	public String getDsdj_xh() {
		return dsdj_xh;
	}

	public String getGsdj_xh() {
		return gsdj_xh;
	}

	public String getZzhbs() {
		return zzhbs;
	}

	public String getEmail() {
		return email;
	}

	public String getDlfs() {
		return dlfs;
	}

	public void setDlfs(String dlfs) {
		this.dlfs = dlfs;
	}

	public String getNsrsbh() {
		return nsrsbh;
	}

	public String getNsrsbh_() {
		return nsrsbh_;
	}

	public String getNsrbm() {
		return nsrbm;
	}

	public void setNsrbm(String nsrbm) {
		this.nsrbm = nsrbm;
	}
}
