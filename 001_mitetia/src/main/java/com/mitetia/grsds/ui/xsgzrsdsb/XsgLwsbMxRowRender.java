/*
 * Draws and edits the cells of the detail table by turning each row's XsgZrsdVo into label text.
 * The model column index picks the field, numeric fields are formatted to two decimals, and a long
 * jsjg in the last view column is shown as HTML. The constructor installs one instance as both
 * renderer and editor of a column. Each call builds a new JLabel, so no label is shared between
 * cells. The editor reports no value of its own.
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

public class XsgLwsbMxRowRender extends AbstractCellEditor implements TableCellEditor, TableCellRenderer, Serializable {

    private static final long  serialVersionUID = -7938687374496833825L;

    /**
     * Recreated on every render call, so settings from one cell never carry over to the next.
     */
    private JLabel             renderPanel;
    private JLabel             editPanel;

    /**
     * Together with row, records the model and view row index of the cell last opened for editing.
     */
    private MyTableModel< ? >  dtm;
    private int                row;

    public XsgLwsbMxRowRender(TableColumn tc) {
        tc.setCellEditor(this);
        tc.setCellRenderer(this);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // row is the view index that JTable passes, which is why the lookup uses the on-view
        // accessor.
        XsgZrsdVo vo = (XsgZrsdVo) ((MyTableModel< ? >) table.getModel()).getRowDataOnViewAt(row);

        renderPanel = new JLabel();
        renderPanel.setOpaque(true);
        renderPanel.setBorder(new MatteBorder(0, 0, 1, 0, new Color(243, 243, 243)));
        renderPanel.setHorizontalAlignment(SwingConstants.CENTER);
        renderPanel.setVerticalAlignment(SwingConstants.CENTER);
        renderPanel.setFont(UIUtil.getDefaultFont());

        if (isSelected) {
            renderPanel.setBackground(new Color(192, 226, 247));
        } else {
            // Unselected rows whose jsbj is non-blank and not 0 are highlighted yellow; the
            // selection colour takes precedence over this highlight.
            if (StringUtils.isNotBlank(vo.getJsbj()) && !vo.getJsbj().equals("0")) {
                renderPanel.setBackground(Color.yellow);
            } else {
                renderPanel.setBackground(Color.WHITE);
            }
        }
        // The switch uses the model index, so moving columns keeps each field with its column.
        // Columns 1 to 6 replace value only when the field is non-empty, and column 0 and indexes
        // above 15 keep the value JTable passed.
        switch (table.convertColumnIndexToModel(column)) {
        case 1:
            if (StringUtils.isNotEmpty(vo.getNsrmc())) {
                value = vo.getNsrmc();
            }
            break;
        case 2:
            if (StringUtils.isNotEmpty(vo.getSfzmlbdm())) {
                // A code A with name B shows as A|B.
                value = vo.getSfzmlbdm() + "|" + vo.getSfzmlbmc();
            }
            break;
        case 3:
            if (StringUtils.isNotEmpty(vo.getSfzmhm())) {
                value = vo.getSfzmhm();
            }
            break;
        case 4:
            if (StringUtils.isNotEmpty(vo.getZqzhh())) {
                value = vo.getZqzhh();
            }
            break;
        case 5:
            if (StringUtils.isNotEmpty(vo.getGpdm())) {
                value = vo.getGpdm();
            }
            break;
        case 6:
            if (StringUtils.isNotEmpty(vo.getGpmc())) {
                value = vo.getGpmc();
            }
            break;
        case 7:
            // Numeric columns always replace value, so these cells never show the model's own cell
            // value.
            value = getDoubleStr(vo.getMgjsje());
            break;
        case 8:
            value = getDoubleStr(vo.getZrgs());
            break;
        case 9:
            value = getDoubleStr(vo.getZrsre());
            break;
        case 10:
            value = getDoubleStr(vo.getXj());
            break;
        case 11:
            value = getDoubleStr(vo.getYz());
            break;
        case 12:
            value = getDoubleStr(vo.getHlsf());
            break;
        case 13:
            value = getDoubleStr(vo.getYingnssde());
            break;
        case 14:
            value = getDoubleStr(vo.getSl());
            break;
        case 15:
            value = getDoubleStr(vo.getKjse());
            break;
        default:
        }
        // These last-column tests use the view index, so they apply to whichever column is
        // displayed last, whatever its model index.
        if (column < table.getColumnCount() - 1) {
            renderPanel.setText(value == null ? "" : value.toString());
        }
        if (column == table.getColumnCount() - 1) {
            // A jsjg longer than 5 characters replaces the cell text with HTML and is aligned to
            // the top; a shorter or blank jsjg falls back to value.
            if (StringUtils.isNotBlank(vo.getJsjg()) && vo.getJsjg().length() > 5) {
                renderPanel.setText("<HTML>" + StringUtils.trimToEmpty(vo.getJsjg()) + "</HTML>");
                renderPanel.setVerticalAlignment(SwingConstants.TOP);
            } else {
                renderPanel.setText(value == null ? "" : value.toString());
            }
        }
        return renderPanel;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        dtm = (MyTableModel< ? >) table.getModel();
        this.row = row;
        XsgZrsdVo vo = (XsgZrsdVo) dtm.getRowDataOnViewAt(row);

        editPanel = new JLabel();
        editPanel.setOpaque(true);
        editPanel.setFont(UIUtil.getDefaultFont());
        editPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 15));
        editPanel.setBorder(new MatteBorder(0, 0, 1, 0, new Color(243, 243, 243)));
        editPanel.setHorizontalAlignment(SwingConstants.CENTER);
        editPanel.setVerticalAlignment(SwingConstants.CENTER);
        // Cells being edited always use the selection colour, without the yellow highlight.
        editPanel.setBackground(new Color(192, 226, 247));
        switch (table.convertColumnIndexToModel(column)) {
        case 1:
            if (StringUtils.isNotEmpty(vo.getNsrmc())) {
                value = vo.getNsrmc();
            }
            break;
        case 2:
            if (StringUtils.isNotEmpty(vo.getSfzmlbdm())) {
                value = vo.getSfzmlbdm() + "|" + vo.getSfzmlbmc();
            }
            break;
        case 3:
            if (StringUtils.isNotEmpty(vo.getSfzmhm())) {
                value = vo.getSfzmhm();
            }
            break;
        case 4:
            if (StringUtils.isNotEmpty(vo.getZqzhh())) {
                value = vo.getZqzhh();
            }
            break;
        case 5:
            if (StringUtils.isNotEmpty(vo.getGpdm())) {
                value = vo.getGpdm();
            }
            break;
        case 6:
            if (StringUtils.isNotEmpty(vo.getGpmc())) {
                value = vo.getGpmc();
            }
            break;
        case 7:
            value = getDoubleStr(vo.getMgjsje());
            break;
        case 8:
            value = getDoubleStr(vo.getZrgs());
            break;
        case 9:
            value = getDoubleStr(vo.getZrsre());
            break;
        case 10:
            value = getDoubleStr(vo.getXj());
            break;
        case 11:
            value = getDoubleStr(vo.getYz());
            break;
        case 12:
            value = getDoubleStr(vo.getHlsf());
            break;
        case 13:
            value = getDoubleStr(vo.getYingnssde());
            break;
        case 14:
            value = getDoubleStr(vo.getSl());
            break;
        case 15:
            value = getDoubleStr(vo.getKjse());
            break;
        default:
        }
        if (column < table.getColumnCount() - 1) {
            editPanel.setText(value == null ? "" : value.toString());
        }
        if (column == table.getColumnCount() - 1) {
            if (StringUtils.isNotBlank(vo.getJsjg()) && vo.getJsjg().length() > 5) {
                editPanel.setText("<HTML>" + StringUtils.trimToEmpty(vo.getJsjg()) + "</HTML>");
                editPanel.setVerticalAlignment(SwingConstants.TOP);
            } else {
                editPanel.setText(value == null ? "" : value.toString());
            }
        }
        return editPanel;
    }

    @Override
    public Object getCellEditorValue() {
        // JTable passes this value to the model's setValueAt when editing stops, so the model
        // receives null for this column.
        return null;
    }

    /**
     * BigDecimal.valueOf(double) uses the shortest decimal form before rounding half-up. For
     * example, 1.005 gives "1.01". toPlainString avoids exponent notation for large amounts.
     */
    private String getDoubleStr(double num) {
        return BigDecimal.valueOf(num).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

}
