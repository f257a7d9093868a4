package com.mitetia.etp.common;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 客户端公用工具：图片、字体
 */
public class EtpUtil {

	/** 图片资源在classpath中的目录 */
	private static final String IMAGE_PATH = "/images/";

	public static Image getImage(String name) {
		return ((ImageIcon) getIcon(name)).getImage();
	}

	public static Icon getIcon(String name) {
		URL url = EtpUtil.class.getResource(IMAGE_PATH + name);
		if (url == null) {
			throw new IllegalArgumentException("图片不存在：" + IMAGE_PATH + name);
		}
		return new ImageIcon(url);
	}

	public static Image getImageBySize(String name, Dimension size) {
		return new ImageIcon(getImage(name).getScaledInstance(size.width, size.height, Image.SCALE_SMOOTH)).getImage();
	}

	public static Font getEtpfont(String name, int style, int size) {
		return new Font(name, style, size);
	}
}
