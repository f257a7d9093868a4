/*
 * Plain holder for one row of the local relief-item table. It pairs a tax matter code and name
 * with a relief nature code and name, plus the declaration check rule text. Every field is a
 * String that is read and written through getters and setters, which do no checking.
 */
package com.mitetia.grsds.db.model;

/**
 * 减免事项代码：税务事项(减免事项)与减免性质，本地表DM_GS_JMSX
 */
public class Jmsxx {

	private String swsxDm;	// 减免事项代码
	private String swsxMc;	// 减免事项名称
	private String jmxzDm;	// 减免性质代码
	private String jmxzMc;	// 减免性质名称
	private String sbjygz;	// 申报校验规则

	public String getSwsxDm() {
		return swsxDm;
	}

	public void setSwsxDm(String swsxDm) {
		this.swsxDm = swsxDm;
	}

	public String getSwsxMc() {
		return swsxMc;
	}

	public void setSwsxMc(String swsxMc) {
		this.swsxMc = swsxMc;
	}

	public String getJmxzDm() {
		return jmxzDm;
	}

	public void setJmxzDm(String jmxzDm) {
		this.jmxzDm = jmxzDm;
	}

	public String getJmxzMc() {
		return jmxzMc;
	}

	public void setJmxzMc(String jmxzMc) {
		this.jmxzMc = jmxzMc;
	}

	public String getSbjygz() {
		return sbjygz;
	}

	public void setSbjygz(String sbjygz) {
		this.sbjygz = sbjygz;
	}
}
