/*
 * Carries one declaration's state between central-side replies, local queries and the form
 * screens. The period bounds are held only as strings. getSssqq and getSssqz parse them on every
 * call instead of caching a Date, so setting a string changes both the string and the Date view.
 */
package com.mitetia.etax.bizimpl.sfzh.model;

import com.mitetia.etax.bizimpl.sb.model.Nf_sbzs_zc;
import com.mitetia.etax.common.DateToolkit;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * 申报状态：一次申报的纳税人、涉税事项、所属期与税务机关。所属期起止以yyyy-MM-dd字符串保存
 */
public class SbztVO {

	/** 登记序号 */
	private String djxh;

	/** 纳税人识别号 */
	private String nsrsbh;

	/** 纳税人名称 */
	private String nsrmc;

	/** 涉税事项编码 */
	private String sssxbm;

	/** 涉税事项名称 */
	private String sssxmc;

	/** 所属期流水号 */
	private String sssqlsh;

	/** 所属期起(yyyy-MM-dd) */
	private String sssqqStr;

	/** 所属期止(yyyy-MM-dd) */
	private String sssqzStr;

	/** 纳税期间(yyyyMM) */
	private String nsqj;

	/** 申报状态代码 */
	private String sbztdm;

	/** 作废标志 */
	private String zfbz;

	/** 征收代理方式 */
	private String zsdlfs;

	/** 纳税期限代码 */
	private String nsqxdm;

	/** 申报期限代码 */
	private String sbqxdm;

	/** 缴款期限代码 */
	private String jkqxdm;

	/** 征收机关代码 */
	private String zsjgdm;

	/** 税务机关代码 */
	private String swjgdm;

	/** 税务机关名称 */
	private String swjgmc;

	/** 行政区划所在代码 */
	private String xzqhszdm;

	/** 业务范畴代码 */
	private String ywfldm;

	/** 业务流程代码 */
	private String ywlcdm;

	/** 申报暂存数据 */
	private Nf_sbzs_zc nfSbzsZc;

	public String getDjxh() {
		return djxh;
	}

	public void setDjxh(String djxh) {
		this.djxh = djxh;
	}

	public void setNsrsbh(String nsrsbh) {
		this.nsrsbh = nsrsbh;
	}

	public void setNsrmc(String nsrmc) {
		this.nsrmc = nsrmc;
	}

	public String getSssxbm() {
		return sssxbm;
	}

	public void setSssxbm(String sssxbm) {
		this.sssxbm = sssxbm;
	}

	public String getSssxmc() {
		return sssxmc;
	}

	public void setSssxmc(String sssxmc) {
		this.sssxmc = sssxmc;
	}

	public String getSssqlsh() {
		return sssqlsh;
	}

	public void setSssqlsh(String sssqlsh) {
		this.sssqlsh = sssqlsh;
	}

	public String getSssqqStr() {
		return sssqqStr;
	}

	public void setSssqqStr(String sssqqStr) {
		this.sssqqStr = sssqqStr;
	}

	public String getSssqzStr() {
		return sssqzStr;
	}

	public void setSssqzStr(String sssqzStr) {
		this.sssqzStr = sssqzStr;
	}

	public String getNsqj() {
		return nsqj;
	}

	public void setNsqj(String nsqj) {
		this.nsqj = nsqj;
	}

	public String getSbztdm() {
		return sbztdm;
	}

	public void setSbztdm(String sbztdm) {
		this.sbztdm = sbztdm;
	}

	public void setZfbz(String zfbz) {
		this.zfbz = zfbz;
	}

	public void setZsdlfs(String zsdlfs) {
		this.zsdlfs = zsdlfs;
	}

	public void setNsqxdm(String nsqxdm) {
		this.nsqxdm = nsqxdm;
	}

	public void setSbqxdm(String sbqxdm) {
		this.sbqxdm = sbqxdm;
	}

	public void setJkqxdm(String jkqxdm) {
		this.jkqxdm = jkqxdm;
	}

	public String getZsjgdm() {
		return zsjgdm;
	}

	public void setZsjgdm(String zsjgdm) {
		this.zsjgdm = zsjgdm;
	}

	public String getSwjgdm() {
		return swjgdm;
	}

	public void setSwjgdm(String swjgdm) {
		this.swjgdm = swjgdm;
	}

	public String getSwjgmc() {
		return swjgmc;
	}

	public void setSwjgmc(String swjgmc) {
		this.swjgmc = swjgmc;
	}

	public void setXzqhszdm(String xzqhszdm) {
		this.xzqhszdm = xzqhszdm;
	}

	public void setYwfldm(String ywfldm) {
		this.ywfldm = ywfldm;
	}

	public void setYwlcdm(String ywlcdm) {
		this.ywlcdm = ywlcdm;
	}

	/** 所属期起，未设置时为null */
	public Date getSssqq() {
		// A blank string gives null, e.g. "" or "  ". "2015-04-01" gives that day at local
		// midnight.
		return toDate(sssqqStr);
	}

	/** 所属期止，未设置时为null */
	public Date getSssqz() {
		return toDate(sssqzStr);
	}

	public void set_nfSbzsZc(Nf_sbzs_zc nfSbzsZc) {
		this.nfSbzsZc = nfSbzsZc;
	}

	/**
	 * Parsing goes through DateToolkit with pattern yyyy-MM-dd. SimpleDateFormat ignores text
	 * after a valid date, so "2015-04-01 10:00" still parses, while "2015/04/01" fails.
	 */
	private static Date toDate(String str) {
		if (StringUtils.isBlank(str)) {
			return null;
		}
		try {
			return DateToolkit.toDate(str);
		} catch (ParseException e) {
			// The checked ParseException is rethrown unchecked, so the getters need no throws
			// clause. The bad value is kept in the message.
			throw new IllegalArgumentException("所属期不是yyyy-MM-dd格式：" + str, e);
		}
	}
}
