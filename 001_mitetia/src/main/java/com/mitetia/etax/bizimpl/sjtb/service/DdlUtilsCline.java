/*
 * Imports XML table data into the local database with Apache DdlUtils. Both public methods go
 * through importData, which works on one connection. It runs a delete, streams each XML row into
 * an insert against the live schema, then runs one update with positional string parameters. It
 * commits only if every step succeeds.
 */
package com.mitetia.etax.bizimpl.sjtb.service;

import com.mitetia.etp.common.SpringBeanManager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

import javax.sql.DataSource;

import org.apache.commons.beanutils.DynaBean;
import org.apache.ddlutils.Platform;
import org.apache.ddlutils.PlatformFactory;
import org.apache.ddlutils.io.DataReader;
import org.apache.ddlutils.io.DataSink;
import org.apache.ddlutils.model.Database;
import org.apache.log4j.Logger;

/**
 * 用DdlUtils把XML数据(&lt;data&gt;&lt;表名 列名="值"/&gt;…&lt;/data&gt;)导入本地数据库
 */
public class DdlUtilsCline {

	private static Logger log = Logger.getLogger(DdlUtilsCline.class);

	/**
	 * 在一个事务中执行deleteSql，把数据文件xmlDataFile的行写入数据库，再执行updateSql；失败时全部回滚
	 * @return 是否成功
	 */
	public boolean exportSjtbDataFromLocalFile(String deleteSql, String xmlDataFile, String updateSql) {
		try {
			// The stream is closed in finally even when the import fails. Any error is logged and
			// reported as false.
			InputStream in = new FileInputStream(xmlDataFile);
			try {
				// No parameters are passed, so updateSql here must contain no ? placeholders.
				importData(deleteSql, in, updateSql);
			} finally {
				in.close();
			}
			return true;
		} catch (Exception e) {
			log.error("导入数据文件" + xmlDataFile + "失败", e);
			return false;
		}
	}

	/**
	 * 以局端下载的数据data替换表tableName的全部行，并把数据同步明细中该表的版本改为version(在一个事务中)
	 */
	public void importSjtbData(String tableName, InputStream data, String version) throws Exception {
		// Parameters bind in order: version to the first ?, tableName to the second. tableName is
		// also concatenated into the delete text as given.
		importData("delete FROM " + tableName, data, "update NF_XT_SJTBMXB set VERSION = ? where TABLE_NAME_CLI = ?", version, tableName);
	}

	private static void importData(String deleteSql, InputStream data, String updateSql, String... params) throws Exception {
		DataSource ds = SpringBeanManager.sqlMapClient.getDataSource();
		final Connection conn = ds.getConnection();
		try {
			// Auto-commit is turned off so the delete, the inserts and the update commit together
			// or not at all.
			conn.setAutoCommit(false);
			Statement st = conn.createStatement();
			st.executeUpdate(deleteSql);
			st.close();
			final Platform platform = PlatformFactory.createNewPlatformInstance(ds);
			// The model is read from the live database over the same connection. This lets each
			// XML element be matched to a table by its element name, and its attributes to
			// columns.
			final Database model = platform.readModelFromDatabase(conn, "etp");
			DataReader reader = new DataReader();
			reader.setModel(model);
			reader.setSink(new DataSink() {
				public void start() {
				}

				// Rows are inserted one by one as the parser reaches them, inside the open
				// transaction.
				public void addBean(DynaBean bean) {
					platform.insert(conn, model, bean);
				}

				public void end() {
				}
			});
			reader.parse(data);
			PreparedStatement ps = conn.prepareStatement(updateSql);
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, params[i]);
			}
			ps.executeUpdate();
			ps.close();
			conn.commit();
		} catch (Exception e) {
			// Rolls back on any failure and rethrows the original exception to the caller.
			conn.rollback();
			throw e;
		} finally {
			// Auto-commit is restored before the connection is closed.
			conn.setAutoCommit(true);
			conn.close();
		}
	}
}
