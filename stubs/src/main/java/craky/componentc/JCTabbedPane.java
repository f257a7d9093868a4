// Stand-in for craky.componentc.JCTabbedPane of the craky Swing skin library: the plain Swing
// tabbed pane.
package craky.componentc;

import javax.swing.JTabbedPane;

public class JCTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;
}
