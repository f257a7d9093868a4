/*
 * Daemon thread named DisplayThread that runs the NativeInterface event pump, so the pump does not
 * keep the JVM running on its own.
 */
package com.mitetia.etp.gui.widget;

import chrriis.dj.nativeswing.swtimpl.NativeInterface;

/**
 * 内置浏览器的显示线程：运行NativeInterface的事件泵
 */
public class DisplayThread extends Thread {

	public DisplayThread() {
		super("DisplayThread");
		setDaemon(true);
	}

	@Override
	public void run() {
		NativeInterface.runEventPump();
	}
}
