/*
 * Holds two string values, gsmxclbz and sdqj, set by callers; only sdqj has a getter.
 */
package com.mitetia.grsds.ui.login;

/**
 * 局端的个税明细处理情况(GrsdscxkSjtbUtil.queryGsmxclqk)
 */
public class GsmxClqk {

	private String gsmxclbz;
	private String sdqj;

	public void setGsmxclbz(String gsmxclbz) {
		this.gsmxclbz = gsmxclbz;
	}

	public String getSdqj() {
		return sdqj;
	}

	public void setSdqj(String sdqj) {
		this.sdqj = sdqj;
	}
}
