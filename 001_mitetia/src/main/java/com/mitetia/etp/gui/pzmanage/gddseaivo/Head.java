/*
 * Holds four head fields and converts them to and from XML. One parse reads them from a streaming
 * parser, the other from a JDOM element, and toString writes them back as a head element. Any
 * field not found stays null.
 */
package com.mitetia.etp.gui.pzmanage.gddseaivo;

import java.io.Serializable;

import org.jdom.Element;

/**
 * 基本信息
 *
 */
public class Head implements Serializable{
	
	private static final long serialVersionUID = -2805284943658356093L;

	private String jyxh; //交易序号
	private String fqf; //发起方
	private String jymc; //交易名称
	private String repcode;
	
	public String getFqf() {
		return fqf;
	}
	public void setFqf(String fqf) {
		this.fqf = fqf;
	}
	public String getJymc() {
		return jymc;
	}
	public void setJymc(String jymc) {
		this.jymc = jymc;
	}
	
	public String getJyxh() {
		return jyxh;
	}
	public void setJyxh(String jyxh) {
		this.jyxh = jyxh;
	}

	public String getRepcode() {
		return repcode;
	}
	public void setRepcode(String repcode) {
		this.repcode = repcode;
	}
	
	public static Head parse(XMLParse parse){
		Head h = new Head();
		// Reads forward until the next node named head. A value is taken only from a text node
		// with a matching name, other nodes are skipped, and a repeated name overwrites the
		// earlier value.
		while (parse.next()) {
			String bodyNode = parse.getCurrentNode();
			boolean spec = parse.isTextNode();
			if(bodyNode.equals("head"))
				break ;
			else if(bodyNode.equals("jyxh")&&spec){
				h.setJyxh(parse.getCurrentValue());
			}
			else if(bodyNode.equals("fqf")&&spec){
				h.setFqf(parse.getCurrentValue());
			}
			else if(bodyNode.equals("jymc")&&spec){
				h.setJymc(parse.getCurrentValue());
			}
			else if(bodyNode.equals("repcode")&&spec){
				h.setRepcode(parse.getCurrentValue());
			}
		}
		return h;
	}
	
	public static Head parse(Element elem){
		Head h = new Head();
		// getChildText gives null for a missing child, so absent fields stay null.
		h.setJyxh(elem.getChildText("jyxh"));
		h.setFqf(elem.getChildText("fqf"));
		h.setJymc(elem.getChildText("jymc"));
		h.setRepcode(elem.getChildText("repcode"));
		return h;
	}
	
	public StringBuffer toString(StringBuffer sb){
		// A null buffer starts a new one, and the buffer used is returned.
		if(sb==null){
			sb = new StringBuffer();
		}
		sb.append("<head>");
			// Null fields are left out: with only jyxh set to 7 the output is
			// <head><jyxh>7</jyxh></head>.
			if(jyxh!=null){
				sb.append("<jyxh>").append(jyxh).append("</jyxh>");
			}
			if(repcode!=null){
				sb.append("<repcode>").append(repcode).append("</repcode>");
			}
			if(fqf!=null){
				sb.append("<fqf>").append(fqf).append("</fqf>");
			}
			if(jymc!=null){
				sb.append("<jymc>").append(jymc).append("</jymc>");
			}
		sb.append("</head>");
		return sb;
	}

	public String toString(){
		return this.toString(null).toString();
	}
	
}
