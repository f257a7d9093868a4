/*
 * Reads the whole XML string eagerly with StAX in the constructor and records each start tag, end
 * tag and non-whitespace text as a [name, text] pair; next() then steps through that list. Because
 * index starts before the first entry, callers must call next() and get true before using any
 * getter.
 */
package com.mitetia.etp.gui.pzmanage.gddseaivo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * EAI报文的顺序读取：next()依次停在每个元素的开始、非空白的文本和元素的结束，
 * getCurrentNode()为该元素名(文本为其所在元素名)
 */
public class XMLParse {

	/**
	 * Each entry is [element name, text]. Text is null for start and end tags, and that null is
	 * what isTextNode tests.
	 */
	private List<String[]> nodes = new ArrayList<String[]>();

	private int index = -1;

	public XMLParse(String xml) throws XMLStreamException {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// Coalescing merges adjacent character and CDATA chunks, so an element's text arrives as a
		// single entry.
		factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
		XMLStreamReader reader = factory.createXMLStreamReader(new StringReader(xml));
		// Stack of open element names; a text entry takes the innermost name from its top.
		LinkedList<String> path = new LinkedList<String>();
		while (reader.hasNext()) {
			int event = reader.next();
			if (event == XMLStreamConstants.START_ELEMENT) {
				path.push(reader.getLocalName());
				nodes.add(new String[] { reader.getLocalName(), null });
			} else if (event == XMLStreamConstants.END_ELEMENT) {
				// The end entry's name is popped from the stack, so it matches the start tag
				// pushed earlier.
				nodes.add(new String[] { path.pop(), null });
			} else if ((event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA) && !reader.isWhiteSpace()) {
				nodes.add(new String[] { path.peek(), reader.getText() });
			}
		}
		reader.close();
	}

	/** 移到下一处，已读完时为false */
	public boolean next() {
		return ++index < nodes.size();
	}

	public String getCurrentNode() {
		return nodes.get(index)[0];
	}

	public boolean isTextNode() {
		return nodes.get(index)[1] != null;
	}

	public String getCurrentValue() {
		return nodes.get(index)[1];
	}
}
