/*
 * Runs basicValidate on five restricted-share rows, one per outcome, and reads each row's flag and
 * message.
 */
package com.mitetia.grsds.ui.xsgzrsdsb;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class GrsdsXsgSbmxValidateUtilTest {

	/**
	 * ID type and stock are always filled; only name, ID number and account vary.
	 */
	private static XsgZrsdVo row(String nsrmc, String sfzmhm, String zqzhh) {
		XsgZrsdVo vo = new XsgZrsdVo();
		vo.setNsrmc(nsrmc);
		vo.setSfzmlbdm("201");
		vo.setSfzmhm(sfzmhm);
		vo.setZqzhh(zqzhh);
		vo.setGpdm("600000");
		vo.setGpmc("浦发银行");
		return vo;
	}

	/** the first failing check of a row is kept; a row flagged before (an import duplicate) is left as it was */
	@Test
	public void eachRowKeepsItsFirstFailureAndFlaggedRowsAreSkipped() {
		// ID and account are blank here too, yet the name's message is the one expected.
		XsgZrsdVo special = row("张#三", "", "");
		XsgZrsdVo noAccount = row("李四", "11010519491231002X", " ");
		// The ID number has 21 characters, one over the limit.
		XsgZrsdVo tooLong = row("王五", "110105194912310021234", "A1");
		XsgZrsdVo flagged = row("赵六", "", "");
		flagged.setJsbj("1");
		flagged.setJsjg("存在相同身份证明，姓名必须一致");
		XsgZrsdVo right = row("钱七", "11010519491231002X", "A1");
		GrsdsXsgSbmxValidateUtil.basicValidate(Arrays.asList(special, noAccount, tooLong, flagged, right));
		assertEquals(Arrays.asList("纳税人姓名不能包含特殊字符", "证券账户号为空", "证件号码不能超过20个字符", "存在相同身份证明，姓名必须一致", null),
				Arrays.asList(special.getJsjg(), noAccount.getJsjg(), tooLong.getJsjg(), flagged.getJsjg(), right.getJsjg()));
		assertEquals(null, right.getJsbj());
	}
}
