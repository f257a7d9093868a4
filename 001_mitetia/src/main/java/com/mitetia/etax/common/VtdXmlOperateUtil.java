/*
 * Parses the message XML with dom4j on every call. Selecting returns either a leaf's text or each
 * match's XML, while updating and removing return the whole document serialised again. Each method
 * takes the XML as a string, so no state is shared between calls.
 */
package com.mitetia.etax.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * 报文XML操作：按xpath查询、更新、删除节点
 */
public class VtdXmlOperateUtil {

	/**
	 * 按xpath取值：匹配到叶子节点时返回第一个节点的文本；匹配到含子元素的节点（或未匹配到）时
	 * 返回List&lt;VtdSelectResultWrapper&gt;，每个元素为一个节点的XML
	 */
	public static Object selectByXpath(String xml, String xpath) throws Exception {
		List<Node> nodes = DocumentHelper.parseText(xml).selectNodes(xpath);
		// Example: on <r><a>1</a><a>2</a></r>, //a matches leaves, so only "1" is returned; //r
		// matches an element with children, so a one-item list holding the XML of r is returned;
		// no match gives an empty list.
		if (!nodes.isEmpty() && !(nodes.get(0) instanceof Element && !((Element) nodes.get(0)).elements().isEmpty())) {
			return nodes.get(0).getText();
		}
		List<VtdSelectResultWrapper> list = new ArrayList<VtdSelectResultWrapper>();
		for (Node node : nodes) {
			list.add(new VtdSelectResultWrapper(node.asXML()));
		}
		return list;
	}

	/** xpath是否有匹配的节点；报文无法解析时为false */
	public static boolean queryByXpath(String xml, String xpath) {
		try {
			return !DocumentHelper.parseText(xml).selectNodes(xpath).isEmpty();
		} catch (DocumentException e) {
			return false;
		}
	}

	/**
	 * 更新xpath所指节点：value以"&lt;"开头时作为XML片段追加为其子节点，否则设为其文本
	 */
	public static String updateNoteToInputXml(String xml, String value, String xpath) throws Exception {
		Document doc = DocumentHelper.parseText(xml);
		Element node = (Element) doc.selectSingleNode(xpath);
		if (value.startsWith("<")) {
			// Wrapping the value in a temporary root lets a value with several sibling elements
			// parse as one document.
			Element fragment = DocumentHelper.parseText("<x>" + value + "</x>").getRootElement();
			for (Iterator<Node> it = fragment.content().iterator(); it.hasNext();) {
				Node child = it.next();
				// Removing through the iterator detaches the child from the wrapper, as dom4j will
				// not add a node that still has a parent.
				it.remove();
				node.add(child);
			}
		} else {
			node.setText(value);
		}
		return doc.asXML();
	}

	/**
	 * 删除xpath所匹配且值等于value的节点（值取value属性，无此属性时取文本）
	 */
	public static String removeNoteToInputXml(String xml, String value, String xpath) throws Exception {
		Document doc = DocumentHelper.parseText(xml);
		for (Node node : doc.selectNodes(xpath)) {
			// Example: with value "01", both <dm value="01"/> and <dm>01</dm> are removed; a value
			// attribute takes precedence over the text.
			String nodeValue = node instanceof Element && ((Element) node).attribute("value") != null
					? ((Element) node).attributeValue("value") : node.getText();
			if (value.equals(nodeValue)) {
				node.detach();
			}
		}
		return doc.asXML();
	}
}
