/*
 * Opens the credit-rating query frame for a fixed taxpayer against the per-test server and drives
 * it by setting the year combo and sending commands: QKCX queries and DY prints. The printed
 * result is taken as the newest file in the temp folder and read back with PDFBox, to check the
 * sentence built from the taxpayer's name, number, year and grade.
 */
package com.mitetia.etp.gui.nsxyjbcx;

import static com.mitetia.etp.gui.GuiTestSupport.etpApp;
import static com.mitetia.etp.gui.GuiTestSupport.field;
import static com.mitetia.etp.gui.GuiTestSupport.later;
import static com.mitetia.etp.gui.GuiTestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.gui.GuiTestSupport.ServerRule;
import com.mitetia.etp.gui.pzmanage.PzViewFrame;
import com.mitetia.etp.gui.widget.JMNorTable;
import com.mitetia.etp.gui.widget.JMapComboBox;

import craky.componentc.JCMessageBox;

import java.awt.event.ActionEvent;
import java.io.File;
import java.text.SimpleDateFormat;

import javax.swing.JTable;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

public class SearchNsxyInfoFrameTest {

	@Rule
	public ServerRule tmp = new ServerRule();

	private SearchNsxyInfoFrame frame;

	@Before
	public void setUp() throws Exception {
		CurrentUser.set_Nsrsbh("914400000000000000");
		CurrentUser.set_Nsrmc("测试纳税人");
		CurrentUser.set_Fdjxh("10114400000000000001");
		CurrentUser.set_ServerDate(new SimpleDateFormat("yyyy-MM-dd").parse("2026-06-01"));
		etpApp();
		// setUp waits until the frame shows its explanatory text, so each test starts with the
		// frame on screen.
		later(new Runnable() {
			public void run() {
				new SearchNsxyInfoFrame();
			}
		});
		frame = window(SearchNsxyInfoFrame.class, "评价说明");
	}

	@Test
	public void ratingOfTheChosenYearIsListedAndPrinted() throws Exception {
		press("2025年", "QKCX");
		JTable table = ((JMNorTable) field(frame, "table")).getTable();
		// The table may fill after the command returns, so a first row is polled for up to 10 s.
		for (int i = 0; i < 100 && table.getRowCount() == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals("2025年", table.getValueAt(0, 0));
		assertEquals("B", table.getValueAt(0, 3));

		press("2025年", "DY");
		window(PzViewFrame.class, "");
		File printed = null;
		// The file with the latest modification time in the temp folder is taken as the print
		// output.
		for (File f : new File(EtpConst._temp).listFiles()) {
			if (printed == null || f.lastModified() > printed.lastModified()) {
				printed = f;
			}
		}
		PDDocument pdf = PDDocument.load(printed);
		// All whitespace is stripped because the extracted text may break lines inside the
		// sentence.
		String text = new PDFTextStripper().getText(pdf).replaceAll("\\s", "");
		pdf.close();
		printed.delete();
		assertTrue(text, text.contains("测试纳税人（914400000000000000），2025年度纳税信用评价查询结果为：B级。"));
	}

	@Test
	public void yearWithoutRatingGetsTheEmptyResultMessage() throws Exception {
		// The server has no rating for this year, so the query shows the no-data message instead
		// of rows.
		press("2023年", "QKCX");
		window(JCMessageBox.class, "查询不到相关数据");
	}

	/**
	 * Selects the year and sends the command on the event thread without waiting, since either
	 * command may open a modal window.
	 */
	private void press(final String year, final String cmd) {
		later(new Runnable() {
			public void run() {
				try {
					((JMapComboBox) field(frame, "jMapComboBox")).setSelectedItem(year);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				frame.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, cmd));
			}
		});
	}
}
