package com.mitetia.etax.bizcall.ws;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 文书权限同步
 */
public class WsInit {

	/** 向局端查询当前主管税务机关的文书税收事项代码权限，成功时返回true */
	public static boolean queryWsSssxdmQx() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sssx_dm", "SXA000000001");
		paramMap.put("swjg_dm", CurrentUser.get_Fgljgdm());
		return new Ws().querySwsxBySwjgInitDataXml(paramMap);
	}
}
