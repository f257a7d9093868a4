// Stand-in for craky.componentc.JCButton of the craky Swing skin library: a JButton that can draw
// an image as its face; without one it looks like a plain JButton.
package craky.componentc;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.JButton;

public class JCButton extends JButton {

	private static final long serialVersionUID = 1L;

	private Image image;

	public JCButton() {
	}

	public JCButton(String text) {
		super(text);
	}

	public JCButton(Icon icon) {
		super(icon);
	}

	public Image getImage() {
		return image;
	}

	/** The face image, stretched over the button; null draws the plain button. */
	public void setImage(Image image) {
		this.image = image;
		setContentAreaFilled(image == null);
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (image != null) {
			g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
		}
		super.paintComponent(g);
	}
}
