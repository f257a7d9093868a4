package com.mitetia.grsds.db.model;

/**
 * 本地的个人所得税申报汇总记录(表NF_SBZS_GSSBHZJL)
 */
public class NfSbzsGssbhzjl {

	private long xh;	// 序号(库中自增)
	private String zgsbxh;	// 局端应征凭证序号
	private String dzsphm;	// 电子税票号码

	public long getXh() {
		return xh;
	}

	public void setXh(long xh) {
		this.xh = xh;
	}

	public String getZgsbxh() {
		return zgsbxh;
	}

	public void setZgsbxh(String zgsbxh) {
		this.zgsbxh = zgsbxh;
	}

	public String getDzsphm() {
		return dzsphm;
	}

	public void setDzsphm(String dzsphm) {
		this.dzsphm = dzsphm;
	}
}
