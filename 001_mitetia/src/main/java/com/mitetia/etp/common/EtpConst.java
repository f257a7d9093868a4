/*
 * Holds paths built once, at class load, by joining the user.dir working directory with fixed
 * names using the platform separator, plus one process-wide map.
 */
package com.mitetia.etp.common;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 客户端常量：目录均以工作目录(user.dir)为根
 */
public class EtpConst {

	public static final String FILE_SEP = File.separator;

	/**
	 * Example: with user.dir C:\etp on Windows, CONFIG_DIR is C:\etp\config; CONFIG_ETPROOT keeps
	 * a trailing separator so a folder name can be appended directly.
	 */
	public static final String USER_DIR = System.getProperty("user.dir");

	/** 配置文件目录 */
	public static final String CONFIG_DIR = USER_DIR + FILE_SEP + "config";

	/** 界面配置 */
	public static final String CONFIG_PATH = CONFIG_DIR + FILE_SEP + "etp.properties";

	/** 本地数据库根目录(jdbc:derby:后接此目录与ETP_登记序号) */
	public static final String CONFIG_ETPROOT = USER_DIR + FILE_SEP;

	/** 模拟登录请求报文模板 */
	public static final String XMLMB_DIR = USER_DIR + FILE_SEP + "xmlmb" + FILE_SEP + "dl.xml";

	public static final String SKIN_DIR = USER_DIR + FILE_SEP + "skin";

	public static final String DATA_DIR = USER_DIR + FILE_SEP + "data";

	/** 电子表单凭证目录 */
	public static final String DZBDPZ_DIR = USER_DIR + FILE_SEP + "dzbdpz";

	/** 临时文件目录 */
	public static final String _temp = USER_DIR + FILE_SEP + "_temp";

	public static final String CABAT_URL = USER_DIR + FILE_SEP + "ca" + FILE_SEP + "ca.bat";

	/** 被代理人实名制信息(sfzhm、xm、sjhm) */
	private static Map<String, Object> bdlrsmzxx = new HashMap<String, Object>();

	/**
	 * Returns the shared map itself, so entries put by any caller are seen by all others.
	 */
	public static Map<String, Object> getBdlrsmzxx() {
		return bdlrsmzxx;
	}
}
