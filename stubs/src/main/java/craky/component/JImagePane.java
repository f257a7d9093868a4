// Stand-in for craky.component.JImagePane of the craky Swing skin library: a JPanel that draws an
// image behind its children, scaled to the panel or tiled.
package craky.component;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class JImagePane extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final String TILED = "Tiled";
	public static final String SCALED = "Scaled";

	private Image image;
	private String mode = SCALED;

	public JImagePane() {
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
		repaint();
	}

	public String getMode() {
		return mode;
	}

	/** TILED or SCALED; any other value draws scaled. */
	public void setMode(String mode) {
		this.mode = mode;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int iw = image == null ? -1 : image.getWidth(this);
		int ih = image == null ? -1 : image.getHeight(this);
		if (iw <= 0 || ih <= 0) {
			return;
		}
		int w = getWidth(), h = getHeight();
		if (TILED.equals(mode)) {
			for (int x = 0; x < w; x += iw) {
				for (int y = 0; y < h; y += ih) {
					g.drawImage(image, x, y, this);
				}
			}
		} else {
			g.drawImage(image, 0, 0, w, h, this);
		}
	}
}
