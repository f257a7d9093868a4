/*
 * Drives the income-tax declaration and payment screens against one TaxServer and database.
 * openModule opens them for the whole class, closeModule closes them, and windows are closed after
 * each test. stage inserts a month's summary record. submit opens LwsbFrame, confirms its question
 * and returns the payment screen's text. The tests check the record's status, voucher and total,
 * the declaration type on a second submit, and that paying moves a voucher from the unpaid list to
 * the paid list.
 */
package com.mitetia.grsds.ui.lwsb;

import static com.mitetia.etp.gui.GuiTestSupport.later;
import static com.mitetia.etp.gui.GuiTestSupport.text;
import static com.mitetia.etp.gui.GuiTestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitetia.etp.gui.GuiTestSupport;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.db.dao.gsjs.GsjsDAO;
import com.mitetia.grsds.db.model.JksGridlb;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.db.model.NsrwqjxxGridlb;
import com.mitetia.grsds.db.model.Sbqkxxmx;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.modules.webservice.GrsdsCxUtil;
import com.mitetia.grsds.modules.webservice.GrsdsSbTjUtil;
import com.mitetia.grsds.ui.jk.JKFrame;
import com.mitetia.grsds.util.DateUtil;

import craky.componentc.JCButton;
import craky.componentc.JCMessageBox;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import taxserver.TaxServer;

/** Submit and pay through the screens' managers against the server stand-in (needs a display). */
public class LwsbMgrTest {

	/**
	 * openGrsds opens the module for this DJXH and closeGrsds closes it.
	 */
	private static final String DJXH = "99900000000000000014";

	/**
	 * A class-level folder, so it lives as long as the server started once for all tests.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static TaxServer server;

	/**
	 * One shared empty list, passed wherever a JmfbmxVO list is taken and none is needed.
	 */
	private static final List<JmfbmxVO> NONE = new ArrayList<JmfbmxVO>();

	@BeforeClass
	public static void openModule() throws Exception {
		server = GuiTestSupport.openGrsds(tmp.newFolder(), DJXH, "914400000000000000", "测试纳税人", null, new Date(),
				"jkmb/WebServiceXMLMB.xml");
	}

	@After
	public void closeWindows() throws Exception {
		GuiTestSupport.closeAll();
	}

	@AfterClass
	public static void closeModule() throws Exception {
		GuiTestSupport.closeGrsds(server, DJXH);
	}

	/** a monthly wage row with its tax computed */
	private static GSmxjsVO row(String xm, double srze, double yingnseje) {
		// The three tax fields all take yingnseje. For example, 545 gives 545 to withhold and 545
		// owed.
		GSmxjsVO vo = new GSmxjsVO();
		vo.setBgry("1");
		vo.setZwxm(xm);
		vo.setSfzmlbdm("201");
		vo.setZspmdm("101060100");
		vo.setSdxmdm("0101");
		vo.setSrze(srze);
		vo.setYingnseje(yingnseje);
		vo.setYingkjse(yingnseje);
		vo.setBqybtseje(yingnseje);
		return vo;
	}

	/** the month's declaration staged as SbxxSbButAction stages it */
	private static NfSbzsGssbhzjl stage(String nsqj) {
		// loadVariable must run before getSdqq and getSdqz are read. For 201605 they give the
		// period the submit question names, 20160501 to 20160531.
		GrsdsCurrentUser.setSbqzjmxzNsqj(nsqj);
		GrsdsSbTemplateVariable.loadVariable(nsqj);
		NfSbzsGssbhzjl hzjl = new NfSbzsGssbhzjl();
		hzjl.setNsqj(nsqj);
		// Staged with status 01 and an empty zgsbxh; after a submit the test expects 03 and a
		// voucher number.
		hzjl.setSbzt("01");
		hzjl.setZgsbxh("");
		hzjl.setZfbj("0");
		hzjl.setSrssqq(DateUtil.format(GrsdsSbTemplateVariable.getSdqq()));
		hzjl.setSrssqz(DateUtil.format(GrsdsSbTemplateVariable.getSdqz()));
		hzjl.setYzpzzldm("BDA0610135");
		GsjsDAO.insertNfSbzsGssbhzjl(hzjl);
		return hzjl;
	}

	/**
	 * On the event thread, clicks every JCButton whose text matches among the components of the
	 * message box's second content-pane child. invokeAndWait returns only after the click has run.
	 * c must be a JCMessageBox, or the cast fails.
	 */
	private static void press(final Container c, final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Component b : ((Container) ((JCMessageBox) c).getContentPane().getComponent(1)).getComponents()) {
					if (b instanceof JCButton && text.equals(((JCButton) b).getText())) {
						((JCButton) b).doClick();
					}
				}
			}
		});
	}

	/** Opens the declaration screen, submits, answers the status question and returns the payment screen's text. */
	private static String submit(final NfSbzsGssbhzjl hzjl, final List<GSmxjsVO> gn, String question) throws Exception {
		// The frame gets the wage rows plus an empty row list and three empty JmfbmxVO lists.
		later(new Runnable() {
			public void run() {
				LwsbFrame frame = new LwsbFrame(hzjl, gn, new ArrayList<GSmxjsVO>(), NONE, NONE, NONE);
				frame.setVisible(true);
				frame.getSb().doClick();
			}
		});
		// The question box must appear before "是" can be pressed on it. The success box is then
		// disposed and the payment screen is looked up by its voucher label.
		press(window(JCMessageBox.class, question), "是");
		window(JCMessageBox.class, "申报成功").dispose();
		return text(window(JKFrame.class, "应征凭证序号"));
	}

	/** The tax due is what the server computed from the rows; a month already declared is submitted as a correction. */
	@Test(timeout = 90000)
	public void submitMarksTheRecordDeclaredWithItsVoucherAndASecondSubmitIsACorrection() throws Exception {
		NfSbzsGssbhzjl hzjl = stage("201605");
		List<GSmxjsVO> gn = new ArrayList<GSmxjsVO>(Arrays.asList(row("张伟", 10000, 545), row("李娜", 6000, 145)));
		String jk = submit(hzjl, gn, "确认申报税款所属期【20160501 - 20160531】");
		NfSbzsGssbhzjl filter = new NfSbzsGssbhzjl();
		filter.setNsqj("201605");
		// Reads the record back from the database by nsqj rather than trusting the staged object.
		NfSbzsGssbhzjl ysb = GsjsDAO.queryHzjl(filter).get(0);
		assertEquals("03", ysb.getSbzt());
		// 690.00 is 545 + 145, the two rows' tax.
		assertTrue(jk, jk.contains("应征凭证序号：" + ysb.getZgsbxh()) && jk.contains("690.00"));
		// The first submit is type 0; submitting the same month again gives type 1.
		assertEquals("0", GrsdsCurrentUser.getSblxdm());
		GuiTestSupport.closeAll();

		submit(hzjl, gn, "本次申报为更正申报");
		assertEquals("1", GrsdsCurrentUser.getSblxdm());
		// The correction must give the record a new voucher number; ysb still holds the first one.
		assertFalse(ysb.getZgsbxh().equals(GsjsDAO.queryHzjl(filter).get(0).getZgsbxh()));
	}

	@Test(timeout = 90000)
	public void payingTakesTheVoucherOffTheUnpaidTaxesAndOntoThePaidOnes() throws Exception {
		// Only the period is staged here; the record itself is not used. sblxdm is set to 0, as
		// for a first submit.
		stage("201606");
		GrsdsCurrentUser.setSblxdm("0");
		final Sbqkxxmx sbqk = new Sbqkxxmx();
		// Submits without the screen; the yzpzxh entry of sbtj's result becomes the voucher the
		// payment screen pays.
		sbqk.setYzpzxh(GrsdsSbTjUtil.sbtj(new ArrayList<GSmxjsVO>(Arrays.asList(row("张伟", 10000, 545))), NONE, NONE, false).get("yzpzxh"));
		sbqk.setYbtsehj("545");
		// The voucher must be unpaid before paying, so its absence afterwards shows the payment
		// moved it.
		assertTrue(yzpzxhs(GrsdsCxUtil.cxWqjsf()).contains(sbqk.getYzpzxh()));
		later(new Runnable() {
			public void run() {
				JKFrame frame = new JKFrame(sbqk);
				frame.setVisible(true);
				frame.getJk().doClick();
			}
		});
		String paid = text(window(JCMessageBox.class, "缴款成功"));
		assertFalse(yzpzxhs(GrsdsCxUtil.cxWqjsf()).contains(sbqk.getYzpzxh()));
		String today = DateUtil.format(new Date());
		// The first of today's paid taxes must be this voucher, and the payment message must name
		// its dzsphm.
		JksGridlb jks = GrsdsCxUtil.cxSsjsxx(today, today).get(0);
		assertEquals(sbqk.getYzpzxh(), jks.getYzpzxh());
		assertTrue(paid, paid.contains(jks.getDzsphm()));
	}

	private static List<String> yzpzxhs(List<NsrwqjxxGridlb> wqjs) {
		// Collects the voucher numbers of the unpaid list, keeping its order.
		List<String> yzpzxhs = new ArrayList<String>();
		for (NsrwqjxxGridlb wqj : wqjs) {
			yzpzxhs.add(wqj.getYzpzxh());
		}
		return yzpzxhs;
	}
}
