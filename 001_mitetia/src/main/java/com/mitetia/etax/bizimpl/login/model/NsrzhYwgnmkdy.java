/*
 * Function entry of a category; only id has a setter, while glbm and gnmc can be read but not set
 * here.
 */
package com.mitetia.etax.bizimpl.login.model;

/**
 * 纳税人账户业务功能模块定义(NF_NSRQX_YWGNMKDY一行)
 */
public class NsrzhYwgnmkdy {

	private String id;
	private String glbm;
	private String gnmc;

	public String getGlbm() {
		return glbm;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGnmc() {
		return gnmc;
	}
}
