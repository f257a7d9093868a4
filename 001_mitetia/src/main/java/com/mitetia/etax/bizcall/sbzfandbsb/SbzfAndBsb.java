/*
 * Wraps two query types of the bureau's SbzfAndBsb service behind maps. Each public query puts its
 * arguments into a request map, and query() adds the taxpayer id, calls call(), then copies the
 * named fields out of the reply's body element. Failures never throw to the caller; they return
 * null and leave the reason in CurrentUser's error message.
 */
package com.mitetia.etax.bizcall.sbzfandbsb;

import com.mitetia.etax.bizcall.pub.PubWebServiceImpl;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.common.VtdXmlOperateUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 财务报表的已报送所属期与重复报送检查：经PubWebServiceImpl调用局端服务SbzfAndBsb，纳税人为CurrentUser.get_Fdjxh()
 */
public class SbzfAndBsb {

	private static Logger logger = Logger.getLogger(SbzfAndBsb.class);

	/**
	 * yearStart至yearEnd(yyyy-MM-dd)报送的财务报表：cwbbsbbz(有报送时为Y)，ssqq、ssqz(其中最近的所属期)，
	 * ssqq_all(各所属期起，逗号分隔)；调用失败时为null
	 */
	public Map queryCwbbsbxx(String yearStart, String yearEnd) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("yearStart", yearStart);
		params.put("yearEnd", yearEnd);
		return query("queryCwbbsbxx", params, "cwbbsbbz", "ssqq", "ssqz", "ssqq_all");
	}

	/**
	 * 涉税事项sssxbm在所属期qq至qz的财务报表是否已报送：rtncode(查询成功为0)，zlbsuuid(已报送时为其凭证序号，否则为空)；
	 * 调用失败时为null
	 */
	public Map<String, String> queryCwbbCfsb(String sssxbm, String qq, String qz) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sssxbm", sssxbm);
		params.put("qq", qq);
		params.put("qz", qz);
		return query("queryCwbbCfsb", params, "rtncode", "zlbsuuid");
	}

	/** 发出请求，返回应答报文；失败时为null，原因记入CurrentUser.getErrorMsg */
	public static String call(String type, Map<String, String> params) {
		PubWebServiceImpl impl = new PubWebServiceImpl("SbzfAndBsb", type);
		impl.setRequestXml(impl.getDefaultRequestXML(params));
		try {
			// When processRequest returns false it has already stored returnmessage in
			// CurrentUser, so only the exception path writes an error message here.
			return impl.processRequest() ? impl.getResult() : null;
		} catch (Exception e) {
			logger.error("调用SbzfAndBsb/" + type + "失败", e);
			CurrentUser.setErrorMsg("调用SbzfAndBsb/" + type + "失败：" + e.getMessage());
			return null;
		}
	}

	private Map<String, String> query(String type, Map<String, String> params, String... keys) {
		// Adds the id to the map the caller built, so get_Fdjxh must be set before calling; a null
		// id is sent as an empty element.
		params.put("djxh", CurrentUser.get_Fdjxh());
		String result = call(type, params);
		if (result == null) {
			return null;
		}
		try {
			Map<String, String> map = new HashMap<String, String>();
			// Every requested key gets an entry holding whatever selectByXpath yields for
			// /tirippackage/returntype/body/<key>; a value that is not a String lands in the catch
			// below.
			for (String key : keys) {
				map.put(key, (String) VtdXmlOperateUtil.selectByXpath(result, "/tirippackage/returntype/body/" + key));
			}
			return map;
		} catch (Exception e) {
			logger.error(type + "应答无法解析", e);
			CurrentUser.setErrorMsg("调用SbzfAndBsb/" + type + "失败：" + e.getMessage());
			return null;
		}
	}
}
