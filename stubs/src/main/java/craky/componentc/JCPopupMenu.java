// Stand-in for craky.componentc.JCPopupMenu of the craky Swing skin library: the plain Swing popup
// menu.
package craky.componentc;

import javax.swing.JPopupMenu;

public class JCPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 1L;
}
