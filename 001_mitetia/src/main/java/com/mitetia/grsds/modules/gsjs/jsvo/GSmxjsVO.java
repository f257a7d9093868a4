package com.mitetia.grsds.modules.gsjs.jsvo;

import java.util.Calendar;
import java.util.Date;

/**
 * 个人所得税申报明细的一行(计税、申报、局端明细同步共用)；bgry 1为境内人员，0为境外人员
 */
public class GSmxjsVO extends BaseValueObject {

	private String jylsh;
	private String mxxh;
	private String sbxh;
	private String sfmxsb;
	private String sdqj;
	private String sdqqStr;
	private String sdqzStr;
	private String bgry;	// 是否境内人员
	private String sfzmlbdm;	// 身份证明类别代码
	private String sfzmlbmc;
	private String sfzmhm;	// 身份证明号码
	private String gjdm;
	private String gjmc;
	private String xm;
	private String zwxm;	// 中文姓名
	private String ywxm;	// 英文姓名
	private String djxh;
	private String sdxmdm;	// 所得项目代码
	private String sdxmmc;
	private String sdxmzmdm;	// 所得项目子目代码
	private String sdxmzmmc;
	private String zspmdm;	// 征收品目代码
	private String srssqq;
	private String srssqz;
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
	private String jsbj;
	private String jsjg;
	private long hzxh;	// 本地汇总记录序号
	private Calendar sdqq_ca;
	private Calendar sdqz_ca;
	private Calendar srssqq_ca;
	private Calendar srssqz_ca;
	private Date lrrq;
	private Date xgrq;
	private double srze;	// 收入额
	private double mssre;
	private double jbyanglaobxje;
	private double jbyiliaobxje;
	private double sybxje;
	private double zfgjjje;
	private double ccyzje;
	private double yxkcfye;
	private double qtje;
	private double hjje;
	private double fdjcfye;
	private double zykcjze;
	private double yingnssde;	// 应纳税所得额
	private double sl;	// 税率
	private double sskcsje;	// 速算扣除数
	private double yingnseje;	// 应纳税额
	private double pzjmje;
	private double yingkjse;	// 应扣缴税额
	private double yikjse;	// 已扣缴税额
	private double bqybtseje;	// 本期应补(退)税额
	private double hssreje;
	private double gzfdbl;
	private double gzfdse;
	private double byzhgzts;
	private double ycljzcts;
	private double byjwgzts;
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

	public void setJylsh(String jylsh) {
		this.jylsh = jylsh;
	}

	public void setMxxh(String mxxh) {
		this.mxxh = mxxh;
	}

	public void setSbxh(String sbxh) {
		this.sbxh = sbxh;
	}

	public void setSfmxsb(String sfmxsb) {
		this.sfmxsb = sfmxsb;
	}

	public void setSdqj(String sdqj) {
		this.sdqj = sdqj;
	}

	public void setSdqqStr(String sdqqStr) {
		this.sdqqStr = sdqqStr;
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

	public void setSdxmmc(String sdxmmc) {
		this.sdxmmc = sdxmmc;
	}

	public String getSdxmzmdm() {
		return sdxmzmdm;
	}

	public void setSdxmzmdm(String sdxmzmdm) {
		this.sdxmzmdm = sdxmzmdm;
	}

	public void setSdxmzmmc(String sdxmzmmc) {
		this.sdxmzmmc = sdxmzmmc;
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

	public void setFdfsmc(String fdfsmc) {
		this.fdfsmc = fdfsmc;
	}

	public String getSfssxdgdm() {
		return sfssxdgdm;
	}

	public void setSfssxdgdm(String sfssxdgdm) {
		this.sfssxdgdm = sfssxdgdm;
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

	public void setJnsfyjsmc(String jnsfyjsmc) {
		this.jnsfyjsmc = jnsfyjsmc;
	}

	public String getZwdm() {
		return zwdm;
	}

	public void setZwdm(String zwdm) {
		this.zwdm = zwdm;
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

	public void setJsbj(String jsbj) {
		this.jsbj = jsbj;
	}

	public void setJsjg(String jsjg) {
		this.jsjg = jsjg;
	}

	public void setHzxh(long hzxh) {
		this.hzxh = hzxh;
	}

	public void setSdqq_ca(Calendar sdqq_ca) {
		this.sdqq_ca = sdqq_ca;
	}

	public void setSdqz_ca(Calendar sdqz_ca) {
		this.sdqz_ca = sdqz_ca;
	}

	public void setSrssqq_ca(Calendar srssqq_ca) {
		this.srssqq_ca = srssqq_ca;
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

	public void setSrze(double srze) {
		this.srze = srze;
	}

	public void setMssre(double mssre) {
		this.mssre = mssre;
	}

	public void setJbyanglaobxje(double jbyanglaobxje) {
		this.jbyanglaobxje = jbyanglaobxje;
	}

	public void setJbyiliaobxje(double jbyiliaobxje) {
		this.jbyiliaobxje = jbyiliaobxje;
	}

	public void setSybxje(double sybxje) {
		this.sybxje = sybxje;
	}

	public void setZfgjjje(double zfgjjje) {
		this.zfgjjje = zfgjjje;
	}

	public void setCcyzje(double ccyzje) {
		this.ccyzje = ccyzje;
	}

	public void setYxkcfye(double yxkcfye) {
		this.yxkcfye = yxkcfye;
	}

	public void setQtje(double qtje) {
		this.qtje = qtje;
	}

	public void setHjje(double hjje) {
		this.hjje = hjje;
	}

	public void setFdjcfye(double fdjcfye) {
		this.fdjcfye = fdjcfye;
	}

	public void setZykcjze(double zykcjze) {
		this.zykcjze = zykcjze;
	}

	public void setYingnssde(double yingnssde) {
		this.yingnssde = yingnssde;
	}

	public void setSl(double sl) {
		this.sl = sl;
	}

	public void setSskcsje(double sskcsje) {
		this.sskcsje = sskcsje;
	}

	public void setYingnseje(double yingnseje) {
		this.yingnseje = yingnseje;
	}

	public void setPzjmje(double pzjmje) {
		this.pzjmje = pzjmje;
	}

	public void setYingkjse(double yingkjse) {
		this.yingkjse = yingkjse;
	}

	public void setYikjse(double yikjse) {
		this.yikjse = yikjse;
	}

	public void setBqybtseje(double bqybtseje) {
		this.bqybtseje = bqybtseje;
	}

	public void setHssreje(double hssreje) {
		this.hssreje = hssreje;
	}

	public void setGzfdbl(double gzfdbl) {
		this.gzfdbl = gzfdbl;
	}

	public void setGzfdse(double gzfdse) {
		this.gzfdse = gzfdse;
	}

	public void setByzhgzts(double byzhgzts) {
		this.byzhgzts = byzhgzts;
	}

	public void setYcljzcts(double ycljzcts) {
		this.ycljzcts = ycljzcts;
	}

	public void setByjwgzts(double byjwgzts) {
		this.byjwgzts = byjwgzts;
	}

	public void setSrjnqyzf(double srjnqyzf) {
		this.srjnqyzf = srjnqyzf;
	}

	public void setSrjwqyzf(double srjwqyzf) {
		this.srjwqyzf = srjwqyzf;
	}

	public void setJnhssreje(double jnhssreje) {
		this.jnhssreje = jnhssreje;
	}

	public void setJwhssreje(double jwhssreje) {
		this.jwhssreje = jwhssreje;
	}

	public void setYgyingnse(double ygyingnse) {
		this.ygyingnse = ygyingnse;
	}

	public void setBnljxqsr(double bnljxqsr) {
		this.bnljxqsr = bnljxqsr;
	}

	public void setBnljynse(double bnljynse) {
		this.bnljynse = bnljynse;
	}

	public void setSqsyjkbxje(double sqsyjkbxje) {
		this.sqsyjkbxje = sqsyjkbxje;
	}

	public void setSqnje(double sqnje) {
		this.sqnje = sqnje;
	}

	public void setYsbjnqyzfje(double ysbjnqyzfje) {
		this.ysbjnqyzfje = ysbjnqyzfje;
	}

	public void setYsbjwqyzfje(double ysbjwqyzfje) {
		this.ysbjwqyzfje = ysbjwqyzfje;
	}

	public void setYsbsrje(double ysbsrje) {
		this.ysbsrje = ysbsrje;
	}
}
