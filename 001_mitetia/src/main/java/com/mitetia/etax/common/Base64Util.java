/*
 * Converts text to and from Base64, using UTF-8 in both directions, so decode(encode(s)) returns
 * ordinary text unchanged. encode throws NullPointerException on null.
 */
package com.mitetia.etax.common;

import java.nio.charset.Charset;

import org.apache.commons.codec.binary.Base64;

/**
 * Base64编码：文本按UTF-8编码后Base64
 */
public class Base64Util {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encode(String str) {
		return Base64.encodeBase64String(str.getBytes(UTF8));
	}

	public static String decode(String str) {
		return new String(Base64.decodeBase64(str), UTF8);
	}
}
