/*
 * Sends djxh, nsrsbh and yhbh from CurrentUser to zxkf/ENO and returns the eno element of a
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
 * 在线客服服务号：向局端为当前纳税人注册(或取回已注册的)在线客服服务号
 */
public class TaxcomWebserviceImpl {

	private static Logger log = Logger.getLogger(TaxcomWebserviceImpl.class);

	/** 返回服务号，失败时为null */
	public static String getTaxcomEno() {
		Map<String, String> map = new HashMap<String, String>();
		// The djxh sent here is CurrentUser's DsdjXh, not the Fdjxh that SbzfAndBsb sends; null
		// values go out as empty elements.
		map.put("djxh", CurrentUser.get_DsdjXh());
		map.put("nsrsbh", CurrentUser.get_Nsrsbh());
		map.put("yhbh", CurrentUser.get_Yhbh());
		PubWebServiceImpl ws = new PubWebServiceImpl("zxkf", "ENO");
		ws.setRequestXml(ws.getDefaultRequestXML(map));
		try {
			if (ws.processRequest()) {
				return (String) VtdXmlOperateUtil.selectByXpath(ws.getResult(), "/tirippackage/returntype/body/eno");
			}
			log.error("在线客服服务号注册失败：" + CurrentUser.getErrorMsg());
		} catch (Exception e) {
			// Covers AxisFault and reply parsing errors alike.
			log.error("在线客服服务号注册失败：" + e);
		}
		return null;
	}
}
