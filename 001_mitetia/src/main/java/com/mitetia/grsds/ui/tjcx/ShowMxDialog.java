/*
 * Shows, in a modal dialog, the detail rows of one summary record passed in by the caller, in a
 * table paged 20 rows at a time. The constructor builds the table, queues loadData onto a
 * LoadingWorker and then opens the dialog. loadData reads the local store first; if that is empty
 * it fetches from the server, saves the result locally, and reads the local store again. It then
 * numbers the rows and hands them to the table, which reads each cell through the getter names
 * listed in createMxQueryTable.
 */
package com.mitetia.grsds.ui.tjcx;

import com.mitetia.grsds.GrsdsAPP;
import com.mitetia.grsds.db.dao.gsjs.GsjsDAO;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.webservice.GrsdscxkSjtbUtil;
import com.mitetia.grsds.ui.widget.EmptyComponent;
import com.mitetia.grsds.ui.widget.JMPageTable;
import com.mitetia.grsds.ui.widget.LoadingWorker;

import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.layout.LineLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class ShowMxDialog extends JCDialog {

	private static final long serialVersionUID = 7057902192730842140L;

	private int width;

	private JPanel sbmxsjcx;

	private JMPageTable sbmxSjTable; // 收入明细数据

	/**
	 * Replaced whole on every load and passed to the table, which does its own paging.
	 */
	private List<GSmxjsVO> dataList; // 明细list

	/** 中间面板 **/
	private EmptyComponent centerPane;

	private TjcxFrame frame;

	/**
	 * Filter built in loadData; both local queries reuse it, so the read after a server fetch uses
	 * the same filter as the first read.
	 */
	private GSmxjsVO mxvo;

	private NfSbzsGssbhzjl jl;

	/**
	 * Set on the event thread after the constructor returns, and loadData calls methods on it, so
	 * loadData relies on this field already being assigned.
	 */
	private LoadingWorker loading;

	public ShowMxDialog(TjcxFrame tjcxFrame, NfSbzsGssbhzjl jl) {

		setTitle("明细数据信息");
		setModal(true);
		setResizable(false);
		setDefaultCloseOperation(JCDialog.DISPOSE_ON_CLOSE);
		setSize(new Dimension(1000, 500));
		((JComponent) getContentPane()).setBorder(new EmptyBorder(0, 2, 2, 2));
		setLayout(new BorderLayout());
		setLocationRelativeTo(getOwner());
		setIconImage(GrsdsAPP.grsdsAPP.getMainFrame().getIconImage());
		this.setBackgroundImage(GrsdsAPP.grsdsAPP.getMainFrame()
				.getBackgroundImage());
		this.frame = tjcxFrame;
		this.jl = jl;
		initUI();
		// Queued rather than run now, because setVisible below blocks on this modal dialog. The
		// queued task still runs on the event thread while the dialog is open, so loading starts
		// once the dialog is up.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// The worker is given the method name as a string, so it must match loadData
				// exactly.
				loading = new LoadingWorker(ShowMxDialog.this,
						ShowMxDialog.this, "loadData");
				loading.execute();
			}
		});
		setVisible(true);
	}

	private void initUI() {

		centerPane = new EmptyComponent();
		centerPane.setPreferredSize(new Dimension(600, 500));
		centerPane.setLayout(new BorderLayout());
		centerPane.add(createMxQueryTable(), BorderLayout.CENTER);
		this.add(centerPane, BorderLayout.CENTER);
	}

	private JPanel createMxQueryTable() {

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		JCLabel trow = new JCLabel();
		trow.setPreferredSize(new Dimension(width, 40));

		trow.setLayout(new LineLayout(10, 10, 10, 5, 0, 10,
				10, 0));

		sbmxSjTable = new JMPageTable();
		sbmxSjTable.getTable().setRowSelectionAllowed(true);
		sbmxSjTable.getTable().setRowHeight(30);
		// Column i shows the value of getter i in getMethodsName, so both arrays must stay in the
		// same order. For example, column 2 '证件号码' reads getSfzmhm.
		String columns_name[] = { "序号  ", "证件类别", "证件号码", "国籍", "中文姓名", "英文姓名","所得项目",
				"所得项目子目","收入所属期起","收入所属期止", "本次申报收入额", "免税收入额", "基本养老保险",
				"基本医疗保险", "失业保险", "住房公积金", "财产原值", "允许扣除税费", "年金扣除额",
				"其它扣除额", "合计", "法定减除费用额", "准予扣除的捐赠额", "税款负担方式", "雇主负担比例",
				"雇主负担税额", "应纳税所得额", "税率", "速算扣除数", "应纳税额", "批准减免税额",
				"可抵缴税额", "已申报应纳税额", "应补（退）税款", "本年累计已纳税额", "其他（其中）：商业健康险", "其他（其中）：年金",
				"境内企业支付已申报收入额","境外企业支付已申报收入额","已申报收入额总额"};

		Class columnsClass[] = new Class[columns_name.length];
		for (int i = 0; i < columnsClass.length; i++) {
			final int i1 = i;
			columnsClass[i] = SbmxRowRenderer.class;
		}

		String getMethodsName[] = { "getId", "getSfzmlbmc", "getSfzmhm",
				"getGjmc", "getZwxm", "getYwxm","getSdxmmc","getSdxmzmmc","getSrssqq","getSrssqz", "getSrze",
				"getMssre", "getJbyanglaobxje", "getJbyiliaobxje", "getSybxje",
				"getZfgjjje", "getCcyzje", "getYxkcfye", "getNjje", "getQtje",
				"getHjje", "getFdjcfye", "getZykcjze", "getFdfsmc",
				"getGzfdbl", "getGzfdse", "getYingnssde", "getSl", "getSskcsje",
				"getYingnseje", "getPzjmje", "getPzdjje", "getYinseje",
				"getBqybtseje", "getBnljynse", "getSqsyjkbxje", "getSqnje",
				"getYsbjnqyzfje", "getYsbjwqyzfje","getYsbsrje"};

		// Widths pair with columns by position. The 19th entry, 0 with mode 0 in
		// columnsWidthModel, falls on '年金扣除额'.
		int columnsWidth[] = { 50, 120, 150, 120, 150, 130,130, 100, 100,
				100, 100, 80, 60,60, 100, 100, 110, 130, 0, 100,
				100, 90, 90, 100, 100, 100, 100, 100, 100, 100,
				100, 100, 100, 100, 100};

		int columnsWidthModel[] = { 1, 3, 3, 3, 3,3,3, 3, 3,
				3, 3, 3,3, 3, 3, 3, 3, 3, 0, 3,
				3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
				3, 3, 3, 3, 3 };

		sbmxSjTable.setPageRows(20);
		sbmxSjTable.setTableModel(columns_name, columnsClass, getMethodsName,
				null);
		sbmxSjTable.setColumnsWidthData(columnsWidth, columnsWidthModel);

		// Sorting is off, so rows stay in the order loadData numbered them.
		sbmxSjTable.getTable().setRowSorter(null);
		panel.add(sbmxSjTable, BorderLayout.CENTER);

		return panel;
	}

	@SuppressWarnings("static-access")
	public void loadData() {

		mxvo = new GSmxjsVO();
		mxvo.setZgsbxh(jl.getZgsbxh());
		// Only rows with status "03" under this record's zgsbxh are read.
		mxvo.setSbzt("03");

		loading.setProcessInfo("正在查询本地数据，请稍候。。。");
		
		dataList = GsjsDAO.queryMxjl_All(mxvo);
		if (dataList == null || dataList.isEmpty()) {
			loading.setProcessInfo("本地未查询到明细数据，正在从服务器查询，请稍候。。。");
			// The server is queried by zgsbxh and jylsh. A null result skips the insert.
			dataList = GrsdscxkSjtbUtil.tbGscxkSbmx(jl.getZgsbxh(), jl.getJylsh());
			if (dataList != null) {
				GsjsDAO.insertNfSbzGssbMxjl(dataList);
			}
			// Reads the local store again instead of showing the server list, so only rows passing
			// the zgsbxh and status filter appear.
			dataList = GsjsDAO.queryMxjl_All(mxvo);
		}

		if (dataList == null || dataList.isEmpty()) {
			// 提示信息
			loading.setVisible(false);
			JCMessageBox.createInformationMessageBox(this, "明细数据信息",
					"未查询到明细信息，请稍后重试！").open();
		} else {
			// Numbers rows 1..n in list order for the 序号 column; for example, three rows get ids
			// 1, 2 and 3.
			int i = 1;
			for (GSmxjsVO vo : dataList) {
				vo.setId(i);
				i++;
			}
		}

		// Reached in both branches, so an empty or null list also goes to the table after the
		// message box.
		sbmxSjTable.setPageData(dataList);

	}

}
