/*
 * Adds to the client's XML helper a check that turns a non-text select result into an empty
 * string.
 */
package com.mitetia.grsds.common;

/**
 * 个税模块的报文XML操作，即 com.mitetia.etax.common.VtdXmlOperateUtil
 */
public class VtdXmlOperateUtil extends com.mitetia.etax.common.VtdXmlOperateUtil {

	/** selectByXpath 的结果为文本时返回该文本，否则（未匹配到）返回"" */
	public static String validateVtdNull(Object value) {
		// null also gives "", because instanceof is false for null.
		return value instanceof String ? (String) value : "";
	}
}
