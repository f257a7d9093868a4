/*
 * Reuses the password dialog to change the hardware key's PIN. A nonzero FindFsKeyVIDPID reports
 * that no key was found, and changePin returning 0 means success.
 */
package com.mitetia.etp.gui.setting;

import com.gdct.etax.ukey.GdctUkey;
import com.mitetia.etp.gui.EtpApp;

/**
 * 修改智能办税终端/CA密码：修改UKey的PIN码
 */
public class XgCAmmDialog extends XgmmDialog {

	private static final long serialVersionUID = 2602447712652530547L;

	public XgCAmmDialog(EtpApp etpApp, String title) {
		super(etpApp, title);
	}

	@Override
	protected String xgmm(String jmm, String xmm) {
		if (GdctUkey.FindFsKeyVIDPID() != 0) {
			return "未检测到智能办税终端或CA证书，请插入后重试！";
		}
		return GdctUkey.changePin(jmm, xmm) == 0 ? null : "原密码不正确！";
	}
}
