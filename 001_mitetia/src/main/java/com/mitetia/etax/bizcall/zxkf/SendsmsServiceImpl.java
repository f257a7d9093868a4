/*
 * Sends the certificate thumbprint as zwm to zxkf/DXJQ and returns the dxnr element of a
 * successful reply; every failure yields null and a log line.
 */
package com.mitetia.etax.bizcall.zxkf;

import com.mitetia.etax.bizcall.pub.PubWebServiceImpl;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.common.VtdXmlOperateUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 短信鉴权：请局端向证书绑定的智能办税终端发送鉴权短信
 */
public class SendsmsServiceImpl {

	private static Logger log = Logger.getLogger(SendsmsServiceImpl.class);

	/** 返回局端告知的短信内容，失败时为null */
	public static String getSmsContent(String certThumbprint) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("zwm", certThumbprint);
		PubWebServiceImpl ws = new PubWebServiceImpl("zxkf", "DXJQ");
		ws.setRequestXml(ws.getDefaultRequestXML(map));
		try {
			if (ws.processRequest()) {
				return (String) VtdXmlOperateUtil.selectByXpath(ws.getResult(), "/tirippackage/returntype/body/dxnr");
			}
			// rtncode was not a success: processRequest has already stored returnmessage, which is
			// logged here.
			log.error("短信鉴权失败：" + CurrentUser.getErrorMsg());
		} catch (Exception e) {
			// Covers AxisFault and reply parsing errors alike.
			log.error("短信鉴权失败：" + e);
		}
		return null;
	}
}
