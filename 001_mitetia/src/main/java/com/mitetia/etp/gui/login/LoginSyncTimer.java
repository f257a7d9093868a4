/*
 * Sends the XTJC heartbeat request, carrying the session's taxpayer number and registration
 * number, at a fixed period. startSchedule() must run before cancel(), because cancel() uses the
 * timer that startSchedule() creates.
 */
package com.mitetia.etp.gui.login;

import com.mitetia.etax.bizcall.pub.PubWebServiceImpl;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.axis2.AxisFault;
import org.apache.log4j.Logger;

/**
 * 会话保持：登录后按周期向局端发送心跳(XTJC)，使会话不因空闲而失效
 */
public class LoginSyncTimer {

	private static Logger log = Logger.getLogger(LoginSyncTimer.class);

	private int period;

	private Timer timer;

	public LoginSyncTimer(int period) {
		this.period = period;
	}

	public void startSchedule() {
		// The daemon timer thread does not block application exit; the first heartbeat fires after
		// one period, and later ones follow every period milliseconds.
		timer = new Timer("LoginSyncTimer", true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				sync();
			}
		}, period, period);
	}

	/** 注销时停止会话保持 */
	public void cancel() {
		timer.cancel();
	}

	/**
	 * Reads the taxpayer and registration numbers from CurrentUser on each run, so a heartbeat
	 * always carries the current session values.
	 */
	private void sync() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("nsrsbh", CurrentUser.get_Nsrsbh());
		map.put("djxh", CurrentUser.get_Djxh());
		PubWebServiceImpl impl = new PubWebServiceImpl("", "XTJC", 30000);
		impl.setRequestXml(impl.getDefaultRequestXML(map));
		try {
			if (impl.processRequest()) {
				log.info("会话保持成功");
			} else {
				log.warn("会话保持失败：" + CurrentUser.getErrorMsg());
			}
		} catch (AxisFault e) {
			log.warn("会话保持失败：" + e.getMessage());
		}
	}
}
