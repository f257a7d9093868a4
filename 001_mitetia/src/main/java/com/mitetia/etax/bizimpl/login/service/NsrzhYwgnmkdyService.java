/*
 * Lists business function modules, either all of them or those granted to one user, and rebuilds
 * the local function list from codes downloaded from the central side.
 */
package com.mitetia.etax.bizimpl.login.service;

import com.mitetia.etax.bizimpl.login.model.NsrzhYwgnmkdy;
import com.mitetia.etp.common.SpringBeanManager;

import java.util.List;

/**
 * 业务功能模块(NF_NSRQX_YWGNMKDY)与子账户的功能授权(NF_NSRQX_YHQX)
 */
public class NsrzhYwgnmkdyService {

	/** 全部功能(主账号拥有全部功能) */
	public List<NsrzhYwgnmkdy> queryAllYwgnList() {
		return SpringBeanManager.queryForList("etp.queryAllYwgnList", null);
	}

	/** 授予用户yhbh的功能 */
	public List<NsrzhYwgnmkdy> queryNsrzhYwgnListByYhbh(String yhbh) {
		return SpringBeanManager.queryForList("etp.queryNsrzhYwgnListByYhbh", yhbh);
	}

	/** 以局端下载的功能编码替换本地的功能列表 */
	public void saveYwgnList(List<String> glbms) {
		// Every existing function row is removed before one row is inserted per code, in list
		// order. An empty glbms list therefore leaves no functions.
		SpringBeanManager.update("etp.deleteYwgn", null);
		for (String glbm : glbms) {
			SpringBeanManager.update("etp.insertYwgn", glbm);
		}
	}
}
