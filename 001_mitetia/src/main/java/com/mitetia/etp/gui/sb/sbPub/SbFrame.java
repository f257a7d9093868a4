/*
 * A window for filling in and submitting a financial report, or for viewing one already submitted.
 * init reads the form definition file named by dzbdFileInit and builds one tab and table per bb
 * element, each row with two amount columns. On submit, sb turns each table into an EAI message
 * whose field names come from the row's zd1/zd2 attributes and sends all of them together to
 * sbPub/CWBBSB. In view mode, loadSbsj fetches the saved messages and fills the tables back
 * through the same zd1/zd2 mapping.
 */
package com.mitetia.etp.gui.sb.sbPub;

import com.mitetia.etax.bizcall.pub.PubWebServiceImpl;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.sb.model.DzbdGl;
import com.mitetia.etax.bizimpl.sb.util.DzbdFileUtil;
import com.mitetia.etax.bizimpl.sfzh.model.SbztVO;
import com.mitetia.etax.common.Base64Util;
import com.mitetia.etax.common.UUIDUtil;
import com.mitetia.etax.common.VtdXmlOperateUtil;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.gui.EtpApp;
import com.mitetia.etp.gui.pzmanage.gddseaivo.Head;
import com.mitetia.etp.gui.pzmanage.gddseaivo.Root;
import com.mitetia.etp.gui.pzmanage.gddseaivo.VO;
import com.mitetia.etp.gui.widget.LoadingWorker;

import craky.componentc.JCButton;
import craky.componentc.JCFrame;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.componentc.JCTabbedPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 申报框架：按电子表单的表单定义逐张列出报表的行，填写金额后申报。各报表所填金额以EAI报文(字段名见表单定义)
 * 报送局端服务sbPub/CWBBSB，局端保存后答以凭证序号
 */
public class SbFrame extends JCFrame implements ActionListener {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(SbFrame.class);

	private EtpApp etpApp;

	private SbztVO svo;

	/** 电子表单(DzbdFileUtil.dzbdFileInit所返回) */
	private String[] dzbd;

	/** 各报表的定义与其表格 */
	private List<Element> bbs = new ArrayList<Element>();

	private List<JTable> tables = new ArrayList<JTable>();

	/**
	 * Its enabled state also decides whether amount cells can be edited, so disabling it makes
	 * every table read-only.
	 */
	private JCButton sbButton = new JCButton("申报");

	/** 申报svo所指的报表(涉税事项、所属期) */
	public SbFrame(EtpApp etpApp, SbztVO svo) {
		this.etpApp = etpApp;
		this.svo = svo;
		init();
	}

	/** 查看所属期流水号sssqlsh(申报状态sbztdm)已申报的报表，不能再申报 */
	public SbFrame(EtpApp etpApp, String sssqlsh, String sbztdm, String sssxbm) {
		this.etpApp = etpApp;
		svo = new SbztVO();
		svo.setSssqlsh(sssqlsh);
		svo.setSbztdm(sbztdm);
		svo.setSssxbm(sssxbm);
		init();
		// Disabling after init makes the tables read-only through isCellEditable, and loadSbsj
		// then fills them. Since no item name is set here, init titles the window with the item
		// code.
		sbButton.setEnabled(false);
		loadSbsj();
	}

	private void init() {
		// Status code 02 marks a no-declaration filing and changes the title prefix; a missing
		// item name falls back to the item code.
		setTitle(("02".equals(svo.getSbztdm()) ? "不申报 - " : "申报 - ") + (svo.getSssxmc() == null ? svo.getSssxbm() : svo.getSssxmc()));
		setIconImage(EtpUtil.getImage("etp_trayicon.png"));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		DzbdGl dzbdGl = new DzbdGl();
		dzbdGl.setGlbm(svo.getSssxbm());
		dzbd = new DzbdFileUtil().dzbdFileInit(dzbdGl);
		Element bd;
		try {
			bd = new SAXReader().read(new File(dzbd[4])).getRootElement();
		} catch (DocumentException e) {
			// A missing or malformed definition file aborts construction, so no window is built.
			throw new IllegalStateException("电子表单" + dzbd[8] + "的表单定义无法读取", e);
		}
		JCTabbedPane tabs = new JCTabbedPane();
		for (Object o : bd.elements("bb")) {
			Element bb = (Element) o;
			// Columns are item, line number and two amounts headed by the lm1 and lm2 attributes;
			// model columns 2 and 3 carry the row's zd1 and zd2 fields.
			DefaultTableModel model = new DefaultTableModel(new Object[] { "项目", "行次", bb.attributeValue("lm1"), bb.attributeValue("lm2") }, 0) {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int row, int column) {
					// Only the two amount columns can be edited, and only while the submit button
					// is enabled.
					return column >= 2 && sbButton.isEnabled();
				}

				@Override
				public Class<?> getColumnClass(int column) {
					// Declaring Double gives the amount columns JTable's numeric editor, so
					// entered values reach the model as Double and sb can format them.
					return column >= 2 ? Double.class : String.class;
				}
			};
			for (Object row : bb.elements("row")) {
				// Amount cells start as null, which sb treats as not filled in.
				model.addRow(new Object[] { ((Element) row).attributeValue("xm"), ((Element) row).attributeValue("hc"), null, null });
			}
			JTable table = new JTable(model);
			table.getColumnModel().getColumn(0).setPreferredWidth(240);
			bbs.add(bb);
			tables.add(table);
			tabs.addTab(bb.attributeValue("bbmc"), new JScrollPane(table));
		}
		// The period is shown only when svo has a period start string.
		JCLabel info = new JCLabel("纳税人识别号：" + CurrentUser.get_Nsrsbh() + "    纳税人名称：" + CurrentUser.get_Nsrmc()
				+ (svo.getSssqqStr() == null ? "" : "    所属期：" + svo.getSssqqStr() + " 至 " + svo.getSssqzStr()));
		info.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 8, 8));
		buttons.setOpaque(false);
		sbButton.setActionCommand("SB");
		sbButton.addActionListener(this);
		buttons.add(sbButton);
		JCButton close = new JCButton("关闭");
		close.setActionCommand("GB");
		close.addActionListener(this);
		buttons.add(close);
		getContentPane().add(info, BorderLayout.NORTH);
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(760, 600);
		setLocationRelativeTo(etpApp.getMainFrame());
	}

	public void actionPerformed(ActionEvent e) {
		if ("GB".equals(e.getActionCommand())) {
			dispose();
			return;
		}
		// A pending edit is committed first so that the value being typed is in the model when sb
		// reads it; otherwise the last typed cell would be lost.
		for (JTable table : tables) {
			if (table.isEditing()) {
				table.getCellEditor().stopCellEditing();
			}
		}
		// sb is referenced here only by the name string, so renaming the method means changing
		// this string too.
		LoadingWorker loading = new LoadingWorker(this, this, "sb");
		loading.setProcessInfo("正在申报，请稍候...");
		loading.execute();
	}

	/** 以各报表所填的金额申报，成功后关闭并告知凭证序号 */
	public JCMessageBox sb() throws Exception {
		DecimalFormat df = new DecimalFormat("0.00");
		// Fields shared by all reports, in insertion order; the loop then adds a bbmcN and an
		// xmlcontentN entry for each report.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("djxh", svo.getDjxh());
		map.put("nsrsbh", CurrentUser.get_Nsrsbh());
		map.put("sssxbm", svo.getSssxbm());
		map.put("sssxmc", svo.getSssxmc());
		map.put("sssqq", svo.getSssqqStr());
		map.put("sssqz", svo.getSssqzStr());
		map.put("swjgdm", svo.getSwjgdm());
		map.put("sbztdm", svo.getSbztdm());
		map.put("bdbm", dzbd[8]);
		map.put("bbh", dzbd[9]);
		for (int i = 0; i < bbs.size(); i++) {
			List<?> rows = bbs.get(i).elements("row");
			VO vo = new VO();
			for (int r = 0; r < rows.size(); r++) {
				// c = 1 and 2 pair the row's zd1/zd2 attribute with model columns 2 and 3. For
				// example, 1234.5 typed in column 2 of a row with zd1="a1" becomes cell
				// a1="1234.50". Empty cells are left out of the message entirely.
				for (int c = 1; c <= 2; c++) {
					Object je = tables.get(i).getModel().getValueAt(r, c + 1);
					if (je != null) {
						vo.putCell(((Element) rows.get(r)).attributeValue("zd" + c), df.format(je));
					}
				}
			}
			Head head = new Head();
			head.setJyxh(UUIDUtil.getUUID());
			head.setFqf(CurrentUser.get_Nsrsbh());
			head.setJymc("CWBBSB");
			String bbxl = bbs.get(i).attributeValue("bbxl");
			map.put("bbmc" + bbxl, bbs.get(i).attributeValue("bbmc"));
			// Each report becomes its own single-row Root with a fresh transaction id,
			// Base64-encoded and keyed by the report's bbxl attribute; two reports with the same
			// bbxl overwrite each other's entries.
			map.put("xmlcontent" + bbxl, Base64Util.encode(new Root(head, vo).toString()));
		}
		PubWebServiceImpl impl = new PubWebServiceImpl("sbPub", "CWBBSB");
		impl.setRequestXml(impl.getDefaultRequestXML(map));
		if (!impl.processRequest()) {
			return JCMessageBox.createErrorMessageBox(this, "提示", "申报失败：" + CurrentUser.getErrorMsg());
		}
		// The voucher number is read from the response by XPath. The frame is disposed before the
		// success box is built, so that box is parented on the main frame.
		String pzxh = (String) VtdXmlOperateUtil.selectByXpath(impl.getResult(), "/tirippackage/returntype/body/pzxh");
		dispose();
		return JCMessageBox.createInformationMessageBox(etpApp.getMainFrame(), "提示", "申报成功！凭证序号：" + pzxh);
	}

	/** 取局端保存的已申报数据填入各报表 */
	private void loadSbsj() {
		try {
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("type", "1");
			map.put("nsrbm", CurrentUser.getNsrbm());
			for (int i = 0; i < bbs.size(); i++) {
				// Each query names the filing by zbid = sssqlsh and the report by dzbd[6] followed
				// by bbxl; for example, prefix P and bbxl 2 give P2.
				map.put("xmlcontent" + (i + 1), Base64Util.encode("<rootVo><properties><cell name=\"zbid\" value=\"" + svo.getSssqlsh()
						+ "\"/><cell name=\"bbxl\" value=\"" + dzbd[6] + bbs.get(i).attributeValue("bbxl") + "\"/></properties></rootVo>"));
			}
			PubWebServiceImpl impl = new PubWebServiceImpl("ssbBcpz", "SBZS");
			impl.setRequestXml(impl.getDefaultRequestXML(map));
			if (!impl.processRequest()) {
				throw new IllegalStateException("取已申报数据失败：" + CurrentUser.getErrorMsg());
			}
			for (int i = 0; i < bbs.size(); i++) {
				// Each response is Base64-encoded EAI XML, and only the first row of its first
				// group is used.
				Map<String, String> cells = Root.parse(Base64Util.decode((String) VtdXmlOperateUtil.selectByXpath(impl.getResult(),
						"/tirippackage/returntype/xmlcontent" + (i + 1)))).getFirstArrayList().getFirstVo().getMap();
				List<?> rows = bbs.get(i).elements("row");
				for (int r = 0; r < rows.size(); r++) {
					for (int c = 1; c <= 2; c++) {
						String je = cells.get(((Element) rows.get(r)).attributeValue("zd" + c));
						// A missing field clears the cell. A present field must parse as a number,
						// or Double.valueOf throws and the whole load fails.
						tables.get(i).getModel().setValueAt(je == null ? null : Double.valueOf(je), r, c + 1);
					}
				}
			}
		} catch (Exception e) {
			logger.error("取已申报数据失败", e);
			// Every failure is logged and rethrown, so the view constructor fails and no window is
			// returned.
			throw new IllegalStateException("取已申报数据失败", e);
		}
	}
}
