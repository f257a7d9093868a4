/*
 * Extends the shared EtpUtil with one method that returns an image at a given size as a Swing
 * Icon.
 */
package com.mitetia.grsds.ui.widget;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 个税模块的图片、字体工具，即客户端的EtpUtil，另可取指定大小的图标
 */
public class EtpUtil extends com.mitetia.etp.common.EtpUtil {

	public static Icon getIconBySize(String name, Dimension size) {
		return new ImageIcon(getImageBySize(name, size));
	}
}
