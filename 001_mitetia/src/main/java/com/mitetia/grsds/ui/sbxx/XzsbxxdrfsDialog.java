/*
 * Shows a modal dialog where the user picks how declaration data is brought into an SbTableFrame.
 * The choices are a standard Excel file, a past month's data, zero-wage initial rows, selected
 * employees, or a non-standard Excel file. The constructor creates an XzsbxxdrfsMgr first, then
 * lays out the radio buttons and the past-month combo box, then shows the dialog. The manager
 * receives the confirm and cancel button events and the template-download link clicks. Because the
 * dialog is modal, the constructor returns only after the dialog is closed.
 */
package com.mitetia.grsds.ui.sbxx;

import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.ui.widget.EmptyComponent;
import com.mitetia.grsds.ui.widget.JMButton;
import com.mitetia.grsds.ui.widget.JMapComboBox;
import com.mitetia.grsds.util.DateUtil;

import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.componentc.JCRadioButton;
import craky.componentc.JCTextField;
import craky.layout.LineLayout;
import craky.util.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * 导入方式界面
 */
public class XzsbxxdrfsDialog extends JCDialog {

	private static final long serialVersionUID = 5274606982714158251L;

	private Logger log = Logger.getLogger(XzsbxxdrfsDialog.class);

	private SbTableFrame frame;// 主表申报界面

	public SbTableFrame getFrame() {
		return frame;
	}

	public void setFrame(SbTableFrame frame) {
		this.frame = frame;
	}

	private JPanel contentPane; // 主面板

	private JMButton conformBut; // 确认按钮
	private JMButton cancelBut; // 取消按钮

	private JCLabel xzmbBut;

	private JCRadioButton kbbd;
	private JCRadioButton wqsjdr; // 从往期数据导入
	private JCRadioButton jbmbdr; // 按模板导入
	private JMapComboBox wqsjdryf; // 往期数据的所得月份
	private JCRadioButton wbwjdr; // 按外部文件导入
	private JCRadioButton sclgzjl; // 生成员工信息
	private JCRadioButton bfygsclgzjl;// 生成部分员工工资信息

	private JCRadioButton xzldr;

	private JCTextField sjwj; // 数据文件

	/**
	 * Handles this dialog's button and link actions; it is created in the constructor before the
	 * components that register it.
	 */
	private XzsbxxdrfsMgr mgr;

	/**
	 * 导入方式对话框 构造器 初始化导入方式对话框实例
	 * @param frame 所属的申报界面
	 * @param type 导入类型
	 */
	public XzsbxxdrfsDialog(SbTableFrame frame, int type) {
		// Passes frame.getFrame() as the dialog's owner, so a null frame throws here.
		super(frame.getFrame());

		this.frame = frame;

		this.setModal(true);

		// Must exist before initContentPane runs, since that method registers mgr as the action
		// listener of both buttons.
		mgr = new XzsbxxdrfsMgr(this, type);
		this.setTitle("选择申报信息导入方式");
		((JPanel) this.getContentPane()).setBorder(new EmptyBorder(0, 2, 2, 2));

		// Sets a fixed position and size in screen pixels; resizing is turned off below, so the
		// dialog keeps this size.
		this.setBounds(450, 200, 500, 350);

		this.setResizable(false);
		this.getContentPane().setLayout(new BorderLayout());
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		initContentPane();
		this.getContentPane().add(contentPane, BorderLayout.CENTER);
		// On a modal dialog this call blocks until the dialog is closed, so the log line and the
		// constructor's return come after the user's choice.
		this.setVisible(true);
		log.info("初始化选择申报信息导入方式完成");
	}

	/**
	 * 初始化contentPane
	 */
	private void initContentPane() {

		// ///////////////////////////初始化主面板/////////////////////////////
		contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout());
		// ///////////////////////////初始化导入方式选择面板（居中）/////////////////////////////
		JPanel drfsPane = new JPanel();
		drfsPane.setLayout(new FlowLayout());
		drfsPane.setPreferredSize(new Dimension(400, 290));
		TitledBorder type = new TitledBorder("导入方式");
		type.setTitleFont(UIUtil.getDefaultFont());
		drfsPane.setBorder(type);

		// 按标准excel模板 导入部分的
		EmptyComponent row1 = new EmptyComponent();
		row1.setLayout(new LineLayout(0, 20, 0, 0, 0, 10, 10, 0));

		wbwjdr = new JCRadioButton("标准Excel导入");
		wbwjdr.setPreferredSize(new Dimension(100, 30));
		// Standard Excel import is the preselected choice when the dialog opens.
		wbwjdr.setSelected(true);

		xzmbBut = new JCLabel("下载模板");
		xzmbBut.setForeground(Color.BLUE);
		xzmbBut.setHorizontalAlignment(SwingConstants.CENTER);
		xzmbBut.setCursor(new Cursor(Cursor.HAND_CURSOR));
		xzmbBut.setPreferredSize(new Dimension(300, 27));
		// Clicking the blue, hand-cursor label calls mgr.xzmbProcess, so the label behaves like a
		// link.
		UIUtil.actionLabel(xzmbBut, new AbstractAction() {
			private static final long serialVersionUID = 2553154616496262073L;

			public void actionPerformed(ActionEvent e) {
				mgr.xzmbProcess();
			}

		});

		row1.add(wbwjdr, "Start");
		row1.add(xzmbBut, "Start");

		drfsPane.add(row1, "StartFill");

		EmptyComponent row2 = new EmptyComponent();
		row2.setLayout(new LineLayout(0, 35, 0, 0, 0, 0, 10, 1));

		// A red note tells users that starred template columns must be filled. It also says the
		// Excel tax formulas are only a reference, because tax is computed by the
		// check-and-calculate action after import.
		JCLabel temp = new JCLabel("<html><font size='3'>     Excel模板文件中 * 标注的列必须填写，其余的列可以为空"
				+ "<br>Excel中的计税公式只作为参考，导入后点击【校验及计税】自动计税。"
				+ "<font><html>");

		temp.setForeground(Color.RED);
		row2.add(temp, "Start");

		drfsPane.add(row2);

		EmptyComponent row3 = new EmptyComponent();
		row3.setLayout(new LineLayout(0, 20, 0, 0, 0, 10, 10, 0));

		wqsjdr = new JCRadioButton("选择历史申报数据进行导入");
		wqsjdr.setPreferredSize(new Dimension(400, 27));

		row3.add(wqsjdr, "StartFill");
		drfsPane.add(row3);

		EmptyComponent row4 = new EmptyComponent();
		row4.setPreferredSize(new Dimension(400, 27));
		row4.setLayout(new LineLayout(0, 30, 0, 0, 0, 10, 10, 0));

		JCLabel wqsjdryfText = new JCLabel("历史数据的所得月份：");
		wqsjdryfText.setPreferredSize(new Dimension(120, 27));
		wqsjdryfText.setHorizontalAlignment(SwingConstants.LEFT);

		// The box must exist before setNsqj runs, because setNsqj fills it and selects an entry.
		wqsjdryf = new JMapComboBox();
		wqsjdryf.setPreferredSize(new Dimension(200, 27));
		// 所属年月数据
		setNsqj();

		row4.add(wqsjdryfText, "Start");
		row4.add(wqsjdryf, "Start");

		drfsPane.add(row4);

		EmptyComponent row5 = new EmptyComponent();
		row5.setLayout(new LineLayout(0, 20, 0, 0, 0, 10, 10, 0));
		// 生成初始化数据
		sclgzjl = new JCRadioButton("初始化员工申报数据（零工资）");
		sclgzjl.setPreferredSize(new Dimension(400, 27));

		row5.add(sclgzjl, "Start");

		drfsPane.add(row5);

		EmptyComponent row6 = new EmptyComponent();
		row6.setLayout(new LineLayout(0, 20, 0, 0, 0, 10, 10, 0));

		bfygsclgzjl = new JCRadioButton("选择多个员工进行导入");
		bfygsclgzjl.setPreferredSize(new Dimension(400, 27));

		row6.add(bfygsclgzjl, "Start");

		drfsPane.add(row6);

		// 非标准Excel导入
		EmptyComponent row7 = new EmptyComponent();
		row7.setLayout(new LineLayout(0, 20, 0, 0, 0, 10, 10, 0));
		xzldr = new JCRadioButton("非标准Excel导入");
		xzldr.setPreferredSize(new Dimension(400, 35));
		row7.add(xzldr, "Start");
		drfsPane.add(row7);

		contentPane.add(drfsPane, BorderLayout.CENTER);

		// Grouping makes the import choices mutually exclusive, so selecting one clears the
		// others.
		ButtonGroup btns = new ButtonGroup();
		btns.add(jbmbdr);
		btns.add(wqsjdr);
		btns.add(wbwjdr);
		btns.add(sclgzjl);
		btns.add(bfygsclgzjl);
		btns.add(xzldr);

		// ///////////////////////////初始化按钮面板（居南）/////////////////////////////
		JPanel btnsPane = new JPanel();
		btnsPane.setLayout(new LineLayout(30, 140, 0, 10, 0, 10, 10, 0));
		btnsPane.setPreferredSize(new Dimension(400, 50));

		// 确认按钮
		conformBut = new JMButton("确定");
		// The action commands are what tell the two buttons apart in the ActionEvent that reaches
		// the shared mgr listener.
		conformBut.setActionCommand("CONFIRM");
		conformBut.addActionListener(mgr);
		conformBut.setPreferredSize(new Dimension(60, 27));
		// 取消按钮
		cancelBut = new JMButton("取消");
		cancelBut.setActionCommand("CANCEL");
		cancelBut.addActionListener(mgr);
		cancelBut.setPreferredSize(new Dimension(60, 27));
		// 加入面板
		btnsPane.add(conformBut, "Start");
		btnsPane.add(cancelBut, "Start");
		contentPane.add(btnsPane, BorderLayout.SOUTH);
	}

	// ///////////get/set////////////////
	public JCRadioButton getKbbd() {
		return kbbd;
	}

	public void setKbbd(JCRadioButton kbbd) {
		this.kbbd = kbbd;
	}

	public JCRadioButton getWqsjdr() {
		return wqsjdr;
	}

	public void setWqsjdr(JCRadioButton wqsjdr) {
		this.wqsjdr = wqsjdr;
	}

	/**
	 * Returns the month box, whose keys are the yyyyMM strings built in setNsqj.
	 */
	public JMapComboBox getWqsjdryf() {
		return wqsjdryf;
	}

	public void setWqsjdryf(JMapComboBox wqsjdryf) {
		this.wqsjdryf = wqsjdryf;
	}

	public JCRadioButton getWbwjdr() {
		return wbwjdr;
	}

	public void setWbwjdr(JCRadioButton wbwjdr) {
		this.wbwjdr = wbwjdr;
	}

	public JCRadioButton getSclgzjl() {
		return sclgzjl;
	}

	public void setSclgzjl(JCRadioButton sclgzjl) {
		this.sclgzjl = sclgzjl;
	}

	public JCTextField getSjwj() {
		return sjwj;
	}

	public void setSjwj(JCTextField sjwj) {
		this.sjwj = sjwj;
	}

	public JCRadioButton getBfygsclgzjl() {
		return bfygsclgzjl;
	}

	public void setBfygsclgzjl(JCRadioButton bfygsclgzjl) {
		this.bfygsclgzjl = bfygsclgzjl;
	}

	public JCRadioButton getXzldr() {
		return xzldr;
	}

	public JCRadioButton getJbmbdr() {
		return jbmbdr;
	}

	/*
	 * 所属年月 初始化数据
	 */
	private void setNsqj() {
		// Starts from the server's date rather than the local clock.
		Calendar ca = Calendar.getInstance();
		ca.setTime(GrsdsCurrentUser.getServer_Date());

		Vector<HashMap<String, String>> nsqjData = new Vector<HashMap<String, String>>();
		// Calendar.MONTH counts from 0, so the list covers every month of the current year up to
		// the server month, all twelve months of the year before, and one more. For a server date
		// in March, MONTH is 2, giving 16 entries from March back to December two years earlier.
		int month = ca.get(Calendar.MONTH) + 14;
		for (int i = 0; i < month; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			// Each entry is a one-pair map from a yyyyMM key to a yyyy年MM月 label, and the entries
			// run newest first.
			map
					.put(DateUtil.format(ca.getTime(), "yyyyMM"), DateUtil
							.format(ca.getTime(), "yyyy年MM月"));
			nsqjData.add(map);
			// Steps back one month; Calendar rolls the year over, so January is followed by
			// December of the prior year.
			ca.add(Calendar.MONTH, -1);
		}
		wqsjdryf.updateData(nsqjData);
		// Index 1 is the month before the server month. The list always has at least 14 entries,
		// so that index exists.
		wqsjdryf.setSelectedIndex(1);
	}
}
