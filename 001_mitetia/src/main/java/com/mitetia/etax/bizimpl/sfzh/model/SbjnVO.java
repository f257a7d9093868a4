/*
 * Bean pairing a declaration-and-payment item's display name with its online business code.
 */
package com.mitetia.etax.bizimpl.sfzh.model;

/**
 * 申报缴纳事项：事项名称与网报业务代码
 */
public class SbjnVO {

	private String sxmc;

	private String action;

	public String getSxmc() {
		return sxmc;
	}

	public void setSxmc(String sxmc) {
		this.sxmc = sxmc;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
