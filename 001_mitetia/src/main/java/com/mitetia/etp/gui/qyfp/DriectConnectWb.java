/*
 * Opens a web hall page inside a ConWbFrame window and reuses the client's session by putting its
 * session id into the URL path. The window title is the item name from sbjnVO, or a fixed hall
 * title when sbjnVO is null.
 */
package com.mitetia.etp.gui.qyfp;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.sfzh.model.SbjnVO;
import com.mitetia.etp.common.ConWbFrame;
import com.mitetia.etp.gui.EtpApp;

/**
 * 直连网报：按业务代码在网报页面窗口中打开网上办税服务厅的对应页面，沿用客户端登录的会话
 */
public class DriectConnectWb {

	private EtpApp etpApp;

	private SbjnVO sbjnVO;

	public DriectConnectWb(EtpApp etpApp, SbjnVO sbjnVO) {
		this.etpApp = etpApp;
		this.sbjnVO = sbjnVO;
	}

	public void connectByAction(String action) {
		connectWb(sbjnVO == null ? "网上办税服务厅" : sbjnVO.getSxmc(), action);
	}

	public void connectWb(String title, String action) {
		// String.valueOf turns a null login URL into the text "null" instead of throwing. Base B,
		// session S and action A give B/wssw/direct.do;gt3nf_etax=S?action=A.
		String url = new StringBuilder(String.valueOf(CurrentUser.getLoginCheckUrl()))
				.append("/wssw/direct.do;gt3nf_etax=").append(CurrentUser.get_Jsessionid())
				.append("?action=").append(action).toString();
		new ConWbFrame(etpApp, url, title);
	}
}
