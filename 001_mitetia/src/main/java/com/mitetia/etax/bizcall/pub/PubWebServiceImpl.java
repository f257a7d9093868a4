/*
 * Posts one XML request per instance to the bureau endpoint and keeps the reply. A caller builds
 * the body with getDefaultRequestXML, passes it to setRequestXml, calls processRequest and then
 * reads getResult. The URL comes from getWsUrl plus session(), and CurrentUser's jsessionid
 * decides how the call authenticates. A successful reply carrying a jsessionid fills that value
 * in, so later calls switch from header credentials to the session parameter. There are three
 * outcomes: AxisFault for transport, HTTP or parse failures; false with CurrentUser's error
 * message set when rtncode is not 00000000; true otherwise.
 */
package com.mitetia.etax.bizcall.pub;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.common.VtdXmlOperateUtil;
import com.mitetia.etp.common.EtpConst;

import craky.util.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.axis2.AxisFault;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 局端web服务调用：把请求报文POST到 wsUrl?service=服务名&amp;type=类型(及会话，见session())，读回应答报文；
 * 会话之前的用户编号与密码放在请求头yhbh、mm中，不进地址；
 * 应答带jsessionid时记入CurrentUser。
 * wsUrl 取系统属性wsUrl，没有时取 config/webservice.properties
 */
public class PubWebServiceImpl {

	private static Logger log = Logger.getLogger(PubWebServiceImpl.class);

	/**
	 * URL-encoded as UTF-8 into the service query parameter on every call; type goes into the type
	 * parameter the same way.
	 */
	private String service;

	private String type;

	/**
	 * Milliseconds, applied to both connecting and reading; the two-argument constructor passes
	 * 60000, which is 60 seconds.
	 */
	private int timeout;

	/**
	 * Must be set before processRequest; a null body fails in getBytes with a
	 * NullPointerException, which is not wrapped in AxisFault.
	 */
	private String requestXml;

	/**
	 * Body of the last HTTP 200 reply, decoded as UTF-8; it stays null until such a reply arrives.
	 */
	private String result;

	public PubWebServiceImpl(String service, String type) {
		this(service, type, 60000);
	}

	public PubWebServiceImpl(String service, String type, int timeout) {
		this.service = service;
		this.type = type;
		this.timeout = timeout;
	}

	/** 以map的各项为businesscontent的子节点组成请求报文 */
	public String getDefaultRequestXML(Map<String, String> map) {
		// Keys go in unescaped as element names, so they must be valid XML names; values are
		// escaped and null becomes empty, e.g. {djxh=null, mc=a<b} gives
		// <djxh></djxh><mc>a&lt;b</mc>, in the map's iteration order.
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><tirippackage><businesscontent>");
		for (Map.Entry<String, String> e : map.entrySet()) {
			sb.append('<').append(e.getKey()).append('>').append(StringEscapeUtils.escapeXml(StringUtils.defaultString(e.getValue())))
					.append("</").append(e.getKey()).append('>');
		}
		return sb.append("</businesscontent></tirippackage>").toString();
	}

	public void setRequestXml(String requestXml) {
		this.requestXml = requestXml;
	}

	/**
	 * 发送请求。服务器连不上或应答不是报文时抛AxisFault；应答rtncode为00000000时返回true，
	 * 否则把returnmessage存入CurrentUser的错误信息并返回false
	 */
	public boolean processRequest() throws AxisFault {
		int code;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(getWsUrl() + "?service=" + URLEncoder.encode(service, "UTF-8")
					+ "&type=" + URLEncoder.encode(type, "UTF-8") + session()).openConnection();
			// Before login there is no session id, so the credentials travel in headers,
			// URL-encoded so that non-ASCII values survive; null values are sent as empty strings.
			if (CurrentUser.get_Jsessionid() == null) {
				conn.setRequestProperty("yhbh", URLEncoder.encode(StringUtils.defaultString(CurrentUser.get_Yhbh()), "UTF-8"));
				conn.setRequestProperty("mm", URLEncoder.encode(StringUtils.defaultString(CurrentUser.get_Password()), "UTF-8"));
			}
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(requestXml.getBytes("UTF-8"));
			out.close();
			// getResponseCode completes the exchange; a code other than 200 becomes an AxisFault
			// below, after the finally block has disconnected.
			code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[8192];
				// Collects the whole body before decoding, so a multi-byte UTF-8 character split
				// across two reads is not broken.
				for (int n; (n = in.read(b)) > 0;) {
					buf.write(b, 0, n);
				}
				in.close();
				result = buf.toString("UTF-8");
			}
		} catch (IOException e) {
			// Connection, timeout and I/O errors are logged and rethrown as AxisFault. This
			// includes the malformed URL that results when wsUrl is unset.
			log.error("调用局端服务" + service + "/" + type + "失败：" + e);
			throw new AxisFault("调用局端服务" + service + "/" + type + "失败：" + e, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (code != HttpURLConnection.HTTP_OK) {
			throw new AxisFault("调用局端服务" + service + "/" + type + "失败：HTTP " + code);
		}
		try {
			// Only rtncode 00000000 counts as success. The session id is then taken from anywhere
			// in the reply and stored, and a reply without one leaves any stored id unchanged.
			if ("00000000".equals(VtdXmlOperateUtil.selectByXpath(result, "/tirippackage/returntype/rtncode"))) {
				if (getValueByRgx(result, "<jsessionid>(.+?)</jsessionid>") != null) {
					CurrentUser.set_Jsessionid(getValueByRgx(result, "<jsessionid>(.+?)</jsessionid>"));
				}
				return true;
			}
			// On the failure path, returnmessage becomes CurrentUser's error message for the
			// caller to show.
			CurrentUser.setErrorMsg((String) VtdXmlOperateUtil.selectByXpath(result, "/tirippackage/returntype/returnmessage"));
			return false;
		} catch (Exception e) {
			// Any parsing error, including a reply that is not XML, is wrapped as AxisFault.
			throw new AxisFault("局端服务" + service + "/" + type + "应答无法解析：" + e, e);
		}
	}

	public String getResult() {
		return result;
	}

	/** 返回正则第一个分组在content中的首个匹配，没有匹配时为null */
	public String getValueByRgx(String content, String regex) {
		// Compiles the pattern on each call, and the regex needs at least one group or group(1)
		// throws; e.g. <jsessionid>(.+?)</jsessionid> on <jsessionid>A1</jsessionid> gives A1.
		Matcher m = Pattern.compile(regex).matcher(content);
		return m.find() ? m.group(1) : null;
	}

	/** 登录后带会话号(登录应答的jsessionid)；此前模拟登录(EtpApp.analogLogin)所设的用户编号与密码走请求头 */
	private static String session() throws IOException {
		// With a stored id X the suffix is &gt3nf_etax=X, URL-encoded; without one it is empty and
		// the URL ends after type.
		if (CurrentUser.get_Jsessionid() != null) {
			return "&gt3nf_etax=" + URLEncoder.encode(CurrentUser.get_Jsessionid(), "UTF-8");
		}
		return "";
	}

	private static String getWsUrl() {
		// The system property wins over the properties file; if neither supplies wsUrl this
		// returns null, and the unparsable URL surfaces as AxisFault.
		String url = System.getProperty("wsUrl");
		if (url == null) {
			url = new Config(EtpConst.CONFIG_DIR + EtpConst.FILE_SEP + "webservice.properties").getProperty("wsUrl");
		}
		return url;
	}
}
