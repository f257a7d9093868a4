// Stand-in for the CA SDK (NETCA PKI): a certificate on the UKey, bound to the key's private key.
package net.netca.pki;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

public class Certificate {

	private final X509Certificate x509;

	private final PrivateKey key;

	public Certificate(X509Certificate x509, PrivateKey key) {
		this.x509 = x509;
		this.key = key;
	}

	public String getSubjectCN() throws PkiException {
		try {
			for (Rdn rdn : new LdapName(x509.getSubjectX500Principal().getName()).getRdns()) {
				if ("CN".equalsIgnoreCase(rdn.getType())) {
					return rdn.getValue().toString();
				}
			}
			return null;
		} catch (InvalidNameException e) {
			throw new PkiException("证书主题解析失败", e);
		}
	}

	public byte[] derEncode() throws PkiException {
		try {
			return x509.getEncoded();
		} catch (GeneralSecurityException e) {
			throw new PkiException("证书编码失败", e);
		}
	}

	public X509Certificate getX509Certificate() {
		return x509;
	}

	/** SHA256withRSA signature of data with the key's private key */
	public byte[] sign(byte[] data) throws PkiException {
		try {
			Signature s = Signature.getInstance("SHA256withRSA");
			s.initSign(key);
			s.update(data);
			return s.sign();
		} catch (GeneralSecurityException e) {
			throw new PkiException("签名失败", e);
		}
	}
}
