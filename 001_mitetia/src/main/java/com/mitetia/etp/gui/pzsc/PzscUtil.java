/*
 * Generates local declaration voucher PDFs for filings that the local status table marks as
 * declared. sspz selects the status-1 rows whose PDF does not yet exist and stores them in the
 * static pzList; run then writes one PDF for each stored row. Until sspz has run, pzList is empty
 * and run does nothing. Files live at DZBDPZ_DIR/DJXH/SSSQLSH.pdf, and the existence of that file
 * is what marks a row as done.
 */
package com.mitetia.etp.gui.pzsc;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.common.SpringBeanManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 凭证生成：CA纳税人已申报的申报表，在本地生成盖有电子印章的申报凭证PDF(DZBDPZ_DIR/登记序号/所属期流水号.pdf)
 */
public class PzscUtil {

	private static Logger log = Logger.getLogger(PzscUtil.class);

	/** 待生成凭证的申报(NF_SB_SBZT的行) */
	private static List<Map<String, String>> pzList = new ArrayList<Map<String, String>>();

	/** 查出本地申报状态中已申报(SBZTDM 1)而尚无凭证的申报 */
	public static void sspz() {
		// The new list replaces pzList as a whole rather than being appended to, so each call
		// discards the previous selection.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> sbzt : SpringBeanManager.<Map<String, String>> queryForList("etp.querySbztBySbztdm", "1")) {
			// The PDF file is the only record that a voucher was made, so a row whose file already
			// exists is left out.
			if (!pzFile(sbzt).exists()) {
				list.add(sbzt);
			}
		}
		pzList = list;
	}

	/** 为sspz查出的申报逐一生成凭证 */
	public static void run() {
		for (Map<String, String> sbzt : pzList) {
			try {
				scpz(sbzt);
			} catch (Exception e) {
				// The possibly partial PDF is deleted so that the next sspz selects the row again,
				// instead of treating a broken file as done.
				log.error("生成所属期流水号" + sbzt.get("SSSQLSH") + "的申报凭证失败", e);
				pzFile(sbzt).delete();
			}
		}
	}

	private static File pzFile(Map<String, String> sbzt) {
		return new File(EtpConst.DZBDPZ_DIR + EtpConst.FILE_SEP + sbzt.get("DJXH"), sbzt.get("SSSQLSH") + ".pdf");
	}

	private static void scpz(Map<String, String> sbzt) throws Exception {
		File file = pzFile(sbzt);
		// If the directory cannot be created, the FileOutputStream below throws, and run then logs
		// the error and deletes the file.
		file.getParentFile().mkdirs();
		// STSong-Light with UniGB-UCS2-H is an iText Asian CID font, needed to render the Chinese
		// labels; it is not embedded in the PDF.
		BaseFont song = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
		Font font = new Font(song, 12);
		Document doc = new Document();
		FileOutputStream out = new FileOutputStream(file);
		try {
			PdfWriter.getInstance(doc, out);
			doc.open();
			Paragraph title = new Paragraph("申报凭证", new Font(song, 18, Font.BOLD));
			title.setAlignment(Element.ALIGN_CENTER);
			doc.add(title);
			doc.add(new Paragraph("纳税人识别号：" + CurrentUser.get_Nsrsbh(), font));
			doc.add(new Paragraph("纳税人名称：" + CurrentUser.get_Nsrmc(), font));
			doc.add(new Paragraph("登记序号：" + sbzt.get("DJXH"), font));
			doc.add(new Paragraph("申报表：" + sbzt.get("SSSXMC"), font));
			doc.add(new Paragraph("所属期：" + sbzt.get("SSSQQ") + " 至 " + sbzt.get("SSSQZ"), font));
			doc.add(new Paragraph("所属期流水号：" + sbzt.get("SSSQLSH"), font));
			doc.add(new Paragraph("申报日期：" + sbzt.get("SBRQ"), font));
			// SWJGMC may be missing from the row, so a null value prints as empty text rather than
			// "null".
			doc.add(new Paragraph("主管税务机关：" + (sbzt.get("SWJGMC") == null ? "" : sbzt.get("SWJGMC")), font));
			// The seal element comes from the logged-in user; without one, the PDF is written
			// without a seal.
			if (CurrentUser.getEseal() != null) {
				doc.add(CurrentUser.getEseal());
			}
			// doc.close finishes the PDF before finally closes the stream. If an exception skips
			// it, run deletes the incomplete file.
			doc.close();
		} finally {
			out.close();
		}
	}
}
