/*
 * Subclass of the shared EmptyComponent that adds nothing.
 */
package com.mitetia.grsds.ui.widget;

/**
 * 个税模块的透明容器，即客户端的EmptyComponent
 */
public class EmptyComponent extends com.mitetia.etp.gui.EmptyComponent {

	private static final long serialVersionUID = 1L;
}
