/*
 * Holds one row of the specific-industry annual declaration: identity, income item and period, the
 * year's amounts, rate and quick deduction, and the calculation result text jsjg. It is a plain
 * bean. TdhySbTjUtil reads its getters in a fixed order to build the detail XML, and
 * TdhySbRowRenderer colours rows by getJsjg. The pre-tax deduction total has no field; it is
 * always derived from five amount fields.
 */
package com.mitetia.grsds.ui.tdhyndsb;

import com.mitetia.grsds.modules.gsjs.GSsdsjsUtilityCalc;

/**
 * 特定行业年度申报明细的一行
 */
public class TdhyVO {

	/**
	 * Sequence number, written as xh in the detail XML.
	 */
	private long xh;
	private long hzxh;
	private String xm;
	private String zzlxdm;
	private String zzlxmc;
	private String zzhm;
	private String sdxmdm;
	private String zspmDm;
	private String sdxmmc;
	private String sdqjq;
	private String sdqjz;
	private String bz;
	/**
	 * Calculation result text. Empty or 计税成功 leaves the row unhighlighted, and any other text
	 * turns it yellow in the table.
	 */
	private String jsjg;
	/**
	 * Summed across rows into the srehj total of the declaration.
	 */
	private double qnsre;
	private double qnmssdje;
	private double qnylbxje;
	private double qnyilbxje;
	private double qnsybxje;
	private double qnzfgjjje;
	/**
	 * The "other" pre-tax deduction, the fifth term of getQnsqkcxmjehj.
	 */
	private double qnsqkcxmqtje;
	private double qnjcfye;
	private double zykcdjze;
	private double ypjynssde;
	/**
	 * Tax rate. Rate columns of the table show it multiplied by 100, while the declaration writes
	 * it unformatted.
	 */
	private double sl;
	private double sskcs;
	private double ypjynse;
	/**
	 * Summed across rows into the yingkjsehj total.
	 */
	private double qnyingkjse;
	private double jmse;
	private double qnyujse;
	/**
	 * Summed across rows into the ybtsehj total.
	 */
	private double ybtse;

	public void setXh(long xh) {
		this.xh = xh;
	}

	public long getHzxh() {
		return hzxh;
	}

	public void setHzxh(long hzxh) {
		this.hzxh = hzxh;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}

	public String getZzlxdm() {
		return zzlxdm;
	}

	public void setZzlxdm(String zzlxdm) {
		this.zzlxdm = zzlxdm;
	}

	public void setZzlxmc(String zzlxmc) {
		this.zzlxmc = zzlxmc;
	}

	public void setZzhm(String zzhm) {
		this.zzhm = zzhm;
	}

	public String getSdxmdm() {
		return sdxmdm;
	}

	public void setSdxmdm(String sdxmdm) {
		this.sdxmdm = sdxmdm;
	}

	public String getZspmDm() {
		return zspmDm;
	}

	public void setZspmDm(String zspmDm) {
		this.zspmDm = zspmDm;
	}

	public void setSdxmmc(String sdxmmc) {
		this.sdxmmc = sdxmmc;
	}

	public void setSdqjq(String sdqjq) {
		this.sdqjq = sdqjq;
	}

	public void setSdqjz(String sdqjz) {
		this.sdqjz = sdqjz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public void setJsjg(String jsjg) {
		this.jsjg = jsjg;
	}

	public void setQnsre(double qnsre) {
		this.qnsre = qnsre;
	}

	public void setQnmssdje(double qnmssdje) {
		this.qnmssdje = qnmssdje;
	}

	public void setQnylbxje(double qnylbxje) {
		this.qnylbxje = qnylbxje;
	}

	public void setQnyilbxje(double qnyilbxje) {
		this.qnyilbxje = qnyilbxje;
	}

	public void setQnsybxje(double qnsybxje) {
		this.qnsybxje = qnsybxje;
	}

	public void setQnzfgjjje(double qnzfgjjje) {
		this.qnzfgjjje = qnzfgjjje;
	}

	public void setQnsqkcxmqtje(double qnsqkcxmqtje) {
		this.qnsqkcxmqtje = qnsqkcxmqtje;
	}

	public void setQnjcfye(double qnjcfye) {
		this.qnjcfye = qnjcfye;
	}

	public void setZykcdjze(double zykcdjze) {
		this.zykcdjze = zykcdjze;
	}

	public double getYpjynssde() {
		return ypjynssde;
	}

	public void setYpjynssde(double ypjynssde) {
		this.ypjynssde = ypjynssde;
	}

	public double getSl() {
		return sl;
	}

	public void setSl(double sl) {
		this.sl = sl;
	}

	public double getSskcs() {
		return sskcs;
	}

	public void setSskcs(double sskcs) {
		this.sskcs = sskcs;
	}

	public void setYpjynse(double ypjynse) {
		this.ypjynse = ypjynse;
	}

	public void setQnyingkjse(double qnyingkjse) {
		this.qnyingkjse = qnyingkjse;
	}

	public void setJmse(double jmse) {
		this.jmse = jmse;
	}

	public void setQnyujse(double qnyujse) {
		this.qnyujse = qnyujse;
	}

	public void setYbtse(double ybtse) {
		this.ybtse = ybtse;
	}

	public long getXh() {
		return xh;
	}

	public String getXm() {
		return xm;
	}

	public String getZzlxmc() {
		return zzlxmc;
	}

	public String getZzhm() {
		return zzhm;
	}

	public String getSdxmmc() {
		return sdxmmc;
	}

	public String getSdqjq() {
		return sdqjq;
	}

	public String getSdqjz() {
		return sdqjz;
	}

	public String getJsjg() {
		return jsjg;
	}

	public double getQnsre() {
		return qnsre;
	}

	public double getQnmssdje() {
		return qnmssdje;
	}

	public double getQnylbxje() {
		return qnylbxje;
	}

	public double getQnyilbxje() {
		return qnyilbxje;
	}

	public double getQnsybxje() {
		return qnsybxje;
	}

	public double getQnzfgjjje() {
		return qnzfgjjje;
	}

	public double getQnsqkcxmqtje() {
		return qnsqkcxmqtje;
	}

	public double getQnjcfye() {
		return qnjcfye;
	}

	public double getZykcdjze() {
		return zykcdjze;
	}

	public double getYpjynse() {
		return ypjynse;
	}

	public double getQnyingkjse() {
		return qnyingkjse;
	}

	public double getJmse() {
		return jmse;
	}

	public double getQnyujse() {
		return qnyujse;
	}

	public double getYbtse() {
		return ybtse;
	}

	/** 税前扣除项目合计：基本养老、基本医疗、失业保险费、住房公积金与其他之和 */
	public double getQnsqkcxmjehj() {
		// Recomputed on every call, so changing any of the five fields changes the total at once.
		// For example, 100, 50, 10, 200 and 0 give 360.
		return GSsdsjsUtilityCalc.addMany(new double[]{qnylbxje, qnyilbxje, qnsybxje, qnzfgjjje, qnsqkcxmqtje});
	}
}
