// Stand-in for craky.componentc.JCDialog of the craky Swing skin library: a JDialog whose content
// pane is a JImagePane, so the dialog draws a background image.
package craky.componentc;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Window;

import javax.swing.JDialog;

import craky.component.JImagePane;

public class JCDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JImagePane imagePane = new JImagePane();

	public JCDialog() {
		this(null);
	}

	public JCDialog(Window owner) {
		this(owner, "", ModalityType.MODELESS);
	}

	public JCDialog(Window owner, String title, ModalityType modalityType) {
		super(owner, title, modalityType);
		imagePane.setLayout(new BorderLayout());
		setContentPane(imagePane);
	}

	public void setBackgroundImage(Image image) {
		imagePane.setImage(image);
	}
}
