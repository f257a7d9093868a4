/*
 * Runs the first-login set-up and user synchronisation against the bureau through EtpUtil.queryJd,
 * storing results through services held in SpringBeanManager, which must be set up first. ywcl
 * copies local data, stores registration data and function codes, then ends with ywcluser.
 * ywcluser forces a full user sync by passing a null version.
 */
package com.mitetia.etp.gui;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.login.model.Nsrjbxx;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.gui.setting.CshSettingDialog;

import craky.componentc.JCMessageBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * 登录数据业务：首次登录时建本地数据库并从局端下载纳税人的登记信息、功能列表与用户，
 * 以及用户信息的清除、同步
 */
public class LoginUtil {

	private static Logger log = Logger.getLogger(LoginUtil.class);

	/**
	 * 首次登录(当前纳税人CurrentUser.get_DsdjXh)：新建本地数据库，下载并保存登记信息、功能列表、用户
	 * @return 是否成功；失败原因记入CurrentUser.getErrorMsg
	 */
	public boolean ywcl() {
		// A false result from copysj stops everything before any bureau query is made.
		if (!new CshSettingDialog().copysj()) {
			return false;
		}
		Nsrjbxx jbxx = EtpUtil.GetKhxxybNsrjbxx(CurrentUser.get_DsdjXh());
		// Both queries are made before either result is checked.
		Document ywgn = EtpUtil.queryJd("YWGNMKDY", djxhMap());
		if (jbxx == null || ywgn == null) {
			return false;
		}
		SpringBeanManager.nsrjbxxService.saveNsrjbxx(jbxx);
		List<String> glbms = new ArrayList<String>();
		// Each glbm element under body becomes one function code, in document order.
		for (Node glbm : ywgn.selectNodes("//body/glbm")) {
			glbms.add(glbm.getText());
		}
		SpringBeanManager.nsrzhYwgnmkdyService.saveYwgnList(glbms);
		return ywcluser();
	}

	/** 清除本地数据库中纳税人的用户、授权与登记信息 */
	public void etpclear() {
		SpringBeanManager.nsrzhYhxxService.saveNsrzhYhxx(new ArrayList<Map<String, String>>(), "0", null);
		SpringBeanManager.nsrjbxxService.deleteNsrjbxx();
	}

	/** 从局端同步当前纳税人的用户 */
	public boolean ywcluser() {
		return tbyhxxywcl(null);
	}

	/**
	 * 局端的用户信息版本与本地的version不同时(version为null时总是)，以局端的用户替换本地由局端同步的(CA登录)用户
	 * @return 是否成功
	 */
	public boolean tbyhxxywcl(String version) {
		Document doc = EtpUtil.queryJd("NSRYHXX", djxhMap());
		if (doc == null) {
			log.error("同步用户信息失败：" + CurrentUser.getErrorMsg());
			return false;
		}
		String jdVersion = doc.valueOf("//body/version");
		// jdVersion is "" when the reply has no version; a null version never equals it, so null
		// always triggers the replacement.
		if (!jdVersion.equals(version)) {
			List<Map<String, String>> yhxxs = new ArrayList<Map<String, String>>();
			for (Node node : doc.selectNodes("//body/yhxx")) {
				Map<String, String> yhxx = new HashMap<String, String>();
				// Each yhxx child becomes one map entry, e.g.
				// <yhxx><yhbh>01</yhbh><xm>A</xm></yhxx> gives {yhbh=01, xm=A}; a repeated child
				// name keeps the last text.
				for (Element e : ((Element) node).elements()) {
					yhxx.put(e.getName(), e.getText());
				}
				yhxxs.add(yhxx);
			}
			SpringBeanManager.nsrzhYhxxService.saveNsrzhYhxx(yhxxs, jdVersion, "1");
			log.info("用户信息已同步到版本" + jdVersion);
		}
		return true;
	}

	/** 主账号信息不全(无手机号码)：请用户补全，确认后打开主账号的修改界面 */
	public void yhxxupdate(MainFrame mainFrame) {
		JCMessageBox box = JCMessageBox.createQuestionMessageBox(mainFrame, "用户主账户信息补全", "尊敬的纳税人，您好：<br>"
				+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;使用在线技术支持前，请先填写主账号的手机号码，谢谢您的支持。");
		if (box.open() == JCMessageBox.YES) {
			mainFrame.lxrDialog().open();
		}
	}

	/**
	 * The registration number is read at call time, so it follows the current user.
	 */
	private static Map<String, String> djxhMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("djxh", CurrentUser.get_DsdjXh());
		return map;
	}
}
