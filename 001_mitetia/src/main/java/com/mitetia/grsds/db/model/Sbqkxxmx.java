/*
 * Carries one filing's summary entirely as strings: voucher serial, voucher type code and name,
 * filer code, filing date and total tax due or refundable. Only the serial, the type code and the
 * total can be read back.
 */
package com.mitetia.grsds.db.model;

/**
 * 一次申报的情况：应征凭证序号、凭证种类、申报日期、应补(退)税额合计(金额、日期均为文本)；缴款界面JKFrame据此缴款
 */
public class Sbqkxxmx {

	private String lrrDm;
	private String sbrq1;
	/**
	 * The total is text and must be parsed before any arithmetic.
	 */
	private String ybtsehj;
	private String yzpzxh;
	private String yzpzzlDm;
	private String yzpzzlMc;

	public void setLrrDm(String lrrDm) {
		this.lrrDm = lrrDm;
	}

	public void setSbrq1(String sbrq1) {
		this.sbrq1 = sbrq1;
	}

	public String getYbtsehj() {
		return ybtsehj;
	}

	public void setYbtsehj(String ybtsehj) {
		this.ybtsehj = ybtsehj;
	}

	public String getYzpzxh() {
		return yzpzxh;
	}

	public void setYzpzxh(String yzpzxh) {
		this.yzpzxh = yzpzxh;
	}

	public String getYzpzzlDm() {
		return yzpzzlDm;
	}

	public void setYzpzzlDm(String yzpzzlDm) {
		this.yzpzzlDm = yzpzzlDm;
	}

	public void setYzpzzlMc(String yzpzzlMc) {
		this.yzpzzlMc = yzpzzlMc;
	}
}
