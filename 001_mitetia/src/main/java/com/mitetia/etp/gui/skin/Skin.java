/*
 * Resolves a skin's background images by its name. The default skin name maps to a bundled
 * resource image, and any other name maps to image files in a folder named after the skin under
 * the skin directory. A missing file gives null rather than an exception, and the selected flag is
 * plain state kept for callers.
 */
package com.mitetia.etp.gui.skin;

import com.mitetia.etp.common.EtpConst;

import craky.util.UIResourceManager;

import java.awt.Image;
import java.io.File;

import javax.swing.ImageIcon;

/**
 * 皮肤：SKIN_DIR/皮肤名/ 下的normal.png(背景)、blur.png(模糊背景)；默认皮肤用default_skin.png
 */
public class Skin {

	public static final String DEFAULT_NAME = "默认皮肤";

	private String name;

	private boolean selected;

	public Skin(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Image getImage() {
		if (DEFAULT_NAME.equals(name)) {
			return UIResourceManager.getImageByName("default_skin.png", true);
		}
		return load("normal.png");
	}

	/** 默认皮肤没有模糊背景，返回null */
	public Image getBlurImage() {
		return DEFAULT_NAME.equals(name) ? null : load("blur.png");
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	private Image load(String fileName) {
		File file = new File(EtpConst.SKIN_DIR + EtpConst.FILE_SEP + name + EtpConst.FILE_SEP + fileName);
		// isFile is false for a missing path or a directory, and both cases return null instead of
		// an image.
		return file.isFile() ? new ImageIcon(file.getPath()).getImage() : null;
	}
}
