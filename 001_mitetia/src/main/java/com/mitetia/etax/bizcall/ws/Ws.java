/*
 * Sends one querySwsxBySwjgInitDataXml request per call and keeps the reply on the instance for
 * getReturnxml.
 */
package com.mitetia.etax.bizcall.ws;

import com.mitetia.etax.bizcall.pub.PubWebServiceImpl;

import java.util.Map;

import org.apache.axis2.AxisFault;
import org.apache.log4j.Logger;

/**
 * 文书web服务：经 PubWebServiceImpl 调用局端服务 Ws
 */
public class Ws {

	private static Logger log = Logger.getLogger(Ws.class);

	private String returnxml;

	/** 按税务机关查询可办理的税收事项(sssx_dm、swjg_dm)，应答报文由 getReturnxml 取得 */
	public boolean querySwsxBySwjgInitDataXml(Map<String, String> paramMap) {
		PubWebServiceImpl impl = new PubWebServiceImpl("Ws", "querySwsxBySwjgInitDataXml");
		impl.setRequestXml(impl.getDefaultRequestXML(paramMap));
		try {
			boolean res = impl.processRequest();
			// Stored whether or not rtncode was a success, so callers can inspect a failure reply;
			// after an AxisFault it keeps the previous call's value.
			returnxml = impl.getResult();
			return res;
		} catch (AxisFault e) {
			log.error("按税务机关查询税收事项失败：" + e);
			return false;
		}
	}

	public String getReturnxml() {
		return returnxml;
	}
}
