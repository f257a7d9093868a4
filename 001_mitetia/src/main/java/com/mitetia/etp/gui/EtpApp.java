/*
 * Starts the desktop tax-hall client, carries it from launch to the main window, and takes the
 * session back down on logout. main ends other ETP .exe processes, registers a grid control and
 * builds EtpApp on the Swing thread; the constructor loads property files, opens the splash dialog
 * and starts an update check. A chain of SwingWorkers follows: UpdateWorker picks the login route
 * from vtype and smart-card presence, CaCheckWorker registers the card certificate, startDbByDjxh
 * points Derby at the per-taxpayer database, InitData or LoginData loads users, and SjtbWorker
 * calls loaddl, which ends in dlProcess and afterLoginSuccess. Most state lives in static
 * CurrentUser fields and in the static etpApp, which logout and clearMsg use to reset everything
 * and restart card detection.
 */
package com.mitetia.etp.gui;

import chrriis.dj.nativeswing.swtimpl.NativeInterface;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import com.gdct.etax.ukey.GdctUkey;
import com.gdct.etax.ukey.UKeyMonitor;
import com.google.gson.Gson;
import com.mitetia.etax.bizcall.pub.PubWebServiceImpl;
import com.mitetia.etax.bizcall.pub.netca.CryptoForJava.NetCApkiHelper;
import com.mitetia.etax.bizcall.signature.LocalNetCACertProvider;
import com.mitetia.etax.bizcall.zxkf.SendsmsServiceImpl;
import com.mitetia.etax.bizimpl.dfsq.model.DfsqUser;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.login.model.Nsrjbxx;
import com.mitetia.etax.bizimpl.login.model.NsrzhYhxx;
import com.mitetia.etax.bizimpl.login.model.NsrzhYwgnmkdy;
import com.mitetia.etax.bizimpl.sjtb.model.SjtbMxb;
import com.mitetia.etax.bizimpl.xtsz.model.XtcsVO;
import com.mitetia.etax.bizimpl.xtsz.model.Yhxx;
import com.mitetia.etax.bizimpl.yhgl.model.YhglYhxxInfoVO;
import com.mitetia.etax.common.DateUtil;
import com.mitetia.etax.common.FileUtil;
import com.mitetia.etax.common.VtdXmlOperateUtil;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.common.yypt.FtcspRestClient;
import com.mitetia.etp.gui.agent.dlr.DlrDialog;
import com.mitetia.etp.gui.agent.vo.AgentClientVo;
import com.mitetia.etp.gui.dfsq.DfsqSjtb;
import com.mitetia.etp.gui.login.EtpLoginFCAMgr;
import com.mitetia.etp.gui.login.LoginSyncTimer;
import com.mitetia.etp.gui.login.YjtxDialog;
import com.mitetia.etp.gui.login.tyst.TystConnImpl;
import com.mitetia.etp.gui.login.tyst.TystLogin;
import com.mitetia.etp.gui.nsry.NsryLogin;
import com.mitetia.etp.gui.qyfp.DES;
import com.mitetia.etp.gui.setting.CshSettingDialog;
import com.mitetia.etp.gui.setting.EtpTray;
import com.mitetia.etp.gui.setting.EtpZxkf;
import com.mitetia.etp.gui.setting.LxrxxTxBox;
import com.mitetia.etp.gui.setting.SpalshDialog;
import com.mitetia.etp.gui.setting.TipWindow;
import com.mitetia.etp.gui.setting.WlszSettingDialog;
import com.mitetia.etp.gui.skin.Skin;
import com.mitetia.etp.gui.swry.NsrDialog;
import com.mitetia.etp.gui.swry.SwryLogin;
import com.mitetia.etp.gui.update.BgUpdateWorker;
import com.mitetia.etp.gui.update.CheckUpdate;
import com.mitetia.etp.gui.update.WbSjtxDialog;
import com.mitetia.etp.gui.update.WbtxDialogForNanSha;
import com.mitetia.etp.gui.update.WxtsUtil;
import com.mitetia.etp.gui.widget.DisplayThread;
import com.mitetia.etp.gui.widget.LoadingWorker;
import com.mitetia.etp.gui.widget.ModelUtil;
import com.mitetia.etp.gui.xy.XyFrame;
import com.mitetia.etp.gui.yhgl.AddYhDialog;
import com.mitetia.etp.gui.yhgl.YhglFrame;
import craky.component.JImagePane;
import craky.componentc.JCButton;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.util.Config;
import craky.util.UIResourceManager;
import craky.util.UIUtil;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import net.netca.pki.KeyPair;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 电子办税厅主程序
 */
public class EtpApp {

	/**
	 * Static, so the static process helpers and logout code can log through it as well.
	 */
	public static Logger log = Logger.getLogger(EtpApp.class);

	private DisplayThread displayThread; // SWT显示线程

	private Config config; //默认配置
	/**
	 * Holds tbkg.properties. Its vtype entry (default "0") decides in UpdateWorker which login
	 * route runs.
	 */
	private Config tbkgconfig;
	/**
	 * Holds connectWb.properties. Its conWebUrl entry is the base of the login-check,
	 * material-lookup and logout URLs.
	 */
	private Config conwbconfig;
	private Config clientconfig; //客户端配置
	public static Config cshxxconfig; //初始化信息配置
	private static Config updateconfig; //客户端版本更新配置
	private static Config jdbcconfig; //数据库连接配置

	private MainFrame mainFrame;	//主界面
	/**
	 * Tray icon. afterLoginSuccess creates it only when the first pane opened without an error
	 * box, and logout removes it.
	 */
	public static EtpTray etpTray;
	private TystLogin loginFrame;  //登陆界面

	//皮肤界面
	private Map<String, Skin> skinMap;
	/**
	 * Set only by changeSkin with save true. exit writes its name, or the default skin name while
	 * it is still null.
	 */
	private Skin currentSkin;

	/**
	 * Swing timer that calls System.gc every 20 seconds. exit and logout stop it.
	 */
	private Timer gcTimer;

	/**
	 * Polls UKeyMonitor for orders. startUKeyOrderTimer returns early while this is set, so at
	 * most one timer is ever created.
	 */
	private Timer ukeyOrderTimer;



	/**
	 * User records of the current taxpayer database. InitDataInBackground and loaddl take nsrsbh
	 * and dsdj_xh from record 0, and its size decides between direct login and the login screen.
	 */
	private List<NsrzhYhxx> yhxxs;
	/**
	 * CA user records. They are queried alongside yhxxs except on the client version "02" paths.
	 */
	private List<NsrzhYhxx> caYhxxs;
	/**
	 * 某企业的所有用户
	 */
	private static List<Yhxx> gsYhxxs;

	/**
	 * Function-module permissions of the logged-in user. dlProcess fills it and clearMsg clears
	 * it.
	 */
	private List<NsrzhYwgnmkdy> nsrzhYwgnmkdyList;


	/**
	 * 启动界面
	 */
	private SpalshDialog spalshPane;
	private NsrDialog nsrDialog;
	/**
	 * Agent dialog, built in checkDjxh in agent mode. loaddl matches its dlyhbh against the user
	 * numbers in yhxxs.
	 */
	private DlrDialog dlrDialog;

	/**
	 * u盾进程
	 */
	private static Process UKeyMonitorProcess;

	private static boolean allowCaProcess;
	/**
	 * Card serial from the latest UKeyMonitor order, set by logout. It starts empty.
	 */
	private static String sn = "";

	/**
	 * Initialization settings dialog, assigned by openCshDialog, openNcaCshDialog and
	 * InitNewUserInfo.
	 */
	private CshSettingDialog csDialog;


	/**
	 * Saved account list, most recent first. InitDataInBackground and AddUser move the current
	 * account to index 0 and persist the list with EtpUtil.SaveZhangHu. AddUser puts the keys
	 * djxh, zhanghu, dlmc and nsrmc in each entry.
	 */
	public  List<Map<String, String>> zhanghu;
	/**
	 * loginTyst sets it to 1. Otherwise it holds whatever setLoginType last stored.
	 */
	private int loginType;
	public int isWelcome;// 欢迎窗口状态：0 无用户目录，1 有更新说明文件，-1 无更新说明文件
	/**
	 * Ten-minute LoginSyncTimer started after a successful login. logout cancels it.
	 */
	private LoginSyncTimer sessionTimer;


	private int currentMode;

	/**
	 * The running instance, assigned at the end of the constructor. The static logout and
	 * clearMsg, and several instance methods such as dlProcess and getBccazl, reach the
	 * application through it instead of this.
	 */
	public static EtpApp etpApp;

	/**
	 * True when a smart card was found or agent mode is on. UpdateWorker sets it, and
	 * CaCheckWorker probes the card again only while it is false.
	 */
	private boolean isca;

	//以代理模式（参数agent）启动时的代理人信息
	public static AgentClientVo agent;

	//联系人维护
	private JCButton lxrxxButton;

	/**
	 * Update check run first by initEtpApp and again by the retry button. done() runs on the Swing
	 * thread and branches on the code from autoUpdateCheck: -1 shows the error pane, 0 continues
	 * to login, 1 asks to upgrade, and any other value does nothing.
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
			// The network check runs on a worker thread, so the splash dialog keeps repainting
			// while it waits.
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

				// getCxBut sets the error text and returns the retry button. Its listener goes
				// back to the progress pane and starts a new worker, because a SwingWorker
				// instance can run only once.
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
				// With no update needed, a background updater still starts. jdbc.properties is
				// loaded here because startDbByDjxh later writes the Derby URL into it.
				new BgUpdateWorker(EtpApp.this).execute();
				EtpApp.jdbcconfig = new Config(EtpConst.CONFIG_DIR + EtpConst.FILE_SEP
						+ "jdbc.properties");

				// vtype "0" runs the card check, "2" opens the taxpayer login, and any other value
				// opens the tax-staff login.
				CurrentUser.setVtype(tbkgconfig.getProperty("vtype", "0"));
				if("0".equals(CurrentUser.getVtype())){
					// Card detection can block, so it runs off the Swing thread. In agent mode the
					// probe is skipped and the user is treated as a card user.
					SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>(){
						@Override
						protected Void doInBackground() throws Exception {
							if(agent!=null){
								isca = true ;
							}else{
								isca = NetCApkiHelper.testUKeyStatusFunction();
							}
							return null;
						}
						protected void done() {
							// A card, or agent mode, sets client version "01" and starts
							// certificate registration. Without one the version is "02" and the
							// start pane is shown. The version is also saved to
							// client_version.properties, which the constructor reads on the next
							// launch.
							if(isca){
								CurrentUser.setCientVersion("01");
								clientconfig.savePropertie("client_version", "01");
								caStartProcess();
							}else{
								CurrentUser.setCientVersion("02");
								clientconfig.savePropertie("client_version", "02");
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
					// Fills the server date and login flags in CurrentUser before SwryLogin is
					// built.
					analogLogin("914400000000000000");  //调试专用
					SwryLogin localTaxLogin = new SwryLogin(EtpApp.this);
					spalshPane.setVisible(false);
				}
				break;
			case 1 :
				box = createNormalBox("系统检测到有新版本发布，请点击【确定】按钮进行升级。<br/><font color='red'>" +
							"注：如果遇到网络不稳定，可以点击【网络设置】选择3G拨号上网，拨号成功重新打开客户端。" +
							"</font>", true);
				// Only OK starts the upgrade. Any other answer exits the application.
				if(box.open()==JCMessageBox.OK){
					// startUpdate returns null when the updater started. Any other result keeps
					// the splash open with a failure text instead of exiting.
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

		/**
		 * Stays false, so done() shows the error pane, when isNewVersion is false or ywcl reports
		 * failure.
		 */
		private boolean flag;

		@Override
		protected Void doInBackground() throws Exception {
			// First-time data processing for a taxpayer without a local database. startDbByDjxh
			// starts it in client version "01", and so does InitData when it finds no users.
			log.info("初始化第一次登录的数据业务处理开始");
			if(CurrentUser.isNewVersion()){
				LoginUtil loginutil = new LoginUtil();
				flag = loginutil.ywcl();;
			}
			return null;
		}

		@Override
		protected void done() {
			if (flag) {
				// Both user lists are reloaded from the filled database before SjtbWorker starts,
				// because its loaddl reads yhxxs.
				yhxxs = SpringBeanManager.nsrzhYhxxService.queryNsrzhYhxx();
				caYhxxs = SpringBeanManager.nsrzhYhxxService.queryCANsrzhYhxx();
				new SjtbWorker().execute();
			} else {
				log.info("初始化spring框架，读取用户信息失败，重新同步失败请退出重新登录试试！");
				// getCxBut writes the error text, and its retry button is hidden, so only the
				// message remains.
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
			// InitDataInBackground loads Spring and queries the database, so it runs off the Swing
			// thread.
			flag = InitDataInBackground();
			return null;
		}
		@Override
		protected void done() {
			// Found users mean the database is ready and sync can run. None means the first-login
			// path, LoginData, takes over.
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
			// Cleared first so the message shown later is the one loaddl raised on this attempt.
			CurrentUser.setErrorMsg(null);
			// loaddl both syncs and logs in. A null box means success, and any other box is the
			// error to show.
			box = loaddl(spalshPane,spalshPane.getLabel());
			return null;
		}
		@Override
		protected void done() {
			// get() rethrows an exception from doInBackground wrapped in ExecutionException.
			// Catching it here turns a crash in loaddl, including a failed login-window build,
			// into an error box.
			try {
				get();
			} catch (Exception e) {
				log.error("数据同步出错：" + e);
				CurrentUser.setErrorMsg("数据同步出错。");
				box = JCMessageBox.createErrorMessageBox(spalshPane, "错误", "数据同步出错！");
			}
			// On success only the splash closes, because loaddl has already opened the main window
			// or the login screen.
			if(box==null){
				spalshPane.dispose();
			}else{
				// The help text wraps the earlier message. For example, "获取用户信息失败" becomes item 1
				// of the three-item text on the error pane.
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
			// The card is probed again only when UpdateWorker has not already seen one, for
			// example after a retry or a logout.
			if(!isca){
				isca = NetCApkiHelper.testUKeyStatusFunction();
			}
			if(isca){
				   // With gdsbz 0 the card certificate is registered, and the check passes only if
				   // registration succeeds. Any other value sets caType "1" and passes without
				   // registering.
				   int gds_type=CurrentUser.getCa_gdsbz();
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
			// SignThread loads the signing material on its own thread while the taxpayer lookup
			// runs. gdsbz 0 goes straight to checkDjxh; other values first record the card's
			// taxpayer as the main-account user in getGscaYhxx.
			if(caflag){
				new SignThread().start();
				spalshPane.getLabel().setText("正在获取与智能办税终端关联的纳税人登记序号，请稍候...");
				if (CurrentUser.getCa_gdsbz()==0) {
					checkDjxh();
				}else{
					getGscaYhxx();
				}
			}else{
				String errinfo = "&nbsp;&nbsp;检测智能办税终端失败，可能原因以及解决方案如下：<br/><br/>" +
						"1.智能办税终端设备未连接。请插入智能办税终端设备后再点击【重试】按钮。<br/>" +
						"2.智能办税终端驱动安装失败。请您点击【CA驱动下载】按钮，下载最新的CA驱动，" + 					"安装完成后重启电厅客户端。";

				// Retry runs the whole check again on a new worker.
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

	private Map<String, String> getBccazl(String nsrbm) {
		// Reads a taxpayer's supplementary-material state with two HTTP calls. The DES-encrypted
		// nsrbm fetches a barcode (txmStr) from getCatxm.jsp, and the barcode is then posted as
		// {"txm":...} to queryMaterialState. A map comes back only when more material is needed.
		// An exception sets the error message and returns whatever map was built so far, normally
		// null.
		Map<String, String> map = null;
		try {
			Gson gson = new Gson();
			String key = "CHANGE_ME_DES_KEY"; // 加解密用 不能随意更改
			DES des = new DES(key); // 自定义密钥
			// Kept so the result map can carry the encrypted nsrbm as encryptnsrbm.
			String encryptString = des.encrypt(nsrbm);
			String txmurl = etpApp.getConwbconfig().getProperty("conWebUrl",
					"")
					+ "/wssw/jsp/getCatxm.jsp?nsrbm="
					+ des.encrypt(nsrbm);
			String result = EtpUtil.getResultFromWB(txmurl);
			@SuppressWarnings("unchecked")
			Map<String, Object> txmMap = gson.fromJson(result, Map.class);
			String xybh = (String) txmMap.get("txmStr");
			if (StringUtils.isBlank(xybh))
				return null;

			Config config = new Config(EtpConst.CONFIG_DIR + EtpConst.FILE_SEP
					+ "smzyzconfig.properties");
			// smzyzconfig.properties is read again on every call, so a changed yypturl takes
			// effect without a restart.
			String url = config.getProperty("yypturl")
					+ "/cloud/ftcsp/rest/security/td/queryMaterialState";
			String jsString = "{\"txm\":\"" + xybh + "\"}";
			FtcspRestClient ftcspRestClient = new FtcspRestClient();
			ftcspRestClient.post(url, jsString);
			String jsonString = ftcspRestClient.getResponseContent();
			@SuppressWarnings("unchecked")
			Map<String, Object> resultMap = gson.fromJson(jsonString, Map.class);
			@SuppressWarnings("unchecked")
			Map<String, Object> dataMap = (Map<String, Object>) resultMap
					.get("data");
			// An empty data object means nothing is on record, and null is returned.
			if (dataMap.isEmpty()) {
				log.info("未取到资料上传数据");
				return null;
			}
			String s1 = (String) dataMap.get("uploadMaterial");
			String s2 = (String) dataMap.get("examineState");
			// Gson reads untyped JSON numbers as Double, so this cast is needed. A value of 2.0
			// becomes the string "2" below.
			double s3 = (Double) dataMap.get("terminalNum");
			// Material counts as complete only when uploadMaterial is "1" and examineState is one
			// of the states listed in "1|2". For example, uploadMaterial "1" with examineState "3"
			// still builds the map.
			if (!"1".equals(s1) || !"1|2".contains(s2)) {
				map = new HashMap<String, String>();
				map.put("uploadMaterial", s1);
				map.put("examineState", s2);
				int num = (int) s3;
				map.put("terminalNum", String.valueOf((int) s3));
				map.put("nsrbm", nsrbm);
				map.put("txm", xybh);
				map.put("encryptnsrbm", encryptString); // DES加密的纳税人编码
				map.put("loginnum", EtpUtil.queryLoginNum(nsrbm));
			}
		} catch (Exception e) {
			CurrentUser.setErrorMsg("补充资料流程异常");
			log.error("报错：" + e);
		}
		return map;
	}

	/**
	 * Public static monitor. SignThread holds it while it sets the key pair, chain and seal, so
	 * any code that synchronizes on it waits until all three are in CurrentUser.
	 */
	public static final Object lock = new Object();

	class SignThread extends Thread {
		public void run() {
			synchronized (lock) {
				// Reads the signing key pair, its certificate chain and the seal image from the
				// local card provider, stores them in CurrentUser, and only then calls updateSeal.
				LocalNetCACertProvider lncp = new LocalNetCACertProvider();
				KeyPair pk = lncp.getPK4Siganture();
				X509Certificate[] chain = lncp.getCERTCHAIN4PK4Signature();
				com.itextpdf.text.Image eseal = lncp.getMYESEALIMG();
				CurrentUser.setKeypair(pk);
				CurrentUser.setChain(chain);
				CurrentUser.setEseal(eseal);
				NetCApkiHelper.updateSeal();
			}

		}
	};

	/**
	 * 根据djxh启动数据库
	 * 
	 * @param djxh
	 *            记录数据库名称
	 */
	public boolean startDbByDjxh(String djxh) {
		// Each taxpayer has its own Derby database directory named ETP_ plus djxh. For example,
		// djxh 4401 gives USER_DIR/ETP_4401 and the URL jdbc:derby:<CONFIG_ETPROOT>ETP_4401. It
		// returns false only when the directory is missing in client version "02". In "01" it
		// starts InitData or LoginData and returns true before they finish.
		CurrentUser.set_Etpname("ETP_" + djxh);
		CurrentUser.set_DsdjXh(djxh);
		CurrentUser.set_Djxh(djxh);
		log.info("当前数据库名称为: " + CurrentUser.get_Etpname());
		File etpfile = new File(EtpConst.USER_DIR + "/"
				+ CurrentUser.get_Etpname());
		if (etpfile.isDirectory() && etpfile.exists()) {
			// 存在改djxh的数据库,重新配置jdbc链接参数并持久化
			String jdbcurl = "jdbc:derby:" + EtpConst.CONFIG_ETPROOT
					+ CurrentUser.get_Etpname();
			// jdbcconfig is loaded only in UpdateWorker's no-update branch, so that branch must
			// have run before this line.
			jdbcconfig.setPropertie("jdbc.url", jdbcurl);
			jdbcconfig.saveConfig();
			// 开启后台线程,加载spring,读取数据库登录用户信息
			spalshPane.getLabel().setText("正在登录系统，请稍候...");
			// In version "02" the caller does the loading itself, as InitOldUserInfo does, so only
			// "01" starts InitData here.
			if("02".equals(CurrentUser.getCientVersion())){
				return true;
			}else{
				new InitData().execute();
			}
		} else {
			// 不存在该djxh的数据库，则开启后台同步数据
			log.info("startDbByDjxh:调用后台第一次同步数据业务");
			if("02".equals(CurrentUser.getCientVersion())){
				// 本地版不同步数据
				return false;
			}else{
				new LoginData().execute();
				// Marks a first sync. afterLoginSuccess uses it, together with other flags, to
				// decide whether to ask for main-account details.
				CurrentUser.set_Dlbz(true);
			}
		}
		return true;
	}

	private JCMessageBox dlProcess(NsrzhYhxx rst) {
		// Common tail of every login path in this class once the user record rst is chosen. It
		// loads the permissions, sets the enterprise-admin flag and calls afterLoginSuccess, whose
		// box (null on success) is returned.
		JCMessageBox box = null;
		// 如果是主账号登录，查询所有权限操作编码，否则根据登录用户的用户编码查询授权的操作编码
		if ("1".equals(CurrentUser.get_Zzhbs())) {
			etpApp.setNsrzhYwgnmkdyList(SpringBeanManager.nsrzhYwgnmkdyService
					.queryAllYwgnList());
		} else {
			etpApp.setNsrzhYwgnmkdyList(SpringBeanManager.nsrzhYwgnmkdyService
					.queryNsrzhYwgnListByYhbh(rst.getYhbh()));
		}
		if (etpApp.getNsrzhYwgnmkdyList() != null
				&& !etpApp.getNsrzhYwgnmkdyList().isEmpty()) {
			for (NsrzhYwgnmkdy mkdy : etpApp.getNsrzhYwgnmkdyList()) {
				// One module whose trimmed glbm is btn_qyglz is enough to set Qyglz. The flag is
				// never cleared here.
				if (mkdy.getGlbm().trim().equals("btn_qyglz")){
					CurrentUser.setQyglz(true);
					break;
				}
			}
		}
		// 变更启动界面操作
		spalshPane.getLabel().setText("系统正在初始化主界面数据，请稍候...");
		// 初始化主界面数据
		etpApp.setYhxxs(yhxxs);
		etpApp.setCaYhxxs(caYhxxs);
		box = etpApp.afterLoginSuccess();
		return box;
	}

	// 供页面刷新调用
	public void updateMainFrame() {
		// Refreshes the modules only when the main window exists and the welcome state is -1,
		// meaning a user database exists and there is no what's-new file.
		if (mainFrame != null && isWelcome == -1) {
			mainFrame.initGNMK();
		}
	}

	public void openCshDialog() {
		// The settings dialog replaces the splash, which is disposed.
		csDialog = new CshSettingDialog(this);
		spalshPane.dispose();
	}

	public void openNcaCshDialog(boolean flag) {
		csDialog = new CshSettingDialog(this, "1", flag);
		spalshPane.dispose();
	}

	protected boolean InitDataInBackground() {
		// 初始化spring容器
		log.info("加载spring配置文件");
		// Spring is loaded here, so service calls must come after this point. The method returns
		// true only when at least one user record remains after syncing.
		SpringBeanManager.loadConfigFile();
		log.info("初始化spring容器");
		SpringBeanManager.setServiceBean();
		log.info("根据用户表判断是否需要初始化");
		if("02".equals(CurrentUser.getCientVersion())){
			// fca获取用户信息
			yhxxs = SpringBeanManager.nsrzhYhxxService.queryFcaNsrzhYhxx(CurrentUser.get_yhlx());
			// 查询到为空时判断为第一次登录
			if(!yhxxs.isEmpty()){
				int idx ;
				// For example, accounts [A, B, C] with current account B stop at idx 1, and B then
				// moves to the front to give [B, A, C], which is saved. If the current account is
				// already first, or absent (idx equals size), the list is left unchanged.
				for(idx=0;idx<zhanghu.size();idx++){
					Map<String, String> temp = zhanghu.get(idx);
					// 遍历配置文件的所有账户信息，与登录用户的账户相同时跳出循环
					if(CurrentUser.get_zhanghu().equals(temp.get("zhanghu"))){
						break;
					}
				}
				// 判断该账户信息若不在第一且账户信息未匹配完
				if(idx!=0&&idx<zhanghu.size()){
					Map<String, String> zhMap = zhanghu.get(idx);
					zhanghu.remove(idx);
					zhanghu.add(0, zhMap);
					EtpUtil.SaveZhangHu(zhanghu);
				}
			}else{
				// AddUser writes the taxpayer and the user into the new database. If it fails, or
				// the query is still empty afterwards, no login is possible.
				boolean addFlag = this.AddUser();
				if(!addFlag){
					return false;
				}else{
					yhxxs = SpringBeanManager.nsrzhYhxxService.queryFcaNsrzhYhxx(CurrentUser.get_yhlx());
					if(yhxxs.isEmpty()){
						return false;
					}
				}
			}
		}else{
			yhxxs = SpringBeanManager.nsrzhYhxxService.queryNsrzhYhxx();
			caYhxxs = SpringBeanManager.nsrzhYhxxService.queryCANsrzhYhxx();
		}
		if (yhxxs != null && !yhxxs.isEmpty()) {
			// 根据userdjxh与dqsjkdjxh 判断该数据库数据是否已初始化
			String dqsjkdjxh = yhxxs.get(0).getDsdj_xh();
			// Record 0 belonging to another taxpayer means the database holds stale data. It is
			// wiped and the user table is synced again.
			if (!dqsjkdjxh.equals(CurrentUser.get_DsdjXh())) {
				log.info("根据用户表判断获取到的djxh与数据库中的用户表数据不一致需要重新同步数据");
				LoginUtil loginutil = new LoginUtil();
				loginutil.etpclear();// 清楚数据库信息
				// 同步用户信息
				loginutil.ywcluser();
			}else if(!"02".equals(CurrentUser.getCientVersion())){
				// In "01" the stored version of NF_NSRQX_NSRYHXX goes to tbyhxxywcl, which decides
				// whether the user information needs a new sync.
				SjtbMxb sjtbmx = new SjtbMxb();
				sjtbmx.setTable_name_cli("NF_NSRQX_NSRYHXX");
				sjtbmx.setTable_name_ser("NF_NSRQX_NSRYHXX");
				SjtbMxb versjtb = SpringBeanManager.nsrjbxxService.querySjtbMxbByYhxx(sjtbmx);
				if(versjtb!=null){
					String version = versjtb.getVersion();
					LoginUtil loginutil = new LoginUtil();
					// 判断是否需要同步纳税人信息
					loginutil.tbyhxxywcl(version);
				}
			}
			// Queried again because the sync steps above may have replaced the rows.
			if("02".equals(CurrentUser.getCientVersion())){
				yhxxs = SpringBeanManager.nsrzhYhxxService.queryFcaNsrzhYhxx(CurrentUser.get_yhlx());
			}else{
				yhxxs = SpringBeanManager.nsrzhYhxxService.queryNsrzhYhxx();
				caYhxxs = SpringBeanManager.nsrzhYhxxService.queryCANsrzhYhxx();
			}
			boolean flag = yhxxs != null && yhxxs.size()>0;
			return  flag;
		}
		return false;
	}

	private JCMessageBox createNormalBox(String info, boolean flag) {
		// With flag true the box is built with the extra argument 3, and component 3 of the button
		// strip (content-pane component 1) is relabelled to open WlszSettingDialog. With flag
		// false the box is a plain information box. Both kinds are modal and use the tray icon and
		// default skin.
		JCMessageBox box = null;
		if (flag) {
			box = JCMessageBox.createInformationMessageBox(spalshPane, "提示",
					info, 3);
			final JImagePane buttonContainer = (JImagePane) box
					.getContentPane().getComponent(1);
			final JCButton wlsz = (JCButton) buttonContainer.getComponent(3);
			wlsz.setText("网络设置");
			wlsz.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					new WlszSettingDialog(spalshPane);
				}
			});
		} else {
			box = JCMessageBox.createInformationMessageBox(spalshPane, "提示",
					info);
		}
		box.setIconImage(EtpUtil.getImage("etp_trayicon.png"));
		box.setBackgroundImage(UIResourceManager.getImageByName(
				"default_skin.png", true));
		box.setModal(true);
		return box;
	}

	public JCMessageBox loaddl(Window window, JCLabel label) {
		// Runs on SjtbWorker's thread. It takes the taxpayer id from record 0, or from record 1
		// when record 0 lacks it, starts the sync runner and logs in: a vtype other than "0" uses
		// the main account, a single record logs in directly, agent mode matches the agent's user
		// number, and otherwise the login screen opens. It returns null on success or an error
		// box.
		JCMessageBox box = null;
		String nsrsbh = null;
		if (yhxxs != null && !yhxxs.isEmpty()) {
			// 从数据库中取纳税人识别号
			if (yhxxs.get(0).getNsrsbh() == null) {
				log.info("============================数据库中用户信息NSRSBH字段为空===========================");
				if (yhxxs.size() > 1) {
					nsrsbh = yhxxs.get(1).getNsrsbh();
				}
			} else {
				nsrsbh = yhxxs.get(0).getNsrsbh();
			}
			// 异常处理
			if (nsrsbh == null) {
				box = JCMessageBox.createErrorMessageBox(window, "错误",
						"初始化有误,获取用户信息失败,请联系客服重新初始化!");
				CurrentUser.setErrorMsg("获取用户信息失败");
				return box;
			}
			// 设置nsrbm给全局变量
			CurrentUser.setNsrbm(nsrsbh);
			log.info("从数据库中取出登录用户");
			// Queried again once the id is known. A blank nsrbm on the new record 0 is filled from
			// CurrentUser.
			yhxxs = SpringBeanManager.nsrzhYhxxService.queryNsrzhYhxx();// 用户信息
			caYhxxs = SpringBeanManager.nsrzhYhxxService.queryCANsrzhYhxx();// CA用户信息
			if (StringUtils.isBlank(yhxxs.get(0).getNsrbm())) {
				yhxxs.get(0).setNsrbm(CurrentUser.getNsrbm());
			}
			SjtbRunner.getInstance().start(false);
			if(!"0".equals(CurrentUser.getVtype())){
				log.info("税管员版本直接用主帐号登录到主窗口");
				NsrzhYhxx rst = null;
				// The first record whose zzhbs is "1" is taken as the main account.
				for (NsrzhYhxx yhxx : yhxxs) {
					if (yhxx.getZzhbs().equals("1")) {
						rst = yhxx;
						break;
					}
				}
				setQjbl(rst);
				box = dlProcess(rst);
				return box;
			}
			// 如果yhxxs查询出的纳税人信息（及用户信息）仅有一条,登录到主界面，否则弹出登录界面
			if (yhxxs.size() == 1) {
				// yhxxs只有一条记录，为主账号直登
				log.info("直接登录到主窗口");
				NsrzhYhxx rst = yhxxs.get(0);
				// 这里需要加入全景办理标识
				setQjbl(rst);
				box = dlProcess(rst);
			} else {
				// 如果不是代理人则直接到登录界面
				if (agent != null) {
					log.info("代理人登录主窗口");
					// 登录用户为代理人用户
					NsrzhYhxx rst = null;
					for (NsrzhYhxx yh : yhxxs) {
						if (dlrDialog.getXgdata().getDlyhbh()
								.equals(yh.getYhbh())) {
							rst = yh;
							break;
						}
					}
					// 异常处理
					if (rst == null) {
						box = JCMessageBox.createErrorMessageBox(window, "错误",
								"初始化有误,代理用户信息匹配失败,请联系客服重新初始化!");
						CurrentUser.setErrorMsg("代理用户信息匹配失败");
						return box;
					}
					setQjbl(rst);
					box = dlProcess(rst);
				} else {
					log.info("实例化登录界面");
					// 实例化登录界面
					Runnable showLogin = new Runnable() {
						public void run() {
							loginFrame = new TystLogin(EtpApp.this);
							// 需要登录界面实例化后再调用此方法
							if (CurrentUser.getWarnmessage() != null) {
								new YjtxDialog(loginFrame);
							}
						}
					};
					// loaddl normally runs off the Swing thread, so the login window is built with
					// invokeAndWait, which also blocks until the window exists. A failure there is
					// rethrown so that SjtbWorker.get() reports it.
					if (SwingUtilities.isEventDispatchThread()) {
						showLogin.run();
					} else {
						try {
							SwingUtilities.invokeAndWait(showLogin);
						} catch (Exception e) {
							log.error("实例化登录界面出错：" + e);
							throw new RuntimeException(e);
						}
					}
				}
			}
			return box;
		} else {
			box = JCMessageBox.createErrorMessageBox(window, "错误",
					"初始化有误,获取用户信息失败,请联系客服重新初始化!");
			CurrentUser.setErrorMsg("获取用户信息失败");
			return box;
		}
	}


	public EtpApp() {
		// Startup order: SWT display thread, property files, version values into CurrentUser,
		// splash dialog, welcome state, then the update check that starts the worker chain. Native
		// browser support opens afterwards, and etpApp is assigned last.
		log.info("初始化SWT Display类");
		this.displayThread = new DisplayThread();
		this.displayThread.start();
		log.info("加载界面config信息");
		// config holds Skin_Name and Skin_Mode, which changeSkin and exit save.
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
			// A missing client_version entry defaults to "02".
			String cientVersion = this.clientconfig.getProperty(
					"client_version", "02");
			CurrentUser.setCientVersion(cientVersion);
			// The login-check URL is conWebUrl plus /etax. afterLoginSuccess appends the
			// contact-check paths to it.
			String conurl = this.conwbconfig.getProperty("conWebUrl", "")
					+ "/etax";
			CurrentUser.setLoginCheckUrl(conurl);
			spalshPane = new SpalshDialog(this);
			CurrentUser.set_Appname(spalshPane.getTitle());

			// 判断是否存在用户（ETP_数字）目录
			File userDir = new File(EtpConst.USER_DIR);
			// listFiles returns null when USER_DIR is missing, and the null check covers that. The
			// pattern ^ETP_\d+$ accepts "ETP_4401" but rejects "ETP_old" and "ETP_4401.bak".
			File[] filesArr = userDir.listFiles();
			boolean hasetp = false; // 是否有ETP目录
			String patternStr = "^ETP_\\d+$";
			Pattern pattern = Pattern.compile(patternStr);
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
			// The what's-new file counts only when a matching user-database directory exists.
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
			// Only OK opens the download page; any other result goes straight to exit.
			switch (box.open()) {
			case JCMessageBox.OK:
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
			this.exit();
		}
		// Opens the NativeSwing interface that embedded browsers need. initEtpApp above only
		// starts the worker, so this still runs before any login window.
		NativeInterface.open();// 网页的swing窗口容器
		NativeInterface.runEventPump();

		// Assigned last. The worker callbacks and the static methods that go through etpApp rely
		// on this assignment.
		etpApp = this;
	}

	private void initEtpApp() {
		// The update check is always the first step of the worker chain.
		log.info("检测是否有可用更新");
		spalshPane.getLabel().setText("正在查询是否有可用更新，请稍候...");
		new UpdateWorker().execute();
	}

	/**
	 * 提示界面 加载CA证书界面
	 */
	public void caStartProcess() {
		// Entry point for card login, and the target of every card retry and of logout. It shows
		// the progress pane and runs CaCheckWorker.
		spalshPane.getLabel().setText("正在注册智能办税终端证书，请稍候...");
		this.spalshPane.setLocalPane("capane");
		new CaCheckWorker().execute();
	}

	/**
	 * 取智能办税终端(UKey)证书关联的纳税人，按其登记序号启动；代理人先输入代理用户编号
	 */
	private void checkDjxh() {
		Map<String, String> nsr = getUkeyNsr();
		// A missing or blank djxh shows the error pane. Its retry restarts the whole card process,
		// not just this lookup.
		if (nsr == null || StringUtils.isBlank(nsr.get("djxh"))) {
			spalshPane.getCxBut("&nbsp;&nbsp;未获取到与智能办税终端关联的纳税人登记序号，请检查智能办税终端后点击【重试】按钮。")
					.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							caStartProcess();
						}
					});
			spalshPane.setLocalPane("errorpane");
			return;
		}
		CurrentUser.set_Nsrsbh(nsr.get("nsrsbh"));
		// Fills the server date and login flags in CurrentUser for this taxpayer before the
		// database opens.
		analogLogin(nsr.get("nsrsbh"));
		if (agent != null) {
			// The agent dialog is built before the database starts, because loaddl later reads its
			// dlyhbh.
			dlrDialog = new DlrDialog(spalshPane);
		}
		startDbByDjxh(nsr.get("djxh"));
	}

	/**
	 * 国税CA：证书关联的纳税人作为该企业的主账号用户记入gsYhxxs，再按其登记序号启动
	 */
	private void getGscaYhxx() {
		Map<String, String> nsr = getUkeyNsr();
		// When the card returns no data, gsYhxxs keeps its previous value and checkDjxh reports
		// the error.
		if (nsr != null) {
			Yhxx yhxx = new Yhxx();
			yhxx.setDSDJ_XH(nsr.get("djxh"));
			yhxx.setNSRSBH(nsr.get("nsrsbh"));
			yhxx.setNSRMC(nsr.get("nsrmc"));
			yhxx.setZZHBS("1");
			yhxx.setDLFS("1");
			// Wrapped in an ArrayList because Arrays.asList alone returns a fixed-size list.
			gsYhxxs = new ArrayList<Yhxx>(Arrays.asList(yhxx));
		}
		checkDjxh();
	}

	/** UKey中的纳税人信息(djxh、nsrsbh、nsrmc、swjgCode)，取不到时为null */
	@SuppressWarnings("unchecked")
	private Map<String, String> getUkeyNsr() {
		// A null parse result gives null. Otherwise the nested nsr object is returned through an
		// unchecked cast.
		Map<String, Object> info = new Gson().fromJson(GdctUkey.getTaxpayerInformation(), Map.class);
		return info == null ? null : (Map<String, String>) info.get("nsr");
	}

	/**
	 * 非CA纳税人启动流程
	 * 
	 * @param djxh 登记序号
	 */
	public void ncaStartProcess(String djxh) {
		// Login start without a card: shows the progress pane and opens the taxpayer's database.
		this.spalshPane.setLocalPane("capane");
		startDbByDjxh(djxh);
	}

	public void nsryProcess(String djxh) {
		// UpdateWorker hid the splash when it opened the taxpayer login, so it is shown and raised
		// again before the database starts.
		this.spalshPane.setLocalPane("capane");
		this.spalshPane.setVisible(true);
		this.spalshPane.toFront();
		
		startDbByDjxh(djxh);

	}

	public void swryProcess(String djxh) {
		// UpdateWorker hid the splash when it opened the staff login, so it is shown and raised
		// again before the database starts.
		this.spalshPane.setLocalPane("capane");
		this.spalshPane.setVisible(true);
		this.spalshPane.toFront();
		startDbByDjxh(djxh);
	}


    public JCMessageBox loaddlFCA(Window window,JCLabel label){
    	// Login for client version "02". It disposes the given window first. It fails when there
    	// are no records or record 0 has no nsrsbh (the local nsrsbh is still null at the check).
    	// Otherwise it logs in record 0 as a password user (dlfs "0").
    	JCMessageBox box = null;
    	window.dispose();
    	String nsrsbh = null;
		if(yhxxs.isEmpty() || yhxxs.get(0).getNsrsbh() == nsrsbh){
			box = JCMessageBox.createErrorMessageBox(window, "错误", "初始化有误,获取用户信息失败,请联系客服重新初始化!");
			return box;
		}
		log.info("从数据库中取出登录用户");
		// Starts the background sync runner, as loaddl does, before the main window is built.
		SjtbRunner.getInstance().start(false);
        NsrzhYhxx rst = yhxxs.get(0);
        rst.setDlfs("0");
        setQjbl(rst);
        box = dlProcess(rst);
    	return box;
    }

	/** 用户选择(TystLogin)中校验了密码的用户登录，同loaddl的直接登录 */
	public JCMessageBox xzyhDl(NsrzhYhxx rst) {
		setQjbl(rst);
		return dlProcess(rst);
	}
    
    private void setQjbl(NsrzhYhxx rst){
 		// Copies the chosen record into CurrentUser. It must run before dlProcess, which reads
 		// Zzhbs from CurrentUser.
 		CurrentUser.set_Yhbh(rst.getYhbh());
		CurrentUser.set_Password(rst.getYhmm());
		CurrentUser.set_Nsrmc(rst.getNsrmc());
		CurrentUser.set_Dlmc(rst.getDlmc());
		CurrentUser.set_Rylxmc(rst.getRylxmc());
		CurrentUser.set_Rylxbm(rst.getRylxbm());
		CurrentUser.set_Zjlxbm(rst.getZjlx_dm()); 
		CurrentUser.set_Sfzmhm(rst.getZj_hm());
		CurrentUser.set_Yhyddh(rst.getYddh());
		CurrentUser.set_Yhdz(rst.getTxdz());
		CurrentUser.set_DsdjXh(rst.getDsdj_xh());
		CurrentUser.set_GsdjXh(rst.getGsdj_xh());
		CurrentUser.set_UserType("0");
		CurrentUser.set_ManCertificateType("1");
		CurrentUser.set_Zzhbs(rst.getZzhbs());
		CurrentUser.set_Djxh(rst.getDsdj_xh());
		CurrentUser.set_Email(rst.getEmail());
        CurrentUser.setSbJK(true);
		CurrentUser.setOpenWs(false);
		// dlfs "1" is a card login: nsrbm takes nsrsbh, and Nsrsbh is filled from nsrsbh_ only if
		// checkDjxh has not already set it from the card. Otherwise nsrbm changes only when the
		// record has one, and Nsrsbh always comes from the record.
		if("1".equals(rst.getDlfs().trim())){
			CurrentUser.set_CAUser("1");
			CurrentUser.setNsrbm(rst.getNsrsbh());
			if(CurrentUser.get_Nsrsbh()==null ){
				CurrentUser.set_Nsrsbh(rst.getNsrsbh_());
			}
		}else{
			CurrentUser.set_CAUser("0");
			if(rst.getNsrbm()!=null) {
				CurrentUser.setNsrbm(rst.getNsrbm());
			}
			CurrentUser.set_Nsrsbh(rst.getNsrsbh());
		}
		// System parameters 002 and 003, both with xybz "1", fill Gxjg_sj and Zdgx_fkxx. Parameter
		// 004 is written later in afterLoginSuccess.
		XtcsVO cs = new XtcsVO();
		cs.setCsbm("002");
        cs.setXybz("1");
	    XtcsVO newcs = SpringBeanManager.yhsqService.queryXtcs(cs);
 		CurrentUser.setGxjg_sj(newcs.getCsz());
 		cs = new XtcsVO();
		cs.setCsbm("003");
        cs.setXybz("1");
	    newcs = SpringBeanManager.yhsqService.queryXtcs(cs);
	    CurrentUser.setZdgx_fkxx(newcs.getCsz());   
    }
    
    public boolean analogLogin(String nsrsbh){
		// Resets the user number, type and CA flag and uses nsrsbh as the password. It then sends
		// a login request built from the XML template with signtype set to "0". It returns false
		// if the request fails or anything throws. Otherwise it copies the server date and flags
		// from the reply into CurrentUser.
		CurrentUser.set_Yhbh("999999");
        CurrentUser.set_UserType("0");
        CurrentUser.set_ManCertificateType("1");
		CurrentUser.set_CAUser("1");
		CurrentUser.set_Password(nsrsbh);
        try {
		    PubWebServiceImpl impl = new PubWebServiceImpl("","DL", 30000);
            String xml = FileUtil.fileToString(EtpConst.XMLMB_DIR, null);//xml模板
            String reqxml = VtdXmlOperateUtil.updateNoteToInputXml(xml,"0","/tirippackage/signdatatype/signtype");
            impl.setRequestXml(reqxml);
            boolean res = impl.processRequest();
            if(!res) return false;
            // Each value is the text between its tags, found by regex. The timestamp is parsed
            // with the pattern yyyy-MM-dd HH:mm:ss.
            String serverDate = impl.getValueByRgx(impl.getResult(), "<timestamp>(.+?)</timestamp>");
            CurrentUser.set_ServerDate(DateUtil.toDate(serverDate,"yyyy-MM-dd HH:mm:ss"));
            String bscwbbdfwmd = impl.getValueByRgx(impl.getResult(), "<bscwbbdfwmd>(.+?)</bscwbbdfwmd>");
            if("true".equals(bscwbbdfwmd)){
            	CurrentUser.setViewCwkjzdjhsrjbabgs(true);
            }else{
            	CurrentUser.setViewCwkjzdjhsrjbabgs(false);
            }
            String dzbsxyqd = impl.getValueByRgx(impl.getResult(), "<dzbsxyqd>(.+?)</dzbsxyqd>");
            if("true".equals(dzbsxyqd)){
            	CurrentUser.setQdDzbsxy(true);
            	CurrentUser.setDzbsxyBh(impl.getValueByRgx(impl.getResult(), "<dzbsxybh>(.+?)</dzbsxybh>"));
            	CurrentUser.setYztpl(impl.getValueByRgx(impl.getResult(), "<yztpl>(.+?)</yztpl>"));
            }else{
            	CurrentUser.setQdDzbsxy(false);
            }
            String szsbz = impl.getValueByRgx(impl.getResult(), "<szsbz>(.+?)</szsbz>");
            // Szsqy is only ever set to true here. A blank or "0" szsbz leaves the earlier value
            // in place.
            if(!StringUtils.isBlank(szsbz)){
            	if(!szsbz.equals("0")){
            		CurrentUser.set_Szsqy(true);
            	}
            }
		} catch (Exception e) {
			log.info("同步数据模拟登录取tokenid：错误信息："+e);
			return false;
		}
		return true;
    }
    
    public void zxmnLogin(){
        // Clears the token and the fields that analogLogin set.
        CurrentUser.setTokenid(null);
		CurrentUser.set_Yhbh(null);
        CurrentUser.set_UserType(null);
        CurrentUser.set_ManCertificateType(null);
		CurrentUser.set_CAUser(null);
		CurrentUser.set_Password(null);
    }
	/**
	 * 登录成功
	 */
	public JCMessageBox afterLoginSuccess(){
		// Builds the main window and everything tied to the session. It returns null when login
		// has finished, or a box that describes a failure. A non-null box from initFirstEtpPane
		// skips the tray, the timers and the window display.
		JCMessageBox box = null;
		try {
            EtpLoginFCAMgr.setQjblAfterDl();
			log.info("登录成功加载皮肤资源");
			loadAllSkin();
			log.info("推送得法社区数据");
			dyDfsqyhjk();
			log.info("打开主界面并初始化系统托盘");
			mainFrame=new MainFrame(EtpApp.this);
			log.info("准备及进入initFirstEtpPane");
			box = mainFrame.initFirstEtpPane();
			log.info("初始化完毕FirstEtpPane");
			if(CurrentUser.isQdDzbsxy()){
				 XyFrame xyframe = new XyFrame(mainFrame.getEtpApp());
			     ModelUtil.newInstance().setModel(mainFrame, xyframe);
			}
			// With several users, system parameter 004 stores the current email.
			if(yhxxs.size() > 1){
				XtcsVO cs = new XtcsVO();
				cs.setCsbm("004");
				cs.setXybz("1");
				cs.setCsz(CurrentUser.get_Email());
				SpringBeanManager.yhsqService.updateXtcs(cs);
			}
			if(box == null){
				log.info("准备EtpTray初始化");
				etpTray = new EtpTray(EtpApp.this);
	            //启动垃圾回收线程
	           startGC();
	           // 1000*60*10 = 600,000 ms, so the session sync runs every ten minutes.
	           sessionTimer = new LoginSyncTimer(1000*60*10);
	           sessionTimer.startSchedule();
	           startUKeyOrderTimer();
	           mainFrame.getFixedSkin().initSkin();
				log.info("温馨提醒消息获取开始");
				WxtsUtil.getWxtsInfo();
				Config config = new Config(EtpConst.CONFIG_DIR+"/uploadUrl.properties");
				String llbz = config.getProperty("llbz", "2");
				// WbSjtxDialog shows only when all of these hold: version "02", vtype "0", llbz
				// "2" (also the default when the key is missing), a tax-authority code that does
				// not start with 24406, and WxtsUtil allowing the panel. invokeLater opens it
				// after the current event finishes.
				if ("02".equals(CurrentUser.getCientVersion())
						&& "0".equals(CurrentUser.getVtype())
						&& "2".equals(llbz)
						&& CurrentUser.getZgswj_dm() != null
						&& !CurrentUser.getZgswj_dm().startsWith("24406")
						&& WxtsUtil.isShowCAPanel()) {
					SwingUtilities.invokeLater(new Runnable() {
						
						@Override
						public void run() {
							new WbSjtxDialog(etpApp);
						}
					});
				}
				if(WxtsUtil.getDatas()!=null) {
					SwingUtilities.invokeLater(new Runnable() {
						
						@Override
						public void run() {
							new WbtxDialogForNanSha(etpApp, WxtsUtil.getDatas());
						}
					});
				}
				// Only for kzztdjlxdm "1110" on vtype "0". A reply whose gxBz is "N" shows the
				// contact button and opens LxrxxTxBox with the confirmation URL.
				if(StringUtils.isNotBlank(CurrentUser.getKzztdjlxdm()) && "1110".equals(CurrentUser.getKzztdjlxdm())
						&& "0".equals(CurrentUser.getVtype())) {
					String lxrUrl = CurrentUser.getLoginCheckUrl() + "/security/nsrlxfs/nsrlxfsGxBZ.do?gt3nf_etax=" + CurrentUser.get_Jsessionid();
					String lxrStr = EtpUtil.getResultFromWB(lxrUrl);
					if(StringUtils.isNotBlank(lxrStr)) {
						try {
							Gson gson = new Gson();
							Map<String,String> map = gson.fromJson(lxrStr, HashMap.class);
							if("N".equals(map.get("gxBz"))) {
								if(lxrxxButton != null) {
									lxrxxButton.setVisible(true);
								}
								final String lxrxxqrUrl = CurrentUser.getLoginCheckUrl() + "/security/nsrlxfs/nsrlxfsGx.do?gt3nf_etax=" + CurrentUser.get_Jsessionid();
								SwingUtilities.invokeLater(new Runnable() {
									@Override
									public void run() {
										new LxrxxTxBox(mainFrame,"提示",lxrxxqrUrl,map).open();
									}
								});
							}
						} catch (Exception e) {
							log.error("联系人信息确认失败");
						}
					}
				}
				log.info("温馨提醒消息获取结束");
				// On vtype "0", several users close the login frame. A single password user
				// re-initializes the skin and closes the login frame. A single card user closes
				// the splash. Other vtypes hide the splash in agent mode and dispose it otherwise.
				if("0".equals(CurrentUser.getVtype())) {
					if(yhxxs.size() > 1){
						if(loginFrame != null) {
							loginFrame.disposeAfterSuccess();
						}
					}else{
						if(String.valueOf(CurrentUser.get_CAUser()).equals("0")){
							mainFrame.getFixedSkin().initSkin();
							if(loginFrame != null) {
								loginFrame.disposeAfterSuccess();
							}
						}else{
							spalshPane.dispose();
						}
					}
					mainFrame.visible();
					if(mainFrame.checkLxr()){
						mainFrame.lxrDialog().open();
					}
					// String.valueOf turns null into "null", so the phone test matches an empty
					// phone number but not a missing one.
					if(String.valueOf(CurrentUser.get_Zzhbs()).equals("1") && String.valueOf(CurrentUser.get_CAUser()).equals("1") 
						&& String.valueOf(CurrentUser.get_Yhyddh()).equals("") && CurrentUser.is_Dlbz()){	
						box = JCMessageBox.createQuestionMessageBox(mainFrame, "用户主账户信息补全", "尊敬的纳税人，您好：<br>" +
								"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;我局正大力构建以电子办税服务厅为涉税信息主通道的新型服务和管理体系，为了能及时了解您的办税需求，进一步提高服务质量，请您填写主账号的信息，谢谢您的支持。");
						int option=box.open();
						// YES opens the edit dialog for the main account. box is reset
						// afterwards so the question box is not returned as an error.
						if(option==JCMessageBox.YES) {
							YhglFrame yhgl = new YhglFrame(this, false);
							YhglYhxxInfoVO yhxxvo = new YhglYhxxInfoVO();
					        yhxxvo.setYhbh(CurrentUser.get_Yhbh());
					        yhxxvo.setEmail(CurrentUser.get_Email());
					        yhxxvo.setNsrmc(CurrentUser.get_Nsrmc());
					        yhxxvo.setDsdjxh(CurrentUser.get_Djxh());
					        yhxxvo.setYhmm(CurrentUser.get_Password());
					        yhxxvo.setXm(CurrentUser.get_Dlmc());
					        yhxxvo.setZzhbs(CurrentUser.get_Zzhbs());
					        yhgl.setAddYhDialog(new AddYhDialog(yhgl, "修改", yhxxvo));
					        yhgl.getAddYhDialog().setVisible(true);
						}
						box = null;
					}
				}else{
					if(agent!=null)
						spalshPane.setVisible(false);
					else
						spalshPane.dispose();
					mainFrame.visible();
				}
			}
		} catch (Exception e) {
			// Any exception becomes an error box over loginFrame, with the exception text as its
			// detail.
			e.printStackTrace();
			log.error("afterLoginSuccess出错");
			box = JCMessageBox.createErrorMessageBox(loginFrame, "错误", "<br/>详情请点击<font color='blue'>&nbsp;[详细信息]&nbsp;</font>"
					+ "进行查看！");
			box.setDetailMess(e+"");
		} 
		return box;
	}
	
	private void dyDfsqyhjk(){
			// Sends the logged-in user to DfsqSjtb as an "add" on its own thread. A null type code
			// becomes empty, and the boolean flag is true only when Sjtbbz is 1.
			DfsqUser user = new DfsqUser();
			user.setClientLogin(CurrentUser.get_Yhbh());
			user.setUserName(CurrentUser.get_Dlmc());
			user.setUserType(CurrentUser.get_Rylxbm()==null?"":CurrentUser.get_Rylxbm());
			user.setCardType(CurrentUser.get_Zjlxbm());
			user.setCardID(CurrentUser.get_Sfzmhm());
			user.setUserPass(CurrentUser.get_Password());
			user.setEmail(CurrentUser.get_Email());
			user.setMobile(CurrentUser.get_Yhyddh());
			user.setAddress(CurrentUser.get_Yhdz());
			user.setCompanyID(CurrentUser.getNsrbm());
			List<DfsqUser> users = new ArrayList<DfsqUser>();
			users.add(user);
			if(CurrentUser.getSjtbbz()==1){
				new DfsqSjtb(users, "add",true).start();
			}else{
				new DfsqSjtb(users, "add",false).start();			
			}
	}
	
	 /**
	  * 短信鉴权校验
	  */
	private void smsAuthentication(){
		// checkUimExists decides the tip. A value below zero asks for the terminal, 0 polls for
		// the SMS, and 1 asks for the UIM card.
		int flag = TystConnImpl.checkUimExists();
		log.info("短信鉴权checkUimExists值："+flag);
		if (flag < 0){
			TipWindow tw = new TipWindow(mainFrame);
			tw.run("【温馨提示】请插入智能终端，以免影响相关业务正常办理。");
		}else if(flag == 0){
			try {
				String sms =SendsmsServiceImpl.getSmsContent(NetCApkiHelper.getCertThumbprint(CurrentUser.getEffectiveCACertID()));
				if(sms!=null){
					//最多查询30次，每次间隔1.5秒
					int count = 30;
					while (count-- > 0){
						Thread t = new Thread();
						// Thread.sleep is static, so this pauses the calling thread, not t.
						t.sleep(1500);
						String msg = TystConnImpl.queryAllSms() ;
						if (!String.valueOf("").equals(msg)){
							TipWindow tw = new TipWindow(mainFrame);
							tw.run("【温馨提示】"+sms+"："+ "<br/>1、网速慢，可使用3G上网；<br/>2、遇到使用问题，点击“技术支持”咨询；<br/>3、遇到税收业务问题，拨打12366-2咨询。");
							break;
						}
					}
					if (count < 0){
						TipWindow tw = new TipWindow(mainFrame);
						tw.run("【温馨提示】您的天翼税通3G UIM卡未能及时接受信息，可能影响你的下次正常使用，请检查。");
					}
				}
			} catch (InterruptedException e) {
				log.info("smsAuthentication异常："+e);
			}
		}
		else if(flag==1){
			TipWindow tw = new TipWindow(mainFrame);
			tw.run("【温馨提示】请插入3G UIM卡，以免影响正常使用。");
		}
	}

	public void loadAllSkin() {
		// A TreeMap keyed by upper-case name. The default skin goes in first. A folder counts only
		// if it has normal.png, blur.png and preview.png, and the scan stops after 13 accepted
		// folders, so there are at most 14 skins. A missing SKIN_DIR leaves only the default.
		skinMap = new TreeMap<String, Skin>();
		// 默认的
		Skin defaultSkin = new Skin("默认皮肤");
		skinMap.put(defaultSkin.getName().toUpperCase(), defaultSkin);
		File skinRoot = new File(EtpConst.SKIN_DIR);
		if(!skinRoot.exists() || !skinRoot.isDirectory()) return;
		File[] skinDirs = skinRoot.listFiles();
		int count = 0;
		for (File skinDir : skinDirs) {
			if(!skinDir.isDirectory()) continue;
			String name = skinDir.getName();
			String path = skinDir.getPath();
			File file = new File(path + EtpConst.FILE_SEP + "normal.png");
			if(!file.exists() || !file.isFile()){
				continue;
			}
			file = new File(path + EtpConst.FILE_SEP + "blur.png");
			if(!file.exists() || !file.isFile()){
				continue;
			}
			file = new File(path + EtpConst.FILE_SEP + "preview.png");
			if(!file.exists() || !file.isFile()){
				continue;
			}
			skinMap.put(name.toUpperCase(),new Skin(name));
			if(++count>=13){
				break;
			}
		}
	}

	/**
	 * 更换某一皮肤(某一ConfigPanel为选中状态)
	 * @param newSkin
	 * @param save
	 */
	public void changeSkin(Skin newSkin,boolean save){
		if(mainFrame!=null){
			mainFrame.getFixedSkin().clearSelected();
		}
		if(newSkin==null){
			// A null skin means the default, found under the same upper-case key that loadAllSkin
			// used.
			newSkin = skinMap.get("默认皮肤".toUpperCase());
		}
		Image image = newSkin.getImage();
		Image blurImage = newSkin.getBlurImage();
		// The blur image is converted to a BufferedImage for the frame. A skin without one passes
		// null.
		mainFrame.setBackgroundImage(image, blurImage==null?null:UIUtil.toBufferedImage(blurImage, null));
		image = null;
		blurImage = null;
		// With save false the skin is only previewed. No selection mark changes and nothing is
		// written to config.
		if(save){
			for (Skin skin : skinMap.values()) {
				if(skin==newSkin){
					skin.setSelected(true);
				}else{
					skin.setSelected(false);
				}
			}
			this.currentSkin = newSkin;
			config.savePropertie("Skin_Name", currentSkin.getName());
		}
	}

	/**
	 * 启动定时垃圾回收,间隔20秒
	 */
	private void startGC() {
		gcTimer = new Timer(20000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 清理内存
				System.gc();
			}
		});
		gcTimer.start();
	}

	/**
	 * 每2秒查看UKey监控程序的通知：要求用另一智能办税终端登录时注销，用其序号重新进入CA认证
	 */
	void startUKeyOrderTimer() {
		// Guard so that repeated calls never start a second polling timer.
		if (ukeyOrderTimer != null) {
			return;
		}
		ukeyOrderTimer = new Timer(2000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Swing timers fire on the event thread, so logout can dispose windows directly. A
				// non-blank order is passed on as the new card serial.
				String order = UKeyMonitor.takeOrder();
				if (StringUtils.isNotBlank(order)) {
					logout(order);
				}
			}
		});
		ukeyOrderTimer.start();
	}

	public void exit() {
		// The skin mode and name are saved only when the main window exists. config itself is
		// always saved. The card COM handle is freed only when gdsbz is 1, and then the JVM exits.
		if(gcTimer!=null){
			gcTimer.stop();
		}
		if(mainFrame!=null){
			config.setPropertie("Skin_Mode", String.valueOf(mainFrame.getImageDisplayMode()));
			config.setPropertie("Skin_Name", currentSkin==null ? "默认皮肤" : currentSkin.getName());
		}
		if(config!=null){
			config.saveConfig();
		}
		if (1 == CurrentUser.getCa_gdsbz()) {
			try {
				GdctUkey.comFree();
			} catch (Exception e) {
				log.info("comFree失败：" + e);
			}
		}
		System.exit(0);
	}

	public Config getConfig() {
		return config;
	}

	public MainFrame getMainFrame() {
		return mainFrame;
	}

	public Skin getCurrentSkin() {
		return currentSkin;
	}

	public Skin getSkin(String name) {
		// Looks the name up upper-cased, matching the keys loadAllSkin used, so "blue" finds the
		// skin stored as "BLUE".
		return skinMap.get(name.toUpperCase());
	}

	public Map<String, Skin> getAllSkins() {
		return skinMap;
	}

	public List<NsrzhYwgnmkdy> getNsrzhYwgnmkdyList() {
		return nsrzhYwgnmkdyList;
	}

	public void setNsrzhYwgnmkdyList(List<NsrzhYwgnmkdy> nsrzhYwgnmkdyList) {
		this.nsrzhYwgnmkdyList = nsrzhYwgnmkdyList;
	}

	public Image getBannerImg() {
		// The banner image is scaled to 500 by 72 pixels.
		return EtpUtil.getImageBySize("login/tyst/etp_tyst_banner.jpg", new Dimension(500, 72));
	}

	public DisplayThread getDisplayThread() {
		return displayThread;
	}

	public List<NsrzhYhxx> getYhxxs() {
		return yhxxs;
	}

	public void setYhxxs(List<NsrzhYhxx> yhxxs) {
		this.yhxxs = yhxxs;
	}

	public List<NsrzhYhxx> getCaYhxxs() {
		return caYhxxs;
	}

	public void setCaYhxxs(List<NsrzhYhxx> caYhxxs) {
		this.caYhxxs = caYhxxs;
	}

	public static Config getCshxxconfig() {
		return cshxxconfig;
	}

	public static Config getJdbcconfig() {
		return jdbcconfig;
	}

	public SpalshDialog getSpalshPane() {
		return spalshPane;
	}

	public void setSpalshPane(SpalshDialog spalshPane) {
		this.spalshPane = spalshPane;
	}

	public Config getClientconfig() {
		return clientconfig;
	}

	public void setClientconfig(Config clientconfig) {
		this.clientconfig = clientconfig;
	}

	public int getCurrentMode() {
		return currentMode;
	}

	public void setCurrentMode(int currentMode) {
		this.currentMode = currentMode;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
	
	public void loginTyst(){
		// Sets login type 1. The login window replaces the splash, which is disposed.
		this.loginType = 1;
		loginFrame= new TystLogin(this);
		spalshPane.dispose();
	}
	
	public JCMessageBox InitNewUserInfo(LoadingWorker loading) {
		// First login on a new database for version "02". It runs analogLogin, copies the database
		// with copysj, opens it, adds the user and logs in. A later error box replaces an earlier
		// one.
		JCMessageBox box = null;
		if(!etpApp.analogLogin("910000000000000000")){
			box = JCMessageBox.createErrorMessageBox(loginFrame, "服务器错误", "服务器数据数据获取失败!");
		}
		// 初始化
		loading.setProcessInfo("系统正在新增用户信息，请稍候...");
		csDialog=new CshSettingDialog();
		if(csDialog.copysj()){
			// In version "02" startDbByDjxh only checks that the copied directory exists and
			// points the JDBC URL at it.
			boolean flag=startDbByDjxh(CurrentUser.get_Djxh());
			if(flag){
				//AddUser插入用户信息
				if(AddUser()){
					yhxxs = SpringBeanManager.nsrzhYhxxService.queryFcaNsrzhYhxx(CurrentUser.get_yhlx());
					loading.setProcessInfo("系统正在初始化主界面数据，请稍候...");
					// An error box from loaddlFCA is rebuilt over loginFrame with the same title
					// and text, so it appears above the login window.
					box=loaddlFCA(spalshPane, spalshPane.getLabel());
					if(box!=null){
						String title=box.getTitle();
						String errString=box.getWarningString();
						box = JCMessageBox.createErrorMessageBox(loginFrame, title, errString);
					}
				}else{
					box = JCMessageBox.createErrorMessageBox(loginFrame, "初始化错误", "系统初始时未找到该用户信息，请联系专管员核实您的用户信息!");
				}
			}else{
				box = JCMessageBox.createErrorMessageBox(loginFrame, "初始化错误", "系统初始时用户信息保存出错!");
			}
		}else{
			box = JCMessageBox.createErrorMessageBox(loginFrame, "初始化错误", "系统初始化时copy数据库或者修改数据库出错，请联系客服人员解决!");
		}
		return box;
	}
	
	public boolean AddUser() {
		// Saves the taxpayer, creates one user record, updates the account list and inserts the
		// user. Any exception returns false.
		try{
			Nsrjbxx jbxx = EtpUtil.GetKhxxybNsrjbxx(CurrentUser.get_Djxh());
			if(jbxx==null){
				return false;
			}
			SpringBeanManager.nsrjbxxService.saveNsrjbxx(jbxx);
			List<Yhxx> yhxxlist = new ArrayList<Yhxx>();
			Yhxx yhxx=new Yhxx();
			yhxx.setDSDJ_XH(jbxx.getDjxh());
			String dlmc = "管理员";
			yhxx.setZZHBS("2");
			// User types 01, 02 and 03 get a fixed name with zzhbs "2". Any other type is
			// rewritten to "00" and becomes the main account with zzhbs "1".
			if("01".equals(CurrentUser.get_yhlx())){
				dlmc = "社保账户";
			}else if ("02".equals(CurrentUser.get_yhlx())){
				dlmc = "大企业账户";
			}else if ("03".equals(CurrentUser.get_yhlx())){
				dlmc = "个税账户";
			}else{
				CurrentUser.set_yhlx("00");//其他用户类型设成00
				yhxx.setZZHBS("1");
			}
			yhxx.setDLMC(dlmc);
			yhxx.setNSRMC(jbxx.getNsrmc());
			yhxx.setYXBZ("1");
			yhxx.setYHBH(CurrentUser.get_yhlx());
			yhxx.setDLFS("0");
			yhxx.setNSRSBH(jbxx.getNsrsbh());
			yhxx.setYHMM(CurrentUser.get_encryptPassword());
			yhxxlist.add(yhxx);
			CurrentUser.setNsrbm(jbxx.getNsrbm());
			CurrentUser.set_Nsrsbh(jbxx.getNsrsbh());
			// 保存账户列表，当前账户置于首位
	        Map<String, String> newUser = new HashMap<String, String>();
	        newUser.put("djxh", CurrentUser.get_Djxh());
	        newUser.put("zhanghu", CurrentUser.get_zhanghu());
	        newUser.put("dlmc", dlmc);
	        newUser.put("nsrmc", CurrentUser.get_Nsrmc());
			// Walking backwards keeps unvisited indices valid while removing. For example, [A, B,
			// A] with current account A removes index 2 and then index 0, leaving [B], and the new
			// entry then gives [A, B].
			for (int i = zhanghu.size() - 1; i >= 0; i--) {
				Map<String, String> tempMap = zhanghu.get(i);
				if (CurrentUser.get_zhanghu().equals(tempMap.get("zhanghu"))) {
					zhanghu.remove(i);
				}
			}
	        zhanghu.add(0, newUser);
	        EtpUtil.SaveZhangHu(zhanghu);
			//初始化完成新增用户信息
			return SpringBeanManager.yhsqService.addFcaYhxx(yhxxlist);
			}catch(Exception e){
			return false;
		}
	}
public JCMessageBox InitOldUserInfo(LoadingWorker loading) {
	// Returning-user login for version "02": open the existing database, load the users and log
	// in. A failure gives a warning with CurrentUser's error message, but only when isNewVersion
	// is true.
	JCMessageBox box = null;
	boolean startFlag = startDbByDjxh(CurrentUser.get_Djxh());
	if(startFlag){
		boolean initFlag=InitDataInBackground();
		if(initFlag){
			loading.setProcessInfo("系统正在初始化主界面数据，请稍候...");
			box=loaddlFCA(spalshPane, spalshPane.getLabel());
			if(box!=null){
				String title=box.getTitle();
				String errString=box.getWarningString();
				box = JCMessageBox.createErrorMessageBox(loginFrame, title, errString);
			}
		}else{
			startFlag = false;
		}
	}
	if(!startFlag){
		if(CurrentUser.isNewVersion()){
			box = JCMessageBox.createErrorMessageBox(loginFrame,"警告", CurrentUser.getErrorMsg());
		}
	}
	return box;
}
	//登出后重新进入ca认证
	public static void logout(String order) {
		// The web session is logged out before CurrentUser is wiped, while the session id is still
		// set. The serial goes to both EtpApp and GdctUkey so the next card read uses it.
		clearMsg();
		setSn(order);
		GdctUkey.setSN(order);
		// 关闭主界面及其他窗口、托盘与定时任务，回到启动界面
		if (etpApp.gcTimer != null) {
			etpApp.gcTimer.stop();
		}
		if (etpApp.sessionTimer != null) {
			etpApp.sessionTimer.cancel();
		}
		if (etpTray != null) {
			etpTray.remove();
		}
		// Every other window is disposed, including the main window and any dialogs. Only the
		// splash stays, to host the new card check.
		for (Window window : Window.getWindows()) {
			if (window != etpApp.spalshPane) {
				window.dispose();
			}
		}
		etpApp.spalshPane.setVisible(true);
		//重新进入ca认证
		etpApp.caStartProcess();
	}
	//重置各数据同步标记
	public static void clearSjtbMsg(){
		// Reset so the next login's sync starts over from the beginning.
		SjtbRunner.isjcsjtb=false;
		SjtbRunner.issbzttb=0;
		SjtbRunner.iswsqxtb=0;
		SjtbRunner.iscftztb=0;
		SjtbRunner.isyzmxtb=0;
		SjtbRunner.isGssjtb=0;
	}
    public static void clearMsg() {
    	
        // The session id goes into the logout URL as a path parameter. The embedded browser's
        // session cookies, the sync flags and the user lists are cleared, and then CurrentUser is
        // reset by reflection.
        String url = etpApp.conwbconfig.getProperty("conWebUrl", "")
                + "/etax/etax_logout.do" + ";gt3nf_etax="
                + CurrentUser.get_Jsessionid();
        EtpUtil.getResultFromWB(url);
        log.info("注销网报登录==============>" + etpApp.conwbconfig.getProperty("conWebUrl", "")
                + "/etax/etax_logout.do");
        JWebBrowser.clearSessionCookies();
        log.info("清空内置浏览器缓存");
        clearSjtbMsg();
        etpApp.yhxxs = null;
        etpApp.nsrzhYwgnmkdyList=null;
        Class<?> clazz = CurrentUser.class;
        Method[] methods = clazz.getDeclaredMethods();
        String methodNameString = null;
        try {
            for (Method method : methods) {
                methodNameString = Arrays.toString(method
                        .getParameterTypes());
                // The contains test on the joined list excludes the listed setters, and also any
                // setter whose name is a substring of that text. Every other declared setter is
                // reset: booleans to false, numeric primitives to 0, and anything else to null
                // through new Object[1], a single null argument.
                if (method.getName().startsWith("set")) {
                    if (!"|set_ServerDate|setNewVersion|set_Appversion|set_Resversion|setCientVersion|setLoginCheckUrl|setVtype|setCientVersion|setSwryzh|"
                            .contains(method.getName())) {
                        if (methodNameString.equals("[boolean]")) {
                            // invoke ignores its first argument for static methods, so passing the
                            // Class object works.
                            method.invoke(clazz, false);
                        } else if (methodNameString.equals("[byte]")
                                || methodNameString.equals("[short]")
                                || methodNameString.equals("[int]")
                                || methodNameString.equals("[long]")
                                || methodNameString.equals("[float]")
                                || methodNameString.equals("[double]")) {
                            method.invoke(clazz, 0);
                        } else {
                            method.invoke(clazz, new Object[1]);
                        }                        
                        //对需要回复为默认值的字段进行处理
                        if (method.getName().equals("setCaType")) {
                            method.invoke(clazz, "0");
                        } else if (method.getName().equals("setJgtbJg")) {
                            method.invoke(clazz, "0");
                        } else if (method.getName().equals("setSjtbJg")) {
                            method.invoke(clazz, "0");
                        } else if (method.getName().equals("setSjtbJgMap")) {
                            method.invoke(clazz, new HashMap<String, String>());
                        } else if (method.getName().equals("setZgsbxh")) {
                            method.invoke(clazz, "");    
                        } else if (method.getName().equals("setCwbb_baxx_map")) {
                            method.invoke(clazz, new HashMap<>());
                        } else if (method.getName().equals("setBzsy")) {
                            method.invoke(clazz, "outline_1");
                        }                   
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        log.info("注销用户成功");

    }

    private static void killCscript() {
        // Forcibly ends every cscript.exe, including the listing script started by
        // getCountByPName, and waits for taskkill to finish. destroy in the finally block releases
        // the Process.
        log.info("进入killCscript方法");
        String cmd = "cmd /c taskkill /IM cscript.exe /f";
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(cmd);
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            log.error("killCscript()终止：cscript.exe, 异常:" + e.getMessage());
        } finally {
            log.info("killCscript()终止：cscript.exe 结束");
            if (p != null) {
                p.destroy();
            }
        }
    }

    // 结束其他正在运行的ETP.exe进程
    private static void checkAndKillEtpExe() {
        // Force-kills each PID that getCountByPName returns. A non-zero taskkill exit code is
        // logged as a failure, and any Throwable ends the loop.
        log.info("进入checkAndKillEtpExe（）方法：kill and update ETP.exe...");
        try {
            ArrayList<String> lst = getCountByPName("ETP");
            // 逐个kill 掉
            for (String temp : lst) {
                Process p = Runtime.getRuntime().exec("cmd /c taskkill /PID " + temp + " /f");
                if (p.waitFor() != 0) {
                    log.info("kill ETP.exe 进程ID：" + temp + "失败!");
                } else {
                    log.info("kill ETP.exe 进程ID：" + temp + "成功!");
                }
            }
        } catch (Throwable e1) {
            log.error("ETP.exe相关操作失败，原因：" + e1.getCause());
        }
        log.info("退出checkAndKillEtpExe（）方法!");
    }

    public static ArrayList<String> getCountByPName(String PNAME) {
        // Writes a VBScript that prints each process as handle, TAB, name through WMI, and runs it
        // with cscript /T:1. The output is read as GBK. It returns the PIDs of .exe lines that
        // contain PNAME after position 0, leaving out this JVM's own PID. If UKeyMonitor.exe is
        // not listed, the monitor is started.
        String[] ss = null;
        ArrayList<String> result = new ArrayList<String>();
        String path = System.getProperty("user.dir");
        //创建列出系统进程的临时vbs脚本
        File createFileName = new File(path + "\\mytempscript.vbe");
        try {
            // An existing script is deleted and the writer creates it again, so in both branches
            // the script is written into an empty file.
            if (createFileName.exists()) {
                createFileName.delete();
            } else {
                createFileName.createNewFile();
            }

            PrintWriter pw = new PrintWriter(new FileWriter(createFileName, true), true);
            pw.println("for each ps in getobject(\"winmgmts:\\\\.\\root\\cimv2:win32_process\").instances_");
            pw.println("wscript.echo ps.handle&vbtab&ps.name");
            pw.println("next");
            pw.close();
            //获取当前程序进程PID
            final String name = ManagementFactory.getRuntimeMXBean().getName();
            // On common JVMs the runtime name has the form pid@host, so the part before @ is this
            // process's PID.
            String currentPid = name.split("@")[0];
            log.info("当前程序进程的PID:" + currentPid);
            Process process = Runtime.getRuntime().exec("cscript /T:1 \"" + path + "\\mytempscript.vbe\"");
            InputStream ii = process.getInputStream();
            log.info("cscript /T:1 \"" + path + "\\mytempscript.vbe\"");
            process.getErrorStream().close();
            process.getOutputStream().close();

            InputStreamReader ir = new InputStreamReader(ii, "GBK");
            BufferedReader br = new BufferedReader(ir);
            String str = null;
            boolean isUkeyStart = false;    //默认新开进程
            while ((str = br.readLine()) != null) {
                if (StringUtils.isBlank(str)) {
                    continue;
                }
                // A line ending in UKeyMonitor.exe means the monitor is already running, so it is
                // not started again below.
                if (str.endsWith("UKeyMonitor.exe")) {
                    log.info("已启动UKeyMonitor.exe进程");
                    isUkeyStart = true;
                }
                // For example, "4312<TAB>ETP.exe" has indexOf 5 and splits on whitespace into
                // ["4312", "ETP.exe"], so 4312 is added unless it is this JVM's own PID. Tokens
                // are read in PID-name pairs.
                if (str.indexOf(PNAME) > 0 && str.endsWith(".exe")) {
                    ss = str.split("\\s");
                    for (int i = 0; i < ss.length; i += 2) {
                        //打印出进程ID与进程名称
                        log.info("******进程名：" + ss[i + 1] + "，进程ID：" + ss[i]);
                        //kill掉无用进程,也就是pid不等于ETP.exe的进程pid
                        if (ss[i] != null && !ss[i].equals(currentPid)) {
                            result.add(ss[i]);
                        }
                    }
                }
            }
            log.info("读取进程列表完毕");
            ir.close();
            if (ii != null) {
                ii.close();
            }
            br.close();

            log.info("获取待kill进程的ID列表结束。");
            //杀cscript
            killCscript();
            log.info("killCscript方法执行完毕");
            if (!isUkeyStart) {
                //u盾servic 
                StartUKeyMonitor();
            }

        } catch (IOException e) {
            log.error("获取待kill进程的ID列表失败，原因" + e.getCause());
        }
        return result;
    }
    
    private static void StartUKeyMonitor() {
        // Finds the UKeyMonitor.exe path in the App Paths registry key. For os.arch amd64 or x64
        // the Wow6432Node key is queried.
        String version;
        try {
            version = System.getProperties().getProperty("os.arch");
            String cmdStr;
            // The registry view depends on os.arch. The values "amd64" and "x64" select the
            // Wow6432Node key.
            if ("amd64".equals(version) || "x64".equals(version)) {
                cmdStr = "reg query \"HKLM\\software\\Wow6432Node\\Microsoft\\Windows\\CurrentVersion\\App Paths\\UKeyMonitor.exe\" /ve";
            } else {
                cmdStr = "reg query \"HKLM\\software\\Microsoft\\Windows\\CurrentVersion\\App Paths\\UKeyMonitor.exe\" /ve";
            }
            log.info("执行命令："+cmdStr);
            InputStream ii = Runtime.getRuntime().exec(cmdStr).getInputStream();
            InputStreamReader ir = new InputStreamReader(ii, "GBK");
            BufferedReader br = new BufferedReader(ir);
            String str = null;
            while ((str = br.readLine()) != null) {
                if (str.contains("REG_SZ")) {
                    // For a line such as "(Default)  REG_SZ  <path>", the text after the six
                    // characters of REG_SZ, trimmed, is the path. exec with an array passes the
                    // path as one argument even if it contains spaces.
                    String path = str.substring(str.indexOf("REG_SZ") + 6).trim();
                    try {
                        UKeyMonitorProcess = Runtime.getRuntime().exec(new String[] { path });
                        log.info("UKeyMonitor启动成功");
                    } catch (Exception e) {
                        e.printStackTrace();
                        log.error("UKeyMonitor启动失败");
                    }
                }
            }
            ii.close();
            br.close();
            ir.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
    
    public static Config getUpdateconfig() {
        return updateconfig;
    }

    /**
     * @return the conwbconfig
     */
    public Config getConwbconfig() {
        return conwbconfig;
    }

    /**
     * @param conwbconfig the conwbconfig to set
     */
    public void setConwbconfig(Config conwbconfig) {
        this.conwbconfig = conwbconfig;
    }

    /**
     * @return the nsrDialog
     */
    public NsrDialog getNsrDialog() {
        return nsrDialog;
    }

    /**
     * @param nsrDialog the nsrDialog to set
     */
    public void setNsrDialog(NsrDialog nsrDialog) {
        this.nsrDialog = nsrDialog;
    }

    /**
     * @return the loginFrame
     */
    public TystLogin getLoginFrame() {
        return loginFrame;
    }

    /**
     * @param loginFrame the loginFrame to set
     */
    public void setLoginFrame(TystLogin loginFrame) {
        this.loginFrame = loginFrame;
    }

    public DlrDialog getDlrDialog() {
		return dlrDialog;
	}

	public static List<Yhxx> getGsYhxxs() {
		return gsYhxxs;
	}

	public static void setGsYhxxs(List<Yhxx> gsYhxxs) {
		EtpApp.gsYhxxs = gsYhxxs;
	}

	public void setDlrDialog(DlrDialog dlrDialog) {
		this.dlrDialog = dlrDialog;
	}
	
	public JCButton getLxrxxButton() {
		return lxrxxButton;
	}

	public void setLxrxxButton(JCButton lxrxxButton) {
		this.lxrxxButton = lxrxxButton;
	}

	private JCMessageBox createCjtxBox() {
        // A modal warning box whose components 0 and 3 of the button strip are relabelled. 技术支持
        // opens EtpZxkf, and 关闭 ends the JVM.
        JCMessageBox box = JCMessageBox.createWarningMessageBox(spalshPane, "警告",
				"登录系统异常，请点击\"技术支持\"联系服务人员处理。");
		JCButton jszc = (JCButton) ((JImagePane) box.getContentPane()
				.getComponent(1)).getComponent(0);
		JCButton csButton = (JCButton) ((JImagePane) box.getContentPane()
				.getComponent(1)).getComponent(3);
		jszc.setText("技术支持");
		csButton.setText("关闭");
		jszc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new EtpZxkf(box, 2);
			}
		});
		csButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
		box.setIconImage(EtpUtil.getImage("etp_trayicon.png"));
		box.setBackgroundImage(UIResourceManager.getImageByName("default_skin.png", true));
		box.setModal(true);
		return box;
	}
    /**
     * main entry
     * 
     * @param args
     */
    public static void main(String... args) {
    	// Only the argument "agent" is recognized. It creates an empty AgentClientVo, and
    	// UpdateWorker, checkDjxh and loaddl treat the non-null value as agent mode.
    	if(args!=null && args.length>0) {
    		for(String str:args) {
    			log.info("arg:"+str);
    			if(!StringUtils.isBlank(str)) {
    				if("agent".equals(str)) {
    					agent = new AgentClientVo();
    				}
    			}
    		}
    	}
        // Runs before any window opens. It ends other ETP processes and may start UKeyMonitor.
        checkAndKillEtpExe();
        log.info("设置jre参数");
        //--------以下为进入软件的起始代码----
        System.setProperty("sun.java2d.noddraw", "true");
        UIUtil.setPopupMenuConsumeEventOnClose(false);
        UIUtil.initToolTipForSystemStyle();
        UIUtil.hideInputRect();

        //----End-------------------------------------
        //注册表格控件
        try {
            log.info("执行命令：" + "regsvr32  /s \"" + EtpConst.USER_DIR + EtpConst.FILE_SEP + "cell/CellCtrl5.ocx\"");
            // regsvr32 /s registers the grid control from USER_DIR/cell silently, and startup does
            // not wait for it to finish.
            Runtime.getRuntime().exec("regsvr32  /s \"" + EtpConst.USER_DIR + EtpConst.FILE_SEP + "cell/CellCtrl5.ocx\"").getInputStream();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // The constructor builds Swing windows and starts SwingWorkers, so it runs on the event
        // dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                //创建客户端
                new EtpApp();
            }
        });
    }

	public static boolean isAllowCaProcess() {
		return allowCaProcess;
	}

	public static void setAllowCaProcess(boolean allowCaProcess) {
		EtpApp.allowCaProcess = allowCaProcess;
	}

	public static String getSn() {
		return sn;
	}

	public static void setSn(String sn) {
		// logout sets it from a UKeyMonitor order, and GdctUkey receives the same value.
		EtpApp.sn = sn;
	}

}
