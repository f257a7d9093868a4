/*
 * Passes its arguments to the parent worker and adds setVisible, which shows or hides the loading
 * display on demand.
 */
package com.mitetia.grsds.ui.widget;

import java.awt.Window;

/**
 * 个税模块的后台处理，即客户端的LoadingWorker；处理中可暂时隐藏提示(如处理中途要打开询问框时)
 */
public class LoadingWorker extends com.mitetia.etp.gui.widget.LoadingWorker {

	public LoadingWorker(Window owner, Object target, String methodName) {
		super(owner, target, methodName);
	}

	public void setVisible(boolean visible) {
		getLoading().setVisible(visible);
	}
}
