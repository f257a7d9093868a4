/*
 * A modeless dialog that queries submitted financial reports by period date range or by submission
 * date range, and prints a voucher for the selected row. The query and refresh buttons go to a
 * CwbbbsqkcxFrameMgr built with this dialog; the table, radio buttons and date fields are
 * package-visible. The print button is handled here: actionPerformed stores the selected row in
 * bcpzVO and starts a worker named "bcpz", and bcpz finds the row's form by matching report names,
 * builds the voucher PDF and opens it in a viewer.
 */
package com.mitetia.etp.gui.sbjnqkcx;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.sb.util.DzbdFileUtil;
import com.mitetia.etax.common.DateToolkit;
import com.mitetia.etax.common.DateUtil;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.gui.EtpApp;
import com.mitetia.etp.gui.pzmanage.BcpzVO;
import com.mitetia.etp.gui.pzmanage.PzViewFrame;
import com.mitetia.etp.gui.pzmanage.util.CwbbBcpz;
import com.mitetia.etp.gui.widget.JMDateField;
import com.mitetia.etp.gui.widget.JMNorTable;
import com.mitetia.etp.gui.widget.LoadingWorker;
import com.mitetia.etp.gui.widget.RowCenterRenderer;

import craky.componentc.JCButton;
import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.componentc.JCRadioButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 财务报表报送情况查询：按所属日期或报送日期查询已报送的财务报表，可打印所选报表的凭证
 */
public class CwbbbsqkcxFrame extends JCDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	private EtpApp etpApp;

	JMNorTable ssbTable = new JMNorTable();

	/** 按所属日期(命令"0")或报送日期(命令"1")查询 */
	JRadioButton ra1 = new JCRadioButton("所属日期");

	JRadioButton ra2 = new JCRadioButton("报送日期");

	/**
	 * Makes the two date modes mutually exclusive.
	 */
	ButtonGroup groupssb = new ButtonGroup();

	/**
	 * rqssb1 and rqssb2 bound the period range; rqssb3 and rqssb4 bound the submission range,
	 * matching the order in which they are laid out.
	 */
	JMDateField rqssb1;

	JMDateField rqssb2;

	JMDateField rqssb3;

	JMDateField rqssb4;

	private LoadingWorker loading;

	private BcpzVO bcpzVO;

	public CwbbbsqkcxFrame(EtpApp etpApp) {
		super(etpApp.getMainFrame(), "财务报表报送情况查询", ModalityType.MODELESS);
		this.etpApp = etpApp;
		setIconImage(EtpUtil.getImage("etp_trayicon.png"));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		Date today = new Date();
		try {
			// Both ranges start at the beginning of the current year; the period range ends at
			// year end and the submission range at today. toDate can throw ParseException, which
			// is rethrown unchecked so the dialog is not built.
			rqssb1 = new JMDateField(DateToolkit.toDate(DateUtil.getYearStartTime(today)));
			rqssb2 = new JMDateField(DateToolkit.toDate(DateUtil.getYearEndTime(today)));
			rqssb3 = new JMDateField(DateToolkit.toDate(DateUtil.getYearStartTime(today)));
		} catch (java.text.ParseException e) {
			throw new IllegalStateException(e);
		}
		rqssb4 = new JMDateField(today);
		CwbbbsqkcxFrameMgr mgr = new CwbbbsqkcxFrameMgr(this);
		ra1.setActionCommand("0");
		ra2.setActionCommand("1");
		ra1.setSelected(true);
		groupssb.add(ra1);
		groupssb.add(ra2);
		JPanel query = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 6));
		query.setOpaque(false);
		query.add(ra1);
		query.add(rqssb1);
		query.add(new JCLabel("至"));
		query.add(rqssb2);
		query.add(ra2);
		query.add(rqssb3);
		query.add(new JCLabel("至"));
		query.add(rqssb4);
		// Query and refresh go to the manager and print goes to this dialog, so actionPerformed
		// here only receives BCPZ.
		addButton(query, "查询", "SBJNQKCH_BUT_CX", mgr);
		addButton(query, "刷新", "REFESH_BUT", mgr);
		addButton(query, "打印凭证", "BCPZ", this);
		// The third array lists the row getters that go with the five headers, in the same order.
		ssbTable.setTableModel(new String[] { "报表名称", "所属期起", "所属期止", "报送日期", "报送方式" },
				new Class<?>[] { RowCenterRenderer.class, RowCenterRenderer.class, RowCenterRenderer.class, RowCenterRenderer.class,
						RowCenterRenderer.class },
				new String[] { "getSssxmc", "getSfssrqq", "getSfssrqz", "getSbrq", "getSbfs" }, new ArrayList<Object>());
		ssbTable.setColumnsWidthData(new int[] { 260, 100, 100, 100, 100 }, new int[] { 0, 0, 0, 0, 0 });
		getContentPane().add(query, BorderLayout.NORTH);
		getContentPane().add(ssbTable, BorderLayout.CENTER);
		setSize(900, 460);
		setLocationRelativeTo(getOwner());
	}

	private void addButton(JPanel panel, String text, String cmd, ActionListener listener) {
		JCButton button = new JCButton(text);
		button.setActionCommand(cmd);
		button.addActionListener(listener);
		panel.add(button);
	}

	public EtpApp getEtpApp() {
		return etpApp;
	}

	/** 打印凭证：所选报表的凭证 */
	public void actionPerformed(ActionEvent e) {
		int row = ssbTable.getTable().getSelectedRow();
		// Without a selection, no worker starts and bcpzVO keeps its previous value.
		if (row < 0) {
			JCMessageBox.createInformationMessageBox(this, "提示", "请选择要打印凭证的报表！").open();
			return;
		}
		// The row is stored in a field because bcpz reads it later, after the worker is started.
		bcpzVO = (BcpzVO) ssbTable.getPageData().get(row);
		loading = new LoadingWorker(this, this, "bcpz");
		loading.setProcessInfo("正在生成凭证，请稍候...");
		loading.execute();
	}

	/** 生成所选报表的凭证并打开；该报表须属于财务报表备案的某一电子表单 */
	public JCMessageBox bcpz() throws Exception {
		// Scans every financial report form definition for a bb whose bbmc equals the row's report
		// name. A later match overwrites an earlier one, so when names repeat, the last form read
		// wins.
		for (Map.Entry<String, String[]> dzbd : new DzbdFileUtil().getCwbbDzbd().entrySet()) {
			for (Object bb : new SAXReader().read(new File(dzbd.getValue()[4])).getRootElement().elements("bb")) {
				if (((Element) bb).attributeValue("bbmc").equals(bcpzVO.getSssxmc())) {
					bcpzVO.setGnbm(dzbd.getKey());
					// The map key becomes the form code, and entry 6 of the form array becomes the
					// report class code.
					bcpzVO.setSbblxdm(dzbd.getValue()[6]);
				}
			}
		}
		if (bcpzVO.getGnbm() == null) {
			return JCMessageBox.createInformationMessageBox(this, "提示", "没有“" + bcpzVO.getSssxmc() + "”的电子表单，不能打印凭证！");
		}
		// The worker's label is passed in for progress text. A false result reports the text from
		// CurrentUser.getErrorMsg as an error.
		if (!new CwbbBcpz(bcpzVO, loading.getLoading().getLabel()).cwbbBcpz()) {
			return JCMessageBox.createErrorMessageBox(this, "提示", CurrentUser.getErrorMsg());
		}
		// invokeLater creates the viewer on the Swing event thread. It opens SBYL_UNSIGN.pdf under
		// EtpConst._temp.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new PzViewFrame(etpApp, EtpConst._temp + EtpConst.FILE_SEP + "SBYL_UNSIGN.pdf");
			}
		});
		// Returning null means there is no message box to show.
		return null;
	}
}
