/*
 * Table model whose rows are plain objects read by reflection: each column has a getter name that
 * getValueAt invokes, and setValueAt finds the setter by putting 's' in place of the getter's
 * first letter. setRows swaps the whole list and refreshes the table. The row lookups convert view
 * indexes to model indexes through the owning table, so they still give the right object after
 * sorting. Without a controller every cell is editable.
 */
package com.mitetia.grsds.ui.widget;

import craky.component.TableCellEditableController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * JMPageTable的表格模型：每行是一个对象(当前页的行)，各列取值于该对象的get方法；编辑后的值交给对应的set方法
 * (参数类型与值相同的那个，值为null时不改)。未设editableController时各格都可编辑
 */
public class MyTableModel<T> extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private static Logger log = Logger.getLogger(MyTableModel.class);

	private final JTable table;

	private final String[] columnNames;

	private final String[] getMethods;

	/**
	 * Starts empty so counts and lookups work before setRows; setRows keeps the caller's list
	 * itself, so later changes to that list show up here without a refresh event.
	 */
	private List<T> rows = new ArrayList<T>();

	private TableCellEditableController editableController;

	MyTableModel(JTable table, String[] columnNames, String[] getMethods) {
		this.table = table;
		this.columnNames = columnNames;
		this.getMethods = getMethods;
	}

	void setRows(List<T> rows) {
		this.rows = rows;
		fireTableDataChanged();
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Object getValueAt(int row, int column) {
		Object vo = rows.get(row);
		try {
			return vo.getClass().getMethod(getMethods[column]).invoke(vo);
		} catch (Exception e) {
			throw new IllegalStateException(vo.getClass().getName() + "没有可用的" + getMethods[column], e);
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return editableController == null || editableController.isCellEditable(row, column);
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		if (value == null) {
			return;
		}
		Object vo = rows.get(row);
		try {
			// Example: getter getName gives setName. The parameter type must be the value's exact
			// runtime class, so a setter taking a primitive or a supertype is not found, and that
			// failure is only logged.
			Method set = vo.getClass().getMethod("s" + getMethods[column].substring(1), value.getClass());
			set.invoke(vo, value);
			fireTableCellUpdated(row, column);
		} catch (Exception e) {
			log.info("第" + (row + 1) + "行" + columnNames[column] + "未改为" + value + "：" + e);
		}
	}

	public void setEditableController(TableCellEditableController editableController) {
		this.editableController = editableController;
	}

	/** 表格中第viewRow行(排序后的位置)的对象 */
	public T getRowDataOnViewAt(int viewRow) {
		return rows.get(table.convertRowIndexToModel(viewRow));
	}

	/** 选中的第一行的对象，未选时为null */
	public T getSelectedRowData() {
		int viewRow = table.getSelectedRow();
		return viewRow < 0 ? null : getRowDataOnViewAt(viewRow);
	}

	public List<T> getSelectedRowDatas() {
		List<T> datas = new ArrayList<T>();
		for (int viewRow : table.getSelectedRows()) {
			datas.add(getRowDataOnViewAt(viewRow));
		}
		return datas;
	}
}
