// Stand-in for craky.componentc.JCLabel of the craky Swing skin library: a JLabel that fills its
// background colour at a given opacity (0, the default, leaves it transparent).
package craky.componentc;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JLabel;

public class JCLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	private float backgroundAlpha;

	public JCLabel() {
	}

	public JCLabel(String text) {
		super(text);
	}

	public JCLabel(Icon icon) {
		super(icon);
	}

	public void setBackgroundAlpha(float backgroundAlpha) {
		this.backgroundAlpha = backgroundAlpha;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (backgroundAlpha > 0 && getBackground() != null) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.min(backgroundAlpha, 1f)));
			g2.setColor(getBackground());
			g2.fillRect(0, 0, getWidth(), getHeight());
			g2.dispose();
		}
		super.paintComponent(g);
	}
}
