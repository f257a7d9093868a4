/*
 * One instance is both renderer and editor of the TableColumn passed to its constructor, and it
 * switches on the column index. Rendering colours the row from its JmfbmxVO's jsbj. Editing stores
 * the current table, row and column in fields set by getTableCellEditorComponent.
 * getCellEditorValue then reads those fields to write the chosen code and name back into the same
 * JmfbmxVO.
 */
package com.mitetia.grsds.ui.sbxx;

import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.ui.widget.JMapComboBox;
import com.mitetia.grsds.ui.widget.MyTableModel;

import craky.componentc.JCTextField;
import craky.util.UIUtil;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.commons.lang.StringUtils;

/**
 * 减免事项附表的单元格显示与编辑(同SsxdTableRenderer)：第2列证件类型、第4列减免事项、第5列该事项下的减免性质用下拉框，
 * 其他列按文本编辑；行须为MyTableModel中的JmfbmxVO
 */
public class JmsxTableRenderer extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

	private static final long serialVersionUID = -5460385412405906375L;

	private JLabel rendererComponent;

	private JTable table = null;

	private JCTextField editorTextField;

	private JMapComboBox sfzjlxBox;

	private JMapComboBox jmsxBox;

	private JMapComboBox jmxzBox;

	private int row;

	private int column;

	/**
	 * The ID-type and jmsx boxes copy GrsdsUtil data here, so GrsdsUtil.loadData must have run
	 * first, and later reloads do not reach an existing instance.
	 */
	public JmsxTableRenderer(TableColumn tc) {
		rendererComponent = new JLabel();
		rendererComponent.setOpaque(true);
		rendererComponent.setHorizontalAlignment(JLabel.CENTER);
		rendererComponent.setVerticalAlignment(JLabel.CENTER);
		rendererComponent.setFont(UIUtil.getDefaultFont());
		rendererComponent.setBorder(new MatteBorder(0, 0, 1, 0, new Color(243, 243, 243)));

		editorTextField = new JCTextField();
		editorTextField.setHorizontalAlignment(JCTextField.CENTER);
		editorTextField.setFont(UIUtil.getDefaultFont());

		sfzjlxBox = new JMapComboBox(GrsdsUtil.GnsfzjlxVector);
		jmsxBox = new JMapComboBox(GrsdsUtil.toVector(GrsdsUtil.jmsxmap));
		jmxzBox = new JMapComboBox();

		tc.setCellEditor(this);
		tc.setCellRenderer(this);
	}

	public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// row is a view index, so the VO is fetched with getRowDataOnViewAt. The selection colour
		// takes precedence over the yellow error mark.
		JmfbmxVO vo = (JmfbmxVO) ((MyTableModel) table.getModel()).getRowDataOnViewAt(row);
		if (isSelected) {
			rendererComponent.setBackground(new Color(192, 226, 247));
		} else if (StringUtils.isNotBlank(vo.getJsbj()) && !vo.getJsbj().equals("0")) {
			// 计算标记非空且不为0时标黄
			rendererComponent.setBackground(Color.yellow);
		} else {
			rendererComponent.setBackground(Color.WHITE);
		}
		rendererComponent.setText((value == null) ? "" : value.toString());
		return rendererComponent;
	}

	/**
	 * Relies on the table, row and column saved by getTableCellEditorComponent, so it is
	 * meaningful only after that call.
	 */
	public Object getCellEditorValue() {
		JmfbmxVO vo = (JmfbmxVO) ((MyTableModel) table.getModel()).getRowDataOnViewAt(row);
		switch (column) {
		case 2:
			vo.setZjlxDm(sfzjlxBox.getSelectedKey());
			vo.setZjlx(sfzjlxBox.getSelectedValue());
			return vo.getZjlx();
		case 4:
			// 换了减免事项时，原减免性质不再适用
			if (!StringUtils.equals(vo.getJmsxDm(), jmsxBox.getSelectedKey())) {
				vo.setJmxzDm(null);
				vo.setJmxzmc(null);
				table.setValueAt(null, row, 5);
			}
			vo.setJmsxDm(jmsxBox.getSelectedKey());
			vo.setJmsx(jmsxBox.getSelectedValue());
			return vo.getJmsx();
		case 5:
			vo.setJmxzDm(jmxzBox.getSelectedKey());
			vo.setJmxzmc(jmxzBox.getSelectedValue());
			return vo.getJmxzmc();
		default:
			// Text columns also write the text into the table before returning it.
			table.setValueAt(editorTextField.getText(), row, column);
			return editorTextField.getText();
		}
	}

	public java.awt.Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The first table seen is kept for all later calls.
		if (this.table == null) {
			this.table = table;
		}
		this.row = row;
		this.column = column;
		JmfbmxVO vo = (JmfbmxVO) ((MyTableModel) this.table.getModel()).getRowDataOnViewAt(row);
		switch (column) {
		case 2:
			sfzjlxBox.setSelectedValue(StringUtils.isNotEmpty(vo.getZjlxDm()) ? vo.getZjlxDm() : null);
			return sfzjlxBox;
		case 4:
			jmsxBox.setSelectedValue(StringUtils.isNotEmpty(vo.getJmsxDm()) ? vo.getJmsxDm() : null);
			return jmsxBox;
		case 5:
			// 减免性质只列所选减免事项下的(减免事项代码+减免性质代码为jmxzJygz的键)
			Map<String, String> jmxz = new HashMap<String, String>();
			// Example: with jmsxDm A1 and keys A1B2, A1B3 and C4B2, the box offers B2 and B3,
			// named from jmxzmap. A null jmsxDm leaves the box empty.
			for (String key : GrsdsUtil.jmxzJygz.keySet()) {
				if (vo.getJmsxDm() != null && key.startsWith(vo.getJmsxDm())) {
					String jmxzDm = key.substring(vo.getJmsxDm().length());
					jmxz.put(jmxzDm, GrsdsUtil.jmxzmap.get(jmxzDm));
				}
			}
			jmxzBox.updateData(GrsdsUtil.toVector(jmxz));
			jmxzBox.setSelectedValue(StringUtils.isNotEmpty(vo.getJmxzDm()) ? vo.getJmxzDm() : null);
			return jmxzBox;
		default:
			editorTextField.setText((value == null) ? "" : value.toString());
			return editorTextField;
		}
	}
}
