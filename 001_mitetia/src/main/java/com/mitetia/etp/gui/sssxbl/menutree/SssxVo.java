/*
 * Plain holder for one node of the tax-matter category tree: its code flbm, its display name flmc,
 * and sjflbh, the code of its parent node, which is used to link the nodes.
 */
package com.mitetia.etp.gui.sssxbl.menutree;

/**
 * 税收事项分类树的一个节点
 */
public class SssxVo {

	private String flbm;

	private String flmc;

	private String sjflbh;

	public String getFlbm() {
		return flbm;
	}

	public void setFlbm(String flbm) {
		this.flbm = flbm;
	}

	public String getFlmc() {
		return flmc;
	}

	public void setFlmc(String flmc) {
		this.flmc = flmc;
	}

	public String getSjflbh() {
		return sjflbh;
	}

	public void setSjflbh(String sjflbh) {
		this.sjflbh = sjflbh;
	}
}
