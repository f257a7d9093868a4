/*
 * Builds a form dialog for one GSmxjsVO row. Labelled fields are appended in call order to an
 * eight-column grid, text fields are kept in tfs by key, and combo and date fields are kept in
 * their own members. The constructor calls initFields, whose initGwFields hook a subclass can
 * fill, then initButtons, which wires every button to the listener from createMgr, and finally
 * updateData when a row is given, so that row overwrites the defaults. The gw flag switches
 * labels, editability and extra fields for foreign staff.
 */
package com.mitetia.grsds.ui.sbxx;

import com.mitetia.etp.gui.widget.JMDateField;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.db.model.GrsdsZsxmpmzmDm;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.ui.widget.JMButton;
import com.mitetia.grsds.ui.widget.JMapComboBox;
import com.mitetia.grsds.util.DateUtil;

import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.componentc.JCTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang.StringUtils;

/**
 * 国内人员申报数据的录入(type_2 0)与修改(1)：各项在AddGnSbxxMgr中校验、计税后写回表格。AddGwSbxxDialog在此之上增加外籍人员的各项
 */
public class AddGnSbxxDialog extends JCDialog implements ItemListener {

	private static final long serialVersionUID = 5436152260519315766L;

	private SbxxFrame frame;

	/**
	 * 0 opens the dialog for adding and any other value for editing; initButtons picks the button
	 * set from it.
	 */
	private int type_2;

	/**
	 * The row being edited, or null when adding; both the title and the final updateData call
	 * depend on it.
	 */
	private GSmxjsVO vo;

	/** 外籍人员(bgry 0)的录入 */
	protected boolean gw;

	/**
	 * Zero rows and eight columns: the grid grows downward, four label-field pairs per row, in the
	 * order addField is called.
	 */
	private JPanel fieldPanel = new JPanel(new GridLayout(0, 8, 5, 5));

	/**
	 * Text fields by key; the named getters and tf() read from this map, so an unknown key yields
	 * null.
	 */
	private Map<String, JCTextField> tfs = new HashMap<String, JCTextField>();

	protected JMapComboBox sfzjlxbox, sdxmbox, sdxmzmbox, skfdfsbox, sfmx;

	private JMDateField srssqqbox, srssqzbox;

	private JCLabel jsjg_label, jsjg_tf;

	/**
	 * Two-decimal format used for amounts in updateData, e.g. 1234.5 is shown as 1234.50.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	public AddGnSbxxDialog(SbxxFrame frame, int type_2, GSmxjsVO vo) {
		this(frame, type_2, vo, false);
	}

	protected AddGnSbxxDialog(SbxxFrame frame, int type_2, GSmxjsVO vo, boolean gw) {
		super(frame, vo == null ? "添加申报数据" : "修改申报数据", Dialog.ModalityType.DOCUMENT_MODAL);
		this.frame = frame;
		this.type_2 = type_2;
		this.vo = vo;
		this.gw = gw;
		((JPanel) getContentPane()).setBorder(new EmptyBorder(5, 5, 5, 5));
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout(0, 5));
		// Fields are built before initButtons, so the manager created there can find them, and
		// before updateData, which fills them.
		initFields();
		getContentPane().add(fieldPanel, BorderLayout.CENTER);
		initButtons();
		pack();
		setLocationRelativeTo(frame);
		if (vo != null) {
			updateData(vo);
		}
	}

	/**
	 * Each label goes right-aligned before its component, which is given a 130 by 27 preferred
	 * size.
	 */
	protected void addField(String label, JComponent c) {
		JCLabel l = new JCLabel(label);
		l.setHorizontalAlignment(JCLabel.RIGHT);
		fieldPanel.add(l);
		c.setPreferredSize(new Dimension(130, 27));
		fieldPanel.add(c);
	}

	/**
	 * With editable false the field is display-only, and its value comes from updateData or from
	 * code holding the getter.
	 */
	protected void addText(String label, String key, boolean editable) {
		JCTextField tf = new JCTextField();
		tf.setEditable(editable);
		tfs.put(key, tf);
		addField(label, tf);
	}

	private JMapComboBox box(String label, Vector<Map<String, String>> data) {
		JMapComboBox box = new JMapComboBox(data);
		addField(label, box);
		return box;
	}

	private void initFields() {
		// For foreign staff the name label changes and a separate English-name field follows.
		addText(gw ? "中文姓名" : "姓名", "xm", true);
		if (gw) {
			addText("英文姓名", "xm_e", true);
		}
		sfzjlxbox = box("证件类型", gw ? GrsdsUtil.GwsfzjlxVector : GrsdsUtil.GnsfzjlxVector);
		addText("证件号码", "sfzmhm", true);
		// Subclass fields land here in the grid, between the certificate number and the income
		// item.
		initGwFields();
		sdxmbox = box("所得项目", sdxmVector());
		// The listener is registered before the defaults are selected, so selecting a default item
		// below may already reload the sub-items.
		sdxmbox.addItemListener(this);
		sdxmzmbox = box("所得子目", new Vector<Map<String, String>>());
		addText("所得期间", "sdqj", false);
		skfdfsbox = box("税款负担方式", GrsdsUtil.toVector(GrsdsUtil.skfdfsList));
		srssqqbox = new JMDateField(null);
		addField("收入所属期起", srssqqbox);
		srssqzbox = new JMDateField(null);
		addField("收入所属期止", srssqzbox);
		addText("含税收入额", "hssre", false);
		// Foreign staff enter income split by payer side, and for them the total income field
		// below is read-only; for domestic staff it is editable.
		if (gw) {
			addText("含税收入额境内支付", "jnqyzfhssre", true);
			addText("含税收入额境外支付", "jwqyzfhssre", true);
			addText("收入额境内支付", "jnqyzfsre", true);
			addText("收入额境外支付", "jwqyzfsre", true);
		}
		addText(gw ? "收入总额" : "收入额", "sre", !gw);
		addText("免税所得", "mssd", true);
		addText("基本养老保险", "jbylbx", true);
		addText("基本医疗保险", "jbyiliaobx", true);
		addText("失业保险", "sybx", true);
		addText("住房公积金", "zfgjj", true);
		addText("财产原值", "ccyz", true);
		addText("允许扣除的税费", "yxkcsf", true);
		addText("其他", "qt", true);
		addText("其中：商业健康险", "sqsyjkx", true);
		addText("其中：年金", "sqnianjin", true);
		addText("合计", "hj", false);
		addText("减除费用", "fdjcfy", false);
		addText("准予扣除的捐赠额", "zykcjze", true);
		addText("雇主负担比例", "gzfdbl", true);
		addText("雇主负担税额", "gzfdse", true);
		// Foreign staff likewise get split already-declared amounts, and the plain
		// already-declared field below becomes read-only for them.
		if (gw) {
			addText("原国应纳税额", "ygynse", true);
			addText("境内支付已申报收入额", "ysbjnqyzf", true);
			addText("境外支付已申报收入额", "ysbjwqyzf", true);
		}
		addText("已申报收入额", "ysbsre", !gw);
		addText("应纳税所得额", "ynssde", false);
		addText("税率", "sl", false);
		addText("速算扣除数", "sskcs", false);
		addText("应纳税额", "ynse", false);
		addText("减免税额", "jmse", true);
		addText("应扣缴税额", "ykjse", false);
		addText("已扣缴税额", "yikjse", true);
		addText("应补(退)税额", "ybtse", false);
		addText("本年累计行权收入", "bnljxqsr", true);
		addText("本年累计已纳税额", "bnljynse", true);
		Vector<Map<String, String>> sfmxData = new Vector<Map<String, String>>();
		sfmxData.add(map("1", "是"));
		sfmxData.add(map("0", "否"));
		sfmx = box("是否明细申报", sfmxData);
		// 只有个税2(可汇总申报)可选不明细申报
		sfmx.setEnabled("2".equals(GrsdsCurrentUser.getAppType()));
		jsjg_label = new JCLabel("计税结果");
		jsjg_label.setHorizontalAlignment(JCLabel.RIGHT);
		fieldPanel.add(jsjg_label);
		jsjg_tf = new JCLabel();
		jsjg_tf.setForeground(Color.RED);
		fieldPanel.add(jsjg_tf);

		// 新增时的默认值：本次申报的期间、居民身份证(外籍为外国护照)、正常工资薪金、个人负担
		tfs.get("sdqj").setText(GrsdsSbTemplateVariable.getNsqj());
		srssqqbox.setText(DateUtil.format(GrsdsSbTemplateVariable.getSrssqq()));
		srssqzbox.setText(DateUtil.format(GrsdsSbTemplateVariable.getSrssqz()));
		sfzjlxbox.setSelectedValue(gw ? "208" : "201");
		sdxmbox.setSelectedValue(gw ? "101060100|0102" : "101060100|0101");
		// Called directly so the sub-items match the default item whether or not the selection
		// raised an event.
		loadSdxmzm();
		skfdfsbox.setSelectedValue("01");
		sfmx.setSelectedValue("1");
	}

	/** 外籍人员的国籍等各项(AddGwSbxxDialog) */
	protected void initGwFields() {
	}

	/** 在用的所得项目(键为征收品目|所得项目)：国内人员不含外籍人员正常工资薪金，外籍人员不含正常工资薪金 */
	private Vector<Map<String, String>> sdxmVector() {
		Vector<Map<String, String>> vector = new Vector<Map<String, String>>();
		List<String> keys = new java.util.ArrayList<String>();
		for (GrsdsZsxmpmzmDm dm : GrsdsUtil.sdxmpmzmList) {
			String key = dm.getZspmdm() + "|" + dm.getSdxmdm();
			// Each code pair is kept once even when several sub-item rows share it. Example: two
			// rows for 101060100|0101 with different sub-items give one entry for domestic staff
			// and none for foreign staff.
			if (!"N".equals(dm.getXybz()) && !keys.contains(key) && !(gw ? "0101" : "0102").equals(dm.getSdxmdm())) {
				keys.add(key);
				vector.add(map(key, dm.getSdxmmc()));
			}
		}
		return vector;
	}

	/**
	 * Builds the one-entry code-to-name map that each combo item consists of.
	 */
	protected static Map<String, String> map(String dm, String mc) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(dm, mc);
		return map;
	}

	/** 所得项目变化时，子目列出该项目的子目 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only the SELECTED event reloads; the matching DESELECTED event is ignored.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			loadSdxmzm();
		}
	}

	private void loadSdxmzm() {
		Vector<Map<String, String>> zms = new Vector<Map<String, String>>();
		if (sdxmbox.getSelectedKey() != null) {
			// The key has the form zspm|sdxm and only the part after the bar is compared, so
			// 101060100|0101 collects sub-items of every row with sdxm 0101, whatever its zspm.
			String sdxmdm = sdxmbox.getSelectedKey().split("\\|")[1];
			for (GrsdsZsxmpmzmDm dm : GrsdsUtil.sdxmpmzmList) {
				if (dm.getSdxmdm().equals(sdxmdm) && StringUtils.isNotBlank(dm.getSdxmzmdm())) {
					zms.add(map(dm.getSdxmzmdm(), dm.getSdxmzmmc()));
				}
			}
		}
		// The first sub-item is preselected; when nothing is selected or the item has no
		// sub-items, the index is -1.
		sdxmzmbox.updateData(zms);
		sdxmzmbox.setSelectedIndex(zms.isEmpty() ? -1 : 0);
	}

	private void initButtons() {
		ActionListener mgr = createMgr();
		JPanel btnrow = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
		// Add mode offers employee selection, while edit mode offers previous and next instead;
		// each command string is what the manager receives.
		String[][] buttons = type_2 == 0 ? new String[][] { { "选择员工", "ADD" }, { "计税", "CAL" }, { "确定", "YES" }, { "取消", "CANCEL" } }
				: new String[][] { { "计税", "CAL" }, { "上一条", "XG_LAST" }, { "下一条", "XG_NEXT" }, { "确定", "YES" }, { "取消", "CANCEL" } };
		for (String[] b : buttons) {
			JMButton button = new JMButton(b[0]);
			button.setActionCommand(b[1]);
			button.addActionListener(mgr);
			button.setPreferredSize(new Dimension(80, 30));
			btnrow.add(button);
		}
		getContentPane().add(btnrow, BorderLayout.SOUTH);
	}

	/**
	 * Hook that supplies the listener for all buttons; the foreign subclass returns its own
	 * manager.
	 */
	protected ActionListener createMgr() {
		return new AddGnSbxxMgr(this);
	}

	/** 以一行申报数据填写各项 */
	public void updateData(GSmxjsVO vo) {
		getXm_tf().setText(vo.getZwxm());
		sfzjlxbox.setSelectedValue(vo.getSfzmlbdm());
		getSfzmhm_tf().setText(vo.getSfzmhm());
		// sdxmbox is set before loadSdxmzm, so the row's sub-item can then be picked from the
		// reloaded list, or left unselected when blank.
		sdxmbox.setSelectedValue(vo.getZspmdm() + "|" + vo.getSdxmdm());
		loadSdxmzm();
		sdxmzmbox.setSelectedValue(StringUtils.isBlank(vo.getSdxmzmdm()) ? null : vo.getSdxmzmdm());
		skfdfsbox.setSelectedValue(vo.getFdfsdm());
		// An empty sfmxsb falls back to 1, and a blank sdqj keeps the period already shown.
		sfmx.setSelectedValue(StringUtils.defaultIfEmpty(vo.getSfmxsb(), "1"));
		if (StringUtils.isNotBlank(vo.getSdqj())) {
			getSdqj_tf().setText(vo.getSdqj());
		}
		srssqqbox.setText(vo.getSrssqq());
		srssqzbox.setText(vo.getSrssqz());
		// values and keys are index-aligned, 26 entries each; the value at index i is written into
		// the field keys[i] in two-decimal form.
		double[] values = { vo.getHssreje(), vo.getSrze(), vo.getMssre(), vo.getJbyanglaobxje(), vo.getJbyiliaobxje(), vo.getSybxje(), vo.getZfgjjje(),
				vo.getCcyzje(), vo.getYxkcfye(), vo.getQtje(), vo.getSqsyjkbxje(), vo.getSqnje(), vo.getHjje(), vo.getFdjcfye(), vo.getZykcjze(),
				vo.getGzfdse(), vo.getYsbsrje(), vo.getYingnssde(), vo.getSskcsje(), vo.getYingnseje(), vo.getPzjmje(), vo.getYingkjse(), vo.getYikjse(),
				vo.getBqybtseje(), vo.getBnljxqsr(), vo.getBnljynse() };
		String[] keys = { "hssre", "sre", "mssd", "jbylbx", "jbyiliaobx", "sybx", "zfgjj", "ccyz", "yxkcsf", "qt", "sqsyjkx", "sqnianjin", "hj", "fdjcfy",
				"zykcjze", "gzfdse", "ysbsre", "ynssde", "sskcs", "ynse", "jmse", "ykjse", "yikjse", "ybtse", "bnljxqsr", "bnljynse" };
		for (int i = 0; i < keys.length; i++) {
			tfs.get(keys[i]).setText(df.format(values[i]));
		}
		// The employer share ratio and the tax rate are written through String.valueOf, not
		// through the two-decimal format.
		getGzfdbl_tf().setText(String.valueOf(vo.getGzfdbl()));
		getSl_tf().setText(String.valueOf(vo.getSl()));
		jsjg_tf.setText(vo.getJsjg());
	}

	/**
	 * Lets the subclass reach the fields it added with addText.
	 */
	protected JCTextField tf(String key) {
		return tfs.get(key);
	}

	public SbxxFrame getFrame() {
		return frame;
	}

	public int getType_2() {
		return type_2;
	}

	public GSmxjsVO getVo() {
		return vo;
	}

	public void setVo(GSmxjsVO vo) {
		this.vo = vo;
	}

	public JCTextField getXm_tf() {
		return tfs.get("xm");
	}

	public JCTextField getSfzmhm_tf() {
		return tfs.get("sfzmhm");
	}

	public JCTextField getSdqj_tf() {
		return tfs.get("sdqj");
	}

	public JCTextField getHssre_tf() {
		return tfs.get("hssre");
	}

	public JCTextField getSre_tf() {
		return tfs.get("sre");
	}

	public JCTextField getMssd_tf() {
		return tfs.get("mssd");
	}

	public JCTextField getJbylbx_tf() {
		return tfs.get("jbylbx");
	}

	public JCTextField getJbyiliaobx_tf() {
		return tfs.get("jbyiliaobx");
	}

	public JCTextField getSybx_tf() {
		return tfs.get("sybx");
	}

	public JCTextField getZfgjj_tf() {
		return tfs.get("zfgjj");
	}

	public JCTextField getCcyz_tf() {
		return tfs.get("ccyz");
	}

	public JCTextField getYxkcsf_tf() {
		return tfs.get("yxkcsf");
	}

	public JCTextField getQt_tf() {
		return tfs.get("qt");
	}

	public JCTextField getHj_tf() {
		return tfs.get("hj");
	}

	public JCTextField getFdjcfy_tf() {
		return tfs.get("fdjcfy");
	}

	public JCTextField getZykcjze_tf() {
		return tfs.get("zykcjze");
	}

	public JCTextField getGzfdbl_tf() {
		return tfs.get("gzfdbl");
	}

	public JCTextField getGzfdse_tf() {
		return tfs.get("gzfdse");
	}

	public JCTextField getYnssde_tf() {
		return tfs.get("ynssde");
	}

	public JCTextField getSl_tf() {
		return tfs.get("sl");
	}

	public JCTextField getSskcs_tf() {
		return tfs.get("sskcs");
	}

	public JCTextField getYnse_tf() {
		return tfs.get("ynse");
	}

	public JCTextField getJmse_tf() {
		return tfs.get("jmse");
	}

	public JCTextField getYkjse_tf() {
		return tfs.get("ykjse");
	}

	public JCTextField getYikjse_tf() {
		return tfs.get("yikjse");
	}

	public JCTextField getYbtse_tf() {
		return tfs.get("ybtse");
	}

	public JCTextField getBnljxqsr_tf() {
		return tfs.get("bnljxqsr");
	}

	public JCTextField getBnljynse_tf() {
		return tfs.get("bnljynse");
	}

	public JCTextField getSqsyjkx_tf() {
		return tfs.get("sqsyjkx");
	}

	public JCTextField getSqnianjin_tf() {
		return tfs.get("sqnianjin");
	}

	public JCTextField getYsbsre_tf() {
		return tfs.get("ysbsre");
	}

	public JCLabel getJsjg_tf() {
		return jsjg_tf;
	}

	public JCLabel getJsjg_label() {
		return jsjg_label;
	}

	public JMapComboBox getSfzjlxbox() {
		return sfzjlxbox;
	}

	public JMapComboBox getSdxmbox() {
		return sdxmbox;
	}

	public JMapComboBox getSdxmzmbox() {
		return sdxmzmbox;
	}

	public JMapComboBox getSkfdfsbox() {
		return skfdfsbox;
	}

	public JMapComboBox getSfmx() {
		return sfmx;
	}

	public JMDateField getSrssqqbox() {
		return srssqqbox;
	}

	public JMDateField getSrssqzbox() {
		return srssqzbox;
	}
}
