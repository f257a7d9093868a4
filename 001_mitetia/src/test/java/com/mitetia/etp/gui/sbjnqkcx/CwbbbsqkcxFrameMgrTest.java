/*
 * Checks that the financial-statement query screen lists what the server holds for a period range.
 * The test builds the frame, types the range and runs the query on the event thread. It then polls
 * the table for rows before checking the count and the first row's five columns.
 */
package com.mitetia.etp.gui.sbjnqkcx;

import static com.mitetia.etp.gui.GuiTestSupport.etpApp;
import static org.junit.Assert.assertEquals;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.gui.GuiTestSupport.ServerRule;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

public class CwbbbsqkcxFrameMgrTest {

	@Rule
	public ServerRule tmp = new ServerRule();

	/** The query over a period range lists the filing the server holds for it (shipped data: 2026-07-01 to 2026-09-30, its two statements filed online 2026-10-15). */
	@Test
	public void queryListsTheStoredFilingsOfTheRange() throws Exception {
		CurrentUser.set_Fdjxh("10114400000000000001");
		etpApp();
		// A one-element array lets the anonymous Runnable hand the frame back out, because any
		// local it captures must be final.
		final CwbbbsqkcxFrame[] frame = new CwbbbsqkcxFrame[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					frame[0] = new CwbbbsqkcxFrame(etpApp());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				frame[0].setVisible(true);
				frame[0].rqssb1.setText("2026-07-01");
				frame[0].rqssb2.setText("2026-09-30");
				// The query reads the two dates just typed into the range fields.
				new CwbbbsqkcxFrameMgr(frame[0]).executeQuery();
			}
		});
		JTable table = frame[0].ssbTable.getTable();
		// Waits at most 100 polls of 100 ms for the first row. The assertion that follows then
		// requires exactly two rows.
		for (int i = 0; i < 100 && table.getRowCount() == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(2, table.getRowCount());
		assertEquals("资产负债表(小企业会计准则)", table.getValueAt(0, 0));
		assertEquals("2026-07-01", table.getValueAt(0, 1));
		assertEquals("2026-09-30", table.getValueAt(0, 2));
		assertEquals("2026-10-15", table.getValueAt(0, 3));
		assertEquals("网上申报", table.getValueAt(0, 4));
	}
}
