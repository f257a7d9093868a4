/*
 * Carries one taxpayer registration row between the local table and NsrjbxxService; saveNsrjbxx
 * inserts the whole object. Every field is a String with a plain getter and setter, null until
 * set.
 */
package com.mitetia.etax.bizimpl.login.model;

/**
 * 纳税人基本(登记)信息(NF_DJ_NSRJBXX一行)
 */
public class Nsrjbxx {

	/**
	 * The value NsrjbxxService.queryNsrjbxx takes to look up this row.
	 */
	private String djxh;
	private String nsrsbh;
	private String nsrmc;
	private String nsrbm;
	private String zgswj_dm;//主管税务局
	private String zgswskfj_dm;//主管税务所(科、分局)
	/**
	 * Display name that goes with zgswskfj_dm; nothing here keeps the two consistent.
	 */
	private String zgswskfj_mc;
	private String kzztdjlx_dm;//课征主体登记类型

	public String getDjxh() {
		return djxh;
	}

	public void setDjxh(String djxh) {
		this.djxh = djxh;
	}

	public String getNsrsbh() {
		return nsrsbh;
	}

	public void setNsrsbh(String nsrsbh) {
		this.nsrsbh = nsrsbh;
	}

	public String getNsrmc() {
		return nsrmc;
	}

	public void setNsrmc(String nsrmc) {
		this.nsrmc = nsrmc;
	}

	public String getNsrbm() {
		return nsrbm;
	}

	public void setNsrbm(String nsrbm) {
		this.nsrbm = nsrbm;
	}

	public String getZgswj_dm() {
		return zgswj_dm;
	}

	public void setZgswj_dm(String zgswj_dm) {
		this.zgswj_dm = zgswj_dm;
	}

	public String getZgswskfj_dm() {
		return zgswskfj_dm;
	}

	public void setZgswskfj_dm(String zgswskfj_dm) {
		this.zgswskfj_dm = zgswskfj_dm;
	}

	public String getZgswskfj_mc() {
		return zgswskfj_mc;
	}

	public void setZgswskfj_mc(String zgswskfj_mc) {
		this.zgswskfj_mc = zgswskfj_mc;
	}

	public String getKzztdjlx_dm() {
		return kzztdjlx_dm;
	}

	public void setKzztdjlx_dm(String kzztdjlx_dm) {
		this.kzztdjlx_dm = kzztdjlx_dm;
	}
}
