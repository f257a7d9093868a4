/*
 * Builds twelve monthly period options counting back from the server date, keyed yyyyMM, and lays
 * itself out with TdhySbQzxxDialog.initUI together with the two filing-type radios. The YES
 * command starts a background worker that opens the filing frame; any other command just closes
 * the dialog.
 */
package com.mitetia.grsds.ui.xsgzrsdsb;

import com.mitetia.grsds.GrsdsAPP;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.ui.tdhyndsb.TdhySbQzxxDialog;
import com.mitetia.grsds.ui.widget.JMapComboBox;
import com.mitetia.grsds.ui.widget.LoadingWorker;
import com.mitetia.grsds.ui.widget.ModelUtil;

import craky.componentc.JCFrame;
import craky.componentc.JCRadioButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 限售股转让所得扣缴申报的申报条件：申报类型与所得期间(月份，默认上月)，再打开申报数据准备界面
 */
public class XsgSbQzxxDialog extends JCFrame implements ActionListener {

	private static final long serialVersionUID = 2873905481920394311L;

	private JMapComboBox nsqjBox = new JMapComboBox();
	private JCRadioButton zcsbRadio = new JCRadioButton("正常申报");
	private JCRadioButton gzsbRadio = new JCRadioButton("更正申报");

	public XsgSbQzxxDialog() {
		Calendar ca = Calendar.getInstance();
		ca.setTime(GrsdsCurrentUser.getServer_Date());
		// Entries run newest first: for server month M the list holds M, M-1, down to M-11, each
		// shown as year and month.
		Vector<Map<String, String>> nsqjs = new Vector<Map<String, String>>();
		for (int i = 0; i < 12; i++) {
			Map<String, String> nsqj = new HashMap<String, String>();
			nsqj.put(new SimpleDateFormat("yyyyMM").format(ca.getTime()), new SimpleDateFormat("yyyy年MM月").format(ca.getTime()));
			nsqjs.add(nsqj);
			ca.add(Calendar.MONTH, -1);
		}
		nsqjBox.updateData(nsqjs);
		TdhySbQzxxDialog.initUI(this, this, "所得期间：", nsqjBox, zcsbRadio, gzsbRadio);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if ("YES".equals(e.getActionCommand())) {
			// openSbFrame is named here as a string, so renaming that method means changing this
			// argument too.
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
		// Type code 0 when the normal-filing radio is selected, 1 otherwise; if no period is
		// selected, getSelectedKey passes null to loadVariable.
		String sblx = zcsbRadio.isSelected() ? "0" : "1";
		GrsdsSbTemplateVariable.loadVariable(nsqjBox.getSelectedKey());
		GrsdsCurrentUser.setSblxdm(sblx);
		XsgSbxxFrame frame = new XsgSbxxFrame(sblx, 0, null);
		// The frame opens modal over the ETP window when getSyfsBz() is 1, and over the module's
		// main frame otherwise.
		ModelUtil.newInstance().setModel(GrsdsCurrentUser.getSyfsBz() == 1 ? GrsdsCurrentUser.getEtpWindow() : GrsdsAPP.grsdsAPP.getMainFrame(),
				frame);
		dispose();
	}
}
