/*
 * Holds an EAI message as an optional head plus a list of arrayList groups of VO rows, and
 * converts between that model and XML text. parse walks the flat event list from XMLParse, hands
 * the head element to Head.parse and fills VOs from text events; toString writes the same tag
 * layout back, escaping cell values. The public constructor builds the single-group, single-row
 * form that callers send.
 */
package com.mitetia.etp.gui.pzmanage.gddseaivo;

import com.mitetia.etp.gui.pzmanage.gddseaivo.exception.EaiVoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * EAI报文：&lt;root&gt;&lt;head&gt;…&lt;/head&gt;&lt;body&gt;&lt;arrayList&gt;&lt;vo&gt;&lt;字段名&gt;值&lt;/字段名&gt;…&lt;/vo&gt;…
 * &lt;/arrayList&gt;…&lt;/body&gt;&lt;/root&gt;
 */
public class Root implements Serializable {

	private static final long serialVersionUID = 1L;

	private Head head;

	/**
	 * Created here so that parse and the constructor can add groups directly; it is never null.
	 */
	private List<VOArrayList> arrayLists = new ArrayList<VOArrayList>();

	/**
	 * Used only by parse, which fills head and the groups itself.
	 */
	private Root() {
	}

	/** 只含一条数据vo的报文 */
	public Root(Head head, VO vo) {
		this.head = head;
		VOArrayList list = new VOArrayList();
		list.add(vo);
		arrayLists.add(list);
	}

	public static Root parse(String xml) throws EaiVoException {
		XMLParse parse;
		try {
			parse = new XMLParse(xml);
		} catch (XMLStreamException e) {
			throw new EaiVoException("gddseaivo", "Root", "parse", "EAI001", "EAI报文无法解析", "检查报文格式", e);
		}
		Root root = new Root();
		VOArrayList list = null;
		VO vo = null;
		// 元素的开始与结束同名，以当前是否在该元素中区分
		while (parse.next()) {
			String node = parse.getCurrentNode();
			if (parse.isTextNode()) {
				if (vo != null) {
					vo.putCell(node, parse.getCurrentValue());
				}
			} else if ("head".equals(node) && root.head == null) {
				root.head = Head.parse(parse);
			} else if ("arrayList".equals(node)) {
				// Toggle: the start tag (list is null) opens a new group and the matching end tag
				// (list is set) returns list to null. For example,
				// <arrayList><vo>…</vo></arrayList> opens and then closes exactly one group.
				list = list == null ? new VOArrayList() : null;
				if (list != null) {
					root.arrayLists.add(list);
				}
			} else if ("vo".equals(node) && list != null) {
				// Same toggle for vo, and vo events outside an open arrayList are ignored. Text is
				// stored only while a vo is open, keyed by its enclosing element name, so a field
				// name that repeats keeps its last value.
				vo = vo == null ? new VO() : null;
				if (vo != null) {
					list.add(vo);
				}
			}
		}
		return root;
	}

	/** 第一组数据，没有时为null */
	public VOArrayList getFirstArrayList() {
		return arrayLists.isEmpty() ? null : arrayLists.get(0);
	}

	public String toString() {
		// A head is written only if one is present, but <body> is always written, so a Root with
		// no groups still gives <root>…<body></body></root>.
		StringBuffer sb = new StringBuffer("<root>");
		if (head != null) {
			head.toString(sb);
		}
		sb.append("<body>");
		for (VOArrayList list : arrayLists) {
			sb.append("<arrayList>");
			for (VO vo : list) {
				sb.append("<vo>");
				for (Map.Entry<String, String> cell : vo.getMap().entrySet()) {
					// Field names are emitted as tag names without escaping, while values go
					// through escapeXml; a value of a<b becomes a&lt;b.
					sb.append('<').append(cell.getKey()).append('>').append(StringEscapeUtils.escapeXml(cell.getValue()))
							.append("</").append(cell.getKey()).append('>');
				}
				sb.append("</vo>");
			}
			sb.append("</arrayList>");
		}
		return sb.append("</body></root>").toString();
	}
}
