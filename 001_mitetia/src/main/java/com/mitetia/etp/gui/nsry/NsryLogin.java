/*
 * Reuses the account-mode login; after verification it closes this window and runs
 * EtpApp.nsryProcess before the inherited local-data step.
 */
package com.mitetia.etp.gui.nsry;

import com.mitetia.etp.gui.EtpApp;
import com.mitetia.etp.gui.login.tyst.TystLogin;

import craky.componentc.JCMessageBox;

/**
 * 纳税人员登录(vtype 2)：账号、密码到局端验证，通过后以账号所属纳税人的登记序号启动，同账号登录读取已有用户或初始化新用户
 */
public class NsryLogin extends TystLogin {

	private static final long serialVersionUID = 1L;

	public NsryLogin(EtpApp etpApp) {
		super(etpApp, "电子办税服务厅 - 纳税人员登录", null);
	}

	@Override
	protected JCMessageBox next(String djxh) {
		dispose();
		etpApp.nsryProcess(djxh);
		return super.next(djxh);
	}
}
