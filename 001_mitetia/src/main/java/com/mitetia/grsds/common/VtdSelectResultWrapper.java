/*
 * Holds one matched node's XML text, fixed at construction and read through getText.
 */
package com.mitetia.grsds.common;

/**
 * VtdXmlOperateUtil.selectByXpath 匹配到的一个节点
 */
public class VtdSelectResultWrapper {

	private String text;

	public VtdSelectResultWrapper(String text) {
		this.text = text;
	}

	/** 节点的XML，以该节点为根 */
	public String getText() {
		return text;
	}
}
