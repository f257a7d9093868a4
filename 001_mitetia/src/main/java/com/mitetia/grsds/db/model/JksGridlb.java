/*
 * Bean for one paid-tax row returned by the tax office. Every field, including amounts and dates,
 * is a String, so no parsing or formatting happens here. All twenty fields have setters, but only
 * zspmDm, yzpzxh, sbfsDm and dzsphm can be read back through getters.
 */
package com.mitetia.grsds.db.model;

/**
 * 局端查回的已缴税款的一行(金额、日期均为文本)
 */
public class JksGridlb {

	private String id;
	private String skssqq;
	private String skssqz;
	private String zsxmDm;
	private String zsxmmc;
	private String zspmDm;
	private String zspmmc;
	/**
	 * ybtse and sjse are amounts held as text, so a blank value stays blank instead of becoming 0,
	 * and comparing them as strings does not order them numerically.
	 */
	private String ybtse;
	private String yzpzxh;
	private String sbrq;
	private String sbfsDm;
	private String sbfsmc;
	private String jkrq;
	private String jkqx;
	private String sjse;
	private String dzsphm;
	private String pzzlDm;
	private String pzzgDm;
	private String pzhm;
	private String skzlDm;

	public void setId(String id) {
		this.id = id;
	}

	public void setSkssqq(String skssqq) {
		this.skssqq = skssqq;
	}

	public void setSkssqz(String skssqz) {
		this.skssqz = skssqz;
	}

	public void setZsxmDm(String zsxmDm) {
		this.zsxmDm = zsxmDm;
	}

	public void setZsxmmc(String zsxmmc) {
		this.zsxmmc = zsxmmc;
	}

	public String getZspmDm() {
		return zspmDm;
	}

	public void setZspmDm(String zspmDm) {
		this.zspmDm = zspmDm;
	}

	public void setZspmmc(String zspmmc) {
		this.zspmmc = zspmmc;
	}

	public void setYbtse(String ybtse) {
		this.ybtse = ybtse;
	}

	public String getYzpzxh() {
		return yzpzxh;
	}

	public void setYzpzxh(String yzpzxh) {
		this.yzpzxh = yzpzxh;
	}

	public void setSbrq(String sbrq) {
		this.sbrq = sbrq;
	}

	public String getSbfsDm() {
		return sbfsDm;
	}

	public void setSbfsDm(String sbfsDm) {
		this.sbfsDm = sbfsDm;
	}

	public void setSbfsmc(String sbfsmc) {
		this.sbfsmc = sbfsmc;
	}

	public void setJkrq(String jkrq) {
		this.jkrq = jkrq;
	}

	public void setJkqx(String jkqx) {
		this.jkqx = jkqx;
	}

	public void setSjse(String sjse) {
		this.sjse = sjse;
	}

	public String getDzsphm() {
		return dzsphm;
	}

	public void setDzsphm(String dzsphm) {
		this.dzsphm = dzsphm;
	}

	public void setPzzlDm(String pzzlDm) {
		this.pzzlDm = pzzlDm;
	}

	public void setPzzgDm(String pzzgDm) {
		this.pzzgDm = pzzgDm;
	}

	public void setPzhm(String pzhm) {
		this.pzhm = pzhm;
	}

	public void setSkzlDm(String skzlDm) {
		this.skzlDm = skzlDm;
	}
}
