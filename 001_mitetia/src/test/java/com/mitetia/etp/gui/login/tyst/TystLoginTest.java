/*
 * Starts the real EtpApp against a server whose accounts and taxpayers are set in the test, with
 * the client's vtype written to tbkg.properties beforehand. It follows each kind of login up to
 * the main window's setup. An anonymous EtpApp subclass reports into two blocking queues in place
 * of the normal follow-up: dl gets the taxpayer of each completed login, xzyh the user chosen from
 * the user choice. The test thread waits on these queues with a timeout. tearDown stops the server
 * and removes the config files and template folder that the tests or the client wrote.
 */
package com.mitetia.etp.gui.login.tyst;

import static com.mitetia.etp.gui.GuiTestSupport.field;
import static com.mitetia.etp.gui.GuiTestSupport.stop;
import static com.mitetia.etp.gui.GuiTestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.login.model.NsrzhYhxx;
import com.mitetia.etax.bizimpl.sjtb.service.LocalDb;
import com.mitetia.etp.common.ConWbFrame;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.gui.EtpApp;
import com.mitetia.etp.gui.GuiTestSupport;
import com.mitetia.etp.gui.MainFrame;
import com.mitetia.etp.gui.nsry.NsryLogin;
import com.mitetia.etp.gui.qyfp.DriectConnectWb;
import com.mitetia.etp.gui.swry.NsrDialog;
import com.mitetia.etp.gui.swry.SwryLogin;
import com.mitetia.etp.gui.yhgl.AddYhDialog;
import com.mitetia.etp.gui.yhgl.YhglFrame;

import craky.componentc.JCMessageBox;
import craky.componentc.JCTextField;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import taxserver.TaxServer;

/** The client started with a vtype in tbkg.properties, against the server stand-in (no update due). */
public class TystLoginTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private TaxServer server;

	/** the taxpayer of each login that reached the main window's setup (EtpApp.dlProcess) */
	private final BlockingQueue<String> dl = new LinkedBlockingQueue<String>();

	/**
	 * Users that reached xzyhDl, in order; the test takes one after each successful login from the
	 * user choice.
	 */
	private final BlockingQueue<NsrzhYhxx> xzyh = new LinkedBlockingQueue<NsrzhYhxx>();

	@After
	public void tearDown() throws Exception {
		stop(server);
		// Each config file is deleted before the folder, because File.delete removes a directory
		// only when it is empty.
		new File(EtpConst.CONFIG_DIR, "tbkg.properties").delete();
		new File(EtpConst.CONFIG_DIR, "client_version.properties").delete();
		new File(EtpConst.CONFIG_DIR, "jdbc.properties").delete();
		new File(EtpConst.CONFIG_DIR, "cshxx_config.properties").delete();
		new File(EtpConst.CONFIG_DIR).delete();
		GuiTestSupport.delete(new File(EtpConst.XMLMB_DIR).getParentFile());
	}

	private void start(String vtype) throws Exception {
		Properties settings = new Properties();
		settings.setProperty("port", "0");
		// Account zh01 with password mm01 is tied to taxpayer ...0001; sw01 has the same password
		// and empty taxpayer fields, and its taxpayer is picked after login.
		settings.setProperty("dlzh.zh01", "mm01,10100000000000000001,91440000000000000X,nsr,00");
		settings.setProperty("dlzh.sw01", "mm01,,,,");
		// Both taxpayers get the same registration data, so either one can be chosen after a
		// tax-staff login.
		for (String djxh : new String[] { "10100000000000000001", "10100000000000000002" }) {
			settings.setProperty("nsrxx." + djxh, "91440000000000000X,nsr,440100000000001,24401060000,24401060100,所,1110");
		}
		server = new TaxServer(settings, tmp.newFolder());
		System.setProperty("wsUrl", "http://127.0.0.1:" + server.start() + "/ws");
		new File(EtpConst.CONFIG_DIR).mkdirs();
		FileWriter tbkg = new FileWriter(new File(EtpConst.CONFIG_DIR, "tbkg.properties"));
		tbkg.write("vtype=" + vtype);
		tbkg.close();
		app();
	}

	/** a start of the client (EtpApp) */
	private void app() throws Exception {
		// The app is built on the event thread, and invokeAndWait returns once the constructor
		// has; the windows it opens are found later by polling.
		SwingUtilities.invokeAndWait(() -> new EtpApp() {
			@Override
			public JCMessageBox afterLoginSuccess() {
				dl.add(CurrentUser.get_Djxh());
				return null;
			}

			@Override
			public JCMessageBox xzyhDl(NsrzhYhxx rst) {
				xzyh.add(rst);
				return null;
			}
		});
	}

	@Test
	public void taxpayerStaffSignsInAndStartsWithTheAccountsTaxpayer() throws Exception {
		start("2");
		// vtype 2 brings up the NsryLogin window, and the account's own taxpayer must reach dl
		// within 30 s.
		TystLogin login = window(NsryLogin.class, "");
		SwingUtilities.invokeAndWait(() -> {
			login.zhBox.getEditor().setItem("zh01");
			login.mmField.setText("mm01");
			login.dlBut.doClick();
		});
		assertEquals("10100000000000000001", dl.poll(30, TimeUnit.SECONDS));
	}

	@Test
	public void taxStaffSignsInAndStartsWithTheChosenTaxpayer() throws Exception {
		// Removes the folder a previous run left for the chosen taxpayer, so the first of the two
		// logins starts without it.
		GuiTestSupport.delete(new File(EtpConst.USER_DIR, "ETP_10100000000000000002"));
		// the simulated login's request template, where the client's working directory has it
		new File(EtpConst.XMLMB_DIR).getParentFile().mkdirs();
		Files.copy(new File("home/xmlmb/dl.xml").toPath(), new File(EtpConst.XMLMB_DIR).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// vtype 9 brings up the SwryLogin window.
		start("9");
		// a first and a repeat login
		for (int i = 0; i < 2; i++) {
			// The second round starts a new EtpApp, because the first app has already gone through
			// its login.
			if (i > 0) {
				app();
			}
			TystLogin login = window(SwryLogin.class, "");
			SwingUtilities.invokeAndWait(() -> {
				login.zhBox.getEditor().setItem("sw01");
				login.mmField.setText("mm01");
				login.dlBut.doClick();
			});
			NsrDialog nsr = window(NsrDialog.class, "");
			SwingUtilities.invokeAndWait(() -> {
				((JCTextField) nsr.getContentPane().getComponent(1)).setText("10100000000000000002");
				nsr.actionPerformed(null);
			});
			assertEquals("10100000000000000002", dl.poll(30, TimeUnit.SECONDS));
		}
		// the repeat login found the user the first stored; the session is the chosen taxpayer's
		assertEquals(1, SpringBeanManager.nsrzhYhxxService.queryNsrzhYhxx().size());
		// The page that DriectConnectWb opens must show the registration number from the nsrxx
		// settings, so the session belongs to the chosen taxpayer.
		CurrentUser.setLoginCheckUrl(System.getProperty("wsUrl").replace("/ws", "/etax"));
		new DriectConnectWb(EtpApp.etpApp, null).connectByAction("dcwj");
		window(ConWbFrame.class, "91440000000000000X");
	}

	@Test
	public void withoutAKeyTheAccountLoginRunsAsTheNonCaClient() throws Exception {
		// the last start logged in with a key
		new File(EtpConst.CONFIG_DIR).mkdirs();
		// Client version 01 is stored from a previous start; with vtype 0 the client must switch
		// to 02, which is polled for up to 10 s.
		FileWriter version = new FileWriter(new File(EtpConst.CONFIG_DIR, "client_version.properties"));
		version.write("client_version=01");
		version.close();
		start("0");
		for (int i = 0; i < 100 && !"02".equals(CurrentUser.getCientVersion()); i++) {
			Thread.sleep(100);
		}
		assertEquals("02", CurrentUser.getCientVersion());
	}

	@Test
	public void aUserInTheUserChoiceSignsInWithItsOwnPasswordOnly() throws Exception {
		start("0");
		// A local database in a fresh folder, for the users saved below.
		new LocalDb(tmp.newFolder());
		CurrentUser.set_DsdjXh("10100000000000000001");
		// a CA user 会计乙 from the server, and another 会计乙 added in 用户管理 with the password 777777
		Map<String, String> ca = new HashMap<String, String>();
		ca.put("yhbh", "10001");
		ca.put("dlmc", "会计乙");
		ca.put("yhmm", "654321");
		ca.put("zzhbs", "2");
		ca.put("dlfs", "1");
		// Saves one user from the server: yhbh 10001, password 654321, zzhbs 2 and dlfs 1.
		SpringBeanManager.nsrzhYhxxService.saveNsrzhYhxx(Arrays.asList(ca), "1", "1");
		YhglFrame[] yhgl = new YhglFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				// YhglFrame is built on this app only after a MainFrame is put into the app's
				// private mainFrame field.
				Field mainFrame = EtpApp.class.getDeclaredField("mainFrame");
				mainFrame.setAccessible(true);
				mainFrame.set(EtpApp.etpApp, new MainFrame(EtpApp.etpApp));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			yhgl[0] = new YhglFrame(EtpApp.etpApp, false);
			yhgl[0].actionPerformed(new ActionEvent(yhgl[0], 0, "XZ"));
		});
		// The add dialog is filled off the event thread and confirmed on it.
		AddYhDialog add = yhgl[0].getAddYhDialog();
		((JCTextField) field(add, "xmField")).setText("会计乙");
		((JPasswordField) field(add, "yhmmField")).setText("777777");
		SwingUtilities.invokeAndWait(() -> add.actionPerformed(null));
		List<NsrzhYhxx> users = SpringBeanManager.nsrzhYhxxService.queryNsrzhYhxx();
		// The query lists the server user second, so index 1 in the user choice is that user and
		// index 0 is the one just added.
		assertEquals("10001", users.get(1).getYhbh());
		TystLogin[] login = new TystLogin[1];
		SwingUtilities.invokeAndWait(() -> login[0] = new TystLogin(EtpApp.etpApp, "电子办税服务厅", users));
		// the second 会计乙 picked: a wrong try, the first one's password, then its own
		for (String mm : new String[] { "000000", "777777" }) {
			login[0].zhBox.setSelectedIndex(1);
			login[0].mmField.setText(mm);
			assertNotNull(login[0].dlProcess());
		}
		// With its own password the login succeeds: dlProcess returns null and xzyhDl receives
		// user 10001.
		login[0].mmField.setText("654321");
		assertNull(login[0].dlProcess());
		assertEquals("10001", xzyh.poll(10, TimeUnit.SECONDS).getYhbh());
		// The added user at index 0 signs in with 777777 and reaches xzyhDl with dlfs 0, where the
		// server user has 1.
		login[0].zhBox.setSelectedIndex(0);
		login[0].mmField.setText("777777");
		assertNull(login[0].dlProcess());
		assertEquals("0", xzyh.poll(10, TimeUnit.SECONDS).getDlfs());
	}
}
