/*
 * Tax-officer login built on TystLogin. When the parent's verification reaches next, it sets the
 * user type, closes this window and shows NsrDialog in its place. When the officer picks a
 * taxpayer, xzNsr starts the app for that number and runs nsrProcess on a LoadingWorker.
 * nsrProcess logs in again as that taxpayer when the taxpayer's basic data are found, then
 * continues with the parent's next.
 */
package com.mitetia.etp.gui.swry;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.login.model.Nsrjbxx;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.gui.EtpApp;
import com.mitetia.etp.gui.login.tyst.TystLogin;
import com.mitetia.etp.gui.widget.LoadingWorker;

import craky.componentc.JCMessageBox;

/**
 * 税务人员登录：税务人员账号、密码到局端验证，通过后选择要办理的纳税人(NsrDialog)，以其登记序号启动，
 * 同账号登录读取已有用户或初始化新用户
 */
public class SwryLogin extends TystLogin {

	private static final long serialVersionUID = 1L;

	private String nsrDjxh;

	public SwryLogin(EtpApp etpApp) {
		super(etpApp, "电子办税服务厅 - 税务人员登录", null);
	}

	@Override
	protected JCMessageBox next(String djxh) {
		// 税务人员的验证应答无用户类型：在纳税人处作为其他类型(00)的用户，同EtpApp.AddUser所存，再次登录时查得到
		CurrentUser.set_yhlx("00");
		dispose();
		etpApp.setNsrDialog(new NsrDialog(this));
		return null;
	}

	/** 选定纳税人(NsrDialog)后：以其登记序号启动，在后台读取已有用户或初始化新用户 */
	void xzNsr(String djxh) {
		etpApp.swryProcess(djxh);
		// The number is stored in a field because nsrProcess takes no arguments; the worker finds
		// it by name and calls it later on its own thread.
		nsrDjxh = djxh;
		loading = new LoadingWorker(etpApp.getSpalshPane(), this, "nsrProcess");
		loading.execute();
	}

	/** 选定纳税人的后续登录，由LoadingWorker调用：税务人员的会话没有纳税人，先以选定的纳税人重新模拟登录 */
	public JCMessageBox nsrProcess() {
		Nsrjbxx jbxx = EtpUtil.GetKhxxybNsrjbxx(nsrDjxh);
		if (jbxx != null) {
			CurrentUser.set_Jsessionid(null);
			etpApp.analogLogin(jbxx.getNsrsbh());
		}
		return super.next(nsrDjxh);
	}
}
