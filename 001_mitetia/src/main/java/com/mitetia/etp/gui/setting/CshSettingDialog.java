/*
 * Collects a taxpayer registration number, saves it to cshxx_config.properties and hands it to
 * etpApp.ncaStartProcess. Separately, copysj creates a Derby database for the current taxpayer and
 * points the data layer at it. The dialog is modeless, has no owner and is shown from the
 * constructor.
 */
package com.mitetia.etp.gui.setting;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.gui.EtpApp;

import craky.componentc.JCButton;
import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.componentc.JCTextField;
import craky.util.Config;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 初始化设置：填写纳税人登记序号(存入cshxx_config.properties)后按它启动登录；
 * copysj新建当前纳税人的本地数据库
 */
public class CshSettingDialog extends JCDialog {

	private static final long serialVersionUID = 1L;

	private static Logger log = Logger.getLogger(CshSettingDialog.class);

	/**
	 * Builds no window, so copysj can be called without showing the form.
	 */
	public CshSettingDialog() {
	}

	public CshSettingDialog(EtpApp etpApp) {
		this(etpApp, "0", false);
	}

	/**
	 * @param type 0 CA，1 非CA
	 * @param flag 登记序号能否修改
	 */
	public CshSettingDialog(final EtpApp etpApp, String type, boolean flag) {
		// type only selects the title: "1" gives the non-CA title, and anything else gives the
		// default one.
		super(null, "1".equals(type) ? "初始化设置(非CA)" : "初始化设置", ModalityType.MODELESS);
		setIconImage(EtpUtil.getImage("etp_trayicon.png"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		final Config cshxx = new Config(EtpConst.CONFIG_DIR + EtpConst.FILE_SEP + "cshxx_config.properties");
		final JCTextField djxhField = new JCTextField();
		djxhField.setColumns(22);
		// Prefers the saved djxh, then the current user's, then an empty string when both are
		// absent.
		djxhField.setText(cshxx.getProperty("djxh", StringUtils.defaultString(CurrentUser.get_Djxh())));
		djxhField.setEditable(flag);
		JCButton okBut = new JCButton("确定");
		okBut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String djxh = djxhField.getText().trim();
				// Blank input is ignored and the dialog stays open. Otherwise the value is saved
				// and the window disposed before the login process starts.
				if (djxh.length() > 0) {
					cshxx.savePropertie("djxh", djxh);
					dispose();
					etpApp.ncaStartProcess(djxh);
				}
			}
		});
		getContentPane().setLayout(new FlowLayout());
		getContentPane().add(new JCLabel("纳税人登记序号："));
		getContentPane().add(djxhField);
		getContentPane().add(okBut);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * 新建当前纳税人(CurrentUser.get_Djxh)的本地数据库ETP_登记序号：库为新建时执行建表脚本，
	 * 把库地址写入config/jdbc.properties的jdbc.url，再载入数据库访问与各服务
	 * @return 是否成功
	 */
	public boolean copysj() {
		// For example, a djxh of 123 gives jdbc:derby: followed by CONFIG_ETPROOT and ETP_123.
		String url = "jdbc:derby:" + EtpConst.CONFIG_ETPROOT + "ETP_" + CurrentUser.get_Djxh();
		try {
			SpringBeanManager.createDb(url, getClass().getResource("etp-ddl.sql"));
			// The new url is written to jdbc.properties before the configuration is reloaded and
			// the service beans are set again.
			new Config(EtpConst.CONFIG_DIR + EtpConst.FILE_SEP + "jdbc.properties").savePropertie("jdbc.url", url);
			SpringBeanManager.loadConfigFile();
			SpringBeanManager.setServiceBean();
			return true;
		} catch (Exception e) {
			log.error("新建本地数据库" + url + "失败", e);
			CurrentUser.setErrorMsg("新建本地数据库失败：" + e.getMessage());
			return false;
		}
	}
}
