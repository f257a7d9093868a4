package com.mitetia.etp.gui;

import com.mitetia.etax.bizcall.pub.netca.CryptoForJava.NetCApkiHelper;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.login.model.NsrzhYhxx;
import com.mitetia.etax.bizimpl.login.model.NsrzhYwgnmkdy;
import com.mitetia.etax.bizimpl.xtsz.model.Yhxx;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.gui.agent.dlr.DlrDialog;
import com.mitetia.etp.gui.agent.vo.AgentClientVo;
import com.mitetia.etp.gui.login.LoginSyncTimer;
import com.mitetia.etp.gui.login.YjtxDialog;
import com.mitetia.etp.gui.login.tyst.TystLogin;
import com.mitetia.etp.gui.nsry.NsryLogin;
import com.mitetia.etp.gui.setting.CshSettingDialog;
import com.mitetia.etp.gui.setting.EtpTray;
import com.mitetia.etp.gui.setting.SpalshDialog;
import com.mitetia.etp.gui.skin.Skin;
import com.mitetia.etp.gui.swry.NsrDialog;
import com.mitetia.etp.gui.swry.SwryLogin;
import com.mitetia.etp.gui.update.BgUpdateWorker;
import com.mitetia.etp.gui.update.CheckUpdate;
import com.mitetia.etp.gui.widget.DisplayThread;
import craky.componentc.JCButton;
import craky.componentc.JCMessageBox;
import craky.util.Config;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import org.apache.log4j.Logger;

public class EtpApp {

	public static Logger log = Logger.getLogger(EtpApp.class);

	private DisplayThread displayThread;

	private Config config; //默认配置
	private Config tbkgconfig;
	private Config conwbconfig;
	private Config clientconfig; //客户端配置
	public static Config cshxxconfig; //初始化信息配置
	private static Config updateconfig; //客户端版本更新配置
	private static Config jdbcconfig; //数据库连接配置

	private MainFrame mainFrame;	//主界面
	public static EtpTray etpTray;
	private TystLogin loginFrame;  //登陆界面

	//皮肤界面
	private Map<String, Skin> skinMap;
	private Skin currentSkin;

	private Timer gcTimer;



	private List<NsrzhYhxx> yhxxs;
	private List<NsrzhYhxx> caYhxxs;
	private static List<Yhxx> gsYhxxs;

	private List<NsrzhYwgnmkdy> nsrzhYwgnmkdyList;


	private SpalshDialog spalshPane;
	private NsrDialog nsrDialog;
	private DlrDialog dlrDialog;

	private static Process UKeyMonitorProcess;

	private static boolean allowCaProcess;
	private static String sn = "";

	private CshSettingDialog csDialog;


	public  List<Map<String, String>> zhanghu;
	private int loginType;
	public int isWelcome;
	private LoginSyncTimer sessionTimer;


	private int currentMode;

	public static EtpApp etpApp;

	private boolean isca;

	public static AgentClientVo agent;

	//联系人维护
	private JCButton lxrxxButton;

	/**
	 * Runs the update check off the event thread. done() branches on the result: -1 means the
	 * check failed, 0 means no update and startup continues, 1 means a newer version exists.
	 */
	private class UpdateWorker extends SwingWorker<Void, Void> {

		private CheckUpdate cu;
		private int updateflag;
		private JCMessageBox box =null;

		public UpdateWorker(){
			cu = new CheckUpdate(EtpApp.this);
		}

		@Override
		protected Void doInBackground() throws Exception {
			updateflag =  cu.autoUpdateCheck();
			return null;
		}

		@Override
		protected void done() {
			switch(updateflag){
			case -1 :
				String errinfo = "&nbsp;&nbsp;检查程序更新失败，可能原因以及解决方案如下：<br/><br/>" +
						"1.连接服务器失败。如需代理网络或者3G网络请点击【网络设置】" +
						"选择连接方式后再点击【重试】按钮。<br/>" +
						"2.更新服务器网络链路不通、程序没有管理员权限或者被安全软件阻止。" +
						"请点击【一键修复】修复并重启电子办税服务厅重试。<br/>" +
						"3.参照前两点后没有成功请点击【技术支持】联系客服人员。";

				// A SwingWorker runs only once, so the retry button starts a fresh UpdateWorker
				// after switching back to the waiting pane.
				spalshPane.getCxBut(errinfo).
				addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						spalshPane.setLocalPane("capane");
						new UpdateWorker().execute();
					}
				});
				spalshPane.setLocalPane("errorpane");
				break;
			case 0 :
				new BgUpdateWorker(EtpApp.this).execute();
				EtpApp.jdbcconfig = new Config(EtpConst.CONFIG_DIR + EtpConst.FILE_SEP
						+ "jdbc.properties");

				// An absent "vtype" is treated as "0". Only "0" and "2" have their own branches;
				// any other value falls through to the tax-staff login.
				CurrentUser.setVtype(tbkgconfig.getProperty("vtype", "0"));
				if("0".equals(CurrentUser.getVtype())){
					SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>(){
						@Override
						protected Void doInBackground() throws Exception {
							// An agent session counts as CA mode without testing the UKey. isca is
							// written in the background and read in done(), which runs after
							// doInBackground finishes.
							if(agent!=null){
								isca = true ;
							}else{
								isca = NetCApkiHelper.testUKeyStatusFunction();
							}
							return null;
						}
						protected void done() {
							if(isca){
								// CA mode records client version "01" and every other branch
								// records "02". The value is saved to the client config as well as
								// CurrentUser.
								CurrentUser.setCientVersion("01");
								clientconfig.savePropertie("client_version", "01");
								caStartProcess();
							}else{
								spalshPane.setLocalPane("startpane");
								if(CurrentUser.getWarnmessage()!=null){
									new YjtxDialog(spalshPane);
								}
							}
						};

					};
					worker.execute();

				}else if("2".equals(CurrentUser.getVtype())){
					log.info("实例化纳税人登录界面");
					CurrentUser.setCientVersion("02");
					clientconfig.savePropertie("client_version", "02");
					NsryLogin nsryLogin = new NsryLogin(EtpApp.this);
					spalshPane.setVisible(false);
				}else{

					/**
					 * 默认处理
					 */
					log.info("实例化税务人员登录界面");
					CurrentUser.setCientVersion("02");
					clientconfig.savePropertie("client_version", "02");
					analogLogin("914400000000000000");  //调试专用
					SwryLogin localTaxLogin = new SwryLogin(EtpApp.this);
					spalshPane.setVisible(false);
				}
				break;
			case 1 :
				box = createNormalBox("系统检测到有新版本发布，请点击【确定】按钮进行升级。<br/><font color='red'>" +
							"注：如果遇到网络不稳定，可以点击【网络设置】选择3G拨号上网，拨号成功重新打开客户端。" +
							"</font>", true);
				// Only a return of 1 starts the upgrade. Any other answer exits the application.
				if(box.open()==1){
					// A non-null result from startUpdate means the updater did not start. The
					// splash then shows the failure text and stays open.
					if(cu.startUpdate()!=null){
						spalshPane.getLabel().setIcon(null);
						spalshPane.getLabel().setText("启动更新程序失败，请联系电子办税厅维护人员！");
					}
				}else{
					exit();
				}
				break;
			default :
				break;
			}
		}
	};

	/**
	 * 首次登录数据业务处理线程
	 */
	private class LoginData extends SwingWorker<Void, Void> {

		private boolean flag;

		@Override
		protected Void doInBackground() throws Exception {
			log.info("初始化第一次登录的数据业务处理开始");
			// flag starts as false, so when CurrentUser is not the new version this worker always
			// ends on the error pane.
			if(CurrentUser.isNewVersion()){
				LoginUtil loginutil = new LoginUtil();
				flag = loginutil.ywcl();;
			}
			return null;
		}

		@Override
		protected void done() {
			if (flag) {
				yhxxs = SpringBeanManager.nsrzhYhxxService.queryNsrzhYhxx();
				caYhxxs = SpringBeanManager.nsrzhYhxxService.queryCANsrzhYhxx();
				new SjtbWorker().execute();
			} else {
				log.info("初始化spring框架，读取用户信息失败，重新同步失败请退出重新登录试试！");
				spalshPane.getCxBut(CurrentUser.getErrorMsg()).setVisible(false);
				spalshPane.setLocalPane("errorpane");
			}
		}
	}

	/**
	 * 初始化数据线程
	 */
	private class InitData extends SwingWorker<Void, Void> {

		private boolean flag;

		@Override
		protected Void doInBackground() throws Exception {
			flag = InitDataInBackground();
			return null;
		}
		@Override
		protected void done() {
			// If loading stored user data fails, startup falls back to the full first-login
			// processing in LoginData. Both paths end in SjtbWorker.
			if(flag){
				new SjtbWorker().execute();
			}else{
				log.info("初始化spring框架，读取用户信息失败，重新同步用户信息请稍等！");
				new LoginData().execute();
			}
		}
	}

	/**
	 * 数据同步线程
	 */
	private class SjtbWorker extends SwingWorker<Void, Void> {
		private JCMessageBox box;
		@Override
		protected Void doInBackground() throws Exception {
			// The previous error is cleared so that a failure message reflects only this attempt.
			CurrentUser.setErrorMsg(null);
			box = loaddl(spalshPane,spalshPane.getLabel());
			return null;
		}
		@Override
		protected void done() {
			// A null box from loaddl means synchronisation succeeded and the splash can close.
			if(box==null){
				spalshPane.dispose();
			}else{
				// The error text from loaddl is wrapped as item 1 of the user-facing advice.
				CurrentUser.setErrorMsg("&nbsp;&nbsp;初始化失败，可能原因以及解决方案如下：<br/>1."+
						CurrentUser.getErrorMsg()+"&nbsp;&nbsp;请重试。<br/>"+
						"2.应用服务器网络链路不通，请点击【一键修复】修复并重启电子办税服务厅重试。<br/>"+
						"3.参照前两点后没有成功请点击【技术支持】联系客服人员。" );
				spalshPane.getCxBut(CurrentUser.getErrorMsg()).addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						spalshPane.setLocalPane("capane");
						new SjtbWorker().execute();
					}
				});
				spalshPane.setLocalPane("errorpane");
			}

		}
	}

	/**
     *CA检测线程
     */
	private class CaCheckWorker extends SwingWorker<Void, Void> {
		private boolean caflag;

		@Override
		protected Void doInBackground() throws Exception {
			// The UKey test is skipped when an earlier step already set isca.
			if(!isca){
				isca = NetCApkiHelper.testUKeyStatusFunction();
			}
			if(isca){
				   int gds_type=CurrentUser.getCa_gdsbz();
				   // When getCa_gdsbz() is 0 the certificate must be registered. Any other value
				   // sets CA type "1" and counts as success without registration.
				   if(gds_type==0){
					   caflag = NetCApkiHelper.registerCert();
				   }else{
					   CurrentUser.setCaType("1");
					   caflag=true;
				   }

			}else{
				caflag = false;
			}
			return null;
		}
		@Override
		protected void done() {
			if(caflag){
				spalshPane.getLabel().setText("正在获取与智能办税终端关联的纳税人登记序号，请稍候...");
				// This branches on the same getCa_gdsbz() value as doInBackground, so a registered
				// certificate leads to checkDjxh and the other case to getGscaYhxx.
				if (CurrentUser.getCa_gdsbz()==0) {
					checkDjxh();
				}else{
					getGscaYhxx();
				}
			}else{
				String errinfo = "&nbsp;&nbsp;检测智能办税终端失败，可能原因以及解决方案如下：<br/><br/>" +
						"1.智能办税终端设备未连接。请插入智能办税终端设备后再点击【重试】按钮。<br/>" +
						"2.智能办税终端驱动安装失败。请您点击【CA驱动下载】按钮，下载最新的CA驱动，" + 					"安装完成后重启电厅客户端。";

				spalshPane.getCxBut(errinfo).
				addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						spalshPane.setLocalPane("capane");
						new CaCheckWorker().execute();
					}
				});
				spalshPane.setLocalPane("errorpane");
			}
		}
	}
}
