/*
 * Table component whose rows are arbitrary objects. setTableModel fixes the column names, a
 * renderer class for each column and a getter name for each column, and each cell is read by
 * calling that getter on the row's object through reflection. The data field is shared with the
 * model, so setPageData can swap the rows and trigger a refresh without rebuilding the model.
 * setPageData therefore needs setTableModel to have run first.
 */
package com.mitetia.etp.gui.widget;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 数据表格：每行是一个对象，各列取值于该对象的get方法
 */
public class JMNorTable extends JComponent {

	private static final long serialVersionUID = 1L;

	private final JTable table = new JTable();

	private List<?> data;

	public JMNorTable() {
		setLayout(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public JTable getTable() {
		return table;
	}

	/**
	 * @param columns 列名
	 * @param renderers 各列的TableCellRenderer类(需无参构造)
	 * @param getMethods 各列取值的get方法名，与列名按位置对应
	 * @param data 行数据
	 */
	public void setTableModel(final String[] columns, Class<?>[] renderers, final String[] getMethods, List<Object> data) {
		this.data = data;
		table.setModel(new AbstractTableModel() {
			private static final long serialVersionUID = 1L;

			public int getRowCount() {
				// The model reads the outer data field on every call, not the list that was passed
				// in, so later setPageData calls take effect.
				return JMNorTable.this.data.size();
			}

			public int getColumnCount() {
				return columns.length;
			}

			@Override
			public String getColumnName(int column) {
				return columns[column];
			}

			public Object getValueAt(int row, int column) {
				Object vo = JMNorTable.this.data.get(row);
				try {
					// getMethod finds only public methods, including inherited ones. A missing or
					// failing getter becomes an IllegalStateException that names the class and the
					// method.
					return vo.getClass().getMethod(getMethods[column]).invoke(vo);
				} catch (Exception e) {
					throw new IllegalStateException(vo.getClass().getName() + "没有可用的" + getMethods[column], e);
				}
			}
		});
		for (int i = 0; i < columns.length; i++) {
			try {
				// Each renderer is created through its class's no-argument constructor. renderers
				// must have at least as many entries as there are columns.
				table.getColumnModel().getColumn(i).setCellRenderer((TableCellRenderer) renderers[i].newInstance());
			} catch (Exception e) {
				throw new IllegalArgumentException("无法创建列渲染器" + renderers[i], e);
			}
		}
	}

	/**
	 * @param widths 各列宽度
	 * @param modes 各列宽度方式：1 固定为该宽度，其他 以该宽度开始、随表格伸缩
	 */
	public void setColumnsWidthData(int[] widths, int[] modes) {
		for (int i = 0; i < widths.length; i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			column.setPreferredWidth(widths[i]);
			// Mode 1 pins the minimum and maximum to the width; for example, width 60 keeps the
			// column exactly 60 wide. Any other mode only sets the starting width.
			if (modes[i] == 1) {
				column.setMinWidth(widths[i]);
				column.setMaxWidth(widths[i]);
			}
		}
	}

	/** 表格的行数据 */
	public List<?> getPageData() {
		return data;
	}

	/** 换为新的行数据并刷新表格 */
	public void setPageData(List<?> data) {
		this.data = data;
		((AbstractTableModel) table.getModel()).fireTableDataChanged();
	}
}
