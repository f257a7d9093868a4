/*
 * Probes the terminal's mobile network module through the UKey library, and offers an SMS reader
 * that returns no messages.
 */
package com.mitetia.etp.gui.login.tyst;

import com.gdct.etax.ukey.GdctUkey;

import org.apache.log4j.Logger;

/**
 * 智能办税终端的移动网络模块(UIM卡)，经UKey接口访问
 */
public class TystConnImpl {

	private static Logger log = Logger.getLogger(TystConnImpl.class);

	/** 小于0：没有终端；0：正常；1：没有UIM卡 */
	public static int checkUimExists() {
		try {
			// Any non-zero result from mobileConnect maps to 1, and an exception maps to -1.
			return GdctUkey.mobileConnect() == 0 ? 0 : 1;
		} catch (Exception e) {
			log.info("未检测到智能办税终端的移动网络模块：" + e.getMessage());
			return -1;
		}
	}

	/** 终端收到的短信；UKey接口不提供读取短信，没有短信时为空串 */
	public static String queryAllSms() {
		return "";
	}
}
