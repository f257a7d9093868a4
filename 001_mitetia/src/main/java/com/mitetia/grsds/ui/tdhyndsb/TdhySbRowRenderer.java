/*
 * Paints each cell of the specific-industry declaration detail table. Each instance installs
 * itself and a MyTableCellEditor on the column it is built with. Every cell is centred with a
 * light bottom rule and coloured by selection or by the row's jsjg result text. Double values are
 * formatted as a percentage or as a two-decimal amount. The row object is fetched through the
 * table's MyTableModel, so the table must use that model.
 */
package com.mitetia.grsds.ui.tdhyndsb;

import com.mitetia.grsds.ui.widget.MyTableCellEditor;
import com.mitetia.grsds.ui.widget.MyTableModel;

import craky.util.UIUtil;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.commons.lang.StringUtils;

/**
 * 特定行业申报明细表(及申报预览各表)的单元格：金额保留两位小数，税率以百分数显示；计税结果不是“计税成功”的行标黄，
 * 较长的计税结果折行显示。单元格只读，行的修改在AddSbxxDialog中进行
 */
public class TdhySbRowRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 7512606326931367427L;

	public TdhySbRowRenderer(TableColumn tc) {
		tc.setCellRenderer(this);
		tc.setCellEditor(new MyTableCellEditor());
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		// row is a view index, and getRowDataOnViewAt maps it to the row object. Rows that are not
		// TdhyVO get an empty result, so they are never highlighted.
		Object vo = ((MyTableModel<?>) table.getModel()).getRowDataOnViewAt(row);
		String jsjg = vo instanceof TdhyVO ? StringUtils.trimToEmpty(((TdhyVO) vo).getJsjg()) : "";
		// Focus is passed as false so the default focus border is not drawn. The border is then
		// replaced below.
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setVerticalAlignment(SwingConstants.CENTER);
		label.setFont(UIUtil.getDefaultFont());
		label.setBorder(new MatteBorder(0, 0, 1, 0, new Color(243, 243, 243)));
		if (isSelected) {
			label.setBackground(new Color(192, 226, 247));
		} else if (jsjg.length() > 0 && !"计税成功".equals(jsjg)) {
			label.setBackground(Color.YELLOW);
		} else {
			label.setBackground(Color.WHITE);
		}
		if (value instanceof Double && table.getColumnName(column).startsWith("税率")) {
			// Rate columns are scaled by 100 and trailing zeros are stripped. For example, 0.2
			// becomes "20" and 0.035 becomes "3.5".
			label.setText(new BigDecimal(value.toString()).movePointRight(2).stripTrailingZeros().toPlainString());
		} else if (value instanceof Double) {
			// Other Double values are rounded half-up to two places. For example, 1234.5 becomes
			// "1234.50" and 0.005 becomes "0.01".
			label.setText(new BigDecimal(value.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
		} else if ("计税结果".equals(table.getColumnName(column)) && jsjg.length() > 5) {
			label.setText("<HTML>" + jsjg + "</HTML>");
			label.setVerticalAlignment(SwingConstants.TOP);
		}
		return label;
	}
}
