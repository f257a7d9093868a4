package com.mitetia.etax.common;

import static org.junit.Assert.assertEquals;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;

import java.util.Map;

import org.junit.Test;

/** The period rules of the financial-statement checks (quarterly filing, nsqx 08). */
public class BsssqUtilTest {

	/** getSsqbyNsqx: the start of the period (month 06, quarter 08, year 10) holding the date */
	@Test
	public void periodStartHoldingADate() throws Exception {
		assertEquals("2024-04-01", DateUtil.getSsqbyNsqx("2024-05-20", "08").get("currentSsqq"));
		assertEquals("2024-01-01", DateUtil.getSsqbyNsqx("2024-05-20", "10").get("currentSsqq"));
		assertEquals("2024-05-01", DateUtil.getSsqbyNsqx("2024-05-20", "06").get("currentSsqq"));
	}

	/** the period after the last one filed, and the period of the CA opening date */
	@Test
	public void nextPeriodAndTheOpeningPeriod() throws Exception {
		Map<String, String> next = BsssqUtil.getThisBsssq("2026-07-01", "2026-09-30");
		assertEquals("2026-10-01", next.get("currentqsrq"));
		assertEquals("2026-12-31", next.get("currentzzrq"));
		CurrentUser.set_cwbb_nsqx("08");
		Map<String, String> ca = BsssqUtil.getCaBsssq("2024-03-15 10:20:00");
		assertEquals("2024-01-01", ca.get("currentqsrq"));
		assertEquals("2024-03-31", ca.get("currentzzrq"));
	}
}
