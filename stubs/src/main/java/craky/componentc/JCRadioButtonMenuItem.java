// Stand-in for craky.componentc.JCRadioButtonMenuItem of the craky Swing skin library: the plain Swing radio-button menu item.
package craky.componentc;

import javax.swing.JRadioButtonMenuItem;

public class JCRadioButtonMenuItem extends JRadioButtonMenuItem {

	private static final long serialVersionUID = 1L;

	public JCRadioButtonMenuItem(String text) {
		super(text);
	}
}
