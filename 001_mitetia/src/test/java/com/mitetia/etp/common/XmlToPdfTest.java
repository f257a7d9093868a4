package com.mitetia.etp.common;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlToPdfTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void templateFieldsAreFilledFromTheSameNamedElements() throws Exception {
		String xml = "<taXML><nsrxx>测试纳税人（914400000000000000），2025度纳税信用评价查询结果为：B级。</nsrxx><dysj>2026-12-17</dysj></taXML>";
		File pdf = new File(tmp.getRoot(), "_temp/pz.pdf");
		new XmlToPdf().InputStreamPdf("com/mitetia/etp/gui/sb/conweb/templates/NSXY.pdf", new ByteArrayInputStream(xml.getBytes("UTF-8")), pdf.getPath());
		PDDocument doc = PDDocument.load(pdf);
		String text = new PDFTextStripper().getText(doc).replaceAll("\\s", "");
		doc.close();
		assertTrue(text, text.contains("测试纳税人（914400000000000000），2025度纳税信用评价查询结果为：B级。"));
		assertTrue(text, text.contains("2026-12-17"));
	}
}
