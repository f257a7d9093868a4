/*
 * Exercises the special-industry yearly declaration form for 2016: adding a row by hand, staging
 * and reopening, Excel round trips, submitting through the preview, and the static js and validate
 * rules. The module is opened once for the class, with its code tables synced and the current user
 * set up for a special-industry declaration of type 0 with cxmxqx on, and each test gets a new
 * TdhySbxxFrame built on the event thread, with every window closed afterwards. Actions that wait
 * on a message box are started with GuiTestSupport.later while the test waits for the box by its
 * text.
 */
package com.mitetia.grsds.ui.tdhyndsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitetia.etp.gui.GuiTestSupport;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.db.dao.gsjs.GsjsDAO;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.modules.sjtb.GrsdsCommDBSjtb;
import com.mitetia.grsds.modules.webservice.GrsdsCxUtil;
import com.mitetia.grsds.ui.widget.JMFileDialog;

import craky.componentc.JCButton;
import craky.componentc.JCMessageBox;
import craky.componentc.JCTextField;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import taxserver.TaxServer;

/**
 * The special-industry yearly declaration of 2016 (needs a display): the module opened over the server stand-in, its
 * code tables synced; the jobs through the screen's own code, then the rules of js and validate.
 */
public class TdhySbxxFrameTest {

	/**
	 * A taxpayer number distinct from the one SbxxTestEnv uses, so the two classes keep separate
	 * databases.
	 */
	private static final String DJXH = "10114400000000000015";

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static TaxServer server;

	private TdhySbxxFrame frame;

	@BeforeClass
	public static void openModule() throws Exception {
		server = GuiTestSupport.openGrsds(tmp.getRoot(), DJXH, "914400000000000015", "特定行业测试企业", "24401150100", new Date(),
				"jkmb/WebServiceXMLMB.xml", "mb/tdhysbxxmb03.xls");
		GrsdsCommDBSjtb.sjtbExec();
		// Stays on for the whole class; the staging test reopens the form and expects its staged
		// rows back.
		GrsdsCurrentUser.setCxmxqx(true);
		GrsdsCurrentUser.setSbqzjmxzNsqj("201601");
		GrsdsCurrentUser.setTdhy(true);
		GrsdsCurrentUser.setSblxdm("0");
		GrsdsSbTemplateVariable.loadVariable("2016");
	}

	@AfterClass
	public static void closeModule() throws Exception {
		GuiTestSupport.closeGrsds(server, DJXH);
	}

	@Before
	public void openForm() throws Exception {
		frame = onEdt(new Callable<TdhySbxxFrame>() {
			public TdhySbxxFrame call() {
				return new TdhySbxxFrame("0", 0, null, null, null, null);
			}
		});
	}

	@After
	public void closeForm() throws Exception {
		GuiTestSupport.closeAll();
	}

	/**
	 * Runs the call on the Swing event thread and waits; task.get rethrows whatever the call
	 * threw.
	 */
	private static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	private static String message(JCMessageBox box) throws Exception {
		return (String) GuiTestSupport.field(box, "message");
	}

	/** A whole-year wage row of 2016: income 120000, pension 12000, deduction 42000 (3500 a month) */
	private static TdhyVO row(String xm, String zzhm) {
		TdhyVO vo = new TdhyVO();
		vo.setXm(xm);
		vo.setZzlxmc("居民身份证");
		vo.setZzhm(zzhm);
		vo.setSdxmmc("正常工资薪金");
		vo.setSdqjq("2016-01-01");
		vo.setSdqjz("2016-12-31");
		vo.setQnsre(120000);
		vo.setQnylbxje(12000);
		// 42000 is 12 x 3500; the seven-month js test shows a shorter period needs its own
		// deduction.
		vo.setQnjcfye(42000);
		return vo;
	}

	/** A relief row of 300 whose matter (0005011701) needs a filing */
	private static JmfbmxVO relief(String xm, String zjhm) {
		JmfbmxVO jm = new JmfbmxVO();
		jm.setBgry("1");
		jm.setXm(xm);
		jm.setZjlxDm("201");
		jm.setZjlx("居民身份证");
		jm.setZjhm(zjhm);
		jm.setJmsxDm("0005011701");
		jm.setJmxzDm("0005011701");
		jm.setJmse(300);
		return jm;
	}

	@SuppressWarnings("unchecked")
	private List<TdhyVO> rows() {
		// The list the detail table holds, so rows a dialog or import adds show up here.
		return (List<TdhyVO>) frame.getMxTable().getData();
	}

	/** (120000 - 12000 - 42000) / 12 = 5500 a month: 5500 x 20% - 555 = 545, x 12 = 6540, less 6000 paid */
	@Test
	public void aRowAddedByHandGetsItsTaxComputed() throws Exception {
		int before = rows().size();
		// Opened through GuiTestSupport.later rather than onEdt, then found by a label it shows.
		GuiTestSupport.later(new Runnable() {
			public void run() {
				new AddSbxxDialog(frame, 0, null);
			}
		});
		final AddSbxxDialog dialog = GuiTestSupport.window(AddSbxxDialog.class, "月平均应纳税所得额");
		// The amount fields come as an array; indexes 0, 2, 7 and 10 take income, pension,
		// deduction and tax already paid.
		final JCTextField[] jeTfs = (JCTextField[]) GuiTestSupport.field(dialog, "jeTfs");
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				((JCTextField) GuiTestSupport.field(dialog, "xmTf")).setText("张伟");
				((JCTextField) GuiTestSupport.field(dialog, "zzhmTf")).setText("44010619820315001X");
				jeTfs[0].setText("120000");
				jeTfs[2].setText("12000");
				jeTfs[7].setText("42000");
				jeTfs[10].setText("6000");
				dialog.actionPerformed(new ActionEvent(dialog, 0, "YES"));
				return null;
			}
		});
		assertEquals(before + 1, rows().size());
		// The new row is expected at index 0.
		TdhyVO vo = rows().get(0);
		assertEquals("计税成功", vo.getJsjg());
		assertEquals(5500, vo.getYpjynssde(), 0);
		assertEquals(6540, vo.getQnyingkjse(), 0);
		// 540 is the 6540 due less the 6000 entered as paid.
		assertEquals(540, vo.getYbtse(), 0);
		// YES both adds the row and closes the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void stagedRowsAreThereWhenTheFormIsOpenedAgain() throws Exception {
		JmfbmxVO jm = new JmfbmxVO();
		jm.setBgry("1");
		jm.setXm("李娜");
		jm.setZjlxDm("201");
		jm.setZjhm("440104199007210021");
		jm.setJmsxDm("0005011701");
		jm.setJmxzDm("0005011701");
		jm.setJmse(300);
		frame.getMxTable().setPageData(new ArrayList<TdhyVO>(Arrays.asList(row("张伟", "44010619820315001X"), row("李娜", "440104199007210021"))));
		((JmTableFrame) GuiTestSupport.field(frame, "jmsxTable")).getJmsxTable().setPageData(new ArrayList<JmfbmxVO>(Arrays.asList(jm)));
		// Stages the detail rows and the relief row together.
		assertEquals("暂存成功", frame.zcProcess().getTitle());
		GuiTestSupport.closeAll();
		// Reopening through openForm relies on the class-wide cxmxqx flag to load the staged rows.
		openForm();
		assertEquals(2, rows().size());
		assertEquals("李娜", rows().get(1).getXm());
		assertEquals(120000, rows().get(1).getQnsre(), 0);
		JmfbmxVO jm2 = (JmfbmxVO) ((JmTableFrame) GuiTestSupport.field(frame, "jmsxTable")).getJmsxPageTableData().get(0);
		// The matter name was never set on the staged row; it comes back filled in from its code.
		assertEquals("残疾、孤老人员和烈属的所得", jm2.getJmsx());
		assertEquals(300, jm2.getJmse(), 0);
	}

	@Test
	public void rowsExportedToExcelComeBackOnImport() throws Exception {
		frame.getMxTable().setPageData(new ArrayList<TdhyVO>(Arrays.asList(row("张伟", "44010619820315001X"), row("李娜", "440104199007210021"))));
		// FILE readies the file dialog whose selected file both dcProcess and drProcess then use.
		frame.actionPerformed(new ActionEvent(frame, 0, "FILE"));
		((JMFileDialog) GuiTestSupport.field(frame, "file")).setSelectedFile(new File(tmp.getRoot(), "tdhy.xls"));
		assertEquals("数据导出成功！", message(frame.dcProcess()));
		frame.getMxTable().setPageData(null);
		// The import summary shows the imported count, 2, inside a font tag.
		assertTrue(message(frame.drProcess()).contains("2</font>"));
		assertEquals(2, rows().size());
		assertEquals("李娜", rows().get(1).getXm());
		assertEquals("440104199007210021", rows().get(1).getZzhm());
		assertEquals("2016-12-31", rows().get(1).getSdqjz());
		assertEquals(12000, rows().get(1).getQnylbxje(), 0);
		// Imported rows are numbered from 1 in xh.
		assertEquals(2, rows().get(1).getXh());
		// a file that is no workbook is refused with a message
		java.nio.file.Files.write(new File(tmp.getRoot(), "tdhy.xls").toPath(), "no workbook".getBytes("UTF-8"));
		// Overwriting the same file with plain text makes drProcess answer with a box titled as an
		// error, not an exception.
		assertEquals("错误", frame.drProcess().getTitle());
	}

	/** the imported type name gives the code, by which a type-201 ID is upper-cased */
	@Test
	public void anImportedIdCardNumberEndingInXIsUpperCased() throws Exception {
		// The row is exported with a lowercase x; only the import is expected to correct it.
		frame.getMxTable().setPageData(new ArrayList<TdhyVO>(Arrays.asList(row("张伟", "44010619820315001x"))));
		frame.actionPerformed(new ActionEvent(frame, 0, "FILE"));
		((JMFileDialog) GuiTestSupport.field(frame, "file")).setSelectedFile(new File(tmp.getRoot(), "tdhyx.xls"));
		frame.dcProcess();
		frame.getMxTable().setPageData(null);
		frame.drProcess();
		// zzlxdm was never set on the row: the import derives it from the exported type name, then
		// upper-cases the type-201 number.
		assertEquals("201", rows().get(0).getZzlxdm());
		assertEquals("44010619820315001X", rows().get(0).getZzhm());
	}

	/** 李娜's relief (filed with the server stand-in) is 300 of her 6540; the voucher owes 6540 + 6240 */
	@Test(timeout = 60000)
	public void previewSubmitsTheDeclarationAndMarksTheStagedRecordDeclared() throws Exception {
		TdhyVO ln = row("李娜", "440104199007210021");
		// Her main row carries the same 300 as her relief row.
		ln.setJmse(300);
		JmfbmxVO jm = relief("李娜", "440104199007210021");
		frame.getMxTable().setPageData(new ArrayList<TdhyVO>(Arrays.asList(row("张伟", "44010619820315001X"), ln)));
		((JmTableFrame) GuiTestSupport.field(frame, "jmsxTable")).getJmsxTable().setPageData(new ArrayList<JmfbmxVO>(Arrays.asList(jm)));
		// sbProcess opens the preview, found by its total: 6540 for 张伟 plus 6540 - 300 = 6240 for
		// 李娜 is 12780.
		frame.sbProcess();
		final SbylFrame sbyl = GuiTestSupport.window(SbylFrame.class, "12780.00");
		// SB is started later because it waits on the confirmation box this test then presses.
		GuiTestSupport.later(new Runnable() {
			public void run() {
				sbyl.actionPerformed(new ActionEvent(sbyl, 0, "SB"));
			}
		});
		press(GuiTestSupport.window(JCMessageBox.class, "确认申报2016年度"), "是");
		GuiTestSupport.window(JCMessageBox.class, "申报成功");
		NfSbzsGssbhzjl filter = new NfSbzsGssbhzjl();
		filter.setNsqj("2016");
		filter.setYzpzzldm("BDA0610355");
		// The staged summary record for the year and this voucher type must now carry state 03 and
		// a declaration serial.
		NfSbzsGssbhzjl hzjl = GsjsDAO.queryHzjl(filter).get(0);
		assertEquals("03", hzjl.getSbzt());
		assertTrue(hzjl.getZgsbxh().length() > 0);
		assertEquals("03", GrsdsCxUtil.cxsbzt("20160101", "20161231").get("sbztDm"));
	}

	/** 张伟 has no relief filing; his relief row, failed by an earlier check, may not pass on submit */
	@Test(timeout = 60000)
	public void submitStopsAtAReliefRowWithoutAFilingThatAnEarlierCheckFailed() throws Exception {
		TdhyVO zw = row("张伟", "44010619820315001X");
		zw.setJmse(300);
		JmfbmxVO jm = relief("张伟", "44010619820315001X");
		// jsbj "1" marks the relief row as failed by an earlier check.
		jm.setJsbj("1");
		frame.getMxTable().setPageData(new ArrayList<TdhyVO>(Arrays.asList(zw)));
		((JmTableFrame) GuiTestSupport.field(frame, "jmsxTable")).getJmsxTable().setPageData(new ArrayList<JmfbmxVO>(Arrays.asList(jm)));
		GuiTestSupport.later(new Runnable() {
			public void run() {
				frame.sbProcess();
			}
		});
		// Submit stops with the filing message, and the earlier failure mark stays as it was.
		GuiTestSupport.window(JCMessageBox.class, "该减免事项必须先备案或者审批才可享受减免").dispose();
		assertEquals("1", jm.getJsbj());
	}

	private static void press(final JCMessageBox box, final String text) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				// The box's buttons sit in the second child of its content pane; each one whose
				// text matches is clicked, on the event thread.
				for (java.awt.Component c : ((java.awt.Container) box.getContentPane().getComponent(1)).getComponents()) {
					if (c instanceof JCButton && text.equals(((JCButton) c).getText())) {
						((JCButton) c).doClick();
					}
				}
				return null;
			}
		});
	}

	/** 7 months: (100000 - 24500) / 7 = 10785.71; x 25% - 1005 = 1691.43; x 7 = 11840.01 */
	@Test
	public void jsTakesTheMonthlyAverageOverTheRowsMonths() {
		TdhyVO vo = row("张伟", "44010619820315001X");
		// January to July is 7 months, so the 24500 deduction is 7 x 3500.
		vo.setSdqjz("2016-07-31");
		vo.setQnsre(100000);
		vo.setQnylbxje(0);
		vo.setQnjcfye(24500);
		// js is called directly, so the tax-item code and the passed jsjg are set here by hand.
		vo.setZspmDm("101060100");
		vo.setJsjg("计税成功");
		TdhySbxxFrame.js(Arrays.asList(vo));
		assertEquals(10785.71, vo.getYpjynssde(), 0);
		assertEquals(0.25, vo.getSl(), 0);
		assertEquals(1691.43, vo.getYpjynse(), 0);
		// 1691.43 x 7 = 11840.01, whereas 7 x the unrounded 1691.4286 would give 11840.00.
		assertEquals(11840.01, vo.getQnyingkjse(), 0);
	}

	@Test
	public void validateWantsWholeMonthsOfOneYear() {
		TdhyVO acrossYears = row("张伟", "44010619820315001X");
		acrossYears.setSdqjq("2016-12-01");
		// December to January crosses the year.
		acrossYears.setSdqjz("2017-01-31");
		TdhyVO midMonth = row("李娜", "440104199007210021");
		midMonth.setSdqjq("2016-01-15");
		TdhyVO otherYear = row("王芳", "440106198506200029");
		// 2015 lies outside the 2016 declaration period set for the class.
		otherYear.setSdqjq("2015-01-01");
		otherYear.setSdqjz("2015-12-31");
		// validate returns false when any row fails, and each of the three rows gets its own
		// message.
		assertFalse(TdhySbxxFrame.validate(Arrays.asList(acrossYears, midMonth, otherYear)));
		assertEquals("所得期间起止必须为同一年份", acrossYears.getJsjg());
		assertEquals("所得期间起需为该月第一天", midMonth.getJsjg());
		assertEquals("所得期间超出本次申报期", otherYear.getJsjg());
	}

	@Test
	public void validateTurnsA15DigitIdInto18AndChecksItAndItsName() {
		// The 18-digit number of the other tests without its century digits and check character;
		// validate widens it and computes the X.
		TdhyVO fifteen = row("张伟", "440106820315001");
		TdhyVO badCheck = row("李娜", "440104199007210022");
		// The same number as the first row once widened, but under a different name.
		TdhyVO sameIdOtherName = row("张卫", "44010619820315001X");
		TdhySbxxFrame.validate(Arrays.asList(fifteen, badCheck, sameIdOtherName));
		assertEquals("计税成功", fifteen.getJsjg());
		assertEquals("44010619820315001X", fifteen.getZzhm());
		// The widened row passes and is given type 201.
		assertEquals("201", fifteen.getZzlxdm());
		assertEquals("身份证号码校验位错误", badCheck.getJsjg());
		assertEquals("存在相同身份证号，姓名必须一致", sameIdOtherName.getJsjg());
	}
}
