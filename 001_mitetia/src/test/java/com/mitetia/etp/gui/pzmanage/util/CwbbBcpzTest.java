/*
 * Checks that CwbbBcpz turns filed financial statements into a voucher PDF that carries their
 * figures. setUp fixes the current user and a BcpzVO for one quarter. The test then files two
 * statements through PubWebServiceImpl and asks CwbbBcpz for the voucher. Finally it searches the
 * PDF's text for both figures, the period start and the nsrbm set in setUp.
 */
package com.mitetia.etp.gui.pzmanage.util;

import static org.junit.Assert.assertTrue;

import com.mitetia.etax.bizcall.pub.PubWebServiceImpl;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.sjtb.service.LocalDb;
import com.mitetia.etax.common.Base64Util;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.gui.GuiTestSupport.ServerRule;
import com.mitetia.etp.gui.pzmanage.BcpzVO;

import craky.componentc.JCLabel;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

public class CwbbBcpzTest {

	/**
	 * Sent as the filing's djxh, and also the first part of vo's sssqlsh.
	 */
	private static final String DJXH = "10114400000000000001";

	/**
	 * Its getRoot folder is where the test opens the LocalDb.
	 */
	@Rule
	public ServerRule tmp = new ServerRule();

	private BcpzVO vo = new BcpzVO();

	@Before
	public void setUp() throws Exception {
		// The last assertion expects this nsrbm to appear in the PDF text.
		CurrentUser.setNsrbm("440100000000001");
		CurrentUser.set_Nsrmc("测试纳税人");
		// The sssqlsh is the DJXH, then the code SXA069000010, then 20261001; the code and the
		// period below repeat the filing's sssxbm, sssqq and sssqz.
		vo.setSssqlsh(DJXH + "SXA06900001020261001");
		vo.setGnbm("SXA069000010");
		vo.setSbblxdm("SXA069000010");
		vo.setSfssrqq("2026-10-01");
		vo.setSfssrqz("2026-12-31");
	}

	/**
	 * Puts the given cells inside the single vo element of an envelope whose head names CWBBSB.
	 * For example, eai("<A>1</A>") gives ...<arrayList><vo><A>1</A></vo></arrayList>....
	 */
	private static String eai(String cells) {
		return "<root><head><jymc>CWBBSB</jymc></head><body><arrayList><vo>" + cells + "</vo></arrayList></body></root>";
	}

	/** The voucher of a filed statement: its figures, filled into the form's PDF template. */
	@Test
	public void voucherShowsTheFiledFigures() throws Exception {
		// Opens the local database in the rule's folder before anything is filed or read.
		new LocalDb(tmp.getRoot());
		// LinkedHashMap keeps the keys in the order they are put when the request XML is built
		// from them.
		Map<String, String> sb = new LinkedHashMap<String, String>();
		sb.put("djxh", DJXH);
		sb.put("sssxbm", "SXA069000010");
		sb.put("sssqq", "2026-10-01");
		sb.put("sssqz", "2026-12-31");
		// Statements come as numbered pairs: bbmcNN holds a statement's name and xmlcontentNN its
		// Base64-encoded envelope.
		sb.put("bbmc01", "资产负债表(小企业会计准则)");
		sb.put("xmlcontent01", Base64Util.encode(eai("<HBZJ_QMYE>1234.50</HBZJ_QMYE>")));
		sb.put("bbmc02", "利润表(小企业会计准则)");
		sb.put("xmlcontent02", Base64Util.encode(eai("<JLR_BNLJ>876.00</JLR_BNLJ>")));
		PubWebServiceImpl impl = new PubWebServiceImpl("sbPub", "CWBBSB");
		impl.setRequestXml(impl.getDefaultRequestXML(sb));
		// The filing must succeed before the voucher is built from it.
		assertTrue(impl.processRequest());

		// If the voucher fails, CurrentUser's error message becomes the assertion message.
		assertTrue(CurrentUser.getErrorMsg(), new CwbbBcpz(vo, new JCLabel()).cwbbBcpz());
		// The voucher is read from the fixed name SBYL_UNSIGN.pdf in EtpConst._temp.
		PDDocument pdf = PDDocument.load(new File(EtpConst._temp, "SBYL_UNSIGN.pdf"));
		String text = new PDFTextStripper().getText(pdf);
		pdf.close();
		// The extracted text is the failure message, so a mismatch shows what the PDF held.
		assertTrue(text, text.contains("1234.50") && text.contains("876.00") && text.contains("2026-10-01") && text.contains("440100000000001"));
	}
}
