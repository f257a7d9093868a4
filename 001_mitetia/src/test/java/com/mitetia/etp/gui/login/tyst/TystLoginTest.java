package com.mitetia.etp.gui.login.tyst;

import static com.mitetia.etp.gui.GuiTestSupport.stop;
import static com.mitetia.etp.gui.GuiTestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.login.model.NsrzhYhxx;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.gui.EtpApp;
import com.mitetia.etp.gui.nsry.NsryLogin;
import com.mitetia.etp.gui.swry.SwryLogin;

import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;

import java.awt.Window;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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

	private final BlockingQueue<String> nsryProcess = new LinkedBlockingQueue<String>();

	private final BlockingQueue<Window> loaddlFCA = new LinkedBlockingQueue<Window>();

	@After
	public void tearDown() throws Exception {
		stop(server);
		new File(EtpConst.CONFIG_DIR, "tbkg.properties").delete();
		new File(EtpConst.CONFIG_DIR, "client_version.properties").delete();
		new File(EtpConst.CONFIG_DIR).delete();
	}

	private void start(String vtype) throws Exception {
		Properties settings = new Properties();
		settings.setProperty("port", "0");
		settings.setProperty("dlzh.zh01", "mm01,10100000000000000001,91440000000000000X,nsr,00");
		server = new TaxServer(settings, tmp.newFolder());
		System.setProperty("wsUrl", "http://127.0.0.1:" + server.start() + "/ws");
		new File(EtpConst.CONFIG_DIR).mkdirs();
		FileWriter tbkg = new FileWriter(new File(EtpConst.CONFIG_DIR, "tbkg.properties"));
		tbkg.write("vtype=" + vtype);
		tbkg.close();
		SwingUtilities.invokeAndWait(() -> new EtpApp() {
			@Override
			public void nsryProcess(String djxh) {
				nsryProcess.add(djxh);
			}

			@Override
			public JCMessageBox loaddlFCA(Window window, JCLabel label) {
				loaddlFCA.add(window);
				return null;
			}
		});
	}

	@Test
	public void taxpayerStaffSignsInAndStartsWithTheAccountsTaxpayer() throws Exception {
		start("2");
		TystLogin login = window(NsryLogin.class, "");
		SwingUtilities.invokeAndWait(() -> {
			login.zhBox.getEditor().setItem("zh01");
			login.mmField.setText("mm01");
			login.dlBut.doClick();
		});
		assertEquals("10100000000000000001", nsryProcess.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void otherVtypeOpensTheTaxStaffLogin() throws Exception {
		start("9");
		window(SwryLogin.class, "");
	}

	@Test
	public void withoutAKeyTheAccountLoginRunsAsTheNonCaClient() throws Exception {
		// the last start logged in with a key
		new File(EtpConst.CONFIG_DIR).mkdirs();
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
	public void anAccountUserInTheUserChoiceSignsInWithItsPassword() throws Exception {
		start("0");
		NsrzhYhxx account = new NsrzhYhxx();
		account.setDlfs("0");
		// as the local database gives it: the MD5 of the account's password
		String[] fields = { "dlmc", "管理员", "yhmm", "e10adc3949ba59abbe56e057f20f883e" };
		for (int i = 0; i < fields.length; i += 2) {
			java.lang.reflect.Field f = NsrzhYhxx.class.getDeclaredField(fields[i]);
			f.setAccessible(true);
			f.set(account, fields[i + 1]);
		}
		List<NsrzhYhxx> users = new ArrayList<NsrzhYhxx>();
		users.add(account);
		TystLogin[] login = new TystLogin[1];
		SwingUtilities.invokeAndWait(() -> {
			login[0] = new TystLogin(EtpApp.etpApp, "电子办税服务厅", users);
			login[0].mmField.setText("123456");
		});
		assertNull(login[0].dlProcess());
		assertEquals(login[0], loaddlFCA.poll(10, TimeUnit.SECONDS));
	}
}
