package com.mitetia.etp.gui.swry;

import com.mitetia.etp.gui.EtpApp;
import com.mitetia.etp.gui.login.tyst.TystLogin;

import craky.componentc.JCMessageBox;

/**
 * 税务人员登录：税务人员账号、密码到局端验证，通过后选择要办理的纳税人(NsrDialog)
 */
public class SwryLogin extends TystLogin {

	private static final long serialVersionUID = 1L;

	public SwryLogin(EtpApp etpApp) {
		super(etpApp, "电子办税服务厅 - 税务人员登录", null);
	}

	@Override
	protected JCMessageBox next(String djxh) {
		dispose();
		etpApp.setNsrDialog(new NsrDialog(etpApp));
		return null;
	}
}
