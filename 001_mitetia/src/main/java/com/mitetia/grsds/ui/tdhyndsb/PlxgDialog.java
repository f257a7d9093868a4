/*
 * Sets one chosen field to the same value on every TdhyVO in the frame's detail table, calling the
 * setter named from PROPS through reflection. Choosing a column refills the value combo, with name
 * lists for the first two columns and an empty editable box for the rest. YES checks the entry by
 * column kind, writes it to all rows and refreshes the table.
 */
package com.mitetia.grsds.ui.tdhyndsb;

import com.mitetia.grsds.ui.widget.JMButton;
import com.mitetia.grsds.util.DateUtil;

import craky.componentc.JCComboBox;
import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 批量修改：把申报明细表所有行的某一列改为同一个值；改后的行须重新校验及计税
 */
public class PlxgDialog extends JCDialog implements ActionListener {

	private static final long serialVersionUID = 4581526000367722012L;

	/** 可批量修改的列与其TdhyVO属性：前4项为文字，其余为金额 */
	private static final String[] NAMES = { "证件类型", "所得项目", "所得期间起", "所得期间止", "全年收入额", "年免税所得", "基本养老保险费", "基本医疗保险费",
			"失业保险费", "住房公积金", "其他", "年减除费用", "准予扣除的捐赠额", "减免税额", "年预缴税额" };
	/**
	 * Index-aligned with NAMES; the index also sets the value kind: 0 and 1 are picked names, 2
	 * and 3 are dates kept as text, 4 and up are parsed to double.
	 */
	private static final String[] PROPS = { "Zzlxmc", "Sdxmmc", "Sdqjq", "Sdqjz", "Qnsre", "Qnmssdje", "Qnylbxje", "Qnyilbxje", "Qnsybxje",
			"Qnzfgjjje", "Qnsqkcxmqtje", "Qnjcfye", "Zykcdjze", "Jmse", "Qnyujse" };

	private TdhySbxxFrame frame;
	private JCComboBox<String> columnBox = new JCComboBox<String>(NAMES);
	private JCComboBox<String> valueBox = new JCComboBox<String>(new String[0]);

	public PlxgDialog(TdhySbxxFrame frame) {
		super(frame, "批量修改", ModalityType.DOCUMENT_MODAL);
		this.frame = frame;
		valueBox.setEditable(true);
		columnBox.addActionListener(this);
		columnBox.setActionCommand("COLUMN");
		// Runs after the listener and action command are set, so this selection fires a COLUMN
		// event that fills the list for 证件类型.
		columnBox.setSelectedIndex(0);
		JPanel infoPanel = new JPanel(new GridLayout(2, 2, 5, 5));
		infoPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		infoPanel.add(new JCLabel("修改的列："));
		infoPanel.add(columnBox);
		infoPanel.add(new JCLabel("修改为："));
		infoPanel.add(valueBox);
		JPanel btnPanel = new JPanel();
		String[][] buttons = { { "确定", "YES" }, { "取消", "CANCEL" } };
		for (String[] b : buttons) {
			JMButton button = new JMButton(b[0]);
			button.setActionCommand(b[1]);
			button.addActionListener(this);
			btnPanel.add(button);
		}
		getContentPane().add(infoPanel, BorderLayout.CENTER);
		getContentPane().add(btnPanel, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(360, 150);
		setLocationRelativeTo(frame);
		setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if ("COLUMN".equals(e.getActionCommand())) {
			// 证件类型、所得项目从可选的名称中选，其他列直接填写
			int column = columnBox.getSelectedIndex();
			valueBox.removeAllItems();
			if (column < 2) {
				// The TreeSet sorts the names and drops duplicates before they are offered.
				for (String name : new TreeSet<String>(column == 0 ? TdhySbxxFrame.getSfzjlxMCtoDM().keySet() : TdhySbxxFrame.getSdxmMCtoDM()
						.keySet())) {
					valueBox.addItem(name);
				}
			}
		} else if ("YES".equals(e.getActionCommand())) {
			int column = columnBox.getSelectedIndex();
			// The combo is editable, so the typed or picked item is read as text; no selection
			// counts as empty.
			String text = valueBox.getSelectedItem() == null ? "" : valueBox.getSelectedItem().toString().trim();
			Object value = text;
			try {
				if (column == 2 || column == 3) {
					DateUtil.toDate(text);
				} else if (column > 3) {
					// Empty amount text means 0, as in the add dialog.
					value = text.length() == 0 ? 0d : Double.parseDouble(text);
				}
			} catch (IllegalArgumentException ex) {
				JCMessageBox.createErrorMessageBox(this, "批量修改", NAMES[column] + (column > 3 ? "须为数字" : "须为yyyy-MM-dd格式的日期")).open();
				return;
			}
			@SuppressWarnings("unchecked")
			List<TdhyVO> data = (List<TdhyVO>) frame.getMxTable().getData();
			try {
				for (TdhyVO vo : data) {
					// value is a String for columns 0 to 3 and a boxed Double for the rest, which
					// reflection unboxes for the double setter; reflection failures are rethrown
					// unchecked.
					TdhyVO.class.getMethod("set" + PROPS[column], column > 3 ? double.class : String.class).invoke(vo, value);
				}
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
			frame.getMxTable().updateTableByManipule();
			dispose();
		} else {
			dispose();
		}
	}
}
