/*
 * Checks that the XML built by getSbtjXml keeps its totals consistent with its detail rows. Three
 * rows go in: two for 0101 at 0.2 and one for 0102 at 0.03. TaxServer splits the result into named
 * messages. The report message must hold three kjgrsdsbgbMx rows whose sums match each hj total.
 * The request message must hold two sbbyzxx groups, one per item code and rate, whose counts and
 * ynse, ybtse and sre match their members.
 */
package com.mitetia.grsds.modules.webservice;

import static org.junit.Assert.assertEquals;

import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

import taxserver.TaxServer;

public class GrsdsSbTjUtilTest {

	/**
	 * Taxable income is srze − qtje − 3500 and the balance is yingnseje − yikjse. For example,
	 * srze 10000 and qtje 500 give 6000, and 545 due with 0 withheld gives a balance of 545. bgry
	 * "1" picks document type 201; any other value picks 208.
	 */
	private static GSmxjsVO row(String bgry, String sdxmdm, double sl, double srze, double qtje, double yingnseje, double yikjse) {
		GSmxjsVO vo = new GSmxjsVO();
		vo.setBgry(bgry);
		vo.setZwxm("张三");
		vo.setYwxm("JOHN SMITH");
		vo.setSfzmlbdm("1".equals(bgry) ? "201" : "208");
		vo.setZspmdm("101060100");
		vo.setSdxmdm(sdxmdm);
		vo.setSl(sl);
		vo.setSrze(srze);
		vo.setQtje(qtje);
		vo.setHjje(qtje);
		vo.setFdjcfye(3500);
		vo.setYingnssde(srze - qtje - 3500);
		vo.setYingnseje(yingnseje);
		vo.setYingkjse(yingnseje);
		vo.setYikjse(yikjse);
		vo.setBqybtseje(yingnseje - yikjse);
		return vo;
	}

	/**
	 * Adds each row's text for name as a BigDecimal, so decimals sum exactly. A missing or
	 * non-numeric element makes the BigDecimal constructor throw.
	 */
	private static BigDecimal sum(List<Element> rows, String name) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Element row : rows) {
			sum = sum.add(new BigDecimal(row.elementText(name)));
		}
		return sum;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void totalsOfTheDetailAndTheLevyGroupsAreTheSumsOfTheRows() throws Exception {
		GrsdsCurrentUser.setNsrmc("测试纳税人");
		GrsdsCurrentUser.setServer_Date(new Date());
		// The period template for 201605 is loaded before the XML is built.
		GrsdsSbTemplateVariable.loadVariable("201605");
		// The first two rows share item 0101 and rate 0.2 and differ in qtje and yikjse. The
		// third, with bgry 0, forms the second group.
		List<GSmxjsVO> rows = new ArrayList<GSmxjsVO>(Arrays.asList(row("1", "0101", 0.2, 10000, 500, 545, 0),
				row("1", "0101", 0.2, 9000, 0, 545, 100), row("0", "0102", 0.03, 5000, 0, 45, 0)));
		String taxml = GrsdsSbTjUtil.getSbtjXml(rows, new ArrayList<JmfbmxVO>(), null, false);
		Map<String, String> messages = TaxServer.messages(TaxServer.parse(taxml.getBytes("UTF-8")).getDocumentElement());

		Element body = DocumentHelper.parseText(messages.get("TaxMLBd_BDA0619908_v1.0.xml")).getRootElement().element("kjgrsdsbgbBzds").element("body");
		List<Element> mx = body.element("kjgrsdsbgbs").elements("kjgrsdsbgbMx");
		assertEquals(3, mx.size());
		Element hj = body.element("kjgrsdsbgbHj");
		for (String name : new String[] { "Sre", "Mssdje", "Ylbxje", "Yilbxje", "Sybxje", "Zfgjjje", "Ccyzje", "Yxkcdfye", "Sqkcxmqtje",
				"Sqkcxmjehj", "Jcfye", "Zykcdjze", "Ynssde", "Ynse", "Jmse", "Yingkjse", "Ykjse", "Ybtse" }) {
			// The detail name is the total's name with its first letter lowercased. For example,
			// hjYnse is checked against the sum of each row's ynse.
			String detail = name.substring(0, 1).toLowerCase() + name.substring(1);
			// compareTo ignores scale, so 545 and 545.00 count as equal.
			assertEquals("hj" + name, 0, sum(mx, detail).compareTo(new BigDecimal(hj.elementText("hj" + name))));
		}

		List<Element> groups = DocumentHelper.parseText(messages.get("TaxML_I_GS_SB_010_Request.xml")).getRootElement().elements("sbbyzxx");
		assertEquals(2, groups.size());
		for (Element group : groups) {
			List<Element> members = new ArrayList<Element>();
			for (Element row : mx) {
				// A row belongs to a group only when both its sdxmdm and its sl1 match the
				// group's.
				if (row.elementText("sdxmdm").equals(group.elementText("grsdssdxmDm")) && row.elementText("sl1").equals(group.elementText("sl1"))) {
					members.add(row);
				}
			}
			// kjskrc must equal the member count: 2 for the 0101 group at 0.2 and 1 for the other.
			assertEquals(members.size(), Integer.parseInt(group.elementText("kjskrc")));
			for (String name : new String[] { "ynse", "ybtse", "sre" }) {
				assertEquals(name, 0, sum(members, name).compareTo(new BigDecimal(group.elementText(name))));
			}
		}
	}
}
