/*
 * Bean for one user on the user-management screen. NsrzhYhxxService.updateNsrzhYhxx takes it to
 * change that user's name, mobile number and email.
 */
package com.mitetia.etax.bizimpl.yhgl.model;

/**
 * 用户管理中的一个用户：用户编号、姓名(登录名称)、密码、手机号码、电子邮箱、主账号标识、登记序号、纳税人名称
 */
public class YhglYhxxInfoVO {

	private String yhbh;

	private String xm;

	private String yhmm;

	private String yddh;

	private String email;

	private String zzhbs;

	private String dsdjxh;

	private String nsrmc;

	public String getYhbh() {
		return yhbh;
	}

	public void setYhbh(String yhbh) {
		this.yhbh = yhbh;
	}

	public String getXm() {
		return xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}

	public void setYhmm(String yhmm) {
		this.yhmm = yhmm;
	}

	public String getYddh() {
		return yddh;
	}

	public void setYddh(String yddh) {
		this.yddh = yddh;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getZzhbs() {
		return zzhbs;
	}

	public void setZzhbs(String zzhbs) {
		this.zzhbs = zzhbs;
	}

	public String getDsdjxh() {
		return dsdjxh;
	}

	public void setDsdjxh(String dsdjxh) {
		this.dsdjxh = dsdjxh;
	}

	public String getNsrmc() {
		return nsrmc;
	}

	public void setNsrmc(String nsrmc) {
		this.nsrmc = nsrmc;
	}
}
