package com.mitetia.grsds.modules.gsjs;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class GSsdsjsUtilityClassTest {

	@Test
	public void calcSsqjYfsCountsTheMonthsTouchedAcrossYears() {
		Calendar q = new GregorianCalendar(2015, Calendar.NOVEMBER, 20);
		assertEquals(4, GSsdsjsUtilityClass.calcSsqjYfs(q, new GregorianCalendar(2016, Calendar.FEBRUARY, 3)));
		assertEquals(1, GSsdsjsUtilityClass.calcSsqjYfs(q, new GregorianCalendar(2015, Calendar.NOVEMBER, 30)));
	}
}
