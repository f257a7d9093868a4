/*
 * Plain bean for one bracket of the rate table, mapped field by field from the database. Bracket
 * edges, rate and deduction are doubles, so edges compare as floating-point values.
 */
package com.mitetia.grsds.db.model;

/**
 * 税率与速算扣除数表(CS_SB_SSKCB)的一档：征收品目(前缀)的应纳税所得额档次(下限, 上限]
 */
public class CsSbSskcb {

	private String zspm_dm;
	private double ljbzq;
	/**
	 * ljbzz is the inclusive upper edge, so an amount exactly equal to ljbzq belongs to the
	 * bracket below.
	 */
	private double ljbzz;
	private double sysl;
	private double sskcs;

	public String getZspm_dm() {
		return zspm_dm;
	}

	public void setZspm_dm(String zspm_dm) {
		this.zspm_dm = zspm_dm;
	}

	public double getLjbzq() {
		return ljbzq;
	}

	public void setLjbzq(double ljbzq) {
		this.ljbzq = ljbzq;
	}

	public double getLjbzz() {
		return ljbzz;
	}

	public void setLjbzz(double ljbzz) {
		this.ljbzz = ljbzz;
	}

	public double getSysl() {
		return sysl;
	}

	public void setSysl(double sysl) {
		this.sysl = sysl;
	}

	public double getSskcs() {
		return sskcs;
	}

	public void setSskcs(double sskcs) {
		this.sskcs = sskcs;
	}
}
