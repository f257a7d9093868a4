/*
 * Text field for dates in yyyy-MM-dd form, prefilled from a Date when one is given. getDate parses
 * the text strictly, and getDateString returns the text only when that parse succeeds.
 */
package com.mitetia.etp.gui.widget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import craky.componentc.JCTextField;

/**
 * 日期输入框：按yyyy-MM-dd输入日期
 */
public class JMDateField extends JCTextField {

	private static final long serialVersionUID = 1L;

	public JMDateField(Date date) {
		setColumns(10);
		setToolTipText("日期格式：yyyy-MM-dd");
		if (date != null) {
			setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
		}
	}

	/** 所输入的日期，未输入或不是yyyy-MM-dd格式的日期时为null */
	public Calendar getDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Non-lenient parsing rejects out-of-range parts, such as month 13, instead of rolling
		// them into the next year.
		format.setLenient(false);
		String text = getText().trim();
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(format.parse(text));
			// parse accepts single-digit months and days and ignores trailing text, so this
			// 10-character check keeps only the exact zero-padded form.
			return text.length() == 10 ? c : null;
		} catch (ParseException e) {
			return null;
		}
	}

	/** 所输入的日期(yyyy-MM-dd)，未输入或不是该格式的日期时为"" */
	public String getDateString() {
		return getDate() == null ? "" : getText().trim();
	}
}
