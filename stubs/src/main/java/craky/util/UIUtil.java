// Stand-in for craky.util.UIUtil of the craky Swing skin library: the look tweaks and small Swing
// helpers that the client calls.
package craky.util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.UIManager;

public class UIUtil {

	private static final Font DEFAULT_FONT = new Font(Font.DIALOG, Font.PLAIN, 12);

	/** Whether the click that closes a popup menu is also passed on to the component under it. */
	public static void setPopupMenuConsumeEventOnClose(boolean consume) {
		UIManager.put("PopupMenu.consumeEventOnClose", Boolean.valueOf(consume));
	}

	/** Tool tips in the system's tip colours. */
	public static void initToolTipForSystemStyle() {
		UIManager.put("ToolTip.background", SystemColor.info);
		UIManager.put("ToolTip.foreground", SystemColor.infoText);
		UIManager.put("ToolTip.border", BorderFactory.createLineBorder(Color.GRAY));
		UIManager.put("ToolTip.font", DEFAULT_FONT);
	}

	/** Input methods compose in the text component itself instead of a separate input window. */
	public static void hideInputRect() {
		System.setProperty("java.awt.im.style", "on-the-spot");
	}

	public static BufferedImage toBufferedImage(Image image, ImageObserver observer) {
		BufferedImage buffered = new BufferedImage(image.getWidth(observer), image.getHeight(observer),
				BufferedImage.TYPE_INT_ARGB);
		buffered.createGraphics().drawImage(image, 0, 0, observer);
		return buffered;
	}

	/** Esc and Enter in the window run the action; the button is the window's default button. */
	public static void escAndEnterAction(RootPaneContainer window, JButton button, Action action) {
		JRootPane rootPane = window.getRootPane();
		rootPane.setDefaultButton(button);
		rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				"escAndEnterAction");
		rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				"escAndEnterAction");
		rootPane.getActionMap().put("escAndEnterAction", action);
	}

	public static Font getDefaultFont() {
		return DEFAULT_FONT;
	}

	public static Font getTitleFont(boolean bold) {
		return DEFAULT_FONT.deriveFont(bold ? Font.BOLD : Font.PLAIN, 14f);
	}

	/** A click on the label runs the action, like a link. */
	public static void actionLabel(final JLabel label, final Action action) {
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (label.isEnabled()) {
					action.actionPerformed(new ActionEvent(label, ActionEvent.ACTION_PERFORMED, label.getText()));
				}
			}
		});
	}
}
