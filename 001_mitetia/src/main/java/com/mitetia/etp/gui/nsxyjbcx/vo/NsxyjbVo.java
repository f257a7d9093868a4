/*
 * Holds one credit-rating reply item. The fields have no setters and are filled by reflection
 * through matching element names, so renaming a field stops it from being filled.
 */
package com.mitetia.etp.gui.nsxyjbcx.vo;

/**
 * 纳税信用级别：评价年度、纳税人、信用级别与主管税务机关(由NsxycxFrame.getListByXml按报文节点名填入)
 */
public class NsxyjbVo {

	/** 评价年度 */
	private String pdnd;

	private String nsrsbh;

	private String nsrmc;

	/** 评定等级 */
	private String pddj;

	/** 主管税务机关 */
	private String zgswjg;

	public String getPdnd() {
		return pdnd;
	}

	public String getNsrsbh() {
		return nsrsbh;
	}

	public String getNsrmc() {
		return nsrmc;
	}

	public String getPddj() {
		return pddj;
	}

	public String getZgswjg() {
		return zgswjg;
	}
}
