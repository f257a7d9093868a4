/*
 * Encrypts UTF-8 text with DES in ECB mode with PKCS5 padding and returns lowercase hex. The key
 * string's UTF-8 bytes are cut or zero-padded to 8, so a 3-byte key gets five zero bytes appended.
 * A 5-byte input pads to one 8-byte block, which gives 16 hex characters.
 */
package com.mitetia.etp.gui.qyfp;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * DES加密(ECB，PKCS5填充)：密钥取key的前8个字节，密文为十六进制串
 */
public class DES {

	private SecretKeySpec key;

	public DES(String key) throws Exception {
		this.key = new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 8), "DES");
	}

	public String encrypt(String str) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return Hex.encodeHexString(cipher.doFinal(str.getBytes("UTF-8")));
	}
}
