/*
 * Runs the declaration form's jobs, namely entering and editing a row in its dialog, Excel export
 * and import, the free-column import, staging and the check, through the form's own managers and
 * actions, then asserts on the rows the tables hold. One SbxxTestEnv serves the whole class; each
 * test gets a fresh frame before it and has all windows closed after it, with the user's cxmxqx
 * flag set back to false because the staging test turns it on. Work that builds Swing components
 * runs on the event thread through SbxxTestEnv.onEdt, and message boxes are read through their
 * private message field.
 */
package com.mitetia.grsds.ui.sbxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitetia.etp.gui.GuiTestSupport;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.modules.ibaitsutils.IbatisUtils;

import craky.componentc.JCMessageBox;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jobs of the declaration form, through its own managers (needs a display). */
public class SbxxJobsTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static SbxxTestEnv env;

	private SbxxFrame frame;

	@BeforeClass
	public static void openModule() throws Exception {
		env = new SbxxTestEnv(tmp.getRoot());
	}

	@AfterClass
	public static void closeModule() throws Exception {
		env.close();
	}

	@Before
	public void openForm() throws Exception {
		frame = env.frame();
	}

	@After
	public void closeForm() throws Exception {
		GuiTestSupport.closeAll();
		// Clears the flag the staging test sets before reopening its form, so it does not carry
		// into later tests' frames.
		GrsdsCurrentUser.setCxmxqx(false);
	}

	@SuppressWarnings("unchecked")
	private List<GSmxjsVO> gn() {
		// Returns the list the domestic table holds, so rows a dialog or import adds show up here,
		// and tests can add rows to it directly.
		return (List<GSmxjsVO>) frame.getGnTableFrame().getGnTable().getData();
	}

	private static String message(JCMessageBox box) throws Exception {
		// The box's text is taken from its private message field through GuiTestSupport.
		return (String) GuiTestSupport.field(box, "message");
	}

	/** (10000 - 800 pension - 3500) x 20% - 555 */
	@Test
	public void aRowEnteredByHandGetsItsTaxOnEntry() throws Exception {
		// Mode 0 with no row opens the dialog for a new entry; the edit test passes 1 and an
		// existing row.
		final AddGnSbxxDialog dialog = SbxxTestEnv.onEdt(new Callable<AddGnSbxxDialog>() {
			public AddGnSbxxDialog call() {
				return new AddGnSbxxDialog(frame, 0, null);
			}
		});
		dialog.getXm_tf().setText("张伟");
		dialog.getSfzmhm_tf().setText("44010619820315001X");
		dialog.getSre_tf().setText("10000");
		dialog.getJbylbx_tf().setText("800");
		SbxxTestEnv.onEdt(new Callable<Void>() {
			public Void call() {
				AddGnSbxxMgr mgr = new AddGnSbxxMgr(dialog);
				// 计税 first shows the tax in the dialog; 确定 then keeps the row
				mgr.actionPerformed(new ActionEvent(dialog, 0, "CAL"));
				mgr.actionPerformed(new ActionEvent(dialog, 0, "YES"));
				return null;
			}
		});
		assertEquals(1, gn().size());
		assertEquals("张伟", gn().get(0).getZwxm());
		// 10000 - 800 = 9200, less the 3500 allowance is 5700, in the 20% bracket: 5700 x 0.2 =
		// 1140, less 555 gives 585.
		assertEquals(585, gn().get(0).getYingnseje(), 0);
		// A row kept through the dialog carries the passed mark "0".
		assertEquals("0", gn().get(0).getJsbj());
	}

	@Test
	public void anEditedRowChangesOnlyWhenSavedNotWhenCalculatedAndCancelled() throws Exception {
		gn().add(SbxxTestEnv.gnRow("张伟", "44010619820315001X", 10000));
		final List<Double> srze = new ArrayList<Double>();
		// The same edit to 8000 is made twice on the one row, first cancelled and then confirmed,
		// and srze is recorded after each.
		for (final String button : new String[] { "CANCEL", "YES" }) {
			SbxxTestEnv.onEdt(new Callable<Void>() {
				public Void call() {
					AddGnSbxxDialog edit = new AddGnSbxxDialog(frame, 1, gn().get(0));
					edit.getSre_tf().setText("8000");
					AddGnSbxxMgr mgr = new AddGnSbxxMgr(edit);
					// CAL recomputes in the dialog before the button, so the cancel must still
					// leave the row at 10000 even after a calculation.
					mgr.actionPerformed(new ActionEvent(edit, 0, "CAL"));
					mgr.actionPerformed(new ActionEvent(edit, 0, button));
					srze.add(gn().get(0).getSrze());
					return null;
				}
			});
		}
		assertEquals(Arrays.asList(10000d, 8000d), srze);
		// Confirming an edit changes the row in place rather than adding a second one.
		assertEquals(1, gn().size());
	}

	@Test
	public void rowsExportedToExcelComeBackOnImport() throws Exception {
		// A foreign-passport row for the foreign table, carrying fields only that table exports,
		// such as the English name and country.
		GSmxjsVO gw = SbxxTestEnv.gnRow("史密斯", "P12345678", 30000);
		gw.setBgry("0");
		gw.setYwxm("John Smith");
		gw.setSfzmlbdm("208");
		gw.setSfzmlbmc("外国护照");
		gw.setGjdm("840");
		gw.setGjmc("美国");
		gw.setSdxmdm("0102");
		gw.setSdxmmc("外籍人员正常工资薪金");
		gw.setSdxmzmdm("");
		gw.setSdxmzmmc("");
		gw.setSrjnqyzf(30000);
		JmfbmxVO jm = new JmfbmxVO();
		jm.setBgry("1");
		jm.setXm("李娜");
		jm.setZjlxDm("201");
		jm.setZjlx("居民身份证");
		jm.setZjhm("440104199007210021");
		jm.setJmsxDm("0005011701");
		jm.setJmsx("残疾、孤老人员和烈属的所得");
		jm.setJmxzDm("0005011701");
		jm.setJmxzmc("残疾、孤老人员和烈属的所得减征个人所得税");
		jm.setJmse(50);
		JmfbmxVO sybx = new JmfbmxVO();
		sybx.setBgry("");
		sybx.setXm("张伟");
		sybx.setZjlxDm("201");
		sybx.setZjlx("居民身份证");
		sybx.setZjhm("44010619820315001X");
		sybx.setSysbm("SY20160001");
		sybx.setBqkcje(150);
		frame.getGnTableFrame().getGnTable().setPageData(
				new ArrayList<GSmxjsVO>(Arrays.asList(SbxxTestEnv.gnRow("张伟", "44010619820315001X", 10000), SbxxTestEnv.gnRow("李娜", "440104199007210021", 6000))));
		frame.getGwTableFrame().getGwTable().setPageData(new ArrayList<GSmxjsVO>(Arrays.asList(gw)));
		frame.getJmsxTableFrame().getJmsxTable().setPageData(new ArrayList<JmfbmxVO>(Arrays.asList(jm)));
		frame.getSybxTableFrame().getSybxTable().setPageData(new ArrayList<JmfbmxVO>(Arrays.asList(sybx)));
		// One file receives all four tables, and the import below restores all four from it.
		String file = new File(tmp.getRoot(), "sb.xls").getPath();
		assertEquals("数据导出成功！", message(frame.getGnTableFrame().dcExcel(file)));
		// Every table is cleared first, so the rows asserted below can only come from the import.
		frame.getGnTableFrame().getGnTable().setPageData(null);
		frame.getGwTableFrame().getGwTable().setPageData(null);
		frame.getJmsxTableFrame().getJmsxTable().setPageData(null);
		frame.getSybxTableFrame().getSybxTable().setPageData(null);

		// drExcel runs through the import-mode manager captured when the frame opened, since
		// SbxxTestEnv.frame closed that dialog.
		assertTrue(message(env.drfs.drExcel(file)).startsWith("导入成功"));
		assertEquals(2, gn().size());
		assertEquals("李娜", gn().get(1).getZwxm());
		assertEquals(6000, gn().get(1).getSrze(), 0);
		// The sub-item and tax-item codes come back along with the names.
		assertEquals("010199", gn().get(1).getSdxmzmdm());
		assertEquals("101060100", gn().get(1).getZspmdm());
		GSmxjsVO gw2 = (GSmxjsVO) frame.getGwTableFrame().getGwTable().getData().get(0);
		assertEquals("John Smith", gw2.getYwxm());
		assertEquals("840", gw2.getGjdm());
		assertEquals(30000, gw2.getSrjnqyzf(), 0);
		JmfbmxVO jm2 = (JmfbmxVO) frame.getJmsxTableFrame().getJmsxTable().getData().get(0);
		assertEquals("440104199007210021", jm2.getZjhm());
		assertEquals(50, jm2.getJmse(), 0);
		assertEquals(150, ((JmfbmxVO) frame.getSybxTableFrame().getSybxTable().getData().get(0)).getBqkcje(), 0);
	}

	/** a 15-digit ID number typed into the sheet is stored by Excel as a number */
	@Test
	public void aNumericIdNumberInTheSheetIsImportedWhole() throws Exception {
		frame.getGnTableFrame().getGnTable().setPageData(
				new ArrayList<GSmxjsVO>(Arrays.asList(SbxxTestEnv.gnRow("张伟", "44010619820315001X", 10000))));
		File file = new File(tmp.getRoot(), "id.xls");
		assertEquals("数据导出成功！", message(frame.getGnTableFrame().dcExcel(file.getPath())));
		FileInputStream in = new FileInputStream(file);
		HSSFWorkbook book = new HSSFWorkbook(in);
		in.close();
		// Row 9, column 4 of the domestic sheet holds the exported person's ID; a numeric cell
		// there is what Excel stores when a 15-digit number is typed.
		book.getSheet("扣缴个人所得税报告表（国内）").getRow(9).getCell(4).setCellValue(110101800101001d);
		FileOutputStream out = new FileOutputStream(file);
		book.write(out);
		out.close();
		frame.getGnTableFrame().getGnTable().setPageData(null);

		assertTrue(message(env.drfs.drExcel(file.getPath())).startsWith("导入成功"));
		assertEquals("张伟", gn().get(0).getZwxm());
		// The number must come back as its 15 digits, with no decimal point or exponent.
		assertEquals("110101800101001", gn().get(0).getSfzmhm());
	}

	/** 非标准Excel导入, the columns paired in order: an amount that is no number stops the import */
	@Test
	public void aFreeImportStopsAtAnAmountThatIsNoNumber() throws Exception {
		final HSSFWorkbook book = new HSSFWorkbook();
		book.createSheet();
		// A header row, then one data row whose income cell holds text rather than a number.
		String[][] cells = { { "是否明细申报", "姓名", "证件类型", "证件号码", "所得项目", "所得子目", "收入额" },
				{ "是", "张伟", "居民身份证", "44010619820315001X", "正常工资薪金", "正常工资薪金", "一万" } };
		for (int r = 0; r < cells.length; r++) {
			org.apache.poi.ss.usermodel.Row row = book.getSheetAt(0).createRow(r);
			for (int c = 0; c < cells[r].length; c++) {
				row.createCell(c).setCellValue(cells[r][c]);
			}
		}
		SbxxTestEnv.onEdt(new Callable<Void>() {
			public Void call() {
				org.apache.poi.hssf.usermodel.HSSFSheet sheet = book.getSheetAt(0);
				// The dialog gets sheet 0; multiImport pairs the sheet's columns with the fields
				// in order, and CONFIRM runs the import.
				com.mitetia.grsds.ui.sbxx.xzldr.XzldrDialog dialog = new com.mitetia.grsds.ui.sbxx.xzldr.XzldrDialog(frame, sheet, 0);
				dialog.actionPerformed(new ActionEvent(dialog, 0, "multiImport"));
				dialog.actionPerformed(new ActionEvent(dialog, 0, "CONFIRM"));
				return null;
			}
		});
		// The error names sheet row 2, the data row, and no row reaches the table.
		GuiTestSupport.window(JCMessageBox.class, "第2行收入额数字格式不正确");
		assertEquals(0, gn().size());
	}

	@Test
	public void stagedRowsAreThereWhenTheFormIsOpenedAgain() throws Exception {
		frame.getGnTableFrame().getGnTable().setPageData(
				new ArrayList<GSmxjsVO>(Arrays.asList(SbxxTestEnv.gnRow("张伟", "44010619820315001X", 10000), SbxxTestEnv.gnRow("李娜", "440104199007210021", 6000))));
		// zcProcess returns the box it shows, whose title confirms the staging.
		assertEquals("暂存成功", new SbxxSbButAction(frame).zcProcess().getTitle());
		GuiTestSupport.closeAll();
		// Set before the frame is opened again; closeForm sets it back.
		GrsdsCurrentUser.setCxmxqx(true);
		frame = env.frame();
		assertEquals(2, gn().size());
		assertEquals("李娜", gn().get(1).getZwxm());
		assertEquals(6000, gn().get(1).getSrze(), 0);
	}

	/** the same person's month wage twice is marked on the second row; 李娜: (6000 - 3500) x 10% - 105 */
	@Test
	public void checkComputesEachRowsTaxAndMarksTheMistakeOnItsRow() throws Exception {
		GSmxjsVO zw = SbxxTestEnv.gnRow("张伟", "44010619820315001X", 10000);
		zw.setJbyanglaobxje(800);
		GSmxjsVO ln = SbxxTestEnv.gnRow("李娜", "440104199007210021", 6000);
		// An exact second month-wage row for 李娜, the duplicate the check has to mark.
		GSmxjsVO twice = SbxxTestEnv.gnRow("李娜", "440104199007210021", 6000);
		frame.getGnTableFrame().getGnTable().setPageData(new ArrayList<GSmxjsVO>(Arrays.asList(zw, ln, twice)));
		String msg = message(new SbxxSbButAction(frame).checkProcess());
		// The summary counts one failed row, with the count in red HTML.
		assertTrue(msg, msg.contains("不通过  <font color='red'>1"));
		assertEquals(585, zw.getYingnseje(), 0);
		// 6000 - 3500 = 2500 lies in the 10% bracket: 250 - 105 = 145.
		assertEquals(145, ln.getYingnseje(), 0);
		assertEquals("相同纳税人同一所得期间不可重复录入月度工资", twice.getJsjg());
		// The table frame's total covers all three rows: 10000 + 6000 + 6000 = 22000.
		assertTrue(GuiTestSupport.text(frame.getGnTableFrame()).contains("收入额：22000.00"));
	}

	/** 张伟 and 李娜 are stored as the sync stores them (no English name: NULL); a correction's rows carry "" */
	@Test
	public void aCorrectionCountsTheEmployeesItDeclaresAsDeclared() throws Exception {
		GSmxjsVO zw = SbxxTestEnv.gnRow("张伟", "44010619820315001X", 10000);
		GSmxjsVO ln = SbxxTestEnv.gnRow("李娜", "440104199007210021", 6000);
		for (GSmxjsVO vo : Arrays.asList(zw, ln)) {
			Map<String, String> yg = new HashMap<String, String>();
			yg.put("xm", vo.getZwxm());
			yg.put("sfzmlb_dm", "201");
			yg.put("sfzmhm", vo.getSfzmhm());
			yg.put("gjdq_dm", "156");
			yg.put("zhdjzt_dm", "1");
			// Stores each person as a known employee, with the columns the sync fills and no
			// English name.
			IbatisUtils.insert("grsds.insertNF_GS_YGXX", yg);
			// The rows carry "" where the stored records hold NULL, so ygall comes out empty only
			// if the match treats the two alike.
			vo.setYwxm("");
		}
		frame.getGnTableFrame().getGnTable().setPageData(new ArrayList<GSmxjsVO>(Arrays.asList(zw, ln)));
		SbxxSbButAction action = new SbxxSbButAction(frame);
		action.checkProcess();
		// ygall is read from the action's private field; no declared employee may be left in it.
		assertEquals(0, ((List<?>) GuiTestSupport.field(action, "ygall")).size());
	}
}
