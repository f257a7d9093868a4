/*
 * Mutable bean for one row of the income item code table, with a getter and a setter for every
 * column.
 */
package com.mitetia.grsds.db.model;

/**
 * 所得项目代码：征收品目、所得项目、子目，本地表DM_GS_ZSXMPMZM
 */
public class GrsdsZsxmpmzmDm {

	/**
	 * There are three code levels, zspmdm, sdxmdm and sdxmzmdm. The last two each pair with a name
	 * field.
	 */
	private String zspmdm;
	private String sdxmdm;
	private String sdxmmc;
	private String sdxmzmdm;
	private String sdxmzmmc;
	private String xybz;	// 选用标志，N为停用

	public String getZspmdm() {
		return zspmdm;
	}

	public void setZspmdm(String zspmdm) {
		this.zspmdm = zspmdm;
	}

	public String getSdxmdm() {
		return sdxmdm;
	}

	public void setSdxmdm(String sdxmdm) {
		this.sdxmdm = sdxmdm;
	}

	public String getSdxmmc() {
		return sdxmmc;
	}

	public void setSdxmmc(String sdxmmc) {
		this.sdxmmc = sdxmmc;
	}

	public String getSdxmzmdm() {
		return sdxmzmdm;
	}

	public void setSdxmzmdm(String sdxmzmdm) {
		this.sdxmzmdm = sdxmzmdm;
	}

	public String getSdxmzmmc() {
		return sdxmzmmc;
	}

	public void setSdxmzmmc(String sdxmzmmc) {
		this.sdxmzmmc = sdxmzmmc;
	}

	public String getXybz() {
		return xybz;
	}

	public void setXybz(String xybz) {
		this.xybz = xybz;
	}
}
