/*
 * Checks declaration rows before tax calculation and marks each failing row in place instead of
 * throwing. The first exception raised for a row sets its jsbj to 1, copies the exception message
 * into jsjg, and skips that row's remaining checks. Name and certificate-number rules are
 * delegated to GrsdsXsgSbmxValidateUtil, so both declarations share them. validateGzts and
 * validateSrssq throw to their callers rather than marking a row.
 */
package com.mitetia.grsds.ui.sbxx;

import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.ui.xsgzrsdsb.GrsdsXsgSbmxValidateUtil;
import com.mitetia.grsds.util.SfzmhmHelper;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 扣缴申报明细与附表的基础校验：逐条校验，遇第一个错误即置计算标记为1并记下原因；姓名与证件号码的规则同限售股申报
 */
public class GrsdsSbmxValidateUtil {

	/** 主表明细：尚未判为错误的明细申报行，校验姓名、证件号码(居民身份证校验位及姓名须为汉字)与收入所属期 */
	public static void basicValidate(List<GSmxjsVO> vos) {
		for (GSmxjsVO vo : vos) {
			// Rows already marked with a non-blank jsbj other than 0, or with sfmxsb 0, are left
			// alone. A row that passes keeps its current jsbj, unlike basicJmValidate, which
			// resets it first.
			if ((StringUtils.isNotBlank(vo.getJsbj()) && !"0".equals(vo.getJsbj())) || "0".equals(vo.getSfmxsb())) {
				continue;
			}
			try {
				// bgry 1 rows are checked on zwxm and all other rows on ywxm, with exMsg as the
				// field label.
				if ("1".equals(vo.getBgry())) {
					validateZywxm(StringUtils.trimToEmpty(vo.getZwxm()), "姓名");
				} else {
					validateZywxm(StringUtils.trimToEmpty(vo.getYwxm()), "英文姓名");
				}
				validateSfzhm(StringUtils.trimToEmpty(vo.getSfzmhm()), "证件号码");
				// For certificate type code 201 the number must also pass SfzmhmHelper, and zwxm
				// must satisfy isChinese, so a missing Chinese name fails here.
				if ("201".equals(vo.getSfzmlbdm())) {
					String msg = SfzmhmHelper.validateSfzhmjy(vo.getSfzmhm().trim());
					if (StringUtils.isNotBlank(msg)) {
						throw new Exception(msg);
					}
					if (!isChinese(vo.getZwxm())) {
						throw new Exception("证件类型为居民身份证姓名不能包含非汉字或者“.”之外字符");
					}
				}
				// The period order is checked only when both calendar values are set.
				if (vo.getSrssqq_ca() != null && vo.getSrssqz_ca() != null && vo.getSrssqq_ca().after(vo.getSrssqz_ca())) {
					throw new Exception("收入所属期止不能小于收入所属期起");
				}
			} catch (Exception e) {
				vo.setJsbj("1");
				vo.setJsjg(e.getMessage());
			}
		}
	}

	/**
	 * 附表(减免事项bgry 1、税收协定bgry 0、商业保险bgry 空)：姓名、证件、各附表的必填代码与金额；通过的计算标记为0
	 */
	public static void basicJmValidate(List<JmfbmxVO> vos) {
		for (JmfbmxVO vo : vos) {
			vo.setJsbj("0");
			vo.setJsjg("");
			try {
				if (StringUtils.isBlank(vo.getXm())) {
					throw new Exception("姓名不能为空");
				}
				validateZywxm(vo.getXm().trim(), "姓名");
				if (StringUtils.isBlank(vo.getZjlxDm())) {
					throw new Exception("证件类型不能为空");
				}
				if (StringUtils.isBlank(vo.getZjhm())) {
					throw new Exception("证件号码不能为空");
				}
				validateSfzhm(vo.getZjhm().trim(), "证件号码");
				if ("1".equals(vo.getBgry()) && (StringUtils.isBlank(vo.getJmsxDm()) || StringUtils.isBlank(vo.getJmxzDm()))) {
					throw new Exception("减免事项和减免性质不能为空");
				}
				if ("0".equals(vo.getBgry()) && (StringUtils.isBlank(vo.getSdlxDm()) || StringUtils.isBlank(vo.getXdgjjdqDm()))) {
					throw new Exception("所得类型和税收协定名称不能为空");
				}
				// An empty bgry means the commercial-insurance sheet, which needs sysbm and
				// non-negative premiums and deduction. A bgry 1 or 0 row needs a non-negative jmse
				// instead.
				if (StringUtils.isEmpty(vo.getBgry())) {
					if (StringUtils.isBlank(vo.getSysbm())) {
						throw new Exception("税优识别码不能为空");
					}
					if (vo.getNdbf() < 0 || vo.getYdbf() < 0 || vo.getBqkcje() < 0) {
						throw new Exception("年度保费、月度保费和本期扣除金额必须大于等于0");
					}
				} else if (vo.getJmse() < 0) {
					throw new Exception("减免税额必须大于等于0");
				}
			} catch (Exception e) {
				vo.setJsbj("1");
				vo.setJsjg(e.getMessage());
			}
		}
	}

	/** 工作天数不能超过收入所属期起所在月的天数 */
	public static void validateGzts(Calendar srssqq, double ts) throws Exception {
		// Example: in a month with 28 days, ts 28.5 throws and 28 passes.
		int days = srssqq.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (ts > days) {
			throw new Exception("不能大于当月天数" + days);
		}
	}

	/** 收入所属期：1 月度工资薪金须在同一个月内，2 全年一次性奖金须在同一年度内 */
	public static void validateSrssq(Calendar q, Calendar z, int lx) throws Exception {
		// lx 1 needs the same year and month, and any other lx needs only the same year. Example:
		// q in March and z in June of one year throws for lx 1 and passes for lx 2.
		if (q.get(Calendar.YEAR) != z.get(Calendar.YEAR) || (lx == 1 && q.get(Calendar.MONTH) != z.get(Calendar.MONTH))) {
			throw new Exception(lx == 1 ? "月度工资薪金的收入所属期起止须在同一个月内" : "全年一次性奖金的收入所属期起止须在同一年度内");
		}
	}

	public static void validateZywxm(String value, String exMsg) throws Exception {
		GrsdsXsgSbmxValidateUtil.validateZywxm(value, exMsg);
	}

	public static void validateSfzhm(String value, String exMsg) throws Exception {
		GrsdsXsgSbmxValidateUtil.validateSfzhm(value, exMsg);
	}

	/** 只含汉字与“.”(含中间点“·”) */
	public static boolean isChinese(String value) {
		// Null and the empty string both return false, because the pattern needs at least one
		// character.
		return value != null && value.matches("[\\u4e00-\\u9fa5.·]+");
	}
}
