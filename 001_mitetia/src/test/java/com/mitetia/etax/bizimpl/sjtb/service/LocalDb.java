package com.mitetia.etax.bizimpl.sjtb.service;

import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.gui.setting.CshSettingDialog;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/** For the sync tests: a new local database in a folder, made as the client makes it (SpringBeanManager.createDb), that SpringBeanManager serves. */
public class LocalDb {

	private final Connection conn;

	public LocalDb(File dir) throws Exception {
		String url = "jdbc:derby:" + new File(dir, "ETP_test").getAbsolutePath();
		SpringBeanManager.createDb(url, CshSettingDialog.class.getResource("etp-ddl.sql"));
		conn = DriverManager.getConnection(url);
		SpringBeanManager.connect(url);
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
