/*
 * Builds a form for one specific-industry declaration row: identity fields, eleven amount inputs
 * and seven read-only computed outputs, laid out as three label-field pairs per grid row. CAL and
 * YES both rebuild a fresh TdhyVO from the form through calculate, which runs
 * TdhySbxxFrame.validate and js on a one-element list and shows the results; only YES writes into
 * the list behind the frame's detail table and refreshes it. The passed vo is only read, to
 * prefill the form and, when editing, for its sequence number and list position.
 */
package com.mitetia.grsds.ui.tdhyndsb;

import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.ui.sbxx.GrsdsUtil;
import com.mitetia.grsds.ui.widget.JMButton;
import com.mitetia.grsds.ui.widget.JMapComboBox;
import com.mitetia.grsds.util.DateUtil;

import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.componentc.JCTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang.StringUtils;

/**
 * 添加(type 0)或修改(type 1)一行特定行业申报明细。计税(CAL)按所填内容校验并计算本行税款；确定(YES)校验计税通过后，
 * 添加的行放在表首并重排序号，修改的行替换原行(取消时原行不变)
 */
public class AddSbxxDialog extends JCDialog implements ActionListener {

	private static final long serialVersionUID = 2760374152340941593L;

	/** 金额录入项的名称与TdhyVO属性 */
	private static final String[] JE_NAMES = { "全年收入额", "年免税所得", "基本养老保险费", "基本医疗保险费", "失业保险费", "住房公积金", "其他", "年减除费用",
			"准予扣除的捐赠额", "减免税额", "年预缴税额" };
	/**
	 * Kept index-aligned with JE_NAMES and jeTfs; each entry must name a getX and a setX(double)
	 * pair on TdhyVO, otherwise calculate or get fails at run time.
	 */
	private static final String[] JE_PROPS = { "Qnsre", "Qnmssdje", "Qnylbxje", "Qnyilbxje", "Qnsybxje", "Qnzfgjjje", "Qnsqkcxmqtje", "Qnjcfye",
			"Zykcdjze", "Jmse", "Qnyujse" };

	/** 计算项的名称与TdhyVO属性(只读) */
	private static final String[] JS_NAMES = { "合计", "月平均应纳税所得额", "税率%", "速算扣除数", "月平均应纳税额", "应纳税额", "应补（退）税额" };
	/**
	 * Same index alignment with JS_NAMES and jsTfs.
	 */
	private static final String[] JS_PROPS = { "Qnsqkcxmjehj", "Ypjynssde", "Sl", "Sskcs", "Ypjynse", "Qnyingkjse", "Ybtse" };

	private TdhySbxxFrame frame;
	private int type;
	private TdhyVO vo;
	private JCTextField xmTf, zzhmTf, sdqjqTf, sdqjzTf;
	private JMapComboBox zzlxBox, sdxmBox;
	private JCTextField[] jeTfs = new JCTextField[JE_NAMES.length];
	private JCTextField[] jsTfs = new JCTextField[JS_NAMES.length];
	private JCLabel jsjgLabel = new JCLabel();

	public AddSbxxDialog(TdhySbxxFrame frame, int type, TdhyVO vo) {
		super(frame, type == 0 ? "添加申报数据" : "修改申报数据", ModalityType.DOCUMENT_MODAL);
		this.frame = frame;
		this.type = type;
		this.vo = vo;
		JPanel infoPanel = new JPanel(new GridLayout(0, 6, 5, 5));
		infoPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		xmTf = addField(infoPanel, "姓名", new JCTextField());
		if (GrsdsUtil.GnsfzjlxVector == null) {
			GrsdsUtil.loadSfzjlx();
		}
		// Copies the domestic list before appending the foreign one, so the shared GrsdsUtil
		// vector itself is not extended.
		Vector<Map<String, String>> sfzjlx = new Vector<Map<String, String>>(GrsdsUtil.GnsfzjlxVector);
		sfzjlx.addAll(GrsdsUtil.GwsfzjlxVector);
		zzlxBox = addField(infoPanel, "证件类型", new JMapComboBox(sfzjlx));
		zzlxBox.setSelectedValue("201");
		zzhmTf = addField(infoPanel, "证件号码", new JCTextField());
		// 所得项目为名称到"征收品目|所得项目"的对照中的两项工资薪金，按代码排列
		TreeMap<String, String> sdxmDMtoMC = new TreeMap<String, String>();
		// Inverts the name-to-code map into a TreeMap keyed by code; if two names shared a code,
		// the one iterated later would replace the earlier.
		for (Map.Entry<String, String> en : TdhySbxxFrame.getSdxmMCtoDM().entrySet()) {
			sdxmDMtoMC.put(en.getValue(), en.getKey());
		}
		sdxmBox = addField(infoPanel, "所得项目", new JMapComboBox(GrsdsUtil.toVector(sdxmDMtoMC)));
		sdqjqTf = addField(infoPanel, "所得期间起", new JCTextField());
		sdqjqTf.setText(DateUtil.format(GrsdsSbTemplateVariable.getSdqq()));
		sdqjzTf = addField(infoPanel, "所得期间止", new JCTextField());
		sdqjzTf.setText(DateUtil.format(GrsdsSbTemplateVariable.getSdqz()));
		for (int i = 0; i < JE_NAMES.length; i++) {
			jeTfs[i] = addField(infoPanel, JE_NAMES[i], new JCTextField());
		}
		for (int i = 0; i < JS_NAMES.length; i++) {
			jsTfs[i] = addField(infoPanel, JS_NAMES[i], new JCTextField());
			jsTfs[i].setEditable(false);
		}
		jsjgLabel.setForeground(Color.RED);
		JPanel south = new JPanel(new BorderLayout());
		south.add(jsjgLabel, BorderLayout.NORTH);
		JPanel btnPanel = new JPanel();
		String[][] buttons = { { "计税", "CAL" }, { "确定", "YES" }, { "取消", "CANCEL" } };
		for (String[] b : buttons) {
			JMButton button = new JMButton(b[0]);
			button.setActionCommand(b[1]);
			button.addActionListener(this);
			btnPanel.add(button);
		}
		south.add(btnPanel, BorderLayout.CENTER);
		getContentPane().add(infoPanel, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		// Editing prefills the form from vo, including its last computed values; adding starts
		// with blanks apart from the defaults set above.
		if (vo != null) {
			showVo(vo);
		}
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		pack();
		setLocationRelativeTo(frame);
		setVisible(true);
	}

	private <T extends java.awt.Component> T addField(JPanel panel, String name, T field) {
		JCLabel label = new JCLabel(name + "：");
		label.setHorizontalAlignment(JCLabel.RIGHT);
		panel.add(label);
		panel.add(field);
		return field;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if ("CANCEL".equals(e.getActionCommand())) {
			dispose();
			return;
		}
		// Every command other than CANCEL recomputes first, so YES works on what the form holds
		// now rather than on an earlier CAL result.
		TdhyVO row;
		try {
			row = calculate();
		} catch (Exception ex) {
			JCMessageBox.createErrorMessageBox(this, "提示", ex.getMessage()).open();
			return;
		}
		if ("YES".equals(e.getActionCommand())) {
			// validate and js report their outcome in jsjg; anything other than the exact success
			// text blocks saving and is shown to the user.
			if (!"计税成功".equals(row.getJsjg())) {
				JCMessageBox.createErrorMessageBox(this, "提示", row.getJsjg()).open();
				return;
			}
			@SuppressWarnings("unchecked")
			List<TdhyVO> data = (List<TdhyVO>) frame.getMxTable().getData();
			if (type == 0) {
				// New rows go first and every row is renumbered from 1: with rows numbered 1 to 3,
				// the new row becomes 1 and the others 2 to 4.
				data.add(0, row);
				for (int i = 0; i < data.size(); i++) {
					data.get(i).setXh(i + 1);
				}
			} else {
				// The replacement keeps the original sequence number and takes the original's slot
				// in the list, found with indexOf.
				row.setXh(vo.getXh());
				data.set(data.indexOf(vo), row);
			}
			frame.getMxTable().updateTableByManipule();
			dispose();
		}
	}

	/**
	 * 以所填内容新建一行，按申报明细的规则校验并计税，显示计算结果；金额不是数字时抛出异常
	 */
	public TdhyVO calculate() throws Exception {
		TdhyVO row = new TdhyVO();
		row.setXm(xmTf.getText().trim());
		row.setZzlxmc((String) zzlxBox.getSelectedItem());
		row.setZzhm(zzhmTf.getText().trim());
		row.setSdxmmc((String) sdxmBox.getSelectedItem());
		row.setSdqjq(sdqjqTf.getText().trim());
		row.setSdqjz(sdqjzTf.getText().trim());
		for (int i = 0; i < JE_PROPS.length; i++) {
			String text = jeTfs[i].getText().trim();
			try {
				// Empty input counts as 0; parseDouble runs before invoke, so its
				// NumberFormatException is the one turned into a field-specific message.
				TdhyVO.class.getMethod("set" + JE_PROPS[i], double.class).invoke(row, text.length() == 0 ? 0 : Double.parseDouble(text));
			} catch (NumberFormatException ex) {
				throw new Exception(JE_NAMES[i] + "须为数字");
			}
		}
		try {
			DateUtil.toDate(row.getSdqjq());
			DateUtil.toDate(row.getSdqjz());
		} catch (IllegalArgumentException ex) {
			throw new Exception("所得期间须为yyyy-MM-dd格式的日期");
		}
		List<TdhyVO> one = new ArrayList<TdhyVO>();
		one.add(row);
		// A one-element list lets the row go through the list-based validate and then js.
		TdhySbxxFrame.validate(one);
		TdhySbxxFrame.js(one);
		showJs(row);
		return row;
	}

	private void showVo(TdhyVO vo) {
		xmTf.setText(vo.getXm());
		zzlxBox.setSelectedItem(vo.getZzlxmc());
		zzhmTf.setText(vo.getZzhm());
		sdxmBox.setSelectedItem(vo.getSdxmmc());
		sdqjqTf.setText(vo.getSdqjq());
		sdqjzTf.setText(vo.getSdqjz());
		for (int i = 0; i < JE_PROPS.length; i++) {
			// stripTrailingZeros drops a trailing fraction: 5000.0 becomes 5000 and 12.50 becomes
			// 12.5.
			jeTfs[i].setText(get(vo, JE_PROPS[i]).stripTrailingZeros().toPlainString());
		}
		showJs(vo);
	}

	private void showJs(TdhyVO vo) {
		for (int i = 0; i < JS_PROPS.length; i++) {
			BigDecimal value = get(vo, JS_PROPS[i]);
			// Sl is shifted two places to show under the 税率% label, so 0.03 gives 3; the other
			// values are rounded half-up to two decimals, so 1234.565 gives 1234.57.
			jsTfs[i].setText("Sl".equals(JS_PROPS[i]) ? value.movePointRight(2).stripTrailingZeros().toPlainString() : value.setScale(2,
					BigDecimal.ROUND_HALF_UP).toPlainString());
		}
		jsjgLabel.setText(StringUtils.trimToEmpty(vo.getJsjg()));
	}

	private static BigDecimal get(TdhyVO vo, String prop) {
		try {
			// Goes through toString, so any boxed numeric getter result works; a missing getter or
			// a null result becomes an IllegalStateException.
			return new BigDecimal(TdhyVO.class.getMethod("get" + prop).invoke(vo).toString());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
