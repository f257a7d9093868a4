/*
 * Plain JComponent subclass that adds nothing, serving as a bare container.
 */
package com.mitetia.etp.gui;

import javax.swing.JComponent;

/**
 * 透明容器：不绘制背景，只承载子组件
 */
public class EmptyComponent extends JComponent {

	private static final long serialVersionUID = 1L;
}
