package com.mitetia.etp.gui;

import com.mitetia.etax.bizcall.pub.netca.CryptoForJava.NetCApkiHelper;
import com.mitetia.etax.bizcall.zxkf.SendsmsServiceImpl;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.login.model.Nsrjbxx;
import com.mitetia.etax.bizimpl.login.model.NsrzhYhxx;
import com.mitetia.etax.bizimpl.login.model.NsrzhYwgnmkdy;
import com.mitetia.etax.bizimpl.xtsz.model.Yhxx;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.gui.login.tyst.TystConnImpl;
import com.mitetia.etp.gui.login.tyst.TystLogin;
import com.mitetia.etp.gui.setting.CshSettingDialog;
import com.mitetia.etp.gui.setting.SpalshDialog;
import com.mitetia.etp.gui.setting.TipWindow;
import com.mitetia.etp.gui.skin.Skin;
import com.mitetia.etp.gui.widget.DisplayThread;
import com.mitetia.etp.gui.widget.LoadingWorker;
import com.gdct.etax.ukey.GdctUkey;
import craky.componentc.JCMessageBox;
import craky.util.Config;
import craky.util.UIUtil;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.swing.Timer;
import org.apache.log4j.Logger;

public class EtpApp {
	/**
	 * Logger
	 */
	public static Logger log = Logger.getLogger(EtpApp.class);
	/**
	* 窗口刷新线程
	*/
	private DisplayThread displayThread;
	/** 应用配置对象 */
	private Config config;
	/** 客户信息配置对象 */
	private Config clientconfig;
	/** 系统初始化信息配置对象 */
	public static Config cshxxconfig;
	/** 数据库配置对象 */
	private static Config jdbcconfig;
	/** MainFrame窗口 */
	private MainFrame mainFrame;
	private TystLogin loginFrame;
	private Map<String, Skin> skinMap;
	/** 当前皮肤 */
	private Skin currentSkin;
	/** 定时垃圾回收 */
	private Timer gcTimer;
	/** 用户信息列表 */
	private List<NsrzhYhxx> yhxxs;
	private List<NsrzhYhxx> caYhxxs;
	private List<NsrzhYwgnmkdy> nsrzhYwgnmkdyList;
	/** 启动画面 */
	private SpalshDialog spalshPane;
	private CshSettingDialog csDialog;
	public List<Map<String, String>> zhanghu;
	private int loginType;
	private int currentMode;
	public static EtpApp etpApp;
	
	 /**
	  * 短信鉴权校验
	  */
	private void smsAuthentication(){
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
					// Thread.sleep is static, so this pauses the calling thread, not t. The 30
					// polls at 1.5 s each wait up to about 45 s in all.
					while (count-- > 0){
						Thread t = new Thread();
						t.sleep(1500);
						String msg = TystConnImpl.queryAllSms() ;
						// Any reply other than the empty string, including null, counts as a
						// received message and ends the polling.
						if (!String.valueOf("").equals(msg)){
							TipWindow tw = new TipWindow(mainFrame);
							tw.run("【温馨提示】"+sms+"："+ "<br/>1、网速慢，可使用3G上网；<br/>2、遇到使用问题，点击“技术支持”咨询；<br/>3、遇到税收业务问题，拨打12366-2咨询。");
							break;
						}
					}
					// count is below zero only when all 30 polls ran without a break. The
					// post-decrement takes the final 0 to -1, while a break on the last poll
					// leaves it at 0.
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
		// Keys are upper-cased so getSkin can look skins up regardless of case. The default skin
		// is always present, even when the skin folder is missing.
		skinMap = new TreeMap<String, Skin>();
		// 默认的
		Skin defaultSkin = new Skin("默认皮肤");
		skinMap.put(defaultSkin.getName().toUpperCase(), defaultSkin);
		File skinRoot = new File(EtpConst.SKIN_DIR);
		if(!skinRoot.exists() || !skinRoot.isDirectory()) return;
		File[] skinDirs = skinRoot.listFiles();
		int count = 0;
		// A folder becomes a skin only if normal.png, blur.png and preview.png all exist as files.
		// listFiles order is not defined, so which folders are kept depends on the listing.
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
			// At most 13 folder skins are loaded, plus the default, for 14 entries. A folder whose
			// name matches another key case-insensitively replaces that entry.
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
		// A null skin falls back to the default skin.
		if(newSkin==null){
			newSkin = skinMap.get("默认皮肤".toUpperCase());
		}
		Image image = newSkin.getImage();
		Image blurImage = newSkin.getBlurImage();
		mainFrame.setBackgroundImage(image, blurImage==null?null:UIUtil.toBufferedImage(blurImage, null));
		image = null;
		blurImage = null;
		// Without save only the background changes. currentSkin, the selection marks and Skin_Name
		// stay as they were.
		if(save){
			for (Skin skin : skinMap.values()) {
				// Selection is matched by identity, so newSkin must be the instance held in
				// skinMap.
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
		// The Swing Timer fires on the event dispatch thread every 20000 ms.
		gcTimer = new Timer(20000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 清理内存
				System.gc();
			}
		});
		gcTimer.start();
	}

	public void exit() {
		if(gcTimer!=null){
			gcTimer.stop();
		}
		// Skin settings are written before saveConfig, because System.exit below does not return.
		if(mainFrame!=null){
			config.setPropertie("Skin_Mode", String.valueOf(mainFrame.getImageDisplayMode()));
			config.setPropertie("Skin_Name", currentSkin==null ? "默认皮肤" : currentSkin.getName());
		}
		if(config!=null){
			config.saveConfig();
		}
		if (1 == CurrentUser.getCa_gdsbz()) {
			try {
				// A failure to release the key is only logged, so exit still happens.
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
		// A null name throws here.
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
		this.loginType = 1;
		loginFrame= new TystLogin(this);
		spalshPane.dispose();
	}
	
	public JCMessageBox InitNewUserInfo(LoadingWorker loading) {
		JCMessageBox box = null;
		// A failed analogLogin only presets the error box. The steps below still run, and any
		// error they report replaces it.
		if(!etpApp.analogLogin("910000000000000000")){
			box = JCMessageBox.createErrorMessageBox(loginFrame, "服务器错误", "服务器数据数据获取失败!");
		}
		// 初始化
		loading.setProcessInfo("系统正在新增用户信息，请稍候...");
		csDialog=new CshSettingDialog();
		// The order is copy database, then start it for this Djxh, then insert the user, then load
		// the main data. Each step depends on the one before.
		if(csDialog.copysj()){
			boolean flag=startDbByDjxh(CurrentUser.get_Djxh());
			if(flag){
				//AddUser插入用户信息
				if(AddUser()){
					yhxxs = SpringBeanManager.nsrzhYhxxService.queryFcaNsrzhYhxx(CurrentUser.get_yhlx());
					loading.setProcessInfo("系统正在初始化主界面数据，请稍候...");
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
		try{
			Nsrjbxx jbxx = EtpUtil.GetKhxxybNsrjbxx(CurrentUser.get_Djxh());
			if(jbxx==null){
				return false;
			}
			List<Yhxx> yhxxlist = new ArrayList<Yhxx>();
			Yhxx yhxx=new Yhxx();
			yhxx.setDSDJ_XH(jbxx.getDjxh());
			String dlmc = "管理员";
			// Types 01, 02 and 03 get ZZHBS 2 and a typed DLMC. Any other type is normalised to 00
			// with ZZHBS 1 and keeps the name 管理员.
			yhxx.setZZHBS("2");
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
			// The loop walks backwards so that removals do not shift entries still to be checked.
			// Every entry for this account is dropped. Example: [A, B, A] with current A becomes
			// [B], then [A', B].
			for (int i = zhanghu.size() - 1; i >= 0; i--) {
				Map<String, String> tempMap = zhanghu.get(i);
				if (CurrentUser.get_zhanghu().equals(tempMap.get("zhanghu"))) {
					zhanghu.remove(i);
				}
			}
	        zhanghu.add(0, newUser);
	        // The account list is saved before the user row is inserted, so it stays saved even if
	        // the insert fails.
	        EtpUtil.SaveZhangHu(zhanghu);
			//初始化完成新增用户信息
			return SpringBeanManager.yhsqService.addFcaYhxx(yhxxlist);
			}catch(Exception e){
			// Any exception, including a null zhanghu list, reports failure as false.
			return false;
		}
	}
public JCMessageBox InitOldUserInfo(LoadingWorker loading) {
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
			// An init failure is treated like a failed database start.
			startFlag = false;
		}
	}
	if(!startFlag){
		// An error box is made only for the new version. Otherwise null is returned, the same as
		// on success.
		if(CurrentUser.isNewVersion()){
			box = JCMessageBox.createErrorMessageBox(loginFrame,"警告", CurrentUser.getErrorMsg());
		}
	}
	return box;
}
	//登出后重新进入ca认证
	public static void logout(String order) {
		clearMsg();
		setSn(order);
		// The same order value becomes the key serial on both sides before the CA flow restarts.
		GdctUkey.setSN(order);
		//重新进入ca认证
		etpApp.caStartProcess();
	}
	//重置各数据同步标记
	public static void clearSjtbMsg(){
		SjtbRunner.isjcsjtb=false;
		SjtbRunner.issbzttb=0;
		SjtbRunner.iswsqxtb=0;
		SjtbRunner.iscftztb=0;
		SjtbRunner.isyzmxtb=0;
		SjtbRunner.isGssjtb=0;
	}
 }
