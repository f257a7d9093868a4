/*
 * Checks that importing a sync data file is all or nothing. A file whose second row repeats the
 * first row's key must make the import report failure and leave both the existing row and the
 * table's version entry unchanged.
 */
package com.mitetia.etax.bizimpl.sjtb.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DdlUtilsClineTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String VERSION = "select VERSION from NF_XT_SJTBMXB where TABLE_NAME_CLI = 'DM_GY_SWJG'";

	/** A file that fails changes nothing: neither the table nor its version. */
	@Test
	public void aFailedImportChangesNothing() throws Exception {
		LocalDb db = new LocalDb(tmp.getRoot());
		db.execute("insert into DM_GY_SWJG (SWJG_DM, SWJGMC) values ('24400000000', '旧')");
		// The version is read before the import, so the check compares against the database's own
		// value rather than a fixed one.
		String version = db.rows(VERSION);
		// the second row repeats the key: the insert fails after the delete
		File f = tmp.newFile();
		Files.write(f.toPath(), "<data><DM_GY_SWJG SWJG_DM=\"1\" SWJGMC=\"a\"/><DM_GY_SWJG SWJG_DM=\"1\" SWJGMC=\"b\"/></data>".getBytes("UTF-8"));
		assertFalse(new DdlUtilsCline().exportSjtbDataFromLocalFile("delete  FROM DM_GY_SWJG", f.getPath(),
				"update NF_XT_SJTBMXB s set s.version='1.0.2' where s.TABLE_NAME_CLI='DM_GY_SWJG'"));
		assertEquals("24400000000|旧", db.rows("select * from DM_GY_SWJG"));
		assertEquals(version, db.rows(VERSION));
	}
}
