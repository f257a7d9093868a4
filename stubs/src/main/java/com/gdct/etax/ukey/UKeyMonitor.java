// Stand-in for the UKey monitor program (UKeyMonitor.exe), which tells the running client to log
// in again with another key: its notice is the serial of that key. Here the notice is a file,
// named by the system property ukey.orderFile (default ukey.order in the working directory),
// holding the serial; takeOrder reads it once and removes it.
package com.gdct.etax.ukey;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.log4j.Logger;

public class UKeyMonitor {
	private static final Logger logger = Logger.getLogger(UKeyMonitor.class);

	/** the serial of the key to log in with, or null when no notice came since the last call */
	public static String takeOrder() {
		File file = new File(System.getProperty("ukey.orderFile", "ukey.order"));
		if (!file.isFile()) {
			return null;
		}
		try {
			String order = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
			Files.delete(file.toPath());
			return order;
		} catch (IOException e) {
			logger.error("读取UKey监控通知失败：" + e);
			return null;
		}
	}
}
