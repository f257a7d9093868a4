/*
 * Reads and updates system parameters and user login data through iBatis statements.
 */
package com.mitetia.etax.bizimpl.xtsz.service;

import com.mitetia.etax.bizimpl.xtsz.model.XtcsVO;
import com.mitetia.etax.bizimpl.xtsz.model.Yhxx;
import com.mitetia.etp.common.SpringBeanManager;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 用户授权与系统参数(NF_XT_XTCS)
 */
public class YhsqService {

	private static Logger log = Logger.getLogger(YhsqService.class);

	/** 按参数编码与有效标志取系统参数，无则为null */
	public XtcsVO queryXtcs(XtcsVO cs) {
		return (XtcsVO) SpringBeanManager.queryForObject("etp.queryXtcs", cs);
	}

	/**
	 * Behaves exactly like queryXtcs.
	 */
	public XtcsVO queryXtcs_A(XtcsVO cs) {
		return queryXtcs(cs);
	}

	/** 按参数编码与有效标志改参数值 */
	public void updateXtcs(XtcsVO cs) {
		SpringBeanManager.update("etp.updateXtcs", cs);
	}

	/** 按用户编号与登记序号改用户的登录密码 */
	public void updateYhmm(Yhxx yhxx) {
		SpringBeanManager.update("etp.updateYhmm", yhxx);
	}

	/** 新增账号登录的用户，出错时为false */
	public boolean addFcaYhxx(List<Yhxx> yhxxs) {
		try {
			// Each user is inserted by its own update call. At the first RuntimeException the loop
			// stops, users already inserted stay, and false is returned. An empty list gives true.
			for (Yhxx yhxx : yhxxs) {
				SpringBeanManager.update("etp.addFcaYhxx", yhxx);
			}
			return true;
		} catch (RuntimeException e) {
			log.error("新增用户失败", e);
			return false;
		}
	}
}
