// Stand-in for craky.componentc.JCTextField of the craky Swing skin library: the plain Swing text
// field.
package craky.componentc;

import javax.swing.JTextField;

public class JCTextField extends JTextField {

	private static final long serialVersionUID = 1L;
}
