// Part of the stand-in for the CA SDK (NETCA PKI): the DER encoding the stand-in uses to make the
// UKey's self-signed certificate and PKCS#7 signatures.
package net.netca.pki;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class Der {

	public static final byte[] NULL = {5, 0};

	/** tag, length, then the parts one after another */
	public static byte[] tlv(int tag, byte[]... parts) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			body.write(p, 0, p.length);
		}
		int n = body.size();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		if (n < 0x80) {
			out.write(n);
		} else {
			int k = n > 0xffffff ? 4 : n > 0xffff ? 3 : n > 0xff ? 2 : 1;
			out.write(0x80 | k);
			for (int i = k - 1; i >= 0; i--) {
				out.write(n >>> (8 * i));
			}
		}
		out.write(body.toByteArray(), 0, n);
		return out.toByteArray();
	}

	public static byte[] seq(byte[]... parts) {
		return tlv(0x30, parts);
	}

	public static byte[] set(byte[]... parts) {
		return tlv(0x31, parts);
	}

	public static byte[] integer(BigInteger v) {
		return tlv(2, v.toByteArray());
	}

	public static byte[] oid(String dotted) {
		String[] s = dotted.split("\\.");
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(40 * Integer.parseInt(s[0]) + Integer.parseInt(s[1]));
		for (int i = 2; i < s.length; i++) {
			long v = Long.parseLong(s[i]);
			for (int k = (63 - Long.numberOfLeadingZeros(v | 1)) / 7; k > 0; k--) {
				b.write((int) (0x80 | ((v >>> (7 * k)) & 0x7f)));
			}
			b.write((int) (v & 0x7f));
		}
		return tlv(6, b.toByteArray());
	}

	public static byte[] utf8(String s) {
		return tlv(0x0c, s.getBytes(StandardCharsets.UTF_8));
	}

	/** UTCTime */
	public static byte[] time(Date d) {
		SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss'Z'");
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return tlv(0x17, f.format(d).getBytes(StandardCharsets.US_ASCII));
	}
}
