/*
 * Renders table cells as centered HTML labels with a light grey bottom border, a blue background
 * when selected and white otherwise. The constructor installs the renderer and a MyTableCellEditor
 * on the given column. For model columns 3, 4 and 5 the passed value is replaced by the row
 * record's amounts, formatted to two decimals.
 */
package com.mitetia.grsds.ui.xsgzrsdsb;

import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.ui.widget.MyTableCellEditor;
import com.mitetia.grsds.ui.widget.MyTableModel;

import craky.componentc.JCLabel;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;
import java.math.BigDecimal;

import javax.swing.JTable;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class XsgLwsbTopTableRowRender  extends JCLabel  implements TableCellRenderer, Serializable {

	private static final long serialVersionUID = 8187173126154193409L;
	
	/**
	 * Creating the renderer is enough to bind it to the column, so callers need not call
	 * setCellRenderer themselves.
	 */
	public XsgLwsbTopTableRowRender(TableColumn tc ){
		 setBackgroundAlpha(1.0f);
		 tc.setCellRenderer(this);
		 tc.setCellEditor(new MyTableCellEditor());
	}
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		setBorder(
				new MatteBorder(0, 0, 1, 0, new Color(243, 243, 243)));
		if (isSelected) {
			setBackground(new Color(192, 226, 247));
		} else {
			setBackground(Color.WHITE);
		}
		
		// The table's model must be a MyTableModel whose rows are NfSbzsGssbhzjl objects, or these
		// casts throw ClassCastException.
		MyTableModel model = (MyTableModel) table.getModel();
	
		NfSbzsGssbhzjl vo = (NfSbzsGssbhzjl) model.getRowDataOnViewAt(row);
		
		// Converting to the model index keeps the right field per column even after the user drags
		// columns into a new order.
		switch (table.convertColumnIndexToModel(column)) {
		case 3:
			value = getDoubleStr(vo.getSrehzje());
			break;
		case 4 :
			value = getDoubleStr(vo.getYingnse());
			break;	
		case 5 :
			value = getDoubleStr(vo.getSkzeje());
			break;
		}
		
		this.setHorizontalAlignment(JCLabel.CENTER);
		// A null value shows an empty label.
		setText(value != null ? "<html>" + value.toString()+"</html>":"");
		return this;
	}
	
	private String getDoubleStr(double num){
		// BigDecimal.valueOf(double) uses the shortest decimal form before rounding half up. So 2.5
		// becomes "2.50" and 2.675 becomes "2.68".
		return BigDecimal.valueOf(num).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

}
