/*
 * Derives the current declaration period from one period string and keeps it in static fields for
 * the declaration screens. loadVariable must run before the getters return anything but null. A
 * four-character value is treated as a year, and any other length as year plus month.
 */
package com.mitetia.grsds.common;

import java.util.Calendar;
import java.util.Date;

/**
 * 本次申报的期间：纳税期间nsqj(月度申报yyyyMM，年度申报yyyy)，所得期间起止(该月或该年的首日、末日)，
 * 明细默认的收入所属期起止(同所得期间)
 */
public class GrsdsSbTemplateVariable {

	private static String nsqj;
	private static Date sdqq;
	private static Date sdqz;
	private static Date srssqq;
	private static Date srssqz;

	public static void loadVariable(String nsqj) {
		GrsdsSbTemplateVariable.nsqj = nsqj;
		boolean nd = nsqj.length() == 4;
		Calendar ca = Calendar.getInstance();
		// clear zeroes every field, so each date falls at midnight of its day.
		ca.clear();
		// Months are zero-based. A yyyyMM value with month 02 sets month index 1, and a year sets
		// index 0, with day 1 in both cases. A value that is neither four nor at least six
		// characters long throws from substring, and non-digits throw NumberFormatException.
		ca.set(Integer.parseInt(nsqj.substring(0, 4)), nd ? 0 : Integer.parseInt(nsqj.substring(4, 6)) - 1, 1);
		sdqq = ca.getTime();
		// Stepping one month or one year forward and then one day back gives the last day. For
		// example, month 02 goes to the first of March and back to the 28th or 29th, and a year
		// goes back to 31 December.
		ca.add(nd ? Calendar.YEAR : Calendar.MONTH, 1);
		ca.add(Calendar.DATE, -1);
		sdqz = ca.getTime();
		// The income period starts as the same Date objects. setSdqq and setSdqz later replace
		// only sdqq and sdqz.
		srssqq = sdqq;
		srssqz = sdqz;
	}

	public static String getNsqj() {
		return nsqj;
	}

	public static Date getSdqq() {
		return sdqq;
	}

	public static void setSdqq(Date sdqq) {
		GrsdsSbTemplateVariable.sdqq = sdqq;
	}

	public static Date getSdqz() {
		return sdqz;
	}

	public static void setSdqz(Date sdqz) {
		GrsdsSbTemplateVariable.sdqz = sdqz;
	}

	public static Date getSrssqq() {
		return srssqq;
	}

	public static Date getSrssqz() {
		return srssqz;
	}
}
