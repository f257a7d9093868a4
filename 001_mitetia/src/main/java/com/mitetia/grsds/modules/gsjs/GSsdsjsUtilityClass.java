/*
 * Static rules that read and write the fields of one GSmxjsVO detail in place. The rate lookup
 * walks a table held statically in GrsdsUtil, loading it on first use, and throws
 * TaxBaseBizException when no tier fits. calcHssreje reads gzfdse and yingkjse, so clearFdxx and
 * the withholding step must run before it.
 */
package com.mitetia.grsds.modules.gsjs;

import com.mitetia.grsds.db.model.CsSbSskcb;
import com.mitetia.grsds.modules.gsjs.exception.TaxBaseBizException;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.ui.sbxx.GrsdsUtil;
import com.mitetia.grsds.util.DateUtil;

import java.util.Calendar;

/**
 * 个税计算规则：收入额、税款负担信息、税率与速算扣除数、补偿收入的工作年限与扣除额、应补(退)税额、
 * 含税收入额、收入所属期的月份数
 */
public class GSsdsjsUtilityClass {

	/** 税款负担方式：雇主全额负担、雇主定额负担、雇主定率负担(其余为个人负担) */
	static final String FDFS_QE = "02";

	static final String FDFS_DE = "03";

	static final String FDFS_DL = "04";

	/** 收入额：境内人员的收入全部为境内企业支付(导入的明细只有收入额)，收入总额随后按支付方重算 */
	public static void calcSre(GSmxjsVO mxvo) {
		// Any bgry other than "0", null included, takes this branch: the whole income goes to the
		// domestic payer and the foreign part is zeroed. For "0" both parts stay as entered.
		if (!"0".equals(mxvo.getBgry())) {
			mxvo.setSrjnqyzf(mxvo.getSrze());
			mxvo.setSrjwqyzf(0);
		}
	}

	/** 清除与税款负担方式不符的负担信息：负担比例只用于定率负担，录入的负担税额只用于定额负担 */
	public static void clearFdxx(GSmxjsVO mxvo) {
		if (!FDFS_DL.equals(mxvo.getFdfsdm())) {
			mxvo.setGzfdbl(0);
		}
		if (!FDFS_DE.equals(mxvo.getFdfsdm())) {
			mxvo.setGzfdse(0);
		}
	}

	/**
	 * 查税率表(GrsdsUtil.sskcbList)定税率与速算扣除数：取第一条征收品目为明细征收品目的前缀、且jsje在其档次内的，
	 * 下限为0的档次含下限，其他档次为(下限,上限]
	 */
	public static void calcHsSlAndSskcs(double jsje, GSmxjsVO mxvo) throws TaxBaseBizException {
		// The table is loaded once and then shared by every detail.
		if (GrsdsUtil.sskcbList == null) {
			GrsdsUtil.loadSskcs();
		}
		for (CsSbSskcb kcb : GrsdsUtil.sskcbList) {
			// A null zspmdm throws NullPointerException here. With a tier from 0 to 1500 and a
			// next tier from 1500 to 4500, jsje 0 and 1500 both match the first, while 1500.01
			// matches the second.
			if (mxvo.getZspmdm().startsWith(kcb.getZspm_dm().trim()) && (kcb.getLjbzq() == 0 ? jsje >= 0 : kcb.getLjbzq() < jsje)
					&& jsje <= kcb.getLjbzz()) {
				mxvo.setSl(kcb.getSysl());
				mxvo.setSskcsje(kcb.getSskcs());
				return;
			}
		}
		// Reached when no row fits, for example an amount above every upper limit for this item;
		// sl and sskcsje are then left unchanged.
		throw new TaxBaseBizException("征收品目" + mxvo.getZspmdm() + "没有适用" + jsje + "的税率");
	}

	/** 解除劳动合同一次性补偿收入的工作年限(收入所属期起止为在本单位的工作期间)：不满一年的按一年，超过12年的按12年 */
	public static double lookupGznx(GSmxjsVO mxvo) {
		int yfs = calcSsqjYfs(mxvo.getSrssqq_ca(), mxvo.getSrssqz_ca());
		// (yfs + 11) / 12 rounds months up to whole years: 12 months gives 1, 13 gives 2, and 200
		// gives 17, which is capped to 12.
		return Math.min(12, Math.max(1, (yfs + 11) / 12));
	}

	/** 解除劳动合同一次性补偿收入从收入额中减除的：免税部分(免税所得)、税前扣除合计与减除费用 */
	public static double calcKcfy2(GSmxjsVO mxvo) {
		return GSsdsjsUtilityCalc.addMany(mxvo.getMssre(), kcxmhj(mxvo), mxvo.getFdjcfye());
	}

	/** 本期应补(退)税额 = 应扣缴税额 - 已扣缴税额 */
	public static double calcGrsdsBqybtseCom(GSmxjsVO mxvo) {
		return GSsdsjsUtilityCalc.addMany(mxvo.getYingkjse(), -mxvo.getYikjse());
	}

	/**
	 * 雇主负担税额与含税收入额：全额负担的为应扣缴税额，定率负担的为应扣缴税额乘负担比例，定额负担的为录入额；
	 * 含税收入额为收入额加雇主负担税额(由境内企业支付)
	 */
	public static void calcHssreje(GSmxjsVO mxvo) {
		if (FDFS_QE.equals(mxvo.getFdfsdm())) {
			mxvo.setGzfdse(mxvo.getYingkjse());
		} else if (FDFS_DL.equals(mxvo.getFdfsdm())) {
			// mul rounds to 2 places: 100.05 times 0.5 is 50.025, stored as 50.03.
			mxvo.setGzfdse(GSsdsjsUtilityCalc.mul(mxvo.getYingkjse(), mxvo.getGzfdbl()));
		}
		// For 03, gzfdse is the entered amount. For codes other than 02, 03 and 04 it is 0 only if
		// clearFdxx ran, which makes hssreje equal to srze.
		mxvo.setJnhssreje(GSsdsjsUtilityCalc.addMany(mxvo.getSrjnqyzf(), mxvo.getGzfdse()));
		mxvo.setJwhssreje(mxvo.getSrjwqyzf());
		mxvo.setHssreje(GSsdsjsUtilityCalc.addMany(mxvo.getSrze(), mxvo.getGzfdse()));
	}

	/** 期间[q, z]所跨的月份数(含首尾两月)，如2016-01-01至2016-12-31为12 */
	public static int calcSsqjYfs(Calendar q, Calendar z) {
		return DateUtil.getMonthBetweenTwoDate(q.getTime(), z.getTime()) + 1;
	}

	/** 税前扣除项目合计：三险一金、财产原值、允许扣除的税费、年金、其他 */
	static double kcxmhj(GSmxjsVO mxvo) {
		return GSsdsjsUtilityCalc.addMany(mxvo.getJbyanglaobxje(), mxvo.getJbyiliaobxje(), mxvo.getSybxje(), mxvo.getZfgjjje(),
				mxvo.getCcyzje(), mxvo.getYxkcfye(), mxvo.getNjje(), mxvo.getQtje());
	}
}
