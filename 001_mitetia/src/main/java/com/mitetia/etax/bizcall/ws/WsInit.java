/*
 * Delegates the fetch to SssxblServiceImpl.initSssxdmObj and judges success only by CurrentUser's
 * initDoc afterwards; a null, empty or whitespace value gives false.
 */
package com.mitetia.etax.bizcall.ws;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.sssxbl.service.SssxblServiceImpl;

import org.apache.commons.lang.StringUtils;

/**
 * 文书权限同步
 */
public class WsInit {

	/** 向局端查询当前主管税务机关的文书税收事项代码权限并存入CurrentUser，成功时返回true */
	public static boolean queryWsSssxdmQx() {
		new SssxblServiceImpl().initSssxdmObj();
		return StringUtils.isNotBlank(CurrentUser.get_initDoc());
	}
}
