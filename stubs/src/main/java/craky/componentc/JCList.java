// Stand-in for craky.componentc.JCList of the craky Swing skin library: the plain Swing list.
package craky.componentc;

import java.util.Vector;

import javax.swing.JList;

public class JCList<E> extends JList<E> {

	private static final long serialVersionUID = 1L;

	public JCList(Vector<? extends E> items) {
		super(items);
	}
}
