/*
 * Bean holding the staged-declaration key fields. It exposes only setters here and is attached to
 * an SbztVO through set_nfSbzsZc.
 */
package com.mitetia.etax.bizimpl.sb.model;

import java.util.Date;

/**
 * 申报暂存：登记序号、所属期起止、税务机关与涉税事项
 */
public class Nf_sbzs_zc {

	private String djxh;

	/**
	 * The period start and end are kept as Date, unlike SbztVO, which stores them as yyyy-MM-dd
	 * strings.
	 */
	private Date sssq_q;

	private Date sssq_z;

	private String swjg_dm;

	private String sssx_dm;

	public void setDjxh(String djxh) {
		this.djxh = djxh;
	}

	public void setSssq_q(Date sssq_q) {
		this.sssq_q = sssq_q;
	}

	public void setSssq_z(Date sssq_z) {
		this.sssq_z = sssq_z;
	}

	public void setSwjg_dm(String swjg_dm) {
		this.swjg_dm = swjg_dm;
	}

	public void setSssx_dm(String sssx_dm) {
		this.sssx_dm = sssx_dm;
	}
}
