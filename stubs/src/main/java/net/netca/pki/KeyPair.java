// Stand-in for the CA SDK (NETCA PKI): the signing key pair of a certificate held on the UKey.
package net.netca.pki;

public class KeyPair {

	/** the client only passes the key pair on; the stand-in keeps nothing of it */
	public KeyPair(Certificate cert) {
	}
}
