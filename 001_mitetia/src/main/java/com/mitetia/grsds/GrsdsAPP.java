/*
 * Starts the individual income tax module from the client's main window. open copies the logged-in
 * taxpayer's details from CurrentUser and from the local registration record into the static
 * GrsdsCurrentUser. It then opens that taxpayer's own Derby database through genUserDB, and only
 * after that builds the module window, so later screens find both the session data and the
 * connection ready. The module is kept as one static instance whose window is replaced on each
 * call.
 */
package com.mitetia.grsds;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.modules.webservice.GrsdsPbUtil;
import com.mitetia.grsds.common.PropertiesConfigManager;
import com.mitetia.grsds.modules.ibaitsutils.IbatisUtils;

import craky.componentc.JCMessageBox;
import craky.util.Config;

import java.awt.Window;
import java.io.IOException;
import java.sql.SQLException;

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

	/** 模块的主窗口 */
	private MainFrame mainFrame;

	public MainFrame getMainFrame() {
		return mainFrame;
	}

	/**
	 * 从客户端主界面etpWindow打开个税模块：当前用户取自客户端的CurrentUser(主管税务所科分局取自本地的纳税人登记信息，
	 * 网报类型取自个税设置appType)，打开该纳税人的个税库，显示为其新建的模块主窗口；失败时提示
	 */
	public static void open(Window etpWindow) {
		try {
			String djxh = CurrentUser.get_DsdjXh();
			GrsdsCurrentUser.setDjxh(djxh);
			GrsdsCurrentUser.setNsrsbh(CurrentUser.get_Nsrsbh());
			GrsdsCurrentUser.setNsrmc(CurrentUser.get_Nsrmc());
			GrsdsCurrentUser.setServer_Date(CurrentUser.get_ServerDate());
			GrsdsCurrentUser.setVtype(CurrentUser.getVtype());
			GrsdsCurrentUser.setSwryzh(CurrentUser.get_Dlmc());
			GrsdsCurrentUser.setZgswjgbm(CurrentUser.getZgswj_dm());
			// The registration lookup result is dereferenced directly. If the lookup throws or
			// returns null, the exception reaches the catch below and no window opens.
			GrsdsCurrentUser.setZgswskfjdm(SpringBeanManager.nsrjbxxService.queryNsrjbxx(djxh).getZgswskfj_dm());
			GrsdsPbUtil.queryPbUtil();
			// appType comes from grsds.properties and is "1" when the key is absent.
			GrsdsCurrentUser.setAppType(PropertiesConfigManager.getProperty("appType", "1"));
			GrsdsCurrentUser.setLxBz(0);
			GrsdsCurrentUser.setSyfsBz(1);
			// 纳税人登录时可查询本单位的申报明细
			GrsdsCurrentUser.setCxmxqx(true);
			GrsdsCurrentUser.setEtpWindow(etpWindow);
			// The database is opened before any window is built. An exception here or earlier
			// leaves any earlier module window as it was.
			genUserDB(djxh);
			// The first call creates the single instance. Later calls dispose the old window, so
			// only one module window stays open.
			if (grsdsAPP == null) {
				grsdsAPP = new GrsdsAPP();
			} else {
				grsdsAPP.mainFrame.dispose();
			}
			grsdsAPP.mainFrame = new MainFrame();
			grsdsAPP.mainFrame.setVisible(true);
		} catch (Exception e) {
			log.error("打开个人所得税模块失败", e);
			JCMessageBox box = JCMessageBox.createErrorMessageBox(etpWindow, "错误", "打开个人所得税模块失败，请稍后重试！");
			// The detail text is the exception's toString, that is, its class name and message.
			box.setDetailMess(String.valueOf(e));
			box.open();
		}
	}

	public static void setCshxxconfig(Config cshxxconfig) {
		GrsdsAPP.cshxxconfig = cshxxconfig;
	}

	/**
	 * 打开纳税人的个税库，库不存在时新建并执行建表脚本grsds-ddl.sql；以后的个税数据访问都连到此库
	 */
	public static void genUserDB(String djxh) throws SQLException, IOException {
		// There is one database per registration number, named GRSDS_ plus djxh, under the
		// client's root directory.
		String url = "jdbc:derby:" + EtpConst.CONFIG_ETPROOT + "GRSDS_" + djxh;
		SpringBeanManager.createDb(url, GrsdsAPP.class.getResource("grsds-ddl.sql"));
		// Connecting to this URL is what points later IbatisUtils statements at this taxpayer's
		// database.
		IbatisUtils.connect(url);
	}
}
