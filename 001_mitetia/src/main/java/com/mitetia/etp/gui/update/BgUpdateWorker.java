/*
 * Checks the resource version in the background. doInBackground passes the Resource_version
 * setting, or empty text if it is unset, to CheckUpdate.check off the event thread. done then runs
 * back on the event thread and shows a tip with the newest version and its download address when
 * the result is 1. Results 0 and -1 show nothing, and an exception is only logged.
 */
package com.mitetia.etp.gui.update;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

import com.mitetia.etp.gui.EtpApp;
import com.mitetia.etp.gui.setting.TipWindow;

/**
 * 后台检查资源版本：把资源版本(Resource_version)发给局端检查更新，局端有更新的版本时在屏幕右下角提示
 */
public class BgUpdateWorker extends SwingWorker<Integer, Void> {

	private static Logger log = Logger.getLogger(BgUpdateWorker.class);

	private EtpApp etpApp;

	private CheckUpdate cu;

	public BgUpdateWorker(EtpApp etpApp) {
		this.etpApp = etpApp;
		cu = new CheckUpdate(etpApp);
	}

	@Override
	protected Integer doInBackground() throws Exception {
		return cu.check(EtpApp.getUpdateconfig().getProperty("Resource_version", ""));
	}

	@Override
	protected void done() {
		try {
			if (get() == 1) {
				new TipWindow(etpApp.getSpalshPane()).run("资源文件有新版本" + cu.zxbb + "发布，请从以下地址下载安装：<br/>" + cu.xzdz);
			}
		} catch (Exception e) {
			log.error("检查资源版本失败：" + e);
		}
	}
}
