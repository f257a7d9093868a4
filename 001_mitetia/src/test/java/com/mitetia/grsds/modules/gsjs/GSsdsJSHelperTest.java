package com.mitetia.grsds.modules.gsjs;

import static org.junit.Assert.assertEquals;

import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.db.model.CsSbSskcb;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.ui.sbxx.GrsdsUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GSsdsJSHelperTest {

	/** the first three monthly wage brackets (upper bound, rate, quick deduction) */
	@Before
	public void wageBrackets() {
		GrsdsUtil.sskcbList = new ArrayList<CsSbSskcb>();
		double[][] brackets = { { 0, 1500, 0.03, 0 }, { 1500, 4500, 0.1, 105 }, { 4500, 9000, 0.2, 555 } };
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

	private static GSmxjsVO row(String sdxmdm, double srze) {
		GSmxjsVO vo = new GSmxjsVO();
		vo.setBgry("1");
		vo.setSfzmlbdm("201");
		vo.setSfzmhm("44010619820315001X");
		vo.setZspmdm("101060100");
		vo.setSdxmdm(sdxmdm);
		vo.setFdfsdm("01");
		vo.setSrze(srze);
		return vo;
	}

	/** (10000 - 800 pension - 3500) x 20% - 555 */
	@Test
	public void wageTaxIsTheBracketRateOnIncomeLessDeductionsAndAllowance() throws Exception {
		GSmxjsVO vo = row("0101", 10000);
		vo.setJbyanglaobxje(800);
		vo.setYikjse(85);
		GSsdsJSHelper.calcGrsdsSingle(vo);
		assertEquals(5700, vo.getYingnssde(), 0);
		assertEquals(585, vo.getYingnseje(), 0);
		assertEquals(500, vo.getBqybtseje(), 0);
		assertEquals("0", vo.getJsbj());
	}

	/** the 500 the month's wage falls short of 3500 comes off the bonus; 23500 / 12 is in the 10% bracket */
	@Test
	public void yearBonusTakesItsRateFromATwelfth() throws Exception {
		GSmxjsVO bonus = row("0103", 24000);
		GrsdsCurrentUser.setTempJsList(Arrays.asList(row("0101", 3000), bonus));
		GSsdsJSHelper.calcGrsdsSingle(bonus);
		assertEquals(23500, bonus.getYingnssde(), 0);
		assertEquals(2245, bonus.getYingnseje(), 0);
	}
}
