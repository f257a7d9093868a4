/*
 * Checks the three answers of autoUpdateCheck against a TaxServer whose app.version is set for
 * each run. It returns 1 when that version is newer than CurrentUser's 1.2.0, 0 when they are
 * equal, and -1 once the server is stopped.
 */
package com.mitetia.etp.gui.update;

import static org.junit.Assert.assertEquals;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;

import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import taxserver.TaxServer;

public class CheckUpdateTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() {
		// Clears wsUrl so that later tests do not reach a server this class stopped.
		System.clearProperty("wsUrl");
	}

	private TaxServer server(String version) throws Exception {
		Properties settings = new Properties();
		settings.setProperty("port", "0");
		settings.setProperty("app.version", version);
		TaxServer server = new TaxServer(settings, tmp.newFolder());
		System.setProperty("wsUrl", "http://127.0.0.1:" + server.start() + "/ws");
		return server;
	}

	@Test
	public void answersNewerSameOrFailedFromTheServer() throws Exception {
		CurrentUser.set_Appversion("1.2.0");
		TaxServer server = server("1.3.0");
		assertEquals(1, new CheckUpdate(null).autoUpdateCheck());
		server.stop();
		server = server("1.2.0");
		assertEquals(0, new CheckUpdate(null).autoUpdateCheck());
		server.stop();
		// wsUrl still names the stopped server, so the check cannot reach it.
		assertEquals(-1, new CheckUpdate(null).autoUpdateCheck());
	}
}
