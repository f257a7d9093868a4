/*
 * Calls SjtbRunner's private sync steps by reflection, against a per-test server and a local
 * database kept in a temporary folder. The first test runs a full sync twice and changes the
 * server's settings between the runs, to show that a changed base-data row and its version reach
 * the local tables. The second test feeds update files from a folder and checks which tables get
 * replaced, according to the versions. SjtbRunner's static flags and file path are reset before
 * each call, because they are class-level fields that later runs read.
 */
package com.mitetia.etp.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.sjtb.service.LocalDb;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import taxserver.TaxServer;

public class SjtbRunnerTest {

	private static final String DJXH = "10114400000000000001";

	/**
	 * Reads the version that the sync table records for the tax-office table; it is checked after
	 * each run to see whether the table was replaced.
	 */
	private static final String SWJG_VERSION = "select VERSION from NF_XT_SJTBMXB where TABLE_NAME_CLI = 'DM_GY_SWJG'";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private TaxServer server;

	/**
	 * Clears wsUrl and stops the server only if one was started, so a test that fails before
	 * server() does not throw again here.
	 */
	@After
	public void stop() {
		System.clearProperty("wsUrl");
		if (server != null) {
			server.stop();
		}
	}

	/** the server stand-in with these settings and its data in the test's folder */
	private void server(Properties settings) throws Exception {
		// Port 0 lets the server pick a free port, which start() returns. wsUrl is rebuilt from
		// it, so a restarted server gets its own address.
		settings.setProperty("port", "0");
		server = new TaxServer(settings, new File(tmp.getRoot(), "server-data"));
		System.setProperty("wsUrl", "http://127.0.0.1:" + server.start() + "/ws");
	}

	/**
	 * Invokes a no-argument private method on the SjtbRunner singleton and returns its result.
	 */
	private static Object call(String method) throws Exception {
		Method m = SjtbRunner.class.getDeclaredMethod(method);
		m.setAccessible(true);
		return m.invoke(SjtbRunner.getInstance());
	}

	/** The sync takes the server's base data, registration and filing status; a value changed there comes with the next sync. */
	@Test
	public void runtbTakesTheServersCurrentData() throws Exception {
		LocalDb db = new LocalDb(tmp.getRoot());
		Properties settings = new Properties();
		InputStream in = new FileInputStream("../stubs/server.properties");
		settings.load(in);
		in.close();
		// Adds a filing record for this taxpayer, matter and period start; the first of the two
		// values comes back as SSSQZ in NF_SB_SBZT below.
		settings.setProperty("sb." + DJXH + ".SXA031900001.2026-02-01", "2026-02-28,2026-03-10");
		server(settings);
		CurrentUser.set_DsdjXh(DJXH);
		CurrentUser.set_CAUser("0");
		CurrentUser.setVtype("0");
		CurrentUser.setCientVersion("01");
		CurrentUser.set_ServerDate(new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-05"));
		// Update files are looked for in an empty folder, and all four flags are cleared, so the
		// flags asserted afterwards can only have been set by this run.
		SjtbRunner.sjtbFilePath = tmp.newFolder("sjtb_update").getPath();
		SjtbRunner.isbdsjtb = SjtbRunner.isjcsjtb = false;
		SjtbRunner.issbzttb = SjtbRunner.iswsqxtb = 0;
		// Cleared so that the permissions asserted below must come from this sync.
		CurrentUser.setSssxdmObj(null);
		call("runtb");
		assertTrue(SjtbRunner.isjcsjtb);
		assertEquals(1, SjtbRunner.issbzttb);
		assertEquals(1, SjtbRunner.iswsqxtb);
		// the document permissions fetched are the ones the tax-matter tree reads
		assertEquals(Arrays.asList("SXA000000001", "SXA031900001", "SXA069000010"), CurrentUser.getSssxdmObj().get("sssxdm"));
		assertEquals("24401150100", CurrentUser.get_Fgljgdm());
		assertEquals("国家税务总局示例市南沙区税务局", db.rows("select SWJGMC from DM_GY_SWJG where SWJG_DM = '24401150000'"));
		// The first sync records version 1 for the tax-office table.
		assertEquals("1", db.rows(SWJG_VERSION));
		// filed in March: February's VAT, filed; no quarterly statement is due
		assertEquals("SXA031900001|2026-02-01|2026-02-28|1", db.rows("select SSSXBM, SSSQQ, SSSQZ, SBZTDM from NF_SB_SBZT where NSQJ = '202603'"));
		assertEquals(DJXH, CurrentUser.getDjnsrList().get(0).getDjXh());
		assertEquals("SXA069000010", CurrentUser.getCwbb_baxx_map().get("sssx_dm1"));
		// The server is restarted with a changed row under jcsj.DM_GY_SWJG.1. Only isjcsjtb is
		// cleared before the second run, and the row's new name and version 2 must replace the
		// earlier ones.
		server.stop();
		settings.setProperty("jcsj.DM_GY_SWJG.1", "SWJG_DM=24401150000;SWJGMC=南沙区税务局");
		server(settings);
		SjtbRunner.isjcsjtb = false;
		call("runtb");
		assertEquals("南沙区税务局", db.rows("select SWJGMC from DM_GY_SWJG where SWJG_DM = '24401150000'"));
		assertEquals("2", db.rows(SWJG_VERSION));
	}

	/** Of the tables in table_version.xml only those newer than the local version are replaced by their file. */
	@Test
	public void localFilesReplaceOnlyTablesWithANewerVersion() throws Exception {
		LocalDb db = new LocalDb(tmp.getRoot());
		// Local versions: the tax-office table is at 1.0.2 and the file offers 1.0.3, so it is
		// replaced; the user table is at 5 and the file offers 4, so it is kept.
		db.execute("update NF_XT_SJTBMXB set VERSION = '1.0.2' where TABLE_NAME_CLI = 'DM_GY_SWJG'");
		db.execute("update NF_XT_SJTBMXB set VERSION = '5' where TABLE_NAME_CLI = 'NF_NSRQX_NSRYHXX'");
		// A row that must be gone afterwards: the assertion below expects the table to hold only
		// the file's row.
		db.execute("insert into DM_GY_SWJG (SWJG_DM, SWJGMC) values ('24400000000', '旧')");
		File dir = tmp.newFolder("sjtb_update");
		write(dir, "table_version.xml", "<table><v t=\"DM_GY_SWJG\">1.0.3</v><v t=\"NF_NSRQX_NSRYHXX\">4</v></table>");
		write(dir, "DM_GY_SWJG.xml", "<data><DM_GY_SWJG SWJG_DM=\"24401150000\" SWJGMC=\"南沙\"/></data>");
		write(dir, "NF_NSRQX_NSRYHXX.xml", "<data><NF_NSRQX_NSRYHXX YHBH=\"1\" YXBZ=\"1\"/></data>");
		SjtbRunner.sjtbFilePath = dir.getPath();
		assertEquals(true, call("updateDataFromLocalFile"));
		assertEquals("24401150000|南沙", db.rows("select * from DM_GY_SWJG"));
		assertEquals("1.0.3", db.rows(SWJG_VERSION));
		// Empty result: no row from the older user file was loaded, and its recorded version stays
		// 5.
		assertEquals("", db.rows("select YHBH from NF_NSRQX_NSRYHXX"));
		assertEquals("5", db.rows("select VERSION from NF_XT_SJTBMXB where TABLE_NAME_CLI = 'NF_NSRQX_NSRYHXX'"));
	}

	/**
	 * Writes the XML declaration and body as UTF-8 bytes so the non-ASCII names read back as
	 * written.
	 */
	private static void write(File dir, String name, String xml) throws Exception {
		Files.write(new File(dir, name).toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes("UTF-8"));
	}
}
