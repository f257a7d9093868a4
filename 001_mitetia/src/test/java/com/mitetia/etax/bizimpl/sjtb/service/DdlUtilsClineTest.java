package com.mitetia.etax.bizimpl.sjtb.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DdlUtilsClineTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String VERSION = "select VERSION from NF_XT_SJTBMXB where TABLE_NAME_CLI = 'DM_GY_SWJG'";

	private String file(String rows) throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><data>" + rows + "</data>").getBytes("UTF-8"));
		return f.getPath();
	}

	private boolean export(String file, String version) {
		return new DdlUtilsCline().exportSjtbDataFromLocalFile("delete  FROM DM_GY_SWJG", file,
				"update NF_XT_SJTBMXB s set s.version='" + version + "' where s.TABLE_NAME_CLI='DM_GY_SWJG'");
	}

	/** The file's rows replace the table's and the version is set; a file that fails changes nothing. */
	@Test
	public void importReplacesTheTableOrChangesNothing() throws Exception {
		LocalDb db = new LocalDb(tmp.getRoot());
		db.execute("insert into DM_GY_SWJG (SWJG_DM, SWJGMC) values ('24400000000', '旧')");
		assertTrue(export(file("<DM_GY_SWJG SWJG_DM=\"24401150000\" SWJGMC=\"南沙\"/><DM_GY_SWJG SWJG_DM=\"24401060000\" SWJGMC=\"示例\"/>"), "1.0.1"));
		assertEquals("24401060000|示例;24401150000|南沙", db.rows("select * from DM_GY_SWJG order by SWJG_DM"));
		assertEquals("1.0.1", db.rows(VERSION));
		// the second row repeats the key: the insert fails after the delete
		assertFalse(export(file("<DM_GY_SWJG SWJG_DM=\"1\" SWJGMC=\"a\"/><DM_GY_SWJG SWJG_DM=\"1\" SWJGMC=\"b\"/>"), "1.0.2"));
		assertEquals("24401060000|示例;24401150000|南沙", db.rows("select * from DM_GY_SWJG order by SWJG_DM"));
		assertEquals("1.0.1", db.rows(VERSION));
	}
}
