/*
 * Generates the voucher of one filed return and reports whether its first page carries an image.
 * The test hands this class to withKey with a key identifier and expects "seal". main points the
 * seal-update URL at a local port and runs EtpApp's CaCheckWorker. It waits for CurrentUser's
 * eseal, stages one filed return in a fresh local database, runs PzscUtil and prints the result.
 */
package com.mitetia.etp.gui.pzsc;

import static com.mitetia.etax.bizcall.pub.netca.CryptoForJava.NetCApkiHelperTest.withKey;
import static org.junit.Assert.assertEquals;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.sjtb.service.LocalDb;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.gui.EtpApp;
import com.mitetia.etp.gui.GuiTestSupport;
import com.mitetia.etp.gui.setting.SpalshDialog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;

import javax.swing.SwingWorker;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;

public class PzscUtilTest {

	/** In a JVM with a key: the CA login's check, then a voucher of a filed return; prints the voucher's image count. */
	public static void main(String[] args) throws Exception {
		File tbkg = new File(EtpConst.CONFIG_DIR, "tbkg.properties");
		tbkg.getParentFile().mkdirs();
		// tbkg.properties gets a single updateCASealUrl entry. It is written before the app starts
		// and deleted once the check has run.
		Files.write(tbkg.toPath(), "updateCASealUrl=http://127.0.0.1:7001/".getBytes("UTF-8"));
		EtpApp app = GuiTestSupport.etpApp();
		app.setSpalshPane(new SpalshDialog(app));
		// CaCheckWorker is a private inner class, so it is looked up by its binary name and made
		// accessible.
		Constructor<?> check = Class.forName(EtpApp.class.getName() + "$CaCheckWorker").getDeclaredConstructor(EtpApp.class);
		check.setAccessible(true);
		((SwingWorker<?, ?>) check.newInstance(app)).execute();
		// Polls at most 100 times at 100 ms, about ten seconds, for the eseal. If none appears,
		// the code goes on without failing.
		for (int i = 0; i < 100 && CurrentUser.getEseal() == null; i++) {
			Thread.sleep(100);
		}
		tbkg.delete();
		File dir = Files.createTempDirectory("pzsc").toFile();
		// The temp folder's name serves as the DJXH. The voucher is later read from a folder of
		// that name under DZBDPZ_DIR, as LSH1.pdf after the SSSQLSH.
		new LocalDb(dir).execute("insert into NF_SB_SBZT (DJXH, SSSQLSH, SBZTDM) values ('" + dir.getName() + "', 'LSH1', '1')");
		PzscUtil.sspz();
		PzscUtil.run();
		PDDocument pdf = PDDocument.load(new File(EtpConst.DZBDPZ_DIR + "/" + dir.getName(), "LSH1.pdf"));
		// Prints "seal" if page one's resources name any XObject and "none" otherwise; the test
		// compares this output.
		System.out.print(pdf.getPage(0).getResources().getXObjectNames().iterator().hasNext() ? "seal" : "none");
		pdf.close();
		// exit ends the JVM even while Swing threads are still alive.
		System.exit(0);
	}

	@Test
	public void aKeyUsersVoucherCarriesTheKeysSeal() throws Exception {
		assertEquals("seal", withKey("24400000000", PzscUtilTest.class));
	}
}
