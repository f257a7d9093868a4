// Stand-in for craky.componentc.JCMenuItem of the craky Swing skin library: the plain Swing menu item.
package craky.componentc;

import javax.swing.JMenuItem;

public class JCMenuItem extends JMenuItem {

	private static final long serialVersionUID = 1L;

	public JCMenuItem(String text) {
		super(text);
	}
}
