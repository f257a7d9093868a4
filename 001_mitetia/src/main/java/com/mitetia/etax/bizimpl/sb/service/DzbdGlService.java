/*
 * Looks up electronic-form rows by management code. DzbdFileUtil takes the first returned row as
 * the form code and version to unpack.
 */
package com.mitetia.etax.bizimpl.sb.service;

import com.mitetia.etax.bizimpl.sb.model.DzbdGl;
import com.mitetia.etp.common.SpringBeanManager;

import java.util.List;

/**
 * 电子表单管理(NF_DZBD_GL)
 */
public class DzbdGlService {

	/** 管理编码为dzbdGl.glbm的电子表单及其当前版本 */
	public List<DzbdGl> queryDzbdxx(DzbdGl dzbdGl) {
		return SpringBeanManager.queryForList("etp.queryDzbdxx", dzbdGl);
	}
}
