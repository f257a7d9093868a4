/*
 * Checks a full data sync for the seeded taxpayer. genUserDB opens its Derby database and sjtbExec
 * runs twice. GrsdsUtil then loads the code tables and the employee table is counted through JDBC.
 * Before the test, any leftover database is dropped and the shipped template is copied where
 * GrsdsConst expects it; afterwards the database and the data folder are removed.
 */
package com.mitetia.grsds.modules.sjtb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.gui.GuiTestSupport;
import com.mitetia.etp.gui.GuiTestSupport.ServerRule;
import com.mitetia.grsds.GrsdsAPP;
import com.mitetia.grsds.common.GrsdsConst;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.ui.sbxx.GrsdsUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

public class GrsdsCommDBSjtbTest {

	/** the seeded taxpayer with four employees (stubs taxserver/grsds-data.txt) */
	private static final String DJXH = "10114400000000000001";

	@Rule
	public ServerRule tmp = new ServerRule();

	/** The request template the client ships (home/data/jkmb), under this working directory; no database left from an interrupted run. */
	@Before
	public void copyTemplate() throws Exception {
		GuiTestSupport.dropGrsdsDb(DJXH);
		File template = new File(GrsdsConst.WEBSERVICE_XMLFILEPATH);
		template.getParentFile().mkdirs();
		// REPLACE_EXISTING lets a copy left by an earlier run be overwritten.
		Files.copy(new File("home/data/jkmb/WebServiceXMLMB.xml").toPath(), template.toPath(), StandardCopyOption.REPLACE_EXISTING);
		System.setProperty("derby.stream.error.field", "java.lang.System.err");
	}

	@After
	public void cleanUp() throws Exception {
		GuiTestSupport.dropGrsdsDb(DJXH);
		GuiTestSupport.delete(new File(GrsdsConst.DATA_DIR));
	}

	@Test
	public void sjtbExecFillsCodeTablesRatesAndTheTaxpayersEmployees() throws Exception {
		// The current DJXH is set before its database is opened and synced.
		GrsdsCurrentUser.setDjxh(DJXH);
		GrsdsAPP.genUserDB(DJXH);
		GrsdsCommDBSjtb.sjtbExec();
		// a second sync replaces the rows rather than adding to them
		GrsdsCommDBSjtb.sjtbExec();
		GrsdsUtil.loadData();
		assertFalse(GrsdsUtil.sdxmpmzmMap.isEmpty());
		// After loading, the map must hold entries but none under 0199.
		assertNull(GrsdsUtil.sdxmpmzmMap.get("0199"));
		Connection conn = DriverManager.getConnection("jdbc:derby:" + EtpConst.CONFIG_ETPROOT + "GRSDS_" + DJXH);
		ResultSet rs = conn.createStatement().executeQuery("select count(*) from NF_GS_YGXX");
		rs.next();
		// Exactly the four seeded employees; had the second sync added rows, the count would be
		// eight.
		assertEquals(4, rs.getInt(1));
		conn.close();
	}
}
