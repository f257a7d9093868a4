package com.mitetia.grsds.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class SfzmhmHelperTest {

	@Test
	public void convertsA15DigitNumberTo18DigitsWithItsCheckCharacter() throws Exception {
		assertEquals("11010519491231002X", SfzmhmHelper.convertSfzhm("110105491231002"));
	}

	@Test
	public void validateSfzhmjyRejectsAWrongCheckCharacter() throws Exception {
		assertEquals("", SfzmhmHelper.validateSfzhmjy("11010519491231002x"));
		assertNotEquals("", SfzmhmHelper.validateSfzhmjy("110105194912310021"));
	}
}
