package com.mitetia.grsds.util;

import java.nio.charset.Charset;

import org.apache.commons.codec.binary.Base64;

/**
 * 报文的Base64编码与解码，文本为UTF-8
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
