// Stand-in for craky.componentc.JCMenu of the craky Swing skin library: the plain Swing menu.
package craky.componentc;

import javax.swing.JMenu;

public class JCMenu extends JMenu {

	private static final long serialVersionUID = 1L;

	public JCMenu(String text) {
		super(text);
	}
}
