/*
 * Reads module settings lazily: the first getProperty call loads grsds.properties from the config
 * directory, and later calls reuse it.
 */
package com.mitetia.grsds.common;

import craky.util.Config;

/**
 * 个税模块的设置(config/grsds.properties)，首次取值时读入
 */
public class PropertiesConfigManager {

	private static Config config;

	/**
	 * Because the method is synchronized, concurrent first calls build only one Config.
	 */
	public static synchronized String getProperty(String key, String def) {
		if (config == null) {
			config = new Config(GrsdsConst.CONFIG_DIR + GrsdsConst.FILE_SEP + "grsds.properties");
		}
		return config.getProperty(key, def);
	}
}
