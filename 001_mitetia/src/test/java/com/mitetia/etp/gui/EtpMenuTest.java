/*
 * Checks which items EtpMenu builds from the CurrentUser flags, and drives two of its actions
 * against the server that ServerRule starts for each test. Each test sets the flags through
 * flags() first and only then builds a new EtpMenu on an EtpApp from etpApp(), because the items
 * are read from the menu's private fields after construction. The windows that the actions open
 * are found by polling with window(). browser() digs the embedded JWebBrowser out of a dialog so
 * the test can drive the page inside it.
 */
package com.mitetia.etp.gui;

import static com.mitetia.etp.gui.GuiTestSupport.etpApp;
import static com.mitetia.etp.gui.GuiTestSupport.field;
import static com.mitetia.etp.gui.GuiTestSupport.later;
import static com.mitetia.etp.gui.GuiTestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.common.ConWbFrame;
import com.mitetia.etp.gui.GuiTestSupport.ServerRule;
import com.mitetia.etp.gui.agent.bdlr.AgentFrame;
import com.mitetia.etp.gui.login.WebBrowserDialog;
import com.mitetia.etp.gui.widget.LoadingWorker;

import craky.componentc.JCMessageBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.junit.Rule;
import org.junit.Test;

public class EtpMenuTest {

	/**
	 * Starts a server in a fresh temporary folder before each test and points wsUrl at it; after
	 * the test it closes all windows, stops the server and clears wsUrl.
	 */
	@Rule
	public ServerRule tmp = new ServerRule();

	/**
	 * Sets six CurrentUser values with one call, so each case states every flag the menu is built
	 * from.
	 */
	private static void flags(String zzhbs, String caUser, int gdsbz, String caType, String client, String vtype) {
		CurrentUser.set_Zzhbs(zzhbs);
		CurrentUser.set_CAUser(caUser);
		CurrentUser.setCa_gdsbz(gdsbz);
		CurrentUser.setCaType(caType);
		CurrentUser.setCientVersion(client);
		CurrentUser.setVtype(vtype);
	}

	/**
	 * Reads the named private field of the menu by reflection; a null result is taken as an item
	 * the menu did not create.
	 */
	private static JMenuItem item(EtpMenu menu, String name) throws Exception {
		return (JMenuItem) field(menu, name);
	}

	@Test
	public void menuItemsFollowTheUsersFlags() throws Exception {
		// With these flags (first flag 1, caType 1, client 02, vtype 0) all five items exist and
		// the CA password item carries the first caption.
		flags("1", "1", 0, "1", "02", "0");
		EtpMenu menu = new EtpMenu(etpApp(), null);
		assertNotNull(item(menu, "agentMan"));
		assertNotNull(item(menu, "miUserMan"));
		assertEquals("修改CA终端密码", item(menu, "miUpdateCAPass").getText());
		assertNotNull(item(menu, "subUserMan"));
		assertNotNull(item(menu, "miUpdatePass"));

		// a sub-account of a tax-staff client: no agent, user or CA items, no password item
		flags("2", "1", 0, "2", "01", "1");
		menu = new EtpMenu(etpApp(), null);
		assertNull(item(menu, "agentMan"));
		assertNull(item(menu, "miUserMan"));
		assertNull(item(menu, "miUpdateCAPass"));
		assertNull(item(menu, "subUserMan"));
		assertNull(item(menu, "miUpdatePass"));

		// Only caType (1 to 2) and client (02 to 01) differ from the first case, and the CA
		// password item now shows the other caption.
		flags("1", "1", 0, "2", "01", "0");
		assertEquals("修改智能办税终端密码", item(new EtpMenu(etpApp(), null), "miUpdateCAPass").getText());
	}

	@Test
	public void passwordItemOfAnAccountClientShowsTheWebHallsPasswordPage() throws Exception {
		// With caUser 0 and client 02 the password item opens a web page. The login-check URL is
		// wsUrl with /ws replaced by /etax, so the page comes from the same test server, and the
		// account number set here must appear in the frame's text.
		flags("1", "0", 0, "2", "02", "0");
		CurrentUser.setLoginCheckUrl(System.getProperty("wsUrl").replace("/ws", "/etax"));
		CurrentUser.set_zhanghu("44000001");
		final EtpMenu menu = new EtpMenu(etpApp(), null);
		menu.actionPerformed(new ActionEvent(item(menu, "miUpdatePass"), ActionEvent.ACTION_PERFORMED, ""));
		ConWbFrame frame = window(ConWbFrame.class, "修改用户密码");
		assertTrue(GuiTestSupport.text(frame).contains("44000001"));
	}

	@Test
	public void agentAuthorisationAsksForTheRealNameCheckUntilTheServerHasIt() throws Exception {
		flags("1", "1", 0, "2", "01", "0");
		CurrentUser.set_DsdjXh("10114400000000000099");
		CurrentUser.setZgswj_dm("24401050000");
		etpApp();
		final EtpMenu menu = new EtpMenu(EtpApp.etpApp, null);
		// Puts the test's own LoadingWorker, owned by a throwaway frame and bound to
		// openAgentFrame, into the menu's private loading field before the call.
		Field loading = EtpMenu.class.getDeclaredField("loading");
		loading.setAccessible(true);
		JFrame owner = new JFrame();
		loading.set(menu, new LoadingWorker(owner, menu, "openAgentFrame"));
		// openAgentFrame runs on a plain thread so the test thread stays free to find and drive
		// the windows it opens.
		new Thread(new Runnable() {
			public void run() {
				menu.openAgentFrame();
			}
		}).start();
		// the server has no real-name data for this taxpayer yet: the check page opens; submitting its
		// form brings the data back in the page's address
		final WebBrowserDialog dialog = window(WebBrowserDialog.class, "");
		// The navigation is posted to the event thread, and the query string holds the form fields
		// that the check page would submit.
		later(new Runnable() {
			public void run() {
				browser(dialog).navigate(System.getProperty("wsUrl").replace("/ws", "/smzrz/bdlr.jsp")
						+ "?xm=%E5%BC%A0%E4%B8%89&sfzhm=440101199001011234&sjhm=13800000000");
			}
		});
		// The success box must show before AgentFrame does; both are disposed so the second call
		// starts with no frame left open.
		window(JCMessageBox.class, "实名制信息保存成功").dispose();
		window(AgentFrame.class, "").dispose();
		// stored on the server: the next time AgentFrame opens at once
		new Thread(new Runnable() {
			public void run() {
				menu.openAgentFrame();
			}
		}).start();
		window(AgentFrame.class, "").dispose();
	}

	/**
	 * Depth-first search for the first JWebBrowser in the container tree, returning null when
	 * there is none; a child container that holds one is searched twice, once to test and once to
	 * return it.
	 */
	private static JWebBrowser browser(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JWebBrowser) {
				return (JWebBrowser) child;
			}
			if (child instanceof Container && browser((Container) child) != null) {
				return browser((Container) child);
			}
		}
		return null;
	}
}
