package com.mitetia.etp.gui;
import com.mitetia.etax.bizcall.signature.LocalNetCACertProvider;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.login.model.NsrzhYhxx;
import com.mitetia.etax.bizimpl.login.model.NsrzhYwgnmkdy;
import com.mitetia.etax.bizimpl.sjtb.model.SjtbMxb;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.common.yypt.FtcspRestClient;
import com.mitetia.etp.gui.agent.dlr.DlrDialog;
import com.mitetia.etp.gui.agent.vo.AgentClientVo;
import com.mitetia.etp.gui.login.YjtxDialog;
import com.mitetia.etp.gui.login.tyst.TystLogin;
import com.mitetia.etp.gui.qyfp.DES;
import com.mitetia.etp.gui.setting.CshSettingDialog;
import com.mitetia.etp.gui.setting.SpalshDialog;
import com.mitetia.etp.gui.setting.WlszSettingDialog;
import com.google.gson.Gson;

import craky.component.JImagePane;
import craky.componentc.JCButton;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.util.Config;
import craky.util.UIResourceManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.SwingWorker;

import net.netca.pki.KeyPair;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class EtpApp {
	private class InitData extends SwingWorker<Void, Void> {
		private boolean flag;

		@Override
		protected Void doInBackground() throws Exception {
			flag = InitDataInBackground();
			return null;
		}

		protected void done() {
			if (flag) {
				new SjtbWorker().execute();
			} else {
				log.info("初始化spring框架，读取用户信息失败，重新同步用户信息请稍等！");
				new LoginData().execute();
			}
		}

	};
	public static Logger log = Logger.getLogger(EtpApp.class);
	private Config config;
	private static Config jdbcconfig;
	private MainFrame mainFrame;
	private TystLogin loginFrame;
	private List<NsrzhYhxx> yhxxs;
	private List<NsrzhYhxx> caYhxxs;
	private SpalshDialog spalshPane;
	private DlrDialog dlrDialog;
	private CshSettingDialog csDialog;
	public List<Map<String, String>> zhanghu;
	public int isWelcome;
	public static EtpApp etpApp;
	public static AgentClientVo agent;

	private Map<String, String> getBccazl(String nsrbm) {
		Map<String, String> map = null;
		try {
			Gson gson = new Gson();
			String key = "CHANGE_ME_DES_KEY"; // 加解密用 不能随意更改
			DES des = new DES(key); // 自定义密钥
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
			if (dataMap.isEmpty()) {
				log.info("未取到资料上传数据");
				return null;
			}
			String s1 = (String) dataMap.get("uploadMaterial");
			String s2 = (String) dataMap.get("examineState");
			double s3 = (Double) dataMap.get("terminalNum");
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

	public static final Object lock = new Object();

	class SignThread extends Thread {
		public void run() {
			synchronized (lock) {
				LocalNetCACertProvider lncp = new LocalNetCACertProvider();
				KeyPair pk = lncp.getPK4Siganture();
				X509Certificate[] chain = lncp.getCERTCHAIN4PK4Signature();
				com.itextpdf.text.Image eseal = lncp.getMYESEALIMG();
				CurrentUser.setKeypair(pk);
				CurrentUser.setChain(chain);
				CurrentUser.setEseal(eseal);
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
			jdbcconfig.setPropertie("jdbc.url", jdbcurl);
			jdbcconfig.saveConfig();
			// 开启后台线程,加载spring,读取数据库登录用户信息
			spalshPane.getLabel().setText("正在登录系统，请稍候...");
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
				CurrentUser.set_Dlbz(true);
			}
		}
		return true;
	}

	private JCMessageBox dlProcess(NsrzhYhxx rst) {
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
		if (mainFrame != null && isWelcome == -1) {
			mainFrame.initGNMK();
		}
	}

	public void openCshDialog() {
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
			if (!dqsjkdjxh.equals(CurrentUser.get_DsdjXh())) {
				log.info("根据用户表判断获取到的djxh与数据库中的用户表数据不一致需要重新同步数据");
				LoginUtil loginutil = new LoginUtil();
				loginutil.etpclear();// 清楚数据库信息
				// 同步用户信息
				loginutil.ywcluser();
			}else if(!"02".equals(CurrentUser.getCientVersion())){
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
			yhxxs = SpringBeanManager.nsrzhYhxxService.queryNsrzhYhxx();// 用户信息
			caYhxxs = SpringBeanManager.nsrzhYhxxService.queryCANsrzhYhxx();// CA用户信息
			if (StringUtils.isBlank(yhxxs.get(0).getNsrbm())) {
				yhxxs.get(0).setNsrbm(CurrentUser.getNsrbm());
			}
			SjtbRunner.getInstance().start(false);
			if(!"0".equals(CurrentUser.getVtype())){
				log.info("税管员版本直接用主帐号登录到主窗口");
				NsrzhYhxx rst = null;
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
					loginFrame = new TystLogin(this);
					// 需要登录界面实例化后再调用此方法
					if (CurrentUser.getWarnmessage() != null) {
						new YjtxDialog(loginFrame);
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

}
