/*
 * Converts reply XML into objects by reflection, copying each selected node's child element text
 * into the declared field of the same name.
 */
package com.mitetia.etp.gui.nsxyjbcx;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * 纳税信用查询：局端应答报文转为VO列表
 */
public class NsxycxFrame {

	/**
	 * 报文xml中xpath所选的每个节点生成一个className的实例(需无参构造)，节点的各子节点文本填入同名属性，
	 * 没有同名属性的子节点不用
	 * @param list 结果加入此列表，为null时新建
	 * @return 结果列表
	 */
	public static List<Object> getListByXml(String className, String xpath, String xml, List<Object> list) {
		List<Object> rst = list == null ? new ArrayList<Object>() : list;
		try {
			Class<?> cls = Class.forName(className);
			for (Node node : DocumentHelper.parseText(xml).selectNodes(xpath)) {
				Object vo = cls.newInstance();
				for (Element item : ((Element) node).elements()) {
					// Only fields declared directly on the class are matched, not inherited ones;
					// <pddj>A</pddj> sets field pddj to "A", and a field that is not a String
					// makes set throw.
					for (Field f : cls.getDeclaredFields()) {
						if (f.getName().equals(item.getName())) {
							f.setAccessible(true);
							f.set(vo, item.getText());
						}
					}
				}
				rst.add(vo);
			}
		} catch (Exception e) {
			// Any failure (unknown class, bad XML, no no-arg constructor, wrong field type) aborts
			// the conversion, and objects added before the failure stay in the caller's list.
			throw new IllegalArgumentException("报文转为" + className + "失败：" + e, e);
		}
		return rst;
	}
}
