// Stand-in for the CA SDK (NETCA PKI): the signing key pair of a certificate held on the UKey.
package net.netca.pki;

public class KeyPair {

	private final Certificate cert;

	public KeyPair(Certificate cert) {
		this.cert = cert;
	}
}
