// Stand-in for craky.componentc.JCFrame of the craky Swing skin library: a JFrame whose content
// pane is a JImagePane, so the frame draws a background image in a display mode.
package craky.componentc;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.JFrame;

import craky.component.JImagePane;

public class JCFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	private final JImagePane imagePane = new JImagePane();

	public JCFrame() {
		imagePane.setLayout(new BorderLayout());
		setContentPane(imagePane);
	}

	public Image getBackgroundImage() {
		return imagePane.getImage();
	}

	public void setBackgroundImage(Image image) {
		imagePane.setImage(image);
	}

	/** The display mode: JImagePane.TILED or SCALED. */
	public String getImageDisplayMode() {
		return imagePane.getMode();
	}

	public void setImageDisplayMode(String mode) {
		imagePane.setMode(mode);
	}
}
