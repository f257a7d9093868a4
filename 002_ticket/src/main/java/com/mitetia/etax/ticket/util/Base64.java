/*
 * Delegates Base64 encoding and decoding of byte arrays to Apache Commons Codec.
 */
package com.mitetia.etax.ticket.util;

/**
 * Base64编码工具类
 */
public class Base64 {

	public static byte[] decode(String data) {
		return org.apache.commons.codec.binary.Base64.decodeBase64(data);
	}

	public static byte[] encode(byte[] data) {
		return org.apache.commons.codec.binary.Base64.encodeBase64(data);
	}
}
