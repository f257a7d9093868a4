package com.mitetia.etp.gui.sbjn;

import static com.mitetia.etp.gui.GuiTestSupport.etpApp;
import static com.mitetia.etp.gui.GuiTestSupport.field;
import static com.mitetia.etp.gui.GuiTestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mitetia.etax.bizcall.sbzfandbsb.SbzfAndBsb;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.sjtb.service.LocalDb;
import com.mitetia.etp.gui.EtpApp;
import com.mitetia.etp.gui.GuiTestSupport.ServerRule;
import com.mitetia.etp.gui.MainFrame;
import com.mitetia.etp.gui.sb.sbPub.SbFrame;
import com.mitetia.etp.gui.sfzh.syncdata.SfzhSjtb;
import com.mitetia.etp.gui.widget.JMDateField;

import craky.componentc.JCMessageBox;
import craky.util.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** Filing a financial statement as SbfrontDialog runs it, with the shipped server data (filed up to 2026-09-30). */
public class CwxxBsMgrTest {

	private static final String DJXH = "10114400000000000001";

	@Rule
	public ServerRule tmp = new ServerRule();

	private SbfrontDialog dialog;

	@Before
	public void setUp() throws Exception {
		new LocalDb(tmp.getRoot());
		CurrentUser.set_DsdjXh(DJXH);
		CurrentUser.set_Djxh(DJXH);
		CurrentUser.set_Fdjxh(DJXH);
		CurrentUser.set_Nsrsbh("914400000000000000");
		CurrentUser.set_Nsrmc("测试纳税人");
		CurrentUser.set_Zzhbs("1");
		SfzhSjtb.tbWebYsbxxAndDjNsrxx();
		final EtpApp app = etpApp();
		Field config = EtpApp.class.getDeclaredField("config");
		config.setAccessible(true);
		config.set(app, new Config(new File(tmp.getRoot(), "etp.properties").getPath()));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					Field mainFrame = EtpApp.class.getDeclaredField("mainFrame");
					mainFrame.setAccessible(true);
					mainFrame.set(app, new MainFrame(app));
					dialog = new SbfrontDialog(app);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	private void period(String qq, String qz) throws Exception {
		((JMDateField) field(dialog, "sssqq")).setText(qq);
		((JMDateField) field(dialog, "sssqz")).setText(qz);
	}

	private static String message(JCMessageBox box) throws Exception {
		Field message = JCMessageBox.class.getDeclaredField("message");
		message.setAccessible(true);
		return (String) message.get(box);
	}

	/** The next quarter due passes the checks; the statement's frame opens, its figures are filed and it closes. */
	@Test
	public void filingTheNextPeriodOpensTheStatementAndFilesIt() throws Exception {
		period("2026-10-01", "2026-12-31");
		assertNull(dialog.sb());
		SbFrame frame = window(SbFrame.class, "所属期：2026-10-01 至 2026-12-31");
		((JTable) ((List<?>) field(frame, "tables")).get(0)).getModel().setValueAt(1234.5, 0, 2);
		String done = message(frame.sb());
		assertTrue(done, done.startsWith("申报成功！凭证序号："));
		assertEquals(done.substring(done.indexOf('：') + 1), new SbzfAndBsb().queryCwbbCfsb("SXA069000010", "2026-10-01", "2026-12-31").get("zlbsuuid"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertTrue("the main window is usable again", EtpApp.etpApp.getMainFrame().isEnabled());
	}

	/** SXA069 checks: a start after the next due period is refused, naming that period. */
	@Test
	public void periodAfterTheNextDueOneIsRefused() throws Exception {
		period("2027-01-01", "2027-03-31");
		assertTrue(message(dialog.sb()).startsWith("所属期2026-10-01至2026-12-31未报送，请报送！"));
	}

	/** SXA069 checks: with no filing and no CA date, the first record's start and period decide. */
	@Test
	public void withoutFilingsTheRecordsStartDecides() throws Exception {
		CurrentUser.setCwbb_scbsrqq("");
		CurrentUser.setCaktsj("");
		period("2024-04-01", "2024-06-30");
		assertTrue(message(dialog.sb()).startsWith("所属期2024-01-01起未报送，请报送！"));
	}

	/** SXA069 checks: with a pre-2015 last filing, no CA date and nothing filed in the year, the record's start decides. */
	@Test
	public void withoutFilingsInTheYearTheRecordsStartDecides() throws Exception {
		CurrentUser.setCaktsj("");
		CurrentUser.setCwbb_scbsrqq("2014-04-01");
		CurrentUser.setCwbb_scbsrqz("2014-06-30");
		CurrentUser.setCwbb_bsqsrq("2014-01-01");
		period("2014-04-01", "2014-06-30");
		assertTrue(message(dialog.sb()).startsWith("所属期2014-01-01起未报送，请报送！"));
	}

	/** Non-filing of a due, unfiled quarter: it is recorded and the statement's frame opens for it. */
	@Test
	public void nonFilingRecordsThePeriodAndOpensItsStatement() throws Exception {
		period("2026-04-01", "2026-06-30");
		JCMessageBox box = dialog.bsb();
		assertNull(box == null ? null : message(box), box);
		window(SbFrame.class, "所属期：2026-04-01 至 2026-06-30");
		assertTrue(new SbzfAndBsb().queryCwbbCfsb("SXA069000010", "2026-04-01", "2026-06-30").get("zlbsuuid").length() > 0);
	}
}
