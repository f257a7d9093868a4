/*
 * Maps a filing status to the classpath name of its voucher PDF template, which is named after the
 * item code. For example, code 1001 gives com/mitetia/etp/gui/sb/conweb/templates/1001.pdf.
 */
package com.mitetia.etp.gui.sb.conweb;

import com.mitetia.etax.bizimpl.sfzh.model.SbztVO;

import java.util.HashMap;
import java.util.Map;

/**
 * 凭证打印：按涉税事项编码取凭证的PDF模板
 */
public class ConWebAction {

	/** 凭证模板所在(类路径)，模板名为涉税事项编码 */
	private static final String MB_DIR = "com/mitetia/etp/gui/sb/conweb/templates/";

	/**
	 * @param vo 申报状态，取其涉税事项编码
	 * @param xml 凭证报文(由XmlToPdf填入模板)
	 * @return "pdf"：PDF模板的类路径资源名
	 */
	public static Map<String, String> execute(SbztVO vo, String xml) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pdf", MB_DIR + vo.getSssxbm() + ".pdf");
		return map;
	}
}
