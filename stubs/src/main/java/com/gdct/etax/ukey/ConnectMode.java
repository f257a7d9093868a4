// Stand-in for the UKey device SDK: how the key is connected (the stand-in key is a USB key).
package com.gdct.etax.ukey;

public enum ConnectMode {
	USB
}
