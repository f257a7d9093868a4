// Stand-in for craky.componentc.JCButton of the craky Swing skin library: the plain Swing button.
package craky.componentc;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.JButton;

public class JCButton extends JButton {

	private static final long serialVersionUID = 1L;

	public JCButton() {
	}

	public JCButton(String text) {
		super(text);
	}

	public JCButton(Icon icon) {
		super(icon);
	}

	/** The face image; callers only clear it, and without one the button is the plain JButton. */
	public void setImage(Image image) {
	}
}
