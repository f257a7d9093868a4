package com.mitetia.etax.bizcall.pub.netca.CryptoForJava;

import static org.junit.Assert.assertEquals;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;

import java.util.Scanner;

import org.junit.Test;

public class NetCApkiHelperTest {

	/** Run in a JVM of its own (the UKey stand-in reads its settings once): the test's result and Ca_gdsbz. */
	public static void main(String[] args) {
		System.out.print(NetCApkiHelper.testUKeyStatusFunction() + " " + CurrentUser.getCa_gdsbz());
	}

	/** What the main class prints, run in a JVM of its own with a key of the tax office swjgCode in the UKey stand-in */
	public static String withKey(String swjgCode, Class<?> main) throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Dukey.present=true", "-Dukey.swjgCode=" + swjgCode, main.getName()).start();
		Scanner out = new Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A");
		String result = out.hasNext() ? out.next() : "";
		p.waitFor();
		return result;
	}

	@Test
	public void keyOfANationalTaxOfficeSetsCaGdsbz() throws Exception {
		assertEquals("true 1", withKey("14400000000", NetCApkiHelperTest.class));
		assertEquals("true 0", withKey("24400000000", NetCApkiHelperTest.class));
	}
}
