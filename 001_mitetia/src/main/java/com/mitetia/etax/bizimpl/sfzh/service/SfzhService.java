/*
 * Reads local form-version and declaration-status rows through iBatis statements.
 */
package com.mitetia.etax.bizimpl.sfzh.service;

import com.mitetia.etax.bizimpl.sfzh.model.SbztVO;
import com.mitetia.etp.common.SpringBeanManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 申报综合：本地的电子表单版本与申报状态(局端同步而来)
 */
public class SfzhService {

	/** 管理编码为params.glbm的电子表单的当前版本(键BBH)，没有时为null */
	@SuppressWarnings("unchecked")
	public Map<String, String> queryDzbdinfo(Map<String, String> params) {
		// The unchecked cast relies on the mapped statement returning a map. The result is null
		// when no row matches.
		return (Map<String, String>) SpringBeanManager.queryForObject("etp.queryDzbdinfo", params);
	}

	/** 登记序号djxh应申报的涉税事项sssxbm在所属期sssqq至sssqz(yyyy-MM-dd)的申报状态，没有时为null */
	public SbztVO querySbzt(String djxh, String sssxbm, String sssqq, String sssqz) {
		// The four arguments go in under their own names as keys for the mapped statement. One
		// matching row becomes an SbztVO; no match gives null.
		Map<String, String> params = new HashMap<String, String>();
		params.put("djxh", djxh);
		params.put("sssxbm", sssxbm);
		params.put("sssqq", sssqq);
		params.put("sssqz", sssqz);
		return (SbztVO) SpringBeanManager.queryForObject("etp.querySbzt", params);
	}
}
