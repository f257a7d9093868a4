/*
 * Holds the iBatis SqlMapClient and the service objects in public static fields shared by the
 * whole client. loadConfigFile must run before any query method: it reads jdbc.url from
 * config/jdbc.properties and calls connect, which can later point every default query at another
 * database. setServiceBean fills the service fields. createDb works apart from these, over plain
 * JDBC, opening or creating a Derby database and running a DDL script only when the database is
 * new. The query wrappers rethrow SQLException as IllegalStateException.
 */
package com.mitetia.etp.common;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;
import com.mitetia.etax.biz.sbzfandbsb.service.SbzfAndBsbService;
import com.mitetia.etax.biz.sssxbl.service.SssxblService;
import com.mitetia.etax.bizimpl.login.service.NsrjbxxService;
import com.mitetia.etax.bizimpl.login.service.NsrzhYhxxService;
import com.mitetia.etax.bizimpl.login.service.NsrzhYwgnmkdyService;
import com.mitetia.etax.bizimpl.sb.service.DzbdGlService;
import com.mitetia.etax.bizimpl.sbzfandbsb.service.SbzfAndBsbServiceImpl;
import com.mitetia.etax.bizimpl.sfzh.service.SfzhService;
import com.mitetia.etax.bizimpl.sjtb.service.DdlUtilsCline;
import com.mitetia.etax.bizimpl.sjtb.service.SjtbService;
import com.mitetia.etax.bizimpl.sssxbl.dao.SssxblDaoImpl;
import com.mitetia.etax.bizimpl.sssxbl.service.SssxblServiceImpl;
import com.mitetia.etax.bizimpl.xtsz.service.YhsqService;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 本地数据库访问与业务服务：loadConfigFile按config/jdbc.properties的jdbc.url建iBatis的SqlMapClient，
 * setServiceBean建各服务；createDb新建Derby库(本地库与个税库)
 */
public class SpringBeanManager {

	private static Logger log = Logger.getLogger(SpringBeanManager.class);

	/**
	 * Replaced on each connect; callers that pass no client use whichever database was connected
	 * last.
	 */
	public static SqlMapClient sqlMapClient;

	public static NsrzhYhxxService nsrzhYhxxService;

	public static YhsqService yhsqService;

	public static NsrzhYwgnmkdyService nsrzhYwgnmkdyService;

	public static NsrjbxxService nsrjbxxService;

	public static SjtbService sjtbService;

	public static DdlUtilsCline ddlutilsCline;

	public static DzbdGlService dzbdGlService;

	public static SfzhService sfzhService;

	public static SbzfAndBsbService sbzfAndBsbService;

	public static SssxblService sssxblService;

	public static void loadConfigFile() {
		try {
			Properties jdbc = new Properties();
			InputStream in = new FileInputStream(EtpConst.CONFIG_DIR + EtpConst.FILE_SEP + "jdbc.properties");
			jdbc.load(in);
			in.close();
			// A missing jdbc.url key gives null here, which is passed on unchanged.
			connect(jdbc.getProperty("jdbc.url"));
		} catch (IOException e) {
			log.error("读取数据库配置失败", e);
			// Rethrown unchecked, with the cause kept, so callers need not declare IOException.
			throw new IllegalStateException("读取数据库配置失败：" + e, e);
		}
	}

	/** 以后的数据库访问都连到url所指的库 */
	public static void connect(String url) throws IOException {
		Properties jdbc = new Properties();
		jdbc.setProperty("jdbc.url", url);
		// The name has no leading slash, so it is looked up in this class's package; url is
		// supplied as the jdbc.url property for placeholders in that configuration.
		Reader config = new InputStreamReader(SpringBeanManager.class.getResourceAsStream("sqlmap-config.xml"), "UTF-8");
		sqlMapClient = SqlMapClientBuilder.buildSqlMapClient(config, jdbc);
		config.close();
	}

	/**
	 * 打开Derby库url，库不存在时新建并执行建表脚本ddl(UTF-8，"--"起首的行为注释，语句以行尾的分号结束)
	 */
	public static void createDb(String url, URL ddl) throws SQLException, IOException {
		// Derby's create=true attribute opens the database, creating it first if it does not
		// exist.
		Connection conn = DriverManager.getConnection(url + ";create=true");
		try {
			// 库已存在时连接带警告(01J01)，不再建表
			if (conn.getWarnings() == null) {
				log.info("新建数据库" + url);
				BufferedReader in = new BufferedReader(new InputStreamReader(ddl.openStream(), "UTF-8"));
				try {
					StringBuilder sql = new StringBuilder();
					Statement st = conn.createStatement();
					for (String line; (line = in.readLine()) != null;) {
						// Comment lines are left out of the buffer; other lines are kept with a
						// newline so multi-line statements stay intact.
						if (!line.startsWith("--")) {
							sql.append(line).append('\n');
						}
						if (line.endsWith(";")) {
							// Example: lines "CREATE TABLE t (" and "id INT);" give "CREATE TABLE
							// t (\nid INT)", the text before the last semicolon, which is run
							// before the buffer is cleared. Every statement must end its last line
							// with a semicolon; text left after that is not run.
							st.execute(sql.substring(0, sql.lastIndexOf(";")));
							sql.setLength(0);
						}
					}
					st.close();
				} finally {
					in.close();
				}
			}
		} finally {
			conn.close();
		}
	}

	public static void setServiceBean() {
		nsrzhYhxxService = new NsrzhYhxxService();
		yhsqService = new YhsqService();
		nsrzhYwgnmkdyService = new NsrzhYwgnmkdyService();
		nsrjbxxService = new NsrjbxxService();
		sjtbService = new SjtbService();
		ddlutilsCline = new DdlUtilsCline();
		dzbdGlService = new DzbdGlService();
		sfzhService = new SfzhService();
		// The field is typed as the interface; the implementation is chosen here.
		sbzfAndBsbService = new SbzfAndBsbServiceImpl();
		SssxblServiceImpl sssxbl = new SssxblServiceImpl();
		// The DAO is set before the service is published in the static field.
		sssxbl.setSssxblDao(new SssxblDaoImpl());
		sssxblService = sssxbl;
	}

	/** 以下在本地库(或所给的库client)执行映射语句，数据库错误转为运行时异常(同Spring的SqlMapClientTemplate) */
	public static <T> List<T> queryForList(String id, Object param) {
		return queryForList(sqlMapClient, id, param);
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> queryForList(SqlMapClient client, String id, Object param) {
		try {
			return client.queryForList(id, param);
		} catch (SQLException e) {
			// The message starts with the statement id, e.g. "etp.queryLoginNum：" followed by the
			// SQLException text.
			throw new IllegalStateException(id + "：" + e, e);
		}
	}

	public static Object queryForObject(String id, Object param) {
		try {
			return sqlMapClient.queryForObject(id, param);
		} catch (SQLException e) {
			throw new IllegalStateException(id + "：" + e, e);
		}
	}

	/** 插入，返回selectKey取得的键 */
	public static Object insert(SqlMapClient client, String id, Object param) {
		try {
			return client.insert(id, param);
		} catch (SQLException e) {
			throw new IllegalStateException(id + "：" + e, e);
		}
	}

	public static int update(String id, Object param) {
		return update(sqlMapClient, id, param);
	}

	public static int update(SqlMapClient client, String id, Object param) {
		try {
			return client.update(id, param);
		} catch (SQLException e) {
			throw new IllegalStateException(id + "：" + e, e);
		}
	}
}
