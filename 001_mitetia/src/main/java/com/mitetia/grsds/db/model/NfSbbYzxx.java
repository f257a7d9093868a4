/*
 * Holds one levy line of a declaration form, keyed by levy item, levy category and income item
 * codes. Its amounts are doubles and its person counts are ints. The class only stores values: it
 * does no arithmetic between the amounts. Some values can only be written through setters and
 * others can only be read through getters, so the set of values visible to other classes is
 * narrower than the field list.
 */
package com.mitetia.grsds.db.model;

/**
 * 申报表的征收项目行：按征收品目、所得项目与税率汇总的明细
 */
public class NfSbbYzxx {

	/**
	 * The three code fields identify the line. Their setters store null or blank values unchanged.
	 */
	private String zspmDm;
	private String zsxmDm;
	private String grsdssdxmDm;
	private String skssqq;
	private String skssqz;
	private String jkqx;
	private double sl1;	// 税率
	private double kssl;	// 扣除税率
	private double yjse;	// 已缴税额
	/**
	 * These amounts are plain doubles, with no rounding or sign check here. A zero can mean either
	 * a zero amount or a value never set, because primitive fields default to 0.0.
	 */
	private double ybtse;
	private double ynssde;
	private double ynse;
	private double mssre;
	private double sre;
	private double jsyj;
	private double kcse;
	private int kjskrc;	// 扣缴税款人次
	private int zfsrrc;	// 支付所得人次

	public String getZspmDm() {
		return zspmDm;
	}

	public void setZspmDm(String zspmDm) {
		this.zspmDm = zspmDm;
	}

	public void setZsxmDm(String zsxmDm) {
		this.zsxmDm = zsxmDm;
	}

	public String getGrsdssdxmDm() {
		return grsdssdxmDm;
	}

	public void setGrsdssdxmDm(String grsdssdxmDm) {
		this.grsdssdxmDm = grsdssdxmDm;
	}

	public void setSkssqq(String skssqq) {
		this.skssqq = skssqq;
	}

	public void setSkssqz(String skssqz) {
		this.skssqz = skssqz;
	}

	public void setJkqx(String jkqx) {
		this.jkqx = jkqx;
	}

	public double getSl1() {
		return sl1;
	}

	public void setSl1(double sl1) {
		this.sl1 = sl1;
	}

	public double getKssl() {
		return kssl;
	}

	public void setKssl(double kssl) {
		this.kssl = kssl;
	}

	public double getYjse() {
		return yjse;
	}

	public void setYjse(double yjse) {
		this.yjse = yjse;
	}

	public double getYbtse() {
		return ybtse;
	}

	public void setYbtse(double ybtse) {
		this.ybtse = ybtse;
	}

	public double getYnssde() {
		return ynssde;
	}

	public void setYnssde(double ynssde) {
		this.ynssde = ynssde;
	}

	public double getYnse() {
		return ynse;
	}

	public void setYnse(double ynse) {
		this.ynse = ynse;
	}

	public double getMssre() {
		return mssre;
	}

	public void setMssre(double mssre) {
		this.mssre = mssre;
	}

	public double getSre() {
		return sre;
	}

	public void setSre(double sre) {
		this.sre = sre;
	}

	public double getJsyj() {
		return jsyj;
	}

	public double getKcse() {
		return kcse;
	}

	public int getKjskrc() {
		return kjskrc;
	}

	public void setKjskrc(int kjskrc) {
		this.kjskrc = kjskrc;
	}

	public int getZfsrrc() {
		return zfsrrc;
	}

	public void setZfsrrc(int zfsrrc) {
		this.zfsrrc = zfsrrc;
	}
}
