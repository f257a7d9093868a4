package com.mitetia.grsds.modules.sjtb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mitetia.etp.common.EtpConst;
import com.mitetia.grsds.GrsdsAPP;
import com.mitetia.grsds.common.GrsdsConst;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.modules.ibaitsutils.IbatisUtils;
import com.mitetia.grsds.ui.sbxx.GrsdsUtil;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import taxserver.TaxServer;

public class GrsdsCommDBSjtbTest {

	/** the seeded taxpayer with four employees (stubs taxserver/grsds-data.txt) */
	private static final String DJXH = "10114400000000000001";

	private static final File DB = new File(EtpConst.CONFIG_ETPROOT + "GRSDS_" + DJXH);

	private static final File TEMPLATE = new File(GrsdsConst.WEBSERVICE_XMLFILEPATH);

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void derbyLogToStderr() {
		System.setProperty("derby.stream.error.field", "java.lang.System.err");
	}

	/** The request template the client ships (home/data/jkmb), under this working directory. */
	@Before
	public void copyTemplate() throws Exception {
		TEMPLATE.getParentFile().mkdirs();
		Files.copy(new File("home/data/jkmb/WebServiceXMLMB.xml").toPath(), TEMPLATE.toPath());
	}

	@After
	public void cleanUp() throws Exception {
		System.clearProperty("wsUrl");
		TEMPLATE.delete();
		TEMPLATE.getParentFile().delete();
		TEMPLATE.getParentFile().getParentFile().delete();
		try {
			DriverManager.getConnection("jdbc:derby:" + DB + ";shutdown=true");
		} catch (SQLException shutDown) {
			// Derby reports a shutdown as an exception
		}
		Files.walk(DB.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
	}

	@Test
	public void sjtbExecFillsCodeTablesRatesAndTheTaxpayersEmployees() throws Exception {
		Properties settings = new Properties();
		settings.setProperty("port", "0");
		TaxServer server = new TaxServer(settings, tmp.newFolder());
		System.setProperty("wsUrl", "http://127.0.0.1:" + server.start() + "/ws");
		GrsdsCurrentUser.setDjxh(DJXH);
		IbatisUtils.loadBasicXml();
		GrsdsAPP.genUserDB(DJXH);
		try {
			GrsdsCommDBSjtb.sjtbExec();
			// a second sync replaces the rows rather than adding to them
			GrsdsCommDBSjtb.sjtbExec();
		} finally {
			server.stop();
		}
		GrsdsUtil.loadData();
		assertEquals("{201=居民身份证}", GrsdsUtil.GnsfzjlxVector.get(0).toString());
		assertEquals("外国护照", GrsdsUtil.sfzjlxMap.get("208"));
		assertEquals("上市公司股息红利所得(持股1年以上)", GrsdsUtil.sdxmpmzmMap.get("070003"));
		assertNull(GrsdsUtil.sdxmpmzmMap.get("0199"));
		assertEquals("残疾、孤老人员和烈属的所得", GrsdsUtil.jmsxmap.get("0005011701"));
		Connection conn = DriverManager.getConnection("jdbc:derby:" + DB);
		// the bracket of a monthly taxable wage of 5000
		ResultSet rs = conn.createStatement().executeQuery(
				"select SYSL, SSKCS from CS_SB_SSKCB where ZSPM_DM = '101060100' and LJBZQ < 5000 and 5000 <= LJBZZ");
		rs.next();
		assertEquals(0.2, rs.getDouble(1), 0);
		assertEquals(555, rs.getDouble(2), 0);
		rs = conn.createStatement().executeQuery("select count(*) from NF_GS_YGXX");
		rs.next();
		assertEquals(4, rs.getInt(1));
		conn.close();
	}
}
