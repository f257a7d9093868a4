package com.mitetia.grsds.modules.gsjs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GSsdsjsUtilityCalcTest {

	/** 1.005 and 300.015 lie just below their decimal value as doubles; the money rounding goes by the decimal value */
	@Test
	public void roundsHalfUpOnTheDecimalValue() {
		assertEquals(1.01, GSsdsjsUtilityCalc.round(1.005), 0);
		assertEquals(300.02, GSsdsjsUtilityCalc.mul(10000.5, 0.03), 0);
		assertEquals(0.3, GSsdsjsUtilityCalc.addMany(0.1, 0.2), 0);
	}
}
