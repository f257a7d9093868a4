package com.mitetia.grsds.ui.sbxx;

import com.mitetia.grsds.util.DateUtil;

import craky.componentc.JCTextField;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;

/**
 * 日期输入框(yyyy-MM-dd)，用于收入所属期起止
 */
public class DateField extends JCTextField {

	private static final long serialVersionUID = -6786286620637418221L;

	/** 所输日期；不是yyyy-MM-dd的日期时抛IllegalArgumentException */
	public Calendar getDate() {
		Calendar ca = Calendar.getInstance();
		ca.setTime(DateUtil.toDate(getText().trim()));
		return ca;
	}

	/** 所输日期的文本，空或不是日期时为空串 */
	public String getDateString() {
		try {
			return StringUtils.isBlank(getText()) ? "" : DateUtil.format(getDate().getTime());
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}
