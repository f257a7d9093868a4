/*
 * A JFileChooser with shorthand calls. openDialog and saveDialog each return true only when the
 * user approves, after which the chosen file's path can be read.
 */
package com.mitetia.grsds.ui.widget;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * 选择要导入或保存的文件
 */
public class JMFileDialog extends JFileChooser {

	private static final long serialVersionUID = 1L;

	/** 保存时默认的文件名 */
	public void setFileName(String name) {
		setSelectedFile(new File(name));
	}

	/** 选定了文件时为true */
	public boolean openDialog(Component parent) {
		return showOpenDialog(parent) == APPROVE_OPTION;
	}

	public boolean saveDialog(Component parent) {
		return showSaveDialog(parent) == APPROVE_OPTION;
	}

	public String getAbsolutePathName() {
		// Use only after openDialog or saveDialog has returned true, when a file is selected.
		return getSelectedFile().getAbsolutePath();
	}
}
