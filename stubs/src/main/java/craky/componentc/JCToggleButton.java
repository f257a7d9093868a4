// Stand-in for craky.componentc.JCToggleButton of the craky Swing skin library: a JToggleButton
// that draws a face image for the normal and selected states, and can keep its content still while
// pressed.
package craky.componentc;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JToggleButton;

public class JCToggleButton extends JToggleButton {

	private static final long serialVersionUID = 1L;

	private Image image;
	private Image selectedImage;
	private boolean paintPressDown = true;

	public JCToggleButton(String text) {
		super(text);
	}

	public void setImage(Image image) {
		this.image = image;
		imagesChanged();
	}

	public void setSelectedImage(Image selectedImage) {
		this.selectedImage = selectedImage;
		imagesChanged();
	}

	/** Callers only clear the rollover face; the stand-in draws none. */
	public void setRolloverImage(Image rolloverImage) {
	}

	/** Whether the text and icon shift by one pixel while the button is pressed. */
	public void setPaintPressDown(boolean paintPressDown) {
		this.paintPressDown = paintPressDown;
	}

	private void imagesChanged() {
		setContentAreaFilled(image == null && selectedImage == null);
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		Image face = image;
		if (isSelected() && selectedImage != null) {
			face = selectedImage;
		}
		if (face != null) {
			g.drawImage(face, 0, 0, getWidth(), getHeight(), this);
		}
		if (paintPressDown && getModel().isArmed() && getModel().isPressed()) {
			g.translate(1, 1);
		}
		super.paintComponent(g);
	}
}
