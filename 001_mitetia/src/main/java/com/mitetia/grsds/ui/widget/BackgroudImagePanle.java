/*
 * Container built on EmptyComponent that paints its image stretched to its current size behind its
 * children. With no image, nothing is drawn.
 */
package com.mitetia.grsds.ui.widget;

import java.awt.Graphics;
import java.awt.Image;

/**
 * 背景图面板：图片拉伸铺满面板，其上承载子组件
 */
public class BackgroudImagePanle extends EmptyComponent {

	private static final long serialVersionUID = 1L;

	private Image image;

	public BackgroudImagePanle() {
	}

	public BackgroudImagePanle(Image image) {
		this.image = image;
	}

	public void setImage(Image image) {
		this.image = image;
		// Repainting makes a new image appear at once.
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (image != null) {
			// The image is scaled to the panel's width and height, so its aspect ratio is not
			// kept.
			g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
		}
	}
}
