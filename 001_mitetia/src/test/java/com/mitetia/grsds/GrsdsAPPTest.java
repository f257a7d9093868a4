/*
 * Checks that genUserDB gives each DJXH its own Derby database, GRSDS_ plus the DJXH under
 * CONFIG_ETPROOT, and points GsjsDAO at it. A row inserted directly into the first database is
 * seen by the DAO. It is absent after switching to the second and seen again after switching back.
 */
package com.mitetia.grsds;

import static org.junit.Assert.assertEquals;

import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.gui.GuiTestSupport;
import com.mitetia.grsds.db.dao.gsjs.GsjsDAO;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GrsdsAPPTest {

	private static final String[] DJXH = { "99900000000000000001", "99900000000000000002" };

	@BeforeClass
	public static void derbyLogToStderr() {
		// Sends Derby's error log to System.err instead of a log file.
		System.setProperty("derby.stream.error.field", "java.lang.System.err");
	}

	/** Shuts the test databases down and deletes them (they lie under the working directory), also those an interrupted run left. */
	@Before
	@After
	public void deleteDatabases() throws Exception {
		for (String djxh : DJXH) {
			GuiTestSupport.dropGrsdsDb(djxh);
		}
	}

	@Test
	public void eachTaxpayerGetsItsOwnDatabaseKeptBetweenOpenings() throws Exception {
		GrsdsAPP.genUserDB(DJXH[0]);
		// The insert goes through a separate JDBC connection to the same path, so the DAO's count
		// shows it reads that database.
		Connection conn = DriverManager.getConnection("jdbc:derby:" + EtpConst.CONFIG_ETPROOT + "GRSDS_" + DJXH[0]);
		conn.createStatement().executeUpdate("insert into DM_GS_ZSXMPMZM (ZSPMDM, SDXMDM, SDXMMC, XYBZ) values ('101060100', '0101', '正常工资薪金', 'Y')");
		conn.close();
		// One row, the one just inserted.
		assertEquals(1, GsjsDAO.queryGrsdsZsxmpmzmDm().size());
		GrsdsAPP.genUserDB(DJXH[1]);
		assertEquals(0, GsjsDAO.queryGrsdsZsxmpmzmDm().size());
		GrsdsAPP.genUserDB(DJXH[0]);
		assertEquals("正常工资薪金", GsjsDAO.queryGrsdsZsxmpmzmDm().get(0).getSdxmmc());
	}
}
