package com.mitetia.etax.bizimpl.sjtb.service;

import com.mitetia.etp.common.SpringBeanManager;

import java.sql.Connection;
import java.sql.Statement;

import javax.sql.DataSource;

import org.apache.ddlutils.Platform;
import org.apache.ddlutils.PlatformFactory;
import org.apache.ddlutils.io.DatabaseDataIO;
import org.apache.log4j.Logger;

/**
 * 用DdlUtils把XML数据文件导入本地数据库
 */
public class DdlUtilsCline {

	private static Logger log = Logger.getLogger(DdlUtilsCline.class);

	/**
	 * 执行deleteSql，把DdlUtils数据文件xmlDataFile(&lt;data&gt;&lt;表名 列名="值"/&gt;…&lt;/data&gt;)的行写入数据库，
	 * 再执行updateSql
	 * @return 是否成功
	 */
	public boolean exportSjtbDataFromLocalFile(String deleteSql, String xmlDataFile, String updateSql) {
		try {
			DataSource ds = SpringBeanManager.sqlMapClient.getDataSource();
			execute(ds, deleteSql);
			Platform platform = PlatformFactory.createNewPlatformInstance(ds);
			new DatabaseDataIO().writeDataToDatabase(platform, platform.readModelFromDatabase("etp"), new String[] { xmlDataFile });
			execute(ds, updateSql);
			return true;
		} catch (Exception e) {
			log.error("导入数据文件" + xmlDataFile + "失败", e);
			return false;
		}
	}

	private static void execute(DataSource ds, String sql) throws Exception {
		Connection conn = ds.getConnection();
		try {
			Statement st = conn.createStatement();
			st.execute(sql);
			st.close();
			if (!conn.getAutoCommit()) {
				conn.commit();
			}
		} finally {
			conn.close();
		}
	}
}
