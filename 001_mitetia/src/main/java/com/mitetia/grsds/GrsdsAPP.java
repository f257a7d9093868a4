package com.mitetia.grsds;

import com.mitetia.etp.common.EtpConst;
import com.mitetia.grsds.modules.ibaitsutils.IbatisUtils;

import craky.util.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * 个人所得税模块：纳税人的个税库(GRSDS_登记序号，在工作目录下)与模块的设置
 */
public class GrsdsAPP {

	private static Logger log = Logger.getLogger(GrsdsAPP.class);

	/** 运行中的个税模块 */
	public static GrsdsAPP grsdsAPP;

	/** 初始设置(config/cshxx_config.properties) */
	private static Config cshxxconfig;

	public static void setCshxxconfig(Config cshxxconfig) {
		GrsdsAPP.cshxxconfig = cshxxconfig;
	}

	/**
	 * 打开纳税人的个税库，库不存在时新建并执行建表脚本grsds-ddl.sql；以后的个税数据访问都连到此库
	 */
	public static void genUserDB(String djxh) throws SQLException, IOException {
		String url = "jdbc:derby:" + EtpConst.CONFIG_ETPROOT + "GRSDS_" + djxh;
		Connection conn = DriverManager.getConnection(url + ";create=true");
		try {
			// 库已存在时连接带警告(01J01)，不再建表
			if (conn.getWarnings() == null) {
				log.info("新建个税库" + url);
				BufferedReader in = new BufferedReader(new InputStreamReader(GrsdsAPP.class.getResourceAsStream("grsds-ddl.sql"), "UTF-8"));
				StringBuilder sql = new StringBuilder();
				Statement st = conn.createStatement();
				for (String line; (line = in.readLine()) != null;) {
					if (!line.startsWith("--")) {
						sql.append(line).append('\n');
					}
					if (line.endsWith(";")) {
						st.execute(sql.substring(0, sql.lastIndexOf(";")));
						sql.setLength(0);
					}
				}
				in.close();
				st.close();
			}
		} finally {
			conn.close();
		}
		IbatisUtils.connect(url);
	}
}
