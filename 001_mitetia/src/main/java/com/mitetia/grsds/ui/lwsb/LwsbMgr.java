/*
 * Handles the three buttons of LwsbFrame by action command: SB starts a LoadingWorker that runs
 * sbProcess, FH disposes the frame and reopens SbxxFrame on the same lists, and GB closes after
 * confirmation. sbProcess queries the filing status of the period, asks the user to confirm,
 * submits the merged lists and checks the reply map entry by entry. On success it updates the
 * local summary records and opens JKFrame. The frame, the record and the lists are fixed at
 * construction, while loading is assigned anew on each submit and read back by sbProcess.
 */
package com.mitetia.grsds.ui.lwsb;

import com.mitetia.grsds.GrsdsAPP;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.db.dao.gsjs.GsjsDAO;
import com.mitetia.grsds.db.model.NfSbbYzxx;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.db.model.Sbqkxxmx;
import com.mitetia.grsds.modules.gsjs.GSsdsjsUtilityCalc;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.modules.webservice.GrsdsCxUtil;
import com.mitetia.grsds.modules.webservice.GrsdsSbTjUtil;
import com.mitetia.grsds.ui.jk.JKFrame;
import com.mitetia.grsds.ui.sbxx.SbxxFrame;
import com.mitetia.grsds.ui.widget.LoadingWorker;
import com.mitetia.grsds.ui.widget.ModelUtil;
import com.mitetia.grsds.util.DateUtil;

import craky.componentc.JCMessageBox;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 扣缴个人所得税报告表网上申报的逻辑：查申报状态(已申报则为更正申报)、提交申报，成功后本地汇总记录记为已申报并打开缴款界面
 */
public class LwsbMgr implements ActionListener {

	private LwsbFrame frame;

	private NfSbzsGssbhzjl hzjl;

	private List<GSmxjsVO> gn, gw;

	private List<JmfbmxVO> jm, ss, sybx;

	/** 提交时的后台处理；sbProcess在询问框打开期间隐藏其提示 */
	private LoadingWorker loading;

	public LwsbMgr(LwsbFrame frame, NfSbzsGssbhzjl hzjl, List<GSmxjsVO> gn, List<GSmxjsVO> gw, List<JmfbmxVO> jm, List<JmfbmxVO> ss, List<JmfbmxVO> sybx) {
		this.frame = frame;
		this.hzjl = hzjl;
		this.gn = gn;
		this.gw = gw;
		this.jm = jm;
		this.ss = ss;
		this.sybx = sybx;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("SB")) {
			// Offline sessions (getLxBz() == 1) are refused here, before any worker is created.
			if (GrsdsCurrentUser.getLxBz() == 1) {
				JCMessageBox.createInformationMessageBox(frame, "提示", "您当前是离线登陆本系统，无法提交申报。").open();
				return;
			}
			// loading must be assigned before execute, because sbProcess hides and reshows it
			// around its confirmation box.
			loading = new LoadingWorker(frame, this, "sbProcess");
			loading.execute();
		} else if (e.getActionCommand().equals("FH")) {
			frame.dispose();
			// The same list objects go back, so the entry screen reopens with the rows unchanged.
			SbxxFrame sbxxFrame = new SbxxFrame(GrsdsCurrentUser.getSblxdm(), 1, gn, gw, jm, ss, sybx);
			sbxxFrame.setVisible(true);
			ModelUtil.newInstance().setModel(owner(), sbxxFrame);
		} else if (e.getActionCommand().equals("GB")) {
			if (JCMessageBox.createQuestionMessageBox(frame, "关闭", "确认关闭当前界面吗？").open() == JCMessageBox.YES) {
				frame.dispose();
			}
		}
	}

	/** 汇总统计：明细按征收品目、所得项目、税率分组的人次与金额合计，与申报报文的汇总表相同 */
	public List<NfSbbYzxx> getHztjList() {
		// LinkedHashMap keeps the groups in first-seen order, with gn rows before gw rows; if both
		// lists are empty the result is empty.
		Map<String, NfSbbYzxx> map = new LinkedHashMap<String, NfSbbYzxx>();
		List<GSmxjsVO> all = new ArrayList<GSmxjsVO>(gn);
		all.addAll(gw);
		for (GSmxjsVO vo : all) {
			// The key joins the three values with no separator, so only rows equal in all three
			// share an entry. Example: two gn rows and one gw row with the same zspm, sdxm and
			// rate give one NfSbbYzxx whose kjskrc is 3 and whose four amounts are the sums of the
			// three rows.
			String key = vo.getZspmdm() + vo.getSdxmdm() + vo.getSl();
			NfSbbYzxx yzxx = map.get(key);
			if (yzxx == null) {
				yzxx = new NfSbbYzxx();
				yzxx.setZspmDm(vo.getZspmdm());
				yzxx.setGrsdssdxmDm(vo.getSdxmdm());
				yzxx.setSl1(vo.getSl());
				map.put(key, yzxx);
			}
			// Each row counts as one person-time and adds its income, tax payable, tax withheld
			// and balance through GSsdsjsUtilityCalc.addMany.
			yzxx.setKjskrc(yzxx.getKjskrc() + 1);
			yzxx.setSre(GSsdsjsUtilityCalc.addMany(yzxx.getSre(), vo.getSrze()));
			yzxx.setYnse(GSsdsjsUtilityCalc.addMany(yzxx.getYnse(), vo.getYingnseje()));
			yzxx.setYjse(GSsdsjsUtilityCalc.addMany(yzxx.getYjse(), vo.getYikjse()));
			yzxx.setYbtse(GSsdsjsUtilityCalc.addMany(yzxx.getYbtse(), vo.getBqybtseje()));
		}
		return new ArrayList<NfSbbYzxx>(map.values());
	}

	/**
	 * 提交申报：所属期已申报(03)时询问是否更正申报，未申报(01、02)时询问是否申报；提交成功后作废本地同一凭证的其他汇总记录，
	 * 本记录记为已申报(03)及其应征凭证序号，打开缴款界面
	 */
	public JCMessageBox sbProcess() {
		// The stored dates are reformatted to yyyyMMdd for the status query and the prompt text;
		// the template variables receive them as Date objects.
		String skssqq = DateUtil.format(DateUtil.toDate(hzjl.getSrssqq()), "yyyyMMdd");
		String skssqz = DateUtil.format(DateUtil.toDate(hzjl.getSrssqz()), "yyyyMMdd");
		GrsdsSbTemplateVariable.setSdqq(DateUtil.toDate(hzjl.getSrssqq()));
		GrsdsSbTemplateVariable.setSdqz(DateUtil.toDate(hzjl.getSrssqz()));
		GrsdsCurrentUser.setTdhy(false);
		// Only the sbztDm entry of the query reply is used; a blank value means the query failed,
		// and nothing is submitted.
		String sbztdm = GrsdsCxUtil.cxsbzt(skssqq, skssqz).get("sbztDm");
		if (StringUtils.isBlank(sbztdm)) {
			return JCMessageBox.createErrorMessageBox(frame, "申报失败", "查询申报状态出错,请稍后重试!");
		}
		JCMessageBox box;
		if (sbztdm.equals("03")) {
			box = JCMessageBox.createQuestionMessageBox(frame, "已申报", new StringBuilder("税款所属期<font color='red'>【").append(skssqq).append(" - ")
					.append(skssqz).append("】已申报</font>。<br/>本次申报为更正申报，确认更正申报吗？")
					.append("<br/><br/><font color='red'>更正申报后，系统会根据以往申报记录自动产生应补差额税款。")
					.append("<br/>若应补退税额大于已缴款金额，请在缴款期限内补交税款；")
					.append("<br/>若应补退税额小于已缴款金额，请联系税管员办理退抵税流程。</font>").toString());
			box.setWidth(500);
		} else {
			box = JCMessageBox.createQuestionMessageBox(frame, "申报", new StringBuilder("确认申报税款所属期【").append(skssqq).append(" - ").append(skssqz)
					.append("】的申报数据吗?").toString());
		}
		// The loading indicator is hidden while the modal question is open and shown again only
		// after YES; any other answer returns null without submitting.
		loading.setVisible(false);
		if (box.open() != JCMessageBox.YES) {
			return null;
		}
		loading.setVisible(true);
		// Status 03 marks this submission as a correction (sblxdm 1), any other status as a normal
		// filing (0); the value stays in the session, and the FH branch passes it on as well.
		GrsdsCurrentUser.setSblxdm(sbztdm.equals("03") ? "1" : "0");
		List<GSmxjsVO> all = new ArrayList<GSmxjsVO>(gn);
		all.addAll(gw);
		List<JmfbmxVO> jmss = new ArrayList<JmfbmxVO>(jm);
		jmss.addAll(ss);
		Map<String, String> map = GrsdsSbTjUtil.sbtj(all, jmss, sybx, false);
		// The reply checks run in a fixed order, and the first one that fails decides the message:
		// an empty map, jkres other than 1, nfzcyb present (rwztdm 5 is an error, otherwise the
		// buttons are locked), nfzcMsg present, ywcode other than 000, and finally a missing
		// yzpzxh.
		if (map.isEmpty()) {
			return JCMessageBox.createErrorMessageBox(frame, "申报提交", "系统繁忙，请稍候重试。");
		}
		if (!"1".equals(map.get("jkres"))) {
			return JCMessageBox.createErrorMessageBox(frame, "申报失败", map.get("jkresMsg"));
		}
		if (StringUtils.isNotBlank(map.get("nfzcyb"))) {
			if ("5".equals(map.get("rwztdm"))) {
				return JCMessageBox.createErrorMessageBox(frame, "申报提交", map.get("nfzcyb"));
			}
			// 已受理待处理：不能再次提交同一数据
			frame.getSb().setEnabled(false);
			frame.getFh().setEnabled(false);
			return JCMessageBox.createInformationMessageBox(frame, "申报提交", map.get("nfzcyb"));
		}
		if (StringUtils.isNotBlank(map.get("nfzcMsg"))) {
			return JCMessageBox.createErrorMessageBox(frame, "申报失败", map.get("nfzcMsg") + "<BR>请稍后重试!");
		}
		if (!"000".equals(map.get("ywcode"))) {
			return JCMessageBox.createErrorMessageBox(frame, "申报失败", map.get("ywmessage") + "<BR>" + map.get("ywreason"));
		}
		if (StringUtils.isBlank(map.get("yzpzxh"))) {
			return JCMessageBox.createErrorMessageBox(frame, "申报失败", map.get("hxfhxx"));
		}
		// Local records change only after every check has passed: zfqtHzjl first receives a
		// template carrying the new voucher number and status 02, and only then does hzjl itself
		// take that voucher number and status 03.
		NfSbzsGssbhzjl zfhzjl = new NfSbzsGssbhzjl();
		zfhzjl.setZgsbxh(map.get("yzpzxh"));
		zfhzjl.setSbzt("02");
		GsjsDAO.zfqtHzjl(zfhzjl);
		hzjl.setZgsbxh(map.get("yzpzxh"));
		hzjl.setSbzt("03");
		GsjsDAO.updateHzjl(hzjl);

		// The payment window gets the declared amount sbsk and the voucher number. It is made
		// modal to the same owner as the entry screen, and because this frame is disposed next,
		// the success box is parented to jkframe.
		Sbqkxxmx xx = new Sbqkxxmx();
		xx.setYbtsehj(map.get("sbsk"));
		xx.setYzpzxh(map.get("yzpzxh"));
		JKFrame jkframe = new JKFrame(xx);
		jkframe.setVisible(true);
		ModelUtil.newInstance().setModel(owner(), jkframe);
		frame.dispose();
		return JCMessageBox.createInformationMessageBox(jkframe, "申报成功", "申报成功! 应征凭证序号：" + map.get("yzpzxh"));
	}

	/**
	 * syfsBz 1 selects the session's etp window as owner; any other value selects the
	 * application's main frame.
	 */
	private Window owner() {
		return GrsdsCurrentUser.getSyfsBz() == 1 ? GrsdsCurrentUser.getEtpWindow() : GrsdsAPP.grsdsAPP.getMainFrame();
	}
}
