package com.mitetia.etp.gui.sscx;

import static com.mitetia.etp.gui.GuiTestSupport.etpApp;
import static com.mitetia.etp.gui.GuiTestSupport.window;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.common.ConWbFrame;
import com.mitetia.etp.gui.GuiTestSupport.ServerRule;

import java.awt.event.ActionEvent;

import org.junit.Rule;
import org.junit.Test;

public class ZhcxPaneTest {

	@Rule
	public ServerRule tmp = new ServerRule();

	@Test
	public void queryButtonOpensTheWebHallsPageForItsAction() throws Exception {
		CurrentUser.setLoginCheckUrl(System.getProperty("wsUrl").replace("/ws", "/etax"));
		ZhcxPane pane = new ZhcxPane(etpApp(), null);
		pane.actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, "etp_zhcx_0"));
		// Fails the test if no such frame shows within 10 s.
		window(ConWbFrame.class, "税种核定查询");
	}
}
