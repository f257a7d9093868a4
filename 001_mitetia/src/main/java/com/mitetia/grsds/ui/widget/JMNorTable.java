/*
 * JMPageTable with no changes. pageRows stays 0 unless set, so all rows show on one page with the
 * page bar hidden.
 */
package com.mitetia.grsds.ui.widget;

/**
 * 不分页的数据表格：全部行在一页(JMPageTable未设每页行数时即如此)
 */
public class JMNorTable extends JMPageTable {

	private static final long serialVersionUID = 1L;
}
