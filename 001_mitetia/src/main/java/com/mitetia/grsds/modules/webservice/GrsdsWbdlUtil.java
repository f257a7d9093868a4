/*
 * Asks the remote data service which access value a tax officer account has for a menu code,
 * turning every kind of failure into "0".
 */
package com.mitetia.grsds.modules.webservice;

import com.mitetia.grsds.common.GrsdsConst;
import com.mitetia.grsds.common.PubWebServiceImpl;
import com.mitetia.grsds.common.VtdXmlOperateUtil;
import com.mitetia.grsds.util.FileUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 税务人员(外部登录)的局端查询
 */
public class GrsdsWbdlUtil {

	private static Logger log = Logger.getLogger(GrsdsWbdlUtil.class);

	/**
	 * 查询税务人员对某菜单的权限：返回局端的权限值，"0"为无权限；查询失败也按无权限
	 */
	public static String querySwrycdqx(String swryzh, String cdbm) {
		try {
			PubWebServiceImpl impl = new PubWebServiceImpl("GrsdsDataService", "CX");
			String reqxml = FileUtil.fileToString(GrsdsConst.WEBSERVICE_XMLFILEPATH, "UTF-8");
			reqxml = VtdXmlOperateUtil.updateNoteToInputXml(reqxml, "<tasktype>CXSWRYCDQX</tasktype><swryzh>" + swryzh + "</swryzh><cdbm>" + cdbm
					+ "</cdbm>", "/tirippackage/businesscontent");
			impl.setRequestXml(reqxml);
			// Its boolean result is not used; success is judged by rtncode below.
			impl.processRequest();
			String result = impl.getResult();
			// Only the return code 00000000 counts as success; any other code falls through to
			// "0".
			if ("00000000".equals(VtdXmlOperateUtil.selectByXpath(result, "/tirippackage/returntype/rtncode"))) {
				// An empty or missing body also yields "0".
				return StringUtils.defaultIfEmpty((String) VtdXmlOperateUtil.selectByXpath(result, "/tirippackage/returntype/body"), "0");
			}
		} catch (Exception e) {
			log.error("查询税务人员菜单权限失败", e);
		}
		return "0";
	}
}
