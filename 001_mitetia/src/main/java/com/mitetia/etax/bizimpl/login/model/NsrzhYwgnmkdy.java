package com.mitetia.etax.bizimpl.login.model;

/**
 * 纳税人账户业务功能模块定义(NF_NSRQX_YWGNMKDY一行)
 */
public class NsrzhYwgnmkdy {

	private String id;
	private String glbm;

	public String getGlbm() {
		return glbm;
	}

	public void setId(String id) {
		this.id = id;
	}
}
