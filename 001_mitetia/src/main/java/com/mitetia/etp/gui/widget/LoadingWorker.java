/*
 * Calls a named public no-argument method of target on a SwingWorker thread while a Loading dialog
 * covers owner. The dialog starts in the constructor, so the worker is created on the event thread
 * and executed afterwards. done ends the dialog, then opens the returned value if it is a
 * JCMessageBox. Any failure is logged and shown in an error box, with the cause as its detail.
 */
package com.mitetia.etp.gui.widget;

import java.awt.Window;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

import craky.componentc.JCMessageBox;

/**
 * 在后台线程中调用target的无参公共方法methodName，期间在owner上显示Loading；
 * 方法返回JCMessageBox时结束后打开它
 */
public class LoadingWorker extends SwingWorker<Object, Void> {

	private static Logger log = Logger.getLogger(LoadingWorker.class);

	private Window owner;

	private Object target;

	private String methodName;

	private Loading loading;

	public LoadingWorker(Window owner, Object target, String methodName) {
		this.owner = owner;
		this.target = target;
		this.methodName = methodName;
		loading = new Loading(owner);
		loading.start();
	}

	public void setProcessInfo(String info) {
		loading.getLabel().setText(info);
		loading.pack();
	}

	public Loading getLoading() {
		return loading;
	}

	@Override
	protected Object doInBackground() throws Exception {
		return target.getClass().getMethod(methodName).invoke(target);
	}

	@Override
	protected void done() {
		// The loading dialog ends first, so the owner is enabled again before any message box
		// opens.
		loading.end();
		try {
			Object box = get();
			if (box instanceof JCMessageBox) {
				((JCMessageBox) box).open();
			}
		} catch (Exception e) {
			log.error("执行" + methodName + "出错", e);
			JCMessageBox box = JCMessageBox.createErrorMessageBox(owner, "错误", "处理出错，详情请点击[详细信息]进行查看！");
			box.setDetailMess(String.valueOf(e.getCause()));
			box.open();
		}
	}
}
