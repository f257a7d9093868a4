/*
 * Formats and parses dates and computes period starts, month spans and years for tax periods.
 */
package com.mitetia.etax.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日期工具：日期格式为yyyy-MM-dd，纳税期间为yyyyMM
 */
public class DateUtil {

	public static String format(Date date) {
		return format(date, "yyyy-MM-dd");
	}

	public static String format(Date date, String pattern) {
		// A new SimpleDateFormat is made per call, so no formatter instance is shared between
		// threads.
		return new SimpleDateFormat(pattern).format(date);
	}

	public static Date toDate(String str, String pattern) throws ParseException {
		// SimpleDateFormat is lenient by default and ignores trailing text, so "2015-13-01" rolls
		// over to 2016-01-01.
		return new SimpleDateFormat(pattern).parse(str);
	}

	/** 年度，如2015 */
	public static String getThisYear(Date date) {
		return format(date, "yyyy");
	}

	/** 年初，如2015-01-01 */
	public static String getYearStartTime(Date date) {
		return getThisYear(date) + "-01-01";
	}

	/** 年末，如2015-12-31 */
	public static String getYearEndTime(Date date) {
		return getThisYear(date) + "-12-31";
	}

	/**
	 * 按纳税期限(06月、08季、09半年、10年，其他按月)计算起始日期qsrq所在的所属期，
	 * 返回其所属期起currentSsqq
	 */
	public static Map<String, String> getSsqbyNsqx(String qsrq, String nsqx) throws ParseException {
		int months = getMonthsByNsqx(nsqx);
		Calendar c = Calendar.getInstance();
		c.setTime(toDate(qsrq, "yyyy-MM-dd"));
		// Integer division rounds the zero-based month down to a multiple of the period length.
		// For 2015-05-20 (month 4), quarterly gives 4 / 3 * 3 = 3, i.e. April, so 2015-04-01.
		// Half-yearly gives 0, so 2015-01-01.
		c.set(Calendar.MONTH, c.get(Calendar.MONTH) / months * months);
		c.set(Calendar.DAY_OF_MONTH, 1);
		Map<String, String> map = new HashMap<String, String>();
		map.put("currentSsqq", format(c.getTime()));
		return map;
	}

	/** 纳税期限(06月、08季、09半年、10年，其他按月)的月数 */
	static int getMonthsByNsqx(String nsqx) {
		// Any code other than 08, 09 or 10, including 06 and null, counts as one month.
		return "08".equals(nsqx) ? 3 : "09".equals(nsqx) ? 6 : "10".equals(nsqx) ? 12 : 1;
	}

	/** 拆分出起止年度：所属期起、止(yyyy-MM-dd)所在的年度 */
	public static List<String> getXq(String qq, String qz) {
		List<String> list = new ArrayList<String>();
		// Both strings must be at least four characters long.
		list.add(qq.substring(0, 4));
		list.add(qz.substring(0, 4));
		return list;
	}

	/** 两日期相差的月数(按年月计，不计日) */
	public static int getMonthBetweenTwoDate(Date start, Date end) {
		Calendar s = Calendar.getInstance();
		s.setTime(start);
		Calendar e = Calendar.getInstance();
		e.setTime(end);
		// The day is ignored: 2015-01-31 to 2015-02-01 counts as 1. An end before the start gives
		// a negative number.
		return (e.get(Calendar.YEAR) - s.get(Calendar.YEAR)) * 12 + e.get(Calendar.MONTH) - s.get(Calendar.MONTH);
	}

	/** 纳税期间，如201501 */
	public static String getNsqjByDate(Date date) {
		return format(date, "yyyyMM");
	}

	public static Date dateMonthAdd(Date date, int months) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar clamps the day to the target month's length, so 2015-01-31 plus one month is
		// 2015-02-28.
		c.add(Calendar.MONTH, months);
		return c.getTime();
	}
}
