package com.mitetia.etp.gui;

import chrriis.dj.nativeswing.swtimpl.NativeInterface;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.gui.setting.SpalshDialog;
import com.mitetia.etp.gui.widget.DisplayThread;

import craky.component.JImagePane;
import craky.componentc.JCButton;
import craky.componentc.JCMessageBox;
import craky.util.Config;
import craky.util.UIResourceManager;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.log4j.Logger;

/**
 * 电子办税厅主程序
 */
public class EtpApp {
	public static Logger log = Logger.getLogger(EtpApp.class);
	private DisplayThread displayThread; // SWT显示线程
	private Config config;
	private Config tbkgconfig;
	private Config conwbconfig;
	private Config clientconfig;
	public static Config cshxxconfig; // 初始化信息配置
	private static Config updateconfig;
	private SpalshDialog spalshPane;// 提示窗口
	public int isWelcome;// 欢迎窗口状态：0 无用户目录，1 有更新说明文件，-1 无更新说明文件

	public static EtpApp etpApp;// 主程序

	public EtpApp() {
		log.info("初始化SWT Display类");
		this.displayThread = new DisplayThread();
		this.displayThread.start();
		log.info("加载界面config信息");
		this.config = new Config(EtpConst.CONFIG_PATH);
		String cshstr = EtpConst.CONFIG_DIR + "/cshxx_config.properties";
		new File(cshstr);
		CurrentUser.setNewVersion(true);
		if (CurrentUser.isNewVersion()) {
			log.info("初始化更新服务器和代理服务器信息");
			this.tbkgconfig = new Config(EtpConst.CONFIG_DIR
					+ "/tbkg.properties");
			this.cshxxconfig = new Config(EtpConst.CONFIG_DIR
					+ "/cshxx_config.properties");
			this.conwbconfig = new Config(EtpConst.CONFIG_DIR
					+ "/connectWb.properties");
			this.clientconfig = new Config(EtpConst.CONFIG_DIR
					+ "/client_version.properties");
			this.updateconfig = new Config(EtpConst.CONFIG_DIR
					+ "/dzbsql_update.properties");
			// 读取版本信息
			String appversion = updateconfig.getProperty("App_version", "");
			String resversion = updateconfig.getProperty("Resource_version", "");
			CurrentUser.set_Appversion(appversion);
			CurrentUser.set_Resversion(resversion);
			// A missing client_version falls back to "02".
			String cientVersion = this.clientconfig.getProperty(
					"client_version", "02");
			CurrentUser.setCientVersion(cientVersion);
			// With no conWebUrl configured the check URL becomes just "/etax".
			String conurl = this.conwbconfig.getProperty("conWebUrl", "")
					+ "/etax";
			CurrentUser.setLoginCheckUrl(conurl);
			// The splash dialog must exist before initEtpApp, which writes to its label;
			// caStartProcess and the other start methods also use it.
			spalshPane = new SpalshDialog(this);

			// 判断是否存在用户（ETP_数字）目录
			File userDir = new File(EtpConst.USER_DIR);
			File[] filesArr = userDir.listFiles();
			boolean hasetp = false; // 是否有ETP目录
			// Matches the whole name only, e.g. "ETP_123" matches, "ETP_" and "ETP_12a" do not.
			String patternStr = "^ETP_\\d+$";
			Pattern pattern = Pattern.compile(patternStr);
			// listFiles returns null when USER_DIR is missing or not a directory; hasetp then
			// stays false.
			if (filesArr != null) {
				for (File file : filesArr) {
					if (file.exists() && file.isDirectory()) {
						String fileName = file.getName();
						Matcher mt = pattern.matcher(fileName);
						if (mt.matches()) {
							hasetp = true;
							break;
						}
					}
				}
			}
			// ETPWhatsnew文件
			File whatfile = new File(EtpConst.USER_DIR + "/" + "ETPWhatsnew.txt");
			// Result: no ETP_ directory gives 0, ETP_ directory with ETPWhatsnew.txt gives 1, ETP_
			// directory without it gives -1.
			if (hasetp) {
				if (whatfile.exists() && whatfile.isFile()) {
					isWelcome = 1;
				} else {
					isWelcome = -1;
				}
			} else {
				isWelcome = 0;
			}

			initEtpApp();
		} else {
			JCMessageBox box = JCMessageBox
					.createInformationMessageBox(
							null,
							"通知",
							"尊敬的纳税人：<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;由于电子办税厅此次升级变动较大，在使用升级程序时会占用您较长时间，综合考虑后此次须安装最新程序方可使用，由此带来的不便，敬请谅解！新版本更新内容请查看【详细信息】。<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;点击【下载】按钮进入电子办税页面下载最新程序后安装即可！");
			box.setIconImage(EtpUtil.getImage("etp_trayicon.png"));
			box.setBackgroundImage(UIResourceManager.getImageByName(
					"default_skin.png", true));
			// This relies on the message box layout: component 1 of the content pane must be a
			// JImagePane whose first child is a JCButton, otherwise the casts throw
			// ClassCastException.
			JImagePane jimagepanl1 = (JImagePane) box.getContentPane()
					.getComponent(1);
			JCButton xzbut = (JCButton) jimagepanl1.getComponent(0);
			xzbut.setText("下载");
			StringBuilder mess = new StringBuilder();
			mess.append("1)支持多企业（集团用户）\n");
			mess.append("2)实时获取预缴、减免金额\n");
			mess.append("3)其他系统操作实时更新\n");
			mess.append("4)文书增加作废、补正功能\n");
			mess.append("5)修改了申报按钮显示\n");
			mess.append("6)表单的更新采用增量方式");
			box.setDetailMess(mess.toString());
			// Only a result of 1 opens the download page; any other result goes straight to exit.
			switch (box.open()) {
			case 1:
				try {
					EtpUtil.openWebSite("http://www.taxportal.example/download/dzbsclient/download.html");
				} catch (Exception ex) {
					JCMessageBox cwbox = JCMessageBox
							.createErrorMessageBox(box, "错误",
									"打开下载页面错误，请在【详细信息】里面复制链接到浏览器中打开并下载！");
					cwbox.setDetailMess("下载地址：http://www.taxportal.example/download/dzbsclient/download.html");
					cwbox.open();
				}
				break;
			case 0:
				break;
			}
			// The program exits after the notice whatever the user chose.
			this.exit();
		}
		NativeInterface.open();// 网页的swing窗口容器
		NativeInterface.runEventPump();

		// The static instance is set only at the very end, so anything reading EtpApp.etpApp
		// during construction sees null.
		etpApp = this;
	}

	private void initEtpApp() {
		log.info("检测是否有可用更新");
		spalshPane.getLabel().setText("正在查询是否有可用更新，请稍候...");
		new UpdateWorker().execute();
	}

	/**
	 * 提示界面 加载CA证书界面
	 */
	public void caStartProcess() {
		spalshPane.getLabel().setText("正在注册智能办税终端证书，请稍候...");
		this.spalshPane.setLocalPane("capane");
		new CaCheckWorker().execute();
	}

	/**
	 * 非CA纳税人启动流程
	 * 
	 * @param djxh 登记序号
	 */
	public void ncaStartProcess(String djxh) {
		this.spalshPane.setLocalPane("capane");
		startDbByDjxh(djxh);
	}

	public void nsryProcess(String djxh) {
		this.spalshPane.setLocalPane("capane");
		this.spalshPane.setVisible(true);
		this.spalshPane.toFront();
		
		startDbByDjxh(djxh);

	}

	public void swryProcess(String djxh) {
		this.spalshPane.setLocalPane("capane");
		this.spalshPane.setVisible(true);
		this.spalshPane.toFront();
		startDbByDjxh(djxh);
	}

}
