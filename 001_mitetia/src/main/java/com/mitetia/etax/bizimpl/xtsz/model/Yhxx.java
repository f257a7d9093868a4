/*
 * Bean for one user row, filled by its setters and passed to etp.addFcaYhxx and etp.updateYhmm.
 * The setter names use the upper-case column names, while the fields stay lower-case.
 */
package com.mitetia.etax.bizimpl.xtsz.model;

/**
 * 新增用户信息(写入NF_NSRQX_NSRYHXX的一行)
 */
public class Yhxx {

	private String dsdj_xh;
	private String zzhbs;
	private String dlmc;
	private String nsrmc;
	private String yxbz;
	private String yhbh;
	private String dlfs;
	private String nsrsbh;
	private String yhmm;

	public void setDSDJ_XH(String dsdj_xh) {
		this.dsdj_xh = dsdj_xh;
	}

	public void setZZHBS(String zzhbs) {
		this.zzhbs = zzhbs;
	}

	public void setDLMC(String dlmc) {
		this.dlmc = dlmc;
	}

	public void setNSRMC(String nsrmc) {
		this.nsrmc = nsrmc;
	}

	public void setYXBZ(String yxbz) {
		this.yxbz = yxbz;
	}

	public void setYHBH(String yhbh) {
		this.yhbh = yhbh;
	}

	public void setDLFS(String dlfs) {
		this.dlfs = dlfs;
	}

	public void setNSRSBH(String nsrsbh) {
		this.nsrsbh = nsrsbh;
	}

	public void setYHMM(String yhmm) {
		this.yhmm = yhmm;
	}
}
