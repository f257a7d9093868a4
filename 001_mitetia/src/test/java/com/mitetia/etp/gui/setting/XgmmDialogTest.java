package com.mitetia.etp.gui.setting;

import static com.mitetia.etp.gui.GuiTestSupport.closeAll;
import static com.mitetia.etp.gui.GuiTestSupport.etpApp;
import static com.mitetia.etp.gui.GuiTestSupport.field;
import static com.mitetia.etp.gui.GuiTestSupport.later;
import static com.mitetia.etp.gui.GuiTestSupport.server;
import static com.mitetia.etp.gui.GuiTestSupport.window;
import static org.junit.Assert.assertEquals;

import com.ibatis.sqlmap.client.SqlMapClientBuilder;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.xtsz.model.Yhxx;
import com.mitetia.etp.common.SpringBeanManager;

import craky.componentc.JCButton;
import craky.componentc.JCMessageBox;

import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.Properties;
import java.util.Scanner;

import javax.swing.JPasswordField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import taxserver.TaxServer;

public class XgmmDialogTest {

	private static final String DB = "jdbc:derby:memory:xgmm;create=true";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private TaxServer server;

	@After
	public void tearDown() throws Exception {
		closeAll();
		server.stop();
		System.clearProperty("wsUrl");
	}

	private static void fill(final XgmmDialog dialog, final String jmm, final String xmm, final String qrmm) {
		later(new Runnable() {
			public void run() {
				try {
					((JPasswordField) field(dialog, "jmmField")).setText(jmm);
					((JPasswordField) field(dialog, "xmmField")).setText(xmm);
					((JPasswordField) field(dialog, "qrmmField")).setText(qrmm);
					((JCButton) field(dialog, "btnOk")).doClick();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	@Test
	public void passwordIsChangedOnTheServerAndInTheLocalDatabase() throws Exception {
		server = server(tmp.newFolder());
		Connection db = DriverManager.getConnection(DB);
		Scanner ddl = new Scanner(getClass().getResourceAsStream("etp-ddl.sql"), "UTF-8").useDelimiter(";");
		while (ddl.hasNext()) {
			String sql = ddl.next().replaceAll("(?m)^--.*$", "").trim();
			if (sql.length() > 0) {
				db.createStatement().execute(sql);
			}
		}
		Properties jdbc = new Properties();
		jdbc.setProperty("jdbc.url", DB);
		SpringBeanManager.sqlMapClient = SqlMapClientBuilder.buildSqlMapClient(
				new InputStreamReader(SpringBeanManager.class.getResourceAsStream("sqlmap-config.xml"), "UTF-8"), jdbc);
		SpringBeanManager.setServiceBean();
		Yhxx yhxx = new Yhxx();
		yhxx.setDSDJ_XH("10114400000000000001");
		yhxx.setYHBH("00");
		yhxx.setYHMM("111111");
		yhxx.setZZHBS("1");
		yhxx.setDLMC("管理员");
		yhxx.setNSRMC("测试纳税人");
		yhxx.setYXBZ("1");
		yhxx.setDLFS("0");
		yhxx.setNSRSBH("914400000000000000");
		SpringBeanManager.yhsqService.addFcaYhxx(Collections.singletonList(yhxx));
		CurrentUser.set_DsdjXh("10114400000000000001");
		CurrentUser.set_Yhbh("00");
		CurrentUser.set_Password("111111");
		etpApp();
		later(new Runnable() {
			public void run() {
				new XgmmDialog(com.mitetia.etp.gui.EtpApp.etpApp);
			}
		});
		XgmmDialog dialog = window(XgmmDialog.class, "");
		fill(dialog, "111111", "222222", "333333");
		window(JCMessageBox.class, "两次输入的新密码不一致").dispose();
		fill(dialog, "111111", "222222", "222222");
		window(JCMessageBox.class, "密码修改成功").dispose();

		assertEquals("222222", CurrentUser.get_Password());
		ResultSet rs = db.createStatement().executeQuery("select YHMM from NF_NSRQX_NSRYHXX where YHBH = '00'");
		rs.next();
		assertEquals("222222", rs.getString(1));
		// the server now holds the new password: changing from the old one is refused
		later(new Runnable() {
			public void run() {
				new XgmmDialog(com.mitetia.etp.gui.EtpApp.etpApp);
			}
		});
		CurrentUser.set_Password("111111");
		fill(window(XgmmDialog.class, ""), "111111", "333333", "333333");
		window(JCMessageBox.class, "原密码不正确").dispose();
	}
}
