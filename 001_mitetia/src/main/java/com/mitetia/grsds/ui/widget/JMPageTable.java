/*
 * Paged table over a caller-owned row list. setTableModel builds a MyTableModel from column names
 * and getter names, creates each renderer through its TableColumn constructor, and then loads the
 * rows. showPage is the one place that copies the current page's slice into the model and updates
 * the page label. setPageData, updateTableByManipule, locateRow and the previous/next buttons all
 * go through it, so setTableModel must be called first.
 */
package com.mitetia.grsds.ui.widget;

import com.mitetia.grsds.util.NumberUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

/**
 * 分页的数据表格(列宽设置同客户端的JMNorTable)：行数据为一个列表(getData，调用方可直接增删其中的行后调用
 * updateTableByManipule刷新)，每页显示pageRows行(0为不分页)，各列的渲染器类以该列(TableColumn)构造并自行装到列上；
 * 下方为合计与翻页
 */
public class JMPageTable extends com.mitetia.etp.gui.widget.JMNorTable {

	private static final long serialVersionUID = 1L;

	/**
	 * The caller's list is kept rather than copied, so edits made to it show after
	 * updateTableByManipule.
	 */
	private List<Object> data = new ArrayList<Object>();

	/**
	 * 0 means a single page holding every row, with the page bar hidden.
	 */
	private int pageRows;

	/** 当前页，从0起 */
	private int page;

	private MyTableModel<Object> model;

	private final JLabel hjLabel = new JLabel();

	private final JLabel pageLabel = new JLabel();

	private final JPanel pagePane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 2));

	public JMPageTable() {
		getTable().setAutoCreateRowSorter(true);
		pagePane.setOpaque(false);
		pagePane.setVisible(false);
		pagePane.add(pageButton("上一页", -1));
		pagePane.add(pageLabel);
		pagePane.add(pageButton("下一页", 1));
		JPanel foot = new JPanel(new BorderLayout());
		foot.setOpaque(false);
		foot.add(hjLabel, BorderLayout.CENTER);
		foot.add(pagePane, BorderLayout.EAST);
		add(foot, BorderLayout.SOUTH);
	}

	private JButton pageButton(String text, final int step) {
		JButton button = new JButton(text);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// step is -1 or +1. showPage clamps the result, so the buttons stop at the first
				// and last page.
				showPage(page + step);
			}
		});
		return button;
	}

	public void setPageRows(int pageRows) {
		this.pageRows = pageRows;
	}

	public void setSelectionMode(int selectionMode) {
		getTable().setSelectionMode(selectionMode);
	}

	/**
	 * @param columns 列名
	 * @param renderers 各列的渲染器类，以该列(TableColumn)构造
	 * @param getMethods 各列取值的get方法名
	 * @param data 行数据，null为没有行
	 */
	@Override
	@SuppressWarnings({ "rawtypes" })
	public void setTableModel(String[] columns, Class[] renderers, String[] getMethods, List data) {
		model = new MyTableModel<Object>(getTable(), columns, getMethods);
		getTable().setModel(model);
		for (int i = 0; i < renderers.length; i++) {
			try {
				// Each renderer class needs a public constructor taking a TableColumn. Any failure
				// is rethrown as an IllegalArgumentException naming the class.
				renderers[i].getConstructor(TableColumn.class).newInstance(getTable().getColumnModel().getColumn(i));
			} catch (Exception e) {
				throw new IllegalArgumentException("无法创建列渲染器" + renderers[i], e);
			}
		}
		setPageData(data);
	}

	public MyTableModel<?> getModel() {
		return model;
	}

	/** 全部行数据(不只当前页) */
	public List<?> getData() {
		return data;
	}

	/** 换为新的行数据(null为没有行)，显示第一页 */
	@Override
	@SuppressWarnings("unchecked")
	public void setPageData(List<?> data) {
		this.data = data == null ? new ArrayList<Object>() : (List<Object>) data;
		showPage(0);
	}

	/** 行数据被调用方增删改后刷新，仍显示当前页 */
	public void updateTableByManipule() {
		showPage(page);
	}

	/** 翻到第index行(从1起)所在的页并选中该行 */
	public void locateRow(int index) {
		// index counts from 1. With 20 rows per page, row 45 is on page 44/20 = 2 (the third
		// page), at position 44%20 = 4.
		showPage(pageRows > 0 ? (index - 1) / pageRows : 0);
		// The model position is converted to a view row because the auto row sorter may reorder
		// the page.
		int viewRow = getTable().convertRowIndexToView(pageRows > 0 ? (index - 1) % pageRows : index - 1);
		getTable().setRowSelectionInterval(viewRow, viewRow);
		getTable().scrollRectToVisible(getTable().getCellRect(viewRow, 0, true));
	}

	public JScrollPane getScTable() {
		return (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, getTable());
	}

	/** 合计：收入额、应纳税额、应补(退)税额 */
	public void setHjLabel(double srehj, double yingnsehj, double ybtsehj) {
		hjLabel.setText("合计  收入额：" + NumberUtil.doubleToStr(srehj) + "  应纳税额：" + NumberUtil.doubleToStr(yingnsehj) + "  应补(退)税额："
				+ NumberUtil.doubleToStr(ybtsehj));
	}

	private void showPage(int index) {
		// Page count is rounded up and is at least 1. For example, 45 rows at 20 per page gives
		// (45+19)/20 = 3, and 0 rows gives 1.
		int pages = pageRows > 0 ? Math.max(1, (data.size() + pageRows - 1) / pageRows) : 1;
		// An index outside the pages is clamped to the first or last page.
		page = Math.max(0, Math.min(index, pages - 1));
		int from = pageRows > 0 ? page * pageRows : 0;
		int to = pageRows > 0 ? Math.min(data.size(), from + pageRows) : data.size();
		// The model receives a copy of the slice, not a subList view of the shared list.
		model.setRows(new ArrayList<Object>(data.subList(from, to)));
		pageLabel.setText("第" + (page + 1) + "/" + pages + "页 共" + data.size() + "条");
		pagePane.setVisible(pageRows > 0);
	}
}
