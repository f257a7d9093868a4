/*
 * Makes a child window act modal. setModel disables the owner and shows the child, then re-enables
 * the owner and brings it to the front when the child is hidden or closed.
 */
package com.mitetia.etp.gui.widget;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * 模态显示：子窗口显示期间父窗口不可操作，子窗口隐藏或关闭后恢复父窗口
 */
public class ModelUtil {

	public static ModelUtil newInstance() {
		return new ModelUtil();
	}

	public void setModel(final Window owner, Window child) {
		owner.setEnabled(false);
		child.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentHidden(ComponentEvent e) {
				owner.setEnabled(true);
				owner.toFront();
			}
		});
		// dispose()不触发隐藏事件，关闭后同样恢复父窗口
		child.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				owner.setEnabled(true);
				owner.toFront();
			}
		});
		// Both listeners are added before the child is shown, so no hide or close event can be
		// missed.
		child.setVisible(true);
	}
}
