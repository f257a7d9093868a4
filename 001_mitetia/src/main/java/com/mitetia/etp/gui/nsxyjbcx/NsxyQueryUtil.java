/*
 * Sends a map as an nsxy/NSXY request through a shared singleton and keeps the reply XML for
 * getReturnXml(). The reply is stored after every completed request, whether it succeeded or not,
 * but is left unchanged when an AxisFault is caught.
 */
package com.mitetia.etp.gui.nsxyjbcx;

import com.mitetia.etax.bizcall.pub.PubWebServiceImpl;

import java.util.Map;

import org.apache.axis2.AxisFault;
import org.apache.log4j.Logger;

/**
 * 纳税信用局端查询。ywlx：01 本单位某评价年度(pdnd)的纳税信用级别
 */
public class NsxyQueryUtil {

	private static Logger logger = Logger.getLogger(NsxyQueryUtil.class);

	private static NsxyQueryUtil instance = new NsxyQueryUtil();

	/**
	 * Shared by every caller of the singleton, so it holds the reply of the latest completed
	 * request only.
	 */
	private String returnXml;

	public static NsxyQueryUtil getInstance() {
		return instance;
	}

	/** map的各项为请求内容；局端处理成功时返回true，应答报文由getReturnXml取得；连不上局端时返回false */
	public boolean queryNsxyData(Map<String, String> map) {
		PubWebServiceImpl ws = new PubWebServiceImpl("nsxy", "NSXY");
		ws.setRequestXml(ws.getDefaultRequestXML(map));
		try {
			boolean rst = ws.processRequest();
			returnXml = ws.getResult();
			return rst;
		} catch (AxisFault e) {
			logger.error("纳税信用查询失败：" + e.getMessage());
			return false;
		}
	}

	public String getReturnXml() {
		return returnXml;
	}
}
