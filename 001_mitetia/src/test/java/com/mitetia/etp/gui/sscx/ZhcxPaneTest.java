package com.mitetia.etp.gui.sscx;

import static com.mitetia.etp.gui.GuiTestSupport.closeAll;
import static com.mitetia.etp.gui.GuiTestSupport.etpApp;
import static com.mitetia.etp.gui.GuiTestSupport.server;
import static com.mitetia.etp.gui.GuiTestSupport.window;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.common.ConWbFrame;

import java.awt.event.ActionEvent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import taxserver.TaxServer;

public class ZhcxPaneTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private TaxServer server;

	@After
	public void tearDown() throws Exception {
		closeAll();
		server.stop();
		System.clearProperty("wsUrl");
	}

	@Test
	public void queryButtonOpensTheWebHallsPageForItsAction() throws Exception {
		server = server(tmp.newFolder());
		CurrentUser.setLoginCheckUrl(System.getProperty("wsUrl").replace("/ws", "/etax"));
		ZhcxPane pane = new ZhcxPane(etpApp(), null);
		pane.actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, "etp_zhcx_0"));
		window(ConWbFrame.class, "税种核定查询");
	}
}
