/*
 * Sends a version string to the remote GXJC service and reads the reply's sfgx, zxbb and xzdz
 * elements into an update flag, the newest version and its download address. check stores zxbb and
 * xzdz in fields, so startUpdate and the messages in updateCheck depend on a check having run
 * first. BgUpdateWorker reads the same fields after its own check.
 */
package com.mitetia.etp.gui.update;

import java.util.HashMap;
import java.util.Map;

import org.apache.axis2.AxisFault;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import com.mitetia.etax.bizcall.pub.PubWebServiceImpl;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.gui.EtpApp;
import com.mitetia.etp.gui.widget.LoadingWorker;

import craky.componentc.JCMessageBox;

/**
 * 程序更新：把客户端版本发给局端(更新检查GXJC)，局端有更新的版本时告知其版本与下载地址
 */
public class CheckUpdate {

	private static Logger log = Logger.getLogger(CheckUpdate.class);

	private EtpApp etpApp;

	/** 局端的最新版本及其下载地址 */
	String zxbb;
	String xzdz;

	public CheckUpdate(EtpApp etpApp) {
		this.etpApp = etpApp;
	}

	/** -1：检查失败；0：已是最新版本；1：有新版本 */
	public int autoUpdateCheck() {
		return check(CurrentUser.get_Appversion());
	}

	/** 以version向局端检查更新 */
	int check(String version) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appversion", version);
		PubWebServiceImpl ws = new PubWebServiceImpl("", "GXJC", 30000);
		ws.setRequestXml(ws.getDefaultRequestXML(map));
		try {
			// A false return and an AxisFault both give -1 without touching zxbb or xzdz, so those
			// fields keep the values from any earlier check.
			if (!ws.processRequest()) {
				log.error("检查程序更新失败：" + CurrentUser.getErrorMsg());
				return -1;
			}
		} catch (AxisFault e) {
			log.error("检查程序更新失败：" + e);
			return -1;
		}
		zxbb = ws.getValueByRgx(ws.getResult(), "<zxbb>(.*?)</zxbb>");
		xzdz = ws.getValueByRgx(ws.getResult(), "<xzdz>(.*?)</xzdz>");
		// Only the exact text Y in sfgx counts as an update; a missing element or any other text
		// gives 0.
		return "Y".equals(ws.getValueByRgx(ws.getResult(), "<sfgx>(.*?)</sfgx>")) ? 1 : 0;
	}

	/** 启动更新：告知新版本及其下载地址后退出，以便安装新版本；局端没有给出下载地址时返回原因 */
	public Object startUpdate() {
		// isBlank also covers a null xzdz, which is its value when no successful check has run.
		if (StringUtils.isBlank(xzdz)) {
			return "局端未提供新版本的下载地址";
		}
		JCMessageBox.createInformationMessageBox(null, "软件升级", "新版本" + zxbb + "已发布，请从以下地址下载并安装，"
				+ "安装完成后重新打开电子办税服务厅：<br/>" + xzdz).open();
		etpApp.exit();
		return null;
	}

	/** 菜单【软件升级】：检查更新并告知结果，有新版本时经确认后启动更新 */
	public void updateCheck(LoadingWorker loading) {
		int flag = autoUpdateCheck();
		// The loading display is ended before any message box, which re-enables its owner window
		// so the box can be used.
		loading.getLoading().end();
		if (flag != 1) {
			JCMessageBox.createInformationMessageBox(etpApp.getMainFrame(), "提示", flag == 0 ? "当前已是最新版本！"
					: "检查程序更新失败，请检查网络后重试！").open();
		} else if (JCMessageBox.createInformationMessageBox(etpApp.getMainFrame(), "提示", "系统检测到有新版本" + zxbb
				+ "发布，请点击【确定】按钮进行升级。", JCMessageBox.OK | JCMessageBox.CANCEL).open() == JCMessageBox.OK) {
			// startUpdate成功时退出程序，返回时即为失败原因
			Object msg = startUpdate();
			// The error box is reached only when startUpdate returns, with msg holding the reason
			// text.
			JCMessageBox.createErrorMessageBox(etpApp.getMainFrame(), "错误", "启动更新程序失败：" + msg).open();
		}
	}
}
