/*
 * Works out a financial-statement reporting period, returned as a map of currentqsrq and
 * currentzzrq, both yyyy-MM-dd.
 */
package com.mitetia.etax.common;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 财务报表的报送所属期：起currentqsrq、止currentzzrq(yyyy-MM-dd)
 */
public class BsssqUtil {

	/**
	 * 开通时间ktsj(以yyyy-MM-dd开头)所在的所属期，按财务报表的纳税期限(CurrentUser.get_cwbb_nsqx：
	 * 06月、08季、09半年、10年，其他按月)划分
	 */
	public static Map<String, String> getCaBsssq(String ktsj) throws ParseException {
		String nsqx = CurrentUser.get_cwbb_nsqx();
		// Only the first ten characters are used, so ktsj must be at least that long. For ktsj
		// "2015-05-20 10:00:00" with quarterly nsqx 08, the start is 2015-04-01 and bsssq sets the
		// end to 2015-06-30.
		String qsrq = DateUtil.getSsqbyNsqx(ktsj.substring(0, 10), nsqx).get("currentSsqq");
		return bsssq(DateToolkit.toDate(qsrq), DateUtil.getMonthsByNsqx(nsqx));
	}

	/** 上次报送的所属期qq至qz之后、与其等长的下一所属期 */
	public static Map<String, String> getThisBsssq(String qq, String qz) throws ParseException {
		// Months are counted inclusively: 2015-01-01 to 2015-03-31 gives 2 + 1 = 3, so the next
		// period runs from 2015-04-01 to 2015-06-30.
		int months = DateUtil.getMonthBetweenTwoDate(DateToolkit.toDate(qq), DateToolkit.toDate(qz)) + 1;
		Calendar c = Calendar.getInstance();
		c.setTime(DateToolkit.toDate(qz));
		c.add(Calendar.DATE, 1);
		return bsssq(c.getTime(), months);
	}

	private static Map<String, String> bsssq(Date qsrq, int months) {
		Calendar c = Calendar.getInstance();
		c.setTime(qsrq);
		// Adding the months and then stepping back one day lands on the period's last day. For
		// example, 2015-04-01 plus 3 months is 2015-07-01, and minus one day is 2015-06-30.
		c.add(Calendar.MONTH, months);
		c.add(Calendar.DATE, -1);
		Map<String, String> map = new HashMap<String, String>();
		map.put("currentqsrq", DateUtil.format(qsrq));
		map.put("currentzzrq", DateUtil.format(c.getTime()));
		return map;
	}
}
