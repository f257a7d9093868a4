/*
 * Draws and edits the cells of one JTable column of JmfbmxVO rows, with one instance serving as
 * both renderer and editor. Cells are tinted by selection and the row's getJsbj flag, and long
 * getJsjg text is wrapped as HTML. Editing offers a combo box in column 2 and a text field
 * elsewhere. getTableCellEditorComponent stores the table, row and column for getCellEditorValue
 * to use afterwards.
 */
package com.mitetia.grsds.ui.sbxx;

import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.ui.widget.JMapComboBox;
import com.mitetia.grsds.ui.widget.MyTableModel;

import craky.componentc.JCTextField;
import craky.util.UIUtil;

import java.awt.Color;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.commons.lang.StringUtils;

public class SybxTableRenderer extends AbstractCellEditor
		implements
			TableCellRenderer,
			TableCellEditor {

	private static final long serialVersionUID = 6395111345183337135L;

	/**
	 * The label is shared by every cell, so its text, background and vertical alignment are all
	 * set on each call.
	 */
	private JLabel rendererComponent;

	private JTable table = null;

	private JCTextField editorTextField;

	private JMapComboBox sfzjlxBox;

	private int row;

	private int column;

	private JmfbmxVO vo;

	public SybxTableRenderer(TableColumn tc) {

		rendererComponent = new JLabel();
		rendererComponent.setOpaque(true);
		rendererComponent.setHorizontalAlignment(JLabel.CENTER);
		rendererComponent.setVerticalAlignment(JLabel.CENTER);
		rendererComponent.setFont(UIUtil.getDefaultFont());
		rendererComponent.setBorder(new MatteBorder(0, 0, 1, 0, new Color(243,
				243, 243)));

		editorTextField = new JCTextField();
		editorTextField.setHorizontalAlignment(JCTextField.CENTER);
		editorTextField.setFont(UIUtil.getDefaultFont());

		sfzjlxBox = new JMapComboBox(GrsdsUtil.sfzjlxVector);

		// 将此对象设置为表列所使用的CellEditor和CellRenderer。
		tc.setCellEditor(this);
		tc.setCellRenderer(this);

	}

	public java.awt.Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		JmfbmxVO vo = (JmfbmxVO) ((MyTableModel) table.getModel())
				.getRowDataOnViewAt(row);
		// Selected rows are light blue. Otherwise, a non-blank getJsbj other than "0" turns the
		// cell yellow.
		if (isSelected) {
			rendererComponent.setBackground(new Color(192, 226, 247));
		} else {
			if (StringUtils.isNotBlank(vo.getJsbj())
					&& !vo.getJsbj().equals("0"))
				// 计算标记非空且不为0时标黄
				rendererComponent.setBackground(Color.yellow);
			else
				rendererComponent.setBackground(Color.WHITE);
		}

		// 较长的计算结果用HTML换行显示
		if (StringUtils.isNotBlank(vo.getJsjg())
				&& vo.getJsjg().length() > 29
				&& vo.getJsjg().equals(value)) {
			// Wrapping happens only when this cell shows the getJsjg text itself and that text is
			// longer than 29 characters. A 30-character result is wrapped in HTML so the label can
			// break it over lines, and it is aligned to the top. A 29-character result stays on a
			// single centred line.
			rendererComponent.setText("<HTML>"
					+ (StringUtils.trimToEmpty(vo.getJsjg()) + "</HTML>"));
			rendererComponent.setVerticalAlignment(JLabel.TOP);
		} else {
			rendererComponent.setText((value == null) ? "" : value.toString());
			// Resets the alignment to centre because the shared label may still be top-aligned
			// from a previously wrapped cell.
			rendererComponent.setVerticalAlignment(JLabel.CENTER);
		}

		return rendererComponent;
	}

	public Object getCellEditorValue() {

		JmfbmxVO vo = null;
		// Relies on the row and column saved by getTableCellEditorComponent; only column 2 maps to
		// the combo box.
		switch (column) {
		case 2:
			vo = (JmfbmxVO) ((MyTableModel) table.getModel())
					.getRowDataOnViewAt(row);
			// Stores both the key and the display name in the row object, and returns the name for
			// the cell.
			vo.setZjlxDm(sfzjlxBox.getSelectedKey());
			vo.setZjlx(sfzjlxBox.getSelectedValue());
			return vo.getZjlx();

		default:

			// Other columns write the typed text directly into the table and also return it.
			table.setValueAt(editorTextField.getText(), row, column);
			return editorTextField.getText();
		}

	}

	public java.awt.Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected, int row, int column) {

		// Keeps only the first table it is handed.
		if (this.table == null) {

			this.table = table;

		}

		this.row = row;
		this.column = column;

		JmfbmxVO vo = (JmfbmxVO) ((MyTableModel) this.table.getModel())
				.getRowDataOnViewAt(row);
		this.vo = vo;
		switch (column) {
		case 2:
			// An empty stored code clears the selection, so the box does not show the previous
			// row's choice.
			if (StringUtils.isNotEmpty(vo.getZjlxDm())) {
				sfzjlxBox.setSelectedValue(vo.getZjlxDm());
			} else {
				sfzjlxBox.setSelectedValue(null);
			}

			return sfzjlxBox;

		default:

			editorTextField.setText((value == null) ? "" : value.toString());
			return editorTextField;

		}
	}

}
