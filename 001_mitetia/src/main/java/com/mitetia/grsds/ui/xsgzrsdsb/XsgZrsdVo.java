/*
 * Holds one row of the restricted-share transfer table: the taxpayer's name and ID, share account
 * and stock, transfer and cost amounts, tax figures, the validation result, and declaration
 * tracking fields. Import fills it from a spreadsheet, the table renders it, and search reads its
 * name, ID number and id.
 */
package com.mitetia.grsds.ui.xsgzrsdsb;

import com.mitetia.grsds.modules.gsjs.jsvo.BaseValueObject;

public class XsgZrsdVo extends BaseValueObject {
	/**
	 * Import sets this to the 1-based row order in the file; search scrolls up or down based on id
	 * % 20.
	 */
	private long id;
	private String nsrmc;
	
	/**
	 * The renderer shows this together with the code, as code|name.
	 */
	private String sfzmlbmc;
	
	/**
	 * Import uppercases the ID number when this is "201", and joins this code with the number to
	 * detect duplicate IDs.
	 */
	private String sfzmlbdm;
	private String sfzmhm;
	private String zqzhh;
	
	private String gpdm;
	private String gpmc;
	/**
	 * The renderer shows amount fields rounded half-up to two decimals; zrgs is shown as a plain
	 * integer.
	 */
	private double mgjsje;
	private int zrgs;
	private double zrsre;
	
	private double xj;
	private double yz;
	private double hlsf;
	private double yingnssde;
	private double sl;
	private double kjse;
	/**
	 * Validation message; the renderer shows it as HTML in the last column when it is longer than
	 * five characters.
	 */
	private String jsjg;
	/**
	 * Any non-blank value other than "0" paints the row yellow; import sets "1" when one ID
	 * appears with different names.
	 */
	private String jsbj;

	// 交易流水号String
	private String jylsh;
	// 登记序号String
	private String djxh;
	// 汇总序号，发送序号 long
	private long hzxh;
	private String zgsbxh;
	// 申报状态 String
	private String sbzt ;
	//纳税人识别号 String
	private String nsrsbh;
	private String sdqqStr;
	private String sdqzStr;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	
	public String getNsrmc() {
		return nsrmc;
	}
	public void setNsrmc(String nsrmc) {
		this.nsrmc = nsrmc;
	}
	
		
	public String getSfzmlbmc() {
		return sfzmlbmc;
	}
	public void setSfzmlbmc(String sfzmlbmc) {
		this.sfzmlbmc = sfzmlbmc;
	}
	public String getSfzmlbdm() {
		return sfzmlbdm;
	}
	public void setSfzmlbdm(String sfzmlbdm) {
		this.sfzmlbdm = sfzmlbdm;
	}
	public String getSfzmhm() {
		return sfzmhm;
	}
	public void setSfzmhm(String sfzmhm) {
		this.sfzmhm = sfzmhm;
	}
	public String getZqzhh() {
		return zqzhh;
	}
	public void setZqzhh(String zqzhh) {
		this.zqzhh = zqzhh;
	}
	public String getGpdm() {
		return gpdm;
	}
	public void setGpdm(String gpdm) {
		this.gpdm = gpdm;
	}
	public String getGpmc() {
		return gpmc;
	}
	public void setGpmc(String gpmc) {
		this.gpmc = gpmc;
	}
	public double getMgjsje() {
		return mgjsje;
	}
	public void setMgjsje(double mgjsje) {
		this.mgjsje = mgjsje;
	}
	public int getZrgs() {
		return zrgs;
	}
	public void setZrgs(int zrgs) {
		this.zrgs = zrgs;
	}
	
	public double getZrsre() {
		return zrsre;
	}
	public void setZrsre(double zrsre) {
		this.zrsre = zrsre;
	}
	public double getXj() {
		return xj;
	}
	public void setXj(double xj) {
		this.xj = xj;
	}
	public double getYz() {
		return yz;
	}
	public void setYz(double yz) {
		this.yz = yz;
	}
	public double getHlsf() {
		return hlsf;
	}
	public void setHlsf(double hlsf) {
		this.hlsf = hlsf;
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
	public double getKjse() {
		return kjse;
	}
	public void setKjse(double kjse) {
		this.kjse = kjse;
	}
	
	public String getJsjg() {
		return jsjg;
	}
	public void setJsjg(String jsjg) {
		this.jsjg = jsjg;
	}
	
	
	public String getJsbj() {
		return jsbj;
	}
	public void setJsbj(String jsbj) {
		this.jsbj = jsbj;
	}
	
	
	
	public String getJylsh() {
		return jylsh;
	}
	public void setJylsh(String jylsh) {
		this.jylsh = jylsh;
	}
	public String getDjxh() {
		return djxh;
	}
	public void setDjxh(String djxh) {
		this.djxh = djxh;
	}
	public long getHzxh() {
		return hzxh;
	}
	public void setHzxh(long hzxh) {
		this.hzxh = hzxh;
	}
	public String getZgsbxh() {
		return zgsbxh;
	}
	public void setZgsbxh(String zgsbxh) {
		this.zgsbxh = zgsbxh;
	}
	public String getSbzt() {
		return sbzt;
	}
	public void setSbzt(String sbzt) {
		this.sbzt = sbzt;
	}
	public String getNsrsbh() {
		return nsrsbh;
	}
	public void setNsrsbh(String nsrsbh) {
		this.nsrsbh = nsrsbh;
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
		
}
