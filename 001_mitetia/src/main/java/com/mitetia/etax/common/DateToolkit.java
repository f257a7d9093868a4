/*
 * Parses yyyy-MM-dd date strings by delegating to DateUtil.toDate, which throws ParseException on
 * text that does not fit.
 */
package com.mitetia.etax.common;

import java.text.ParseException;
import java.util.Date;

/**
 * 日期转换：yyyy-MM-dd
 */
public class DateToolkit {

	public static Date toDate(String str) throws ParseException {
		return DateUtil.toDate(str, "yyyy-MM-dd");
	}
}
