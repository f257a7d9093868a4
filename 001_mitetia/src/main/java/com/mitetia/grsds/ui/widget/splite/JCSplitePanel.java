/*
 * A JSplitPane subclass that adds no behaviour of its own.
 */
package com.mitetia.grsds.ui.widget.splite;

import javax.swing.JSplitPane;

/**
 * 可拖动分隔的左右(或上下)两栏
 */
public class JCSplitePanel extends JSplitPane {

	private static final long serialVersionUID = 1L;
}
