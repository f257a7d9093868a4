/*
 * Wraps the parent's file reader so that an IOException is logged with the path and becomes a null
 * result; callers must check for null.
 */
package com.mitetia.grsds.util;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * 个税模块的文件工具，即 com.mitetia.etax.common.FileUtil
 */
public class FileUtil extends com.mitetia.etax.common.FileUtil {

	private static Logger log = Logger.getLogger(FileUtil.class);

	/** 文件的文本；读不到时记日志并返回null */
	public static String fileToString(String path, String charset) {
		try {
			return com.mitetia.etax.common.FileUtil.fileToString(path, charset);
		} catch (IOException e) {
			log.error("读文件" + path + "失败", e);
			return null;
		}
	}
}
