/*
 * Static helpers built on java.io and java.nio for reading a file as text, creating folders,
 * emptying a folder recursively and copying a file. Failures while emptying or copying are logged
 * rather than thrown.
 */
package com.mitetia.etax.common;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.log4j.Logger;

/**
 * 文件工具
 */
public class FileUtil {
	private static final Logger logger = Logger.getLogger(FileUtil.class);

	/**
	 * 读取文件内容
	 * @param path 文件路径
	 * @param charset 字符集，为null时用系统默认字符集
	 */
	public static String fileToString(String path, String charset) throws IOException {
		byte[] bytes = Files.readAllBytes(new File(path).toPath());
		// Charset.forName throws for an unknown charset name, so only null falls back to the
		// platform default.
		return new String(bytes, charset == null ? Charset.defaultCharset() : Charset.forName(charset));
	}

	/**
	 * 创建文件夹(含上级目录)，已存在也算成功
	 */
	public static boolean createFolder(String path) {
		File folder = new File(path);
		// isDirectory is checked first because mkdirs returns false for a folder that already
		// exists.
		return folder.isDirectory() || folder.mkdirs();
	}

	/**
	 * 清空文件夹：删除其中全部文件与子文件夹，文件夹本身保留
	 */
	public static void delFolder(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// A subfolder is emptied before its own delete below, since File.delete only
				// removes an empty directory.
				delFolder(f.getPath());
			}
			if (!f.delete()) {
				logger.error("删除失败：" + f);
			}
		}
	}

	/**
	 * 复制文件，目标已存在则覆盖
	 * @return 是否成功
	 */
	public static boolean copyFile(String src, String dst) {
		try {
			Files.copy(new File(src).toPath(), new File(dst).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			logger.error("复制文件失败：" + src + " -> " + dst, e);
			return false;
		}
	}
}
