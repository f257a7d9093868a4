package com.mitetia.etp.gui.nsxyjbcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mitetia.etp.gui.nsxyjbcx.vo.NsxyjbVo;

import java.util.List;

import org.junit.Test;

public class NsxycxFrameTest {

	@Test
	public void eachSelectedNodeBecomesAVoFilledFromItsChildElements() {
		String xml = "<tirippackage><returntype><body>"
				+ "<item><pdnd>2024</pdnd><nsrsbh>914400000000000000</nsrsbh><pddj>A</pddj><bz>not a field</bz></item>"
				+ "<item><pdnd>2025</pdnd><pddj>B</pddj></item></body></returntype></tirippackage>";
		List<Object> list = NsxycxFrame.getListByXml(NsxyjbVo.class.getName(), "/tirippackage/returntype/body/item", xml, null);
		assertEquals(2, list.size());
		NsxyjbVo first = (NsxyjbVo) list.get(0);
		assertEquals("2024", first.getPdnd());
		assertEquals("914400000000000000", first.getNsrsbh());
		assertEquals("A", first.getPddj());
		NsxyjbVo second = (NsxyjbVo) list.get(1);
		assertEquals("B", second.getPddj());
		assertNull(second.getNsrsbh());
	}
}
