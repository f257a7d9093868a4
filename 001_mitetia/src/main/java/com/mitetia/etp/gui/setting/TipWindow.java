/*
 * Non-modal tip that shows HTML text at the bottom-right of the usable screen area and disposes
 * itself after ten seconds.
 */
package com.mitetia.etp.gui.setting;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Timer;

import craky.componentc.JCDialog;
import craky.componentc.JCLabel;

/**
 * 屏幕右下角的提示窗，显示10秒后自动关闭
 */
public class TipWindow extends JCDialog {

	private static final long serialVersionUID = 1L;

	private JCLabel label = new JCLabel();

	public TipWindow(Window owner) {
		super(owner);
		setTitle("温馨提示");
		// Showing the tip does not take focus from the active window.
		setFocusableWindowState(false);
		label.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		getContentPane().add(label);
	}

	public void run(String html) {
		label.setText("<html><div style='width:240px'>" + html + "</div></html>");
		pack();
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		// For example, bounds of 0,0,1920x1040 and a 280x100 window give the location 1640,940.
		setLocation(screen.x + screen.width - getWidth(), screen.y + screen.height - getHeight());
		setVisible(true);
		Timer timer = new Timer(10000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		// Fires once; each run call starts its own timer.
		timer.setRepeats(false);
		timer.start();
	}
}
