/*
 * Shows a read-only preview of one annual declaration: a summary header from the passed summary
 * record and the current user, then four paged tabs of detail and schedule rows, each column read
 * through a named getter. SB runs sbProcess on a LoadingWorker; it asks for the year's status,
 * submits the detail rows with the merged relief and treaty schedules plus the insurance schedule,
 * updates local summary records and opens the payment frame. FH reopens the data-entry frame with
 * the same four lists, and any other command asks before closing.
 */
package com.mitetia.grsds.ui.tdhyndsb;

import com.mitetia.grsds.GrsdsAPP;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.db.dao.gsjs.GsjsDAO;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.db.model.Sbqkxxmx;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.modules.webservice.GrsdsCxUtil;
import com.mitetia.grsds.ui.jk.JKFrame;
import com.mitetia.grsds.ui.widget.JMPageTable;
import com.mitetia.grsds.ui.widget.LoadingWorker;
import com.mitetia.grsds.ui.widget.ModelUtil;
import com.mitetia.grsds.util.NumberUtil;

import craky.componentc.JCButton;
import craky.componentc.JCFrame;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.componentc.JCTabbedPane;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang.StringUtils;

/**
 * 特定行业年度申报的申报预览：汇总与申报明细、各附表，提交申报(SB)、返回申报数据准备(FH)、关闭(GB)。
 * 提交前向局端查询本年度的申报状态(已申报的为更正申报)，成功后本地暂存的记录改为已申报，并打开缴款界面
 */
public class SbylFrame extends JCFrame implements ActionListener {

	private static final long serialVersionUID = -5208305718497339017L;

	/**
	 * The lists are kept so FH can hand them back unchanged and sbProcess can submit them.
	 */
	private List<TdhyVO> mxvos;
	private List<JmfbmxVO> jmvos;
	private List<JmfbmxVO> ssvos;
	private List<JmfbmxVO> sybxvos;
	/**
	 * Held as fields because sbProcess disables both after a response that forbids resubmitting.
	 */
	private JCButton sbBut = new JCButton("提交申报");
	private JCButton fhBut = new JCButton("返回");
	private LoadingWorker loading;

	public SbylFrame(NfSbzsGssbhzjl hzjl, List<TdhyVO> mxvos, List<JmfbmxVO> jmvos, List<JmfbmxVO> ssvos, List<JmfbmxVO> sybxvos) {
		this.mxvos = mxvos;
		this.jmvos = jmvos;
		this.ssvos = ssvos;
		this.sybxvos = sybxvos;
		setTitle("申报预览");
		setIconImage(GrsdsAPP.grsdsAPP.getMainFrame().getIconImage());
		setBackgroundImage(GrsdsAPP.grsdsAPP.getMainFrame().getBackgroundImage());
		setExtendedState(JFrame.MAXIMIZED_BOTH);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		JCLabel hzLabel = new JCLabel("<html>扣缴义务人名称：" + StringUtils.trimToEmpty(GrsdsCurrentUser.getNsrmc()) + "&nbsp;&nbsp;&nbsp;纳税人识别号："
				+ StringUtils.trimToEmpty(GrsdsCurrentUser.getNsrsbh()) + "<br/>所属年度：" + hzjl.getNsqj() + "&nbsp;&nbsp;&nbsp;申报人数："
				+ hzjl.getSbzrs() + "&nbsp;&nbsp;&nbsp;收入额合计：" + NumberUtil.doubleToStr(hzjl.getSrehzje()) + "&nbsp;&nbsp;&nbsp;应纳税额合计："
				+ NumberUtil.doubleToStr(hzjl.getYingnse()) + "&nbsp;&nbsp;&nbsp;应补（退）税额合计：" + NumberUtil.doubleToStr(hzjl.getSkzeje())
				+ "</html>");
		hzLabel.setBorder(new EmptyBorder(10, 15, 10, 15));
		JCTabbedPane tabs = new JCTabbedPane();
		tabs.add("申报明细", table(new String[] { "序号", "姓名", "证件类型", "证件号码", "所得项目", "所得期间起", "所得期间止", "全年收入额", "年免税所得", "合计",
				"年减除费用", "准予扣除的捐赠额", "月平均应纳税所得额", "税率%", "速算扣除数", "月平均应纳税额", "应纳税额", "减免税额", "年预缴税额", "应补（退）税额" },
				new String[] { "getXh", "getXm", "getZzlxmc", "getZzhm", "getSdxmmc", "getSdqjq", "getSdqjz", "getQnsre", "getQnmssdje",
						"getQnsqkcxmjehj", "getQnjcfye", "getZykcdjze", "getYpjynssde", "getSl", "getSskcs", "getYpjynse", "getQnyingkjse",
						"getJmse", "getQnyujse", "getYbtse" }, mxvos));
		// Leading person columns shared by the three schedule tabs; join appends each tab's own
		// columns and getters.
		String[] ry = { "序号", "姓名", "证件类型", "证件号码" };
		String[] ryGet = { "getId", "getXm", "getZjlx", "getZjhm" };
		tabs.add("减免事项附表", table(join(ry, "减免事项", "减免性质名称", "减免税额"), join(ryGet, "getJmsx", "getJmxzmc", "getJmse"), jmvos));
		tabs.add("税收协定附表", table(join(ry, "所得类型", "税收协定名称", "税收协定条款", "减免税额"), join(ryGet, "getSdlx", "getXdgjjdq", "getSsxdmcjtk", "getJmse"),
				ssvos));
		tabs.add("商业保险附表", table(join(ry, "税优识别码", "年度保费", "月度保费", "本期扣除金额"), join(ryGet, "getSysbm", "getNdbf", "getYdbf", "getBqkcje"),
				sybxvos));
		JPanel btnPanel = new JPanel();
		JCButton gbBut = new JCButton("关闭");
		String[] commands = { "SB", "FH", "GB" };
		JCButton[] buts = { sbBut, fhBut, gbBut };
		for (int i = 0; i < buts.length; i++) {
			buts[i].setActionCommand(commands[i]);
			buts[i].addActionListener(this);
			btnPanel.add(buts[i]);
		}
		getContentPane().add(hzLabel, BorderLayout.NORTH);
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(btnPanel, BorderLayout.SOUTH);
	}

	/**
	 * Concatenates into a new array: {a, b} with c, d gives {a, b, c, d}.
	 */
	private static String[] join(String[] head, String... tail) {
		String[] all = new String[head.length + tail.length];
		System.arraycopy(head, 0, all, 0, head.length);
		System.arraycopy(tail, 0, all, head.length, tail.length);
		return all;
	}

	/**
	 * names and getters must have the same length and order; every column uses TdhySbRowRenderer,
	 * and each page holds 20 rows.
	 */
	private static JMPageTable table(String[] names, String[] getters, List<?> rows) {
		JMPageTable table = new JMPageTable();
		table.setPageRows(20);
		Class<?>[] renderers = new Class[names.length];
		for (int i = 0; i < names.length; i++) {
			renderers[i] = TdhySbRowRenderer.class;
		}
		table.setTableModel(names, renderers, getters, rows);
		return table;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if ("SB".equals(e.getActionCommand())) {
			// An offline login (LxBz 1) cannot submit, so the worker is not started.
			if (GrsdsCurrentUser.getLxBz() == 1) {
				JCMessageBox.createInformationMessageBox(this, "提示", "您当前是离线登陆本系统，无法提交申报。").open();
				return;
			}
			// The worker is given this frame and the method name sbProcess; the field is kept
			// because sbProcess hides and reshows it around the confirmation.
			loading = new LoadingWorker(this, this, "sbProcess");
			loading.execute();
		} else if ("FH".equals(e.getActionCommand())) {
			dispose();
			// Disposes the preview first, then reopens data entry in mode 1 with the current
			// lists, registered through ModelUtil with owner().
			ModelUtil.newInstance().setModel(owner(), new TdhySbxxFrame(GrsdsCurrentUser.getSblxdm(), 1, mxvos, jmvos, ssvos, sybxvos));
		} else if (JCMessageBox.createQuestionMessageBox(this, "关闭", "确认关闭当前界面吗？").open() == JCMessageBox.YES) {
			dispose();
		}
	}

	private static Window owner() {
		// SyfsBz 1 selects the ETP window as owner, otherwise the application's main frame.
		return GrsdsCurrentUser.getSyfsBz() == 1 ? GrsdsCurrentUser.getEtpWindow() : GrsdsAPP.grsdsAPP.getMainFrame();
	}

	/**
	 * 查询本年度申报状态并经用户确认后提交申报；用户取消时返回null
	 */
	public JCMessageBox sbProcess() {
		// The status query spans the whole year: year nd gives the range nd0101 to nd1231.
		String nd = GrsdsSbTemplateVariable.getNsqj();
		Map<String, String> sbztmap = GrsdsCxUtil.cxsbzt(nd + "0101", nd + "1231");
		String sbztdm = sbztmap == null ? null : sbztmap.get("sbztDm");
		String question;
		// 03 makes this a correction (sblxdm 1) and 01 or 02 a normal filing (sblxdm 0); any other
		// code, or no answer, stops with an error before anything is sent.
		if ("03".equals(sbztdm)) {
			GrsdsCurrentUser.setSblxdm("1");
			question = nd + "年度<font color='red'>已申报</font>。<br/>本次申报为更正申报，确认更正申报吗？";
		} else if ("01".equals(sbztdm) || "02".equals(sbztdm)) {
			GrsdsCurrentUser.setSblxdm("0");
			question = "确认申报" + nd + "年度的申报数据吗?";
		} else {
			return JCMessageBox.createErrorMessageBox(this, "申报失败", "查询申报状态出错,请稍后重试!");
		}
		// The loading overlay is hidden while the confirmation is open and shown again only if the
		// user agrees.
		loading.setVisible(false);
		if (JCMessageBox.createQuestionMessageBox(this, "申报", question).open() != JCMessageBox.YES) {
			return null;
		}
		loading.setVisible(true);
		// Relief and treaty schedule rows travel together in one list, and the insurance rows stay
		// separate.
		List<JmfbmxVO> jmssvos = new ArrayList<JmfbmxVO>(jmvos);
		jmssvos.addAll(ssvos);
		Map<String, String> map = TdhySbTjUtil.sbtj(mxvos, jmssvos, sybxvos);
		// Responses are checked in this order: empty map, jkres not 1, an nfzcyb notice, an
		// nfzcMsg error, then ywcode not 000; the filing counts as accepted only when all of these
		// pass.
		if (map.isEmpty()) {
			return JCMessageBox.createErrorMessageBox(this, "申报提交", "系统繁忙，请稍候重试。");
		} else if (!"1".equals(map.get("jkres"))) {
			return JCMessageBox.createErrorMessageBox(this, "申报失败", map.get("jkresMsg"));
		} else if (StringUtils.isNotBlank(map.get("nfzcyb"))) {
			// 已受理或不能更正：不能再次提交本数据
			sbBut.setEnabled(false);
			fhBut.setEnabled(false);
			return JCMessageBox.createInformationMessageBox(this, "申报提交", map.get("nfzcyb"));
		} else if (StringUtils.isNotBlank(map.get("nfzcMsg"))) {
			return JCMessageBox.createErrorMessageBox(this, "申报失败", map.get("nfzcMsg") + "<BR>请稍后重试!");
		} else if (!"000".equals(map.get("ywcode"))) {
			return JCMessageBox.createErrorMessageBox(this, "申报失败", map.get("ywmessage") + "<BR>" + StringUtils.trimToEmpty(map.get("ywreason")));
		}
		// Passes a record carrying the returned yzpzxh and sbzt 02 to zfqtHzjl, then marks this
		// year's sbzt 01 records of the fixed yzpzzldm as 03 with the same yzpzxh.
		NfSbzsGssbhzjl zfhzjl = new NfSbzsGssbhzjl();
		zfhzjl.setZgsbxh(map.get("yzpzxh"));
		zfhzjl.setSbzt("02");
		GsjsDAO.zfqtHzjl(zfhzjl);
		NfSbzsGssbhzjl filter = new NfSbzsGssbhzjl();
		filter.setNsqj(nd);
		filter.setSbzt("01");
		filter.setYzpzzldm("BDA0610355");
		for (NfSbzsGssbhzjl jl : GsjsDAO.queryHzjl(filter)) {
			jl.setZgsbxh(map.get("yzpzxh"));
			jl.setSbzt("03");
			GsjsDAO.updateHzjl(jl);
		}
		// The payment frame receives the returned sbsk and yzpzxh.
		Sbqkxxmx xx = new Sbqkxxmx();
		xx.setYbtsehj(map.get("sbsk"));
		xx.setYzpzxh(map.get("yzpzxh"));
		JKFrame jkframe = new JKFrame(xx);
		ModelUtil.newInstance().setModel(owner(), jkframe);
		dispose();
		// The success message is parented to the payment frame, since this frame has just been
		// disposed.
		return JCMessageBox.createInformationMessageBox(jkframe, "申报成功", "申报成功!");
	}
}
