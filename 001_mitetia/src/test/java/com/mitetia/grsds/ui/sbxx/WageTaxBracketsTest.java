package com.mitetia.grsds.ui.sbxx;

import static org.junit.Assert.assertEquals;

import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.db.model.CsSbSskcb;
import com.mitetia.grsds.modules.gsjs.GSsdsJSHelper;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The month wage tax (allowance 3500) with the brackets the sync brings (grsds-data.txt): their edges, the amount withheld, the year bonus */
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
		GrsdsCurrentUser.setTempJsList(null);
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
		// 500.5 x 3% = 15.015 rounds up on its decimal value; what was already withheld comes off the tax due
		GSmxjsVO vo = SbxxTestEnv.gnRow("张伟", "44010619820315001X", 4000.5);
		vo.setYikjse(10);
		GSsdsJSHelper.calcGrsdsSingle(vo);
		assertEquals(15.02, vo.getYingnseje(), 0);
		assertEquals(5.02, vo.getBqybtseje(), 0);
	}

	/** the 500 the month's wage falls short of 3500 comes off the bonus; 23500 / 12 is in the 10% bracket */
	@Test
	public void yearBonusTakesItsRateFromATwelfth() throws Exception {
		GSmxjsVO bonus = SbxxTestEnv.gnRow("张伟", "44010619820315001X", 24000);
		bonus.setSdxmdm("0103");
		GrsdsCurrentUser.setTempJsList(Arrays.asList(SbxxTestEnv.gnRow("张伟", "44010619820315001X", 3000), bonus));
		GSsdsJSHelper.calcGrsdsSingle(bonus);
		assertEquals(23500, bonus.getYingnssde(), 0);
		assertEquals(2245, bonus.getYingnseje(), 0);
	}
}
