/*
 * Carries one withholding income tax report as fetched from the bureau, to be merged into the
 * local summary record. It holds string codes and names, head counts as longs, amounts as doubles,
 * and dates both as Date objects and as separate text forms. The class keeps no link between a
 * Date field and its text twin, and it does not check counts against each other. Many columns are
 * accepted through setters only. The values that can be read back are mainly the identifiers, the
 * period, the counts, the dates and the income, tax due and payable amounts.
 */
package com.mitetia.grsds.db.model;

import java.util.Date;

/**
 * 局端的扣缴个人所得税报告表(GrsdscxkSjtbUtil.tbGscxkKjgrsdsbgb)，合并到本地汇总记录
 */
public class SbKjgrsdsbgb {

	private String yzpzxh;	// 应征凭证序号
	private String jylsh;	// 交易流水号
	/**
	 * The fields from sbxh through ykwk are accepted through setters only. This class exposes no
	 * getter for them.
	 */
	private String sbxh;
	private String sbfs_dm;
	private String sblx_dm;
	private String hy_dm;
	private String djzclx_dm;
	private String kjywrdjxh;
	private String kjywrsbh;
	private String fddbrxm;
	private String slswjg_dm;
	private String slr_dm;
	private String jbrxm;
	private String dljgmc;
	private String dljbrzyzjhm;
	private String zgswskfj_dm;
	private String ssgly_dm;
	private String yxbz;
	private String lrr_dm;
	private String xgr_dm;
	private String sjgsdq;
	private String ykwk;
	private String nsrsbh;
	private String nsqj;	// 纳税期间
	/**
	 * These are text forms of the tax period start and end, held beside the Date fields sksssqq
	 * and sksssqz. Setting one of a pair does not update the other, so a caller that fills one
	 * must fill its twin itself.
	 */
	private String sksssqqstr;
	private String sksssqzstr;
	private String lrrqstr;	// 申报日期文本
	private String xgrqstr;	// 修改时间(毫秒数)
	private String yzpzzldm;	// 应征凭证种类代码
	/**
	 * The head counts are independent longs. Nothing here checks that sbrs equals gnsbrs plus
	 * wjsbrs, and each stays 0 until set.
	 */
	private long sbrs;	// 申报人数
	private long gnsbrs;	// 境内人员数
	private long wjsbrs;	// 外籍人员数
	/**
	 * The Date fields stay null until set, so callers reading them must handle null.
	 */
	private Date sksssqq;	// 税款所属期起
	private Date sksssqz;	// 税款所属期止
	private Date tbrq_1;
	private Date dlsbrq;
	private Date slrq;
	private Date sbrq_1;	// 申报日期
	private Date lrrq;
	private Date xgrq;	// 修改日期
	private double sre;	// 收入额
	/**
	 * ynssde and jmse have setters only. Of the amounts, only sre, ynse and ybtse can be read
	 * back.
	 */
	private double ynssde;
	private double ynse;	// 应纳税额
	private double jmse;
	private double ybtse;	// 应补(退)税额

	public String getYzpzxh() {
		return yzpzxh;
	}

	public void setYzpzxh(String yzpzxh) {
		this.yzpzxh = yzpzxh;
	}

	public String getJylsh() {
		return jylsh;
	}

	public void setJylsh(String jylsh) {
		this.jylsh = jylsh;
	}

	public void setSbxh(String sbxh) {
		this.sbxh = sbxh;
	}

	public void setSbfs_dm(String sbfs_dm) {
		this.sbfs_dm = sbfs_dm;
	}

	public void setSblx_dm(String sblx_dm) {
		this.sblx_dm = sblx_dm;
	}

	public void setHy_dm(String hy_dm) {
		this.hy_dm = hy_dm;
	}

	public void setDjzclx_dm(String djzclx_dm) {
		this.djzclx_dm = djzclx_dm;
	}

	public void setKjywrdjxh(String kjywrdjxh) {
		this.kjywrdjxh = kjywrdjxh;
	}

	public void setKjywrsbh(String kjywrsbh) {
		this.kjywrsbh = kjywrsbh;
	}

	public void setFddbrxm(String fddbrxm) {
		this.fddbrxm = fddbrxm;
	}

	public void setSlswjg_dm(String slswjg_dm) {
		this.slswjg_dm = slswjg_dm;
	}

	public void setSlr_dm(String slr_dm) {
		this.slr_dm = slr_dm;
	}

	public void setJbrxm(String jbrxm) {
		this.jbrxm = jbrxm;
	}

	public void setDljgmc(String dljgmc) {
		this.dljgmc = dljgmc;
	}

	public void setDljbrzyzjhm(String dljbrzyzjhm) {
		this.dljbrzyzjhm = dljbrzyzjhm;
	}

	public void setZgswskfj_dm(String zgswskfj_dm) {
		this.zgswskfj_dm = zgswskfj_dm;
	}

	public void setSsgly_dm(String ssgly_dm) {
		this.ssgly_dm = ssgly_dm;
	}

	public void setYxbz(String yxbz) {
		this.yxbz = yxbz;
	}

	public void setLrr_dm(String lrr_dm) {
		this.lrr_dm = lrr_dm;
	}

	public void setXgr_dm(String xgr_dm) {
		this.xgr_dm = xgr_dm;
	}

	public void setSjgsdq(String sjgsdq) {
		this.sjgsdq = sjgsdq;
	}

	public void setYkwk(String ykwk) {
		this.ykwk = ykwk;
	}

	public String getNsrsbh() {
		return nsrsbh;
	}

	public void setNsrsbh(String nsrsbh) {
		this.nsrsbh = nsrsbh;
	}

	public String getNsqj() {
		return nsqj;
	}

	public void setNsqj(String nsqj) {
		this.nsqj = nsqj;
	}

	public String getSksssqqstr() {
		return sksssqqstr;
	}

	public void setSksssqqstr(String sksssqqstr) {
		this.sksssqqstr = sksssqqstr;
	}

	public String getSksssqzstr() {
		return sksssqzstr;
	}

	public void setSksssqzstr(String sksssqzstr) {
		this.sksssqzstr = sksssqzstr;
	}

	public String getLrrqstr() {
		return lrrqstr;
	}

	public void setLrrqstr(String lrrqstr) {
		this.lrrqstr = lrrqstr;
	}

	public String getXgrqstr() {
		return xgrqstr;
	}

	public void setXgrqstr(String xgrqstr) {
		this.xgrqstr = xgrqstr;
	}

	public String getYzpzzldm() {
		return yzpzzldm;
	}

	public void setYzpzzldm(String yzpzzldm) {
		this.yzpzzldm = yzpzzldm;
	}

	public long getSbrs() {
		return sbrs;
	}

	public void setSbrs(long sbrs) {
		this.sbrs = sbrs;
	}

	public long getGnsbrs() {
		return gnsbrs;
	}

	public void setGnsbrs(long gnsbrs) {
		this.gnsbrs = gnsbrs;
	}

	public long getWjsbrs() {
		return wjsbrs;
	}

	public void setWjsbrs(long wjsbrs) {
		this.wjsbrs = wjsbrs;
	}

	public Date getSksssqq() {
		// Returns the stored Date object itself, so a caller that changes it changes this record
		// as well. The same applies to the other Date getters.
		return sksssqq;
	}

	public void setSksssqq(Date sksssqq) {
		this.sksssqq = sksssqq;
	}

	public Date getSksssqz() {
		return sksssqz;
	}

	public void setSksssqz(Date sksssqz) {
		this.sksssqz = sksssqz;
	}

	public void setTbrq_1(Date tbrq_1) {
		this.tbrq_1 = tbrq_1;
	}

	public void setDlsbrq(Date dlsbrq) {
		this.dlsbrq = dlsbrq;
	}

	public void setSlrq(Date slrq) {
		this.slrq = slrq;
	}

	public Date getSbrq_1() {
		return sbrq_1;
	}

	public void setSbrq_1(Date sbrq_1) {
		this.sbrq_1 = sbrq_1;
	}

	public void setLrrq(Date lrrq) {
		this.lrrq = lrrq;
	}

	public Date getXgrq() {
		return xgrq;
	}

	public void setXgrq(Date xgrq) {
		this.xgrq = xgrq;
	}

	public double getSre() {
		return sre;
	}

	public void setSre(double sre) {
		this.sre = sre;
	}

	public void setYnssde(double ynssde) {
		this.ynssde = ynssde;
	}

	public double getYnse() {
		return ynse;
	}

	public void setYnse(double ynse) {
		this.ynse = ynse;
	}

	public void setJmse(double jmse) {
		this.jmse = jmse;
	}

	public double getYbtse() {
		return ybtse;
	}

	public void setYbtse(double ybtse) {
		this.ybtse = ybtse;
	}
}
