/*
 * Setter-only bean for one processing result of a filed detail as the tax office reported it,
 * including its error fields.
 */
package com.mitetia.grsds.db.model;

import java.util.Date;

/**
 * 局端的申报明细处理情况(GrsdscxkSjtbUtil.tbGscxkClqk)
 */
public class GsCxkMxclqk {

	private String id;
	private String djxh;
	private String jylsh;
	private String sbxh;
	private String yzpzxh;
	private String cwlx_dm;
	private String sblx_dm;
	private String jghclbz;
	private String jghclbzms;
	/**
	 * cwzyxx, cwdldm, cwxldm and cwxxyy hold the error information as text.
	 */
	private String cwzyxx;
	private String cwdldm;
	private String cwxldm;
	private String cwxxyy;
	/**
	 * The period and filing dates are Date objects. se is a primitive double, so an unset amount
	 * reads 0.
	 */
	private Date skssqq;
	private Date skssqz;
	private Date sbrq_1;
	private double se;

	public void setId(String id) {
		this.id = id;
	}

	public void setDjxh(String djxh) {
		this.djxh = djxh;
	}

	public void setJylsh(String jylsh) {
		this.jylsh = jylsh;
	}

	public void setSbxh(String sbxh) {
		this.sbxh = sbxh;
	}

	public void setYzpzxh(String yzpzxh) {
		this.yzpzxh = yzpzxh;
	}

	public void setCwlx_dm(String cwlx_dm) {
		this.cwlx_dm = cwlx_dm;
	}

	public void setSblx_dm(String sblx_dm) {
		this.sblx_dm = sblx_dm;
	}

	public void setJghclbz(String jghclbz) {
		this.jghclbz = jghclbz;
	}

	public void setJghclbzms(String jghclbzms) {
		this.jghclbzms = jghclbzms;
	}

	public void setCwzyxx(String cwzyxx) {
		this.cwzyxx = cwzyxx;
	}

	public void setCwdldm(String cwdldm) {
		this.cwdldm = cwdldm;
	}

	public void setCwxldm(String cwxldm) {
		this.cwxldm = cwxldm;
	}

	public void setCwxxyy(String cwxxyy) {
		this.cwxxyy = cwxxyy;
	}

	public void setSkssqq(Date skssqq) {
		this.skssqq = skssqq;
	}

	public void setSkssqz(Date skssqz) {
		this.skssqz = skssqz;
	}

	public void setSbrq_1(Date sbrq_1) {
		this.sbrq_1 = sbrq_1;
	}

	public void setSe(double se) {
		this.se = se;
	}
}
