/*
 * Tests the restricted-share declaration screen for period 202405 against a tax server opened once
 * for the class. Tests either fill the add dialog and press its buttons, or put rows straight into
 * the frame's table list and call the screen's XsgSbButAction, read by reflection. press clicks on
 * the calling thread, so flows that open a box or window go through later, and each window is then
 * found with window. After each test the windows close and all summary records with their details
 * are deleted, so every test starts with nothing staged or declared.
 */
package com.mitetia.grsds.ui.xsgzrsdsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.gui.GuiTestSupport;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.db.dao.gsjs.GsjsDAO;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.modules.sjtb.GrsdsCommDBSjtb;
import com.mitetia.grsds.ui.jk.JKFrame;

import craky.componentc.JCMessageBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import taxserver.TaxServer;

/**
 * The restricted-share transfer declaration of 2024-05 (needs a display): the module opened over the server
 * stand-in with its code tables synced; the jobs through the screen's own managers, then the CAL rule.
 */
public class XsgSbxxFrameTest {

	/** a taxpayer of its own, so that the database under the working directory is not another test's */
	private static final String DJXH = "99900000000000000016";

	private static final String JKMB = "jkmb/WebServiceXMLMB.xml";

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static TaxServer server;

	/**
	 * vtype is set before the module opens. 202405 is loaded as the period every test declares in.
	 */
	@BeforeClass
	public static void openModule() throws Exception {
		CurrentUser.setVtype("0");
		server = GuiTestSupport.openGrsds(tmp.getRoot(), DJXH, "914400000000000016", "测试纳税人", "24401150100", new java.util.Date(),
				JKMB);
		GrsdsCommDBSjtb.sjtbExec();
		GrsdsCurrentUser.setCxmxqx(true);
		GrsdsCurrentUser.setSblxdm("0");
		GrsdsSbTemplateVariable.loadVariable("202405");
	}

	@After
	public void closeWindowsAndClearPeriod() throws Exception {
		GuiTestSupport.closeAll();
		// An empty model as filter selects the summary records, which are deleted with their
		// details. The staging test's count of exactly one record relies on this.
		GsjsDAO.deleteHzMxjls(GsjsDAO.queryHzjl(new NfSbzsGssbhzjl()));
	}

	@AfterClass
	public static void dropAll() throws Exception {
		GuiTestSupport.closeGrsds(server, DJXH);
	}

	/**
	 * Mode "0" opens a new declaration. The correction check uses "1", which loads declared rows
	 * back.
	 */
	private static XsgSbxxFrame frame() throws Exception {
		return onEdt(new Callable<XsgSbxxFrame>() {
			public XsgSbxxFrame call() {
				return new XsgSbxxFrame("0", 0, null);
			}
		});
	}

	/**
	 * Runs the callable on the event thread and waits for it. get rethrows its failure wrapped in
	 * an ExecutionException.
	 */
	private static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	/** The add dialog filled with one transfer of 1000 shares at 10.00 (original value and fees as given) */
	private static AddXsgSbxxDialog addDialog(XsgSbxxFrame frame, String yz, String hlsf) {
		AddXsgSbxxDialog dialog = new AddXsgSbxxDialog(frame, 0, null);
		dialog.getNsrxm_tf().setText("张三");
		dialog.getSfzmhm_tf().setText("11010519491231002X");
		dialog.getZqzhh_tf().setText("A123456789");
		dialog.getGpdm_tf().setText("600000");
		dialog.getGpmc_tf().setText("浦发银行");
		dialog.getMgjsjg_tf().setText("10");
		dialog.getZrgs_tf().setText("1000");
		dialog.getYz_tf().setText(yz);
		dialog.getHlsf_tf().setText(hlsf);
		return dialog;
	}

	/** Presses the button with the action command or text (on this thread: it must open no box) */
	private static void press(Container c, String command) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && (command.equals(((AbstractButton) child).getActionCommand())
					|| command.equals(((AbstractButton) child).getText()))) {
				((AbstractButton) child).doClick();
				return;
			} else if (child instanceof Container) {
				press((Container) child, command);
			}
		}
	}

	private static XsgZrsdVo row(String nsrmc, String gpdm) {
		XsgZrsdVo vo = new XsgZrsdVo();
		vo.setNsrmc(nsrmc);
		vo.setSfzmlbdm("201");
		vo.setSfzmlbmc("居民身份证");
		vo.setSfzmhm("11010519491231002X");
		vo.setZqzhh("A123456789");
		vo.setGpdm(gpdm);
		vo.setGpmc("浦发银行");
		vo.setMgjsje(10);
		vo.setZrgs(1000);
		vo.setSl(0.2);
		return vo;
	}

	/**
	 * The table's own data list: rows added here are the ones checkProcess, zcProcess and SB_SB
	 * act on.
	 */
	@SuppressWarnings("unchecked")
	private static List<XsgZrsdVo> rows(XsgSbxxFrame frame) {
		return (List<XsgZrsdVo>) frame.getXsgSbTableFrame().getXsgTable().getData();
	}

	/**
	 * With yz and hlsf empty, 15% of 10000 is deducted (1500), leaving 8500, taxed at 20% to 1700.
	 * The ID type name comes from code 201.
	 */
	@Test(timeout = 60000)
	public void addingATransferWithoutOriginalValueDeducts15PercentAndPuts20PercentTaxInTheTable() throws Exception {
		XsgSbxxFrame frame = frame();
		press(addDialog(frame, "", ""), "YES");
		XsgZrsdVo vo = rows(frame).get(0);
		assertEquals(10000, vo.getZrsre(), 0);
		assertEquals(1500, vo.getXj(), 0);
		assertEquals(8500, vo.getYingnssde(), 0);
		assertEquals(1700, vo.getKjse(), 0);
		assertEquals("居民身份证", vo.getSfzmlbmc());
	}

	@Test(timeout = 60000)
	public void calDeductsTheOriginalValueAndFeesAndNeverGoesBelowZero() throws Exception {
		// Deductions of 3000 + 100 = 3100 leave 6900, and 20% of that is 1380.
		AddXsgSbxxDialog dialog = addDialog(frame(), "3000", "100");
		press(dialog, "CAL");
		assertEquals(Arrays.asList("3100.00", "6900.00", "1380.00"),
				Arrays.asList(dialog.getXj_tf().getText(), dialog.getYnssde_tf().getText(), dialog.getKjse_tf().getText()));
		// At 20000 the deductions exceed the 10000 income, and taxable income and tax stay at
		// 0.00.
		dialog.getYz_tf().setText("20000");
		press(dialog, "CAL");
		assertEquals(Arrays.asList("0.00", "0.00"), Arrays.asList(dialog.getYnssde_tf().getText(), dialog.getKjse_tf().getText()));
	}

	@Test(timeout = 60000)
	public void anEditedRowChangesOnlyWhenSavedNotWhenCalculatedAndCancelled() throws Exception {
		XsgSbxxFrame frame = frame();
		press(addDialog(frame, "", ""), "YES");
		List<Integer> zrgs = new java.util.ArrayList<Integer>();
		// The same edit is made twice: CANCEL keeps 1000 even after CAL, and YES stores 2000. The
		// count stays 1, so saving replaces the row.
		for (String button : new String[] { "CANCEL", "YES" }) {
			AddXsgSbxxDialog edit = new AddXsgSbxxDialog(frame, 1, rows(frame).get(0));
			edit.getZrgs_tf().setText("2000");
			press(edit, "CAL");
			press(edit, button);
			zrgs.add(rows(frame).get(0).getZrgs());
		}
		assertEquals(Arrays.asList(1000, 2000), zrgs);
		assertEquals(1, rows(frame).size());
	}

	@Test(timeout = 60000)
	public void stagedRowsComeBackInTheNextFrame() throws Exception {
		XsgSbxxFrame frame = frame();
		rows(frame).add(row("张三", "600000"));
		XsgSbButAction action = (XsgSbButAction) GuiTestSupport.field(frame, "action");
		// checkProcess marks the rows first; zcProcess then stages them and returns the box it
		// shows.
		action.checkProcess();
		assertEquals("暂存成功", action.zcProcess().getTitle());
		List<NfSbzsGssbhzjl> hzjls = GsjsDAO.queryHzjl(new NfSbzsGssbhzjl());
		assertEquals(1, hzjls.size());
		assertEquals(1700, hzjls.get(0).getSkzeje(), 0);
		// A fresh frame reads the staged row back, tied to the summary record through hzxh.
		XsgZrsdVo vo = rows(frame()).get(0);
		assertEquals("张三", vo.getNsrmc());
		assertEquals(1700, vo.getKjse(), 0);
		assertEquals(hzjls.get(0).getXh(), vo.getHzxh());
	}

	@Test(timeout = 60000)
	public void checkKeepsTheRowsThatFailBasicValidation() throws Exception {
		XsgSbxxFrame frame = frame();
		rows(frame).addAll(Arrays.asList(row("张三", "600000"), row("李四", "")));
		((XsgSbButAction) GuiTestSupport.field(frame, "action")).checkProcess();
		// Here the failing 李四 row, flag 1 with its message, comes first, and the passing row gets
		// flag 0.
		List<XsgZrsdVo> checked = rows(frame);
		assertEquals("李四 1 股票代码为空", checked.get(0).getNsrmc() + " " + checked.get(0).getJsbj() + " " + checked.get(0).getJsjg());
		assertEquals("0", checked.get(1).getJsbj());
	}

	@Test(timeout = 90000)
	public void submittingThePreviewStoresItOnTheServerMarksItDeclaredAndOpensPaymentAndACorrectionLoadsItBack() throws Exception {
		final XsgSbxxFrame frame = frame();
		XsgZrsdVo row = row("张三", "600000");
		row.setGpmc("A&B股份"); // a stock name with '&' has to reach the server as text, not as markup
		rows(frame).add(row);
		final XsgSbButAction action = (XsgSbButAction) GuiTestSupport.field(frame, "action");
		// Each step that opens a window goes through later, and the windows are found in turn:
		// pending list, confirmation for 20240501 to 20240531, success box, payment frame.
		GuiTestSupport.later(new Runnable() {
			public void run() {
				action.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "SB_SB"));
			}
		});
		final XsgLwsbFrame lwsb = GuiTestSupport.window(XsgLwsbFrame.class, "待申报项目列表");
		GuiTestSupport.later(new Runnable() {
			public void run() {
				lwsb.getSb().doClick();
			}
		});
		final JCMessageBox question = GuiTestSupport.window(JCMessageBox.class, "确认申报税款所属期【20240501 - 20240531】");
		GuiTestSupport.later(new Runnable() {
			public void run() {
				press(question, "是");
			}
		});
		GuiTestSupport.window(JCMessageBox.class, "申报成功").dispose();
		String jk = GuiTestSupport.text(GuiTestSupport.window(JKFrame.class, "应征凭证序号"));
		NfSbzsGssbhzjl ysb = GsjsDAO.queryHzjl(new NfSbzsGssbhzjl()).get(0);
		assertEquals("03", ysb.getSbzt());
		assertTrue(jk, jk.contains("应征凭证序号：" + ysb.getZgsbxh()) && jk.contains("1700.00"));
		// a correction of the period starts from the rows the server holds
		XsgZrsdVo declared = rows(onEdt(new Callable<XsgSbxxFrame>() {
			public XsgSbxxFrame call() {
				return new XsgSbxxFrame("1", 0, null);
			}
		})).get(0);
		assertEquals("张三 1700.0 A&B股份", declared.getNsrmc() + " " + declared.getKjse() + " " + declared.getGpmc());
	}
}
