/*
 * Drives the client's login paths against a tax server run in the same process for each test:
 * first and repeat account logins, the simulated login's request, the logout after a key notice,
 * the CA user download and later refresh, and the choice between a direct login, the login window
 * and an agent's user. setUp prepares the server and resets the static login state, app() gives
 * each test a fresh EtpApp, and tearDown undoes setUp.
 */
package com.mitetia.etp.gui;

import static com.mitetia.etp.gui.GuiTestSupport.etpApp;
import static com.mitetia.etp.gui.GuiTestSupport.stop;
import static com.mitetia.etp.gui.GuiTestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.login.model.Nsrjbxx;
import com.mitetia.etax.bizimpl.login.model.NsrzhYhxx;
import com.mitetia.etax.bizimpl.sjtb.service.LocalDb;
import com.mitetia.etax.bizimpl.xtsz.model.Yhxx;
import com.mitetia.etp.common.ConWbFrame;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.gui.agent.dlr.DlrDialog;
import com.mitetia.etp.gui.agent.vo.AgentClientVo;
import com.mitetia.etp.gui.login.tyst.TystLogin;
import com.mitetia.etp.gui.qyfp.DriectConnectWb;
import com.mitetia.etp.gui.setting.CshSettingDialog;
import com.mitetia.etp.gui.setting.SpalshDialog;
import com.mitetia.etp.gui.widget.LoadingWorker;
import com.mitetia.etp.gui.xy.XyFrame;

import craky.util.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import taxserver.TaxServer;

/** Login through EtpApp's own methods: the local database, its users and the session they give. */
public class EtpAppLoginTest {

	/** a taxpayer per test: a database Derby has open stays open after its folder is deleted */
	private static final String DJXH = "10100000000000000071", DJXH2 = "10100000000000000072", DJXH3 = "10100000000000000073";

	/**
	 * Gives each test a fresh folder for the server's data, the app config and the local
	 * databases.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private TaxServer server;

	/**
	 * Kept after setUp because one test edits a user's password after the server has started and
	 * expects the server to answer with the new value.
	 */
	private Properties settings = new Properties();

	@Before
	public void setUp() throws Exception {
		InputStream in = new FileInputStream("../stubs/server.properties");
		settings.load(in);
		in.close();
		// Port 0 lets the server pick a free port; start() returns that port, and wsUrl is built
		// from it.
		settings.setProperty("port", "0");
		// All three taxpayers get the same registration line; only DJXH3 also gets user 30001,
		// whose password the CA test changes later.
		settings.setProperty("nsrxx." + DJXH, "91440000000000007X,测试登录纳税人,440100000000071,24401060000,24401060100,示例所,1110");
		settings.setProperty("nsrxx." + DJXH2, settings.getProperty("nsrxx." + DJXH));
		settings.setProperty("nsrxx." + DJXH3, settings.getProperty("nsrxx." + DJXH));
		settings.setProperty("yh." + DJXH3 + ".30001", "管理员,123456,1,1,,,");
		server = new TaxServer(settings, tmp.newFolder());
		// wsUrl is a system property, so it stays set between tests until the next setUp replaces
		// it.
		System.setProperty("wsUrl", "http://127.0.0.1:" + server.start() + "/ws");
		// Removes database folders from earlier runs, because the first-login test expects to
		// create its own.
		for (String djxh : new String[] { DJXH, DJXH2, DJXH3 }) {
			GuiTestSupport.delete(new File(EtpConst.USER_DIR, "ETP_" + djxh));
		}
		new File(EtpConst.CONFIG_DIR).mkdirs();
		CurrentUser.setVtype("0");
		CurrentUser.setCientVersion("02");
		CurrentUser.set_Yhbh(null);
		CurrentUser.set_Nsrsbh(null);
		// the simulated login's request template, where the client's working directory has it
		new File(EtpConst.XMLMB_DIR).getParentFile().mkdirs();
		// Files.copy fails when the target already exists, so tearDown has to delete the template
		// folder.
		Files.copy(new File("home/xmlmb/dl.xml").toPath(), new File(EtpConst.XMLMB_DIR).toPath());
	}

	@After
	public void tearDown() throws Exception {
		// EtpApp.agent and the session id are static, so they are cleared here for the next test.
		stop(server);
		EtpApp.agent = null;
		new File(EtpConst.CONFIG_DIR, "jdbc.properties").delete();
		new File(EtpConst.CONFIG_DIR, "cshxx_config.properties").delete();
		new File(EtpConst.CONFIG_DIR).delete();
		GuiTestSupport.delete(new File(EtpConst.XMLMB_DIR).getParentFile());
		CurrentUser.set_Jsessionid(null);
	}

	/** EtpApp as the start leaves it for a login: splash, configs, the saved accounts */
	private EtpApp app() throws Exception {
		final EtpApp app = etpApp();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				app.setSpalshPane(new SpalshDialog(app));
			}
		});
		// The app config is pointed at the temporary folder; jdbcconfig is static and points at
		// the shared config folder, whose jdbc.properties tearDown deletes.
		Field config = EtpApp.class.getDeclaredField("config");
		config.setAccessible(true);
		config.set(app, new Config(new File(tmp.getRoot(), "etp.properties").getPath()));
		Field jdbc = EtpApp.class.getDeclaredField("jdbcconfig");
		jdbc.setAccessible(true);
		jdbc.set(null, new Config(EtpConst.CONFIG_DIR + EtpConst.FILE_SEP + "jdbc.properties"));
		app.zhanghu = new ArrayList<Map<String, String>>();
		return app;
	}

	/** what the account login window sets after the server accepted the account */
	private static void account(String djxh, String zhanghu) {
		// Sets the static fields for the given taxpayer; the first-login test expects this
		// encrypted password to be stored for the user.
		CurrentUser.set_Djxh(djxh);
		CurrentUser.set_zhanghu(zhanghu);
		CurrentUser.set_encryptPassword("e14fcd72fc01736928c70c08a0328de5");
		CurrentUser.set_yhlx("00");
	}

	/**
	 * A worker with an empty string as target and toString as method, for the login methods that
	 * take a worker.
	 */
	private static LoadingWorker loading() {
		return new LoadingWorker(new JFrame(), "", "toString");
	}

	private static Map<String, String> zh(String zhanghu) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("zhanghu", zhanghu);
		return map;
	}

	@Test
	public void firstLoginCreatesTheDatabaseAndStoresTheUser() throws Exception {
		EtpApp app = app();
		account(DJXH, "zh71");
		// InitNewUserInfo must return null and create the taxpayer's database folder holding the
		// server's single user with the password set in account().
		assertNull(app.InitNewUserInfo(loading()));
		assertTrue(new File(EtpConst.USER_DIR, "ETP_" + DJXH).isDirectory());
		List<NsrzhYhxx> users = SpringBeanManager.nsrzhYhxxService.queryFcaNsrzhYhxx("00");
		assertEquals(1, users.size());
		assertEquals("管理员", users.get(0).getDlmc());
		assertEquals("e14fcd72fc01736928c70c08a0328de5", users.get(0).getYhmm());
		// an account login: the non-CA session, the taxpayer number from the server
		assertEquals("0", CurrentUser.get_CAUser());
		assertEquals("91440000000000007X", CurrentUser.get_Nsrsbh());
		// The saved account list in cshxx_config.properties must now include "zh71", quotes
		// included.
		assertTrue(new Config(EtpConst.CONFIG_DIR + "/cshxx_config.properties").getProperty("zhanghu").contains("\"zh71\""));
	}

	@Test
	public void repeatLoginLoadsTheStoredUsers() throws Exception {
		EtpApp first = app();
		account(DJXH2, "zh72");
		assertTrue(new CshSettingDialog().copysj());
		assertTrue(first.AddUser());
		// a new start: the database and the account list as the first login left them
		SpringBeanManager.sqlMapClient = null;
		EtpApp again = app();
		// zh72 is listed after an unknown account, and the last assertion expects it at index 0
		// after the load.
		again.zhanghu = new ArrayList<Map<String, String>>(Arrays.asList(zh("zh99"), zh("zh72")));
		assertNull(again.InitOldUserInfo(loading()));
		assertEquals(1, again.getYhxxs().size());
		assertEquals("管理员", again.getYhxxs().get(0).getDlmc());
		assertEquals(1, SpringBeanManager.nsrzhYhxxService.queryFcaNsrzhYhxx("00").size());
		assertEquals("zh72", again.zhanghu.get(0).get("zhanghu"));
	}

	/** before a session the simulated login's password goes in a request header, not in the address */
	@Test
	public void theSimulatedLoginKeepsItsPasswordOutOfTheAddress() throws Exception {
		EtpApp app = app();
		// A thread-safe list, because the recorder's handler runs on a thread other than the
		// test's.
		final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<String>();
		com.sun.net.httpserver.HttpServer recorder = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		// Records each request's raw query and its mm header, then passes the request to the tax
		// server so the login still gets real answers.
		recorder.createContext("/ws", ex -> {
			requests.add(ex.getRequestURI().getRawQuery() + " mm:" + ex.getRequestHeaders().getFirst("mm"));
			server.handle(ex);
		});
		recorder.start();
		System.setProperty("wsUrl", "http://127.0.0.1:" + recorder.getAddress().getPort() + "/ws");
		try {
			assertTrue(app.analogLogin("91440000000000007X"));
		} finally {
			recorder.stop(0);
		}
		// Expected request: an empty service, type DL, and the taxpayer number carried in the mm
		// header.
		assertTrue(requests.toString(), requests.contains("service=&type=DL mm:91440000000000007X"));
		for (String request : requests) {
			assertFalse(request, request.contains("mm="));
		}
	}

	@Test
	public void theUKeyMonitorsNoticeLogsOutAndReturnsToTheCaLogin() throws Exception {
		final EtpApp app = app();
		app.setConwbconfig(new Config(new File(tmp.getRoot(), "connectWb.properties").getPath()));
		account(DJXH, "zh71");
		final JFrame main = new JFrame();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				main.setVisible(true);
				app.startUKeyOrderTimer();
			}
		});
		File notice = tmp.newFile();
		// Writing a serial into the file named by this property is the notice the monitor reacts
		// to.
		System.setProperty("ukey.orderFile", notice.getPath());
		try {
			java.nio.file.Files.write(notice.toPath(), "SN-2".getBytes("UTF-8"));
			// no key in the stand-in: the CA login's check ends on its error pane
			window(SpalshDialog.class, "检测智能办税终端失败");
			// After the notice the main frame must be disposed, the new serial kept and the
			// taxpayer cleared.
			assertTrue(!main.isDisplayable());
			assertEquals("SN-2", EtpApp.getSn());
			assertNull(CurrentUser.get_Djxh());
		} finally {
			// The property and the timer are undone even when an assertion fails, so the monitor
			// cannot act during later tests.
			System.clearProperty("ukey.orderFile");
			((javax.swing.Timer) GuiTestSupport.field(app, "ukeyOrderTimer")).stop();
		}
	}

	@Test
	public void caClientsFirstLoginDownloadsTheUsersAndALaterLoginTheirChanges() throws Exception {
		EtpApp app = app();
		// Client version 01 with DJXH3 as both registration numbers is the CA client case; ywcl
		// downloads its users, registration and functions.
		CurrentUser.setCientVersion("01");
		CurrentUser.set_Djxh(DJXH3);
		CurrentUser.set_DsdjXh(DJXH3);
		assertTrue(new LoginUtil().ywcl());
		// The downloaded password comes from setUp's user entry, and the tax office from the
		// shared registration line.
		assertEquals("123456", SpringBeanManager.nsrzhYhxxService.queryCANsrzhYhxx().get(0).getYhmm());
		assertEquals("24401060000", SpringBeanManager.nsrjbxxService.queryNsrjbxx(DJXH3).getZgswj_dm());
		assertEquals(1, SpringBeanManager.nsrzhYwgnmkdyService.queryAllYwgnList().size());
		// an account login's user (as EtpApp.AddUser stores it) that the server doesn't give
		Yhxx account = new Yhxx();
		account.setYHBH("00");
		account.setDLFS("0");
		account.setDSDJ_XH(DJXH3);
		account.setYXBZ("1");
		// Stored as a non-CA user so the check below can show that a CA refresh leaves it alone.
		SpringBeanManager.yhsqService.addFcaYhxx(Arrays.asList(account));
		// the password changed on the server: the next login's version check takes it, the account user stays
		settings.setProperty("yh." + DJXH3 + ".30001", "管理员,654321,1,1,,,");
		// The version check in InitDataInBackground must pick up 654321, and there must still be
		// exactly one account user.
		assertTrue(app.InitDataInBackground());
		assertEquals("654321", app.getYhxxs().get(0).getYhmm());
		assertEquals(1, SpringBeanManager.nsrzhYhxxService.queryFcaNsrzhYhxx("00").size());
	}

	/** a local database with the taxpayer's registration and these users (yhbh, zzhbs) logging in by CA */
	private static void users(String... yhbhZzhbs) throws Exception {
		// Arguments come in pairs, yhbh then zzhbs; an odd count throws
		// ArrayIndexOutOfBoundsException on the last pair.
		List<Map<String, String>> users = new ArrayList<Map<String, String>>();
		for (int i = 0; i < yhbhZzhbs.length; i += 2) {
			Map<String, String> user = new HashMap<String, String>();
			user.put("yhbh", yhbhZzhbs[i]);
			user.put("dlmc", "用户" + yhbhZzhbs[i]);
			user.put("zzhbs", yhbhZzhbs[i + 1]);
			user.put("dlfs", "1");
			user.put("dsdj_xh", DJXH);
			user.put("nsrsbh", "440100000000071");
			users.add(user);
		}
		// Every user logs in by CA (dlfs 1) under DJXH; the registration saved next supplies the
		// numbers the login tests check.
		SpringBeanManager.nsrzhYhxxService.saveNsrzhYhxx(users, "1", "1");
		Nsrjbxx jbxx = new Nsrjbxx();
		jbxx.setDjxh(DJXH);
		jbxx.setNsrsbh("91440000000000007X");
		jbxx.setNsrbm("440100000000071");
		SpringBeanManager.nsrjbxxService.saveNsrjbxx(jbxx);
		CurrentUser.set_DsdjXh(DJXH);
	}

	@Test
	public void oneUserLogsInDirectlyWithTheCaSession() throws Exception {
		EtpApp app = app();
		// Each test gets a new local database in its own folder, which SpringBeanManager then
		// serves.
		new LocalDb(tmp.newFolder());
		users("10001", "1");
		// With exactly one user, loaddl must log in directly and set the user number, CA flag 1
		// and both registration numbers.
		app.setYhxxs(SpringBeanManager.nsrzhYhxxService.queryNsrzhYhxx());
		assertNull(app.loaddl(null, null));
		assertEquals("10001", CurrentUser.get_Yhbh());
		assertEquals("1", CurrentUser.get_CAUser());
		assertEquals("440100000000071", CurrentUser.getNsrbm());
		assertEquals("91440000000000007X", CurrentUser.get_Nsrsbh());
	}

	@Test
	public void severalUsersGetTheLoginWindow() throws Exception {
		EtpApp app = app();
		new LocalDb(tmp.newFolder());
		// With two users, loaddl still returns null but opens the login window, so no user number
		// is set.
		users("10001", "1", "10002", "2");
		app.setYhxxs(SpringBeanManager.nsrzhYhxxService.queryNsrzhYhxx());
		assertNull(app.loaddl(null, null));
		window(TystLogin.class, "");
		assertNull(CurrentUser.get_Yhbh());
	}

	@Test
	public void agentLogsInAsTheUserItActsFor() throws Exception {
		EtpApp app = app();
		new LocalDb(tmp.newFolder());
		users("10001", "1", "10002", "2");
		app.setYhxxs(SpringBeanManager.nsrzhYhxxService.queryNsrzhYhxx());
		// A non-null agent makes loaddl take the user chosen in the agent dialog: 10002, along
		// with its zzhbs of 2.
		EtpApp.agent = new AgentClientVo();
		// the agent dialog as its user left it, without showing it again
		DlrDialog dlr = GuiTestSupport.allocate(DlrDialog.class);
		AgentClientVo xgdata = new AgentClientVo();
		xgdata.setDlyhbh("10002");
		// xgdata is private, so it is set by reflection; the dialog is never shown.
		Field xg = DlrDialog.class.getDeclaredField("xgdata");
		xg.setAccessible(true);
		xg.set(dlr, xgdata);
		app.setDlrDialog(dlr);
		assertNull(app.loaddl(null, null));
		assertEquals("10002", CurrentUser.get_Yhbh());
		assertEquals("2", CurrentUser.get_Zzhbs());
	}

	@Test
	public void aLoginLeavesASessionThatTheWebHallAddressCarries() throws Exception {
		assertTrue(app().analogLogin("91440000000000007X"));
		CurrentUser.setLoginCheckUrl(System.getProperty("wsUrl").replace("/ws", "/etax"));
		new DriectConnectWb(EtpApp.etpApp, null).connectByAction("dcwj");
		// the page answers for the session's taxpayer
		window(ConWbFrame.class, "91440000000000007X");
	}

	@Test
	public void theAgreementOnceSignedIsNotAskedAgainForThatTaxpayer() throws Exception {
		// The server is told to ask for the agreement, so the first login must flag it as not yet
		// signed.
		settings.setProperty("dl.dzbsxyqd", "true");
		EtpApp app = app();
		assertTrue(app.analogLogin("91440000000000007X"));
		assertTrue(CurrentUser.isQdDzbsxy());
		// Unsafe.allocateInstance creates a MainFrame without running its constructor, so XyFrame
		// gets a main frame without one being built.
		Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		f.setAccessible(true);
		Object unsafe = f.get(null);
		Field main = EtpApp.class.getDeclaredField("mainFrame");
		main.setAccessible(true);
		main.set(app, unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, MainFrame.class));
		CurrentUser.set_Nsrsbh("91440000000000007X");
		XyFrame xy = new XyFrame(app);
		// The TY command is the agreement frame's action that this test treats as signing.
		xy.actionPerformed(new ActionEvent(xy, ActionEvent.ACTION_PERFORMED, "TY"));
		// the next start of the client logs in again
		CurrentUser.set_Jsessionid(null);
		assertTrue(app.analogLogin("91440000000000007X"));
		assertFalse(CurrentUser.isQdDzbsxy());
	}
}
