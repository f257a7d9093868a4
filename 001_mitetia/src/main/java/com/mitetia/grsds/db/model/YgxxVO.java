/*
 * Serves both as an employee row and as a query condition. It carries the taxpayer number, the
 * list of employment status codes to match, and the person's names, ID type and number, and
 * country or region code. All values are stored as given, without checks.
 */
package com.mitetia.grsds.db.model;

import java.util.List;

/**
 * 本纳税人的员工(表NF_GS_YGXX，数据同步所填)；查询时按zhdjzt_dms(任职受雇状态，1、2在职，3离职)筛选
 */
public class YgxxVO {

	/**
	 * This field has a setter only.
	 */
	private String nsrsbh;	// 纳税人(个税库只存本纳税人的员工)
	/**
	 * This is a list so that one query can match several statuses at once, for example 1 and 2 for
	 * staff still employed. The list is stored as passed, not copied, so later changes to the
	 * caller's list show through.
	 */
	private List<String> zhdjzt_dms;	// 查询条件：任职受雇状态
	private String xm;
	private String xm_e;
	private String sfzmlb_dm;
	private String sfzmhm;
	private String gjdq_dm;	// 国家或地区，156为境内人员

	public void setNsrsbh(String nsrsbh) {
		this.nsrsbh = nsrsbh;
	}

	public List<String> getZhdjzt_dms() {
		return zhdjzt_dms;
	}

	public void setZhdjzt_dms(List<String> zhdjzt_dms) {
		this.zhdjzt_dms = zhdjzt_dms;
	}

	public String getXm() {
		return xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}

	public String getXm_e() {
		return xm_e;
	}

	public void setXm_e(String xm_e) {
		this.xm_e = xm_e;
	}

	public String getSfzmlb_dm() {
		return sfzmlb_dm;
	}

	public void setSfzmlb_dm(String sfzmlb_dm) {
		this.sfzmlb_dm = sfzmlb_dm;
	}

	public String getSfzmhm() {
		return sfzmhm;
	}

	public void setSfzmhm(String sfzmhm) {
		this.sfzmhm = sfzmhm;
	}

	public String getGjdq_dm() {
		return gjdq_dm;
	}

	public void setGjdq_dm(String gjdq_dm) {
		this.gjdq_dm = gjdq_dm;
	}

}
