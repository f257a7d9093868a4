/*
 * Read-only node whose sjflbm holds the parent's flbm, which SssxblDao.querySssxblBySjflbmByMap
 * matches to list children.
 */
package com.mitetia.etax.bizimpl.login.model;

/**
 * 纳税人账户业务分类(税收事项分类树的一个节点)
 */
public class NsrzhYwfl {

	private String flbm;
	private String flmc;
	private String sjflbm;

	public String getFlbm() {
		return flbm;
	}

	public String getFlmc() {
		return flmc;
	}

	public String getSjflbm() {
		return sjflbm;
	}
}
