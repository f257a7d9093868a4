/*
 * Draws and edits the cells of one JTable column whose rows are JmfbmxVO objects, with a single
 * instance acting as both renderer and editor for that column. Drawing tints each cell by
 * selection and by the row's getJsbj flag. Editing offers a combo box in columns 2, 4 and 5 and a
 * text field elsewhere. getTableCellEditorComponent stores the table, row and column, and
 * getCellEditorValue reads them back to write the chosen code and name into the row object, so the
 * two must run in that order.
 */
package com.mitetia.grsds.ui.sbxx;

import com.mitetia.grsds.db.model.TyDmb;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.ui.widget.JMapComboBox;
import com.mitetia.grsds.ui.widget.MyTableModel;

import craky.componentc.JCTextField;
import craky.util.UIUtil;

import java.awt.Color;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.commons.lang.StringUtils;

public class SsxdTableRenderer extends AbstractCellEditor
		implements
			TableCellRenderer,
			TableCellEditor {

	private static final long serialVersionUID = -2142790346486526879L;

	/**
	 * One label is reused for every rendered cell, so each call must reset its background and
	 * text.
	 */
	private JLabel rendererComponent;

	/**
	 * Captured on the first editor request and used by getCellEditorValue; it stays null until an
	 * edit has started.
	 */
	private JTable table = null;

	private JCTextField editorTextField;

	private JMapComboBox sfzjlxBox;

	private JMapComboBox sdlxBox;

	private JMapComboBox xdgjjdqBox;

	/**
	 * Holds the view row and column of the cell being edited, as set by
	 * getTableCellEditorComponent.
	 */
	private int row;

	private int column;

	public SsxdTableRenderer(TableColumn tc) {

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

		sfzjlxBox = new JMapComboBox(GrsdsUtil.GwsfzjlxVector);

		sdlxBox = new JMapComboBox(GrsdsUtil.XdnrVector);

		xdgjjdqBox = new JMapComboBox(GrsdsUtil.SsxdVector);

		// 将此对象设置为表列所使用的CellEditor和CellRenderer。
		tc.setCellEditor(this);
		tc.setCellRenderer(this);
	}

	public java.awt.Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		// The value argument alone cannot decide the tint, so the whole row object is fetched for
		// its getJsbj flag.
		JmfbmxVO vo = (JmfbmxVO) ((MyTableModel) table.getModel())
				.getRowDataOnViewAt(row);
		// Selection wins over the flag: a selected row is light blue even when getJsbj is "1". An
		// unselected row is yellow for any non-blank getJsbj other than "0" and white otherwise.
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

		rendererComponent.setText((value == null) ? "" : value.toString());
		return rendererComponent;
	}

	public Object getCellEditorValue() {

		JmfbmxVO vo = null;
		// Uses the row and column saved by the last getTableCellEditorComponent call.
		switch (column) {
		case 2:
			vo = (JmfbmxVO) ((MyTableModel) table.getModel())
					.getRowDataOnViewAt(row);
			// Stores both the code key and its display name, and returns the name so JTable shows
			// it in the cell.
			vo.setZjlxDm(sfzjlxBox.getSelectedKey());
			vo.setZjlx(sfzjlxBox.getSelectedValue());
			return vo.getZjlx();

		case 4:
			vo = (JmfbmxVO) ((MyTableModel) table.getModel())
					.getRowDataOnViewAt(row);
			vo.setSdlxDm(sdlxBox.getSelectedKey());
			vo.setSdlx(sdlxBox.getSelectedValue());
			List<TyDmb> xdnrList = GrsdsUtil.xdnrList;
			// For each entry whose getDm equals the selected key, copies its sxdm/sxmc and
			// xzdm/xzmc into the row and pushes the names into view columns 7 and 8 so they
			// refresh at once. If no entry matches, those fields and columns keep their earlier
			// values.
			for (TyDmb tydm : xdnrList) {
				if (sdlxBox.getSelectedKey().equals(tydm.getDm())) {
					vo.setJmsxDm(tydm.getSxdm());
					vo.setJmsx(tydm.getSxmc());
					table.setValueAt(tydm.getSxmc(), row,
							7);
					vo.setJmxzDm(tydm.getXzdm());
					vo.setJmxzmc(tydm.getXzmc());
					vo.setSdlx(sdlxBox.getSelectedValue());
					table.setValueAt(tydm.getXzmc(), row,
							8);
				}
			}
			return vo.getSdlx();

		case 5:

			vo = (JmfbmxVO) ((MyTableModel) table.getModel())
					.getRowDataOnViewAt(row);
			vo.setXdgjjdqDm(xdgjjdqBox.getSelectedKey());
			vo.setXdgjjdq(xdgjjdqBox.getSelectedValue());
			return vo.getXdgjjdq();
		default:
			// Columns without a combo box write the typed text straight into the table as well as
			// returning it.
			table.setValueAt(editorTextField.getText(), row, column);
			return editorTextField.getText();
		}

	}
	public java.awt.Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected, int row, int column) {

		// Only the first table seen is kept, and later calls reuse it, which ties the instance to
		// one table.
		if (this.table == null) {
			this.table = table;
		}

		this.row = row;
		this.column = column;

		JmfbmxVO vo = null;

		switch (column) {
		case 2:
			vo = (JmfbmxVO) ((MyTableModel) this.table.getModel())
					.getRowDataOnViewAt(row);
			// Preselects the box from the row's stored code. An empty code clears the selection,
			// so the previous row's choice does not carry over.
			if (StringUtils.isNotEmpty(vo.getZjlxDm())) {
				sfzjlxBox.setSelectedValue(vo.getZjlxDm());
			} else {
				sfzjlxBox.setSelectedValue(null);
			}
			return sfzjlxBox;

		case 4:

			vo = (JmfbmxVO) ((MyTableModel) this.table.getModel())
					.getRowDataOnViewAt(row);
			if (StringUtils.isNotEmpty(vo.getSdlxDm())) {
				sdlxBox.setSelectedValue(vo.getSdlxDm());
			} else {
				sdlxBox.setSelectedValue(null);
			}
			return sdlxBox;
		case 5:
			vo = (JmfbmxVO) ((MyTableModel) this.table.getModel())
					.getRowDataOnViewAt(row);
			if (StringUtils.isNotEmpty(vo.getXdgjjdqDm())) {
				xdgjjdqBox.setSelectedValue(vo.getXdgjjdqDm());
			} else {
				xdgjjdqBox.setSelectedValue(null);
			}

			return xdgjjdqBox;
		default:
			// A null cell value shows as an empty field rather than the text "null".
			editorTextField.setText((value == null) ? "" : value.toString());
			return editorTextField;
		}
	}

}
