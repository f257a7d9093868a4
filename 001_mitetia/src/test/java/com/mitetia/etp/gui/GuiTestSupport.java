package com.mitetia.etp.gui;

import static org.junit.Assert.fail;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.login.model.Nsrjbxx;
import com.mitetia.etax.bizimpl.sjtb.service.LocalDb;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.grsds.GrsdsAPP;
import com.mitetia.grsds.common.GrsdsConst;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.Date;
import java.util.Properties;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.rules.TemporaryFolder;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import taxserver.TaxServer;

/** Shared by the screen tests: the server stand-in, an EtpApp without its start-up, windows. */
public class GuiTestSupport {

	/** The server with the shipped settings on a free port; the client's wsUrl points at it. */
	public static TaxServer server(File dataDir) throws Exception {
		Properties settings = new Properties();
		InputStream in = new FileInputStream("../stubs/server.properties");
		settings.load(in);
		in.close();
		settings.setProperty("port", "0");
		TaxServer server = new TaxServer(settings, dataDir);
		int port = server.start();
		System.setProperty("wsUrl", "http://127.0.0.1:" + port + "/ws");
		return server;
	}

	/**
	 * The income-tax module opened from a client window for a taxpayer of the test's own: the shipped data
	 * files (under home/data) copied, the server (dir/server), a local database (dir/db) holding the
	 * taxpayer, whose tax office is zgswskfj (null: none); the module database anew (an interrupted run may have left one).
	 */
	public static TaxServer openGrsds(File dir, String djxh, String nsrsbh, String nsrmc, String zgswskfj, Date serverDate,
			String... shipped) throws Exception {
		System.setProperty("derby.stream.error.field", "java.lang.System.err");
		dropGrsdsDb(djxh);
		for (String f : shipped) {
			File to = new File(GrsdsConst.DATA_DIR, f);
			to.getParentFile().mkdirs();
			Files.copy(new File("home/data/" + f).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		TaxServer server = server(new File(dir, "server"));
		new LocalDb(new File(dir, "db"));
		Nsrjbxx jbxx = new Nsrjbxx();
		jbxx.setDjxh(djxh);
		jbxx.setZgswskfj_dm(zgswskfj);
		SpringBeanManager.nsrjbxxService.saveNsrjbxx(jbxx);
		CurrentUser.set_DsdjXh(djxh);
		CurrentUser.set_Nsrsbh(nsrsbh);
		CurrentUser.set_Nsrmc(nsrmc);
		CurrentUser.set_ServerDate(serverDate);
		GrsdsAPP.open(new JFrame());
		return server;
	}

	/** Closes what openGrsds opened: the windows, the server, the taxpayer's module database and the data files. */
	public static void closeGrsds(TaxServer server, String djxh) throws Exception {
		stop(server);
		dropGrsdsDb(djxh);
		delete(new File(GrsdsConst.DATA_DIR));
	}

	/** Closes the windows, stops the server and forgets its address. */
	public static void stop(TaxServer server) throws Exception {
		closeAll();
		server.stop();
		System.clearProperty("wsUrl");
	}

	/** Shuts down and deletes the taxpayer's module database (GRSDS_djxh under the working directory). */
	public static void dropGrsdsDb(String djxh) throws Exception {
		File db = new File(EtpConst.CONFIG_ETPROOT + "GRSDS_" + djxh);
		try {
			DriverManager.getConnection("jdbc:derby:" + db + ";shutdown=true");
		} catch (SQLException shutDown) {
			// Derby reports a shutdown as an exception (or that there is no such database)
		}
		delete(db);
	}

	/** Deletes the file or folder with all in it, if it is there. */
	public static void delete(File dir) throws Exception {
		if (dir.exists()) {
			Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}

	/** A temporary folder with the server (server()) started in it for each test and stopped with stop() after it. */
	public static class ServerRule extends TemporaryFolder {
		public Statement apply(final Statement test, Description description) {
			return super.apply(new Statement() {
				public void evaluate() throws Throwable {
					TaxServer server = server(newFolder());
					try {
						test.evaluate();
					} finally {
						stop(server);
					}
				}
			}, description);
		}
	}

	/** EtpApp.etpApp without running the constructor (which starts the whole client); no main window. */
	public static EtpApp etpApp() throws Exception {
		EtpApp.etpApp = allocate(EtpApp.class);
		return EtpApp.etpApp;
	}

	/** An object of the class without running its constructor. */
	public static <T> T allocate(Class<T> type) throws Exception {
		Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		f.setAccessible(true);
		Object unsafe = f.get(null);
		return type.cast(unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type));
	}

	public static Object field(Object target, String name) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	/** Runs the action on the event thread without waiting for it (it may open a modal window). */
	public static void later(Runnable action) {
		SwingUtilities.invokeLater(action);
	}

	/** Waits up to 10 s for a showing window of the type whose text holds the given text. */
	@SuppressWarnings("unchecked")
	public static <T extends Window> T window(Class<T> type, String text) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing() && text(w).contains(text)) {
					return (T) w;
				}
			}
			Thread.sleep(100);
		}
		fail("no " + type.getSimpleName() + " showing \"" + text + "\"");
		return null;
	}

	/** The texts of the labels and pages in the component, one after another. */
	public static String text(Component c) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (c instanceof JLabel) {
			sb.append(((JLabel) c).getText());
		} else if (c instanceof JEditorPane) {
			Document page = ((JEditorPane) c).getDocument();
			sb.append(page.getText(0, page.getLength()));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				sb.append(text(child));
			}
		}
		return sb.toString();
	}

	/** Closes every window left open. */
	public static void closeAll() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					w.dispose();
				}
			}
		});
	}
}
