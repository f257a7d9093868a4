/*
 * Prints a ticket made from the first argument, or from a default djxh string when none is given.
 * It then prints the text recovered from that ticket and the message resolveTicket throws.
 */
import com.mitetia.etax.ticket.impl.RSAEncoderTicket;
import com.mitetia.etax.ticket.util.Base64;
import com.mitetia.etax.ticket.util.TicketUtils;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import javax.crypto.Cipher;

/**
 * 用新生成的密钥对的私钥生成ticket，以其公钥解开；TicketUtils.resolveTicket拒绝该ticket，
 * 因为它不是用内置公钥对应的私钥生成的
 */
public class TicketExample {
	public static void main(String[] args) throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair pair = gen.generateKeyPair();

		RSAEncoderTicket encoder = RSAEncoderTicket.getInstance();
		// The private key goes in as its encoded bytes turned into Base64 text.
		encoder.setPrivateKey(new String(Base64.encode(pair.getPrivate().getEncoded())));
		String ticket = encoder.getTicket(args.length > 0 ? args[0] : "djxh=10014400000000001");
		System.out.println("ticket:   " + ticket);

		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.DECRYPT_MODE, pair.getPublic());
		// Undoes the ticket's layers in reverse order: URL-decode, Base64-decode, then RSA-decrypt
		// with the public key.
		byte[] plain = cipher.doFinal(Base64.decode(URLDecoder.decode(ticket, "UTF-8")));
		System.out.println("opened:   " + new String(plain, "UTF-8"));

		try {
			TicketUtils.resolveTicket(ticket);
		} catch (Exception e) {
			System.out.println("resolveTicket: " + e.getMessage());
		}
	}
}
