/*
 * Adds the default pattern yyyy-MM-dd and turns the parent's checked ParseException into an
 * unchecked IllegalArgumentException that names both the text and the pattern.
 */
package com.mitetia.grsds.util;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 个税模块的日期工具，即 com.mitetia.etax.common.DateUtil(默认格式yyyy-MM-dd)；解析失败时抛IllegalArgumentException
 */
public class DateUtil extends com.mitetia.etax.common.DateUtil {

	public static Date toDate(String str) {
		return toDate(str, "yyyy-MM-dd");
	}

	public static Date toDate(String str, String pattern) {
		try {
			return com.mitetia.etax.common.DateUtil.toDate(str, pattern);
		} catch (ParseException e) {
			throw new IllegalArgumentException("日期" + str + "不符合格式" + pattern, e);
		}
	}

	/** 日期所在月的末日(yyyy-MM-dd) */
	public static String getMonthEndTime(Date date) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		// getActualMaximum gives the true last day of that month, for example 29 for a February in
		// a leap year and 28 otherwise.
		ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
		return format(ca.getTime());
	}
}
