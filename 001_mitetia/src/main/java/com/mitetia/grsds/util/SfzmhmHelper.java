/*
 * Validates and converts identity numbers. The first 17 digits are multiplied by the WI weights,
 * and the sum modulo 11 picks the check character from JYM. Birth dates are checked with a strict
 * yyyyMMdd parse. convertSfzhm inserts "19" and appends the check character. validateSfzhmjy
 * returns a message for an 18-character number and hands a 15-character one to convertSfzhm.
 */
package com.mitetia.grsds.util;

import com.mitetia.grsds.modules.gsjs.exception.TaxBaseBizException;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 居民身份证号码：15位转18位，校验18位号码的出生日期与校验码(GB 11643)
 */
public class SfzmhmHelper {

	/** 前17位各位的加权因子 */
	private static final int[] WI = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/** 加权和模11为0..10时的校验码 */
	private static final String JYM = "10X98765432";

	/** 15位号码(出生年为19yy)转为18位：出生年补"19"，末位加校验码 */
	public static String convertSfzhm(String sfzhm) throws TaxBaseBizException {
		if (sfzhm == null || !sfzhm.matches("\\d{15}") || !isDate("19" + sfzhm.substring(6, 12))) {
			throw new TaxBaseBizException("身份证号码" + sfzhm + "不是有效的15位号码");
		}
		String sfzhm17 = sfzhm.substring(0, 6) + "19" + sfzhm.substring(6);
		return sfzhm17 + jym(sfzhm17);
	}

	/** 校验号码，返回错误说明，无误时为空串；15位号码须能转为18位 */
	public static String validateSfzhmjy(String sfzhm) throws TaxBaseBizException {
		// An invalid 15-character number throws here instead of returning a message, and a null
		// argument throws NullPointerException.
		if (sfzhm.length() == 15) {
			convertSfzhm(sfzhm);
			return "";
		}
		if (!sfzhm.matches("\\d{17}[\\dXx]")) {
			return "身份证号码应为18位(末位可为X)或15位数字";
		}
		if (!isDate(sfzhm.substring(6, 14))) {
			return "身份证号码中的出生日期无效";
		}
		if (Character.toUpperCase(sfzhm.charAt(17)) != jym(sfzhm.substring(0, 17))) {
			return "身份证号码校验位错误";
		}
		return "";
	}

	private static char jym(String sfzhm17) {
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (sfzhm17.charAt(i) - '0') * WI[i];
		}
		return JYM.charAt(sum % 11);
	}

	private static boolean isDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			format.parse(yyyyMMdd);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
