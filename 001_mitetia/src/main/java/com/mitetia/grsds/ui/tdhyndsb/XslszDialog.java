/*
 * Dialog with one check box per detail-table column of a TdhySbxxFrame, used to show or hide those
 * columns. The choices live in the static displayColumns array. That array seeds the boxes, and
 * confirming overwrites it, so the choice lasts for the rest of the run. Hiding squeezes a
 * column's width to zero rather than removing it. The constructor opens the dialog itself, modal
 * to its document.
 */
package com.mitetia.grsds.ui.tdhyndsb;

import com.mitetia.grsds.ui.widget.JMButton;

import craky.componentc.JCDialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

/**
 * 显示列设置：勾选申报明细表要显示的列，确定后立即生效，本次运行中以后打开的申报明细表也按此显示
 */
public class XslszDialog extends JCDialog implements ActionListener {

	private static final long serialVersionUID = -3179623716356412563L;

	/** 申报明细表各列(序号至计税结果，共26列)是否显示 */
	public static boolean[] displayColumns = new boolean[26];
	static {
		Arrays.fill(displayColumns, true);
	}

	private TdhySbxxFrame frame;

	private JCheckBox[] boxes;

	public XslszDialog(TdhySbxxFrame frame) {
		super(frame, "显示列设置", ModalityType.DOCUMENT_MODAL);
		this.frame = frame;
		String[] names = frame.getColumnNames();
		JPanel checkPane = new JPanel(new GridLayout(0, 4, 10, 5));
		checkPane.setBorder(new EmptyBorder(10, 10, 10, 10));
		boxes = new JCheckBox[names.length];
		for (int i = 0; i < names.length; i++) {
			// Headers may contain HTML tags, &nbsp; and asterisks, which are stripped for the box
			// label. For example, "<html>*姓名</html>" gives "姓名".
			boxes[i] = new JCheckBox(names[i].replaceAll("<[^>]*>|&nbsp;|\\*", "").trim(), displayColumns[i]);
			checkPane.add(boxes[i]);
		}
		JPanel btnPane = new JPanel();
		String[][] buttons = { { "确定", "YES" }, { "取消", "CANCEL" } };
		for (String[] b : buttons) {
			JMButton button = new JMButton(b[0]);
			button.setActionCommand(b[1]);
			button.addActionListener(this);
			btnPane.add(button);
		}
		getContentPane().add(checkPane, BorderLayout.CENTER);
		getContentPane().add(btnPane, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(frame);
		setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if ("YES".equals(e.getActionCommand())) {
			String[] names = frame.getColumnNames();
			int[] widths = frame.getColumnWidths();
			for (int i = 0; i < boxes.length; i++) {
				displayColumns[i] = boxes[i].isSelected();
				// Columns are found by header name, so header names must be unique.
				TableColumn column = frame.getMxTable().getTable().getColumn(names[i]);
				// 隐藏的列宽为0；恢复时序号列仍为固定宽度
				column.setMinWidth(0);
				// A shown column 0 gets min and max both equal to widths[0], so its width is
				// fixed. Other shown columns can grow from widths[i]. Hidden columns get min, max
				// and preferred width 0.
				column.setMaxWidth(!displayColumns[i] ? 0 : i == 0 ? widths[i] : Integer.MAX_VALUE);
				column.setMinWidth(displayColumns[i] && i == 0 ? widths[i] : 0);
				column.setPreferredWidth(displayColumns[i] ? widths[i] : 0);
			}
			dispose();
		} else {
			// Cancel closes the dialog without touching displayColumns or the table.
			dispose();
		}
	}
}
