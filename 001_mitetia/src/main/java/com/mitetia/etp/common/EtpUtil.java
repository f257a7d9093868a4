/*
 * Static helpers for the client: classpath images under /images/, fonts, fetching or opening web
 * pages, saving the account list, and bureau-side queries. queryJd builds a request from a map and
 * parses the reply. GetKhxxybNsrjbxx runs that query with type KHXXYB and copies fields of the
 * reply body into an Nsrjbxx. Errors are logged and turned into null or into nothing, except in
 * openWebSite, which throws.
 */
package com.mitetia.etp.common;

import com.google.gson.Gson;
import com.mitetia.etax.bizcall.pub.PubWebServiceImpl;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.login.model.Nsrjbxx;

import craky.util.Config;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;

/**
 * 客户端公用工具：图片、字体、网页、账户列表、局端查询
 */
public class EtpUtil {

	private static Logger log = Logger.getLogger(EtpUtil.class);

	/** 图片资源在classpath中的目录 */
	private static final String IMAGE_PATH = "/images/";

	public static Image getImage(String name) {
		return ((ImageIcon) getIcon(name)).getImage();
	}

	public static Icon getIcon(String name) {
		return new ImageIcon(EtpUtil.class.getResource(IMAGE_PATH + name));
	}

	public static Image getImageBySize(String name, Dimension size) {
		// Wrapping the scaled image in an ImageIcon waits until it has loaded, so the returned
		// image can be drawn at once.
		return new ImageIcon(getImage(name).getScaledInstance(size.width, size.height, Image.SCALE_SMOOTH)).getImage();
	}

	public static Font getEtpfont(String name, int style, int size) {
		return new Font(name, style, size);
	}

	/** HTTP GET取网页内容(UTF-8)，失败时为null */
	public static String getResultFromWB(String url) {
		InputStream in = null;
		try {
			in = new URL(url).openStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			// read returns -1 at end of stream, which ends the loop. Decoding happens only once
			// all bytes are buffered, so UTF-8 characters split across reads stay whole.
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			log.error("访问" + url + "失败：" + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** 在系统浏览器中打开网页 */
	public static void openWebSite(String url) throws Exception {
		Desktop.getDesktop().browse(new URI(url));
	}

	/** 沿用客户端登录的会话，在系统浏览器中打开网上办税厅业务action的页面 */
	public static void WbConnect(String action) {
		try {
			// The session id goes into the path as a gt3nf_etax parameter, so the page opens in
			// the client's logged-in session, e.g.
			// <loginCheckUrl>/wssw/direct.do;gt3nf_etax=<id>?action=X.
			openWebSite(CurrentUser.getLoginCheckUrl() + "/wssw/direct.do;gt3nf_etax=" + CurrentUser.get_Jsessionid() + "?action=" + action);
		} catch (Exception e) {
			log.error("打开网上办税厅失败：" + e);
		}
	}

	/** 纳税人编码为nsrbm的纳税人在本地可登录的用户数 */
	public static String queryLoginNum(String nsrbm) {
		// String.valueOf turns a null result into the text "null".
		return String.valueOf(SpringBeanManager.queryForObject("etp.queryLoginNum", nsrbm));
	}

	/** 保存账户列表(存于cshxx_config.properties的zhanghu，JSON，登录界面TystLogin读取) */
	public static void SaveZhangHu(List<Map<String, String>> zhanghu) {
		new Config(EtpConst.CONFIG_DIR + EtpConst.FILE_SEP + "cshxx_config.properties").savePropertie("zhanghu", new Gson().toJson(zhanghu));
	}

	/** 从局端取登记序号djxh的纳税人基本信息；局端没有该纳税人或查询失败时为null，原因记入CurrentUser.getErrorMsg */
	public static Nsrjbxx GetKhxxybNsrjbxx(String djxh) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("djxh", djxh);
		Document doc = queryJd("KHXXYB", map);
		if (doc == null) {
			return null;
		}
		Nsrjbxx jbxx = new Nsrjbxx();
		// dom4j valueOf yields an empty string for a missing element, so absent fields become ""
		// rather than null.
		jbxx.setDjxh(doc.valueOf("//body/djxh"));
		jbxx.setNsrsbh(doc.valueOf("//body/nsrsbh"));
		jbxx.setNsrmc(doc.valueOf("//body/nsrmc"));
		jbxx.setNsrbm(doc.valueOf("//body/nsrbm"));
		jbxx.setZgswj_dm(doc.valueOf("//body/zgswj_dm"));
		jbxx.setZgswskfj_dm(doc.valueOf("//body/zgswskfj_dm"));
		jbxx.setZgswskfj_mc(doc.valueOf("//body/zgswskfj_mc"));
		jbxx.setKzztdjlx_dm(doc.valueOf("//body/kzztdjlx_dm"));
		return jbxx;
	}

	/** 局端查询：以map各项为业务内容发出type类业务请求，返回应答报文；失败时为null，原因记入CurrentUser.getErrorMsg */
	public static Document queryJd(String type, Map<String, String> map) {
		try {
			PubWebServiceImpl impl = new PubWebServiceImpl("", type);
			impl.setRequestXml(impl.getDefaultRequestXML(map));
			// A false processRequest gives null without parsing; a reply that is not well-formed
			// XML throws and is handled in the catch below.
			return impl.processRequest() ? DocumentHelper.parseText(impl.getResult()) : null;
		} catch (Exception e) {
			log.error("局端查询" + type + "失败：" + e);
			CurrentUser.setErrorMsg("连接服务器失败：" + e.getMessage());
			return null;
		}
	}
}
