// Stand-in for the UKey device SDK: its checked error.
package com.gdct.etax.ukey;

public class GdctUkeyException extends Exception {

	public GdctUkeyException(String message) {
		super(message);
	}
}
