/*
 * Copies the tax-authority fields of the locally stored taxpayer registration record into the
 * CurrentUser session after login.
 */
package com.mitetia.etp.gui.login;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.login.model.Nsrjbxx;
import com.mitetia.etp.common.SpringBeanManager;

/**
 * 登录后的会话信息
 */
public class EtpLoginFCAMgr {

	/** 由本地的纳税人登记信息(首次登录或基础数据同步时从局端取得)设置会话的税务机关等信息；尚无登记信息时不变 */
	public static void setQjblAfterDl() {
		// The record is looked up by the session's Dsdj number, while the record's own djxh is
		// written to Fdjxh.
		Nsrjbxx jbxx = SpringBeanManager.nsrjbxxService.queryNsrjbxx(CurrentUser.get_DsdjXh());
		if (jbxx != null) {
			CurrentUser.set_Fdjxh(jbxx.getDjxh());
			CurrentUser.setZgswj_dm(jbxx.getZgswj_dm());
			CurrentUser.set_Fgljgdm(jbxx.getZgswskfj_dm());
			CurrentUser.set_Fgljg(jbxx.getZgswskfj_mc());
			CurrentUser.setKzztdjlxdm(jbxx.getKzztdjlx_dm());
		}
	}
}
