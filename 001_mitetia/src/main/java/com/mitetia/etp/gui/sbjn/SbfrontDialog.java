/*
 * A modeless dialog for choosing a financial report type and a period, then either declaring or
 * declaring nothing. The type list comes from getCwbbDzbd, keyed by form code, with entry 5 of
 * each form array as the label. Both buttons start a LoadingWorker that is kept in the loading
 * field and named after sb or bsb. sb hands the period and that worker to CwxxBsMgr.sbProcess. bsb
 * first looks up the local filing status and, when none is found, syncs data for the month after
 * the period end and looks it up again.
 */
package com.mitetia.etp.gui.sbjn;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.sb.util.DzbdFileUtil;
import com.mitetia.etax.bizimpl.sfzh.model.SbztVO;
import com.mitetia.etax.common.DateUtil;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.gui.EtpApp;
import com.mitetia.etp.gui.sfzh.syncdata.SfzhSyncTimer;
import com.mitetia.etp.gui.widget.JMDateField;
import com.mitetia.etp.gui.widget.JMapComboBox;
import com.mitetia.etp.gui.widget.LoadingWorker;

import craky.componentc.JCButton;
import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * 财务报表报送：选择报表类型(财务报表备案的涉税事项)与所属期，申报或不申报
 */
public class SbfrontDialog extends JCDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JMapComboBox bblxSelect;

	private JMDateField sssqq = new JMDateField(null);

	private JMDateField sssqz = new JMDateField(null);

	/**
	 * Set in actionPerformed before the worker starts; sb passes it on, so sb depends on that
	 * order.
	 */
	private LoadingWorker loading;

	public SbfrontDialog(EtpApp etpApp) {
		super(etpApp.getMainFrame(), "财务报表报送", ModalityType.MODELESS);
		setIconImage(EtpUtil.getImage("etp_trayicon.png"));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Each combo item is a one-entry map from form code to display name; bsb uses the selected
		// key as the item code.
		Vector<HashMap<Object, String>> items = new Vector<HashMap<Object, String>>();
		for (Map.Entry<String, String[]> dzbd : new DzbdFileUtil().getCwbbDzbd().entrySet()) {
			HashMap<Object, String> item = new HashMap<Object, String>();
			item.put(dzbd.getKey(), dzbd.getValue()[5]);
			items.add(item);
		}
		bblxSelect = new JMapComboBox(items);
		JPanel form = new JPanel(new GridLayout(3, 2, 8, 8));
		form.setOpaque(false);
		form.setBorder(BorderFactory.createEmptyBorder(16, 16, 8, 16));
		form.add(new JCLabel("报表类型："));
		form.add(bblxSelect);
		form.add(new JCLabel("所属期起(yyyy-MM-dd)："));
		form.add(sssqq);
		form.add(new JCLabel("所属期止(yyyy-MM-dd)："));
		form.add(sssqz);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 8, 8));
		buttons.setOpaque(false);
		addButton(buttons, "申报", "SB");
		addButton(buttons, "不申报", "BSB");
		addButton(buttons, "取消", "QX");
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}

	private void addButton(JPanel panel, String text, String cmd) {
		JCButton button = new JCButton(text);
		button.setActionCommand(cmd);
		button.addActionListener(this);
		panel.add(button);
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if ("QX".equals(cmd)) {
			dispose();
			return;
		}
		// Any command other than QX or SB (that is, BSB) runs bsb. The method names are passed as
		// strings, so renaming sb or bsb needs a change here.
		loading = new LoadingWorker(this, this, "SB".equals(cmd) ? "sb" : "bsb");
		loading.setProcessInfo("SB".equals(cmd) ? "正在检查所属期，请稍候..." : "正在检查是否可以不申报，请稍候...");
		loading.execute();
	}

	public JMapComboBox getBblxSelect() {
		return bblxSelect;
	}

	/** 申报：检查所属期后打开申报表 */
	public JCMessageBox sb() throws Exception {
		SbztVO svo = new SbztVO();
		// sbProcess receives an svo with only the two period strings set.
		svo.setSssqqStr(sssqq.getDateString());
		svo.setSssqzStr(sssqz.getDateString());
		return new CwxxBsMgr().sbProcess(this, loading, svo);
	}

	/** 不申报：所选所属期须是应申报的(本地没有其申报状态时先从局端同步该月的) */
	public JCMessageBox bsb() throws Exception {
		String sssxbm = bblxSelect.getSelectedKey();
		// Looks up the status by the main registration number, the item code and both date
		// strings; null means no due filing is known locally.
		SbztVO svo = SpringBeanManager.sfzhService.querySbzt(CurrentUser.get_Fdjxh(), sssxbm, sssqq.getDateString(), sssqz.getDateString());
		// The sync runs only when an end date was entered. It covers the period that
		// DateUtil.getNsqjByDate derives from the end date plus one month, and the lookup is then
		// repeated once.
		if (svo == null && sssqz.getDate() != null) {
			new SfzhSyncTimer().syncAllData(DateUtil.getNsqjByDate(DateUtil.dateMonthAdd(sssqz.getDate().getTime(), 1)));
			svo = SpringBeanManager.sfzhService.querySbzt(CurrentUser.get_Fdjxh(), sssxbm, sssqq.getDateString(), sssqz.getDateString());
		}
		if (svo == null) {
			return JCMessageBox.createInformationMessageBox(this, "提示", "所属期" + sssqq.getDateString() + "至" + sssqz.getDateString()
					+ "不是" + bblxSelect.getSelectedValue() + "的应申报所属期，不能不申报！");
		}
		JCMessageBox box = new CwxxBsMgr().bsbProcess(svo);
		// A null box from bsbProcess means success, so the dialog closes; any other box is
		// returned and the dialog stays open.
		if (box == null) {
			dispose();
		}
		return box;
	}
}
