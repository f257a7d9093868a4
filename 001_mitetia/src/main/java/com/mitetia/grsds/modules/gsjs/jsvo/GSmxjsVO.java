/*
 * Mutable holder for one detail row, with plain fields and accessors that the calculation rules
 * read and write in place. Amount fields are doubles that start at 0, so an amount never set adds
 * nothing to sums such as the pre-tax deduction total. zwxm and ywxm start as empty strings. Every
 * other String field and each Calendar and Date field starts null. No accessor checks or copies
 * its value.
 */
package com.mitetia.grsds.modules.gsjs.jsvo;

import java.util.Calendar;
import java.util.Date;

/**
 * 个人所得税申报明细的一行(计税、申报、局端明细同步共用)；bgry 1为境内人员，0为境外人员
 */
public class GSmxjsVO extends BaseValueObject {

	private long id;	// 表格中的序号
	private String jylsh;
	private String mxxh;
	private String sbxh;
	private String sfmxsb;
	private String sdqj;
	private String sdqqStr;
	private String sdqzStr;
	/**
	 * calcSre compares this with "0"; any other value, null included, is handled as domestic
	 * there.
	 */
	private String bgry;	// 是否境内人员
	private String sfzmlbdm;	// 身份证明类别代码
	private String sfzmlbmc;
	private String sfzmhm;	// 身份证明号码
	private String gjdm;
	private String gjmc;
	private String xm;
	/**
	 * Because it starts as an empty string, getZwxm().equals(...) does not throw before a setter
	 * runs; setZwxm(null) would remove that guarantee.
	 */
	private String zwxm = "";	// 中文姓名(未填为空串，同局端明细行、员工比对)
	private String ywxm = "";	// 英文姓名
	private String djxh;
	private String sdxmdm;	// 所得项目代码
	private String sdxmmc;
	private String sdxmzmdm;	// 所得项目子目代码
	private String sdxmzmmc;
	/**
	 * calcHsSlAndSskcs matches this by prefix against each rate-table item code, so it must be set
	 * before the rate lookup.
	 */
	private String zspmdm;	// 征收品目代码
	private String srssqq;
	private String srssqz;
	/**
	 * clearFdxx and calcHssreje compare this with 02, 03 and 04; any other value, null included,
	 * falls to none of their branches.
	 */
	private String fdfsdm;
	private String fdfsmc;
	private String sfssxdgdm;
	private String sfssxdgmc;
	private String jnsfyjsdm;
	private String jnsfyjsmc;
	private String zwdm;
	private String zwmc;
	private String zhjzqkdm;
	private String zhjzqkmc;
	private String lrr_dm;
	private String xgr_dm;
	private String sjgsdq;
	/**
	 * GSsdsjsUtilitySort reads this field: null, blank or "0" counts as passed, and anything else
	 * sorts first.
	 */
	private String jsbj;
	private String jsjg;
	private long hzxh;	// 本地汇总记录序号
	private Calendar sdqq_ca;
	private Calendar sdqz_ca;
	/**
	 * srssqq_ca and srssqz_ca feed calcSsqjYfs in lookupGznx, which calls getTime on both, so
	 * neither may be null there. The setters keep the passed Calendar object itself, so later
	 * changes to that object show up here.
	 */
	private Calendar srssqq_ca;
	private Calendar srssqz_ca;
	private Date lrrq;
	private Date xgrq;
	/**
	 * calcSre copies this into srjnqyzf for domestic persons, and calcHssreje adds gzfdse to it to
	 * get hssreje.
	 */
	private double srze;	// 收入额
	/**
	 * calcKcfy2 adds this to the kcxmhj total and fdjcfye.
	 */
	private double mssre;
	/**
	 * This field and the six amounts after it through qtje, together with njje, are the eight
	 * terms summed by kcxmhj. For example, 500, 100, 20 and 300 in the first four with zeros
	 * elsewhere give 920.
	 */
	private double jbyanglaobxje;
	private double jbyiliaobxje;
	private double sybxje;
	private double zfgjjje;
	private double ccyzje;
	private double yxkcfye;
	private double qtje;
	private double hjje;
	/**
	 * calcKcfy2 adds this together with mssre and the kcxmhj total.
	 */
	private double fdjcfye;
	private double zykcjze;
	private double yingnssde;	// 应纳税所得额
	/**
	 * calcHsSlAndSskcs writes sl and sskcsje together from the first matching tier, and leaves
	 * both unchanged when it throws.
	 */
	private double sl;	// 税率
	private double sskcsje;	// 速算扣除数
	private double yingnseje;	// 应纳税额
	private double pzjmje;
	/**
	 * calcGrsdsBqybtseCom and calcHssreje both read this, so it must hold its final value before
	 * either runs.
	 */
	private double yingkjse;	// 应扣缴税额
	private double yikjse;	// 已扣缴税额
	/**
	 * calcGrsdsBqybtseCom returns yingkjse minus yikjse without storing it. For example, 300 due
	 * with 120 withheld gives 180; withholding more than is due gives a negative amount.
	 */
	private double bqybtseje;	// 本期应补(退)税额
	/**
	 * hssreje, jnhssreje and jwhssreje are all written by calcHssreje, so any value set here by
	 * hand is replaced the next time it runs.
	 */
	private double hssreje;
	/**
	 * clearFdxx sets this to 0 unless the code is 04. calcHssreje multiplies yingkjse by it and
	 * rounds to 2 places.
	 */
	private double gzfdbl;
	/**
	 * clearFdxx keeps an entered value here only for code 03; for 02 and 04, calcHssreje
	 * overwrites it with a computed amount.
	 */
	private double gzfdse;
	private double byzhgzts;
	private double ycljzcts;
	private double byjwgzts;
	/**
	 * srjnqyzf and srjwqyzf split srze by payer. calcSre fills them for domestic persons, and
	 * calcHssreje adds gzfdse only to the first.
	 */
	private double srjnqyzf;
	private double srjwqyzf;
	private double jnhssreje;
	private double jwhssreje;
	private double ygyingnse;
	private double bnljxqsr;
	private double bnljynse;
	private double sqsyjkbxje;
	private double sqnje;
	private double ysbjnqyzfje;
	private double ysbjwqyzfje;
	private double ysbsrje;
	private String sbzt;	// 申报状态
	private String zgsbxh;
	private String zspmmc;
	private String sdlyd;	// 数据来源：0录入，1导入
	private Date sbrq;
	/**
	 * One of the eight terms added by kcxmhj.
	 */
	private double njje;	// 年金
	private double djje;	// 抵减金额
	private double pzdjje;
	private double yinseje;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setJylsh(String jylsh) {
		this.jylsh = jylsh;
	}

	public void setMxxh(String mxxh) {
		this.mxxh = mxxh;
	}

	public void setSbxh(String sbxh) {
		this.sbxh = sbxh;
	}

	public String getSfmxsb() {
		return sfmxsb;
	}

	public void setSfmxsb(String sfmxsb) {
		this.sfmxsb = sfmxsb;
	}

	public String getSdqj() {
		return sdqj;
	}

	public void setSdqj(String sdqj) {
		this.sdqj = sdqj;
	}

	public String getSdqqStr() {
		return sdqqStr;
	}

	public void setSdqqStr(String sdqqStr) {
		this.sdqqStr = sdqqStr;
	}

	public String getSdqzStr() {
		return sdqzStr;
	}

	public void setSdqzStr(String sdqzStr) {
		this.sdqzStr = sdqzStr;
	}

	public String getBgry() {
		return bgry;
	}

	public void setBgry(String bgry) {
		this.bgry = bgry;
	}

	public String getSfzmlbdm() {
		return sfzmlbdm;
	}

	public void setSfzmlbdm(String sfzmlbdm) {
		this.sfzmlbdm = sfzmlbdm;
	}

	public String getSfzmlbmc() {
		return sfzmlbmc;
	}

	public void setSfzmlbmc(String sfzmlbmc) {
		this.sfzmlbmc = sfzmlbmc;
	}

	public String getSfzmhm() {
		return sfzmhm;
	}

	public void setSfzmhm(String sfzmhm) {
		this.sfzmhm = sfzmhm;
	}

	public String getGjdm() {
		return gjdm;
	}

	public void setGjdm(String gjdm) {
		this.gjdm = gjdm;
	}

	public String getGjmc() {
		return gjmc;
	}

	public void setGjmc(String gjmc) {
		this.gjmc = gjmc;
	}

	public String getXm() {
		return xm;
	}

	public String getZwxm() {
		return zwxm;
	}

	public void setZwxm(String zwxm) {
		this.zwxm = zwxm;
	}

	public String getYwxm() {
		return ywxm;
	}

	public void setYwxm(String ywxm) {
		this.ywxm = ywxm;
	}

	public String getDjxh() {
		return djxh;
	}

	public void setDjxh(String djxh) {
		this.djxh = djxh;
	}

	public String getSdxmdm() {
		return sdxmdm;
	}

	public void setSdxmdm(String sdxmdm) {
		this.sdxmdm = sdxmdm;
	}

	public String getSdxmmc() {
		return sdxmmc;
	}

	public void setSdxmmc(String sdxmmc) {
		this.sdxmmc = sdxmmc;
	}

	public String getSdxmzmdm() {
		return sdxmzmdm;
	}

	public void setSdxmzmdm(String sdxmzmdm) {
		this.sdxmzmdm = sdxmzmdm;
	}

	public String getSdxmzmmc() {
		return sdxmzmmc;
	}

	public void setSdxmzmmc(String sdxmzmmc) {
		this.sdxmzmmc = sdxmzmmc;
	}

	public String getZspmdm() {
		return zspmdm;
	}

	public void setZspmdm(String zspmdm) {
		this.zspmdm = zspmdm;
	}

	public String getSrssqq() {
		return srssqq;
	}

	public void setSrssqq(String srssqq) {
		this.srssqq = srssqq;
	}

	public String getSrssqz() {
		return srssqz;
	}

	public void setSrssqz(String srssqz) {
		this.srssqz = srssqz;
	}

	public String getFdfsdm() {
		return fdfsdm;
	}

	public void setFdfsdm(String fdfsdm) {
		this.fdfsdm = fdfsdm;
	}

	public String getFdfsmc() {
		return fdfsmc;
	}

	public void setFdfsmc(String fdfsmc) {
		this.fdfsmc = fdfsmc;
	}

	public String getSfssxdgdm() {
		return sfssxdgdm;
	}

	public void setSfssxdgdm(String sfssxdgdm) {
		this.sfssxdgdm = sfssxdgdm;
	}

	public String getSfssxdgmc() {
		return sfssxdgmc;
	}

	public void setSfssxdgmc(String sfssxdgmc) {
		this.sfssxdgmc = sfssxdgmc;
	}

	public String getJnsfyjsdm() {
		return jnsfyjsdm;
	}

	public void setJnsfyjsdm(String jnsfyjsdm) {
		this.jnsfyjsdm = jnsfyjsdm;
	}

	public String getJnsfyjsmc() {
		return jnsfyjsmc;
	}

	public void setJnsfyjsmc(String jnsfyjsmc) {
		this.jnsfyjsmc = jnsfyjsmc;
	}

	public String getZwdm() {
		return zwdm;
	}

	public void setZwdm(String zwdm) {
		this.zwdm = zwdm;
	}

	public String getZwmc() {
		return zwmc;
	}

	public void setZwmc(String zwmc) {
		this.zwmc = zwmc;
	}

	public String getZhjzqkdm() {
		return zhjzqkdm;
	}

	public void setZhjzqkdm(String zhjzqkdm) {
		this.zhjzqkdm = zhjzqkdm;
	}

	public String getZhjzqkmc() {
		return zhjzqkmc;
	}

	public void setZhjzqkmc(String zhjzqkmc) {
		this.zhjzqkmc = zhjzqkmc;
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

	public String getJsbj() {
		return jsbj;
	}

	public void setJsbj(String jsbj) {
		this.jsbj = jsbj;
	}

	public String getJsjg() {
		return jsjg;
	}

	public void setJsjg(String jsjg) {
		this.jsjg = jsjg;
	}

	public long getHzxh() {
		return hzxh;
	}

	public void setHzxh(long hzxh) {
		this.hzxh = hzxh;
	}

	public Calendar getSdqq_ca() {
		return sdqq_ca;
	}

	public void setSdqq_ca(Calendar sdqq_ca) {
		this.sdqq_ca = sdqq_ca;
	}

	public Calendar getSdqz_ca() {
		return sdqz_ca;
	}

	public void setSdqz_ca(Calendar sdqz_ca) {
		this.sdqz_ca = sdqz_ca;
	}

	public Calendar getSrssqq_ca() {
		return srssqq_ca;
	}

	public void setSrssqq_ca(Calendar srssqq_ca) {
		this.srssqq_ca = srssqq_ca;
	}

	public Calendar getSrssqz_ca() {
		return srssqz_ca;
	}

	public void setSrssqz_ca(Calendar srssqz_ca) {
		this.srssqz_ca = srssqz_ca;
	}

	public void setLrrq(Date lrrq) {
		this.lrrq = lrrq;
	}

	public void setXgrq(Date xgrq) {
		this.xgrq = xgrq;
	}

	public double getSrze() {
		return srze;
	}

	public void setSrze(double srze) {
		this.srze = srze;
	}

	public double getMssre() {
		return mssre;
	}

	public void setMssre(double mssre) {
		this.mssre = mssre;
	}

	public double getJbyanglaobxje() {
		return jbyanglaobxje;
	}

	public void setJbyanglaobxje(double jbyanglaobxje) {
		this.jbyanglaobxje = jbyanglaobxje;
	}

	public double getJbyiliaobxje() {
		return jbyiliaobxje;
	}

	public void setJbyiliaobxje(double jbyiliaobxje) {
		this.jbyiliaobxje = jbyiliaobxje;
	}

	public double getSybxje() {
		return sybxje;
	}

	public void setSybxje(double sybxje) {
		this.sybxje = sybxje;
	}

	public double getZfgjjje() {
		return zfgjjje;
	}

	public void setZfgjjje(double zfgjjje) {
		this.zfgjjje = zfgjjje;
	}

	public double getCcyzje() {
		return ccyzje;
	}

	public void setCcyzje(double ccyzje) {
		this.ccyzje = ccyzje;
	}

	public double getYxkcfye() {
		return yxkcfye;
	}

	public void setYxkcfye(double yxkcfye) {
		this.yxkcfye = yxkcfye;
	}

	public double getQtje() {
		return qtje;
	}

	public void setQtje(double qtje) {
		this.qtje = qtje;
	}

	public double getHjje() {
		return hjje;
	}

	public void setHjje(double hjje) {
		this.hjje = hjje;
	}

	public double getFdjcfye() {
		return fdjcfye;
	}

	public void setFdjcfye(double fdjcfye) {
		this.fdjcfye = fdjcfye;
	}

	public double getZykcjze() {
		return zykcjze;
	}

	public void setZykcjze(double zykcjze) {
		this.zykcjze = zykcjze;
	}

	public double getYingnssde() {
		return yingnssde;
	}

	public void setYingnssde(double yingnssde) {
		this.yingnssde = yingnssde;
	}

	public double getSl() {
		return sl;
	}

	public void setSl(double sl) {
		this.sl = sl;
	}

	public double getSskcsje() {
		return sskcsje;
	}

	public void setSskcsje(double sskcsje) {
		this.sskcsje = sskcsje;
	}

	public double getYingnseje() {
		return yingnseje;
	}

	public void setYingnseje(double yingnseje) {
		this.yingnseje = yingnseje;
	}

	public double getPzjmje() {
		return pzjmje;
	}

	public void setPzjmje(double pzjmje) {
		this.pzjmje = pzjmje;
	}

	public double getYingkjse() {
		return yingkjse;
	}

	public void setYingkjse(double yingkjse) {
		this.yingkjse = yingkjse;
	}

	public double getYikjse() {
		return yikjse;
	}

	public void setYikjse(double yikjse) {
		this.yikjse = yikjse;
	}

	public double getBqybtseje() {
		return bqybtseje;
	}

	public void setBqybtseje(double bqybtseje) {
		this.bqybtseje = bqybtseje;
	}

	public double getHssreje() {
		return hssreje;
	}

	public void setHssreje(double hssreje) {
		this.hssreje = hssreje;
	}

	public double getGzfdbl() {
		return gzfdbl;
	}

	public void setGzfdbl(double gzfdbl) {
		this.gzfdbl = gzfdbl;
	}

	public double getGzfdse() {
		return gzfdse;
	}

	public void setGzfdse(double gzfdse) {
		this.gzfdse = gzfdse;
	}

	public double getByzhgzts() {
		return byzhgzts;
	}

	public void setByzhgzts(double byzhgzts) {
		this.byzhgzts = byzhgzts;
	}

	public double getYcljzcts() {
		return ycljzcts;
	}

	public void setYcljzcts(double ycljzcts) {
		this.ycljzcts = ycljzcts;
	}

	public double getByjwgzts() {
		return byjwgzts;
	}

	public void setByjwgzts(double byjwgzts) {
		this.byjwgzts = byjwgzts;
	}

	public double getSrjnqyzf() {
		return srjnqyzf;
	}

	public void setSrjnqyzf(double srjnqyzf) {
		this.srjnqyzf = srjnqyzf;
	}

	public double getSrjwqyzf() {
		return srjwqyzf;
	}

	public void setSrjwqyzf(double srjwqyzf) {
		this.srjwqyzf = srjwqyzf;
	}

	public double getJnhssreje() {
		return jnhssreje;
	}

	public void setJnhssreje(double jnhssreje) {
		this.jnhssreje = jnhssreje;
	}

	public double getJwhssreje() {
		return jwhssreje;
	}

	public void setJwhssreje(double jwhssreje) {
		this.jwhssreje = jwhssreje;
	}

	public double getYgyingnse() {
		return ygyingnse;
	}

	public void setYgyingnse(double ygyingnse) {
		this.ygyingnse = ygyingnse;
	}

	public double getBnljxqsr() {
		return bnljxqsr;
	}

	public void setBnljxqsr(double bnljxqsr) {
		this.bnljxqsr = bnljxqsr;
	}

	public double getBnljynse() {
		return bnljynse;
	}

	public void setBnljynse(double bnljynse) {
		this.bnljynse = bnljynse;
	}

	public double getSqsyjkbxje() {
		return sqsyjkbxje;
	}

	public void setSqsyjkbxje(double sqsyjkbxje) {
		this.sqsyjkbxje = sqsyjkbxje;
	}

	public double getSqnje() {
		return sqnje;
	}

	public void setSqnje(double sqnje) {
		this.sqnje = sqnje;
	}

	public double getYsbjnqyzfje() {
		return ysbjnqyzfje;
	}

	public void setYsbjnqyzfje(double ysbjnqyzfje) {
		this.ysbjnqyzfje = ysbjnqyzfje;
	}

	public double getYsbjwqyzfje() {
		return ysbjwqyzfje;
	}

	public void setYsbjwqyzfje(double ysbjwqyzfje) {
		this.ysbjwqyzfje = ysbjwqyzfje;
	}

	public double getYsbsrje() {
		return ysbsrje;
	}

	public void setYsbsrje(double ysbsrje) {
		this.ysbsrje = ysbsrje;
	}

	public String getSbzt() {
		return sbzt;
	}

	public void setSbzt(String sbzt) {
		this.sbzt = sbzt;
	}

	public String getZgsbxh() {
		return zgsbxh;
	}

	public void setZgsbxh(String zgsbxh) {
		this.zgsbxh = zgsbxh;
	}

	public void setZspmmc(String zspmmc) {
		this.zspmmc = zspmmc;
	}

	public void setSdlyd(String sdlyd) {
		this.sdlyd = sdlyd;
	}

	public void setSbrq(Date sbrq) {
		this.sbrq = sbrq;
	}

	public double getNjje() {
		return njje;
	}

	public double getDjje() {
		return djje;
	}

	public void setDjje(double djje) {
		this.djje = djje;
	}

	public double getPzdjje() {
		return pzdjje;
	}

	public double getYinseje() {
		return yinseje;
	}

	public void setYinseje(double yinseje) {
		this.yinseje = yinseje;
	}

	/** 所得项目子目代码(征收品目子目) */
	public String getZspmzmDm() {
		// Returns the same field as getSdxmzmdm, so setSdxmzmdm changes what both methods return.
		return sdxmzmdm;
	}
}
