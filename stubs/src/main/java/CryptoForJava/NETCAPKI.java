// Stand-in for the CA SDK (NETCA PKI): signing with a UKey certificate and certificate details.
// PKCS#7 is SignedData (SHA-256, RSA, no signed attributes) carrying the certificate.
package CryptoForJava;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.Base64;

import net.netca.pki.Certificate;
import net.netca.pki.Der;
import net.netca.pki.PkiException;

public class NETCAPKI {

	private static final byte[] SHA256 = Der.seq(Der.oid("2.16.840.1.101.3.4.2.1"), Der.NULL);

	private static final String DATA = "1.2.840.113549.1.7.1";

	/**
	 * @param detached true: the source is left out of the signature
	 * @param pin not needed by the stand-in's key
	 */
	public static String signPKCS7ByX509Certificate(String source, boolean detached, String pin, Certificate cert) throws PkiException {
		if (cert == null) {
			throw new PkiException("签名证书为空");
		}
		byte[] data = source.getBytes(StandardCharsets.UTF_8);
		X509Certificate x509 = cert.getX509Certificate();
		byte[] content = detached ? Der.seq(Der.oid(DATA)) : Der.seq(Der.oid(DATA), Der.tlv(0xa0, Der.tlv(4, data)));
		byte[] signer = Der.seq(Der.integer(BigInteger.ONE),
				Der.seq(x509.getIssuerX500Principal().getEncoded(), Der.integer(x509.getSerialNumber())),
				SHA256, Der.seq(Der.oid("1.2.840.113549.1.1.1"), Der.NULL), Der.tlv(4, cert.sign(data)));
		byte[] signedData = Der.seq(Der.integer(BigInteger.ONE), Der.set(SHA256), content,
				Der.tlv(0xa0, cert.derEncode()), Der.set(signer));
		return base64Encode(Der.seq(Der.oid("1.2.840.113549.1.7.2"), Der.tlv(0xa0, signedData)));
	}

	/**
	 * @param flag not needed by the stand-in (it signs with SHA256withRSA)
	 * @param pin not needed by the stand-in's key
	 */
	public static String signPKCS1ByX509Certificate(String source, int flag, String pin, Certificate cert) throws PkiException, UnsupportedEncodingException {
		if (cert == null) {
			throw new PkiException("签名证书为空");
		}
		return base64Encode(cert.sign(source.getBytes("UTF-8")));
	}

	/** @param type 1: thumbprint (SHA-1 of the certificate, hex) */
	public static String getX509CertificateInfo(Certificate cert, int type) throws PkiException {
		if (type != 1) {
			throw new PkiException("不支持的证书信息类型：" + type);
		}
		try {
			return String.format("%040X", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(cert.derEncode())));
		} catch (NoSuchAlgorithmException e) {
			throw new PkiException("计算证书指纹失败", e);
		}
	}

	public static String base64Encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
