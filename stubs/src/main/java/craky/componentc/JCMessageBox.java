// Stand-in for craky.componentc.JCMessageBox of the craky Swing skin library: a modal message box.
// Its content pane holds the message (component 0), a JImagePane with the buttons OK, YES, NO,
// CANCEL and the detail button, in that order (component 1), and the hidden detail text
// (component 2). The options given at creation choose which of the four buttons show; open()
// returns the code of the button pressed, or 0 when the box is closed otherwise.
package craky.componentc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import craky.component.JImagePane;

public class JCMessageBox extends JCDialog {

	private static final long serialVersionUID = 1L;

	public enum MessageType {
		INFORMATION("OptionPane.informationIcon"), WARNING("OptionPane.warningIcon"),
		ERROR("OptionPane.errorIcon"), QUESTION("OptionPane.questionIcon");

		private final String iconKey;

		private MessageType(String iconKey) {
			this.iconKey = iconKey;
		}
	}

	public static final int OK = 1;
	public static final int CANCEL = 2;
	public static final int YES = 4;
	public static final int NO = 8;

	private static final int[] CODES = { OK, YES, NO, CANCEL };
	private static final String[] TEXTS = { "确定", "是", "否", "取消" };

	private final String message;
	private final JCLabel messageLabel = new JCLabel();
	private final JCButton detailButton = new JCButton("详细信息");
	private final JTextArea detailArea = new JTextArea(6, 30);
	private final JScrollPane detailPane = new JScrollPane(detailArea);
	private int width = 360;
	private int option;

	private JCMessageBox(Component parent, String title, String message, MessageType type, int options) {
		super(parent == null || parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent),
				title, ModalityType.APPLICATION_MODAL);
		this.message = message;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		messageLabel.setIcon(UIManager.getIcon(type.iconKey));
		messageLabel.setIconTextGap(12);
		messageLabel.setBorder(BorderFactory.createEmptyBorder(16, 16, 12, 16));
		JImagePane buttonPane = new JImagePane();
		buttonPane.setOpaque(false);
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 8, 8));
		for (int i = 0; i < CODES.length; i++) {
			final int code = CODES[i];
			JCButton button = new JCButton(TEXTS[i]);
			button.setVisible((options & code) != 0);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					option = code;
					dispose();
				}
			});
			buttonPane.add(button);
		}
		detailButton.setVisible(false);
		detailButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				detailPane.setVisible(!detailPane.isVisible());
				pack();
			}
		});
		buttonPane.add(detailButton);
		detailArea.setEditable(false);
		detailArea.setLineWrap(true);
		detailPane.setVisible(false);
		getContentPane().add(messageLabel, BorderLayout.NORTH);
		getContentPane().add(buttonPane, BorderLayout.CENTER);
		getContentPane().add(detailPane, BorderLayout.SOUTH);
	}

	public static JCMessageBox createMessageBox(Component parent, String title, String message, MessageType type,
			int options) {
		return new JCMessageBox(parent, title, message, type, options);
	}

	public static JCMessageBox createInformationMessageBox(Component parent, String title, String message) {
		return createInformationMessageBox(parent, title, message, OK);
	}

	public static JCMessageBox createInformationMessageBox(Component parent, String title, String message,
			int options) {
		return new JCMessageBox(parent, title, message, MessageType.INFORMATION, options);
	}

	/** Without options a warning offers OK and CANCEL. */
	public static JCMessageBox createWarningMessageBox(Component parent, String title, String message) {
		return createWarningMessageBox(parent, title, message, OK | CANCEL);
	}

	public static JCMessageBox createWarningMessageBox(Component parent, String title, String message, int options) {
		return new JCMessageBox(parent, title, message, MessageType.WARNING, options);
	}

	public static JCMessageBox createErrorMessageBox(Component parent, String title, String message) {
		return new JCMessageBox(parent, title, message, MessageType.ERROR, OK);
	}

	public static JCMessageBox createQuestionMessageBox(Component parent, String title, String message) {
		return new JCMessageBox(parent, title, message, MessageType.QUESTION, YES | NO);
	}

	/** The width of the box; the message wraps to fit it. */
	public void setWidth(int width) {
		this.width = width;
	}

	/** Text shown under the buttons when the detail button is pressed. */
	public void setDetailMess(String detail) {
		detailArea.setText(detail);
		detailButton.setVisible(detail != null);
	}

	/** Shows the box, waits until it closes and returns the code of the button pressed (0 if none). */
	public int open() {
		option = 0;
		messageLabel.setText("<html><div style='width:" + Math.max(width - 100, 100) + "px'>" + message
				+ "</div></html>");
		pack();
		setSize(new Dimension(Math.max(getWidth(), width), getHeight()));
		setLocationRelativeTo(getOwner());
		setVisible(true);
		return option;
	}
}
