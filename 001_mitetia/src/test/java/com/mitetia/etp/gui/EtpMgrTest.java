/*
 * Checks that EtpMgr answers a ShowEtpPane command from a pane button with a CatxDialog notice for
 * the given pane under the current client flags. The button is a bare JCToggleButton that carries
 * the pane index under the LinkedComponent client property, and tearDown closes every window so
 * that a notice left open cannot satisfy the next lookup.
 */
package com.mitetia.etp.gui;

import static com.mitetia.etp.gui.GuiTestSupport.closeAll;
import static com.mitetia.etp.gui.GuiTestSupport.etpApp;
import static com.mitetia.etp.gui.GuiTestSupport.later;
import static com.mitetia.etp.gui.GuiTestSupport.window;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.gui.setting.CatxDialog;

import craky.componentc.JCToggleButton;

import java.awt.event.ActionEvent;

import org.junit.After;
import org.junit.Test;

public class EtpMgrTest {

	@After
	public void tearDown() throws Exception {
		closeAll();
	}

	/** Presses the main window's button of pane index; the notice for it must show the text. */
	private static void paneButtonShowsNotice(int index, String notice) throws Exception {
		final EtpMgr mgr = new EtpMgr(etpApp(), null);
		final JCToggleButton button = new JCToggleButton("");
		button.putClientProperty("LinkedComponent", index);
		// Posted with later() because the notice may be modal, and invokeAndWait would not return
		// while it is showing.
		later(new Runnable() {
			public void run() {
				mgr.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "ShowEtpPane"));
			}
		});
		window(CatxDialog.class, notice).dispose();
	}

	@Test
	public void accountClientGetsTheTerminalNoticeForPanesTwoAndSix() throws Exception {
		// client 02, vtype 0 and caType 2: both pane 2 and pane 6 must bring up the terminal
		// notice.
		CurrentUser.setCientVersion("02");
		CurrentUser.setVtype("0");
		CurrentUser.setCaType("2");
		paneButtonShowsNotice(2, "此功能使用需依托智能办税终端");
		paneButtonShowsNotice(6, "此功能使用需依托智能办税终端");
	}

	@Test
	public void caTypeOneGetsTheTerminalNoticeForPaneSix() throws Exception {
		// With client 01 and caType 1 only pane 6 is checked.
		CurrentUser.setCientVersion("01");
		CurrentUser.setVtype("0");
		CurrentUser.setCaType("1");
		paneButtonShowsNotice(6, "此功能使用需依托智能办税终端");
	}
}
