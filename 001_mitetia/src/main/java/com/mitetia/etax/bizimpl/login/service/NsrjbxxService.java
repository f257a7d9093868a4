/*
 * Thin data access over SpringBeanManager statements in the etp namespace; each method runs one or
 * two statements and passes results through with a cast.
 */
package com.mitetia.etax.bizimpl.login.service;

import com.mitetia.etax.bizimpl.login.model.Nsrjbxx;
import com.mitetia.etax.bizimpl.sjtb.model.SjtbMxb;
import com.mitetia.etp.common.SpringBeanManager;

/**
 * 纳税人登记信息(NF_DJ_NSRJBXX，本地库只存本纳税人一行)
 */
public class NsrjbxxService {

	/** 按客户端表名、服务端表名取数据同步明细(含数据版本)，无则为null */
	public SjtbMxb querySjtbMxbByYhxx(SjtbMxb sjtbMxb) {
		return (SjtbMxb) SpringBeanManager.queryForObject("etp.querySjtbMxb", sjtbMxb);
	}

	public Nsrjbxx queryNsrjbxx(String djxh) {
		return (Nsrjbxx) SpringBeanManager.queryForObject("etp.queryNsrjbxx", djxh);
	}

	/** 以局端下载的登记信息替换本地的 */
	public void saveNsrjbxx(Nsrjbxx jbxx) {
		// Deleting first keeps the local table to this one row instead of adding a second.
		deleteNsrjbxx();
		SpringBeanManager.update("etp.insertNsrjbxx", jbxx);
	}

	public void deleteNsrjbxx() {
		SpringBeanManager.update("etp.deleteNsrjbxx", null);
	}
}
