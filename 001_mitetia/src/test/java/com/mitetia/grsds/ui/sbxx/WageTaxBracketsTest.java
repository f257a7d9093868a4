package com.mitetia.grsds.ui.sbxx;

import static org.junit.Assert.assertEquals;

import com.mitetia.grsds.db.model.CsSbSskcb;
import com.mitetia.grsds.modules.gsjs.GSsdsJSHelper;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The month wage tax (allowance 3500) at the edges of the brackets the sync brings (grsds-data.txt) */
public class WageTaxBracketsTest {

	@Before
	public void brackets() {
		GrsdsUtil.sskcbList = new ArrayList<CsSbSskcb>();
		double[][] brackets = { { 0, 1500, 0.03, 0 }, { 1500, 4500, 0.1, 105 }, { 4500, 9000, 0.2, 555 }, { 9000, 35000, 0.25, 1005 } };
		for (double[] b : brackets) {
			CsSbSskcb kcb = new CsSbSskcb();
			kcb.setZspm_dm("101060100");
			kcb.setLjbzq(b[0]);
			kcb.setLjbzz(b[1]);
			kcb.setSysl(b[2]);
			kcb.setSskcs(b[3]);
			GrsdsUtil.sskcbList.add(kcb);
		}
	}

	@After
	public void clear() {
		GrsdsUtil.sskcbList = null;
	}

	private static GSmxjsVO tax(double srze) throws Exception {
		GSmxjsVO vo = SbxxTestEnv.gnRow("张伟", "44010619820315001X", srze);
		GSsdsJSHelper.calcGrsdsSingle(vo);
		return vo;
	}

	/** an upper edge is taxed in its bracket, a cent above it in the next; the quick deduction keeps the tax continuous */
	@Test
	public void eachUpperEdgeBelongsToItsBracket() throws Exception {
		assertEquals(0, tax(3500).getYingnseje(), 0);
		assertEquals(0.03, tax(5000).getSl(), 0);
		assertEquals(45, tax(5000).getYingnseje(), 0);
		assertEquals(0.1, tax(5000.01).getSl(), 0);
		assertEquals(0.2, tax(12500).getSl(), 0);
		assertEquals(1245, tax(12500).getYingnseje(), 0);
		assertEquals(0.25, tax(12500.01).getSl(), 0);
		assertEquals(1245, tax(12500.01).getYingnseje(), 0.01);
	}
}
