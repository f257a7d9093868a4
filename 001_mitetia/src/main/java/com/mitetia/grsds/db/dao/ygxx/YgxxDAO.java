/*
 * Reads and updates this taxpayer's employee rows in the per-taxpayer database through named
 * iBATIS statements.
 */
package com.mitetia.grsds.db.dao.ygxx;

import com.mitetia.grsds.db.model.YgxxVO;
import com.mitetia.grsds.modules.ibaitsutils.IbatisUtils;

import java.util.List;

/**
 * 本纳税人的员工(个税库NF_GS_YGXX)：境内人员为国家或地区156的
 */
public class YgxxDAO {

	/** 任职受雇状态为filter.zhdjzt_dms之一的境内人员 */
	public static List<YgxxVO> queryGnYgxx(YgxxVO filter) {
		return IbatisUtils.queryForList("grsds.queryGnYgxx", filter);
	}

	/**
	 * Takes the same filter type as queryGnYgxx. The queryGwYgxx statement defines which rows it
	 * returns.
	 */
	public static List<YgxxVO> queryGwYgxx(YgxxVO filter) {
		return IbatisUtils.queryForList("grsds.queryGwYgxx", filter);
	}

	/** 各员工(按证件类型与号码)改为离职 */
	public static void updateYgzt(List<YgxxVO> ygs) {
		// Runs one update per employee, so an empty list changes nothing.
		for (YgxxVO yg : ygs) {
			IbatisUtils.update("grsds.updateYgzt", yg);
		}
	}
}
