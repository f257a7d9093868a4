/*
 * Builds the maximized submission window for one pending summary record: a header with the
 * taxpayer name, ID and period, a one-row table of that record, and six tabs of paged tables over
 * the detail lists passed in. The LwsbMgr is created before any table or button, because the
 * summary tab takes its rows from mgr.getHztjList() and every button registers the manager as its
 * listener. The buttons carry the action commands SB, FH and GB, which the manager dispatches on.
 * The submit and return buttons are kept as fields so the manager can disable them.
 */
package com.mitetia.grsds.ui.lwsb;

import com.mitetia.grsds.GrsdsAPP;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.ui.widget.BackgroudImagePanle;
import com.mitetia.grsds.ui.widget.EmptyComponent;
import com.mitetia.grsds.ui.widget.EtpUtil;
import com.mitetia.grsds.ui.widget.JMPageTable;

import craky.componentc.JCButton;
import craky.componentc.JCFrame;
import craky.componentc.JCLabel;
import craky.componentc.JCTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * 扣缴个人所得税报告表的网上申报界面：暂存的申报汇总记录、汇总统计与各表明细，提交、返回、关闭
 */
public class LwsbFrame extends JCFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Column titles shared by the domestic and foreign detail tabs; entry i is filled by the
	 * getter at MX_GETTERS[i], so both arrays must keep the same length and order, 18 entries
	 * each.
	 */
	private static final String[] MX_COLUMNS = { "序号", "姓名", "外文姓名", "证件类型", "证件号码", "所得项目", "收入额", "免税所得", "扣除合计", "减除费用", "应纳税所得额", "税率",
			"速算扣除数", "应纳税额", "减免税额", "应扣缴税额", "已扣缴税额", "应补(退)税额" };

	/**
	 * Getter names read from each GSmxjsVO row, paired by index with MX_COLUMNS.
	 */
	private static final String[] MX_GETTERS = { "getId", "getZwxm", "getYwxm", "getSfzmlbmc", "getSfzmhm", "getSdxmmc", "getSrze", "getMssre", "getHjje", "getFdjcfye",
			"getYingnssde", "getSl", "getSskcsje", "getYingnseje", "getPzjmje", "getYingkjse", "getYikjse", "getBqybtseje" };

	private LwsbMgr mgr;

	private JCButton sb, fh;

	/**
	 * hzjl supplies the header period and the top table, gn and gw the two detail tabs, and jm, ss
	 * and sybx the three schedule tabs; all of them are also handed unchanged to LwsbMgr.
	 */
	public LwsbFrame(NfSbzsGssbhzjl hzjl, List<GSmxjsVO> gn, List<GSmxjsVO> gw, List<JmfbmxVO> jm, List<JmfbmxVO> ss, List<JmfbmxVO> sybx) {
		this.setTitle("申报");
		((JPanel) this.getContentPane()).setBorder(new EmptyBorder(0, 2, 2, 2));
		this.setExtendedState(MAXIMIZED_BOTH);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setLocationRelativeTo(GrsdsAPP.grsdsAPP.getMainFrame());
		this.setIconImage(GrsdsAPP.grsdsAPP.getMainFrame().getIconImage());
		this.setBackgroundImage(GrsdsAPP.grsdsAPP.getMainFrame().getBackgroundImage());
		this.setImageDisplayMode(GrsdsAPP.grsdsAPP.getMainFrame().getImageDisplayMode());
		// This must run before the tables and buttons below: the summary tab calls
		// mgr.getHztjList(), which would throw on a null mgr, and button() registers mgr as each
		// button's listener.
		mgr = new LwsbMgr(this, hzjl, gn, gw, jm, ss, sybx);

		JPanel header = new JPanel(new GridLayout(2, 1));
		header.setBackground(Color.WHITE);
		header.setBorder(new EmptyBorder(0, 10, 0, 10));
		header.add(new JCLabel("企业名称：" + GrsdsCurrentUser.getNsrmc() + "        纳税人识别号：" + GrsdsCurrentUser.getNsrsbh()));
		header.add(new JCLabel("待申报项目：所得期间 " + hzjl.getSrssqq() + " 至 " + hzjl.getSrssqz()));

		JPanel top = new JPanel(new BorderLayout());
		top.setPreferredSize(new Dimension(0, 120));
		// The top table shows just the one summary record through Collections.singletonList; as in
		// every call to table(), titles and getters are index-aligned.
		top.add(table(new JMPageTable(), 0, new String[] { "所得期间", "申报人数", "收入总额", "应纳税额", "应补(退)税额" },
				new String[] { "getNsqj", "getSbzrs", "getSrehzje", "getYingnse", "getSkzeje" }, Collections.singletonList(hzjl)), BorderLayout.CENTER);
		JPanel sm = new JPanel(new GridLayout(3, 1));
		sm.setBackground(Color.WHITE);
		sm.add(new JCLabel("  1. 数据确认无误后点击【提交】按钮后可实时缴款，申报成功但未缴款可作废数据重新申报。"));
		sm.add(new JCLabel("  2. 缴款成功后将不能作废申报数据，若发现数据有误需重新申报，请使用更正申报功能。"));
		sm.add(new JCLabel("  3. 注意错误更正需填写修正后的全额申报数据（不为差额）"));
		top.add(sm, BorderLayout.EAST);

		JCTabbedPane tabPane = new JCTabbedPane();
		// Summary rows are not passed in but computed by the manager from gn and gw.
		tabPane.add("汇总统计", table(new JMPageTable(), 20, new String[] { "征收品目", "所得项目", "税率", "人次", "收入额", "应纳税额", "已扣缴税额", "应补(退)税额" },
				new String[] { "getZspmDm", "getGrsdssdxmDm", "getSl1", "getKjskrc", "getSre", "getYnse", "getYjse", "getYbtse" }, mgr.getHztjList()));
		tabPane.add("境内人员申报信息", table(new JMPageTable(), 20, MX_COLUMNS, MX_GETTERS, gn));
		tabPane.add("境外人员申报信息", table(new JMPageTable(), 20, MX_COLUMNS, MX_GETTERS, gw));
		tabPane.add("减免事项附表", table(new JMPageTable(), 20, new String[] { "序号", "姓名", "证件类型", "证件号码", "减免事项", "减免性质", "减免税额" },
				new String[] { "getId", "getXm", "getZjlx", "getZjhm", "getJmsx", "getJmxzmc", "getJmse" }, jm));
		tabPane.add("税收协定附表", table(new JMPageTable(), 20, new String[] { "序号", "姓名", "证件类型", "证件号码", "所得类型", "协定国家或地区", "税收协定名称及条款", "减免事项",
				"减免性质", "减免税额" }, new String[] { "getId", "getXm", "getZjlx", "getZjhm", "getSdlx", "getXdgjjdq", "getSsxdmcjtk", "getJmsx", "getJmxzmc",
				"getJmse" }, ss));
		tabPane.add("商业健康保险附表", table(new JMPageTable(), 20, new String[] { "序号", "姓名", "证件类型", "证件号码", "税优识别码", "年度保费", "月度保费", "本期扣除金额" },
				new String[] { "getId", "getXm", "getZjlx", "getZjhm", "getSysbm", "getNdbf", "getYdbf", "getBqkcje" }, sybx));

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(header, BorderLayout.NORTH);
		panel.add(top, BorderLayout.CENTER);
		JPanel center = new JPanel(new BorderLayout());
		center.add(panel, BorderLayout.NORTH);
		center.add(tabPane, BorderLayout.CENTER);
		this.getContentPane().add(center, BorderLayout.CENTER);

		EmptyComponent south = new BackgroudImagePanle(EtpUtil.getImage("backbar.png"));
		south.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));
		south.setBorder(new MatteBorder(1, 0, 0, 0, Color.gray));
		// sb is kept so the rule below and LwsbMgr.sbProcess can disable it.
		sb = button(south, "提交", "blue/066.png", "SB");
		// 税务人员或单位被屏蔽时只能查看，不能提交
		if ("1".equals(GrsdsCurrentUser.getVtype()) || "Y".equals(GrsdsCurrentUser.getPbbz())) {
			sb.setEnabled(false);
		}
		// fh is kept for the same reason; the close button needs no field because nothing changes
		// its state.
		fh = button(south, "返回", "blue/045.png", "FH");
		button(south, "关闭", "blue/067.png", "GB");
		this.getContentPane().add(south, BorderLayout.SOUTH);
	}

	/**
	 * Gives every column the LwsbRowRender class as its renderer, sets 30 px rows, passes pageRows
	 * through unchanged, and hands the index-aligned columns, renderers and getters with the data
	 * to setTableModel.
	 */
	private JMPageTable table(JMPageTable table, int pageRows, String[] columns, String[] getters, List<?> data) {
		Class<?>[] renderers = new Class<?>[columns.length];
		for (int i = 0; i < renderers.length; i++) {
			renderers[i] = LwsbRowRender.class;
		}
		table.getTable().setRowHeight(30);
		table.setPageRows(pageRows);
		table.setTableModel(columns, renderers, getters, data);
		return table;
	}

	/**
	 * The command string is what LwsbMgr.actionPerformed compares against; a 1000 ms multi-click
	 * threshold makes Swing ignore a second click within one second of the first, so a double
	 * click cannot start two submissions.
	 */
	private JCButton button(EmptyComponent south, String text, String icon, String command) {
		JCButton button = new JCButton(text);
		button.setMultiClickThreshhold(1000);
		button.setFont(EtpUtil.getEtpfont("微软雅黑", Font.PLAIN, 14));
		button.setIcon(EtpUtil.getIcon(icon));
		button.setHorizontalTextPosition(JCButton.RIGHT);
		button.setPreferredSize(new Dimension(95, 30));
		button.setActionCommand(command);
		button.addActionListener(mgr);
		south.add(button);
		return button;
	}

	public JCButton getSb() {
		return sb;
	}

	public JCButton getFh() {
		return fh;
	}
}
