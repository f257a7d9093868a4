/*
 * Default table cell renderer with its text centred horizontally. It has a no-argument
 * constructor, so it fits JMNorTable's renderer classes.
 */
package com.mitetia.etp.gui.widget;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 表格单元格文字居中
 */
public class RowCenterRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public RowCenterRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}
}
