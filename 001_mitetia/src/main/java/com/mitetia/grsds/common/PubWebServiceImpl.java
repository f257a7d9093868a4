/*
 * Gives the module its own name for the client's web-service caller. Both constructors only
 * forward their arguments to the parent.
 */
package com.mitetia.grsds.common;

/**
 * 个税模块的局端web服务调用，即 com.mitetia.etax.bizcall.pub.PubWebServiceImpl
 */
public class PubWebServiceImpl extends com.mitetia.etax.bizcall.pub.PubWebServiceImpl {

	public PubWebServiceImpl(String service, String type) {
		super(service, type);
	}

	public PubWebServiceImpl(String service, String type, int timeout) {
		super(service, type, timeout);
	}
}
