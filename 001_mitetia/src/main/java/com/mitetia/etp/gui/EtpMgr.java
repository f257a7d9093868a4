/*
 * Handles the action commands fired by the main window's buttons and menus. For each command it
 * shows a pane, opens a dialog, shows a popup menu, or opens a web page whose address comes from a
 * system parameter. Branches are chosen from static values on CurrentUser. The "011" path may
 * first run zzhztsz, which recomputes the user's Zzhbqzt flag, through getjszc, and read that flag
 * again afterwards. The jszcbz field is set to true by getjszc and read by the "011" path; no
 * shown code sets it back to false.
 */
package com.mitetia.etp.gui;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.qyxx.util.StringUtil;
import com.mitetia.etax.bizimpl.xtsz.model.XtcsVO;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.gui.qyfp.DriectConnectWb;
import com.mitetia.etp.gui.setting.CatxDialog;
import com.mitetia.etp.gui.setting.EtpZxkf;
import com.mitetia.etp.gui.setting.SettingDialog;

import craky.componentc.JCButton;
import craky.componentc.JCPopupMenu;
import craky.componentc.JCToggleButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EtpMgr implements ActionListener{
	private EtpApp etpApp;
	private MainFrame mainFrame;
	private EtpPane currentPane;
	private boolean jszcbz = false;//角色转财权限判断标志
	private boolean isshowpopup;
	public EtpMgr(EtpApp etpApp, MainFrame mainFrame) {
		this.etpApp = etpApp;
		this.mainFrame = mainFrame;
		this.isshowpopup = true;
	}
	
	public void setting(){
		new SettingDialog(etpApp);
	}
	
	
	public EtpPane getCurrentPane() {
		return currentPane;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if(cmd.equals("ShowEtpPane")){
			JCToggleButton source = (JCToggleButton)e.getSource();
			// Each toggle button sending "ShowEtpPane" must carry an Integer "LinkedComponent"
			// client property, because it is unboxed here to pick the pane.
			int index = (Integer) source.getClientProperty("LinkedComponent");
			// The checks run in order, so index 6 with client version "02" and Vtype "0" takes the
			// first index-6 branch even when CaType is "1". Both index-6 branches open CatxDialog
			// with "1"; any other case falls through to showPane.
			if("02".equals(CurrentUser.getCientVersion())&&"0".equals(CurrentUser.getVtype())&&index==2){
				new CatxDialog(etpApp,etpApp.getMainFrame(),"4");
			}else if("02".equals(CurrentUser.getCientVersion())&&"0".equals(CurrentUser.getVtype())&&index==6){
				new CatxDialog(etpApp,etpApp.getMainFrame(),"1");
			}else if("1".equals(CurrentUser.getCaType())&&index==6){
				new CatxDialog(etpApp,etpApp.getMainFrame(),"1");
			}else{
				mainFrame.showPane(index);
			}
		}else if(cmd.equals("011")){
			if(StringUtil.toStr(CurrentUser.get_CAUser()).equals("0")){
				new EtpZxkf(mainFrame);
			}else{
			   // A user whose flag is already set goes straight to the dialog, and zzhztsz is not
			   // run.
			   if(CurrentUser.is_Zzhbqzt()){
				   new EtpZxkf(mainFrame);
			   }else{
				   getjszc();
				   // The dialog opens here only when getjszc did not open it (jszcbz is still
				   // false) yet the flag now reads true after the user-info update.
				   if(!jszcbz&&CurrentUser.is_Zzhbqzt()){
					   new EtpZxkf(mainFrame);
				   }
			   }
			   
			}
			
		}else if(cmd.equals("020")){
				JCPopupMenu popmenu = EtpMenu.getPopmenu();
				JCButton source = (JCButton)e.getSource();
				// Shows the popup just under the button, shifted 2 pixels left and overlapping its
				// bottom edge by 2 pixels.
				popmenu.show(source,-2,source.getHeight()-2);
		}else if(cmd.equals("021")){
			try {
				EtpUtil.openWebSite(getURL("016"));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}else if(cmd.equals("Setting")){
			setting();
		}else if(cmd.equals("ETPHELP")){
			try {
				EtpUtil.openWebSite(getURL("014"));//帮助链接
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}else if(cmd.equals("WJDC")){
			new DriectConnectWb(etpApp,null).connectByAction("dcwj");
			//问卷调查
		}else if(cmd.equals("CA_SQ")){
			//CA申请
			EtpUtil.WbConnect("zssq");
		}
		
	}
	
	/**
	 * 角色转财
	 */
	public void getjszc(){

		//转财权限判断
		zzhztsz();
		// The flag has just been recomputed by zzhztsz. When it is true, jszcbz is recorded so the
		// caller does not open a second dialog.
		if(CurrentUser.is_Zzhbqzt()){
			jszcbz=true;
			new EtpZxkf(mainFrame);
		}else{
			LoginUtil logutil = new LoginUtil();
			logutil.yhxxupdate(mainFrame);
		}
	}
	
	/**
	 * 转财权限判断；
	 * CA用户时，根据用户编号、移动电话和转财标识设置转财权限状态
	 */
	public void zzhztsz(){
		String yhbh= StringUtil.toStr(CurrentUser.get_Yhbh());
		String zzhbs= StringUtil.toStr(CurrentUser.get_Zzhbs());
		String yddh= StringUtil.toStr(CurrentUser.get_Yhyddh());
		// Only users whose CA value is "1" get a new value; for everyone else the flag keeps
		// whatever it held before.
		if(StringUtil.toStr(CurrentUser.get_CAUser()).equals("1")){
			// The flag is set to false only when all three hold. Example: yhbh "A", empty phone
			// and zzhbs "1" gives false; the same values with any phone number give true.
			if(!yhbh.equals("")&&yddh.equals("")&&zzhbs.equals("1")){
				CurrentUser.set_Zzhbqzt(false);
			}else{
				CurrentUser.set_Zzhbqzt(true);
			}
		}
	}

	//通过spring bean查询系统参数值
	public static String getURL(String csbm){
		XtcsVO cs = new XtcsVO();
		cs.setCsbm(csbm);
		cs.setXybz("1");
		// The queried record replaces cs, so the value returned is the stored parameter for code
		// csbm with xybz "1".
		cs = SpringBeanManager.yhsqService.queryXtcs_A(cs);
		return cs.getCsz();
	}
	
}
