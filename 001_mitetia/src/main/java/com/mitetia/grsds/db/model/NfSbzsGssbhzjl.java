/*
 * Mirrors one local summary record of individual income tax declarations. It holds identifiers,
 * such as the local serial, the bureau voucher and ticket numbers and the transaction serial,
 * together with period, status, head counts and amount totals. The class does no validation or
 * arithmetic. The totals and counts are stored as given, and nothing here ties sbzrs to gnsbrs
 * plus gwsbrs. The period fields use the text formats noted beside them, and callers must follow
 * those formats because the setters accept any string.
 */
package com.mitetia.grsds.db.model;

/**
 * 本地的个人所得税申报汇总记录(表NF_SBZS_GSSBHZJL)
 */
public class NfSbzsGssbhzjl {

	/**
	 * A new instance holds 0 here until a value is set, because the field is a primitive long.
	 */
	private long xh;	// 序号(库中自增)
	private String zgsbxh;	// 局端应征凭证序号
	private String dzsphm;	// 电子税票号码
	private String nsqj;	// 纳税期间：月度申报yyyyMM，特定行业年度申报yyyy
	private String sbzt;	// 申报状态：01暂存、02作废、03已申报
	private String yzpzzldm;	// 应征凭证种类代码(申报表)
	private String nsrsbh;	// 纳税人识别号
	private String zfbj;	// 作废标记
	private long sbzrs;	// 申报总人数(明细行数)
	/**
	 * The amount totals are doubles stored without rounding. A refund shows as a negative skzeje
	 * only if the caller stores it that way.
	 */
	private double srehzje;	// 收入额合计
	private double skzeje;	// 应补(退)税额合计
	private double yingnse;	// 应纳税额合计
	private String srssqq;	// 所得期间起(yyyy-MM-dd)
	private String srssqz;	// 所得期间止(yyyy-MM-dd)
	/**
	 * This is text even though it holds a millisecond count. Ordering or comparing records on it
	 * compares strings unless the caller parses the value first.
	 */
	private String lr_sj;	// 录入时间(毫秒)
	private String jylsh;	// 局端交易流水号
	private long gnsbrs;	// 境内人员申报人数
	private long gwsbrs;	// 境外人员申报人数
	/**
	 * This is a separate String from the numeric xh, and the class does not keep the two in
	 * agreement.
	 */
	private String id;	// 表格中的序号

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

	public String getNsqj() {
		return nsqj;
	}

	public void setNsqj(String nsqj) {
		this.nsqj = nsqj;
	}

	public String getSbzt() {
		return sbzt;
	}

	public void setSbzt(String sbzt) {
		this.sbzt = sbzt;
	}

	public String getYzpzzldm() {
		return yzpzzldm;
	}

	public void setYzpzzldm(String yzpzzldm) {
		this.yzpzzldm = yzpzzldm;
	}

	public String getNsrsbh() {
		return nsrsbh;
	}

	public void setNsrsbh(String nsrsbh) {
		this.nsrsbh = nsrsbh;
	}

	public String getZfbj() {
		return zfbj;
	}

	public void setZfbj(String zfbj) {
		this.zfbj = zfbj;
	}

	public long getSbzrs() {
		return sbzrs;
	}

	public void setSbzrs(long sbzrs) {
		this.sbzrs = sbzrs;
	}

	public double getSrehzje() {
		return srehzje;
	}

	public void setSrehzje(double srehzje) {
		this.srehzje = srehzje;
	}

	public double getSkzeje() {
		return skzeje;
	}

	public void setSkzeje(double skzeje) {
		this.skzeje = skzeje;
	}

	public double getYingnse() {
		return yingnse;
	}

	public void setYingnse(double yingnse) {
		this.yingnse = yingnse;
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

	public String getLr_sj() {
		return lr_sj;
	}

	public void setLr_sj(String lr_sj) {
		this.lr_sj = lr_sj;
	}

	public String getJylsh() {
		return jylsh;
	}

	public void setJylsh(String jylsh) {
		this.jylsh = jylsh;
	}

	public long getGnsbrs() {
		return gnsbrs;
	}

	public void setGnsbrs(long gnsbrs) {
		this.gnsbrs = gnsbrs;
	}

	public long getGwsbrs() {
		return gwsbrs;
	}

	public void setGwsbrs(long gwsbrs) {
		this.gwsbrs = gwsbrs;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
