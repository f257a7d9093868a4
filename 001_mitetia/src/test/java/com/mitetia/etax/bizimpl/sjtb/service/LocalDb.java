package com.mitetia.etax.bizimpl.sjtb.service;

import com.ibatis.sqlmap.client.SqlMapClientBuilder;
import com.mitetia.etp.common.SpringBeanManager;

import java.io.File;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.Scanner;

/** For the sync tests: a new local database in a folder, made from the shipped DDL, that SpringBeanManager serves. */
public class LocalDb {

	private final Connection conn;

	public LocalDb(File dir) throws Exception {
		String url = "jdbc:derby:" + new File(dir, "ETP_test").getAbsolutePath();
		conn = DriverManager.getConnection(url + ";create=true");
		Scanner ddl = new Scanner(SpringBeanManager.class.getResourceAsStream("/com/mitetia/etp/gui/setting/etp-ddl.sql"), "UTF-8");
		for (String sql : ddl.useDelimiter("\\A").next().replaceAll("(?m)^--.*$", "").split(";\\s*(\\n|$)")) {
			if (sql.trim().length() > 0) {
				execute(sql);
			}
		}
		ddl.close();
		Properties jdbc = new Properties();
		jdbc.setProperty("jdbc.url", url);
		SpringBeanManager.sqlMapClient = SqlMapClientBuilder.buildSqlMapClient(
				new InputStreamReader(SpringBeanManager.class.getResourceAsStream("sqlmap-config.xml"), "UTF-8"), jdbc);
		SpringBeanManager.setServiceBean();
	}

	public void execute(String sql) throws Exception {
		Statement st = conn.createStatement();
		st.execute(sql);
		st.close();
	}

	/** The rows of a query, each row its columns joined by "|", rows joined by ";" */
	public String rows(String sql) throws Exception {
		StringBuilder sb = new StringBuilder();
		Statement st = conn.createStatement();
		ResultSet rs = st.executeQuery(sql);
		while (rs.next()) {
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
				sb.append(i > 1 ? "|" : sb.length() > 0 ? ";" : "").append(rs.getString(i));
			}
		}
		st.close();
		return sb.toString();
	}
}
