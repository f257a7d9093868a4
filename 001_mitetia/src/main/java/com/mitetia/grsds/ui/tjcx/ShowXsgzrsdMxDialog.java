/*
 * Shows, in a modal dialog, the share-transfer detail rows of one summary record, such as stock
 * code, shares transferred and tax withheld, paged 20 rows at a time. The constructor builds the
 * table, queues loadData on a LoadingWorker through the event thread, and then opens the dialog.
 * loadData fetches the rows straight from the server by the record's zgsbxh and jylsh, without
 * touching any local store. It numbers the rows and hands them to the table.
 */
package com.mitetia.grsds.ui.tjcx;

import com.mitetia.grsds.GrsdsAPP;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.modules.webservice.GrsdscxkSjtbUtil;
import com.mitetia.grsds.ui.widget.EmptyComponent;
import com.mitetia.grsds.ui.widget.JMPageTable;
import com.mitetia.grsds.ui.widget.LoadingWorker;
import com.mitetia.grsds.ui.xsgzrsdsb.XsgZrsdVo;
import com.mitetia.grsds.ui.xsgzrsdsb.XsgzrsbRowRenderer;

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

public class ShowXsgzrsdMxDialog extends JCDialog {

	private static final long serialVersionUID = 3461661425185742574L;

	private int width;

	private JMPageTable sbmxSjTable; // 明细数据表

	private List<XsgZrsdVo> dataList; // 明细list

	/** 中间面板 **/
	private EmptyComponent centerPane;

	private NfSbzsGssbhzjl jl;

	private LoadingWorker loading;
	
	/**
	 * This running row number is a field and loadData does not reset it. A second call would
	 * therefore continue from where the first stopped, for example starting at 4 after three rows.
	 */
	private int i = 1;

	public ShowXsgzrsdMxDialog(TjcxFrame tjcxFrame, NfSbzsGssbhzjl jl) {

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
		this.jl = jl;
		initUI();
		// Runs on the event thread once the modal setVisible below has opened the dialog. The
		// string "loadData" must match the method name.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				loading = new LoadingWorker(ShowXsgzrsdMxDialog.this,
						ShowXsgzrsdMxDialog.this, "loadData");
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
		// Column i reads getter i of getMethodsName. For example, '转让股数(股)' at position 8 is read
		// by getZrgs.
		String columns_name[] = {"序号", "姓名", "证件类型",
				"证件号码", "证券账户号", "股票代码", "股票名称", "每股计税价格(元/股)","转让股数(股)",
				"转让收入额", "小计", "原值", "合理税费","应纳税所得额", "税率", "扣缴税额"};

		Class columnsClass[] = new Class[columns_name.length];
		for (int i = 0; i < columnsClass.length; i++) {
			final int i1 = i;
			columnsClass[i] = XsgzrsbRowRenderer.class;
		}

		String getMethodsName[] = {"getId", "getNsrmc", "getSfzmlbmc",
				"getSfzmhm", "getZqzhh", "getGpdm", "getGpmc","getMgjsje", "getZrgs",
				"getZrsre", "getXj", "getYz",
				"getHlsf", "getYingnssde", "getSl","getKjse"};

		int columnsWidth[] = {50, 100, 100,
				150, 130, 150, 100,100, 100,
				90, 50, 50, 100,100, 90,90};

		int columnsWidthModel[] = {1, 3, 3,
				3, 3, 3, 3, 3, 3,
				3, 3, 3, 3, 3, 3, 3,3};

		sbmxSjTable.setPageRows(20);
		sbmxSjTable.setTableModel(columns_name, columnsClass, getMethodsName,
				null);
		sbmxSjTable.setColumnsWidthData(columnsWidth, columnsWidthModel);

		// No sorter, so rows keep the order in which they were numbered.
		sbmxSjTable.getTable().setRowSorter(null);
		panel.add(sbmxSjTable, BorderLayout.CENTER);

		return panel;
	}

	public void loadData() {

		loading.setProcessInfo("正在从服务器查询，请稍候。。。");
		// Only the server is used: nothing is read from or written to a local store, unlike the
		// general detail dialog.
		dataList = GrsdscxkSjtbUtil.tbGscxXsgzrsdSbmx(
				jl.getZgsbxh(), jl.getJylsh());

		// Null and empty are treated alike: the loading display is hidden and the user is asked to
		// retry.
		if (dataList == null || dataList.isEmpty()) {
			// 提示信息
			loading.setVisible(false);
			JCMessageBox.createInformationMessageBox(this, "明细数据信息",
					"未查询到明细信息，请稍后重试！").open();
		} else {
			for (XsgZrsdVo vo : dataList) {
				vo.setId(i);
				i++;
			}
		}

		// Called in both branches, so null or empty data also reaches the table.
		sbmxSjTable.setPageData(dataList);

	}

}
