/*
 * Carries out the option chosen in XzsbxxdrfsDialog and fills the tables of the SbxxFrame that
 * owns the dialog. Depending on the option, it reads a standard Excel file in a LoadingWorker,
 * copies a stored month's declaration, creates zero-income rows for employees, or opens
 * XzlsjyDialog. xzmbProcess separately saves a copy of a blank template. Every table is filled
 * through show, which numbers rows from 1 and replaces the page data, so earlier rows are dropped.
 * The exception is the selected-employee option, which appends to a copy of the earlier rows.
 */
package com.mitetia.grsds.ui.sbxx;

import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.db.dao.gsjs.GsjsDAO;
import com.mitetia.grsds.db.model.GrsdsZsxmpmzmDm;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.db.model.YgxxVO;
import com.mitetia.grsds.modules.excelMbDr.ExcelReaderUtil;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.ui.sbxx.xzldr.XzlsjyDialog;
import com.mitetia.grsds.ui.widget.JMFileDialog;
import com.mitetia.grsds.ui.widget.JMPageTable;
import com.mitetia.grsds.ui.widget.LoadingWorker;
import com.mitetia.grsds.util.DateUtil;
import com.mitetia.grsds.util.FileUtil;

import craky.componentc.JCMessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.lang.StringUtils;

/**
 * 选择申报信息导入方式的处理：标准Excel模板导入、历史申报数据导入、在职员工零工资初始化、选择员工导入、非标准Excel导入，
 * 以及下载标准模板
 */
public class XzsbxxdrfsMgr implements ActionListener {

	private XzsbxxdrfsDialog dialog;

	private int type;

	private JMFileDialog fileDialog = new JMFileDialog();

	public XzsbxxdrfsMgr(XzsbxxdrfsDialog dialog, int type) {
		this.dialog = dialog;
		this.type = type;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// CANCEL closes the dialog. Any other command acts on the selected option, tested in the
		// order below.
		if ("CANCEL".equals(e.getActionCommand())) {
			dialog.dispose();
			return;
		}
		SbxxFrame frame = dialog.getFrame().getFrame();
		if (dialog.getWbwjdr().isSelected()) {
			fileDialog.setDialogTitle("导入申报信息");
			fileDialog.setFileFilter(new FileNameExtensionFilter("excel文件", "xls", "xlsx"));
			fileDialog.setAcceptAllFileFilterUsed(false);
			if (fileDialog.openDialog(dialog)) {
				dialog.dispose();
				LoadingWorker worker = new LoadingWorker(frame, this, "drProcess");
				worker.setProcessInfo("正在处理excel数据，请稍候...");
				worker.execute();
			}
		} else if (dialog.getWqsjdr().isSelected()) {
			dialog.dispose();
			// lsdr returns null once the tables are filled, so a message appears only when no data
			// was found.
			JCMessageBox box = lsdr(dialog.getWqsjdryf().getSelectedKey());
			if (box != null) {
				box.open();
			}
		} else if (dialog.getSclgzjl().isSelected()) {
			dialog.dispose();
			List<GSmxjsVO> gn = new ArrayList<GSmxjsVO>();
			List<GSmxjsVO> gw = new ArrayList<GSmxjsVO>();
			// Employees from queryZzyg(0) and queryZzyg(1) replace the contents of both person
			// tables.
			addYgRows(AddYgxxDialog.queryZzyg(0), gn);
			addYgRows(AddYgxxDialog.queryZzyg(1), gw);
			show(frame.getGnTableFrame().getGnTable(), gn);
			show(frame.getGwTableFrame().getGwTable(), gw);
		} else if (dialog.getBfygsclgzjl().isSelected()) {
			AddYgxxDialog ygxx = new AddYgxxDialog(dialog, type, 1);
			ygxx.setVisible(true);
			dialog.dispose();
			JMPageTable table = type == 0 ? frame.getGnTableFrame().getGnTable() : frame.getGwTableFrame().getGwTable();
			// The employee dialog's selection is read after setVisible returns and appended to a
			// copy of this type's current rows, so existing rows are kept and renumbered.
			@SuppressWarnings("unchecked")
			List<GSmxjsVO> rows = new ArrayList<GSmxjsVO>((List<GSmxjsVO>) table.getData());
			addYgRows(ygxx.getSelected(), rows);
			show(table, rows);
		} else if (dialog.getXzldr().isSelected()) {
			dialog.dispose();
			new XzlsjyDialog(frame);
		}
	}

	/** 标准Excel模板导入，五张表的数据都替换为文件中的 */
	public JCMessageBox drProcess() {
		return drExcel(fileDialog.getAbsolutePathName());
	}

	public JCMessageBox drExcel(String file) {
		SbxxFrame frame = dialog.getFrame().getFrame();
		List<GSmxjsVO> gn = new ArrayList<GSmxjsVO>();
		List<GSmxjsVO> gw = new ArrayList<GSmxjsVO>();
		List<JmfbmxVO> jm = new ArrayList<JmfbmxVO>();
		List<JmfbmxVO> ss = new ArrayList<JmfbmxVO>();
		List<JmfbmxVO> sybx = new ArrayList<JmfbmxVO>();
		String cwxx;
		try {
			cwxx = ExcelReaderUtil.readGnExcel(file, gn, gw, jm, ss, sybx);
		} catch (Exception e) {
			// A null exception message falls back to toString so the error box always has text.
			cwxx = e.getMessage() != null ? e.getMessage() : e.toString();
		}
		// On any read error the five tables are left as they were.
		if (cwxx != null) {
			return JCMessageBox.createErrorMessageBox(frame, "错误", cwxx);
		}
		// 模板只有所得项目，征收品目按代码表补上(计税、申报按征收品目)
		List<GSmxjsVO> all = new ArrayList<GSmxjsVO>(gn);
		all.addAll(gw);
		for (GSmxjsVO vo : all) {
			// Only rows without a zspmdm are filled. The first code row with the same sdxmdm sets
			// it, and later matches are skipped because the field is no longer blank.
			for (GrsdsZsxmpmzmDm dm : GrsdsUtil.sdxmpmzmList) {
				if (StringUtils.isBlank(vo.getZspmdm()) && dm.getSdxmdm().equals(vo.getSdxmdm())) {
					vo.setZspmdm(dm.getZspmdm());
				}
			}
		}
		show(frame.getGnTableFrame().getGnTable(), gn);
		show(frame.getGwTableFrame().getGwTable(), gw);
		show(frame.getJmsxTableFrame().getJmsxTable(), jm);
		show(frame.getSsxdTableFrame().getSsxdTable(), ss);
		show(frame.getSybxTableFrame().getSybxTable(), sybx);
		frame.showRightPanel("gn");
		return JCMessageBox.createInformationMessageBox(frame, "提示", "导入成功：<BR/>国内人员 " + gn.size() + " 条，外籍人员 " + gw.size() + " 条，<BR/>减免事项附表 "
				+ jm.size() + " 条，税收协定附表 " + ss.size() + " 条，商业保险附表 " + sybx.size() + " 条。");
	}

	/** 以某所得月份本地的申报数据(暂存或已申报)为本次的数据，所得期间与收入所属期改为本次的 */
	public JCMessageBox lsdr(String nsqj) {
		SbxxFrame frame = dialog.getFrame().getFrame();
		NfSbzsGssbhzjl hzjl = new NfSbzsGssbhzjl();
		hzjl.setNsqj(nsqj);
		hzjl.setYzpzzldm("BDA0610135");
		// Only the first matching summary record's xh is used to fetch detail rows.
		List<NfSbzsGssbhzjl> list = GsjsDAO.queryHzjl(hzjl);
		if (list == null || list.isEmpty()) {
			return JCMessageBox.createInformationMessageBox(frame, "提示", "未查询到所得月份" + nsqj + "的申报数据。");
		}
		GSmxjsVO mx = new GSmxjsVO();
		mx.setHzxh(list.get(0).getXh());
		List<GSmxjsVO> gn = new ArrayList<GSmxjsVO>();
		List<GSmxjsVO> gw = new ArrayList<GSmxjsVO>();
		// bgry 1 rows go to the gn list and all others to gw.
		for (GSmxjsVO vo : GsjsDAO.queryMxjl(mx)) {
			setSsq(vo);
			// Clearing jsbj lets GrsdsSbmxValidateUtil.basicValidate check the row again, since it
			// skips only rows whose jsbj is non-blank and not 0.
			vo.setJsbj("");
			vo.setJsjg("");
			("1".equals(vo.getBgry()) ? gn : gw).add(vo);
		}
		JmfbmxVO jmfb = new JmfbmxVO();
		jmfb.setHzxh(list.get(0).getXh());
		List<JmfbmxVO> jm = new ArrayList<JmfbmxVO>();
		List<JmfbmxVO> ss = new ArrayList<JmfbmxVO>();
		List<JmfbmxVO> sybx = new ArrayList<JmfbmxVO>();
		// bgry 1 goes to jm, 0 to ss, and anything else, including empty, to sybx.
		for (JmfbmxVO vo : GsjsDAO.queryJmMxjl(jmfb)) {
			vo.setJsbj("");
			vo.setJsjg("");
			("1".equals(vo.getBgry()) ? jm : "0".equals(vo.getBgry()) ? ss : sybx).add(vo);
		}
		show(frame.getGnTableFrame().getGnTable(), gn);
		show(frame.getGwTableFrame().getGwTable(), gw);
		show(frame.getJmsxTableFrame().getJmsxTable(), jm);
		show(frame.getSsxdTableFrame().getSsxdTable(), ss);
		show(frame.getSybxTableFrame().getSybxTable(), sybx);
		return null;
	}

	/** 员工的正常工资薪金行(收入为零)：国内人员0101，外籍人员0102 */
	private void addYgRows(List<YgxxVO> ygxxs, List<GSmxjsVO> rows) {
		for (YgxxVO yg : ygxxs) {
			GSmxjsVO vo = new GSmxjsVO();
			// gjdq code 156 gives a bgry 1 row with item 0101 and sub-item 010199. Any other code
			// gives a bgry 0 row with item 0102 and defaults for sfssxdgdm, jnsfyjsdm, zwdm and
			// zhjzqkdm.
			boolean gn = "156".equals(yg.getGjdq_dm());
			vo.setBgry(gn ? "1" : "0");
			// sfmxsb 1 keeps these rows within basicValidate's checks.
			vo.setSfmxsb("1");
			vo.setZwxm(yg.getXm());
			vo.setYwxm(yg.getXm_e());
			vo.setSfzmlbdm(yg.getSfzmlb_dm());
			// Names come from GrsdsUtil maps, so its loadData must have run first; a code missing
			// from a map leaves the name null.
			vo.setSfzmlbmc(GrsdsUtil.sfzjlxMap.get(yg.getSfzmlb_dm()));
			vo.setSfzmhm(yg.getSfzmhm());
			vo.setGjdm(yg.getGjdq_dm());
			vo.setGjmc(GrsdsUtil.gjdqMap.get(yg.getGjdq_dm()));
			vo.setZspmdm("101060100");
			vo.setSdxmdm(gn ? "0101" : "0102");
			vo.setSdxmmc(GrsdsUtil.sdxmpmzm_All_Map.get(vo.getSdxmdm()));
			if (gn) {
				vo.setSdxmzmdm("010199");
				vo.setSdxmzmmc(GrsdsUtil.sdxmpmzm_All_Map.get("010199"));
			} else {
				vo.setSfssxdgdm("0");
				vo.setJnsfyjsdm("0");
				vo.setZwdm("9");
				vo.setZwmc(GrsdsUtil.zwMap.get("9"));
				vo.setZhjzqkdm("01");
				vo.setZhjzqkmc(SbxxSbButAction.zhjzqkMap.get("01"));
			}
			vo.setFdfsdm("01");
			vo.setFdfsmc(GrsdsUtil.skfdfsMap.get("01"));
			setSsq(vo);
			rows.add(vo);
		}
	}

	/** 所得期间与收入所属期取本次申报的 */
	private void setSsq(GSmxjsVO vo) {
		vo.setSdqj(GrsdsSbTemplateVariable.getNsqj());
		vo.setSdqqStr(DateUtil.format(GrsdsSbTemplateVariable.getSdqq()));
		vo.setSdqzStr(DateUtil.format(GrsdsSbTemplateVariable.getSdqz()));
		vo.setSrssqq(DateUtil.format(GrsdsSbTemplateVariable.getSrssqq()));
		vo.setSrssqz(DateUtil.format(GrsdsSbTemplateVariable.getSrssqz()));
		// With these calendar fields null, basicValidate skips its period order check until they
		// are set again.
		vo.setSrssqq_ca(null);
		vo.setSrssqz_ca(null);
		vo.setSdqq_ca(null);
		vo.setSdqz_ca(null);
	}

	/** 表格数据替换为rows，序号自1起 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void show(JMPageTable table, List rows) {
		// GSmxjsVO rows, and any other row treated as a JmfbmxVO, get ids 1 to n in list order.
		for (int i = 0; i < rows.size(); i++) {
			Object vo = rows.get(i);
			if (vo instanceof GSmxjsVO) {
				((GSmxjsVO) vo).setId(i + 1);
			} else {
				((JmfbmxVO) vo).setId(i + 1);
			}
		}
		table.setPageData(rows);
		table.updateTableByManipule();
	}

	/** 下载标准Excel模板(.xls或.xlsx) */
	public void xzmbProcess() {
		fileDialog.setFileFilter(new FileNameExtensionFilter("excel文件", "xls", "xlsx"));
		fileDialog.setAcceptAllFileFilterUsed(false);
		fileDialog.setDialogTitle("下载申报信息模板");
		fileDialog.setFileName("扣缴个人所得税报告表模板.xls");
		if (fileDialog.saveDialog(dialog)) {
			String file = fileDialog.getAbsolutePathName();
			// A path ending in .xlsx gets SBXXMB07; any other path, including the default .xls
			// name, gets SBXXMB03.
			boolean ok = FileUtil.copyFile(file.endsWith(".xlsx") ? ExcelReaderUtil.SBXXMB07 : ExcelReaderUtil.SBXXMB03, file);
			if (ok) {
				JCMessageBox.createInformationMessageBox(dialog, "提示", "申报表模板下载成功！").open();
			} else {
				JCMessageBox.createErrorMessageBox(dialog, "提示", "申报信息模板下载失败。").open();
			}
		}
	}
}
