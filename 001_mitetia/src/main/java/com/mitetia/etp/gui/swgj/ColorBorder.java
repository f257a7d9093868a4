/*
 * Swing border that fills each of its four sides with its own solid colour and thickness, given to
 * the constructor in top, left, bottom, right order.
 */
package com.mitetia.etp.gui.swgj;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * 四边各自宽度与颜色的实线边框(顺序：上、左、下、右)
 */
public class ColorBorder implements Border {

	private final Insets insets;

	private final Color top;

	private final Color left;

	private final Color bottom;

	private final Color right;

	public ColorBorder(int topWidth, int leftWidth, int bottomWidth, int rightWidth, Color top, Color left, Color bottom, Color right) {
		this.insets = new Insets(topWidth, leftWidth, bottomWidth, rightWidth);
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	/**
	 * Sides are painted left, right, bottom, then top, so where two sides meet at a corner the
	 * later one covers it. The top colour wins both top corners and the bottom colour both bottom
	 * ones. The caller's graphics colour is restored at the end.
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color old = g.getColor();
		g.setColor(left);
		g.fillRect(x, y, insets.left, height);
		g.setColor(right);
		g.fillRect(x + width - insets.right, y, insets.right, height);
		g.setColor(bottom);
		g.fillRect(x, y + height - insets.bottom, width, insets.bottom);
		g.setColor(top);
		g.fillRect(x, y, width, insets.top);
		g.setColor(old);
	}

	public Insets getBorderInsets(Component c) {
		// Returns a copy, so a caller that changes the returned insets cannot alter this border.
		return (Insets) insets.clone();
	}

	public boolean isBorderOpaque() {
		return true;
	}
}
