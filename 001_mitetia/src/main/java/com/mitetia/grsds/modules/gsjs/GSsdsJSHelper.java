/*
 * Computes individual income tax for declaration rows. Each row passes in a fixed order through
 * the steps of a fresh GSyb: taxable income, tax due, tax withheld, tax payable or refundable,
 * other steps and final rounding. Each result is written back to the row before the next step
 * reads it. The per-item deduction fees, employer-borne tax conversion and special methods for
 * bonuses, options and severance pay live here, and the general steps live in the inherited class.
 * The bonus rule reads the whole batch from GrsdsCurrentUser.getTempJsList(), so callers must put
 * the batch there before calculating. The conversion lazily loads the shared tax-bracket table.
 */
package com.mitetia.grsds.modules.gsjs;

import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.db.model.CsSbSskcb;
import com.mitetia.grsds.modules.gsjs.exception.TaxBaseBizException;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.ui.sbxx.GrsdsUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 个税计算：对明细依次执行GSsdsjsInterface的各步骤(通用规则在GSybAbstractClass，各所得项目的减除费用、应纳税所得额
 * 与特殊计税办法在本类)，成功的明细计算标记为0，失败的为1并记下原因。同批明细由调用方放在GrsdsCurrentUser.getTempJsList()
 */
public class GSsdsJSHelper {

	/** 工资薪金每月的减除费用：境内人员；境外人员(含附加减除费用) */
	private static final double JCFY_GN = 3500;

	/**
	 * Used instead of JCFY_GN when the row's bgry is "0".
	 */
	private static final double JCFY_GW = 4800;

	/** 计算批量明细中尚未判为错误的，各条的失败只记在该条 */
	public static void calcGrsdsList(List<GSmxjsVO> mxvos) throws TaxBaseBizException {
		for (GSmxjsVO mxvo : mxvos) {
			// Rows already marked "1" are skipped, so their recorded reason stays. Blank rows and
			// rows marked "0" are calculated again.
			if (StringUtils.isBlank(mxvo.getJsbj()) || "0".equals(mxvo.getJsbj())) {
				try {
					// The exception is swallowed so that one failing row does not stop the rest of
					// the batch.
					calcGrsdsSingle(mxvo);
				} catch (TaxBaseBizException e) {
					// 原因已记入该条
				}
			}
		}
	}

	public static void calcGrsdsSingle(GSmxjsVO mxvo) throws TaxBaseBizException {
		// A new instance is created for each row, so no state carries over between rows.
		GSsdsjsInterface js = new GSyb();
		try {
			js.initData(mxvo);
			js.clearUnused(mxvo);
			// The order matters because calcYingnseje reads getYingnssde for bonuses and options,
			// so taxable income must be set first.
			mxvo.setYingnssde(js.calcYingnssde(mxvo));
			mxvo.setYingnseje(js.calcYingnseje(mxvo));
			mxvo.setYingkjse(js.calcYingkjse(mxvo));
			mxvo.setBqybtseje(js.calcGrsdsBqybtse(mxvo));
			js.doOthers(mxvo);
			js.finalRound(mxvo);
		} catch (TaxBaseBizException e) {
			// Results set by earlier steps remain on the row. Only the mark and the message show
			// that it failed.
			mxvo.setJsbj("1");
			mxvo.setJsjg(e.getMessage());
			throw e;
		}
		mxvo.setJsbj("0");
		mxvo.setJsjg("计税成功");
	}

	/**
	 * 各所得项目：应纳税所得额 = 收入额 - 免税所得 - 税前扣除合计 - 准予扣除的捐赠额 - 减除费用，工资薪金含当月已申报收入额；
	 * 雇主负担税款的换算为含税所得；全年一次性奖金、股票期权按十二分之一定税率，解除劳动合同补偿收入按工作年限平均
	 */
	private static class GSyb extends GSybAbstractClass {

		protected void clearUnusedChild(GSmxjsVO mxvo) {
			mxvo.setFdjcfye(jcfy(mxvo));
		}

		public double calcYingnssde(GSmxjsVO mxvo) throws TaxBaseBizException {
			String sdxmdm = mxvo.getSdxmdm();
			// The common base is gross income minus exempt income, pre-tax deductions and allowed
			// donations.
			double sde = GSsdsjsUtilityCalc.addMany(mxvo.getSrze(), -mxvo.getMssre(), -GSsdsjsUtilityClass.kcxmhj(mxvo), -mxvo.getZykcjze());
			if (GSsdsjsDM.SDXMZMDM_GZXJ_QNYCXJJ.equals(sdxmdm)) {
				sde = GSsdsjsUtilityCalc.addMany(sde, -gzbzce(mxvo));
			} else if (GSsdsjsDM.SDXMZMDM_GZXJ_GPQQXQSR.equals(sdxmdm)) {
				// 本年多次行权的，合并本年累计行权收入
				sde = GSsdsjsUtilityCalc.addMany(sde, mxvo.getBnljxqsr());
			} else if (!GSsdsjsDM.SDXMZMDM_GZXJ_BCSR.equals(sdxmdm)) {
				// For example, domestic salary of 5000 with nothing else gives 5000 + 0 - 3500 =
				// 1500. Severance pay skips this branch, so it has neither the monthly fee nor the
				// employer-borne conversion.
				sde = GSsdsjsUtilityCalc.addMany(sde, mxvo.getYsbsrje(), -mxvo.getFdjcfye());
				// Employer-borne tax is applied only to a positive amount. A fixed amount is added
				// as given, while full or proportional bearing is converted through hsSde with a
				// bearing ratio of 1 or gzfdbl.
				if (sde > 0 && GSsdsjsUtilityClass.FDFS_DE.equals(mxvo.getFdfsdm())) {
					sde = GSsdsjsUtilityCalc.addMany(sde, mxvo.getGzfdse());
				} else if (sde > 0 && GSsdsjsUtilityClass.FDFS_QE.equals(mxvo.getFdfsdm())) {
					sde = hsSde(sde, 1, mxvo);
				} else if (sde > 0 && GSsdsjsUtilityClass.FDFS_DL.equals(mxvo.getFdfsdm())) {
					sde = hsSde(sde, mxvo.getGzfdbl(), mxvo);
				}
			}
			// A result of zero or below becomes 0, and a positive result is rounded.
			return sde > 0 ? GSsdsjsUtilityCalc.round(sde) : 0;
		}

		public double calcYingnseje(GSmxjsVO mxvo) throws TaxBaseBizException {
			String sdxmdm = mxvo.getSdxmdm();
			if (GSsdsjsDM.SDXMZMDM_GZXJ_QNYCXJJ.equals(sdxmdm) || GSsdsjsDM.SDXMZMDM_GZXJ_GPQQXQSR.equals(sdxmdm)) {
				double jsje = mxvo.getYingnssde();
				// The rate and quick deduction are chosen from one-twelfth of the income. For
				// example, a bonus of 60000 picks its bracket from 5000.00, then is taxed on the
				// full 60000 with the quick deduction taken once.
				GSsdsjsUtilityClass.calcHsSlAndSskcs(GSsdsjsUtilityCalc.divide(jsje, 12, 2), mxvo);
				if (GSsdsjsDM.SDXMZMDM_GZXJ_QNYCXJJ.equals(sdxmdm)) {
					return GSsdsjsUtilityCalc.addMany(GSsdsjsUtilityCalc.mul(jsje, mxvo.getSl()), -mxvo.getSskcsje());
				}
				// 股票期权：(累计所得/12 × 税率 - 速算扣除数) × 12 - 本年已纳税额
				double se = GSsdsjsUtilityCalc.addMany(GSsdsjsUtilityCalc.mul(jsje, mxvo.getSl()), -GSsdsjsUtilityCalc.mul(mxvo.getSskcsje(), 12),
						-mxvo.getBnljynse());
				// For options, the monthly quick deduction is scaled to 12 months and tax already
				// paid this year is subtracted, with a floor of 0.
				return se > 0 ? se : 0;
			}
			double se = super.calcYingnseje(mxvo);
			// 解除劳动合同补偿收入：按年平均所得计算的税额乘以工作年限
			return GSsdsjsDM.SDXMZMDM_GZXJ_BCSR.equals(sdxmdm) ? GSsdsjsUtilityCalc.mul(se, GSsdsjsUtilityClass.lookupGznx(mxvo)) : se;
		}
	}

	/**
	 * 减除费用：工资薪金按月减除(全年一次性奖金、股票期权、年金不减除)；劳务报酬、稿酬、特许权使用费、财产租赁所得
	 * 每次收入不超过4000元的减除800元，超过的减除20%；其他所得不减除
	 */
	private static double jcfy(GSmxjsVO mxvo) {
		String sdxmdm = StringUtils.defaultString(mxvo.getSdxmdm());
		// A null item code is treated as "", so it falls through to a fee of 0.
		if (sdxmdm.startsWith("01")) {
			if (GSsdsjsDM.SDXMZMDM_GZXJ_QNYCXJJ.equals(sdxmdm) || GSsdsjsDM.SDXMZMDM_GZXJ_GPQQXQSR.equals(sdxmdm)
					|| GSsdsjsDM.SDXMZMDM_GZXJ_QYNJ.equals(sdxmdm)) {
				return 0;
			}
			// Any bgry other than "0", including null, gets the domestic fee.
			return "0".equals(mxvo.getBgry()) ? JCFY_GW : JCFY_GN;
		}
		if (sdxmdm.startsWith("04") || sdxmdm.startsWith("05") || sdxmdm.startsWith("06") || sdxmdm.startsWith("08")) {
			double sr = GSsdsjsUtilityCalc.addMany(mxvo.getSrze(), -mxvo.getMssre(), -GSsdsjsUtilityClass.kcxmhj(mxvo));
			// For example, 3000 gives a fee of 800, exactly 4000 also gives 800, and 5000 gives
			// 1000.
			return sr <= 4000 ? 800 : GSsdsjsUtilityCalc.mul(sr, 0.2);
		}
		return 0;
	}

	/** 全年一次性奖金：同一人当月工资(同批明细中的正常工资薪金)低于减除费用的差额，从奖金中减除 */
	private static double gzbzce(GSmxjsVO mxvo) {
		// Only the first salary row in the batch with the same ID type and number is used. The
		// bonus row itself is excluded, and a missing batch list means no reduction.
		List<GSmxjsVO> mxvos = GrsdsCurrentUser.getTempJsList();
		if (mxvos != null) {
			for (GSmxjsVO gz : mxvos) {
				if (gz != mxvo && (GSsdsjsDM.SDXMDM_GZXJ_YDGX.equals(gz.getSdxmdm()) || GSsdsjsDM.SDXMDM_GZXJ_WJYDGXDM.equals(gz.getSdxmdm()))
						&& StringUtils.equals(gz.getSfzmlbdm(), mxvo.getSfzmlbdm()) && StringUtils.equals(gz.getSfzmhm(), mxvo.getSfzmhm())) {
					// For example, a fee of 3500 against a salary of 3000 gives 500, which is
					// taken off the bonus. A salary of 3500 or more gives 0.
					double ce = GSsdsjsUtilityCalc.addMany(jcfy(gz), -gz.getSrze(), -gz.getYsbsrje(), gz.getMssre(), GSsdsjsUtilityClass.kcxmhj(gz));
					return ce > 0 ? ce : 0;
				}
			}
		}
		return 0;
	}

	/**
	 * 雇主负担税款(负担比例bl，全额负担为1)时的含税应纳税所得额：(不含税所得 - 速算扣除数×bl) / (1 - 税率×bl)，
	 * 取换算结果落在其档次内的一档
	 */
	private static double hsSde(double sde, double bl, GSmxjsVO mxvo) throws TaxBaseBizException {
		// The bracket table is loaded on first use and shared by all later conversions.
		if (GrsdsUtil.sskcbList == null) {
			GrsdsUtil.loadSskcs();
		}
		for (CsSbSskcb kcb : GrsdsUtil.sskcbList) {
			// A table row applies when its trimmed levy code is a prefix of the row's levy code.
			// Rows are tried in table order, so the first bracket that contains the converted
			// amount wins.
			if (mxvo.getZspmdm().startsWith(kcb.getZspm_dm().trim())) {
				double hs = GSsdsjsUtilityCalc.divide(GSsdsjsUtilityCalc.addMany(sde, -GSsdsjsUtilityCalc.mul(kcb.getSskcs(), bl)),
						GSsdsjsUtilityCalc.addMany(1, -GSsdsjsUtilityCalc.mul(kcb.getSysl(), bl, 10)), 2);
				// The lower bound is exclusive and the upper bound inclusive. For example, with a
				// bearing ratio of 1, a bracket with rate 0.1 and quick deduction 105 turns 1500
				// into (1500 - 105) / 0.9 = 1550, which is kept only if it lies inside that
				// bracket.
				if (kcb.getLjbzq() < hs && hs <= kcb.getLjbzz()) {
					return hs;
				}
			}
		}
		// If no bracket contains the converted amount, the row fails through calcGrsdsSingle with
		// this message.
		throw new TaxBaseBizException("征收品目" + mxvo.getZspmdm() + "没有适用的税率，无法换算雇主负担税款的所得");
	}
}
