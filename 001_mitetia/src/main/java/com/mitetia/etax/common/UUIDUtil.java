/*
 * Gives random identifiers: a random UUID string with its hyphens removed.
 */
package com.mitetia.etax.common;

import java.util.UUID;

/**
 * 唯一标识：32位十六进制字符串(不含"-")
 */
public class UUIDUtil {

	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
