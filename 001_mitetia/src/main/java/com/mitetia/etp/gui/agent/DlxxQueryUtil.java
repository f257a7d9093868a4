/*
 * Sends agent-authorisation requests through one shared instance. Each call overwrites returnXml
 * with the latest reply, whether or not the request succeeded, so it should be read straight after
 * the call.
 */
package com.mitetia.etp.gui.agent;

import com.mitetia.etax.bizcall.pub.PubWebServiceImpl;

import java.util.Map;

import org.apache.axis2.AxisFault;

/**
 * 代理授权信息局端查询。ywlx：31 授权列表，32 新增授权，33 撤销授权，36 需实名制的税务机关，
 * 41 被代理人是否已实名制，42 保存被代理人实名制信息
 */
public class DlxxQueryUtil {

	private static DlxxQueryUtil instance = new DlxxQueryUtil();

	private String returnXml;

	public static DlxxQueryUtil getInstance() {
		return instance;
	}

	/** map的各项为请求内容；局端处理成功时返回true，应答报文由getReturnXml取得 */
	public boolean queryDlsqxxData(Map<String, String> map) throws AxisFault {
		PubWebServiceImpl ws = new PubWebServiceImpl("dlsq", "DLXX");
		ws.setRequestXml(ws.getDefaultRequestXML(map));
		boolean rst = ws.processRequest();
		returnXml = ws.getResult();
		return rst;
	}

	public String getReturnXml() {
		return returnXml;
	}
}
