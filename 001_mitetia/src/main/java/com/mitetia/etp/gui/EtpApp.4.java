package com.mitetia.etp.gui;
import com.mitetia.etax.bizcall.pub.PubWebServiceImpl;
import com.mitetia.etax.bizimpl.dfsq.model.DfsqUser;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.login.model.NsrzhYhxx;
import com.mitetia.etax.bizimpl.xtsz.model.XtcsVO;
import com.mitetia.etax.bizimpl.yhgl.model.YhglYhxxInfoVO;
import com.mitetia.etax.common.DateUtil;
import com.mitetia.etax.common.FileUtil;
import com.mitetia.etax.common.VtdXmlOperateUtil;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.gui.agent.vo.AgentClientVo;
import com.mitetia.etp.gui.dfsq.DfsqSjtb;
import com.mitetia.etp.gui.login.EtpLoginFCAMgr;
import com.mitetia.etp.gui.login.LoginSyncTimer;
import com.mitetia.etp.gui.login.tyst.TystLogin;
import com.mitetia.etp.gui.setting.EtpTray;
import com.mitetia.etp.gui.setting.LxrxxTxBox;
import com.mitetia.etp.gui.setting.SpalshDialog;
import com.mitetia.etp.gui.update.WbSjtxDialog;
import com.mitetia.etp.gui.update.WbtxDialogForNanSha;
import com.mitetia.etp.gui.update.WxtsUtil;
import com.mitetia.etp.gui.widget.ModelUtil;
import com.mitetia.etp.gui.xy.XyFrame;
import com.mitetia.etp.gui.yhgl.AddYhDialog;
import com.mitetia.etp.gui.yhgl.YhglFrame;
import com.google.gson.Gson;
import craky.componentc.JCButton;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.util.Config;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class EtpApp {

	public static Logger log = Logger.getLogger(EtpApp.class);
	private Config config;
	private MainFrame mainFrame;
	public static EtpTray etpTray;
	private TystLogin loginFrame;
	private List<NsrzhYhxx> yhxxs;
    private SpalshDialog spalshPane;
	private LoginSyncTimer sessionTimer;
	public static EtpApp etpApp;
	public static AgentClientVo agent;
	private JCButton lxrxxButton;

    public JCMessageBox loaddlFCA(Window window,JCLabel label){
    	JCMessageBox box = null;
    	window.dispose();
    	String nsrsbh = null;
		// nsrsbh is always null here, so this compares the first record's Nsrsbh by reference with
		// null. An empty list, or a first record without Nsrsbh, returns the error box and does
		// not log in.
		if(yhxxs.isEmpty() || yhxxs.get(0).getNsrsbh() == nsrsbh){
			box = JCMessageBox.createErrorMessageBox(window, "错误", "初始化有误,获取用户信息失败,请联系客服重新初始化!");
			return box;
		}
		log.info("从数据库中取出登录用户");
		SjtbRunner.getInstance().start(false);
        NsrzhYhxx rst = yhxxs.get(0);
        rst.setDlfs("0");
        setQjbl(rst);
        box = dlProcess(rst);
    	return box;
    }
    
    private void setQjbl(NsrzhYhxx rst){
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
		// trim() needs a non-null Dlfs. loaddlFCA sets "0" just before the call, so that path
		// always takes the non-CA branch.
		if("1".equals(rst.getDlfs().trim())){
			CurrentUser.set_CAUser("1");
			CurrentUser.setNsrbm(rst.getNsrsbh());
			// In the CA branch an Nsrsbh already held by CurrentUser is kept. Only a null one is
			// filled from getNsrsbh_().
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
    
    /**
     * Fills CurrentUser with a fixed user number, using nsrsbh as the password, then calls the
     * "DL" service for server time and flags. On a failed request or any exception it returns
     * false, and the fields set above stay set until zxmnLogin clears them.
     */
    public boolean analogLogin(String nsrsbh){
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
            String serverDate = impl.getValueByRgx(impl.getResult(), "<timestamp>(.+?)</timestamp>");
            CurrentUser.set_ServerDate(DateUtil.toDate(serverDate,"yyyy-MM-dd HH:mm:ss"));
            String bscwbbdfwmd = impl.getValueByRgx(impl.getResult(), "<bscwbbdfwmd>(.+?)</bscwbbdfwmd>");
            // Only the exact text "true" enables this. A missing tag or any other value disables
            // it.
            if("true".equals(bscwbbdfwmd)){
            	CurrentUser.setViewCwkjzdjhsrjbabgs(true);
            }else{
            	CurrentUser.setViewCwkjzdjhsrjbabgs(false);
            }
            String dzbsxyqd = impl.getValueByRgx(impl.getResult(), "<dzbsxyqd>(.+?)</dzbsxyqd>");
            if("true".equals(dzbsxyqd)){
            	CurrentUser.setQdDzbsxy(true);
            	// The agreement number and template are read only when signing is required.
            	// Otherwise they keep their earlier values.
            	CurrentUser.setDzbsxyBh(impl.getValueByRgx(impl.getResult(), "<dzbsxybh>(.+?)</dzbsxybh>"));
            	CurrentUser.setYztpl(impl.getValueByRgx(impl.getResult(), "<yztpl>(.+?)</yztpl>"));
            }else{
            	CurrentUser.setQdDzbsxy(false);
            }
            String szsbz = impl.getValueByRgx(impl.getResult(), "<szsbz>(.+?)</szsbz>");
            // Szsqy is only ever set to true here. A blank or "0" value leaves whatever was set
            // before.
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
    
    /**
     * Clears the identity fields analogLogin set, plus the token id. Server date and flags are
     * left as they are.
     */
    public void zxmnLogin(){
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
		JCMessageBox box = null;
		try {
            // Runs first because skin loading, the community push and MainFrame all read
            // CurrentUser.
            EtpLoginFCAMgr.setQjblAfterDl();
			log.info("登录成功加载皮肤资源");
			loadAllSkin();
			log.info("推送得法社区数据");
			dyDfsqyhjk();
			log.info("打开主界面并初始化系统托盘");
			mainFrame=new MainFrame(EtpApp.this);
			log.info("准备及进入initFirstEtpPane");
			// A non-null box from initFirstEtpPane skips the tray, GC thread, session timer,
			// reminders and window handling below, and is returned to the caller as is.
			box = mainFrame.initFirstEtpPane();
			log.info("初始化完毕FirstEtpPane");
			if(CurrentUser.isQdDzbsxy()){
				 XyFrame xyframe = new XyFrame(mainFrame.getEtpApp());
			     ModelUtil.newInstance().setModel(mainFrame, xyframe);
			}
			// With more than one stored user, the current email is saved as parameter 004.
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
	           // The period is 1000*60*10 = 600000 ms, that is 10 minutes.
	           sessionTimer = new LoginSyncTimer(1000*60*10);
	           sessionTimer.startSchedule();
	           mainFrame.getFixedSkin().initSkin();
				log.info("温馨提醒消息获取开始");
				WxtsUtil.getWxtsInfo();
				Config config = new Config(EtpConst.CONFIG_DIR+"/uploadUrl.properties");
				String llbz = config.getProperty("llbz", "2");
				// llbz defaults to "2" when uploadUrl.properties lacks it. All six conditions must
				// hold for the dialog to show.
				if ("02".equals(CurrentUser.getCientVersion())
						&& "0".equals(CurrentUser.getVtype())
						&& "2".equals(llbz)
						&& CurrentUser.getZgswj_dm() != null
						&& !CurrentUser.getZgswj_dm().startsWith("24406")
						&& WxtsUtil.isShowCAPanel()) {
					// Dialogs are queued on the event dispatch thread rather than built inline.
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
				if(StringUtils.isNotBlank(CurrentUser.getKzztdjlxdm()) && "1110".equals(CurrentUser.getKzztdjlxdm())
						&& "0".equals(CurrentUser.getVtype())) {
					String lxrUrl = CurrentUser.getLoginCheckUrl() + "/security/nsrlxfs/nsrlxfsGxBZ.do?gt3nf_etax=" + CurrentUser.get_Jsessionid();
					String lxrStr = EtpUtil.getResultFromWB(lxrUrl);
					if(StringUtils.isNotBlank(lxrStr)) {
						try {
							Gson gson = new Gson();
							// Gson fills the map with whatever JSON types arrive. Only "gxBz" is
							// read, and only through equals. A parse error is logged and login
							// goes on.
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
				// For vtype "0" the login window or splash is closed. Otherwise the splash is only
				// hidden when an agent is set, and disposed when none is.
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
					// String.valueOf turns a null field into "null", so a null mobile number fails
					// the empty-string test and shows no prompt.
					if(String.valueOf(CurrentUser.get_Zzhbs()).equals("1") && String.valueOf(CurrentUser.get_CAUser()).equals("1") 
						&& String.valueOf(CurrentUser.get_Yhyddh()).equals("") && CurrentUser.is_Dlbz()){	
						box = JCMessageBox.createQuestionMessageBox(mainFrame, "用户主账户信息补全", "尊敬的纳税人，您好：<br>" +
								"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;我局正大力构建以电子办税服务厅为涉税信息主通道的新型服务和管理体系，为了能及时了解您的办税需求，进一步提高服务质量，请您填写主账号的信息，谢谢您的支持。");
						int option=box.open();
						// Option 4 opens the edit dialog for the main account. box is reset
						// afterwards so the question box is not returned as an error.
						if(option==4) {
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
			e.printStackTrace();
			log.error("afterLoginSuccess出错");
			box = JCMessageBox.createErrorMessageBox(loginFrame, "错误", "<br/>详情请点击<font color='blue'>&nbsp;[详细信息]&nbsp;</font>"
					+ "进行查看！");
			box.setDetailMess(e+"");
		} 
		return box;
	}
	
	private void dyDfsqyhjk(){
			DfsqUser user = new DfsqUser();
			user.setClientLogin(CurrentUser.get_Yhbh());
			user.setUserName(CurrentUser.get_Dlmc());
			// A null Rylxbm is sent as an empty string.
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
			// Sjtbbz 1 passes true to DfsqSjtb, and any other value passes false.
			if(CurrentUser.getSjtbbz()==1){
				new DfsqSjtb(users, "add",true).start();
			}else{
				new DfsqSjtb(users, "add",false).start();			
			}
	}
}
