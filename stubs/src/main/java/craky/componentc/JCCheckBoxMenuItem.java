// Stand-in for craky.componentc.JCCheckBoxMenuItem of the craky Swing skin library: the plain Swing check-box menu item.
package craky.componentc;

import javax.swing.JCheckBoxMenuItem;

public class JCCheckBoxMenuItem extends JCheckBoxMenuItem {

	private static final long serialVersionUID = 1L;

	public JCCheckBoxMenuItem(String text) {
		super(text);
	}
}
