/*
 * Holds one summary line of the tax treaty schedule. The line is keyed by treaty content, country
 * or region, treaty name and clause, and relief item and nature codes and names. The constructor
 * sets every field. Only the person count and the relief tax total have setters, so the keys are
 * fixed once built and only those two figures can be updated.
 */
package com.mitetia.grsds.db.model;

/**
 * 税收协定附表的汇总行：同一协定内容、协定国家或地区、协定名称及条款的人数与减免税额合计
 */
public class SsxdHz {

	private int bh;	// 序号
	private String xdnrDm;
	private String xdnrmc;
	private String xdgjDm;
	private String xdgjmc;
	private String ssxdmcjtk;	// 税收协定名称及条款
	private String jmsxDm;
	private String jmsxmc;
	private String jmxzDm;
	private String jmxzmc;
	private int jmrs;
	private double jmseHj;

	/**
	 * Takes every field in declaration order. Most parameters are Strings, so swapping a code with
	 * its name, or two codes, still compiles and must be checked by eye.
	 */
	public SsxdHz(int bh, String xdnrDm, String xdnrmc, String xdgjDm, String xdgjmc, String ssxdmcjtk, String jmsxDm, String jmsxmc,
			String jmxzDm, String jmxzmc, int jmrs, double jmseHj) {
		this.bh = bh;
		this.xdnrDm = xdnrDm;
		this.xdnrmc = xdnrmc;
		this.xdgjDm = xdgjDm;
		this.xdgjmc = xdgjmc;
		this.ssxdmcjtk = ssxdmcjtk;
		this.jmsxDm = jmsxDm;
		this.jmsxmc = jmsxmc;
		this.jmxzDm = jmxzDm;
		this.jmxzmc = jmxzmc;
		this.jmrs = jmrs;
		this.jmseHj = jmseHj;
	}

	public String getXdnrDm() {
		return xdnrDm;
	}

	public String getXdnrmc() {
		return xdnrmc;
	}

	public String getXdgjDm() {
		return xdgjDm;
	}

	public String getXdgjmc() {
		return xdgjmc;
	}

	public String getSsxdmcjtk() {
		return ssxdmcjtk;
	}

	public String getJmsxDm() {
		return jmsxDm;
	}

	public String getJmsxmc() {
		return jmsxmc;
	}

	public String getJmxzDm() {
		return jmxzDm;
	}

	public String getJmxzmc() {
		return jmxzmc;
	}

	public int getJmrs() {
		return jmrs;
	}

	/**
	 * This setter and setJmseHj are the only ways to change a line after construction, which is
	 * how counts and totals are updated while the keys stay fixed.
	 */
	public void setJmrs(int jmrs) {
		this.jmrs = jmrs;
	}

	public double getJmseHj() {
		return jmseHj;
	}

	public void setJmseHj(double jmseHj) {
		this.jmseHj = jmseHj;
	}
}
