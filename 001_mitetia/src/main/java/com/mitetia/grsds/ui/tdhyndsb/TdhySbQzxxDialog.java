/*
 * Builds the year list from the server date, lays out the filing-type radios and year box through
 * the shared static initUI, and on YES runs openSbFrame on a LoadingWorker. openSbFrame stores the
 * chosen year in GrsdsCurrentUser and GrsdsSbTemplateVariable and checks the year's status when
 * online. It then stores the filing type, opens TdhySbxxFrame in mode 0 with no preloaded lists
 * and disposes this frame.
 */
package com.mitetia.grsds.ui.tdhyndsb;

import com.mitetia.grsds.GrsdsAPP;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.modules.webservice.GrsdsCxUtil;
import com.mitetia.grsds.ui.widget.JMButton;
import com.mitetia.grsds.ui.widget.JMapComboBox;
import com.mitetia.grsds.ui.widget.LoadingWorker;
import com.mitetia.grsds.ui.widget.ModelUtil;

import craky.componentc.JCFrame;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.componentc.JCRadioButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 特定行业年度申报的申报条件：申报类型与所属年度(默认上一年度)。在线时先向局端查询该年度的申报状态，
 * 已申报的只能更正申报，未申报的只能正常申报，再打开申报数据准备界面
 */
public class TdhySbQzxxDialog extends JCFrame implements ActionListener {

	private static final long serialVersionUID = -1526512383307364421L;

	private JMapComboBox ndBox = new JMapComboBox();
	private JCRadioButton zcsbRadio = new JCRadioButton("正常申报");
	private JCRadioButton gzsbRadio = new JCRadioButton("更正申报");

	public TdhySbQzxxDialog() {
		Calendar ca = Calendar.getInstance();
		ca.setTime(GrsdsCurrentUser.getServer_Date());
		Vector<Map<String, String>> nds = new Vector<Map<String, String>>();
		// Six years, newest first: a server year Y gives keys Y down to Y-5, each labelled with 年度
		// appended.
		for (int year = ca.get(Calendar.YEAR); year > ca.get(Calendar.YEAR) - 6; year--) {
			Map<String, String> nd = new HashMap<String, String>();
			nd.put(String.valueOf(year), year + "年度");
			nds.add(nd);
		}
		ndBox.updateData(nds);
		// The frame passes itself as listener, so its actionPerformed handles both buttons.
		initUI(this, this, "所属年度：", ndBox, zcsbRadio, gzsbRadio);
	}

	/**
	 * 申报条件界面(XsgSbQzxxDialog同此)：申报类型(默认正常申报)、期间(默认第二项)及确定(YES)、取消(CANCEL)按钮
	 */
	public static void initUI(JCFrame frame, ActionListener listener, String qjmc, JMapComboBox qjBox, JCRadioButton zcsbRadio,
			JCRadioButton gzsbRadio) {
		frame.setTitle("申报条件设置");
		frame.setIconImage(GrsdsAPP.grsdsAPP.getMainFrame().getIconImage());
		frame.setBackgroundImage(GrsdsAPP.grsdsAPP.getMainFrame().getBackgroundImage());
		frame.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		frame.setResizable(false);
		// Index 1 is the second entry, here the previous year, so qjBox must already hold at least
		// two items or JComboBox rejects the index with IllegalArgumentException.
		qjBox.setSelectedIndex(1);
		zcsbRadio.setSelected(true);
		// A fresh ButtonGroup keeps the two radios exclusive.
		ButtonGroup group = new ButtonGroup();
		group.add(zcsbRadio);
		group.add(gzsbRadio);
		JPanel sblxPanel = new JPanel();
		sblxPanel.add(zcsbRadio);
		sblxPanel.add(gzsbRadio);
		JPanel infoPanel = new JPanel(new GridLayout(2, 2, 5, 10));
		infoPanel.setBorder(new EmptyBorder(20, 20, 10, 40));
		infoPanel.add(new JCLabel("申报类型："));
		infoPanel.add(sblxPanel);
		infoPanel.add(new JCLabel(qjmc));
		infoPanel.add(qjBox);
		JPanel btnPanel = new JPanel();
		String[][] buttons = { { "确定", "YES" }, { "取消", "CANCEL" } };
		for (String[] b : buttons) {
			JMButton button = new JMButton(b[0]);
			button.setActionCommand(b[1]);
			button.addActionListener(listener);
			btnPanel.add(button);
		}
		frame.getContentPane().add(infoPanel, BorderLayout.CENTER);
		frame.getContentPane().add(btnPanel, BorderLayout.SOUTH);
		// initUI neither packs nor shows the frame.
		frame.setMinimumSize(new Dimension(420, 200));
		frame.setLocationRelativeTo(GrsdsAPP.grsdsAPP.getMainFrame());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if ("YES".equals(e.getActionCommand())) {
			LoadingWorker loading = new LoadingWorker(this, this, "openSbFrame");
			loading.setProcessInfo("正在打开申报界面...");
			loading.execute();
		} else {
			dispose();
		}
	}

	/**
	 * 按所选年度(纳税期间yyyy，所得期间为该年1月1日至12月31日)与申报类型打开申报数据准备界面
	 */
	public JCMessageBox openSbFrame() {
		String nd = ndBox.getSelectedKey();
		String sblx = zcsbRadio.isSelected() ? "0" : "1";
		// Year-dependent state is set first; sblxdm is set only once the checks below pass.
		GrsdsCurrentUser.setSbqzjmxzNsqj(nd + "01");
		GrsdsSbTemplateVariable.loadVariable(nd);
		GrsdsCurrentUser.setTdhy(true);
		// Only an online login (LxBz 0) queries the status; offline, either filing type is
		// accepted.
		if (GrsdsCurrentUser.getLxBz() == 0) {
			Map<String, String> sbztmap = GrsdsCxUtil.cxsbzt(nd + "0101", nd + "1231");
			String sbztdm = sbztmap == null ? null : sbztmap.get("sbztDm");
			// Any code other than 01, 02 or 03, including no answer, is an error; 03 means already
			// filed and allows only a correction, while 01 and 02 allow only a normal filing.
			if (!"01".equals(sbztdm) && !"02".equals(sbztdm) && !"03".equals(sbztdm)) {
				return JCMessageBox.createErrorMessageBox(this, "错误信息提示", "查询申报状态出错,请稍后重试!");
			} else if ("0".equals(sblx) && "03".equals(sbztdm)) {
				return JCMessageBox.createInformationMessageBox(this, "信息提示", "查询到" + nd + "年度已申报，请选择更正申报!");
			} else if ("1".equals(sblx) && !"03".equals(sbztdm)) {
				return JCMessageBox.createInformationMessageBox(this, "信息提示", "系统没查询到" + nd + "年度有申报记录，请选择正常申报!");
			}
		}
		GrsdsCurrentUser.setSblxdm(sblx);
		// Mode 0 with null lists, unlike the mode 1 call in SbylFrame that passes its lists back.
		TdhySbxxFrame frame = new TdhySbxxFrame(sblx, 0, null, null, null, null);
		ModelUtil.newInstance().setModel(GrsdsCurrentUser.getSyfsBz() == 1 ? GrsdsCurrentUser.getEtpWindow() : GrsdsAPP.grsdsAPP.getMainFrame(),
				frame);
		dispose();
		// Null is returned on success; each stop above returns a message box instead.
		return null;
	}
}
