import com.mitetia.etax.ticket.impl.RSAEncoderTicket;
import com.mitetia.etax.ticket.util.TicketUtils;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import javax.crypto.Cipher;

/** Makes a ticket with a fresh key pair, opens it with the pair's public key, and shows that
 *  TicketUtils.resolveTicket refuses it, since it was not made with its embedded key's partner. */
public class TicketExample {
	public static void main(String[] args) throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair pair = gen.generateKeyPair();

		RSAEncoderTicket encoder = RSAEncoderTicket.getInstance();
		encoder.setPrivateKey(Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
		String ticket = encoder.getTicket(args.length > 0 ? args[0] : "djxh=10014400000000001");
		System.out.println("ticket:   " + ticket);

		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.DECRYPT_MODE, pair.getPublic());
		byte[] plain = cipher.doFinal(Base64.getDecoder().decode(URLDecoder.decode(ticket, "UTF-8")));
		System.out.println("opened:   " + new String(plain, "UTF-8"));

		try {
			TicketUtils.resolveTicket(ticket);
		} catch (Exception e) {
			System.out.println("resolveTicket: " + e.getMessage());
		}
	}
}
