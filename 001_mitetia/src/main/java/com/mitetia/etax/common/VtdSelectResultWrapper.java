/*
 * Subclass of the grsds VtdSelectResultWrapper, so selectByXpath results suit either module's
 * callers; it only passes the XML text on.
 */
package com.mitetia.etax.common;

/**
 * VtdXmlOperateUtil.selectByXpath 匹配到的一个节点。两处的VtdXmlOperateUtil返回同一列表，
 * 故本类继承个税模块的同名类，两边的调用方都能按各自的类型取用
 */
public class VtdSelectResultWrapper extends com.mitetia.grsds.common.VtdSelectResultWrapper {

	public VtdSelectResultWrapper(String text) {
		super(text);
	}
}
