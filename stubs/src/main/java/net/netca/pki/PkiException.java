// Stand-in for the CA SDK (NETCA PKI): its checked error.
package net.netca.pki;

public class PkiException extends Exception {

	public PkiException(String message) {
		super(message);
	}

	public PkiException(String message, Throwable cause) {
		super(message, cause);
	}
}
