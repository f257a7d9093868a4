/*
 * Cell editor that turns down every edit request, so JTable never starts editing and a click only
 * selects the row; the label shows the value's text (empty for null), and the editor value is
 * always null.
 */
package com.mitetia.grsds.ui.widget;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * 只读列的编辑器：单元格不进入编辑，点击只选中行
 */
public class MyTableCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1L;

	@Override
	public boolean isCellEditable(EventObject e) {
		return false;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		return new JLabel(value == null ? "" : value.toString());
	}

	public Object getCellEditorValue() {
		return null;
	}
}
