package com.mitetia.grsds.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 个税模块的设置(config/grsds.properties，UTF-8)，首次取值时读入
 */
public class PropertiesConfigManager {

	private static Logger log = Logger.getLogger(PropertiesConfigManager.class);

	private static final String PATH = GrsdsConst.CONFIG_DIR + GrsdsConst.FILE_SEP + "grsds.properties";

	private static Properties props;

	public static synchronized String getProperty(String key, String def) {
		if (props == null) {
			props = new Properties();
			try (InputStream in = new FileInputStream(PATH)) {
				props.load(new InputStreamReader(in, "UTF-8"));
			} catch (IOException e) {
				log.error("读取" + PATH + "失败：" + e);
			}
		}
		return props.getProperty(key, def);
	}
}
