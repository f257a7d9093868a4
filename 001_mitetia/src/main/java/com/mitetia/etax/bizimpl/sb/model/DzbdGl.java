/*
 * Bean for one electronic-form management row, filled by the etp.queryDzbdxx statement and read by
 * DzbdFileUtil.
 */
package com.mitetia.etax.bizimpl.sb.model;

/**
 * 电子表单管理(NF_DZBD_GL一行)：管理编码(申报的涉税事项编码)、电子表单编码与其当前版本
 */
public class DzbdGl {

	/**
	 * Serves as the query key, and dzbdFileInit falls back to it as the form code when no row
	 * matches.
	 */
	private String glbm;

	private String dzbdbm;

	private String bbh;

	public String getGlbm() {
		return glbm;
	}

	public void setGlbm(String glbm) {
		this.glbm = glbm;
	}

	public String getDzbdbm() {
		return dzbdbm;
	}

	public void setDzbdbm(String dzbdbm) {
		this.dzbdbm = dzbdbm;
	}

	public String getBbh() {
		return bbh;
	}

	public void setBbh(String bbh) {
		this.bbh = bbh;
	}
}
