/*
 * Extracts tax-item codes from a central-side XML reply into a list.
 */
package com.mitetia.etax.bizimpl.sb.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Node;

/**
 * 解析局端的报文
 */
public class SpelXml {

	private static Logger logger = Logger.getLogger(SpelXml.class);

	/** 可办理的税收事项报文(&lt;sssxdms&gt;&lt;sssx_dm/&gt;…&lt;/sssxdms&gt;)中的各税收事项代码；无法解析时为空 */
	public static List<String> getSssxDMForList(String xml) {
		List<String> list = new ArrayList<String>();
		try {
			// //sssx_dm matches elements at any depth, in document order, so duplicates are kept.
			// A parse failure is logged and yields the empty list built above.
			for (Node node : DocumentHelper.parseText(xml).selectNodes("//sssx_dm")) {
				list.add(node.getText());
			}
		} catch (DocumentException e) {
			logger.error("可办理的税收事项报文无法解析：" + xml, e);
		}
		return list;
	}
}
