/*
 * Statistics window that lists the local declaration summary records for a chosen range of months.
 * Query runs cxProcess in a LoadingWorker. That method first syncs the remote declarations of the
 * range into the local store, then reads them with GsjsDAO, numbers them, and totals the declared
 * ones into the footer of a 20-row paged table. HzjlRenderer turns form and status codes into
 * names through MC. A double-click or the detail button opens the selected record in a dialog
 * chosen by its form code.
 */
package com.mitetia.grsds.ui.tjcx;

import com.mitetia.grsds.GrsdsAPP;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.db.dao.gsjs.GsjsDAO;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.modules.gsjs.GSsdsjsUtilityCalc;
import com.mitetia.grsds.modules.webservice.GrsdscxkSjtbUtil;
import com.mitetia.grsds.ui.sbxx.GrsdsUtil;
import com.mitetia.grsds.ui.widget.JMButton;
import com.mitetia.grsds.ui.widget.JMPageTable;
import com.mitetia.grsds.ui.widget.JMapComboBox;
import com.mitetia.grsds.ui.widget.LoadingWorker;
import com.mitetia.grsds.util.DateUtil;

import craky.componentc.JCFrame;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 统计查询：所得期间(月份)起止之内的各申报。先从局端同步该期间已申报的扣缴个人所得税报告表、特定行业年度申报表与
 * 限售股转让所得扣缴申报表到本地汇总记录，再列出本地的汇总记录及其申报状态、人数与金额，合计已申报的；
 * 双击一行或"查看明细"打开其明细(限售股转让所得为ShowXsgzrsdMxDialog，其他为ShowMxDialog)
 */
public class TjcxFrame extends JCFrame implements ActionListener {

	private static final long serialVersionUID = 4711298017465205583L;

	/** 申报表、申报状态的代码 -> 名称 */
	private static final Map<Object, String> MC = new HashMap<Object, String>();

	static {
		MC.put("BDA0610135", "扣缴个人所得税报告表");
		MC.put("BDA0610355", "特定行业年度申报表");
		MC.put("BDA0610137", "限售股转让所得扣缴申报表");
		MC.put("01", "暂存");
		MC.put("02", "作废");
		MC.put("03", "已申报");
	}

	private JMapComboBox ssqqBox = new JMapComboBox();

	private JMapComboBox ssqzBox = new JMapComboBox();

	private JMPageTable table = new JMPageTable();

	public TjcxFrame() {
		setTitle("统计查询");
		setIconImage(GrsdsAPP.grsdsAPP.getMainFrame().getIconImage());
		setBackgroundImage(GrsdsAPP.grsdsAPP.getMainFrame().getBackgroundImage());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		GrsdsUtil.loadData();
		// 所得期间：服务器日期所在月起往前三年，默认当年1月至当月
		Calendar ca = Calendar.getInstance();
		ca.setTime(GrsdsCurrentUser.getServer_Date());
		// Calendar.MONTH counts from 0, and the list runs backwards from the current month, so
		// index month is January of the current year. For example, a server date in May gives 4,
		// and item 4 is January.
		int month = ca.get(Calendar.MONTH);
		Vector<Map<String, String>> months = new Vector<Map<String, String>>();
		// The list has 36 entries keyed by yyyyMM with a display name as the value. Index 0 is the
		// server's current month.
		for (int i = 0; i < 36; i++) {
			Map<String, String> yf = new HashMap<String, String>();
			yf.put(new SimpleDateFormat("yyyyMM").format(ca.getTime()), new SimpleDateFormat("yyyy年MM月").format(ca.getTime()));
			months.add(yf);
			ca.add(Calendar.MONTH, -1);
		}
		ssqqBox.updateData(months);
		ssqqBox.setSelectedIndex(month);
		ssqzBox.updateData(months);
		// The period end defaults to the current month.
		ssqzBox.setSelectedIndex(0);
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
		top.setOpaque(false);
		top.add(new JCLabel("所得期间："));
		top.add(ssqqBox);
		top.add(new JCLabel("至"));
		top.add(ssqzBox);
		String[][] buttons = { { "查询", "CX" }, { "查看明细", "CKMX" }, { "关闭", "GB" } };
		for (String[] b : buttons) {
			JMButton button = new JMButton(b[0]);
			button.setActionCommand(b[1]);
			button.addActionListener(this);
			top.add(button);
		}
		String[] columns = { "序号", "申报表", "所得期间起", "所得期间止", "申报人数", "收入额合计", "应纳税额合计", "应补(退)税额合计", "申报状态", "应征凭证序号" };
		// The getter names run parallel to columns, and each must exist on NfSbzsGssbhzjl. The
		// getId value is assigned in cxProcess.
		String[] getters = { "getId", "getYzpzzldm", "getSrssqq", "getSrssqz", "getSbzrs", "getSrehzje", "getYingnse", "getSkzeje", "getSbzt", "getZgsbxh" };
		Class<?>[] renderers = new Class<?>[columns.length];
		for (int i = 0; i < renderers.length; i++) {
			renderers[i] = HzjlRenderer.class;
		}
		table.setPageRows(20);
		table.setTableModel(columns, renderers, getters, null);
		table.setColumnsWidthData(new int[] { 50, 180, 100, 100, 80, 120, 120, 130, 80, 160 }, new int[] { 1, 3, 3, 3, 3, 3, 3, 3, 3, 3 });
		table.getTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					showMx();
				}
			}
		});
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(table, BorderLayout.CENTER);
		setSize(1100, 560);
		setLocationRelativeTo(GrsdsAPP.grsdsAPP.getMainFrame());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if ("CX".equals(e.getActionCommand())) {
			// The method is passed by the name "cxProcess", so renaming it means changing this
			// string too.
			LoadingWorker loading = new LoadingWorker(this, this, "cxProcess");
			loading.setProcessInfo("正在查询申报数据，请稍候。。。");
			loading.execute();
		} else if ("CKMX".equals(e.getActionCommand())) {
			showMx();
		} else {
			dispose();
		}
	}

	/**
	 * 查询所选所得期间的申报：局端已申报的报表先合并到本地(特定行业按年度、其他按月份，合并时读当前用户的特定行业标志，
	 * 查后还原)，再列出本地汇总记录；期间内没有申报时返回提示
	 */
	public JCMessageBox cxProcess() {
		String ssqq = ssqqBox.getSelectedKey();
		String ssqz = ssqzBox.getSelectedKey();
		// yyyyMM keys compare as strings in date order. For example, "202403" is greater than
		// "202312".
		if (ssqq.compareTo(ssqz) > 0) {
			return JCMessageBox.createInformationMessageBox(this, "提示", "所得期间起不能晚于所得期间止，请重新选择。");
		}
		// The range runs from the first day of the start month to the month end of the end month.
		String skssqq = DateUtil.format(DateUtil.toDate(ssqq, "yyyyMM"));
		String skssqz = DateUtil.getMonthEndTime(DateUtil.toDate(ssqz, "yyyyMM"));
		// The sync reads the user's specific-industry flag. The flag is saved here, set true for
		// the specific-industry report and false for the other two, then restored.
		boolean tdhy = GrsdsCurrentUser.isTdhy();
		GrsdsCurrentUser.setTdhy(true);
		GrsdscxkSjtbUtil.tbGscxkKjgrsdsbgb(skssqq, skssqz);
		GrsdsCurrentUser.setTdhy(false);
		GrsdscxkSjtbUtil.tbGscxkKjgrsdsbgb(skssqq, skssqz);
		GrsdscxkSjtbUtil.tbGscxkKjxsgzrsdbgb(skssqq, skssqz);
		GrsdsCurrentUser.setTdhy(tdhy);
		NfSbzsGssbhzjl filter = new NfSbzsGssbhzjl();
		filter.setSrssqq(skssqq);
		filter.setSrssqz(skssqz);
		List<NfSbzsGssbhzjl> jls = GsjsDAO.queryHzjlBySsq(filter);
		double srehj = 0;
		double yingnsehj = 0;
		double skzehj = 0;
		// Row numbers restart at 1 on each query and replace any id the record came back with.
		int i = 1;
		for (NfSbzsGssbhzjl jl : jls) {
			jl.setId(String.valueOf(i++));
			// Only status 03 (declared) is totalled. Temporary (01) and voided (02) records are
			// listed but not summed.
			if ("03".equals(jl.getSbzt())) {
				srehj = GSsdsjsUtilityCalc.addMany(srehj, jl.getSrehzje());
				yingnsehj = GSsdsjsUtilityCalc.addMany(yingnsehj, jl.getYingnse());
				skzehj = GSsdsjsUtilityCalc.addMany(skzehj, jl.getSkzeje());
			}
		}
		// The table is filled before the empty check, so an empty result still clears the old
		// rows.
		table.setPageData(jls);
		table.setHjLabel(srehj, yingnsehj, skzehj);
		if (jls.isEmpty()) {
			return JCMessageBox.createInformationMessageBox(this, "提示", "未查询到所得期间" + ssqq + "至" + ssqz + "的申报数据。");
		}
		// null means there is no message to show.
		return null;
	}

	/** 打开所选申报的明细 */
	private void showMx() {
		// Returns null when no row is selected.
		NfSbzsGssbhzjl jl = (NfSbzsGssbhzjl) table.getModel().getSelectedRowData();
		if (jl == null) {
			JCMessageBox.createInformationMessageBox(this, "提示", "请选择一条申报记录。").open();
		} else if ("BDA0610137".equals(jl.getYzpzzldm())) {
			new ShowXsgzrsdMxDialog(this, jl);
		} else {
			new ShowMxDialog(this, jl);
		}
	}

	/** 汇总记录各列的显示：申报表、申报状态显示名称，金额保留两位小数 */
	public static class HzjlRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		/**
		 * Two-decimal pattern. For example, 1234.5 is shown as "1234.50".
		 */
		private DecimalFormat df = new DecimalFormat("0.00");

		public HzjlRenderer(TableColumn tc) {
			setHorizontalAlignment(CENTER);
			tc.setCellRenderer(this);
		}

		@Override
		protected void setValue(Object value) {
			// Checked in order: a Double is formatted; a known code becomes its name ("03" gives
			// 已申报); null becomes empty text; anything else uses toString.
			setText(value instanceof Double ? df.format(value) : MC.containsKey(value) ? MC.get(value) : value == null ? "" : value.toString());
		}
	}
}
