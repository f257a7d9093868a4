/*
 * Converts any object to text, giving "" for null: toStr(null) is "" and toStr(12) is "12".
 */
package com.mitetia.etax.bizimpl.qyxx.util;

/**
 * 字符串工具
 */
public class StringUtil {

	/** null转为空串，其他取toString */
	public static String toStr(Object obj) {
		return obj == null ? "" : obj.toString();
	}
}
