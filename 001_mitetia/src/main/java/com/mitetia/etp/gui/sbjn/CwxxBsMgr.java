/*
 * Validates a financial-statement filing request and opens the filing frame for it. sbProcess
 * first fills the SbztVO from the selection dialog and CurrentUser and checks the period bounds.
 * For the listed matter codes it then compares the chosen period start against several baselines:
 * the activation time, the last-filed period, the registration records and a year-wide service
 * query. It then asks before a duplicate filing, derives the tax period, confirms the electronic
 * form version through getQxSbbsb and hands the VO to openCwbbSbFrame. bsbProcess is a
 * supplementary-filing path to the same frame; the frame-opening methods return a message box for
 * the caller to show, or null when none is needed.
 */
package com.mitetia.etp.gui.sbjn;

import com.mitetia.etax.biz.sbzfandbsb.service.SbzfAndBsbService;
import com.mitetia.etax.bizcall.sbzfandbsb.SbzfAndBsb;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.sb.model.Nf_sbzs_zc;
import com.mitetia.etax.bizimpl.sb.util.DzbdFileUtil;
import com.mitetia.etax.bizimpl.sfzh.model.SbztVO;
import com.mitetia.etax.common.BsssqUtil;
import com.mitetia.etax.common.DateToolkit;
import com.mitetia.etax.common.DateUtil;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.gui.EtpApp;
import com.mitetia.etp.gui.pzmanage.gddseaivo.PzUtil;
import com.mitetia.etp.gui.sb.sbPub.SbFrame;
import com.mitetia.etp.gui.widget.LoadingWorker;
import com.mitetia.etp.gui.widget.ModelUtil;

import craky.componentc.JCMessageBox;

import java.awt.Window;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 财务报表报送管理类
 *
 */
public class CwxxBsMgr {
	/**
	 * Used only by getQxSbbsb to log the outcome of the form-version synchronisation.
	 */
	private static final Logger logger = Logger
			.getLogger(CwxxBsMgr.class);
	/**
	 * Captures the application singleton when the instance is constructed; openCwbbSbFrame and
	 * openSbFrame use its main frame as the parent of the filing frame and of the warning box.
	 */
	private EtpApp etpApp = EtpApp.etpApp;
	/**
	 * Assigned only by sbProcess and read by bsbProcess, openCwbbSbFrame and openSbFrame, so those
	 * methods see whatever window the last sbProcess call received, or null on an instance where
	 * sbProcess has not run.
	 */
	private Window window;

	/************
	 * 入口方法
	 * 
	 * @throws Exception
	 *************/
	public JCMessageBox sbProcess(Window window, LoadingWorker loading,
								  SbztVO svo) throws Exception {
		// Stored before any check so that openCwbbSbFrame, reached at the end of this method, can
		// dispose the dialog once the frame is built.
		this.window = window;
		JCMessageBox box = null;
		svo.setYwlcdm("LCA061008");// 业务流程代码
		svo.setYwfldm("A06");// 业务范畴代码
		svo.setDjxh(CurrentUser.get_Djxh());
		// The window must be an SbfrontDialog, otherwise this cast throws ClassCastException; the
		// selected report-type key becomes the matter code that every later check and lookup is
		// keyed on.
		svo.setSssxbm(((SbfrontDialog) window).getBblxSelect().getSelectedKey());
		svo.setSssxmc(((SbfrontDialog) window).getBblxSelect()
				.getSelectedValue());

		// 判断 所属期起，止
		if (svo.getSssqq() == null) {
			box = JCMessageBox.createInformationMessageBox(window, "提示",
					"所属期起不能为空，请选择正确的所属期！");
			return box;
		}
		if (svo.getSssqz() == null) {
			box = JCMessageBox.createInformationMessageBox(window, "提示",
					"所属期止不能为空，请选择正确的所属期！");
			return box;
		}
		// Uses a strict before, so a period whose end equals its start passes this check.
		if (svo.getSssqz().before(svo.getSssqq())) {
			box = JCMessageBox.createInformationMessageBox(window, "提示",
					"所属期止不能小于所属期起，请选择正确的所属期！");
			return box;
		}

		// Only matter codes found in this comma-joined list, tested with String.contains, get the
		// period-gap and duplicate-filing checks; any other code skips straight to filling the VO.
		if("SXA069000010,SXA069000011,SXA069000012,SXA069000013,SXA069000014,SXA069000015,SXA069000016,SXA069000017,SXA069000018,SXA069000019,SXA069000020,SXA069000021,SXA069000022,SXA069000030,SXA069000031,SXA069000032,SXA069000033,SXA069000034,SXA069000035,SXA069000036".contains(svo.getSssxbm())){
			// 重复非补证期，重复补证期判断
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			dateFormat.format(new Date());

			// 获取本次的补证期
			String bsqsrq=CurrentUser.getCwbb_bsqsrq();
			// The start and end of the last filed period; when both are non-blank they are turned
			// by BsssqUtil.getThisBsssq into the next expected period start, thisrqq.
			String scbsrqq=CurrentUser.getCwbb_scbsrqq();
			String scbsrqz=CurrentUser.getCwbb_scbsrqz();
			// 获取财务报表首次开通时间
			String caKtsj = CurrentUser.getCaktsj();
			// 获取财务报表备案信息
			Map<String,String> mapBaxx = CurrentUser.getCwbb_baxx_map();
			// The registration map stores its entry count under "size" and the entries under
			// numbered keys from 1 upward; a missing or non-numeric count makes Integer.parseInt
			// throw NumberFormatException, which leaves sbProcess.
			String size = mapBaxx.get("size");
			int number = Integer.parseInt(size);
			// 按所属事项代码查找本次所属期对应的报送起始日期
			if (number>1) {
				for (int i=1;i<=number;i++) {
					String sssx_dm = mapBaxx.get("sssx_dm"+i);
					if (svo.getSssxbm().equals(sssx_dm)) {
						String bs_qsrq_zc = mapBaxx.get("bs_qsrq"+i);
						String bs_qsrqz_zc = mapBaxx.get("bs_qsrqz"+i);
						// The start counts as inside the range when its formatted text equals
						// either bound or when it lies strictly between the two parsed dates,
						// which makes the range inclusive at both ends.
						if (DateUtil.format(svo.getSssqq()).equals(bs_qsrq_zc) || DateUtil.format(svo.getSssqq()).equals(bs_qsrqz_zc)
								|| (svo.getSssqq().after(DateToolkit.toDate(bs_qsrq_zc))&&svo.getSssqq().before(DateToolkit.toDate(bs_qsrqz_zc)))) {
							// 本次所属期起为正常账期
							bsqsrq = bs_qsrq_zc;
							break;
						}
					}
				}
			}

			// Stays empty when there is no activation time; otherwise it is the "currentqsrq"
			// entry that BsssqUtil.getCaBsssq derives from it, and caMap also holds the matching
			// "currentzzrq" used in the messages.
			String caCurrentSsqq = "";		//根据开通时间计算当前系统时间的所属期起
			Map<String,String> caMap = new HashMap<String,String>();
			if (caKtsj!=null&&!caKtsj.equals("")) {
				caMap = BsssqUtil.getCaBsssq(caKtsj);
				caCurrentSsqq = caMap.get("currentqsrq");
			}
			// Stays empty unless both last-filed bounds are present; thisMap likewise supplies
			// "currentzzrq" for the message text.
			String thisrqq = "";			//本次补证期起
			String mes = "";
			Map<String,String> thisMap = new HashMap<String,String>();
			if (StringUtils.isNotBlank(scbsrqq)&&StringUtils.isNotBlank(scbsrqz)) {
				thisMap = BsssqUtil.getThisBsssq(scbsrqq,scbsrqz);
				thisrqq = thisMap.get("currentqsrq");
			}
			// The rest of the check splits four ways on which baselines exist: both, only the
			// activation-based start, only the last-filed start, or neither, in which case the
			// first registration entry is used.
			if (!caCurrentSsqq.equals("")&&!thisrqq.equals("")) {
				//按开通时间计算的当前所属期起早于2015年
				if (DateToolkit.toDate(caCurrentSsqq).before(DateToolkit.toDate("2015-01-01"))) {
					//本次补证期起早于2015年
					if (DateToolkit.toDate(thisrqq).before(DateToolkit.toDate("2015-01-01"))) {
						//所属期起早于2015年
						if (svo.getSssqq().before(DateToolkit.toDate("2015-01-01"))) {
							// With both baselines and the chosen start all before the cutoff, the
							// later of the two baselines is taken as the earliest unfiled period.
							// A chosen start after it is rejected, naming that period when the
							// years match and otherwise the start of the chosen year.
							if (DateToolkit.toDate(caCurrentSsqq).after(DateToolkit.toDate(thisrqq))) {
								if (svo.getSssqq().after(DateToolkit.toDate(caCurrentSsqq))) {
									// 所属期起与当前所属期起是否同一年
									if (DateUtil.getThisYear(svo.getSssqq()).equals(DateUtil.getThisYear(DateToolkit.toDate(caCurrentSsqq)))) {

										mes = "所属期"+caCurrentSsqq+"至"+caMap.get("currentzzrq")+"未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
										box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
										return box;
									}else {
										mes = "所属期"+DateUtil.getYearStartTime(svo.getSssqq())+"起未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
										box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
										return box;
									}
								}
							}else {
								// Here the last-filed baseline is on or after the activation
								// baseline, so it alone decides; a chosen start equal to it passes
								// because after is strict.
								if (svo.getSssqq().after(DateToolkit.toDate(thisrqq))) {
									// 所属期起与本次补证期起是否同一年
									if (DateUtil.getThisYear(svo.getSssqq()).equals(DateUtil.getThisYear(DateToolkit.toDate(thisrqq)))) {
										mes = "所属期"+thisrqq+"至"+thisMap.get("currentzzrq")+"未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
										box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
										return box;
									}else {
										mes = "所属期"+DateUtil.getYearStartTime(svo.getSssqq())+"起未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
										box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
										return box;
									}
								}
							}
						}else {
							// Reached when the chosen start is on or after the cutoff while both
							// baselines are before it; only a start strictly after the cutoff is
							// rejected, pointing the user back to the cutoff.
							if (svo.getSssqq().after(DateToolkit.toDate("2015-01-01"))&&!svo.getSssqq().equals(DateToolkit.toDate("2015-01-01"))) {
								mes = "所属期2015-01-01起未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
								box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
								return box;
							}
						}
					}else {
						// The last-filed baseline is on or after the cutoff while the activation
						// baseline is before it; any chosen start later than the last-filed
						// baseline is rejected first, before the pre-cutoff checks below.
						if (svo.getSssqq().after(DateToolkit.toDate(thisrqq))) {
							mes = "所属期"+thisrqq+"至"+thisMap.get("currentzzrq")+"未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
							box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
							return box;
						}
						if (svo.getSssqq().before(DateToolkit.toDate("2015-01-01"))) {
							if (svo.getSssqq().after(DateToolkit.toDate(caCurrentSsqq))) {
								// 所属期起与当前所属期起是否同一年
								if (DateUtil.getThisYear(svo.getSssqq()).equals(DateUtil.getThisYear(DateToolkit.toDate(caCurrentSsqq)))) {
									// Queries filing status for the whole calendar year of the
									// chosen start, from getYearStartTime to getYearEndTime; a
									// null or empty reply is reported as a service failure rather
									// than treated as "nothing filed".
									SbzfAndBsb sbzfAndBsb = new SbzfAndBsb();
									Map map = sbzfAndBsb.queryCwbbsbxx(DateUtil.getYearStartTime(svo.getSssqq()), DateUtil.getYearEndTime(svo.getSssqq()));
									if (map != null && map.size() > 0) {
										// A "Y" flag means the service returned a filed period;
										// its bounds become the next expected start sbssqq, and a
										// chosen start strictly after that is rejected.
										if ("Y".equals(map.get("cwbbsbbz"))) {
											String ssqq = (String) map.get("ssqq");
											String ssqz = (String)map.get("ssqz");
											String sbssqq = "";
											Map<String,String> sbssMap = new HashMap<String,String>();
											if (StringUtils.isNotBlank(ssqq)&&StringUtils.isNotBlank(ssqz)) {
												sbssMap = BsssqUtil.getThisBsssq(ssqq,ssqz);
												sbssqq = sbssMap.get("currentqsrq");
											}
											if (svo.getSssqq().after(DateToolkit.toDate(sbssqq))) {
												mes = "所属期"+sbssqq+"至"+sbssMap.get("currentzzrq")+"未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
												box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
												return box;
											}
										}else {
											String ssqq = (String) map.get("ssqq");
											// Without a returned period start, the chosen start
											// must be exactly the activation-based start; any
											// other date, earlier or later, is rejected.
											if (ssqq == null || "".equals(ssqq)) {
												if (!svo.getSssqq().equals(DateToolkit.toDate(caCurrentSsqq))) {
													mes = "所属期"+caCurrentSsqq+"至"+caMap.get("currentzzrq")+"未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
													box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
													return box;
												}
											}else {
												String ssqz = (String)map.get("ssqz");
												String sbssqq = "";
												Map<String,String> sbssMap = new HashMap<String,String>();
												if (StringUtils.isNotBlank(ssqq)&&StringUtils.isNotBlank(ssqz)) {
													sbssMap = BsssqUtil.getThisBsssq(ssqq,ssqz);
													sbssqq = sbssMap.get("currentqsrq");
												}
												if (svo.getSssqq().after(DateToolkit.toDate(sbssqq))) {
													mes = "所属期"+sbssqq+"至"+sbssMap.get("currentzzrq")+"未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
													box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
													return box;
												}
											}
										}
									}else{
										box = JCMessageBox.createInformationMessageBox(window, "提示", "调用检测申报所属期服务失败，请稍候重试！");
										return box;
									}
								//所属期起与当前所属期起不在同一年
								}else {
									// The chosen start falls in a different year from the
									// activation baseline, so the same year-wide query decides;
									// the only difference is that an empty reply requires the
									// chosen start to be the first day of its own year.
									SbzfAndBsb sbzfAndBsb = new SbzfAndBsb();
									Map map = sbzfAndBsb.queryCwbbsbxx(DateUtil.getYearStartTime(svo.getSssqq()), DateUtil.getYearEndTime(svo.getSssqq()));
									if (map != null && map.size() > 0) {
									if ("Y".equals(map.get("cwbbsbbz"))) {
										String ssqq = (String) map.get("ssqq");
										String ssqz = (String)map.get("ssqz");
										String sbssqq = "";
										Map<String,String> sbssMap = new HashMap<String,String>();
										if (StringUtils.isNotBlank(ssqq)&&StringUtils.isNotBlank(ssqz)) {
											sbssMap = BsssqUtil.getThisBsssq(ssqq,ssqz);
											sbssqq = sbssMap.get("currentqsrq");
										}
										if (svo.getSssqq().after(DateToolkit.toDate(sbssqq))) {
											mes = "所属期"+sbssqq+"至"+sbssMap.get("currentzzrq")+"未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
											box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
											return box;
										}
									}else {
										String ssqq = (String) map.get("ssqq");
										if (ssqq == null || "".equals(ssqq)) {
											// Compares the formatted chosen start with the text
											// that DateUtil.getYearStartTime returns, so it passes
											// only when the two strings match exactly.
											if (!DateUtil.format(svo.getSssqq()).equals(DateUtil.getYearStartTime(svo.getSssqq()))) {
												mes = "所属期"+DateUtil.getYearStartTime(svo.getSssqq())+"起未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
												box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
												return box;
											}
										}else {
											String ssqz = (String)map.get("ssqz");
											String sbssqq = "";
											Map<String,String> sbssMap = new HashMap<String,String>();
											if (StringUtils.isNotBlank(ssqq)&&StringUtils.isNotBlank(ssqz)) {
												sbssMap = BsssqUtil.getThisBsssq(ssqq,ssqz);
												sbssqq = sbssMap.get("currentqsrq");
											}
											if (svo.getSssqq().after(DateToolkit.toDate(sbssqq))) {
												mes = "所属期"+sbssqq+"至"+sbssMap.get("currentzzrq")+"未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
												box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
												return box;
											}
										}
									}
								}else{
									box = JCMessageBox.createInformationMessageBox(window, "提示", "调用检测申报所属期服务失败，请稍候重试！");
									return box;
								}
								}
							}
						}
					}
				}else {
					// Both baselines exist and the activation baseline is on or after the cutoff.
					// A chosen start is rejected only when it is strictly after both baselines,
					// and the message names whichever baseline is later.
					if (svo.getSssqq().after(DateToolkit.toDate(thisrqq))&&svo.getSssqq().after(DateToolkit.toDate(caCurrentSsqq))) {
						if (DateToolkit.toDate(caCurrentSsqq).after(DateToolkit.toDate(thisrqq))) {
							mes = "所属期"+caCurrentSsqq+"至"+caMap.get("currentzzrq")+"未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
							box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
							return box;
						}else{
							mes = "所属期"+thisrqq+"至"+thisMap.get("currentzzrq")+"未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
							box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
							return box;
						}
					}
				}
			}else if (!caCurrentSsqq.equals("")&&thisrqq.equals("")) {
				//按开通时间计算的当前所属期起早于2015年
				if (DateToolkit.toDate(caCurrentSsqq).before(DateToolkit.toDate("2015-01-01"))) {
					// Only the activation baseline exists and it is before the cutoff; a chosen
					// start after the cutoff is rejected, while earlier starts are checked against
					// that baseline below.
					if (svo.getSssqq().after(DateToolkit.toDate("2015-01-01"))) {
						mes = "所属期2015-01-01起未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
						box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
						return box;
					}else {
						// Checks apply only to a chosen start strictly between the activation
						// baseline and the cutoff. In the same year the baseline period is named;
						// in a different year, only a start that is not the first day of its year
						// is rejected.
						if (svo.getSssqq().after(DateToolkit.toDate(caCurrentSsqq))&&svo.getSssqq().before(DateToolkit.toDate("2015-01-01"))) {
							// 所属期起与当前所属期起是否同一年
							if (DateUtil.getThisYear(svo.getSssqq()).equals(DateUtil.getThisYear(DateToolkit.toDate(caCurrentSsqq)))) {
								mes = "所属期"+caCurrentSsqq+"至"+caMap.get("currentzzrq")+"未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
								box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
								return box;
							}else if (!DateUtil.getThisYear(svo.getSssqq()).equals(DateUtil.getThisYear(DateToolkit.toDate(caCurrentSsqq)))) {
								if (!DateUtil.format(svo.getSssqq()).equals(DateUtil.getYearStartTime(svo.getSssqq()))) {
									mes = "所属期"+DateUtil.getYearStartTime(svo.getSssqq())+"起未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
									box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
									return box;
								}
							}
						}
					}
				}else if (svo.getSssqq().after(DateToolkit.toDate(caCurrentSsqq))) {
					mes = "所属期"+caCurrentSsqq+"至"+caMap.get("currentzzrq")+"未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
					box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
					return box;
				}
			}else if (caCurrentSsqq.equals("")&&!thisrqq.equals("")) {
				//本次补证期起早于2015年
				if (DateToolkit.toDate(thisrqq).before(DateToolkit.toDate("2015-01-01"))) {
					if (svo.getSssqq().after(DateToolkit.toDate("2015-01-01"))) {
						mes = "所属期2015-01-01起未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
						box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
						return box;
					}else {
						// The year comparison here uses bsqsrq, the registration start possibly
						// replaced by the earlier lookup, not thisrqq, so the registration record
						// decides which query branch runs.
						if (DateUtil.getThisYear(svo.getSssqq()).equals(DateUtil.getThisYear(DateToolkit.toDate(bsqsrq)))) {
							SbzfAndBsb sbzfAndBsb = new SbzfAndBsb();
							Map map = sbzfAndBsb.queryCwbbsbxx(DateUtil.getYearStartTime(svo.getSssqq()), DateUtil.getYearEndTime(svo.getSssqq()));
							if (map != null && map.size() > 0) {
								if ("Y".equals(map.get("cwbbsbbz"))) {
									String ssqq = (String) map.get("ssqq");
									String ssqz = (String)map.get("ssqz");
									String sbssqq = "";
									Map<String,String> sbssMap = new HashMap<String,String>();
									if (StringUtils.isNotBlank(ssqq)&&StringUtils.isNotBlank(ssqz)) {
										sbssMap = BsssqUtil.getThisBsssq(ssqq,ssqz);
										sbssqq = sbssMap.get("currentqsrq");
									}
									if (svo.getSssqq().after(DateToolkit.toDate(sbssqq))) {
										mes = "所属期"+sbssqq+"至"+sbssMap.get("currentzzrq")+"未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
										box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
										return box;
									}
								}else {
									String ssqq = (String) map.get("ssqq");
									if (ssqq == null || "".equals(ssqq)) {
										// When the year query returns no period, the chosen start
										// must equal bsqsrq exactly; both earlier and later starts
										// are rejected here.
										if (!svo.getSssqq().equals(DateToolkit.toDate(bsqsrq))) {
											mes = "所属期"+bsqsrq+"起未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
											box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
											return box;
										}
									}else {
										String ssqz = (String)map.get("ssqz");
										String sbssqq = "";
										Map<String,String> sbssMap = new HashMap<String,String>();
										if (StringUtils.isNotBlank(ssqq)&&StringUtils.isNotBlank(ssqz)) {
											sbssMap = BsssqUtil.getThisBsssq(ssqq,ssqz);
											sbssqq = sbssMap.get("currentqsrq");
										}
										if (svo.getSssqq().after(DateToolkit.toDate(sbssqq))) {
											mes = "所属期"+sbssqq+"至"+sbssMap.get("currentzzrq")+"未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
											box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
											return box;
										}
									}
								}
							}else{
								box = JCMessageBox.createInformationMessageBox(window, "提示", "调用检测申报所属期服务失败，请稍候重试！");
								return box;
							}
						//所属期起与报送起始日期不在同一年
						}else {
							// The chosen year differs from bsqsrq's year; an empty reply then
							// requires the chosen start to be the first day of its year, as in the
							// activation-based branch.
							SbzfAndBsb sbzfAndBsb = new SbzfAndBsb();
							Map map = sbzfAndBsb.queryCwbbsbxx(DateUtil.getYearStartTime(svo.getSssqq()), DateUtil.getYearEndTime(svo.getSssqq()));
							if (map != null && map.size() > 0) {
							if ("Y".equals(map.get("cwbbsbbz"))) {
								String ssqq = (String) map.get("ssqq");
								String ssqz = (String)map.get("ssqz");
								String sbssqq = "";
								Map<String,String> sbssMap = new HashMap<String,String>();
								if (StringUtils.isNotBlank(ssqq)&&StringUtils.isNotBlank(ssqz)) {
									sbssMap = BsssqUtil.getThisBsssq(ssqq,ssqz);
									sbssqq = sbssMap.get("currentqsrq");
								}
								if (svo.getSssqq().after(DateToolkit.toDate(sbssqq))) {
									mes = "所属期"+sbssqq+"至"+sbssMap.get("currentzzrq")+"未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
									box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
									return box;
								}
							}else {
								String ssqq = (String) map.get("ssqq");
								if (ssqq == null || "".equals(ssqq)) {
									if (!DateUtil.format(svo.getSssqq()).equals(DateUtil.getYearStartTime(svo.getSssqq()))) {
										mes = "所属期"+DateUtil.getYearStartTime(svo.getSssqq())+"起未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
										box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
										return box;
									}
								}else {
									String ssqz = (String)map.get("ssqz");
									String sbssqq = "";
									Map<String,String> sbssMap = new HashMap<String,String>();
									if (StringUtils.isNotBlank(ssqq)&&StringUtils.isNotBlank(ssqz)) {
										sbssMap = BsssqUtil.getThisBsssq(ssqq,ssqz);
										sbssqq = sbssMap.get("currentqsrq");
									}
									if (svo.getSssqq().after(DateToolkit.toDate(sbssqq))) {
										mes = "所属期"+sbssqq+"至"+sbssMap.get("currentzzrq")+"未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
										box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
										return box;
									}
								}
							}
						}else{
							box = JCMessageBox.createInformationMessageBox(window, "提示", "调用检测申报所属期服务失败，请稍候重试！");
							return box;
						}
						}
					}
				}else {
					// The last-filed baseline is on or after the cutoff, so a chosen start after
					// it is rejected at once, before any service call.
					if (svo.getSssqq().after(DateToolkit.toDate(thisrqq))) {
						mes = "所属期"+thisrqq+"至"+thisMap.get("currentzzrq")+"未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
						box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
						return box;
					}else {
						if (DateUtil.getThisYear(svo.getSssqq()).equals(DateUtil.getThisYear(DateToolkit.toDate(bsqsrq)))) {
							SbzfAndBsb sbzfAndBsb = new SbzfAndBsb();
							Map map = sbzfAndBsb.queryCwbbsbxx(DateUtil.getYearStartTime(svo.getSssqq()), DateUtil.getYearEndTime(svo.getSssqq()));
							if (map != null && map.size() > 0) {
								if ("Y".equals(map.get("cwbbsbbz"))) {
									String ssqq = (String) map.get("ssqq");
									String ssqz = (String)map.get("ssqz");
									String sbssqq = "";
									Map<String,String> sbssMap = new HashMap<String,String>();
									if (StringUtils.isNotBlank(ssqq)&&StringUtils.isNotBlank(ssqz)) {
										sbssMap = BsssqUtil.getThisBsssq(ssqq,ssqz);
										sbssqq = sbssMap.get("currentqsrq");
									}
									if (svo.getSssqq().after(DateToolkit.toDate(sbssqq))) {
										mes = "所属期"+sbssqq+"至"+sbssMap.get("currentzzrq")+"未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
										box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
										return box;
									}
								}else {
									String ssqq = (String) map.get("ssqq");
									if (ssqq == null || "".equals(ssqq)) {
										String ssqq_all =  (String) map.get("ssqq_all");
										// Unlike the pre-cutoff branch, only a chosen start
										// strictly after bsqsrq is rejected here; a start before
										// bsqsrq passes.
										if (svo.getSssqq().after(DateToolkit.toDate(bsqsrq))) {
											mes = "所属期"+bsqsrq+"起未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
											box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
											return box;
										}
									}else {
										String ssqz = (String)map.get("ssqz");
										String sbssqq = "";
										Map<String,String> sbssMap = new HashMap<String,String>();
										if (StringUtils.isNotBlank(ssqq)&&StringUtils.isNotBlank(ssqz)) {
											sbssMap = BsssqUtil.getThisBsssq(ssqq,ssqz);
											sbssqq = sbssMap.get("currentqsrq");
										}
										if (svo.getSssqq().after(DateToolkit.toDate(sbssqq))) {
											mes = "所属期"+sbssqq+"至"+sbssMap.get("currentzzrq")+"未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
											box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
											return box;
										}
									}
								}
							}else{
								box = JCMessageBox.createInformationMessageBox(window, "提示", "调用检测申报所属期服务失败，请稍候重试！");
								return box;
							}
						//所属期起与报送起始日期不在同一年
						}else {
							SbzfAndBsb sbzfAndBsb = new SbzfAndBsb();
							Map map = sbzfAndBsb.queryCwbbsbxx(DateUtil.getYearStartTime(svo.getSssqq()), DateUtil.getYearEndTime(svo.getSssqq()));
							if (map != null && map.size() > 0) {
							if ("Y".equals(map.get("cwbbsbbz"))) {
								String ssqq = (String) map.get("ssqq");
								String ssqz = (String)map.get("ssqz");
								String sbssqq = "";
								Map<String,String> sbssMap = new HashMap<String,String>();
								if (StringUtils.isNotBlank(ssqq)&&StringUtils.isNotBlank(ssqz)) {
									sbssMap = BsssqUtil.getThisBsssq(ssqq,ssqz);
									sbssqq = sbssMap.get("currentqsrq");
								}
								if (svo.getSssqq().after(DateToolkit.toDate(sbssqq))) {
									mes = "所属期"+sbssqq+"至"+sbssMap.get("currentzzrq")+"未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
									box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
									return box;
								}
							}else {
								String ssqq = (String) map.get("ssqq");
								if (ssqq == null || "".equals(ssqq)) {
									String ssqq_all =  (String) map.get("ssqq_all");
									if (!DateUtil.format(svo.getSssqq()).equals(DateUtil.getYearStartTime(svo.getSssqq()))) {
										mes = "所属期"+DateUtil.getYearStartTime(svo.getSssqq())+"起未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
										box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
										return box;
									}
								}else {
									String ssqz = (String)map.get("ssqz");
									String sbssqq = "";
									Map<String,String> sbssMap = new HashMap<String,String>();
									if (StringUtils.isNotBlank(ssqq)&&StringUtils.isNotBlank(ssqz)) {
										sbssMap = BsssqUtil.getThisBsssq(ssqq,ssqz);
										sbssqq = sbssMap.get("currentqsrq");
									}
									if (svo.getSssqq().after(DateToolkit.toDate(sbssqq))) {
										mes = "所属期"+sbssqq+"至"+sbssMap.get("currentzzrq")+"未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
										box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
										return box;
									}
								}
							}
						}else{
							box = JCMessageBox.createInformationMessageBox(window, "提示", "调用检测申报所属期服务失败，请稍候重试！");
							return box;
						}
						}
					}
				}
			}else{
				// With no activation time and no last-filed period, the first registration entry's
				// start and the "bsqx1" value are passed to DateUtil.getSsqbyNsqx, and its
				// "currentSsqq" entry becomes the only baseline.
				Map<String, String> ssqMap = DateUtil.getSsqbyNsqx(mapBaxx.get("bs_qsrq1"), mapBaxx.get("bsqx1"));
				//按备案信息计算的当前所属期起早于2015年
				if (DateToolkit.toDate(ssqMap.get("currentSsqq")).before(DateToolkit.toDate("2015-01-01"))) {
					if (svo.getSssqq().after(DateToolkit.toDate("2015-01-01"))) {
						mes = "所属期2015-01-01起未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
						box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
						return box;
					}else {
						// Below the cutoff, a chosen start in the same year as the baseline must
						// not be after it; in another year it must be that year's first day.
						if (DateUtil.getThisYear(svo.getSssqq()).equals(DateUtil.getThisYear(DateToolkit.toDate(ssqMap.get("currentSsqq"))))) {
							if (svo.getSssqq().after(DateToolkit.toDate(ssqMap.get("currentSsqq")))) {
								mes = "所属期"+ssqMap.get("currentSsqq")+"起未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
								box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
								return box;
							}
						}else if (!DateUtil.getThisYear(svo.getSssqq()).equals(DateUtil.getThisYear(DateToolkit.toDate(ssqMap.get("currentSsqq"))))) {
							if (!DateUtil.format(svo.getSssqq()).equals(DateUtil.getYearStartTime(svo.getSssqq()))) {
								mes = "所属期"+DateUtil.getYearStartTime(svo.getSssqq())+"起未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
								box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
								return box;
							}
						}
					}
				}else if (svo.getSssqq().after(DateToolkit.toDate(ssqMap.get("currentSsqq")))) {
					mes = "所属期"+ssqMap.get("currentSsqq")+"起未报送，请报送！（因数据交换会存在延迟情况，如果你上期财务报表确认已报送，请稍后重试。）";
					box = JCMessageBox.createInformationMessageBox(window, "提示", mes);
					return box;
				}
			}
			// 校验是否重复申报
			SbzfAndBsb sbzfAndBsb = new SbzfAndBsb();
			Map<String, String> map = sbzfAndBsb.queryCwbbCfsb(svo.getSssxbm(),
					DateUtil.format(svo.getSssqq()), DateUtil.format(svo.getSssqz()));
			if (map == null) {
				box = JCMessageBox.createInformationMessageBox(window, "提示", "调用检测重复报送服务失败，请稍候重试！");
				return box;
			} else {
				// A reply without rtncode, or with any value other than "0", is treated as a
				// service failure, so a duplicate filing can only go ahead after a successful
				// reply.
				String rtnCode = map.get("rtncode");
				if (rtnCode == null || !rtnCode.equals("0")) {
					box = JCMessageBox.createInformationMessageBox(window, "提示", "调用检测重复报送服务失败，请稍候重试！");
					return box;
				} else {
					// A non-blank zlbsuuid in the reply means this period has already been filed,
					// and the user must confirm before continuing; a null or blank value continues
					// without asking.
					String zlbsuuid = map.get("zlbsuuid");
					if (zlbsuuid != null && !zlbsuuid.trim().equals("")) {
						int i = 0;
						i = JCMessageBox.createQuestionMessageBox(window, "提示",
								"该期报表已报送，是否重复报送？").open();
						// Any answer other than YES returns null: no message box is shown and no
						// frame is opened.
						if (i != JCMessageBox.YES) {
							return null;
						}
					}
				}
			}
		}

		// The text forms set here are what the tax-period derivation below and the CurrentUser
		// dates at the end of this method read.
		svo.setSssqqStr(DateUtil.format(svo.getSssqq()));// 所属期起
		svo.setSssqzStr(DateUtil.format(svo.getSssqz()));// 所属期止
		svo.setSssxbm(svo.getSssxbm());
		// Taxpayer number, name, filing-period type and office codes all come from CurrentUser, so
		// the logged-in user must be loaded before this method is called.
		svo.setNsrsbh(CurrentUser.get_Nsrsbh());
		svo.setNsrmc(CurrentUser.get_Nsrmc());
		svo.setZsdlfs("01");// 征收代理方式
		svo.setSbztdm("01");// 申报状态代码
		svo.setZfbz("0");// 作废标志
		svo.setNsqxdm(CurrentUser.get_cwbb_nsqx());
		svo.setSbqxdm("04");// 申报期限代码
		svo.setJkqxdm("04");// 缴款期限代码
		svo.setZsjgdm(CurrentUser.get_Djzsjgdm());// 征收机关代码
		svo.setSwjgdm(CurrentUser.get_Gljgdm());// 税务机关代码
		svo.setSwjgmc(CurrentUser.get_Gljg());// 税务机关名称

		// 处理纳税期间：所属期止的下一个月
		String month = svo.getSssqzStr().substring(
				svo.getSssqzStr().indexOf("-") + 1,
				svo.getSssqzStr().lastIndexOf("-"));
		// The month is incremented and left-padded to two digits. For month 3 it becomes "04" and
		// nsqj is the same year followed by "04"; for month 12 it becomes "13", which the next
		// branch turns into "01" with the year raised by one.
		month = String.valueOf(Integer.parseInt(month) + 1);
		if (month.length() == 1) {
			month = "0" + month;
		}
		String nsqj = "";
		if ("13".equals(month)) {
			month = "01";
			// The year is parsed and incremented as an integer before "01" is appended, so a
			// period ending in month 12 of year Y yields (Y+1) followed by "01".
			nsqj = String.valueOf(Integer.parseInt(svo.getSssqzStr().substring(
					0, svo.getSssqzStr().indexOf("-"))) + 1)
					+ month;
		} else {
			nsqj = String.valueOf(svo.getSssqzStr().substring(0,
					svo.getSssqzStr().indexOf("-")))
					+ month;
		}
		svo.setNsqj(nsqj);
		svo.setXzqhszdm(CurrentUser.get_Xzqhdm());

		// 检查电子表单版本是否是最新
		boolean tbjg = this.getQxSbbsb(svo);
		if (!tbjg) {
			box = JCMessageBox.createErrorMessageBox(window, "错误",
					"检查电子表单版本失败!请稍后重试!");
			return box;
		}

		// 记入当前用户信息
		CurrentUser.set_Nsqj(svo.getNsqj());
		CurrentUser.set_RqQ(svo.getSssqqStr());
		CurrentUser.set_RqZ(svo.getSssqzStr());

		// Whatever openCwbbSbFrame returns is returned unchanged: null when the frame opened, or
		// its warning box when initialisation failed.
		box = openCwbbSbFrame(svo);
		return box;
	}

	//// 以下为补申报
	public JCMessageBox bsbProcess(SbztVO svo) throws Exception {
		JCMessageBox box = null;
		SbzfAndBsbService service = SpringBeanManager.sbzfAndBsbService;
		boolean checkResult = service.checkIsBsb(svo.getSssqlsh());
		if (checkResult) {
			// 拆分出起止年度
			List<String> xqstr = DateUtil.getXq(svo.getSssqqStr(),
					svo.getSssqzStr());
			String xqssqq = xqstr.get(0);
			String xqssqz = xqstr.get(1);
			SbztVO bsbVo = service.doBsb(CurrentUser.get_Nsrsbh(), xqssqq,
					xqssqz, svo.getSssqlsh());
			if (bsbVo != null) {
				// 记入当前用户信息
				CurrentUser.set_Gljg(svo.getSwjgmc()); // 管理机构
				CurrentUser.set_Nsqj(svo.getNsqj());
				CurrentUser
						.set_Gljgdm(svo.getSwjgdm() == null ? "" : svo.getSwjgdm());
				CurrentUser.set_Zsjgdm(svo.getZsjgdm() == null ? "" : svo.getZsjgdm());
				CurrentUser.set_Djxh(svo.getDjxh());
				CurrentUser.set_RqQ(svo.getSssqqStr());
				CurrentUser.set_RqZ(svo.getSssqzStr());

				box = openCwbbSbFrame(bsbVo);
			} else {
				// The service reports its failure reason through CurrentUser.getErrorMsg; the
				// box's parent is the window field, which is null unless sbProcess ran on this
				// instance.
				box = JCMessageBox.createErrorMessageBox(window, "提示", CurrentUser.getErrorMsg());
			}
		} else {
			box = JCMessageBox
					.createErrorMessageBox(window, "提示", "申请状态异常或者不满足补申报条件不能申报！");
		}
		return box;
	}

	/**
	 * Returns true when the form version is current or was just synchronised, and false when
	 * synchronisation reports failure or any exception occurs. For example, a null matter code
	 * makes the trim below throw, which is caught and yields false.
	 */
	public static boolean getQxSbbsb(SbztVO vo) {
		boolean result = false;

		try {
			// 查询电子表单信息
			Map<String, String> params = new HashMap<String, String>();
			// 请求参数
			params.put("glbm", vo.getSssxbm());
			// Both keys carry the matter code, trimmed only for sssx_dm; dzbdbm is added later
			// only when form information was found.
			params.put("sssx_dm", vo.getSssxbm().trim());
			Map<String, String> bdinfo = SpringBeanManager.sfzhService
					.queryDzbdinfo(params);

			String bbh = "";
			if (bdinfo != null && !bdinfo.isEmpty()) {
				// The current version number is sent as "bbh"; when no form information exists, or
				// it has no "BBH" entry, an empty version is sent instead.
				bbh = bdinfo.get("BBH") == null ? "" : String.valueOf(bdinfo
						.get("BBH"));
				params.put("dzbdbm", vo.getSssxbm());
			}
			params.put("bbh", bbh);

			// 调用同步接口检查当前申报版本是否是最新的
			int temp = SpringBeanManager.sjtbService.doTbDzbd(params, null);

			// A status of 2 is a failure with the reason read from CurrentUser.getErrorMsg; 1
			// means the form was synchronised; any other value is treated as "no sync needed", and
			// both of those let filing continue.
			if (temp == 2) {
				result = false;
				logger.error("检查电子表单是否需要同步失败，错误："
						+ CurrentUser.getErrorMsg());
			} else if (1 == temp) {
				result = true;
				logger.info("财务报表检查电子表单是否需要同步:同步成功!");
			} else {
				result = true;
				logger.info("检查电子表单是否需要同步，结果：无需同步");
			}

		} catch (Exception e) {
			result = false;
			logger.error("doTbDzbd 同步电子表单异常：" + e.getMessage());
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Initialises the form data through DzbdFileUtil.getCwxxBsInit and, on success, builds the
	 * filing frame and installs it as a model over the main frame. It returns null on success and
	 * a warning box parented to the main frame on failure.
	 */
	public JCMessageBox openCwbbSbFrame(SbztVO svo) {
		JCMessageBox box = null;
		// 启动申报框架
		DzbdFileUtil df = new DzbdFileUtil();
		boolean tem = df.getCwxxBsInit(svo);
		SbFrame sbframe = null;
		if (tem) {
			// 记入当前用户信息
			CurrentUser.set_Txm("");
			// Written before the VO is adjusted below, so CurrentUser keeps the VO's own office
			// and registration codes while the frame receives the substituted ones.
			CurrentUser
					.set_Gljgdm(svo.getSwjgdm() == null ? "" : svo.getSwjgdm());
			CurrentUser.set_Zsjgdm(svo.getZsjgdm() == null ? "" : svo.getZsjgdm());
			CurrentUser.set_Djxh(svo.getDjxh());
			CurrentUser.setSssxdm(svo.getSssxbm());
			CurrentUser.set_Gljg(svo.getSwjgdm() == null ? "" : PzUtil
					.getSwjgmc(svo.getSwjgdm()));


			// Uses the same matter-code list as sbProcess; for these codes the registration number
			// and office code and name in the VO are replaced with the F-prefixed values held by
			// CurrentUser.
			if("SXA069000010,SXA069000011,SXA069000012,SXA069000013,SXA069000014,SXA069000015,SXA069000016,SXA069000017,SXA069000018,SXA069000019,SXA069000020,SXA069000021,SXA069000022,SXA069000030,SXA069000031,SXA069000032,SXA069000033,SXA069000034,SXA069000035,SXA069000036".
					contains(svo.getSssxbm())){
				svo.setDjxh(CurrentUser.get_Fdjxh());
				svo.setSwjgdm(CurrentUser.get_Fgljgdm());// 税务机关代码
				svo.setSwjgmc(CurrentUser.get_Fgljg());// 税务机关名称
			}

			Nf_sbzs_zc zcData = null;
			zcData = new Nf_sbzs_zc();
			// Built after the substitution above, so the temporary filing record carries the
			// substituted registration number and office code together with the period and matter
			// code.
			zcData.setDjxh(svo.getDjxh());
			zcData.setSssq_q(svo.getSssqq());
			zcData.setSssq_z(svo.getSssqz());
			zcData.setSwjg_dm(svo.getSwjgdm());
			zcData.setSssx_dm(svo.getSssxbm());

			svo.set_nfSbzsZc(zcData);

			sbframe = new SbFrame(EtpApp.etpApp, svo);
			// The dialog is disposed only after the frame has been constructed; when window is
			// null, as on the supplementary path without a prior sbProcess call, nothing is
			// disposed.
			if (window != null) {
				window.dispose();
			}
			if (sbframe != null) {
				ModelUtil.newInstance().setModel(etpApp.getMainFrame(), sbframe);
			}

		} else {
			box = JCMessageBox.createWarningMessageBox(etpApp.getMainFrame(),
					"提示", "初始化异常:" + CurrentUser.getErrorMsg());
		}

		return box;
	}

	/**
	 * Opens the filing frame for an existing filing identified by serial number and status code.
	 * The matter code is stored in CurrentUser whether or not DzbdFileUtil.openSBFrame_QA
	 * succeeds, and on failure an error box parented to window is returned.
	 */
	public JCMessageBox openSbFrame(SbztVO svo) {
		JCMessageBox box = null;
		// 启动申报框架
		DzbdFileUtil df = new DzbdFileUtil();
		boolean tem = df.openSBFrame_QA(svo.getSssxbm(), svo.getSbztdm());
		CurrentUser.setSssxdm(svo.getSssxbm());
		SbFrame sbframe = null;
		if (tem) {
			sbframe = new SbFrame(etpApp, svo.getSssqlsh(), svo.getSbztdm(),
					svo.getSssxbm());
			// Unlike openCwbbSbFrame, this disposes window without a null check, so it expects
			// sbProcess to have set the field first.
			window.dispose();
			ModelUtil.newInstance().setModel(etpApp.getMainFrame(), sbframe);
		} else {
			box = JCMessageBox.createErrorMessageBox(window, "提示",
					"初始化申报框架错误:" + CurrentUser.getErrorMsg());

		}
		return box;
	}

	/**
	 * Maps null, any letter-case spelling of "null", and "<NULL>" to an empty string, and trims
	 * every other value. The match is made before trimming, so " null " with spaces becomes "null"
	 * rather than empty.
	 */
	public static String validateToStr(String obj) {
		if (obj == null || "null".equalsIgnoreCase(obj)
				|| "Null".equals(obj) || "<NULL>".equals(obj)) {
			return "";
		}
		return obj.toString().trim();
	}
}
