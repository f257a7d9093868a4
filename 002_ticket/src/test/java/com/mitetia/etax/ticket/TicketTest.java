/*
 * Checks RSAEncoderTicket both ways. A ticket made with a fresh pair's private key decrypts with
 * its public key to the original text, and TicketUtils.resolveTicket refuses such a ticket with
 * "ticket无效！".
 */
package com.mitetia.etax.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mitetia.etax.ticket.impl.RSAEncoderTicket;
import com.mitetia.etax.ticket.util.Base64;
import com.mitetia.etax.ticket.util.TicketUtils;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import javax.crypto.Cipher;
import org.junit.Test;

public class TicketTest {

	/**
	 * Every call makes a new 1024-bit RSA pair, so no two tickets share a key.
	 */
	private static KeyPair keyPair() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		return gen.generateKeyPair();
	}

	@Test
	public void makesTicketThatThePairsPublicKeyOpens() throws Exception {
		KeyPair pair = keyPair();
		RSAEncoderTicket encoder = RSAEncoderTicket.getInstance();
		encoder.setPrivateKey(new String(Base64.encode(pair.getPrivate().getEncoded())));
		// The Chinese text and '&' check that the payload survives UTF-8 and the ticket's URL
		// encoding.
		String ticket = encoder.getTicket("djxh=10014400000000001&nsrmc=测试");

		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.DECRYPT_MODE, pair.getPublic());
		// Reverses the URL encoding, then the Base64, then the RSA, using the pair's public key.
		byte[] plain = cipher.doFinal(Base64.decode(URLDecoder.decode(ticket, "UTF-8")));
		assertEquals("djxh=10014400000000001&nsrmc=测试", new String(plain, "UTF-8"));
	}

	@Test
	public void foreignTicketIsRefused() throws Exception {
		RSAEncoderTicket encoder = new RSAEncoderTicket();
		encoder.setPrivateKey(new String(Base64.encode(keyPair().getPrivate().getEncoded())));
		String ticket = encoder.getTicket("source");
		try {
			TicketUtils.resolveTicket(ticket);
			fail("a ticket made with another key must be refused");
		} catch (Exception e) {
			assertEquals("ticket无效！", e.getMessage());
		}
	}
}
