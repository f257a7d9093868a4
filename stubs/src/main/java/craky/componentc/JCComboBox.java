// Stand-in for craky.componentc.JCComboBox of the craky Swing skin library: the plain Swing combo
// box.
package craky.componentc;

import javax.swing.JComboBox;

public class JCComboBox<E> extends JComboBox<E> {

	private static final long serialVersionUID = 1L;

	public JCComboBox(E[] items) {
		super(items);
	}
}
