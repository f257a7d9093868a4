/*
 * Runs the commands of the XsgSbxxFrame buttons: temporary save (SB_ZC), close (SB_CLOSE), check
 * (SB_CHECK) and submit (SB_SB). Longer work goes through a LoadingWorker that is given this
 * object and a method name (zcProcess, checkProcess, sbProcess or gbzcProcess). Rows are read from
 * the frame's table and pass through validateSflrsj, basicValidate and batchJs, then a
 * same-identity name check. Failed rows are moved to the front, and zcData stores a summary record
 * plus detail rows. Fields shared across calls carry the failure count, the last saved summary and
 * the submit worker, so sbProcess depends on actionPerformed having set them.
 */
package com.mitetia.grsds.ui.xsgzrsdsb;

import com.mitetia.grsds.GrsdsAPP;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.db.dao.gsjs.GsjsDAO;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.modules.gsjs.GSsdsjsUtilityCalc;
import com.mitetia.grsds.ui.widget.LoadingWorker;
import com.mitetia.grsds.ui.widget.ModelUtil;
import com.mitetia.grsds.util.DateUtil;

import craky.componentc.JCMessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class XsgSbButAction implements ActionListener {

	private XsgSbxxFrame frame;

	private static Logger log = Logger.getLogger(XsgSbButAction.class);
	
	// 申报人数
	private long xsgsbrs = 0;
	/**
	 * Key of the summary record from the last zcData call, copied into every detail row before
	 * they are inserted.
	 */
	private long hzxh;
	/**
	 * Last summary saved by zcData; sbProcess hands it to XsgLwsbFrame. Locals named hzjl
	 * elsewhere shadow this field.
	 */
	private NfSbzsGssbhzjl hzjl;
	/**
	 * Failed-row count. It is reset to 0 before each check or submit because checkProcess only
	 * adds to it.
	 */
	private int cwsj = 0;
	/**
	 * Set only in the SB_SB branch, because sbProcess reads it to update its progress text.
	 */
	private LoadingWorker loading;

	public XsgSbButAction(XsgSbxxFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("SB_ZC")) {
			/*
			 * 暂存数据
			 */

			JCMessageBox box = validateSflrsj();
			// An empty table stops here and only shows the reminder box.
			if (box != null) {
				box.open();
				return;
			}

			String nsqj = GrsdsSbTemplateVariable.getNsqj();
			NfSbzsGssbhzjl hzjl = new NfSbzsGssbhzjl();
			hzjl.setNsqj(nsqj);
			hzjl.setYzpzzldm("BDA0610137");
			List<NfSbzsGssbhzjl> list = GsjsDAO.queryHzjl(hzjl);
			// Existing stored records for this period and form code trigger a stronger warning
			// before they are overwritten.
			if (list != null && !list.isEmpty()) {
				box = JCMessageBox.createQuestionMessageBox(this.frame, "暂存数据",
						"本地已存在历史暂存数据，暂存当前申报数据将清空已有暂存数据，确认继续操作吗？");
				int option = box.open();
				// Only YES continues. Stored records for this period and form code are
				// deleted before the save starts.
				if (option == JCMessageBox.YES) {
					GsjsDAO.deleteHzMxjls(list);
					LoadingWorker loading = new LoadingWorker(frame, this, "zcProcess");
					loading.execute();
				}
			} else {
				box = JCMessageBox.createQuestionMessageBox(this.frame, "暂存数据", "确认暂存当前申报数据吗？");
				int option = box.open();
				if (option == JCMessageBox.YES) {
					LoadingWorker loading = new LoadingWorker(frame, this, "zcProcess");
					loading.execute();
				}
			}
		} else if (e.getActionCommand().equals("SB_CLOSE")) {
			/*
			 * 关闭窗口
			 */

			List<XsgZrsdVo> xsgzrsdvos = (List<XsgZrsdVo>) frame.getXsgSbTableFrame().getXsgTable().getData();
			// With rows present, both answers close the window; YES first starts a save through
			// zcsjMethod.
			if(xsgzrsdvos != null && !xsgzrsdvos.isEmpty()){
				
				JCMessageBox box = JCMessageBox.createQuestionMessageBox(this.frame, "提示", "是否暂存当前页面的申报数据？");
				
				if (box.open() == JCMessageBox.YES) {
					zcsjMethod();
					frame.dispose();
				}else{
					frame.dispose();
				}
			}else{
				JCMessageBox box = JCMessageBox.createQuestionMessageBox(this.frame, "关闭", "确认关闭当前窗口吗？");
				int option = box.open();
				if (option == JCMessageBox.YES) {
					frame.dispose();
				}
			}
		} else if (e.getActionCommand().equals("SB_CHECK")) {
			
			cwsj = 0;
			LoadingWorker loading = new LoadingWorker(frame, this, "checkProcess");
			loading.setProcessInfo("正在校验，请稍候...");
			loading.execute();
		} else if (e.getActionCommand().equals("SB_SB")) {
			cwsj = 0;
			this.loading = new LoadingWorker(frame, this, "sbProcess");
			loading.execute();
		}
	}

	public JCMessageBox checkProcess() {
		JCMessageBox box = null;
		/*
		 * 校验
		 */
		box = validateSflrsj();
		if (box != null) {
			return box;
		}

		List<XsgZrsdVo> xsgvos = (List<XsgZrsdVo>) frame.getXsgSbTableFrame().getXsgTable().getData();
		GrsdsXsgSbmxValidateUtil.basicValidate(xsgvos);
		// 校验通过和校验不通过再循环
		int zqsj = 0;
		boolean xsgjsjg = batchJs(xsgvos);
		Map<String, String> exist = new HashMap<String, String>();
		for (XsgZrsdVo vo : xsgvos) {
			if("0".equals(vo.getJsbj())){
				
				String key = vo.getSfzmlbdm()+vo.getSfzmhm();
				if(exist.containsKey(key)){
					if(exist.get(key)!=null && !exist.get(key).equals(vo.getNsrmc())){
						vo.setJsbj("1");
						vo.setJsjg("存在相同身份证明，姓名必须一致");
					}
				}else{
					exist.put(key, vo.getNsrmc());
				}
			}
		}
		// Each row counts once, as passed (jsbj "0") or failed.
		if (xsgjsjg) {
			for (XsgZrsdVo xsgvo : xsgvos) {
				if ("0".equals(xsgvo.getJsbj())) {
					zqsj++;
				} else {
					cwsj++;
				}
			}
		} else {
			cwsj += xsgvos.size();
		}

		// The two messages differ only by the hint pointing to the last column for failure
		// reasons.
		if (cwsj == 0) {
			box = JCMessageBox.createInformationMessageBox(this.frame, "校验",
					"校验完成。<BR/>本次校验通过  <font color='blue'>" + zqsj + "  </font>条，" + "不通过  <font color='red'>"
							+ cwsj + " </font>条。");
		} else {
			box = JCMessageBox.createInformationMessageBox(this.frame, "校验",
					"校验完成。<BR/>本次校验通过  <font color='blue'>" + zqsj + "  </font>条，" + "不通过  <font color='red'>"
							+ cwsj + " </font>条。<BR/><font color='red'>最后一列可以看到校验不通过的原因。</font>");
		}
		// The sorted, renumbered list replaces the table's page data. It is never null here
		// because validateSflrsj already returned early on an empty table.
		xsgvos = sortAllByJsbj(xsgvos);
		frame.getXsgSbTableFrame().getXsgTable().setPageData(xsgvos);
		return box;
	}

	public JCMessageBox sbProcess() {
		JCMessageBox box = null;
		try {
			loading.setProcessInfo("正在校验数据,请稍后...");
			/*
			 * 执行申报
			 */
			box = validateSflrsj();
			if (box != null) {
				return box;
			}

			// Called for its side effects only: it updates cwsj and re-sorts the table, and its
			// message box is dropped.
			checkProcess();
			List<XsgZrsdVo> xsgvos = (List<XsgZrsdVo>) frame.getXsgSbTableFrame().getXsgTable().getData();

			// Any failed row blocks the submit and nothing is saved.
			if (cwsj > 0) {
				box = JCMessageBox.createInformationMessageBox(this.frame, "申报",
						"本次申报<font color='red'>" + cwsj + " </font>条数据校验不通过，请修改后再申报。  ");
				return box;
			}
		
			String nsqj = GrsdsSbTemplateVariable.getNsqj();
			NfSbzsGssbhzjl hzjl2 = new NfSbzsGssbhzjl();
			hzjl2.setNsqj(nsqj);
			hzjl2.setYzpzzldm("BDA0610137");
			// Old stored records for the period are removed before the new save.
			List<NfSbzsGssbhzjl> list = GsjsDAO.queryHzjl(hzjl2);
			if (list != null && !list.isEmpty()) {
				GsjsDAO.deleteHzMxjls(list);
			}

			// After a successful save, the declaration frame opens with the new summary and rows.
			// It is passed to ModelUtil with an owner chosen by getSyfsBz, and this frame is
			// closed.
			if (zcData()) {
				XsgLwsbFrame xsglwsbframe = new XsgLwsbFrame(hzjl, xsgvos);
                xsglwsbframe.setVisible(true);
    			if(GrsdsCurrentUser.getSyfsBz()==1){
    				ModelUtil.newInstance().setModel(GrsdsCurrentUser.getEtpWindow(), xsglwsbframe);
    			}else{
    				ModelUtil.newInstance().setModel(GrsdsAPP.grsdsAPP.getMainFrame(),xsglwsbframe);
    			}
    			frame.dispose();

			}
		} catch (Exception e) {
			// Any exception becomes an error box carrying its message instead of propagating to
			// the worker.
			e.printStackTrace();
			box = JCMessageBox.createErrorMessageBox(this.frame, "申报失败", "申报失败：<BR/>失败原因 ：" + e.getMessage());
		}
		return box;
	}
	
	
	
	
	/**
	 * For each row not failed by the basic checks: zrsre = mgjsje * zrgs, and xj = yz + hlsf when
	 * that is positive, else 15% of zrsre. Then taxable = max(zrsre - xj, 0) and kjse = taxable * sl.
	 * For example, 10 * 1000 = 10000, xj = 1500, taxable = 8500, and at 0.2 kjse = 1700.
	 */
	private static boolean batchJs(List<XsgZrsdVo> xsgmxs) {
		boolean jsjg = false;
		if(xsgmxs!= null && !xsgmxs.isEmpty()){
			for(XsgZrsdVo xvo : xsgmxs){
				// 基本校验不通过的行保留其校验结果，不计税
				if(StringUtils.isNotBlank(xvo.getJsbj()) && !"0".equals(xvo.getJsbj())){
					continue;
				}
				//转让收入额 = 每股计税金额*转让股数
				xvo.setZrsre(GSsdsjsUtilityCalc.mul(xvo.getMgjsje(), xvo.getZrgs()));
				if(xvo.getYz() + xvo.getHlsf() > 0){
					xvo.setXj(GSsdsjsUtilityCalc.addMany(new double[]{xvo.getYz(),xvo.getHlsf()}));
				}else{
					xvo.setXj(GSsdsjsUtilityCalc.mul(xvo.getZrsre(), 0.15d));
				}
				if(xvo.getZrsre() - xvo.getXj() > 0){
					xvo.setYingnssde(GSsdsjsUtilityCalc.addMany(new double[]{xvo.getZrsre(),-xvo.getXj()}));
				}else{
					xvo.setYingnssde(0.00);
				}
				xvo.setKjse(GSsdsjsUtilityCalc.mul(xvo.getYingnssde(), xvo.getSl()));
				// Every computed row is marked passed, so the duplicate check in checkProcess only
				// looks at these.
				xvo.setJsbj("0");
				xvo.setJsjg("计税成功");
			}
		}
		log.info("计税结束");
		jsjg =  true;
		return jsjg;
	}
	
	

	// 把校验不通过的放到前面去
	public static List<XsgZrsdVo> sortAllByJsbj(List<XsgZrsdVo> vos) {
		// Null or empty input returns null, not an empty list.
		if (vos == null || vos.isEmpty())
			return null;
		List<XsgZrsdVo> temp = new ArrayList<XsgZrsdVo>();
		for (XsgZrsdVo vo : vos) {
			if (StringUtils.isNotBlank(vo.getJsbj()) && vo.getJsbj().equals("0")) {
				temp.add(vo);
			} else {
				// Failed rows go to the head, so they end up reversed while passed rows keep their
				// order. For example, P1 F1 P2 F2 becomes F2 F1 P1 P2, with ids 1 to 4.
				temp.add(0, vo);
			}
		}
		int i = 1;
		for (XsgZrsdVo vo : temp) {
			vo.setId(i);
			i++;
		}
		return temp;
	}

	/**
	 * The message reports xsgsbrs, which zcData sets to the row count. A failed save surfaces as
	 * an exception, not a false result.
	 */
	public JCMessageBox zcProcess() {
		JCMessageBox box = null;
		try {
			if (zcData()) {
				box = JCMessageBox.createInformationMessageBox(this.frame, "暂存成功",
						"暂存成功：<BR/>&nbsp; &nbsp;&nbsp;&nbsp;  限售股申报数据 " + xsgsbrs + " 条。");

			}
		} catch (Exception e) {
			box = JCMessageBox.createErrorMessageBox(this.frame, "暂存失败", "暂存失败：<BR/>失败原因 ：" + e.getMessage());
		}
		return box;
	}

	/**
	 * Returns null on success, so the worker has no box to show after a save on close.
	 */
	public JCMessageBox gbzcProcess() {
		try {
			zcData();
		} catch (Exception e) {
			log.info("++++++++++关闭按钮暂存数据失败" + e.getMessage());
			return JCMessageBox.createErrorMessageBox(this.frame, "暂存失败", "暂存失败：<BR/>失败原因 ：" + e.getMessage());
		}

		return null;
	}

	/**
	 * Builds the summary from the table rows. Two rows with zrsre 10000 and 5000 and kjse 1700 and
	 * 800 give sbzrs 2, srehzje 15000, and 2500 for both yingnse and skzeje, since both sum kjse.
	 */
	private boolean zcData() throws Exception {
		boolean res = false;
		NfSbzsGssbhzjl hzjl = new NfSbzsGssbhzjl();
		hzjl.setNsqj(GrsdsSbTemplateVariable.getNsqj());
		hzjl.setNsrsbh(GrsdsCurrentUser.getNsrsbh());

		hzjl.setSbzt("01");
		hzjl.setZgsbxh("");
		hzjl.setZfbj("0");

		long sbzrs = 0;
		xsgsbrs = 0;

		double srehzje = 0;
		double ynseze = 0;
		double skze = 0;
		double yingnse = 0;

		// 先删除暂存
		GsjsDAO.deleteZcData(GrsdsSbTemplateVariable.getNsqj(), "BDA0610137");

		List<XsgZrsdVo> temp = new ArrayList<XsgZrsdVo>();
		
		List<XsgZrsdVo> xsgvos = (List<XsgZrsdVo>) frame.getXsgSbTableFrame().getXsgTable().getData();
		if (xsgvos != null && !xsgvos.isEmpty()) {
			xsgsbrs = xsgvos.size();
			for(XsgZrsdVo vo : xsgvos){
				srehzje += vo.getZrsre();
				ynseze += vo.getKjse();
				yingnse += vo.getKjse();
			}
			temp.addAll(xsgvos);
		}
		sbzrs = xsgsbrs;
		hzjl.setSbzrs(sbzrs);
		hzjl.setSrehzje(srehzje);
		hzjl.setYingnse(yingnse);
		hzjl.setSkzeje(ynseze);
		hzjl.setSrssqq(DateUtil.format(GrsdsSbTemplateVariable.getSdqq()));
		hzjl.setSrssqz(DateUtil.format(GrsdsSbTemplateVariable.getSdqz()));
		hzjl.setLr_sj(System.currentTimeMillis() + "");
		hzjl.setYzpzzldm("BDA0610137");
		try {
			// The summary is inserted first and its xh is read back afterwards, so the detail rows
			// can carry that key.
			GsjsDAO.insertNfSbzsGssbhzjl(hzjl);
			this.hzjl = hzjl;
			this.hzxh = hzjl.getXh();
			for (XsgZrsdVo vo : temp) {
				vo.setHzxh(hzxh);
			}
			GsjsDAO.insertNfSbXsgSbMxjl(temp);
			res = true;
		} catch (Exception e) {
			e.printStackTrace();
			log.error("暂存数据失败：<BR/>失败原因：" + e.getMessage());
			// Rethrown so zcProcess, gbzcProcess and sbProcess can turn it into their own error
			// box.
			throw e;
		}
		return res;
	}

	/**
	 * Returns null when the table has rows, so callers go on only on null.
	 */
	private JCMessageBox validateSflrsj() {
		JCMessageBox box = null;
		List<XsgZrsdVo> xsgvos = (List<XsgZrsdVo>) frame.getXsgSbTableFrame().getXsgTable().getData();
		if (xsgvos == null || xsgvos.isEmpty()) {
			box = JCMessageBox.createInformationMessageBox(this.frame, "提醒", "您尚未录入数据，请先录入。");
			return box;
		}
		log.info("判断是否录入数据结束");
		return box;
	}
	
	
	/**
	 * Deletes stored records right away, then saves through gbzcProcess, which logs a failure
	 * and returns an error message box.
	 */
	public void zcsjMethod(){
	
		String nsqj = GrsdsSbTemplateVariable.getNsqj();
		NfSbzsGssbhzjl hzjl = new NfSbzsGssbhzjl();
		hzjl.setNsqj(nsqj);
		hzjl.setYzpzzldm("BDA0610137");
		List<NfSbzsGssbhzjl> list = GsjsDAO.queryHzjl(hzjl);
		if (list != null && !list.isEmpty()) {
			GsjsDAO.deleteHzMxjls(list);
		}
		
		LoadingWorker loading = new LoadingWorker(frame, this, "gbzcProcess");
		loading.execute();
	}
}
