package com.mitetia.etax.bizimpl.sjtb.service;

import com.mitetia.etax.bizimpl.login.model.Nsrjbxx;
import com.mitetia.etax.bizimpl.sjtb.model.SjtbMxb;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.common.SpringBeanManager;

import craky.componentc.JCLabel;

import java.util.List;
import java.util.Map;

/**
 * 数据同步：数据同步明细(NF_XT_SJTBMXB)与从局端同步基础数据
 */
public class SjtbService {

	/** 客户端表名在tableNames中的数据同步明细 */
	public List<SjtbMxb> querySjtbMxbByTableName(List<String> tableNames) {
		return SpringBeanManager.queryForList("etp.querySjtbMxbByTableName", tableNames);
	}

	/**
	 * 同步基础数据：从局端取登记序号param.djxh的纳税人登记信息，替换本地的
	 * @param label 显示进度的标签，可为null
	 * @return 是否成功
	 */
	public boolean doSjtb(Map<String, Object> param, JCLabel label) {
		Nsrjbxx jbxx = EtpUtil.GetKhxxybNsrjbxx((String) param.get("djxh"));
		if (jbxx == null) {
			return false;
		}
		SpringBeanManager.nsrjbxxService.saveNsrjbxx(jbxx);
		return true;
	}
}
