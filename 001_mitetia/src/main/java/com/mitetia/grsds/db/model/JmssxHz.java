/*
 * Summary row for one pair of reduction item and reduction nature codes, built with all its values
 * at once. Only the headcount and the tax total have setters, so a caller can accumulate them
 * while the codes, names and bh stay fixed.
 */
package com.mitetia.grsds.db.model;

/**
 * 减免事项附表的汇总行：同一减免事项与减免性质的人数与减免税额合计
 */
public class JmssxHz {

	private int bh;	// 序号
	private String jmsxDm;
	private String jmsxMc;
	private String jmxzDm;
	private String jmxzMc;
	private int jmrs;
	private double jmseHj;

	/**
	 * The arguments come in field order, with bh first. None is checked, so null codes are kept as
	 * given.
	 */
	public JmssxHz(int bh, String jmsxDm, String jmsxMc, String jmxzDm, String jmxzMc, int jmrs, double jmseHj) {
		this.bh = bh;
		this.jmsxDm = jmsxDm;
		this.jmsxMc = jmsxMc;
		this.jmxzDm = jmxzDm;
		this.jmxzMc = jmxzMc;
		this.jmrs = jmrs;
		this.jmseHj = jmseHj;
	}

	public String getJmsxDm() {
		return jmsxDm;
	}

	public String getJmsxMc() {
		return jmsxMc;
	}

	public String getJmxzDm() {
		return jmxzDm;
	}

	public String getJmxzMc() {
		return jmxzMc;
	}

	public int getJmrs() {
		return jmrs;
	}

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
