package com.mitetia.grsds.ui.xsgzrsdsb;

import com.mitetia.grsds.GrsdsAPP;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.ui.widget.JMButton;
import com.mitetia.grsds.ui.widget.JMapComboBox;
import com.mitetia.grsds.ui.widget.LoadingWorker;
import com.mitetia.grsds.ui.widget.ModelUtil;

import craky.componentc.JCFrame;
import craky.componentc.JCLabel;
import craky.componentc.JCRadioButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 限售股转让所得扣缴申报的申报条件：申报类型与所得期间(月份，默认上月)，再打开申报数据准备界面
 */
public class XsgSbQzxxDialog extends JCFrame implements ActionListener {

	private static final long serialVersionUID = 2873905481920394311L;

	private JMapComboBox nsqjBox = new JMapComboBox();
	private JCRadioButton zcsbRadio = new JCRadioButton("正常申报");
	private JCRadioButton gzsbRadio = new JCRadioButton("更正申报");

	public XsgSbQzxxDialog() {
		setTitle("申报条件设置");
		setIconImage(GrsdsAPP.grsdsAPP.getMainFrame().getIconImage());
		setBackgroundImage(GrsdsAPP.grsdsAPP.getMainFrame().getBackgroundImage());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		Calendar ca = Calendar.getInstance();
		ca.setTime(GrsdsCurrentUser.getServer_Date());
		Vector<Map<String, String>> nsqjs = new Vector<Map<String, String>>();
		for (int i = 0; i < 12; i++) {
			Map<String, String> nsqj = new HashMap<String, String>();
			nsqj.put(new SimpleDateFormat("yyyyMM").format(ca.getTime()), new SimpleDateFormat("yyyy年MM月").format(ca.getTime()));
			nsqjs.add(nsqj);
			ca.add(Calendar.MONTH, -1);
		}
		nsqjBox.updateData(nsqjs);
		nsqjBox.setSelectedIndex(1);
		zcsbRadio.setSelected(true);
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
		infoPanel.add(new JCLabel("所得期间："));
		infoPanel.add(nsqjBox);
		JPanel btnPanel = new JPanel();
		String[][] buttons = { { "确定", "YES" }, { "取消", "CANCEL" } };
		for (String[] b : buttons) {
			JMButton button = new JMButton(b[0]);
			button.setActionCommand(b[1]);
			button.addActionListener(this);
			btnPanel.add(button);
		}
		getContentPane().add(infoPanel, BorderLayout.CENTER);
		getContentPane().add(btnPanel, BorderLayout.SOUTH);
		setMinimumSize(new Dimension(420, 200));
		setLocationRelativeTo(GrsdsAPP.grsdsAPP.getMainFrame());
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
	 * 按所选所得期间(纳税期间yyyyMM，所得期间为该月首日至末日)与申报类型打开申报数据准备界面；更正申报载入局端已申报的明细
	 */
	public void openSbFrame() {
		String sblx = zcsbRadio.isSelected() ? "0" : "1";
		GrsdsSbTemplateVariable.loadVariable(nsqjBox.getSelectedKey());
		GrsdsCurrentUser.setSblxdm(sblx);
		XsgSbxxFrame frame = new XsgSbxxFrame(sblx, 0, null);
		ModelUtil.newInstance().setModel(GrsdsCurrentUser.getSyfsBz() == 1 ? GrsdsCurrentUser.getEtpWindow() : GrsdsAPP.grsdsAPP.getMainFrame(),
				frame);
		dispose();
	}
}
