/*
 * Carries one status record of a filed income tax return as the tax office reported it. The class
 * exposes setters only, so it is filled one field at a time. Codes and identifiers are strings,
 * the dates are java.util.Date, and the three amounts are doubles.
 */
package com.mitetia.grsds.db.model;

import java.util.Date;

/**
 * 局端的个人所得税申报表状态(GrsdscxkSjtbUtil.tbGscxkSbzt)
 */
public class GSCxtjSbSbzt {

	private String btfdwbh;
	private String cwlx_dm;
	private String djxh;
	private String jylsh;
	private String jywysbh;
	private String lrr_dm;
	private String nsrlx_dm;
	private String sbfs_dm;
	private String sblx_dm;
	private String sbxh;
	private String sbztms;
	private String sjgsdq;
	private String swjg_dm;
	private String xgr_dm;
	private String yzpzxh;
	private String yzpzzl_dm;
	/**
	 * lrrq, sbrq_1, xgrq, skssqq and skssqz are Date objects, unlike JksGridlb, which keeps its
	 * dates as text.
	 */
	private Date lrrq;
	private Date sbrq_1;
	private Date xgrq;
	private Date skssqq;
	private Date skssqz;
	/**
	 * se, ykse_1 and yrkse_1 are primitive doubles, so an amount that was never set reads 0 rather
	 * than null.
	 */
	private double se;
	private double ykse_1;
	private double yrkse_1;

	public void setBtfdwbh(String btfdwbh) {
		this.btfdwbh = btfdwbh;
	}

	public void setCwlx_dm(String cwlx_dm) {
		this.cwlx_dm = cwlx_dm;
	}

	public void setDjxh(String djxh) {
		this.djxh = djxh;
	}

	public void setJylsh(String jylsh) {
		this.jylsh = jylsh;
	}

	public void setJywysbh(String jywysbh) {
		this.jywysbh = jywysbh;
	}

	public void setLrr_dm(String lrr_dm) {
		this.lrr_dm = lrr_dm;
	}

	public void setNsrlx_dm(String nsrlx_dm) {
		this.nsrlx_dm = nsrlx_dm;
	}

	public void setSbfs_dm(String sbfs_dm) {
		this.sbfs_dm = sbfs_dm;
	}

	public void setSblx_dm(String sblx_dm) {
		this.sblx_dm = sblx_dm;
	}

	public void setSbxh(String sbxh) {
		this.sbxh = sbxh;
	}

	public void setSbztms(String sbztms) {
		this.sbztms = sbztms;
	}

	public void setSjgsdq(String sjgsdq) {
		this.sjgsdq = sjgsdq;
	}

	public void setSwjg_dm(String swjg_dm) {
		this.swjg_dm = swjg_dm;
	}

	public void setXgr_dm(String xgr_dm) {
		this.xgr_dm = xgr_dm;
	}

	public void setYzpzxh(String yzpzxh) {
		this.yzpzxh = yzpzxh;
	}

	public void setYzpzzl_dm(String yzpzzl_dm) {
		this.yzpzzl_dm = yzpzzl_dm;
	}

	public void setLrrq(Date lrrq) {
		this.lrrq = lrrq;
	}

	public void setSbrq_1(Date sbrq_1) {
		this.sbrq_1 = sbrq_1;
	}

	public void setXgrq(Date xgrq) {
		this.xgrq = xgrq;
	}

	public void setSkssqq(Date skssqq) {
		this.skssqq = skssqq;
	}

	public void setSkssqz(Date skssqz) {
		this.skssqz = skssqz;
	}

	public void setSe(double se) {
		this.se = se;
	}

	public void setYkse_1(double ykse_1) {
		this.ykse_1 = ykse_1;
	}

	public void setYrkse_1(double yrkse_1) {
		this.yrkse_1 = yrkse_1;
	}
}
