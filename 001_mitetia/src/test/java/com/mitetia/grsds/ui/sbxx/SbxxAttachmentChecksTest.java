/*
 * Drives the declaration form's check over a main wage table together with the relief and
 * insurance attachment tables, and asserts the finding the check writes back onto each attachment
 * row. One SbxxTestEnv is built for the whole class in a temporary folder and closed after it,
 * while each test opens its own frame from it and has every window closed afterwards. The check
 * shows its finding in a message box, so it runs on a thread of its own while the test waits for
 * the box with the expected text, closes it and then joins that thread.
 */
package com.mitetia.grsds.ui.sbxx;

import static org.junit.Assert.assertEquals;

import com.mitetia.etp.gui.GuiTestSupport;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;

import craky.componentc.JCMessageBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The checks of the relief and insurance attachments against the main table (needs a display). */
public class SbxxAttachmentChecksTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static SbxxTestEnv env;

	@BeforeClass
	public static void openModule() throws Exception {
		// Built once for the class; both tests open their frames from this one environment.
		env = new SbxxTestEnv(tmp.getRoot());
	}

	@AfterClass
	public static void closeModule() throws Exception {
		env.close();
	}

	@After
	public void closeForm() throws Exception {
		// Closes the frame and any box left open, so each test starts without the previous test's
		// windows.
		GuiTestSupport.closeAll();
	}

	/**
	 * Every attachment row gets ID type 201, the type gnRow gives main-table rows; bgry is passed
	 * in because the relief rows here use "1" and the insurance row an empty string.
	 */
	private static JmfbmxVO attachment(String bgry, String xm, String zjhm) {
		JmfbmxVO vo = new JmfbmxVO();
		vo.setBgry(bgry);
		vo.setXm(xm);
		vo.setZjlxDm("201");
		vo.setZjhm(zjhm);
		return vo;
	}

	/** Runs the check (which shows its finding in a box) and closes the box that shows the text. */
	private static void check(final SbxxFrame frame, String text) throws Exception {
		// The check waits on its message box, so it runs off this thread while this thread finds
		// and closes the box.
		FutureTask<JCMessageBox> task = new FutureTask<JCMessageBox>(new java.util.concurrent.Callable<JCMessageBox>() {
			public JCMessageBox call() {
				return new SbxxSbButAction(frame).checkProcess();
			}
		});
		new Thread(task).start();
		GuiTestSupport.window(JCMessageBox.class, text).dispose();
		// get makes sure the check has finished, and rethrows anything it threw, before the test
		// reads the row marks.
		task.get();
	}

	/** the disability relief (rule 3) needs a filing: the server holds one for 李娜 only */
	@Test
	public void aReliefThatNeedsAFilingPassesOnlyWithOne() throws Exception {
		SbxxFrame frame = env.frame();
		GSmxjsVO zw = SbxxTestEnv.gnRow("张伟", "44010619820315001X", 10000);
		// Each main row's relief amount matches its attachment row's jmse, 100 and 50, so only the
		// filing can decide the outcome.
		zw.setPzjmje(100);
		GSmxjsVO ln = SbxxTestEnv.gnRow("李娜", "440104199007210021", 6000);
		ln.setPzjmje(50);
		frame.getGnTableFrame().getGnTable().setPageData(new ArrayList<GSmxjsVO>(Arrays.asList(zw, ln)));
		JmfbmxVO zwJm = attachment("1", "张伟", "44010619820315001X");
		JmfbmxVO lnJm = attachment("1", "李娜", "440104199007210021");
		for (JmfbmxVO jm : Arrays.asList(zwJm, lnJm)) {
			jm.setJmsxDm("0005011701");
			jm.setJmxzDm("0005011701");
		}
		zwJm.setJmse(100);
		lnJm.setJmse(50);
		frame.getJmsxTableFrame().getJmsxTable().setPageData(new ArrayList<JmfbmxVO>(Arrays.asList(zwJm, lnJm)));
		// Only 张伟 lacks a filing, so his row takes the filing message as its result while 李娜's row
		// is marked "0".
		check(frame, "该减免事项必须先备案或者审批才可享受减免!");
		assertEquals("该减免事项必须先备案或者审批才可享受减免!", zwJm.getJsjg());
		assertEquals("0", lnJm.getJsbj());
	}

	/** the insurance deducted in a month may be 200 at most */
	@Test
	public void theInsuranceDeductedInAMonthIsAtMost200() throws Exception {
		SbxxFrame frame = env.frame();
		GSmxjsVO zw = SbxxTestEnv.gnRow("张伟", "44010619820315001X", 10000);
		// The main row carries the same 250 as the attachment's bqkcje, which is 50 over the 200
		// cap.
		zw.setQtje(250);
		zw.setSqsyjkbxje(250);
		frame.getGnTableFrame().getGnTable().setPageData(new ArrayList<GSmxjsVO>(Arrays.asList(zw)));
		JmfbmxVO sybx = attachment("", "张伟", "44010619820315001X");
		sybx.setSysbm("SY20160001");
		sybx.setNdbf(2400);
		sybx.setYdbf(300);
		sybx.setBqkcje(250);
		frame.getSybxTableFrame().getSybxTable().setPageData(new ArrayList<JmfbmxVO>(Arrays.asList(sybx)));
		// The box shows a general message; the row itself gets the specific one about the 200.00
		// limit.
		check(frame, "商业保险附表中的本期金额填写有误");
		assertEquals("商业保险附表中的本期扣除金额累加必须小于等于200.00。", sybx.getJsjg());
	}
}
