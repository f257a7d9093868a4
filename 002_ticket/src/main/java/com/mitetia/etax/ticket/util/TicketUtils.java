/*
 * Reverses the ticket made by RSAEncoderTicket. It URL-decodes and then Base64-decodes the ticket,
 * decrypts it with a fixed RSA public key in X.509 form, and reads the bytes back as UTF-8 text.
 */
package com.mitetia.etax.ticket.util;

import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * @desc ticket解密工具类
 *
 */
public class TicketUtils {

	private static final String KEY_ALGORITHM = "RSA";

	private static final String PUBLIC_KEY =  "MIG/MA0GCSqGSIb3DQEBAQUAA4GtADCBqQKBoQDO2Gh4kfPrrn7FNiGnjI2PV9/VS85N+C01ebXDgmN30bCciKIqNss/N+1DH/MZhlKZdLoWaX4LH8quZOe69RUs1JWIg0NVriOUQyw9WG27Ady1OIgIeVJaNU18mDf5HS1on1C2pfDcnFdtNX2MrFkzrWTTOTB+xqVgAp8iVPk82hP6fwe/cpHiknrpSHtf3EhAlyjUfylTQaU66QPg3p8HAgMBAAE=";


	/**
	 * 解密(接收端解密)
	 */
	public static String resolveTicket(String ticket) throws Exception{

		Cipher cipher = null;
		try {
			//获取公钥
			byte[] keyByte =  Base64.decode(PUBLIC_KEY);
			X509EncodedKeySpec x509eks = new X509EncodedKeySpec(keyByte);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
			PublicKey publicKey = keyFactory.generatePublic(x509eks);//生成公钥
			cipher = Cipher.getInstance(keyFactory.getAlgorithm());//数据加解密的工具类
			//加密和解密都用同一个Cipher对象,分别使用 ENCRYPT_MODE, DECRYPT_MODE 两种模式
			cipher.init(Cipher.DECRYPT_MODE, publicKey);
			// URL decoding has to come before Base64 decoding, undoing the encoder's last two
			// steps in reverse order.
			byte[] ticketBytes = Base64.decode(URLDecoder.decode(ticket));
			byte[] originalBytes = cipher.doFinal(ticketBytes);
			return new String(originalBytes, "UTF-8");
		} catch (Exception e) {
			// Any failure, such as a ticket not made with the matching private key, surfaces as
			// one exception with the cause attached.
			throw new Exception("ticket无效！" , e);
		} finally {
			cipher = null;
		}
	}

}
