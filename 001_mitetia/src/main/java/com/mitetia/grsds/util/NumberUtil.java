/*
 * Rounds half up starting from Double.toString, so 2.675 gives 2.68, not 2.67, and prints without
 * an exponent; blank text reads as 0.
 */
package com.mitetia.grsds.util;

import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;

/**
 * 报文中的金额：写出为两位小数的十进制文本(不用科学计数法)，读入时空串为0
 */
public class NumberUtil {

	public static String doubleToStr(double d) {
		return new BigDecimal(Double.toString(d)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static double strToDouble(String str) {
		return StringUtils.isBlank(str) ? 0 : Double.parseDouble(str.trim());
	}
}
