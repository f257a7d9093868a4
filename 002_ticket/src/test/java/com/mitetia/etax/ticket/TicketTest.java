package com.mitetia.etax.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitetia.etax.ticket.impl.RSAEncoderTicket;
import com.mitetia.etax.ticket.util.TicketUtils;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import javax.crypto.Cipher;
import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

public class TicketTest {

	private static KeyPair keyPair() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		return gen.generateKeyPair();
	}

	@Test
	public void makesTicketThatThePairsPublicKeyOpens() throws Exception {
		KeyPair pair = keyPair();
		RSAEncoderTicket encoder = RSAEncoderTicket.getInstance();
		encoder.setPrivateKey(Base64.encodeBase64String(pair.getPrivate().getEncoded()));
		String ticket = encoder.getTicket("djxh=10014400000000001&nsrmc=测试");

		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.DECRYPT_MODE, pair.getPublic());
		byte[] plain = cipher.doFinal(Base64.decodeBase64(URLDecoder.decode(ticket, "UTF-8")));
		assertEquals("djxh=10014400000000001&nsrmc=测试", new String(plain, "UTF-8"));
	}

	@Test
	public void placeholderKeyMakesNoTicket() {
		try {
			new RSAEncoderTicket().getTicket("source");
			fail("the placeholder key must not make a ticket");
		} catch (Exception e) {
			assertTrue(e.getMessage().startsWith("RAS加密失败"));
		}
	}

	@Test
	public void foreignTicketIsRefused() throws Exception {
		RSAEncoderTicket encoder = new RSAEncoderTicket();
		encoder.setPrivateKey(Base64.encodeBase64String(keyPair().getPrivate().getEncoded()));
		String ticket = encoder.getTicket("source");
		try {
			TicketUtils.resolveTicket(ticket);
			fail("a ticket made with another key must be refused");
		} catch (Exception e) {
			assertEquals("ticket无效！", e.getMessage());
		}
	}
}
