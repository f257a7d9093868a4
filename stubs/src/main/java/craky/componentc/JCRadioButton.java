// Stand-in for craky.componentc.JCRadioButton of the craky Swing skin library: the plain Swing radio button.
package craky.componentc;

import javax.swing.JRadioButton;

public class JCRadioButton extends JRadioButton {

	private static final long serialVersionUID = 1L;

	public JCRadioButton(String text) {
		super(text);
	}
}
