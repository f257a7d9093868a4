/*
 * Holds one process-wide SqlMapClient built from a classpath config. connect builds a new client
 * for a given database address and replaces the previous one. Every query helper uses whichever
 * client was built last, so connect must run before any of them.
 */
package com.mitetia.grsds.modules.ibaitsutils;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;
import com.mitetia.etp.common.SpringBeanManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.List;
import java.util.Properties;

/**
 * 个税模块的数据库访问(iBatis)：loadBasicXml读入配置grsds-sqlmap-config.xml，
 * 打开纳税人的个税库(GrsdsAPP.genUserDB)时按库地址建SqlMapClient
 */
public class IbatisUtils {

	private static String basicXml;

	private static SqlMapClient sqlMapClient;

	/** 读入iBatis配置，已读入时不再读 */
	public static void loadBasicXml() {
		if (basicXml != null) {
			return;
		}
		try {
			// The resource name is resolved relative to this class's package, so the XML must sit
			// beside IbatisUtils on the classpath.
			InputStream in = IbatisUtils.class.getResourceAsStream("grsds-sqlmap-config.xml");
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			basicXml = buf.toString("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException("读取个税数据库配置失败：" + e, e);
		}
	}

	/** 以后的数据库访问都连到url所指的库 */
	public static void connect(String url) {
		loadBasicXml();
		Properties props = new Properties();
		props.setProperty("url", url);
		// The properties let the config text refer to the address as ${url}. The cached text is
		// parsed again on every connect.
		sqlMapClient = SqlMapClientBuilder.buildSqlMapClient(new StringReader(basicXml), props);
	}

	/**
	 * Returns null until the first connect.
	 */
	public static SqlMapClient getSqlMapClient() {
		return sqlMapClient;
	}

	/** 以下执行映射语句，数据库错误转为运行时异常(见SpringBeanManager) */
	public static <T> List<T> queryForList(String id, Object param) {
		return SpringBeanManager.queryForList(sqlMapClient, id, param);
	}

	/** 插入，返回selectKey取得的键 */
	public static Object insert(String id, Object param) {
		return SpringBeanManager.insert(sqlMapClient, id, param);
	}

	public static int update(String id, Object param) {
		return SpringBeanManager.update(sqlMapClient, id, param);
	}
}
