/*
 * Makes a ticket by encrypting a string with an RSA private key and turning the result into
 * URL-encoded Base64 text. A single shared instance is used, and its key can be replaced through
 * setPrivateKey before getTicket is called.
 */
package com.mitetia.etax.ticket.impl;

import com.mitetia.etax.ticket.ITicket;
import com.mitetia.etax.ticket.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAEncoderTicket implements ITicket {


	private static final String KEY_ALGORITHM = "RSA";

	private static RSAEncoderTicket rsaTicket = new RSAEncoderTicket();

	/**
	 * Holds the Base64 text of a PKCS#8 private key. getTicket decodes it again on every call, so
	 * a key set here takes effect on the next call.
	 */
	private String privateKey = "YOUR_PRIVATE_KEY";

	/**
	 * 单例模式
	 * @return
	 */
	public static RSAEncoderTicket getInstance() {
		return rsaTicket;
	}


	/**
	 * 设置私钥
	 * @param privateKey
	 */
	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	/**
	 * 对原始字符串进行RSA加密，返回加密后经URL编码的base64串
	 * @param source
	 * @return
	 * @throws Exception
	 */
	public String getTicket(String source) throws Exception {
		Cipher cipher = null;
		//获取私钥
		try {
			byte[] keyByte =  Base64.decode(privateKey);
			PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyByte);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
			PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);//生成私钥
			cipher = Cipher.getInstance(keyFactory.getAlgorithm());
			//加密和解密都用同一个Cipher对象,分别使用 ENCRYPT_MODE, DECRYPT_MODE 两种模式
			cipher.init(Cipher.ENCRYPT_MODE, privateKey);
			byte[] encryptByte = cipher.doFinal(source.getBytes("UTF-8"));
			// Base64 text can contain '+', '/' and '=', so it is URL-encoded to travel in a URL.
			// The receiver must URL-decode it before Base64-decoding.
			return URLEncoder.encode(new String(Base64.encode(encryptByte)));
		} catch (Exception e) {
			throw new Exception("RAS加密失败" , e);
		} finally {
			cipher = null;
		}
	}
}
