package com.mitetia.grsds.ui.widget;

/**
 * 个税模块的模态显示，即客户端的ModelUtil
 */
public class ModelUtil extends com.mitetia.etp.gui.widget.ModelUtil {
}
