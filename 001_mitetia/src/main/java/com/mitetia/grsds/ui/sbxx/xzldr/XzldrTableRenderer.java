/*
 * A DefaultCellEditor backed by a combo box of the given column-header entries, which installs
 * itself on column 1 of the given MyTable when constructed.
 */
package com.mitetia.grsds.ui.sbxx.xzldr;

import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * 对照表第1列的编辑器：从文件列头(各为一项的列号→列头)中选择；单元格显示所选列头
 */
public class XzldrTableRenderer extends DefaultCellEditor {

	private static final long serialVersionUID = 6181606342717383232L;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public XzldrTableRenderer(MyTable table, Vector<Map<Integer, String>> columnNames) {
		super(new JComboBox(columnNames));
		table.getColumnModel().getColumn(1).setCellEditor(this);
	}
}
