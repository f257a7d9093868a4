/*
 * Renders every page of a PDF file at 96 DPI into images stacked in a vertical scroll box, in a
 * window whose constructor does all the work. If loading or rendering fails, it logs the error,
 * shows an error box over the main frame and disposes itself without ever being shown.
 */
package com.mitetia.etp.gui.pzmanage;

import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.gui.EtpApp;

import craky.componentc.JCFrame;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * 凭证查看：逐页显示PDF文件
 */
public class PzViewFrame extends JCFrame {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(PzViewFrame.class);

	public PzViewFrame(EtpApp etpApp, String pdfPath) {
		setTitle("凭证查看");
		setIconImage(EtpUtil.getImage("etp_trayicon.png"));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		Box pages = Box.createVerticalBox();
		try {
			PDDocument pdf = PDDocument.load(new File(pdfPath));
			try {
				PDFRenderer renderer = new PDFRenderer(pdf);
				for (int i = 0; i < pdf.getNumberOfPages(); i++) {
					// Pages are rendered one by one in order, so page i of the file becomes the
					// i-th image from the top.
					pages.add(new JCLabel(new ImageIcon(renderer.renderImageWithDPI(i, 96))));
				}
			} finally {
				// The finally block closes the document even when rendering fails partway, after
				// the images already made have been kept.
				pdf.close();
			}
		} catch (IOException e) {
			logger.error("打开PDF文件失败：" + pdfPath, e);
			JCMessageBox.createErrorMessageBox(etpApp.getMainFrame(), "提示", "打开PDF文件失败！").open();
			dispose();
			return;
		}
		JScrollPane scroll = new JScrollPane(pages);
		// Twenty pixels per scroll step keeps wheel scrolling through tall page images usable.
		scroll.getVerticalScrollBar().setUnitIncrement(20);
		getContentPane().add(scroll, BorderLayout.CENTER);
		setSize(860, 700);
		setLocationRelativeTo(etpApp.getMainFrame());
		setVisible(true);
	}
}
