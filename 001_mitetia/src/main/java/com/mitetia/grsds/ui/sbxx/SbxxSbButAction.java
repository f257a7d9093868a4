/*
 * Runs the four buttons of the declaration window: temporary save, check, declare and close.
 * Checking reads the domestic and foreign detail tables and three attachment tables from the
 * frame, recalculates tax through GSsdsJSHelper, and marks each failing row with jsbj "1" and a
 * message in jsjg. Failures are tallied in instance counters and flags, which actionPerformed
 * resets before each run. Declaring runs the same check with sbjybj = 1, so attachment errors are
 * only counted instead of stopping at a dialog. sbProcess then reads those counters and, if
 * nothing blocks, replaces the period's saved records through zcData and opens LwsbFrame. Saving
 * writes one summary record first, and every detail row then carries that record's number.
 */
package com.mitetia.grsds.ui.sbxx;

import com.mitetia.grsds.GrsdsAPP;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.common.VtdSelectResultWrapper;
import com.mitetia.grsds.common.VtdXmlOperateUtil;
import com.mitetia.grsds.db.dao.gsjs.GsjsDAO;
import com.mitetia.grsds.db.dao.ygxx.YgxxDAO;
import com.mitetia.grsds.db.model.GrsdsZsxmpmzmDm;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.db.model.TyDmb;
import com.mitetia.grsds.db.model.YgxxVO;
import com.mitetia.grsds.modules.gsjs.GSsdsJSHelper;
import com.mitetia.grsds.modules.gsjs.GSsdsjsUtilitySort;
import com.mitetia.grsds.modules.gsjs.exception.TaxBaseBizException;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.modules.webservice.GrsdsCxUtil;
import com.mitetia.grsds.ui.lwsb.LwsbFrame;
import com.mitetia.grsds.ui.widget.LoadingWorker;
import com.mitetia.grsds.ui.widget.ModelUtil;
import com.mitetia.grsds.util.DateUtil;

import craky.componentc.JCMessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Each background task is handed to a LoadingWorker as a method-name string ("zcProcess",
 * "checkProcess", "sbProcess", "gbzcProcess"), so the public methods with those names must keep
 * matching the strings passed in actionPerformed and zcsjMethod.
 */
public class SbxxSbButAction implements ActionListener {

	private SbxxFrame frame;

	private static Logger log = Logger.getLogger(SbxxSbButAction.class);

	/**
	 * zcData recomputes this and the next four counters on every save from the current table
	 * sizes, and zcProcess puts them in its success message.
	 */
	private long gnsbrs = 0;//国内申报人数

	private long gwsbrs = 0;//国外申报人数

	private long jmsxfbs = 0;//减免税项附表

	private long ssxdfbs = 0;//税收协定附表

	private long sybxfbs = 0;//商业保险附表

	/**
	 * Number read from the summary record after it is inserted in zcData; every saved detail and
	 * attachment row receives it, which links them to that summary.
	 */
	private long hzxh;//申报流水号

	/**
	 * Summary record from the most recent zcData call; sbProcess hands it to LwsbFrame together
	 * with the table data.
	 */
	private NfSbzsGssbhzjl hzjl;

	/**
	 * Filled by validateYgxx with the stored employees of statuses "1" and "2", minus those
	 * matched by a declared row. What is left is passed to YgxxDAO.updateYgzt when the user agrees
	 * during a declaration.
	 */
	private List<YgxxVO> ygall;

	/**
	 * With 0 (check), checkProcess opens a dialog and returns at the first attachment rule group
	 * that fails. With 1 (declare), it keeps going and leaves the flags for sbProcess to act on.
	 */
	private int sbjybj = 0;//申报校验标记 1是申报，不是校验

	/**
	 * Count of failed rows across both main tables and the attachment rows. checkProcess adds to
	 * it, and sbProcess refuses to declare while it is above zero.
	 */
	private int cwsj = 0;

	/**
	 * Raised in declare mode when a main row with no matching relief row still carries a nonzero
	 * pzjmje; sbProcess asks before continuing.
	 */
	private int jmsecwbz = 0;//减免附表税额错误标志

	/**
	 * Raised when relief totals and main-row relief totals differ for a person, and in check mode
	 * also for the no-relief-row case. Check mode stops on it; declare mode asks the user.
	 */
	private int jyjmcwbz = 0;//减免与主表减免税额错误标志

	/**
	 * Counts persons in the relief attachments who have no main row; sbProcess stops on any
	 * nonzero value.
	 */
	private int sbjmcwbz = 0;//申报减免人员主表未申报错误标志

	/**
	 * Counts every commercial-insurance rule failure across several passes; one row can add more
	 * than once.
	 */
	private int sybxmxbz = 0;//商业保险明细错误标志

	/**
	 * Counts relief rows that need a filing record and got none back from the remote query;
	 * sbProcess stops on any nonzero value.
	 */
	private int sbjmxzspbz = 0;

	/**
	 * Set only by the SB_SB branch, because sbProcess updates this worker's progress text.
	 */
	private LoadingWorker loading;

	public static Map<String, String> GnsfzmlxMap;

	public static Map<String, String> GwsfzmlxMap;

	public static Map<String, String> sdxmMap;

	public static Map<String, String> sdxmzmMap;

	private static Map<String, String> fdfsMap;

	public static Map<String, String> zwMap;

	public static Map<String, String> zhjzqkMap;

	private static Map<String, String> sfssxdghdqMap;

	private static Map<String, String> jnsfyjsMap;

	/**
	 * Accepted values of sfmxsb after trimming; any other value, including blank, fails the check
	 * in checkProcess.
	 */
	private static Set<String> sfmxsbSet = new HashSet<String>();

	/**
	 * Maps each sub-item code to its parent item code, so checkProcess can reject a row whose
	 * sub-item belongs to a different sdxmdm.
	 */
	private static Map<String, String> sdxmzmdmjsdxmdmMap;
	static {
		sfmxsbSet.add("0");
		sfmxsbSet.add("1");
		GnsfzmlxMap = new HashMap<String, String>();
		GwsfzmlxMap = new HashMap<String, String>();
		for (TyDmb tyDmb : GrsdsUtil.sfzjlxList) {
			// The codes "201", "202", "203", "204" and "227" go into the domestic map and every
			// other code into the foreign map. A row's sfzmlbdm is checked only against the map
			// for its own bgry group.
			if (!"201".equals(tyDmb.getDm()) && !"202".equals(tyDmb.getDm()) && !"203".equals(tyDmb.getDm()) && !"204".equals(tyDmb.getDm())
					&& !"227".equals(tyDmb.getDm()))
				GwsfzmlxMap.put(tyDmb.getDm(), tyDmb.getMc());
			else
				GnsfzmlxMap.put(tyDmb.getDm(), tyDmb.getMc());
		}
		sdxmMap = new HashMap<String, String>();
		sdxmzmMap = new HashMap<String, String>();
		sdxmzmdmjsdxmdmMap = new HashMap<String, String>();
		for (GrsdsZsxmpmzmDm grsdsZsxmpmzmDm : GrsdsUtil.sdxmpmzmList) {
			sdxmMap.put(grsdsZsxmpmzmDm.getSdxmdm(), grsdsZsxmpmzmDm.getSdxmmc());
			// Entries without a sub-item add only to sdxmMap. When several entries share a code,
			// the last one read sets the name.
			if (grsdsZsxmpmzmDm.getSdxmzmdm() != null) {
				sdxmzmMap.put(grsdsZsxmpmzmDm.getSdxmzmdm(), grsdsZsxmpmzmDm.getSdxmzmmc());
				sdxmzmdmjsdxmdmMap.put(grsdsZsxmpmzmDm.getSdxmzmdm(), grsdsZsxmpmzmDm.getSdxmdm());
			}
		}
		fdfsMap = new HashMap<String, String>();
		for (TyDmb tyDmb : GrsdsUtil.skfdfsList) {
			fdfsMap.put(tyDmb.getDm(), tyDmb.getMc());
		}
		zwMap = new HashMap<String, String>();
		for (TyDmb tyDmb : GrsdsUtil.zwList) {
			zwMap.put(tyDmb.getDm(), tyDmb.getMc());
		}
		zhjzqkMap = new HashMap<String, String>();
		for (TyDmb tyDmb : GrsdsUtil.zhjzqkList) {
			zhjzqkMap.put(tyDmb.getDm(), tyDmb.getMc());
		}
		sfssxdghdqMap = new HashMap<String, String>();
		// Only "0" and "1" are valid here; checkProcess compares the raw code, without trimming.
		sfssxdghdqMap.put("0", "否");
		sfssxdghdqMap.put("1", "是");
		jnsfyjsMap = new HashMap<String, String>();
		jnsfyjsMap.put("0", "否");
		jnsfyjsMap.put("1", "是");
	}

	public SbxxSbButAction(SbxxFrame frame) {
		super();
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Temporary save checks that something was entered. If saved records already exist for the
		// period under yzpzzldm "BDA0610135", it asks before deleting them; the deletion runs here
		// on the event thread, before zcProcess starts in the worker.
		if (e.getActionCommand().equals("SB_ZC")) {
			//暂存按钮
			JCMessageBox box = validateSflrsj();
			if (box != null) {
				box.open();
				return;
			}
			String nsqj = GrsdsSbTemplateVariable.getNsqj();
			NfSbzsGssbhzjl hzjl = new NfSbzsGssbhzjl();
			hzjl.setNsqj(nsqj);
			hzjl.setYzpzzldm("BDA0610135");
			//查询暂存历史数据
			List<NfSbzsGssbhzjl> list = GsjsDAO.queryHzjl(hzjl);
			if (list != null && !list.isEmpty()) {
				box = JCMessageBox.createQuestionMessageBox(frame, "暂存数据", "本地已存在历史暂存数据，暂存当前申报数据将清空已有暂存数据，确认继续操作吗？");
				int option = box.open();
				if (option == JCMessageBox.YES) {
					//清空历史数据
					GsjsDAO.deleteHzMxjls(list);
					//暂存
					LoadingWorker loading = new LoadingWorker(frame, this, "zcProcess");
					loading.execute();
				}
			} else {
				box = JCMessageBox.createQuestionMessageBox(frame, "暂存数据", "确认暂存当前申报数据吗？");
				int option = box.open();
				if (option == JCMessageBox.YES) {
					//暂存
					LoadingWorker loading = new LoadingWorker(frame, this, "zcProcess");
					loading.execute();
				}
			}
		} else if (e.getActionCommand().equals("SB_CHECK")) {
			//开始校验
			sbjybj = 0;
			cwsj = 0;
			jmsecwbz = 0;
			jyjmcwbz = 0;
			sbjmcwbz = 0;
			sybxmxbz = 0;
			sbjmxzspbz = 0;
			LoadingWorker loading = new LoadingWorker(frame, this, "checkProcess");
			loading.setProcessInfo("正在校验，请稍候...");
			loading.execute();
		} else if (e.getActionCommand().equals("SB_SB")) {
			//申报
			sbjybj = 1;
			cwsj = 0;
			jmsecwbz = 0;
			jyjmcwbz = 0;
			sbjmcwbz = 0;
			sybxmxbz = 0;
			sbjmxzspbz = 0;
			//弹出加载动画效果
			loading = new LoadingWorker(frame, this, "sbProcess");
			loading.execute();
		} else if (e.getActionCommand().equals("SB_CLOSE")) {
			//退出功能
			List<GSmxjsVO> gnvos = (List<GSmxjsVO>) frame.getGnTableFrame().getGnTable().getData();
			List<GSmxjsVO> gwvos = (List<GSmxjsVO>) frame.getGwTableFrame().getGwTable().getData();
			List<JmfbmxVO> jmsxs = (List<JmfbmxVO>) frame.getJmsxTableFrame().getJmsxTable().getData();
			List<JmfbmxVO> ssxds = (List<JmfbmxVO>) frame.getSsxdTableFrame().getSsxdTable().getData();
			List<JmfbmxVO> sybxs = (List<JmfbmxVO>) frame.getSybxTableFrame().getSybxTable().getData();
			if ((gnvos != null && !gnvos.isEmpty()) || (gwvos != null && !gwvos.isEmpty()) || (jmsxs != null && !jmsxs.isEmpty()) || (ssxds != null && !ssxds.isEmpty()) || (sybxs != null && !sybxs.isEmpty())) {
				JCMessageBox box = JCMessageBox.createQuestionMessageBox(frame, "提示", "是否暂存当前页面的申报数据？");
				if (box.open() == JCMessageBox.YES) {
					this.zcsjMethod();
					frame.dispose();
				} else {
					frame.dispose();
				}
			} else {
				JCMessageBox box = JCMessageBox.createQuestionMessageBox(frame, "关闭", "确认关闭当前窗口吗？");
				int option = box.open();
				if (option == JCMessageBox.YES) {
					frame.dispose();
				}
			}
		}
	}

	/**
	 * 开始校验
	 * 
	 * @return
	 */
	public JCMessageBox checkProcess() {
		// Returns the summary dialog for the worker. It returns null when it has already shown its
		// own dialog and stopped early. Rows are marked in place, so the tables show each row's
		// jsbj and jsjg afterwards.
		JCMessageBox box = null;
		box = validateSflrsj();
		if (box != null)
			return box;
		List<GSmxjsVO> gnvos = (List<GSmxjsVO>) frame.getGnTableFrame().getGnTable().getData();
		List<GSmxjsVO> gwvos = (List<GSmxjsVO>) frame.getGwTableFrame().getGwTable().getData();
		// The footer totals are summed before batchJs recalculates the rows, so they show the
		// values the rows held when the check started.
		double gnsrehj = 0.0, gnyingnsehj = 0.0, gnytbsehj = 0.0;
		if (gnvos != null) {
			for (GSmxjsVO vo : gnvos) {
				gnsrehj += vo.getSrze();
				gnyingnsehj += vo.getYingnseje();
				gnytbsehj += vo.getBqybtseje();
			}
		}
		double gwsrehj = 0.0, gwyingnsehj = 0.0, gwytbsehj = 0.0;
		if (gwvos != null) {
			for (GSmxjsVO vo : gwvos) {
				gwsrehj += vo.getSrze();
				gwyingnsehj += vo.getYingnseje();
				gwytbsehj += vo.getBqybtseje();
			}
		}

		frame.getGnTableFrame().getGnTable().setHjLabel(gnsrehj, gnyingnsehj, gnytbsehj);
		frame.getGwTableFrame().getGwTable().setHjLabel(gwsrehj, gwyingnsehj, gwytbsehj);

		List<JmfbmxVO> jmvos = (List<JmfbmxVO>) frame.getJmsxTableFrame().getJmsxTable().getData();
		List<JmfbmxVO> ssvos = (List<JmfbmxVO>) frame.getSsxdTableFrame().getSsxdTable().getData();
		List<JmfbmxVO> sybxs = (List<JmfbmxVO>) frame.getSybxTableFrame().getSybxTable().getData();
		// gsmxs gets full field validation. hzmxs gets only the three ordering checks further
		// down. jmmxs holds relief, treaty and insurance attachment rows, told apart later by
		// bgry.
		List<GSmxjsVO> gsmxs = new ArrayList<GSmxjsVO>();//个税明细集合
		List<JmfbmxVO> jmmxs = new ArrayList<JmfbmxVO>();//减免明细集合
		List<GSmxjsVO> hzmxs = new ArrayList<GSmxjsVO>();//汇总明细

		if (gnvos != null && !gnvos.isEmpty()) {
			//是否按应用的菜单类别进行校验
			if (GrsdsCurrentUser.getAppType().equals("2")) {
				//针对汇总类别
				for (GSmxjsVO vo : gnvos) {
					if("1".equals(vo.getSfmxsb()))
						gsmxs.add(vo);
					else
						hzmxs.add(vo);
				}
			} else {
				gsmxs.addAll(gnvos);
			}
		}
		if (gwvos != null && !gwvos.isEmpty())
			if (GrsdsCurrentUser.getAppType().equals("2")) {
				for (GSmxjsVO vo : gwvos) {
					if("1".equals(vo.getSfmxsb()))
						gsmxs.add(vo);
					else
						hzmxs.add(vo);
				}
			} else {
				gsmxs.addAll(gwvos);
			}
		if (jmvos != null && !jmvos.isEmpty())
			jmmxs.addAll(jmvos);
		if (ssvos != null && !ssvos.isEmpty())
			jmmxs.addAll(ssvos);
		if (sybxs != null && !sybxs.isEmpty()) {
			jmmxs.addAll(sybxs);
		}

		// validateSbsjcf clears and re-marks only the gsmxs rows, and its return value is always
		// null. The box is reassigned before it is returned, so the call matters only for its row
		// marks.
		box = validateSbsjcf(gsmxs);//校验申报数据重复
		// Also refreshes ygall, which the yes answer below passes to updateYgzt.
		Map<String, Integer> map = validateYgxx(gsmxs);
		if (sbjybj == 1) {
			//申报
			int sbzrs = 0, sbjms = 0;
			if (gnvos != null)
				sbzrs += gnvos.size();
			if (gwvos != null)
				sbzrs += gwvos.size();
			if (jmvos != null)
				sbjms += jmvos.size();
			if (ssvos != null)
				sbjms += ssvos.size();
			// People counts are raw table sizes, not distinct persons. For example, 3 domestic and
			// 2 foreign rows report 5, while sbrc is the size of gsmxs, which under app type "2"
			// leaves out the summary rows.
			String msg = new StringBuilder("本次申报人数为 <font color='red'> ").append(sbzrs).append("</font>  人，<BR/>").append("减免人数为<font color='red'>")
				.append(sbjms).append("</font> 人，<BR/>").append("共有申报明细 <font color='red'> ").append(map.get("sbrc")).append("  </font>条记录。").toString();
			// zzwsbrs is missing when no stored employees were found, and the null test skips the
			// prompt. equals(0) compares the stored Integer with a boxed zero.
			if (map.get("zzwsbrs") != null && !map.get("zzwsbrs").equals(0)) {
				msg = new StringBuilder(msg).append("<br/>系统有  <font color='red'>  ").append(map.get("zzwsbrs")).append("</font>")
					.append("  名在职员工本次未申报，是否自动将该部分员工改为离职状态？<br/>").toString();
				msg = new StringBuilder(msg).append("点击【是】改为离职状态，点击【否】不修改状态进行下一步校验。").toString();
				box = JCMessageBox.createQuestionMessageBox(frame, "提醒", msg);
				int option = box.open();
				if (option == JCMessageBox.YES) {
					//		修改在职标记
					YgxxDAO.updateYgzt(ygall);
				} else if (option == 0) {
					// Answer 0 abandons the whole check. Any answer other than YES or 0 continues
					// without changing employee status.
					return null;
				} else {
					box = null;
				}
			}
		}
		// The jsbj "0" tests below decide which rows get field checks: validateSbsjcf leaves jsbj
		// "0" on rows it accepted, and batchJs recalculates both full tables after basicValidate
		// runs.
		GrsdsSbmxValidateUtil.basicValidate(gsmxs);//基础信息校验

		int zqsj = 0;
		// A false result means the calculation threw TaxBaseBizException for that table; every row
		// of that table is then counted as failed further down.
		boolean gnjsjg = batchJs(gnvos);//国内计算结果
		boolean gwjsjg = batchJs(gwvos);//国外计算结果
		// Key is sfzmlbdm followed by sfzmhm, and the value is the name. Domestic rows store zwxm;
		// foreign rows store zwxm followed by ywxm. A later row with the same key but a different
		// name is flagged. Because the first row's name wins, row order decides which row gets
		// flagged.
		Map<String, String> exist = new HashMap<String, String>();//用于保存已存在的身份证明号码 /两个姓名
		for (GSmxjsVO vo : gsmxs) {
			// Only rows still at "0" get the field checks. Each failing check overwrites jsjg, so
			// when several rules fail, the row shows the message of the last one in this sequence.
			if ("0".equals(vo.getJsbj())) {//返回计算标记为0
				String key = new StringBuilder(String.valueOf(vo.getSfzmlbdm())).append(vo.getSfzmhm()).toString();
				if (exist.containsKey(key)) {
					if ("1".equals(vo.getBgry())) {
						if (exist.get(key) != null && !exist.get(key).equals(vo.getZwxm())) {
							vo.setJsbj("1");
							vo.setJsjg("存在相同身份证明，姓名必须一致");
						}
					} else if ("0".equals(vo.getBgry())) {
						if (exist.get(key) != null && !exist.get(key).equals(new StringBuilder(String.valueOf(vo.getZwxm())).append(vo.getYwxm()).toString())) {
							vo.setJsbj("1");
							vo.setJsjg("存在相同身份证明，姓名必须一致");
						}
					}
				} else {
					if ("1".equals(vo.getBgry())) {
						exist.put(key, vo.getZwxm());
					} else if ("0".equals(vo.getBgry())) {
						exist.put(key, new StringBuilder(String.valueOf(vo.getZwxm())).append(vo.getYwxm()).toString());
					}
				}
				if ("1".equals(vo.getBgry())) {
					if (!sfmxsbSet.contains(StringUtils.trimToEmpty(vo.getSfmxsb()))) {
						vo.setJsbj("1");
						vo.setJsjg("是否明细申报代码错误");
					}
					// A blank type code skips this test. Otherwise the code must be in the
					// domestic map, and the row's stored type name must equal the map's name for
					// that code.
					if (StringUtils.isNotEmpty(vo.getSfzmlbdm())
						&& (!GnsfzmlxMap.containsKey(vo.getSfzmlbdm()) || !vo.getSfzmlbmc().equals(GnsfzmlxMap.get(vo.getSfzmlbdm())))) {
						vo.setJsbj("1");
						vo.setJsjg("身份证件类型代码错误");
					}
					if (!sdxmMap.containsKey(vo.getSdxmdm())) {
						vo.setJsbj("1");
						vo.setJsjg("所得项目代码错误");
					}
					if (StringUtils.isNotEmpty(vo.getSdxmzmdm()) && !sdxmzmMap.containsKey(vo.getSdxmzmdm())) {
						vo.setJsbj("1");
						vo.setJsjg("所得项目子目代码错误");
					}
					// Runs only when the sub-item is known in the map. It then requires the row's
					// sdxmdm to equal the parent code recorded for that sub-item.
					if (StringUtils.isNotEmpty(vo.getSdxmzmdm()) && (sdxmzmdmjsdxmdmMap.get(vo.getSdxmzmdm()) != null && !sdxmzmdmjsdxmdmMap.get(vo.getSdxmzmdm()).equals(vo.getSdxmdm()))) {
						vo.setJsbj("1");
						vo.setJsjg("所得子目对应的所得项目错误");
					}
					if (!fdfsMap.containsKey(vo.getFdfsdm())) {
						vo.setJsbj("1");
						vo.setJsjg("税款负担方式代码错误");
					}
					// Domestic rows reject "05" even when fdfsMap contains it. Foreign rows get
					// only the map lookup.
					if ("05".equals(StringUtils.trimToEmpty(vo.getFdfsdm()))) {//扣缴义务人代扣代缴标志
						vo.setJsbj("1");
						vo.setJsjg("税款负担方式代码错误");
					}
					if (vo.getSrze() < 0) {
						vo.setJsbj("1");
						vo.setJsjg("收入额必须大于等于0");
					}
					if (vo.getMssre() < 0) {
						vo.setJsbj("1");
						vo.setJsjg("免税所得必须大于等于0");
					}
					if (vo.getMssre() > vo.getSrze()) {//免税收入额大于收入额
						vo.setJsbj("1");
						vo.setJsjg("收入额必须大于等于免税所得");
					}
					if (vo.getJbyanglaobxje() < 0) {//基本养老保险费
						vo.setJsbj("1");
						vo.setJsjg("基本养老保险必须大于等于0");
					}
					if (vo.getJbyiliaobxje() < 0) {//基本医疗保险费
						vo.setJsbj("1");
						vo.setJsjg("基本医疗保险必须大于等于0");
					}
					if (vo.getSybxje() < 0) {//失业保险费
						vo.setJsbj("1");
						vo.setJsjg("失业保险必须大于等于0");
					}
					if (vo.getZfgjjje() < 0) {//住房公积金
						vo.setJsbj("1");
						vo.setJsjg("住房公积金必须大于等于0");
					}
					if (vo.getCcyzje() < 0) {
						vo.setJsbj("1");
						vo.setJsjg("财产原值必须大于等于0");
					}
					if (vo.getYxkcfye() < 0) {//允许扣除的税费 /扣除的税费金额在固定扣除里面
						vo.setJsbj("1");
						vo.setJsjg("允许扣除的税费必须大于等于0");
					}
					if (vo.getYxkcfye() > vo.getSrze()) {
						vo.setJsbj("1");
						vo.setJsjg("收入额必须大于等于允许扣除的税费");
					}
					if (vo.getQtje() < 0) {//其他
						vo.setJsbj("1");
						vo.setJsjg("其他必须大于等于0");
					}
					if (vo.getSqsyjkbxje() < 0) {//商业健康险
						vo.setJsbj("1");
						vo.setJsjg("商业健康险必须大于等于0");
					}
					if (vo.getSqnje() < 0) {//年金
						vo.setJsbj("1");
						vo.setJsjg("年金必须大于等于0");
					}
					if(vo.getYsbsrje()<0){
						vo.setJsbj("1");
						vo.setJsjg("已申报收入额必须大于等于0");
					}
					// add sums through BigDecimal, so a health part of 0.1 and an annuity part of
					// 0.2 total exactly 0.3 before being compared with qtje.
					if ((add(vo.getSqsyjkbxje(), vo.getSqnje()) > vo.getQtje())) {
						vo.setJsbj("1");
						vo.setJsjg("其他必须大于等于其他（其中）：商业健康险和其他（其中）：年金之和");
					}
					if (vo.getZykcjze() < 0) {//准予扣除的捐赠
						vo.setJsbj("1");
						vo.setJsjg("准予扣除的捐赠额必须大于等于0");
					}
					// pzjmje may not exceed yingnseje. A tax of 100 with relief of 120 fails;
					// equal amounts pass.
					if (vo.getYingnseje() < vo.getPzjmje()) {
						vo.setJsbj("1");
						vo.setJsjg("减免税额不能大于应纳税额");
					}
					if (vo.getYingnssde() < 0) {
						vo.setJsbj("1");
						vo.setJsjg("应纳税所得额必须大于等于0");
					}
					if (vo.getYingnseje() < 0) {
						vo.setJsbj("1");
						vo.setJsjg("应纳税额必须大于等于0");
					}
					if (vo.getPzjmje() < 0) {
						vo.setJsbj("1");
						vo.setJsjg("减免税额必须大于等于0");
					}
					if (vo.getYingkjse() < 0) {
						vo.setJsbj("1");
						vo.setJsjg("应扣缴税额必须大于等于0");
					}
					if (vo.getYikjse() < 0) {
						vo.setJsbj("1");
						vo.setJsjg("已扣缴税额必须大于等于0");
					}
				} else if ("0".equals(vo.getBgry())) {
					if (!sfmxsbSet.contains(StringUtils.trimToEmpty(vo.getSfmxsb()))) {
						vo.setJsbj("1");
						vo.setJsjg("是否明细申报代码错误");
					}
					if (!sfssxdghdqMap.containsKey(vo.getSfssxdgdm())) {
						vo.setJsbj("1");
						vo.setJsjg("是否税收协定国或地区代码错误");
					}
					if (!jnsfyjsMap.containsKey(vo.getJnsfyjsdm())) {
						vo.setJsbj("1");
						vo.setJsjg("境内是否有固定居住场所代码错误");
					}
					if (StringUtils.isNotEmpty(vo.getSfzmlbdm())
						&& (!GwsfzmlxMap.containsKey(vo.getSfzmlbdm()) || !vo.getSfzmlbmc().equals(GwsfzmlxMap.get(vo.getSfzmlbdm())))) {
						vo.setJsbj("1");
						vo.setJsjg("身份证件类型代码错误");
					}
					if (!sdxmMap.containsKey(vo.getSdxmdm())) {
						vo.setJsbj("1");
						vo.setJsjg("所得项目代码错误");
					}
					if (StringUtils.isNotEmpty(vo.getSdxmzmdm()) && !sdxmzmMap.containsKey(vo.getSdxmzmdm())) {
						vo.setJsbj("1");
						vo.setJsjg("所得项目子目代码错误");
					}
					if (!fdfsMap.containsKey(vo.getFdfsdm())) {
						vo.setJsbj("1");
						vo.setJsjg("税款负担方式代码错误");
					}
					if (!zwMap.containsKey(vo.getZwdm())) {
						vo.setJsbj("1");
						vo.setJsjg("职务代码错误");
					}
					// Each day test runs in its own try block, so a failure in one still lets the
					// others run, and the message prefix names which day field failed.
					try {
						//工作日的校验
						GrsdsSbmxValidateUtil.validateGzts(vo.getSrssqq_ca(), vo.getByjwgzts());
						// Days must be whole or half days. 2.5 gives 25 % 5 = 0 and passes; 2.2
						// gives a nonzero remainder and is rejected, with the value in the
						// message.
						if ((vo.getByjwgzts() * 10) % 5 != 0)
							throw new Exception("不能为" + vo.getByjwgzts());
					} catch (Exception e) {
						vo.setJsbj("1");
						vo.setJsjg(new StringBuilder("本月境外工作天数").append(e.getMessage()).toString());
					}
					try {
						GrsdsSbmxValidateUtil.validateGzts(vo.getSrssqq_ca(), vo.getByzhgzts());
						if ((vo.getByzhgzts() * 10) % 5 != 0)
							throw new Exception("不能为" + vo.getByzhgzts());
						// When both day counts are zero, in-China days become the number of days
						// in the sdqq month, for example 30 for a 30-day month. This happens
						// before the combined check below, so that check sees the filled value.
						if (vo.getByzhgzts() == 0 && vo.getByjwgzts() == 0) {
							vo.setByzhgzts(vo.getSdqq_ca().getActualMaximum(Calendar.DAY_OF_MONTH));
						}

					} catch (Exception e) {
						vo.setJsbj("1");
						vo.setJsjg(new StringBuilder("本月在华工作天数").append(e.getMessage()).toString());
					}
					try {
						// Checks the sum of in-China and abroad days against the income period
						// through the same validator used for each field.
						GrsdsSbmxValidateUtil.validateGzts(vo.getSrssqq_ca(), vo.getByzhgzts() + vo.getByjwgzts());
					} catch (Exception e) {
						vo.setJsbj("1");
						vo.setJsjg(new StringBuilder("本月境内、外工作天数").append(e.getMessage()).toString());
					}

					// Uses the same half-day rule as the working-day fields, but with no try
					// block, since only the remainder is tested.
					if ((vo.getYcljzcts() * 10) % 5 != 0) {
						vo.setJsbj("1");
						vo.setJsjg(new StringBuilder("一次离境最长天数不能为").append(vo.getYcljzcts()).toString());
					}
					if (vo.getByzhgzts() < 0) {//本月在华工作天数
						vo.setJsbj("1");
						vo.setJsjg("本月在华工作天数必须大于等于0");
					}
					if (vo.getByjwgzts() < 0) {//本月境外工作天数
						vo.setJsbj("1");
						vo.setJsjg("本月境外工作天数必须大于等于0");
					}
					if (vo.getJnhssreje() < 0) {//境内企业支付收入额
						vo.setJsbj("1");
						vo.setJsjg("境内企业支付收入额必须大于等于0");
					}
					if (vo.getJwhssreje() < 0) {//境外企业支付收入额
						vo.setJsbj("1");
						vo.setJsjg("境外企业支付收入额必须大于等于0");
					}
					if (vo.getYcljzcts() < 0) {//一次离境最长天数
						vo.setJsbj("1");
						vo.setJsjg("一次离境最长天数必须大于等于0");
					}
					if (vo.getMssre() < 0) {//免税所得
						vo.setJsbj("1");
						vo.setJsjg("免税所得必须大于等于0");
					}
					if (vo.getMssre() > vo.getSrze()) {//收入额
						vo.setJsbj("1");
						vo.setJsjg("收入额总额必须大于等于免税所得");
					}
					if (vo.getYsbjnqyzfje() < 0) {//境内企业支付已申报收入额
						vo.setJsbj("1");
						vo.setJsjg("境外企业支付已申报收入额必须大于等于0");
					}
					if (vo.getYsbjwqyzfje() < 0) {//境外企业支付已申报收入额
						vo.setJsbj("1");
						vo.setJsjg("境外企业支付已申报收入额必须大于等于0");
					}
					if (vo.getYsbsrje() < 0) {//已申报收入额
						vo.setJsbj("1");
						vo.setJsjg("已申报收入额必须大于等于0");
					}
					if (vo.getJbyanglaobxje() < 0) {//基本养老保险费
						vo.setJsbj("1");
						vo.setJsjg("基本养老保险必须大于等于0");
					}
					if (vo.getJbyiliaobxje() < 0) {//基本医疗保险费
						vo.setJsbj("1");
						vo.setJsjg("基本医疗保险必须大于等于0");
					}
					if (vo.getSybxje() < 0) {//失业保险费
						vo.setJsbj("1");
						vo.setJsjg("失业保险必须大于等于0");
					}
					if (vo.getZfgjjje() < 0) {//住房公积金
						vo.setJsbj("1");
						vo.setJsjg("住房公积金必须大于等于0");
					}
					if (vo.getCcyzje() < 0) {
						vo.setJsbj("1");
						vo.setJsjg("财产原值必须大于等于0");
					}
					if (vo.getYxkcfye() < 0) {//允许扣除的税费
						vo.setJsbj("1");
						vo.setJsjg("允许扣除的税费必须大于等于0");
					}
					if (vo.getYxkcfye() > vo.getSrze()) {
						vo.setJsbj("1");
						vo.setJsjg("收入额总额必须大于等于允许扣除的税费");
					}
					if (vo.getQtje() < 0) {//其他
						vo.setJsbj("1");
						vo.setJsjg("其他必须大于等于0");
					}
					if (vo.getSqsyjkbxje() < 0) {//商业健康险
						vo.setJsbj("1");
						vo.setJsjg("商业健康险必须大于等于0");
					}
					if (vo.getSqnje() < 0) {//年金
						vo.setJsbj("1");
						vo.setJsjg("年金必须大于等于0");
					}
					if ((add(vo.getSqsyjkbxje(), vo.getSqnje()) > vo.getQtje())) {
						vo.setJsbj("1");
						vo.setJsjg("其他必须大于等于其他（其中）：商业健康险和其他（其中）：年金之和");
					}
					if (vo.getZykcjze() < 0) {//准予扣除的捐赠
						vo.setJsbj("1");
						vo.setJsjg("准予扣除的捐赠额必须大于等于0");
					}
					if (vo.getGzfdbl() < 0) {
						vo.setJsbj("1");
						vo.setJsjg("雇主负担比例必须大于等于0");
					}
					if (vo.getGzfdse() < 0) {
						vo.setJsbj("1");
						vo.setJsjg("雇主负担税额必须大于等于0");
					}
					if (vo.getYingnseje() < vo.getPzjmje()) {
						vo.setJsbj("1");
						vo.setJsjg("减免税额不能大于应纳税额");
					}
					if (vo.getYingnssde() < 0) {
						vo.setJsbj("1");
						vo.setJsjg("应纳税所得额必须大于等于0");
					}
					if (vo.getYingnseje() < 0) {
						vo.setJsbj("1");
						vo.setJsjg("应纳税额必须大于等于0");
					}
					if (vo.getPzjmje() < 0) {
						vo.setJsbj("1");
						vo.setJsjg("减免税额必须大于等于0");
					}
					if (vo.getYikjse() < 0) {
						vo.setJsbj("1");
						vo.setJsjg("已扣缴税额必须大于等于0");
					}
				}
			}
		}
		// Summary rows are checked without looking at jsbj. The required order is yingnseje ≤
		// yingnssde ≤ srze, and bqybtseje ≤ yingnseje; each failed step sets its own message.
		if (hzmxs != null && hzmxs.size() > 0) {
			//填报方式：汇总申报
			for (GSmxjsVO vo : hzmxs) {
				if (vo.getYingnseje() > vo.getYingnssde()) {
					vo.setJsbj("1");
					vo.setJsjg("应纳税所得额必须大于等于应纳税额");
				}
				if (vo.getYingnssde() > vo.getSrze()) {
					vo.setJsbj("1");
					vo.setJsjg("收入额必须大于等于应纳税所得额");
				}
				if (vo.getBqybtseje() > vo.getYingnseje()) {
					vo.setJsbj("1");
					vo.setJsjg("应纳税额必须大于等于应补（退）税额");
				}
			}
		}
		// Counting runs over the whole domestic table, summary rows included. srze is compared as
		// an exact BigDecimal against 1e11, so 1e11 itself fails. Other rows count as passed only
		// if jsbj is still "0".
		if (gnjsjg) {
			for (GSmxjsVO vo : gnvos) {
				BigDecimal sre = new BigDecimal(vo.getSrze());
				BigDecimal gdsre = new BigDecimal("100000000000.0");
				if (sre.compareTo(gdsre) >= 0) {
					vo.setJsbj("1");
					vo.setJsjg("系统不支持申报收入总额超过1000亿");
					cwsj++;
				} else if ("0".equals(vo.getJsbj())) {
					zqsj++;
				} else {
					cwsj++;
				}
			}
		} else {
			// A failed calculation counts the whole table as errors, without looking at individual
			// rows.
			cwsj = cwsj + gnvos.size();
		}
		if (gwjsjg) {
			for (GSmxjsVO vo : gwvos) {
				BigDecimal sre = new BigDecimal(vo.getSrze());
				BigDecimal gdsre = new BigDecimal("100000000000.0");
				if (sre.compareTo(gdsre) >= 0) {
					vo.setJsbj("1");
					vo.setJsjg("系统不支持申报收入总额超过1000亿");
					cwsj++;
				} else if ("0".equals(vo.getJsbj())) {
					zqsj++;
				} else {
					cwsj++;
				}
			}
		} else {
			cwsj = cwsj + gwvos.size();
		}
		// Attachment cross-checks run only when no main row failed. The filing check and
		// attachment counting further down run either way.
		if (cwsj == 0) {
			GrsdsSbmxValidateUtil.basicJmValidate(jmmxs); //基础校验
			//增加减免重复校验
			HashSet<String> jmset = new HashSet<String>();
			HashSet<String> ssset = new HashSet<String>();
			if (jmmxs != null && !jmmxs.isEmpty()) {
				for (int i = 0; i < jmmxs.size(); i++) {
					JmfbmxVO vo = jmmxs.get(i);
					if (vo.getBgry().equals("1")) {
						// jmkey
						String jmkey = new StringBuilder(String.valueOf(vo.getXm())).append(vo.getZjlxDm()).append(vo.getZjhm()).append(vo.getJmsxDm()).append(vo.getJmxzDm()).toString();
						if (jmset.contains(jmkey)) {
							vo.setJsbj("1");
							vo.setJsjg("该纳税人有重复记录，请修改数据或删除重复数据。");
						} else
							jmset.add(jmkey);
					} else if (vo.getBgry().equals("")) {
						// jmkey
						String jmkey = new StringBuilder(String.valueOf(vo.getXm())).append(vo.getZjlxDm()).append(vo.getZjhm()).append(vo.getSysbm()).toString();
						if (jmset.contains(jmkey)) {
							vo.setJsbj("1");
							vo.setJsjg("该纳税人有重复记录，请修改数据或删除重复数据。");
						} else
							jmset.add(jmkey);
					} else {
						// sskey
						String sskey = new StringBuilder(String.valueOf(vo.getXm())).append(vo.getZjlxDm()).append(vo.getZjhm()).append(vo.getSdlxDm()).toString();
						if (ssset.contains(sskey)) {
							vo.setJsbj("1");
							vo.setJsjg("该纳税人有重复记录，请修改数据或删除重复数据。");
						} else
							ssset.add(sskey);
					}

				}
			}
			// gsmap and jmmap hold the first main row and first relief or treaty row for each
			// person key. Later rows with the same key go into gsList and jmList as one-entry
			// maps, so all duplicates are kept. sybxMap holds insurance rows by person key plus
			// "@" plus sysbm.
			Map<String, GSmxjsVO> gsmap = new HashMap<String, GSmxjsVO>();
			Map<String, GSmxjsVO> gs2map = new HashMap<String, GSmxjsVO>();
			Map<String, JmfbmxVO> jmmap = new HashMap<String, JmfbmxVO>();
			Map<String, JmfbmxVO> jm2map = new HashMap<String, JmfbmxVO>();
			Map<String, JmfbmxVO> sybxMap = new HashMap<String, JmfbmxVO>();
			Map<String, JmfbmxVO> sybxzcMap = new HashMap<String, JmfbmxVO>();
			List<Map<String, JmfbmxVO>> sybxList = new ArrayList<Map<String, JmfbmxVO>>();
			List<Map<String, GSmxjsVO>> gsList = new ArrayList<Map<String, GSmxjsVO>>();
			List<Map<String, JmfbmxVO>> jmList = new ArrayList<Map<String, JmfbmxVO>>();
			Map<String,GSmxjsVO> sybx_gzxjjy = new HashMap<String,GSmxjsVO>();//商业保险正常工资薪金所得项目map
			Map<String,Double> gnw_syjkxje = new HashMap<String,Double>();//保存正常工资其他商业健康金额
			if (jmmxs != null && !jmmxs.isEmpty()) {
				for (int i = 0; i < jmmxs.size(); i++) {
					JmfbmxVO vo = jmmxs.get(i);
					// Splitting at "@" later recovers the person key that main rows use. For
					// example, "NameTypeNum@S1" gives "NameTypeNum". This relies on the person
					// part containing no "@".
					if (vo.getBgry().equals("")) {
						//在jmStr拼接@符号用于分割
						String jmStr = new StringBuilder(String.valueOf(vo.getXm())).append(vo.getZjlxDm()).append(vo.getZjhm()).append("@").append(vo.getSysbm()).toString();
						// Each insurance row gets its own map in sybxList, so rows sharing a key
						// are all visited. sybxMap keeps only the last row per key, and flags set
						// through sybxMap.get land on that row.
						sybxzcMap = new HashMap<String, JmfbmxVO>();
						sybxMap.put(jmStr, vo);
						sybxzcMap.put(jmStr, vo);
						sybxList.add(sybxzcMap);
					} else {
						String jmStr = new StringBuilder(String.valueOf(vo.getXm())).append(vo.getZjlxDm()).append(vo.getZjhm()).toString();
						if (jmmap.get(jmStr) != null) {
							jm2map.put(jmStr, vo);
							Map<String, JmfbmxVO> jm_map = new HashMap<String, JmfbmxVO>();
							jm_map.put(jmStr, vo);
							jmList.add(jm_map);
						} else {
							jmmap.put(jmStr, vo);
						}
					}
				}
			}
			if (gsmxs != null && !gsmxs.isEmpty()) {
				for (int j = 0; j < gsmxs.size(); j++) {
					GSmxjsVO gsvo = gsmxs.get(j);
					String gsStr = "";
					// Domestic rows and foreign rows whose sfzmlbdm is found in the
					// comma-separated literal use the Chinese name; other foreign rows use ywxm.
					// The literal is searched with String.contains, a substring test.
					if (gsvo.getBgry().equals("1")) {
						gsStr = new StringBuilder(String.valueOf(gsvo.getZwxm())).append(gsvo.getSfzmlbdm()).append(gsvo.getSfzmhm()).toString();
					}else if("210,213,219,220,221".contains(gsvo.getSfzmlbdm())){
						gsStr = new StringBuilder(String.valueOf(gsvo.getZwxm())).append(gsvo.getSfzmlbdm()).append(gsvo.getSfzmhm()).toString();
					}else {
						gsStr = new StringBuilder(String.valueOf(gsvo.getYwxm())).append(gsvo.getSfzmlbdm()).append(gsvo.getSfzmhm()).toString();
					}
					if (gsmap.get(gsStr) != null) {
						gs2map.put(gsStr, gsvo);
						//重复录入的明细另存
						Map<String, GSmxjsVO> gs_map = new HashMap<String, GSmxjsVO>();
						gs_map.put(gsStr, gsvo);
						gsList.add(gs_map);
					} else {
						gsmap.put(gsStr, gsvo);
					}
					//商业保险附表正常工资薪金所得比对
					if(gsvo.getSdxmdm().equals("0102")|| gsvo.getSdxmdm().equals("0101")){
						sybx_gzxjjy.put(gsStr, gsvo);
					}
					// Totals sqsyjkbxje per person over all main rows, whatever the item. For
					// example, rows of 100 and 50 store 150, summed exactly through add.
					if (gnw_syjkxje.get(gsStr) != null) {
						gnw_syjkxje.put(gsStr, add(gnw_syjkxje.get(gsStr), gsvo.getSqsyjkbxje()));
					} else {
						gnw_syjkxje.put(gsStr, gsvo.getSqsyjkbxje());
					}
				}
			}
			// Flags a relief person missing from gsmap on the first row and on every duplicate in
			// jmList. sbjmcwbz goes up once per person, not once per row.
			if (jmmap != null && !jmmap.isEmpty()) {
				Iterator<Map.Entry<String, JmfbmxVO>> jmfb = jmmap.entrySet().iterator();
				while (jmfb.hasNext()) {
					Map.Entry<String, JmfbmxVO> jmfben = jmfb.next();
					if (!gsmap.containsKey(jmfben.getKey())) {
						jmmap.get(jmfben.getKey()).setJsbj("1");
						jmmap.get(jmfben.getKey()).setJsjg("减免附表中的数据在主表申报数据明细中不存在。");
						if (jmList != null && jmList.size() > 0) {
							for (Map<String, JmfbmxVO> jmxxmap : jmList) {
								if (jmxxmap != null && !jmxxmap.isEmpty()) {
									if (jmxxmap.get(jmfben.getKey()) != null) {
										jmxxmap.get(jmfben.getKey()).setJsbj("1");
										jmxxmap.get(jmfben.getKey()).setJsjg("减免附表中的数据在主表申报数据明细中不存在。");
									}
								}
							}
						}
						sbjmcwbz++;
					}
				}
				if (sbjybj != 1) {
					if (sbjmcwbz > 0) {
						box = JCMessageBox.createInformationMessageBox(frame, "提醒", "减免附表中的数据在主表申报数据明细中不存在。");
						box.open();
						return null;
					}
				}
			}
			if (gsmxs != null && gsmxs.size() > 0) {
				// With no insurance rows at all, any main row with a nonzero commercial-health
				// amount is flagged, since nothing can back it.
				if ((sybxList == null || sybxList.size() == 0)) {
					for (int i = 0; i < gsmxs.size(); i++) {
						GSmxjsVO gsmx = gsmxs.get(i);
						if (gsmx.getSqsyjkbxje() != 0) {
							gsmx.setJsbj("1");
							gsmx.setJsjg("主表对应的其他（其它）：商业健康险金额与商业保险附表本期扣除金额不一致。");
							sybxmxbz++;
						}
					}
					if (sbjybj != 1) {
						if (sybxmxbz > 0) {
							box = JCMessageBox.createInformationMessageBox(frame, "提醒", "主表对应的其他（其它）：商业健康险金额与商业保险附表本期扣除金额不一致。");
							box.open();
							return null;
						}
					}
				}
			}
			if (sybxList != null && sybxList.size() > 0) {
				for (int i = 0; i < sybxList.size(); i++) {
					Map<String, JmfbmxVO> sybx_Map = sybxList.get(i);
					Iterator ii = sybx_Map.entrySet().iterator();
					while (ii.hasNext()) {
						Map.Entry<String, JmfbmxVO> sybx = (Map.Entry<String, JmfbmxVO>) ii.next();
						String sybx_key = sybx.getKey();
						// The part of the key before "@" must exist among the main rows; otherwise
						// the row stored in sybxMap under the full key is flagged.
						if (!gsmap.containsKey(sybx_key.split("@")[0])) {
							sybxMap.get(sybx_key).setJsbj("1");
							sybxMap.get(sybx_key).setJsjg("商业保险附表中的数据在主表申报数据明细中不存在。");
							sybxmxbz++;
						}
					}
				}
				if (sbjybj != 1) {
					if (sybxmxbz > 0) {
						box = JCMessageBox.createInformationMessageBox(frame, "提醒", "商业保险附表中的数据在主表申报数据明细中不存在。");
						box.open();
						return null;
					}
				}
			}
			//商业保险与正常工资薪金所得项目比对
			if (sybxList != null && sybxList.size() > 0) {
				// Each insurance row needs a "0101" or "0102" main row for the same person. If
				// there is no such main row at all, every insurance row is flagged.
				if (sybx_gzxjjy != null && sybx_gzxjjy.size() > 0) {
					for (int i = 0; i < sybxList.size(); i++) {
						Map<String, JmfbmxVO> sybx_Map = sybxList.get(i);
						Iterator ii = sybx_Map.entrySet().iterator();
						while (ii.hasNext()) {
							Map.Entry<String, JmfbmxVO> sybx = (Map.Entry<String, JmfbmxVO>) ii.next();
							String sybx_key = sybx.getKey();
							if (!sybx_gzxjjy.containsKey(sybx_key.split("@")[0])) {
								sybxMap.get(sybx_key).setJsbj("1");
								sybxMap.get(sybx_key).setJsjg("商业保险附表中的数据在主表申报数据明细中没有申报正常工资薪金所得项目。");
								sybxmxbz++;
							}
						}
					}
				}else{
					for (int i = 0; i < sybxList.size(); i++) {
						Map<String, JmfbmxVO> sybx_Map = sybxList.get(i);
						Iterator ii = sybx_Map.entrySet().iterator();
						while (ii.hasNext()) {
							Map.Entry<String, JmfbmxVO> sybx = (Map.Entry<String, JmfbmxVO>) ii.next();
							String sybx_key = sybx.getKey();
								sybxMap.get(sybx_key).setJsbj("1");
								sybxMap.get(sybx_key).setJsjg("商业保险附表中的数据在主表申报数据明细中没有申报正常工资薪金所得项目。");
								sybxmxbz++;
						}
					}
				}
				if (sbjybj != 1) {
					if (sybxmxbz > 0) {
						box = JCMessageBox.createInformationMessageBox(frame, "提醒", "商业保险附表中的数据在主表申报数据明细中没有申报正常工资薪金所得项目。");
						box.open();
						return null;
					}
				}
				//正常工资薪金所得项目  其它金额校验
				if (sybx_gzxjjy != null && sybx_gzxjjy.size() > 0) {
					//本期扣除金额累加
					double sybxbqje = 0.00;
					double qtje = 0.00;
					//其它  商业健康险金额 sqsyjkbxjes
					double sqsyjkbxjes = 0.00;
					Map<String, Double> sybxbqjemap = new HashMap<String, Double>();
					for (int i = 0; i < sybxList.size(); i++) {
						Map<String, JmfbmxVO> sybx_Map = sybxList.get(i);
						Iterator ii = sybx_Map.entrySet().iterator();
						while (ii.hasNext()) {
							Map.Entry<String, JmfbmxVO> sybx = (Map.Entry<String, JmfbmxVO>) ii.next();
							String sybx_key = sybx.getKey();
							JmfbmxVO sybx_vale = sybx.getValue();
							if (sybxbqjemap.get(sybx_key.split("@")[0]) != null) {
								sybxbqjemap.put(sybx_key.split("@")[0], add(sybxbqjemap.get(sybx_key.split("@")[0]), sybx_vale.getBqkcje()));
							} else {
								sybxbqjemap.put(sybx_key.split("@")[0], sybx_vale.getBqkcje());
							}
						}
					}
					Iterator ii = sybxbqjemap.entrySet().iterator();
					while (ii.hasNext()) {
						Map.Entry<String, Double> sybx_bqje = (Map.Entry<String, Double>) ii.next();
						String sybxbqje_key = sybx_bqje.getKey();
						if (sybx_gzxjjy.containsKey(sybxbqje_key)) {
							sybxbqje = sybx_bqje.getValue();
							qtje = sybx_gzxjjy.get(sybxbqje_key).getQtje();
							if (sybxbqje < 0) {
								Iterator iii = sybxMap.entrySet().iterator();
								while (iii.hasNext()) {
									Map.Entry<String, JmfbmxVO> sybxmap = (Map.Entry<String, JmfbmxVO>) iii.next();
									String sybx_key = sybxmap.getKey();
									//比对
									if (sybxbqje_key.equals(sybx_key.split("@")[0])) {
										sybxMap.get(sybx_key).setJsbj("1");
										sybxMap.get(sybx_key).setJsjg("商业保险附表中的本期扣除金额累加必须大于等于0。");
										sybxmxbz++;
									}
								}
							} else if (sybxbqje > 200) {
								Iterator iii = sybxMap.entrySet().iterator();
								while (iii.hasNext()) {
									Map.Entry<String, JmfbmxVO> sybxmap = (Map.Entry<String, JmfbmxVO>) iii.next();
									String sybx_key = sybxmap.getKey();
									//比对
									if (sybxbqje_key.equals(sybx_key.split("@")[0])) {
										sybxMap.get(sybx_key).setJsbj("1");
										sybxMap.get(sybx_key).setJsjg("商业保险附表中的本期扣除金额累加必须小于等于200.00。");
										sybxmxbz++;
									}
								}
							} else if ((qtje < sybxbqje)) {
								Iterator iii = sybxMap.entrySet().iterator();
								while (iii.hasNext()) {
									Map.Entry<String, JmfbmxVO> sybxmap = (Map.Entry<String, JmfbmxVO>) iii.next();
									String sybx_key = sybxmap.getKey();
									//比对
									if (sybxbqje_key.equals(sybx_key.split("@")[0])) {
										sybxMap.get(sybx_key).setJsbj("1");
										sybxMap.get(sybx_key).setJsjg("商业保险附表中的本期扣除金额之和必须小于等于主表申报数据明细中正常工资薪金所得项目中其它金额。");
										sybxmxbz++;
									}
								}
							}
						}
						// Runs for any person found in the main rows. It compares the insurance
						// total with the summed main-row sqsyjkbxje using exact double inequality,
						// so 150 against 150 passes and 150 against 149.99 fails.
						if(gnw_syjkxje.containsKey(sybxbqje_key)){
							sybxbqje =sybx_bqje.getValue();
							sqsyjkbxjes =gnw_syjkxje.get(sybxbqje_key);
							if((sybxbqje!=sqsyjkbxjes)){
								Iterator iii = sybxMap.entrySet().iterator();
								while (iii.hasNext()) {
									Map.Entry<String, JmfbmxVO> sybxmap = (Map.Entry<String, JmfbmxVO>) iii.next();
									String sybx_key = sybxmap.getKey();
									//比对
									if (sybxbqje_key.equals(sybx_key.split("@")[0])) {
										sybxMap.get(sybx_key).setJsbj("1");
										sybxMap.get(sybx_key).setJsjg("商业保险附表中的本期扣除金额累加和主表申报数据明细中其他（其中）：商业健康险金额累加不相等。");
										sybxmxbz++;
									}
								}
							}
						}
					}
				}
				if (sbjybj != 1) {
					if (sybxmxbz > 0) {
						box = JCMessageBox.createInformationMessageBox(frame, "提醒", "商业保险附表中的本期金额填写有误，请查看最后一列校验结果。");
						box.open();
						return null;
					}
				}
				// Per row, ydbf may not exceed ndbf; a monthly 300 against a yearly 200 fails.
				if (sybxList != null && sybxList.size() > 0) {
					double ndje = 0.00;
					double ydje = 0.00;
					//年度保费与月度保费比对
					for (int i = 0; i < sybxList.size(); i++) {
						Map<String, JmfbmxVO> sybx_Map = sybxList.get(i);
						Iterator ii = sybx_Map.entrySet().iterator();
						while (ii.hasNext()) {
							Map.Entry<String, JmfbmxVO> sybx = (Map.Entry<String, JmfbmxVO>) ii.next();
							String sybx_key = sybx.getKey();
							JmfbmxVO sybx_value = sybx.getValue();
							ndje = sybx_value.getNdbf();
							ydje = sybx_value.getYdbf();
							if (ydje > ndje) {
								sybxMap.get(sybx_key).setJsbj("1");
								sybxMap.get(sybx_key).setJsjg("商业保险附表中的数据年度保费必须大于等于月度保费。");
								sybxmxbz++;
							}
						}
					}
					if (sbjybj != 1) {
						if (sybxmxbz > 0) {
							box = JCMessageBox.createInformationMessageBox(frame, "提醒", "商业保险附表中的数据年度保费必须大于等于月度保费。");
							box.open();
							return null;
						}
					}
				}
				// Per row, bqkcje may not exceed ydbf; these checks all add to sybxmxbz, so
				// earlier insurance failures also trigger this dialog.
				if (sybxList != null && sybxList.size() > 0) {
					double bqje = 0.00;
					double ydje = 0.00;
					//月度保费与本期扣除额比对
					for (int i = 0; i < sybxList.size(); i++) {
						Map<String, JmfbmxVO> sybx_Map = sybxList.get(i);
						Iterator ii = sybx_Map.entrySet().iterator();
						while (ii.hasNext()) {
							Map.Entry<String, JmfbmxVO> sybx = (Map.Entry<String, JmfbmxVO>) ii.next();
							String sybx_key = sybx.getKey();
							JmfbmxVO sybx_value = sybx.getValue();
							bqje = sybx_value.getBqkcje();
							ydje = sybx_value.getYdbf();
							if (bqje > ydje) {
								sybxMap.get(sybx_key).setJsbj("1");
								sybxMap.get(sybx_key).setJsjg("商业保险附表中的数据月度保费必须大于等于本期扣除额。");
								sybxmxbz++;
							}
						}
					}
					if (sbjybj != 1) {
						if (sybxmxbz > 0) {
							box = JCMessageBox.createInformationMessageBox(frame, "提醒", "商业保险附表中的数据月度保费必须大于等于本期扣除额。");
							box.open();
							return null;
						}
					}
				}
			}

			// For a person found in both tables, jmse is summed over the first relief row and its
			// duplicates, and pzjmje over the first main row and its duplicates, each through add.
			// For example, relief rows of 30 and 20 against one main row of 50 pass. Unequal
			// totals flag all of that person's relief rows.
			if ((gsmap != null && !gsmap.isEmpty()) || (jmmap != null && !jmmap.isEmpty())) {
				Iterator<Map.Entry<String, GSmxjsVO>> gs = gsmap.entrySet().iterator();
				while (gs.hasNext()) {
					Map.Entry<String, GSmxjsVO> gsen = gs.next();
					if (jmmap.containsKey(gsen.getKey())) {
						double jmje = 0.00;
						double gsje = 0.00;
						jmje = jmmap.get(gsen.getKey()).getJmse();
						if (jmList != null && jmList.size() > 0) {
								for (Map<String, JmfbmxVO> jmxxmap : jmList) {
									if (jmxxmap != null && !jmxxmap.isEmpty() ) {
										if( jmxxmap.get(gsen.getKey()) != null) {
											jmje = add(jmje,jmxxmap.get(gsen.getKey()).getJmse());
									}
								} 
							}
						}
						gsje = gsen.getValue().getPzjmje();
						if (gsList != null && gsList.size() > 0) {
							for (Map<String, GSmxjsVO> gsxxmap : gsList) {
								if (gsxxmap != null && !gsxxmap.isEmpty()) {
									if(gsxxmap.get(gsen.getKey()) != null) {
										gsje = add(gsje,gsxxmap.get(gsen.getKey()).getPzjmje());
									}
								} 
							}
						}
						if (jmje != gsje) {
							jmmap.get(gsen.getKey()).setJsbj("1");
							jmmap.get(gsen.getKey()).setJsjg("减免金额与主表对应的减免金额不一致!");
							if (jmList != null && jmList.size() > 0) {
								for (Map<String, JmfbmxVO> jmxxmap : jmList) {
									if (jmxxmap != null && !jmxxmap.isEmpty()) {
										if( jmxxmap.get(gsen.getKey()) != null) {
											jmxxmap.get(gsen.getKey()).setJsbj("1");
											jmxxmap.get(gsen.getKey()).setJsjg("减免金额与主表对应的减免金额不一致!");
								}
							} 
						}
					}
							jyjmcwbz++;
						}
					} else {
						// A person with main rows but no relief row may not claim relief. Rows
						// with zspmzmDm "070003" or sdxmdm "0500" are exempt, because && binds
						// tighter than ||. Declare mode counts failures in jmsecwbz; check mode
						// counts them in jyjmcwbz.
						if (sbjybj == 1) {
							// When the first main row is exempt, only its non-exempt duplicates
							// with nonzero pzjmje raise an error, and both that duplicate and the
							// first row are flagged.
							if (gsen.getValue().getZspmzmDm() != null && gsen.getValue().getZspmzmDm().equals("070003") || gsen.getValue().getSdxmdm() != null && gsen.getValue().getSdxmdm().equals("0500")) {
								if (gsList != null && gsList.size() > 0) {
									for (Map<String, GSmxjsVO> gsxxmap : gsList) {
										if (gsxxmap.get(gsen.getKey()) != null) {
											if ((gsxxmap.get(gsen.getKey()).getZspmzmDm() == null || !gsxxmap.get(gsen.getKey()).getZspmzmDm().equals("070003")) && (gsxxmap.get(gsen.getKey()).getSdxmdm() == null || !gsxxmap.get(gsen.getKey()).getSdxmdm().equals("0500"))) {
												if (gsxxmap.get(gsen.getKey()).getPzjmje() != 0) {
													gsen.getValue().setJsbj("1");
													gsen.getValue().setJsjg("减免金额与主表对应的减免金额不一致!");
													gsxxmap.get(gsen.getKey()).setJsbj("1");
													gsxxmap.get(gsen.getKey()).setJsjg("减免金额与主表对应的减免金额不一致!");
													jmsecwbz++;
												}
											}
										}
									}
								}
							} else {
								if (gsen.getValue().getPzjmje() != 0) {
									gsen.getValue().setJsbj("1");
									gsen.getValue().setJsjg("减免金额与主表对应的减免金额不一致!");
									jmsecwbz++;
								}
								if (gsList != null && gsList.size() > 0) {
									for (Map<String, GSmxjsVO> gsxxmap : gsList) {
										if (gsxxmap.get(gsen.getKey()) != null) {
											if ((gsxxmap.get(gsen.getKey()).getZspmzmDm() == null || !gsxxmap.get(gsen.getKey()).getZspmzmDm().equals("070003")) && (gsxxmap.get(gsen.getKey()).getSdxmdm() == null || !gsxxmap.get(gsen.getKey()).getSdxmdm().equals("0500"))) {
												if (gsxxmap.get(gsen.getKey()).getPzjmje() != 0) {
													gsxxmap.get(gsen.getKey()).setJsbj("1");
													gsxxmap.get(gsen.getKey()).setJsjg("减免金额与主表对应的减免金额不一致!");
													jmsecwbz++;
												}
											}
										}
									}
								}
							}
						} else {
							if (gsen.getValue().getZspmzmDm() != null && gsen.getValue().getZspmzmDm().equals("070003") || gsen.getValue().getSdxmdm() != null && gsen.getValue().getSdxmdm().equals("0500")) {
								if (gsList != null && gsList.size() > 0) {
									for (Map<String, GSmxjsVO> gsxxmap : gsList) {
										if (gsxxmap.get(gsen.getKey()) != null) {
											if ((gsxxmap.get(gsen.getKey()).getZspmzmDm() == null || !gsxxmap.get(gsen.getKey()).getZspmzmDm().equals("070003")) && (gsxxmap.get(gsen.getKey()).getSdxmdm() == null || !gsxxmap.get(gsen.getKey()).getSdxmdm().equals("0500"))) {
												if (gsxxmap.get(gsen.getKey()).getPzjmje() != 0) {
													gsen.getValue().setJsbj("1");
													gsen.getValue().setJsjg("减免金额与主表对应的减免金额不一致!");
													gsxxmap.get(gsen.getKey()).setJsbj("1");
													gsxxmap.get(gsen.getKey()).setJsjg("减免金额与主表对应的减免金额不一致!");
													jyjmcwbz++;
												}
											}
										}
									}
								}
							} else {
								if (gsen.getValue().getPzjmje() != 0) {
									gsen.getValue().setJsbj("1");
									gsen.getValue().setJsjg("减免金额与主表对应的减免金额不一致!");
									jyjmcwbz++;
								}
								if (gsList != null && gsList.size() > 0) {
									for (Map<String, GSmxjsVO> gsxxmap : gsList) {
										if (gsxxmap.get(gsen.getKey()) != null) {
											if ((gsxxmap.get(gsen.getKey()).getZspmzmDm() == null || !gsxxmap.get(gsen.getKey()).getZspmzmDm().equals("070003")) && (gsxxmap.get(gsen.getKey()).getSdxmdm() == null || !gsxxmap.get(gsen.getKey()).getSdxmdm().equals("0500"))) {
												if (gsxxmap.get(gsen.getKey()).getPzjmje() != 0) {
													gsxxmap.get(gsen.getKey()).setJsbj("1");
													gsxxmap.get(gsen.getKey()).setJsjg("减免金额与主表对应的减免金额不一致!");
													jyjmcwbz++;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// In check mode, a relief mismatch stops here. In declare mode, sbProcess asks whether
			// to continue.
			if (sbjybj != 1) {
				if (jyjmcwbz > 0) {
					box = JCMessageBox.createInformationMessageBox(frame, "提醒", "减免附表中减免税额与主表中的减免税额不一致!");
					box.open();
					return null;
				}
			}
		}

		//需先备案或审批的减免事项，查询备案信息进行比对
		if ((jmmxs != null && !jmmxs.isEmpty())) {
			String nsqj = GrsdsCurrentUser.getSbqzjmxzNsqj();
			// Expects the period text as six leading digits, year then month, and turns it into
			// the first day of that month. DateUtil gives the month's last day for the query's end
			// date.
			String nsqjq = new StringBuilder(nsqj.substring(0, 4)).append("-").append(nsqj.substring(4, 6)).append("-01").toString();
			Date nsqjq_date = DateUtil.toDate(nsqjq);
			String nsqjz = DateUtil.getMonthEndTime(nsqjq_date);
			// One parameter map is reused; the person fields are overwritten for each queried row,
			// while the period fields stay the same.
			Map<String, String> param = new HashMap<String, String>();
			param.put("skssqq", nsqjq);
			param.put("skssqz", nsqjz);
			for (JmfbmxVO jmxx : jmmxs) {
				if (jmxx.getBgry().equals("1")) {
					String jygz = GrsdsUtil.jmxzJygz.get(new StringBuilder(String.valueOf(jmxx.getJmsxDm())).append(jmxx.getJmxzDm()).toString());
					if ("3".equals(jygz)) {
						param.put("zjzlDm", jmxx.getZjlxDm());
						param.put("zjhm", jmxx.getZjhm());
						param.put("xm", jmxx.getXm());
						String responseXml = GrsdsCxUtil.cxZrrjmspbazgxx(param);
						if (StringUtils.isNotBlank(responseXml)) {
							try {
								List<VtdSelectResultWrapper> rst = (List<VtdSelectResultWrapper>) VtdXmlOperateUtil.selectByXpath(responseXml, "/taxML/zrrjmspBazgxxgrid/zrrjmspBazgxxlb");
								boolean ybaz = false;
								// 1.判断减免附表数据是否经过评审并备案
								for (VtdSelectResultWrapper temp : rst) {
									String jmsswsxDm = VtdXmlOperateUtil.validateVtdNull(VtdXmlOperateUtil.selectByXpath(temp.getText(), "/zrrjmspBazgxxlb/jmsswsxDm"));
									String jmxzDm = VtdXmlOperateUtil.validateVtdNull(VtdXmlOperateUtil.selectByXpath(temp.getText(), "/zrrjmspBazgxxlb/jmxzDm"));
							// 2.判断减免附表数据是否经过评审并备案  --有此纳税人，但是需要判断是否有该减免事项和减免性质
									if (jmxx.getJmsxDm().equals(jmsswsxDm) && jmxx.getJmxzDm().equals(jmxzDm)) {
										ybaz = true;//命中备案记录，下方据此判定为通过
									}
								}
								// The matching loop above sets ybaz on a hit. Without a hit the
								// row becomes an error; with one it keeps its earlier flag.
								if (!ybaz) {
									jmxx.setJsbj("1");
									jmxx.setJsjg("该减免事项必须先备案或者审批才可享受减免!");
									sbjmxzspbz++;
								}
							} catch (Exception e) {
								// A response that cannot be parsed is only printed, so that row
								// keeps whatever jsbj it had and does not add to sbjmxzspbz.
								e.printStackTrace();
							}
						} else {
							// 减免附表数据没有经过评审并备案
							jmxx.setJsbj("1");
							jmxx.setJsjg("该减免事项必须先备案或者审批才可享受减免!");
							sbjmxzspbz++;
						}
					}
				}
			}
			if (sbjybj != 1) {
				if (sbjmxzspbz > 0) {
					box = JCMessageBox.createInformationMessageBox(frame, "提醒", "该减免事项必须先备案或者审批才可享受减免!");
					box.open();
					return null;
				}
			}
		}
		// Attachment rows add to the same tallies as main rows. Any jsbj other than "0", including
		// blank, counts as failed.
		if (jmmxs != null && !jmmxs.isEmpty()) {
			for (JmfbmxVO vo : jmmxs) {
				if ("0".equals(vo.getJsbj())) {
					//返回计算标记为0
					zqsj++;
				} else {
					cwsj++;
				}
			}
		}
		// The two messages differ only in the extra line that points to the result column when
		// something failed.
		if (cwsj == 0) {
			box = JCMessageBox.createInformationMessageBox(frame, "校验", new StringBuilder("校验完成。<BR/>本次校验通过  <font color='blue'>").append(zqsj).append("  </font>条，不通过  <font color='red'>")
				.append(cwsj).append(" </font>条。").toString());
		} else {
			box = JCMessageBox.createInformationMessageBox(frame, "校验", new StringBuilder("校验完成。<BR/>本次校验通过  <font color='blue'>").append(zqsj).append("  </font>条，不通过  <font color='red'>")
				.append(cwsj).append(" </font>条。").append("<BR/><font color='red'>最后一列可以看到校验不通过的原因。</font>").toString());
		}
		// The sorted lists replace the table page data, so rows are shown reordered by jsbj after
		// each check.
		gnvos = GSsdsjsUtilitySort.sortAllByJsbj(gnvos);
		gwvos = GSsdsjsUtilitySort.sortAllByJsbj(gwvos);
		frame.getGnTableFrame().getGnTable().setPageData(gnvos);
		frame.getGwTableFrame().getGwTable().setPageData(gwvos);

		return box;
	}

	/**
	 * 批量计算所得额和应交金额
	 * 
	 * @param gsmxs
	 * @return
	 */
	private static boolean batchJs(List<GSmxjsVO> gsmxs) {
		// Fills any missing Calendar fields before calculation. Income-period dates come from the
		// row's strings when present; calculation-period dates always come from the template. The
		// rows are exposed through GrsdsCurrentUser during calcGrsdsList. Returns true only if no
		// TaxBaseBizException occurs; other exceptions propagate after the finally block runs.
		boolean jsjg = false;
		try {
			List<GSmxjsVO> temp = new ArrayList<GSmxjsVO>();
			if (gsmxs != null && !gsmxs.isEmpty()) {
				//校验传入参数
				for (GSmxjsVO tvo : gsmxs) {
					if (StringUtils.isNotBlank(tvo.getSrssqq()) && tvo.getSrssqq_ca() == null) {
						Calendar ca = Calendar.getInstance();
						ca.setTime(DateUtil.toDate(tvo.getSrssqq()));
						tvo.setSrssqq_ca(ca);
					}
					// Unlike srssqq_ca, this is filled from the template whenever it is null, with
					// no string on the row to check first.
					if (tvo.getSdqq_ca() == null) {
						Calendar ca = Calendar.getInstance();
						ca.setTime(GrsdsSbTemplateVariable.getSdqq());
						tvo.setSdqq_ca(ca);
					}

					if (StringUtils.isNotBlank(tvo.getSrssqz()) && tvo.getSrssqz_ca() == null) {
						Calendar ca = Calendar.getInstance();
						ca.setTime(DateUtil.toDate(tvo.getSrssqz()));
						tvo.setSrssqz_ca(ca);
					}
					if (tvo.getSdqz_ca() == null) {
						Calendar ca = Calendar.getInstance();
						ca.setTime(GrsdsSbTemplateVariable.getSdqz());
						tvo.setSdqz_ca(ca);
					}

					temp.add(tvo);
				}
			}
			// calcGrsdsList is called even for a null or empty list, and still returns true if
			// nothing throws.
			GrsdsCurrentUser.setTempJsList(temp);
			GSsdsJSHelper.calcGrsdsList(gsmxs);
			log.info("计税结束");
			jsjg = true;
		} catch (TaxBaseBizException e) {
			log.error("计税出错");
			e.printStackTrace();
			return jsjg;
		} finally {
			// Clearing in finally empties the shared temporary list on success and on failure
			// alike.
			GrsdsCurrentUser.getTempJsList().clear();
		}
		return jsjg;
	}

	/**
	 * Loads stored domestic and foreign employees of the current registration with statuses "1"
	 * and "2" into ygall, then removes each one matched by a declared row. The map returns sbrc
	 * (declared rows), sbygs (distinct declared persons), zzwsbrs (employees left unmatched) and
	 * bdnotexist.
	 */
	private Map<String, Integer> validateYgxx(List<GSmxjsVO> gsmxs) {
		Map<String, Integer> map = new HashMap<String, Integer>();
		YgxxVO tv = new YgxxVO();
		tv.setNsrsbh(GrsdsCurrentUser.getDjxh());
		List<String> zhdjzt_dms = new ArrayList<String>();
		zhdjzt_dms.add("1");
		zhdjzt_dms.add("2");
		tv.setZhdjzt_dms(zhdjzt_dms);
		List<YgxxVO> gnygxxs = YgxxDAO.queryGnYgxx(tv);
		List<YgxxVO> gwygxxs = YgxxDAO.queryGwYgxx(tv);

		ygall = new ArrayList<YgxxVO>();
		if (gnygxxs != null) {
			ygall.addAll(gnygxxs);
		}
		if (gwygxxs != null) {
			ygall.addAll(gwygxxs);
		}

		HashSet<String> sbygs = new HashSet<String>();
		for (GSmxjsVO vo : gsmxs) {
			// Person key: trimmed bgry, ID type, ID number, Chinese name, foreign name. Two rows
			// for the same person under different income items count once in sbygs.
			String ry = new StringBuilder(StringUtils.trimToEmpty(vo.getBgry())).append(vo.getSfzmlbdm()).append(vo.getSfzmhm()).append(vo.getZwxm()).append(vo.getYwxm()).toString();
			sbygs.add(ry);
		}
		map.put("sbrc", gsmxs.size());
		map.put("sbygs", sbygs.size());
		if (ygall != null && !ygall.isEmpty()) {
			int bdnotexist = 0;
			// 处理员工比对
			for (int i = ygall.size() - 1; i >= 0; i--) {
				YgxxVO vo = ygall.get(i);
				// For stored employees, gjdq_dm "156" stands in for bgry "1" and anything else for
				// "0". Name and ID are appended in the same order as the key above so both sides
				// compare equally. An empty name is "" on both sides (a stored NULL is read as "").
				String ry = new StringBuilder(StringUtils.trimToEmpty(vo.getGjdq_dm().equals("156") ? "1" : "0")).append(vo.getSfzmlb_dm()).append(vo.getSfzmhm()).append(vo.getXm())
					.append(vo.getXm_e()).toString();
				if (sbygs.contains(ry)) {
					ygall.remove(i);
				} else {
					bdnotexist++;
				}
			}
			if (ygall != null && !ygall.isEmpty()) {
				map.put("zzwsbrs", ygall.size());
			} else {
				map.put("zzwsbrs", 0);
			}
			// bdnotexist counts stored employees not matched, so here it always equals what
			// remains in ygall. With no stored employees at all it takes the number of distinct
			// declared persons instead.
			map.put("bdnotexist", bdnotexist);
		} else {
			map.put("bdnotexist", sbygs.size());
		}
		log.info(new StringBuilder("总申报人次：").append(map.get("sbrc")).toString());
		log.info(new StringBuilder("总申报员工数：").append(map.get("sbygs")).toString());
		log.info(new StringBuilder("申报员工本地不存在人数：").append(map.get("bdnotexist")).toString());
		log.info(new StringBuilder("在职未申报人数：").append(map.get("zzwsbrs")).toString());
		return map;
	}

	/**
	 * 校验本次申报数据，重复情况
	 * 
	 * @param gnvos
	 * @return
	 */
	private JCMessageBox validateSbsjcf(List<GSmxjsVO> gnvos) {
		// Always returns null; the checks take effect only through row marks. It resets the rows,
		// fills Calendars, checks required fields, limits "0101", "0102" and "0103" to one row per
		// person and item, then marks remaining rows "0" or "1" by a period-specific duplicate key
		// and the declaration month.
		JCMessageBox box = null;
		//先初始化数据校验标识和结果
		initCfjydata(gnvos);
		if (gnvos != null && !gnvos.isEmpty()) {
			HashSet<String> set = new HashSet<String>();
			HashSet<String> xmset = new HashSet<String>();
			for (int i = 0; i < gnvos.size(); i++) {
				GSmxjsVO vo = gnvos.get(i);
				if (StringUtils.isNotBlank(vo.getSrssqq()) && vo.getSrssqq_ca() == null) {
					Calendar ca = Calendar.getInstance();
					ca.setTime(DateUtil.toDate(vo.getSrssqq()));
					vo.setSrssqq_ca(ca);
				}
				if (StringUtils.isNotBlank(vo.getSrssqz()) && vo.getSrssqz_ca() == null) {
					Calendar ca = Calendar.getInstance();
					ca.setTime(DateUtil.toDate(vo.getSrssqz()));
					vo.setSrssqz_ca(ca);
				}
				validateBlx(vo);
				// This key leaves out the income period. Two monthly-salary rows for one person
				// and item are therefore flagged even when their periods differ.
				String xmkey = new StringBuilder(String.valueOf(vo.getSfzmlbdm())).append(vo.getSfzmhm()).append(StringUtils.trimToEmpty(vo.getZwxm())).append(StringUtils.trimToEmpty(vo.getYwxm()))
					.append(vo.getSdxmdm()).toString();
				if ("0101".equals(vo.getSdxmdm()) || "0102".equals(vo.getSdxmdm()) || "0103".equals(vo.getSdxmdm())) {
					if (xmset.contains(xmkey)) {
						vo.setJsbj("1");
						if (vo.getSdxmdm().equals("0101") || vo.getSdxmdm().equals("0102")) {
							vo.setJsjg("相同纳税人同一所得期间不可重复录入月度工资");
						} else if (vo.getSdxmdm().equals("0103")) {
							vo.setJsjg("相同纳税人同一所得期间不可重复录入全年一次性奖金");
						}
					} else {
						xmset.add(xmkey);
					}
				}
				// Only rows still blank after the steps above get this key. Rows already flagged
				// are neither marked "0" nor added to the set.
				if (!StringUtils.isNotBlank(vo.getJsbj())) {
					String key = new StringBuilder(String.valueOf(vo.getSfzmlbdm())).append(vo.getSfzmhm()).append(StringUtils.trimToEmpty(vo.getZwxm())).append(StringUtils.trimToEmpty(vo.getYwxm()))
						.append(vo.getSdxmdm()).append(StringUtils.trimToEmpty(vo.getSdxmzmdm())).append(vo.getSrssqq()).append(vo.getSrssqz()).toString();
					if (set.contains(key)) {
						// Rows with items "0500" and "0400" may repeat. The repeat keeps a blank
						// jsbj rather than "0", so the later jsbj "0" tests skip it.
						if (!vo.getSdxmdm().equals("0500") && !vo.getSdxmdm().equals("0400")) {//所得项目0500、0400允许重复
							vo.setJsbj("1");
							vo.setJsjg("该纳税人在收入所属期内有重复记录，请修改数据或删除重复数据。");
						}
					} else {
						// Builds the last day of the declaration month: parse the period text with
						// "01" appended, then set the day to that month's maximum. An income start
						// on that last day passes; the next day fails.
						String nsqj = GrsdsSbTemplateVariable.getNsqj();
						Calendar ca = Calendar.getInstance();
						ca.setTime(DateUtil.toDate(new StringBuilder(String.valueOf(nsqj)).append("01").toString(), "yyyyMMdd"));
						ca.getTime();
						ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
						Date ssqzz = ca.getTime();
						if (DateUtil.toDate(vo.getSrssqq()).getTime() > ssqzz.getTime()) {
							vo.setJsbj("1");
							vo.setJsjg("收入所属期超出本次申报的纳税期间");
						} else {
							vo.setJsbj("0");
							vo.setJsjg("计税成功");
							set.add(key);
						}
					}
				}
			}
			GSmxjsVO vo = null;
			for (int i = 0; i < gnvos.size(); i++) {
				vo = gnvos.get(i);
				//全年一次性奖金
				if ("0103".equals(vo.getSdxmdm()) && "0".equals(vo.getJsbj())) {
					String key = new StringBuilder(String.valueOf(vo.getSfzmlbdm())).append(vo.getSfzmhm()).append(StringUtils.trimToEmpty(vo.getZwxm())).append(StringUtils.trimToEmpty(vo.getYwxm()))
						.toString();
					// xmset keys end with the item code, so appending "0101" or "0102" to the
					// person part tests whether a monthly salary row exists. A bonus with neither
					// is flagged.
					if (!xmset.contains(key + "0101") && !xmset.contains(key + "0102")) {
						vo.setJsbj("1");
						vo.setJsjg("请先填写当前员工正常工资薪金");
					}
				}
			}
		}
		log.info("校验申报数据重复结束");
		return box;
	}

	// 校验必录项
	private void validateBlx(GSmxjsVO vo) {
		// The outer test looks at five fields, but only the names decide the outcome: domestic
		// rows need zwxm, and foreign rows need both ywxm and zwxm. A row with names but a blank
		// ID number is not flagged here.
		if (StringUtils.isBlank(vo.getSfzmlbdm()) || StringUtils.isBlank(vo.getSfzmhm()) || StringUtils.isBlank(vo.getSdxmdm()) || StringUtils.isBlank(vo.getFdfsdm()) || StringUtils.isBlank(vo.getZwxm())) {
			if ("1".equals(vo.getBgry())) {
				if (StringUtils.isBlank(vo.getZwxm())) {
					vo.setJsbj("1");
					vo.setJsjg("必录项为空，请修改数据。");
				}
			} else {
				if (StringUtils.isBlank(vo.getYwxm()) || StringUtils.isBlank(vo.getZwxm())) {
					vo.setJsbj("1");
					vo.setJsjg("必录项为空，请修改数据。");
				}
			}
		}

	}

	/**
	 * Blank strings, not null, so validateSbsjcf's isNotBlank test treats every row as not yet
	 * judged.
	 */
	private void initCfjydata(List<GSmxjsVO> vos) {
		if (vos == null || vos.isEmpty()) {
			return;
		}
		//校验标识和校验结果为空
		for (GSmxjsVO vo : vos) {
			vo.setJsbj("");
			vo.setJsjg("");
		}
	}

	/**
	 * Looks at the two main tables plus the relief and treaty attachments only. A window holding
	 * only insurance rows still gets the not-entered message.
	 */
	private JCMessageBox validateSflrsj() {
		JCMessageBox box = null;
		List<GSmxjsVO> gnvos = (List<GSmxjsVO>) frame.getGnTableFrame().getGnTable().getData();
		List<GSmxjsVO> gwvos = (List<GSmxjsVO>) frame.getGwTableFrame().getGwTable().getData();
		List<JmfbmxVO> jmsxfbs = (List<JmfbmxVO>) frame.getJmsxTableFrame().getJmsxTable().getData();
		List<JmfbmxVO> ssxdfbs = (List<JmfbmxVO>) frame.getSsxdTableFrame().getSsxdTable().getData();
		if ((gnvos == null || gnvos.isEmpty()) && (gwvos == null || gwvos.isEmpty()) && (jmsxfbs == null || jmsxfbs.isEmpty()) && (ssxdfbs == null || ssxdfbs.isEmpty())) {
			//数据为空
			box = JCMessageBox.createInformationMessageBox(frame, "提醒", "您尚未录入数据，请先录入。");
			return box;
		}
		log.info("判断是否录入数据结束");
		return null;
	}

	/**
	 * 开始申报
	 * 
	 * @return
	 */
	public JCMessageBox sbProcess() {
		// Needs the loading field and sbjybj = 1 from SB_SB. Exceptions are printed and reported
		// in the returned box.
		JCMessageBox box = null;
		// checkProcess's returned box is ignored; the outcome is read from the counters it leaves.
		// The order is fixed: missing relief person, relief mismatch (asked twice for the two
		// flags), insurance errors, filing errors, then the failed-row count.
		try {
			loading.setProcessInfo("正在校验数据,请稍后...");
			//检验录入数据
			box = validateSflrsj();
			if (box != null)
				return box;
			//开始校验数据
			checkProcess();
			List<GSmxjsVO> gnvos = (List<GSmxjsVO>) frame.getGnTableFrame().getGnTable().getData();
			List<GSmxjsVO> gwvos = (List<GSmxjsVO>) frame.getGwTableFrame().getGwTable().getData();
			List<JmfbmxVO> jmvos = (List<JmfbmxVO>) frame.getJmsxTableFrame().getJmsxTable().getData();
			List<JmfbmxVO> ssvos = (List<JmfbmxVO>) frame.getSsxdTableFrame().getSsxdTable().getData();
			List<JmfbmxVO> sybxvos = (List<JmfbmxVO>) frame.getSybxTableFrame().getSybxTable().getData();
			if (sbjmcwbz > 0) {
				box = JCMessageBox.createInformationMessageBox(frame, "提醒", "减免附表中的纳税人在主表申报数据明细中不存在。");
				box.open();
				return null;
			}
			if (jyjmcwbz > 0) {
				box = JCMessageBox.createQuestionMessageBox(frame, "提醒", "减免附表中减免税额与主表中的减免税额不一致! 是否继续申报。");
				int option = box.open();
				if (option == JCMessageBox.YES) {
					// Agreeing subtracts jyjmcwbz from cwsj so those mismatches do not trip the
					// failed-row gate below. For example, 2 failed rows and 2 mismatches leave 0.
					this.cwsj = cwsj - jyjmcwbz;
					box = null;
				} else if (option == 0) {
					return null;
				} else {
					return null;
				}
			}
			if (jmsecwbz > 0) {
				box = JCMessageBox.createQuestionMessageBox(frame, "提醒", "减免附表中减免税额与主表中的减免税额不一致! 是否继续申报。");
				int option = box.open();
				if (option == JCMessageBox.YES) {
					box = null;
				} else if (option == 0) {
					return null;
				} else {
					return null;
				}
			}
			if (sybxmxbz > 0) {
				box = JCMessageBox.createInformationMessageBox(frame, "提醒", "商业保险附表填写有误，请查看最后一列校验结果。");
				box.open();
				return null;
			}
			if (sbjmxzspbz > 0) {
				box = JCMessageBox.createInformationMessageBox(frame, "提醒", "该减免事项必须先备案或者审批才可享受减免!");
				box.open();
				return null;
			}
			// Unlike the earlier stops, this box is returned unopened for the worker to handle.
			if (cwsj > 0) {
				box = JCMessageBox.createInformationMessageBox(frame, "申报",
					new StringBuilder("本次申报<font color='red'>").append(cwsj).append(" </font>条数据校验不通过，请修改后再申报。  ").toString());
				return box;
			}
			// Saved records for the period are deleted before zcData writes fresh ones, so only
			// the data being declared remains.
			String nsqj = GrsdsSbTemplateVariable.getNsqj();
			NfSbzsGssbhzjl hzjl2 = new NfSbzsGssbhzjl();
			hzjl2.setNsqj(nsqj);
			hzjl2.setYzpzzldm("BDA0610135");
			List<NfSbzsGssbhzjl> list = GsjsDAO.queryHzjl(hzjl2);
			if (list != null && !list.isEmpty()) {
				//清空历史数据
				GsjsDAO.deleteHzMxjls(list);
			}
			// zcData sets this.hzjl, which LwsbFrame needs; the new window gets the
			// syfsBz-specific owner as its modal parent, and this frame is then closed.
			if (zcData()) {
				LwsbFrame lwsbframe = new LwsbFrame(hzjl, gnvos, gwvos, jmvos, ssvos, sybxvos);
				lwsbframe.setVisible(true);
				if (GrsdsCurrentUser.getSyfsBz() == 1) {
					ModelUtil.newInstance().setModel(GrsdsCurrentUser.getEtpWindow(), lwsbframe);
				} else {
					ModelUtil.newInstance().setModel(GrsdsAPP.grsdsAPP.getMainFrame(), lwsbframe);
				}
				frame.dispose();
			}

		} catch (Exception e) {
			e.printStackTrace();
			box = JCMessageBox.createErrorMessageBox(frame, "申报失败", new StringBuilder("申报失败：<BR/>失败原因 ：").append(e.getMessage()).toString());
		}
		return box;
	}

	/**
	 * 暂存方法
	 * 
	 * @return
	 */
	public JCMessageBox zcProcess() {
		// Any exception from zcData becomes the error box. The success message reports the five
		// counts zcData has just set.
		JCMessageBox box = null;
		try {
			if (zcData()) {
				box = JCMessageBox.createInformationMessageBox(frame, "暂存成功",
					new StringBuilder("暂存成功：<BR/>&nbsp; &nbsp;&nbsp;&nbsp;  国内申报数据 ").append(gnsbrs).append(" 条，<BR/>&nbsp; &nbsp;&nbsp;&nbsp; 国外申报数据 ").append(gwsbrs)
						.append(" 条，<BR/>&nbsp; &nbsp;&nbsp;&nbsp; 减免事项附表申报数据").append(jmsxfbs).append("条，<BR/>&nbsp; &nbsp;&nbsp;&nbsp; 税收事项附表申报数据").append(ssxdfbs)
						.append("条，<BR/>&nbsp; &nbsp;&nbsp;&nbsp; 商业保险附表申报数据").append(sybxfbs).append("条。").toString());
			}
		} catch (Exception e) {
			box = JCMessageBox.createErrorMessageBox(frame, "暂存失败", new StringBuilder("暂存失败：<BR/>失败原因 ：").append(e.getMessage()).toString());
		}

		return box;
	}

	/**
	 * 关闭按钮暂存数据方法
	 * 
	 * @return
	 */
	public JCMessageBox gbzcProcess() {
		// Failures are logged and reported in the returned box, although the frame is already
		// closing.
		try {
			zcData();
		} catch (Exception e) {
			log.info(new StringBuilder("++++++++++关闭按钮暂存数据失败").append(e.getMessage()).toString());
			return JCMessageBox.createErrorMessageBox(frame, "暂存失败", new StringBuilder("暂存失败：<BR/>失败原因 ：").append(e.getMessage()).toString());
		}
		return null;
	}

	/**
	 * 暂存申报明细数据
	 * 
	 * @return
	 * @throws Exception
	 */
	private boolean zcData() throws Exception {
		// Deletes saved data for the period, sums srze, bqybtseje and yingnseje with plain double
		// addition over both main tables, and inserts the summary. It then stamps the number read
		// back from the summary onto every detail and attachment row and inserts them. Returns
		// true only when all three inserts complete; failures are logged and rethrown.
		boolean res = false;
		NfSbzsGssbhzjl hzjl = new NfSbzsGssbhzjl();
		hzjl.setNsqj(GrsdsSbTemplateVariable.getNsqj());
		hzjl.setNsrsbh(GrsdsCurrentUser.getNsrsbh());
		hzjl.setSbzt("01");
		hzjl.setZgsbxh("");
		hzjl.setZfbj("0");
		//累计值初始化
		long sbzrs = 0;
		gnsbrs = 0;
		gwsbrs = 0;
		jmsxfbs = 0;
		ssxdfbs = 0;
		sybxfbs = 0;//商业保险附表
		double srehzje = 0.0, ynseze = 0.0, skze = 0.0, yingnse = 0.0;
		// This deletion runs even when the caller has already deleted through deleteHzMxjls, so
		// every save starts from an empty period.
		GsjsDAO.deleteZcData(GrsdsSbTemplateVariable.getNsqj(), "BDA0610135");
		List<GSmxjsVO> temp = new ArrayList<GSmxjsVO>();
		List<JmfbmxVO> jmfb = new ArrayList<JmfbmxVO>();
		List<GSmxjsVO> gnvos = (List<GSmxjsVO>) frame.getGnTableFrame().getGnTable().getData();
		if (gnvos != null && !gnvos.isEmpty()) {
			gnsbrs = gnvos.size();
			for (GSmxjsVO vo : gnvos) {
				srehzje += vo.getSrze();
				ynseze += vo.getBqybtseje();
				yingnse += vo.getYingnseje();
			}
			temp.addAll(gnvos);
		}
		List<GSmxjsVO> gwvos = (List<GSmxjsVO>) frame.getGwTableFrame().getGwTable().getData();
		if (gwvos != null && !gwvos.isEmpty()) {
			gwsbrs = gwvos.size();
			for (GSmxjsVO vo : gwvos) {
				srehzje += vo.getSrze();
				ynseze += vo.getBqybtseje();
				yingnse += vo.getYingnseje();
			}
			temp.addAll(gwvos);
		}
		List<JmfbmxVO> jmsxs = (List<JmfbmxVO>) frame.getJmsxTableFrame().getJmsxTable().getData();
		if (jmsxs != null && !jmsxs.isEmpty()) {
			jmsxfbs = jmsxs.size();
			jmfb.addAll(jmsxs);
		}
		List<JmfbmxVO> ssxds = (List<JmfbmxVO>) frame.getSsxdTableFrame().getSsxdTable().getData();
		if (ssxds != null && !ssxds.isEmpty()) {
			ssxdfbs = ssxds.size();
			jmfb.addAll(ssxds);
		}
		List<JmfbmxVO> sybxs = (List<JmfbmxVO>) frame.getSybxTableFrame().getSybxTable().getData();
		if (sybxs != null && !sybxs.isEmpty()) {
			sybxfbs = sybxs.size();
			jmfb.addAll(sybxs);
		}
		sbzrs = gnsbrs + gwsbrs;
		hzjl.setSbzrs(sbzrs);
		hzjl.setGnsbrs(gnsbrs);
		hzjl.setGwsbrs(gwsbrs);
		hzjl.setSrehzje(srehzje);
		hzjl.setYingnse(yingnse);
		hzjl.setSkzeje(ynseze);
		hzjl.setSrssqq(DateUtil.format(GrsdsSbTemplateVariable.getSdqq()));
		hzjl.setSrssqz(DateUtil.format(GrsdsSbTemplateVariable.getSdqz()));
		// lr_sj holds the current epoch milliseconds as text.
		hzjl.setLr_sj(new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
		hzjl.setYzpzzldm("BDA0610135");
		try {
			GsjsDAO.insertNfSbzsGssbhzjl(hzjl);
			this.hzjl = hzjl;
			// The number is read from the object only after insertion, so the insert must fill it
			// in before detail rows can be linked.
			hzxh = hzjl.getXh();
			for (GSmxjsVO vo : temp) {
				vo.setHzxh(hzxh);
			}
			GsjsDAO.insertNfSbzGssbMxjl(temp);
			for (JmfbmxVO vo : jmfb) {
				vo.setHzxh(hzxh);
			}
			GsjsDAO.insertNfSbzGsjmmxjl(jmfb);
			res = true;
		} catch (Exception e) {
			e.printStackTrace();
			log.error(new StringBuilder("暂存数据失败：<BR/>失败原因：").append(e.getMessage()).toString());
			throw e;
		}
		return res;
	}

	/**
	 * 暂存数据
	 */
	public void zcsjMethod() {
		// Deletes the period's saved records on the calling thread, then runs gbzcProcess in a
		// worker; actionPerformed disposes the frame right after this returns.
		String nsqj = GrsdsSbTemplateVariable.getNsqj();
		NfSbzsGssbhzjl hzjl = new NfSbzsGssbhzjl();
		hzjl.setNsqj(nsqj);
		hzjl.setYzpzzldm("BDA0610135");
		List<NfSbzsGssbhzjl> list = GsjsDAO.queryHzjl(hzjl);
		if (list != null && !list.isEmpty()) {
			//清空历史数据
			GsjsDAO.deleteHzMxjls(list);
		}
		//暂存
		LoadingWorker loading = new LoadingWorker(frame, this, "gbzcProcess");
		loading.execute();
	}

	/**
	 * 提供精确的加法运算。
	 * 
	 * @param v1 被加数
	 * @param v2 加数
	 * @return 两个参数的和
	 */
	public static double add(double v1, double v2) {
		// Double.toString gives each operand's shortest decimal form, so 0.1 + 0.2 adds as 0.1 +
		// 0.2 and returns 0.3 rather than 0.30000000000000004.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}

}
