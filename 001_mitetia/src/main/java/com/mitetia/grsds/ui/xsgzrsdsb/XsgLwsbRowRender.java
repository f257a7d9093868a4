/*
 * Renders every cell of the summary table with one shared JCLabel that is restyled on each call.
 * Model columns 1 to 3 show sbzrs, srehzje and skzeje from the row's NfSbzsGssbhzjl, and other
 * columns keep the passed value.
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
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 汇总表格行渲染器
 *
 */
public class XsgLwsbRowRender extends JCLabel implements TableCellRenderer, Serializable {

    private static final long serialVersionUID = -537741231816992384L;

    public XsgLwsbRowRender(TableColumn tc) {
        super();
        this.setBackgroundAlpha(1f);

        tc.setCellRenderer(this);
        // Rendering and editing are split here: editing goes to a separate MyTableCellEditor.
        tc.setCellEditor(new MyTableCellEditor());
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        this.setBorder(new MatteBorder(0, 0, 1, 0, new Color(243, 243, 243)));
        if (isSelected) {
            this.setBackground(new Color(192, 226, 247));
        } else {
            this.setBackground(Color.WHITE);
        }
        NfSbzsGssbhzjl vo = (NfSbzsGssbhzjl) ((MyTableModel<?>) table.getModel())
                .getRowDataOnViewAt(row);

        // 转换列取值
        switch (table.convertColumnIndexToModel(column)) {
            case 1:
                value = vo.getSbzrs();
                break;
            case 2:
                value = getDoubleStr(vo.getSrehzje());
                break;
            case 3:
                value = getDoubleStr(vo.getSkzeje());// 扣缴税额
                break;
        }
        this.setHorizontalAlignment(SwingConstants.CENTER);
        // The text is wrapped in html tags so the label parses it as HTML; a null value gives an
        // empty cell.
        this.setText(value != null ? "<html>" + value.toString() + "</html>" : "");

        return this;
    }

    /**
     * The result always has two decimals: 0 gives 0.00 and 12.5 gives 12.50.
     */
    private String getDoubleStr(double num) {
        return BigDecimal.valueOf(num).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

}
