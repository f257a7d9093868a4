/*
 * Fills a PDF form template from an XML message with iText: each leaf element's text goes into the
 * form field of the same name, and the form is flattened on writing.
 */
package com.mitetia.etp.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

/**
 * 报文生成PDF：以报文各末级节点的文本填写PDF模板中同名的表单域，生成不可再编辑的PDF
 */
public class XmlToPdf {

	/**
	 * @param pdfmodel PDF模板(文件路径或类路径资源名)
	 * @param xml 报文
	 * @param pdfPath 生成的PDF文件，所在文件夹不存在时创建
	 */
	public void InputStreamPdf(String pdfmodel, InputStream xml, String pdfPath) throws Exception {
		Document doc = new SAXReader().read(xml);
		PdfReader reader = new PdfReader(pdfmodel);
		FileOutputStream out = null;
		try {
			// The absolute form is used so a bare file name, whose own parent is null, still
			// yields the working directory.
			new File(pdfPath).getAbsoluteFile().getParentFile().mkdirs();
			out = new FileOutputStream(pdfPath);
			PdfStamper stamper = new PdfStamper(reader, out);
			AcroFields form = stamper.getAcroFields();
			// 中文用宋体(模板域的字体没有的字)
			form.addSubstitutionFont(BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED));
			// iText skips leaves with no matching field; a repeated name overwrites the earlier
			// value.
			for (Node node : doc.selectNodes("//*[not(*)]")) {
				form.setField(node.getName(), node.getText());
			}
			stamper.setFormFlattening(true);
			// The stamper is closed before the stream so the PDF is completely written.
			stamper.close();
		} finally {
			if (out != null) {
				out.close();
			}
			reader.close();
		}
	}
}
