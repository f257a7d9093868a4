/*
 * Tests the statistics query screen against a tax server opened once for the class. Setup submits
 * general declarations for 201605 and 201606, a restricted-share declaration for 201605 and a
 * special-industry declaration for 2015. Each test then queries a range of periods through the
 * frame's own handler. query builds the frame on the event thread and runs cxProcess on the test
 * thread, and showMx goes on to open a result row's detail dialog. Tables are read from private
 * fields by reflection, and GrsdsCurrentUser and GrsdsSbTemplateVariable hold the user and period
 * state the calls depend on.
 */
package com.mitetia.grsds.ui.tjcx;

import static com.mitetia.etp.gui.GuiTestSupport.field;
import static com.mitetia.etp.gui.GuiTestSupport.later;
import static com.mitetia.etp.gui.GuiTestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mitetia.etp.gui.GuiTestSupport;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.db.dao.gsjs.GsjsDAO;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.db.model.SbKjgrsdsbgb;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.modules.sjtb.GrsdsCommDBSjtb;
import com.mitetia.grsds.modules.webservice.GrsdsSbTjUtil;
import com.mitetia.grsds.modules.webservice.GrsdscxkSjtbUtil;
import com.mitetia.grsds.ui.tdhyndsb.TdhySbTjUtil;
import com.mitetia.grsds.ui.tdhyndsb.TdhyVO;
import com.mitetia.grsds.ui.widget.JMPageTable;
import com.mitetia.grsds.ui.widget.JMapComboBox;
import com.mitetia.grsds.ui.xsgzrsdsb.GrsdsXsgSbTjUtil;
import com.mitetia.grsds.ui.xsgzrsdsb.XsgZrsdVo;
import com.mitetia.grsds.util.DateUtil;

import craky.componentc.JCMessageBox;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import taxserver.TaxServer;

/**
 * The statistics query (needs a display): May and June 2016 declared (general) and May 2016 declared
 * (restricted shares) on the server stand-in only; the query brings them into the local database.
 */
public class TjcxFrameTest {

	private static final String DJXH = "99900000000000000017";

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static TaxServer server;

	/**
	 * Empty list passed to every submission for both of its extra list arguments.
	 */
	private static final List<JmfbmxVO> NONE = new ArrayList<JmfbmxVO>();

	@BeforeClass
	public static void declareOnTheServer() throws Exception {
		// The module is opened in a fresh folder with 2016-12-15 as its date, and the sync runs
		// before anything is declared.
		server = GuiTestSupport.openGrsds(tmp.newFolder(), DJXH, "914400000000000017", "测试纳税人", null,
				DateUtil.toDate("2016-12-15"), "jkmb/WebServiceXMLMB.xml");
		GrsdsCommDBSjtb.sjtbExec();
		GrsdsCurrentUser.setSblxdm("0");
		declare("201605", row("张伟", "1", 10000, 545), row("SMITH JOHN", "0", 20000, 3000));
		declare("201606", row("张伟", "1", 10000, 545));
		// Each submission reads its period from GrsdsSbTemplateVariable, so loadVariable of that
		// period must come first: 201605 here and 2015 below. declare does this for itself.
		GrsdsSbTemplateVariable.loadVariable("201605");
		XsgZrsdVo xsg = new XsgZrsdVo();
		xsg.setNsrmc("李四");
		xsg.setSfzmlbdm("201");
		xsg.setSfzmhm("11010519491231002X");
		xsg.setZqzhh("A123456789");
		xsg.setGpdm("600000");
		xsg.setGpmc("浦发银行");
		xsg.setMgjsje(10);
		xsg.setZrgs(1000);
		xsg.setSl(0.2);
		GrsdsXsgSbTjUtil.sbtj(Arrays.asList(xsg), false);
		GrsdsSbTemplateVariable.loadVariable("2015");
		// 2015 lies outside every 2016 range queried, so these rows are seen only through
		// showMx("2015", ...).
		TdhySbTjUtil.sbtj(Arrays.asList(tdhy(1, "王芳", "201", "440106198506200029", "0101"), tdhy(2, "史密斯", "208", "P7654321", "0102")), NONE, NONE);
	}

	private static TdhyVO tdhy(long xh, String xm, String zzlxdm, String zzhm, String sdxmdm) {
		TdhyVO vo = new TdhyVO();
		vo.setXh(xh);
		vo.setXm(xm);
		vo.setZzlxdm(zzlxdm);
		vo.setZzhm(zzhm);
		vo.setSdxmdm(sdxmdm);
		vo.setZspmDm("101060100");
		vo.setSdqjq("2015-01-01");
		vo.setSdqjz("2015-12-31");
		vo.setQnsre(120000);
		return vo;
	}

	@After
	public void closeWindows() throws Exception {
		GuiTestSupport.closeAll();
	}

	@AfterClass
	public static void closeModule() throws Exception {
		GuiTestSupport.closeGrsds(server, DJXH);
	}

	/**
	 * bgry "1" picks ID type 201, a resident ID number and item 0101; any other value picks 208, a
	 * passport and 0102. The tax fills the payable, withheld and due fields alike, so 545 + 3000
	 * gives the 3545 shown for May.
	 */
	private static GSmxjsVO row(String xm, String bgry, double srze, double yingnseje) {
		GSmxjsVO vo = new GSmxjsVO();
		vo.setBgry(bgry);
		vo.setZwxm(xm);
		vo.setSfzmlbdm("1".equals(bgry) ? "201" : "208");
		vo.setSfzmhm("1".equals(bgry) ? "440104199007210021" : "P1234567");
		vo.setZspmdm("101060100");
		vo.setSdxmdm("1".equals(bgry) ? "0101" : "0102");
		vo.setSrze(srze);
		vo.setYingnseje(yingnseje);
		vo.setYingkjse(yingnseje);
		vo.setBqybtseje(yingnseje);
		return vo;
	}

	/**
	 * Every row gets the period's start and end as text, as both income and tax period, and the
	 * rows are submitted as a growable copy.
	 */
	private static void declare(String nsqj, GSmxjsVO... rows) {
		GrsdsCurrentUser.setSbqzjmxzNsqj(nsqj);
		GrsdsSbTemplateVariable.loadVariable(nsqj);
		for (GSmxjsVO vo : rows) {
			vo.setSdqqStr(DateUtil.format(GrsdsSbTemplateVariable.getSdqq()));
			vo.setSdqzStr(DateUtil.format(GrsdsSbTemplateVariable.getSdqz()));
			vo.setSrssqq(vo.getSdqqStr());
			vo.setSrssqz(vo.getSdqzStr());
		}
		GrsdsSbTjUtil.sbtj(new ArrayList<GSmxjsVO>(Arrays.asList(rows)), NONE, NONE, false);
	}

	/** The frame with the period range chosen and queried through its own handler; box gets what it answers */
	private static TjcxFrame query(final String ssqq, final String ssqz, List<JCMessageBox> box) throws Exception {
		FutureTask<TjcxFrame> task = new FutureTask<TjcxFrame>(new Callable<TjcxFrame>() {
			public TjcxFrame call() throws Exception {
				TjcxFrame frame = new TjcxFrame();
				((JMapComboBox) field(frame, "ssqqBox")).setSelectedValue(ssqq);
				((JMapComboBox) field(frame, "ssqzBox")).setSelectedValue(ssqz);
				return frame;
			}
		});
		SwingUtilities.invokeAndWait(task);
		// cxProcess runs on the test thread. Its answer goes in box: null when rows were found, a
		// message box when the range holds none.
		box.add(task.get().cxProcess());
		return task.get();
	}

	private static JMPageTable table(Object frameOrDialog, String name) throws Exception {
		return (JMPageTable) field(frameOrDialog, name);
	}

	/** Queries the year, selects the row and presses 查看明细; returns the detail dialog once it shows its rows */
	private static <T extends Window> T showMx(String year, int row, Class<T> dialog, int rows) throws Exception {
		// row indexes the whole year's result, e.g. 201601 to 201612, so in 2016 row 0 is May
		// general and row 1 is May restricted shares.
		final TjcxFrame frame = query(year + "01", year + "12", new ArrayList<JCMessageBox>());
		table(frame, "table").getTable().setRowSelectionInterval(row, row);
		// The press goes through later because it opens a dialog. window then finds that dialog by
		// its row count text, such as "共2条".
		later(new Runnable() {
			public void run() {
				frame.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "CKMX"));
			}
		});
		return window(dialog, "共" + rows + "条");
	}

	@Test(timeout = 90000)
	public void theRangeListsTheServersDeclarationsWithStatusAndTotalsAndAnEmptyRangeSaysSo() throws Exception {
		List<JCMessageBox> box = new ArrayList<JCMessageBox>();
		TjcxFrame frame = query("201601", "201612", box);
		assertNull(box.get(0));
		List<String> shown = new ArrayList<String>();
		for (Object o : table(frame, "table").getData()) {
			NfSbzsGssbhzjl jl = (NfSbzsGssbhzjl) o;
			shown.add(jl.getYzpzzldm() + " " + jl.getSrssqq() + " " + jl.getSbzt() + " " + jl.getSbzrs() + " " + jl.getSrehzje() + " " + jl.getSkzeje());
		}
		// May general has 2 people with 10000 + 20000 income and 545 + 3000 tax. May restricted
		// shares has 10000 and 1700, and June has 10000 and 545.
		assertEquals(Arrays.asList("BDA0610135 2016-05-01 03 2 30000.0 3545.0", "BDA0610137 2016-05-01 03 1 10000.0 1700.0",
				"BDA0610135 2016-06-01 03 1 10000.0 545.0"), shown);
		// 30000 + 10000 + 10000 = 50000 income and 3545 + 1700 + 545 = 5790 tax.
		assertEquals("合计  收入额：50000.00  应纳税额：5790.00  应补(退)税额：5790.00", ((JLabel) field(table(frame, "table"), "hjLabel")).getText());
		// the query library's report: counts by residence, the period's dates and the voucher as the transaction number
		GrsdsCurrentUser.setTdhy(false);
		// With tdhy off, the May report counts 张伟 (bgry 1) as domestic and SMITH JOHN (bgry 0) as
		// foreign.
		SbKjgrsdsbgb bgb = GrsdscxkSjtbUtil.tbGscxkKjgrsdsbgb("2016-05-01", "2016-05-31").get(0);
		assertEquals("2 1 1 2016-05-01 2016-05-31 201605 true", bgb.getSbrs() + " " + bgb.getGnsbrs() + " " + bgb.getWjsbrs() + " "
				+ DateUtil.format(bgb.getSksssqq()) + " " + DateUtil.format(bgb.getSksssqz()) + " " + bgb.getNsqj() + " " + bgb.getYzpzxh().equals(bgb.getJylsh()));
		box.clear();
		// A range after the last declared month gives a message naming the range and an empty
		// table.
		frame = query("201607", "201612", box);
		assertEquals("未查询到所得期间201607至201612的申报数据。", field(box.get(0), "message"));
		assertEquals(0, table(frame, "table").getData().size());
	}

	@Test(timeout = 90000)
	public void aGeneralDeclarationsDetailsComeFromTheServerAndAreThenKeptLocally() throws Exception {
		ShowMxDialog dialog = showMx("2016", 0, ShowMxDialog.class, 2);
		List<String> shown = new ArrayList<String>();
		for (Object o : table(dialog, "sbmxSjTable").getData()) {
			GSmxjsVO vo = (GSmxjsVO) o;
			shown.add(vo.getId() + " " + vo.getSfzmhm() + " " + vo.getSrze() + " " + vo.getBqybtseje());
		}
		assertEquals(Arrays.asList("1 440104199007210021 10000.0 545.0", "2 P1234567 20000.0 3000.0"), shown);
		// Showing the details stored them locally under the dialog's record number with status 03.
		GSmxjsVO mx = new GSmxjsVO();
		mx.setZgsbxh(((NfSbzsGssbhzjl) field(dialog, "jl")).getZgsbxh());
		mx.setSbzt("03");
		assertEquals(2, GsjsDAO.queryMxjl_All(mx).size());
	}

	/** 史密斯 (foreign passport, 外籍人员正常工资薪金) stays foreign beside a resident: no nationality is declared for him */
	@Test(timeout = 90000)
	public void aSpecialIndustryDeclarationsDetailsKeepEachRowsResidence() throws Exception {
		List<String> shown = new ArrayList<String>();
		for (Object o : table(showMx("2015", 0, ShowMxDialog.class, 2), "sbmxSjTable").getData()) {
			GSmxjsVO vo = (GSmxjsVO) o;
			shown.add(vo.getBgry() + " " + vo.getGjmc() + " " + vo.getSfzmhm());
		}
		// The passport row keeps bgry 0 and an empty nationality, hence the double space.
		assertEquals(Arrays.asList("1 中国 440106198506200029", "0  P7654321"), shown);
		// the query library's report counts them so too
		GrsdsCurrentUser.setTdhy(true);
		SbKjgrsdsbgb bgb = GrsdscxkSjtbUtil.tbGscxkKjgrsdsbgb("2015-01-01", "2015-12-31").get(0);
		assertEquals("1 1", bgb.getGnsbrs() + " " + bgb.getWjsbrs());
	}

	@Test(timeout = 90000)
	public void aRestrictedShareDeclarationsDetailsAreTheRowsSubmitted() throws Exception {
		// 1000 shares at 10 give 10000. Deducting 15% (1500) leaves 8500, and 20% of that is 1700.
		XsgZrsdVo vo = (XsgZrsdVo) table(showMx("2016", 1, ShowXsgzrsdMxDialog.class, 1), "sbmxSjTable").getData().get(0);
		assertEquals("李四 居民身份证 600000 10.0 1000 10000.0 1500.0 8500.0 1700.0", vo.getNsrmc() + " " + vo.getSfzmlbmc() + " " + vo.getGpdm() + " "
				+ vo.getMgjsje() + " " + vo.getZrgs() + " " + vo.getZrsre() + " " + vo.getXj() + " " + vo.getYingnssde() + " " + vo.getKjse());
	}
}
