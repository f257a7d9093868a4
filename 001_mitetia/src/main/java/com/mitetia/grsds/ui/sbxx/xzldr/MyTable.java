/*
 * A two-column mapping table over a DefaultTableModel built from the caller's rows and headers;
 * only column 1 accepts edits, and getEditorBox reads that column's combo box back.
 */
package com.mitetia.grsds.ui.sbxx.xzldr;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

/**
 * 非标准Excel导入的列对照表：第0列为申报表列头(只读)，第1列为对照的文件列头(由XzldrTableRenderer装的下拉框编辑)
 */
public class MyTable extends JTable {

	private static final long serialVersionUID = -1529043391226811127L;

	public MyTable(Object[][] rows, String[] headers) {
		super(new DefaultTableModel(rows, headers) {
			private static final long serialVersionUID = 4117958005213213093L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return column == 1;
			}
		});
	}

	/** 第1列的下拉编辑框，未装编辑器时为null */
	@SuppressWarnings("rawtypes")
	public JComboBox getEditorBox() {
		// Reads the editor from the column model, so it finds a box only after XzldrTableRenderer
		// or another DefaultCellEditor is installed on column 1.
		TableCellEditor editor = getColumnModel().getColumn(1).getCellEditor();
		return editor instanceof DefaultCellEditor ? (JComboBox) ((DefaultCellEditor) editor).getComponent() : null;
	}
}
