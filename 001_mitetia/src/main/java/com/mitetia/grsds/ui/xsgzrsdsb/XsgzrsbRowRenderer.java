/*
 * Draws and edits every cell of the table column it is attached to, taking text from the row's
 * XsgZrsdVo rather than from the cell value wherever a field exists for the model column. Each
 * call builds a fresh JLabel, picks a background from the selection state and the row's flag, maps
 * the model column index to a field, and formats amounts through getDoubleStr. The view's last
 * column shows the validation message instead. The editor path mirrors the renderer with a fixed
 * highlight colour, and since getCellEditorValue returns null, editing only shows a label and
 * supplies no value.
 */
package com.mitetia.grsds.ui.xsgzrsdsb;

import com.mitetia.grsds.ui.widget.MyTableModel;

import craky.util.UIUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.io.Serializable;
import java.math.BigDecimal;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.commons.lang.StringUtils;

/**
 * 对jcTable中的每一个cell进行editor和render
 */
public class XsgzrsbRowRenderer extends AbstractCellEditor implements TableCellEditor, TableCellRenderer, Serializable {
	private static final long serialVersionUID = -822922033914538998L;
	/**
	 * Set only by the editor path; the renderer uses a local variable of the same name.
	 */
	private XsgZrsdVo vo = null;
	private JLabel renderPanel;
	private JLabel editPanel;
	private MyTableModel<?> dtm;

	public XsgzrsbRowRenderer(TableColumn tc) {
		// Registering itself in both roles means this one instance serves as editor and renderer
		// for the column.
		tc.setCellEditor(this);
		tc.setCellRenderer(this);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		MyTableModel<?> temp = (MyTableModel<?>) table.getModel();
		XsgZrsdVo vo = (XsgZrsdVo) temp.getRowDataOnViewAt(row);
		renderPanel = new JLabel();
		renderPanel.setOpaque(true);
		renderPanel.setBorder(new MatteBorder(0, 0, 1, 0, new Color(243, 243, 243)));

		renderPanel.setHorizontalAlignment(SwingConstants.CENTER);
		renderPanel.setVerticalAlignment(SwingConstants.CENTER);
		renderPanel.setFont(UIUtil.getDefaultFont());
		// Selection colour wins over the warning colour, so a selected flagged row is shown blue,
		// not yellow.
		if (isSelected) { // 选中
			renderPanel.setBackground(new Color(192, 226, 247));
		} else {
			if (StringUtils.isNotBlank(vo.getJsbj()) && !vo.getJsbj().equals("0")) {
				renderPanel.setBackground(Color.yellow);
			} else {
				renderPanel.setBackground(Color.WHITE);
			}
		}

		// The switch uses the model index, so moved columns still show the right field; column 0
		// and any index above 15 keep the value JTable passed in.
		switch (table.convertColumnIndexToModel(column)) {
		case 1: // 姓名
			// Text fields replace the cell value only when they are non-empty; otherwise the
			// table's own value is shown.
			if (StringUtils.isNotEmpty(vo.getNsrmc())) {
				value = vo.getNsrmc();
			}
			break;
		case 2: // 证件类型
			if (StringUtils.isNotEmpty(vo.getSfzmlbdm())) {
				value = vo.getSfzmlbdm() + "|" + vo.getSfzmlbmc();
			}
			break;
		case 3: // 证件号码
			if (StringUtils.isNotEmpty(vo.getSfzmhm())) {
				value = vo.getSfzmhm();
			}
			break;
		case 4: // 所属证券账号
			if (StringUtils.isNotEmpty(vo.getZqzhh())) {
				value = vo.getZqzhh();
			}
			break;
		case 5: // 股票代码
			if (StringUtils.isNotEmpty(vo.getGpdm())) {
				value = vo.getGpdm();
			}
			break;
		case 6: // 股票名称
			if (StringUtils.isNotEmpty(vo.getGpmc())) {
				value = vo.getGpmc();
			}
			break;
		case 7: // 每股加权平均转让价格
			value = getDoubleStr(vo.getMgjsje());
			break;
		case 8: // 转让股数
			// Shown as a plain integer, unlike the amount columns.
			value = vo.getZrgs();
			break;
		case 9: // 转让收入额
			value = getDoubleStr(vo.getZrsre());
			break;
		case 10: // 限售股原值合理税费
			value = getDoubleStr(vo.getXj());
			break;
		case 11: // 原值
			value = getDoubleStr(vo.getYz());
			break;
		case 12: // 合理税费
			value = getDoubleStr(vo.getHlsf());
			break;
		case 13: // 应纳税所得额
			value = getDoubleStr(vo.getYingnssde());
			break;
		case 14: // 税率
			value = getDoubleStr(vo.getSl());
			break;
		case 15: // 扣缴税额
			value = getDoubleStr(vo.getKjse());
			break;
		}
		// 最后一列不设置这个
		if (column < table.getColumnCount() - 1) {
			renderPanel.setText(value == null ? "" : value.toString());
		}
		// 最后一列是校验结果一列,需要做特殊处理
		if (column == table.getColumnCount() - 1) {
			// Messages of five characters or fewer fall through to the plain value; longer ones
			// are wrapped in HTML tags and top-aligned.
			if (StringUtils.isNotBlank(vo.getJsjg()) && vo.getJsjg().length() > 5) {
				renderPanel.setText(
						"<HTML>" + StringUtils.trimToEmpty(vo.getJsjg()) + "</HTML>");
				renderPanel.setVerticalAlignment(SwingConstants.TOP);
			} else {
				renderPanel.setText(value == null ? "" : value.toString());
			}
		}

		return renderPanel;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		dtm = (MyTableModel<?>) table.getModel();
		vo = (XsgZrsdVo) dtm.getRowDataOnViewAt(row);
		editPanel = new JLabel();
		editPanel.setOpaque(true);
		editPanel.setFont(UIUtil.getDefaultFont());
		editPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 15));
		editPanel.setBorder(new MatteBorder(0, 0, 1, 0, new Color(243, 243, 243)));
		editPanel.setHorizontalAlignment(SwingConstants.CENTER);
		editPanel.setVerticalAlignment(SwingConstants.CENTER);
		// The editor always uses the selection colour and ignores the row's flag.
		editPanel.setBackground(new Color(192, 226, 247));
		switch (table.convertColumnIndexToModel(column)) {
		case 1: // 姓名
			if (StringUtils.isNotEmpty(vo.getNsrmc())) {
				value = vo.getNsrmc();
			}
			break;
		case 2: // 证件类型
			if (StringUtils.isNotEmpty(vo.getSfzmlbdm())) {
				value = vo.getSfzmlbdm() + "|" + vo.getSfzmlbmc();
			}
			break;
		case 3: // 证件号码
			if (StringUtils.isNotEmpty(vo.getSfzmhm())) {
				value = vo.getSfzmhm();
			}
			break;
		case 4: // 所属证券账号
			if (StringUtils.isNotEmpty(vo.getZqzhh())) {
				value = vo.getZqzhh();
			}
			break;
		case 5: // 股票代码
			if (StringUtils.isNotEmpty(vo.getGpdm())) {
				value = vo.getGpdm();
			}
			break;
		case 6: // 股票名称
			if (StringUtils.isNotEmpty(vo.getGpmc())) {
				value = vo.getGpmc();
			}
			break;
		case 7: // 每股加权平均转让价格
			value = getDoubleStr(vo.getMgjsje());
			break;
		case 8: // 转让股数
			value = vo.getZrgs();
			break;
		case 9: // 转让收入额
			value = getDoubleStr(vo.getZrsre());
			break;
		case 10: // 限售股原值合理税费
			value = getDoubleStr(vo.getXj());
			break;
		case 11: // 原值
			value = getDoubleStr(vo.getYz());
			break;
		case 12: // 合理税费
			value = getDoubleStr(vo.getHlsf());
			break;
		case 13: // 应纳税所得额
			value = getDoubleStr(vo.getYingnssde());
			break;
		case 14: // 税率
			value = getDoubleStr(vo.getSl());
			break;
		case 15: // 扣缴税额
			value = getDoubleStr(vo.getKjse());
			break;
		}
		// 最后一列不设置这个
		if (column < table.getColumnCount() - 1) {
			editPanel.setText(value == null ? "" : value.toString());
		}
		// 最后一列是校验结果一列,需要做特殊处理
		if (column == table.getColumnCount() - 1) {
			// Same five-character threshold as the renderer, so a cell looks the same while it is
			// being edited.
			if (StringUtils.isNotBlank(vo.getJsjg()) && vo.getJsjg().length() > 5) {
				editPanel.setText(
						"<HTML>" + StringUtils.trimToEmpty(vo.getJsjg()) + "</HTML>");
				editPanel.setVerticalAlignment(SwingConstants.TOP);
			} else {
				editPanel.setText(value == null ? "" : value.toString());
			}
		}
		return editPanel;
	}

	@Override
	public Object getCellEditorValue() {
		// No edited value is ever returned, so a finished edit has nothing to store.
		return null;
	}

	/**
	 * 格式化金额，保留两位小数
	 */
	private String getDoubleStr(double num) {
		// BigDecimal.valueOf(double) uses the shortest decimal form of the value: 2.675 becomes
		// 2.68 and 0.125 becomes 0.13. toPlainString prints 1e7 as
		// 10000000.00 with no exponent.
		return BigDecimal.valueOf(num).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
