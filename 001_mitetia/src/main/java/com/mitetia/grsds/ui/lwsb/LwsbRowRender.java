/*
 * One instance serves one column: the constructor installs itself and a MyTableCellEditor on the
 * given TableColumn, and each render call restyles and refills that same label.
 */
package com.mitetia.grsds.ui.lwsb;

import com.mitetia.grsds.ui.widget.MyTableCellEditor;
import com.mitetia.grsds.util.NumberUtil;

import craky.componentc.JCLabel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 申报、缴款界面表格的只读列：居中显示，金额保留两位小数
 */
public class LwsbRowRender extends JCLabel implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public LwsbRowRender(TableColumn tc) {
		setBackgroundAlpha(1f);
		setHorizontalAlignment(CENTER);
		setBorder(new MatteBorder(0, 0, 1, 0, new Color(243, 243, 243)));
		tc.setCellRenderer(this);
		tc.setCellEditor(new MyTableCellEditor());
	}

	/**
	 * Selected rows get a light-blue background and the others white; Double values go through
	 * NumberUtil.doubleToStr, null becomes empty text, and anything else uses toString.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setBackground(isSelected ? new Color(192, 226, 247) : Color.WHITE);
		setText(value instanceof Double ? NumberUtil.doubleToStr((Double) value) : value == null ? "" : value.toString());
		return this;
	}
}
