/*
 * Runs two iBatis queries for the tax-item handling screens. Each passes the caller's map straight
 * through as the statement parameter and returns the rows the mapped statement produces.
 */
package com.mitetia.etax.bizimpl.sssxbl.dao;

import com.mitetia.etax.biz.sssxbl.dao.SssxblDao;
import com.mitetia.etax.bizimpl.login.model.NsrzhYwfl;
import com.mitetia.etax.bizimpl.login.model.NsrzhYwgnmkdy;
import com.mitetia.etp.common.SpringBeanManager;

import java.util.List;
import java.util.Map;

/**
 * 涉税事项办理的本地数据(iBatis)
 */
public class SssxblDaoImpl implements SssxblDao {

	@Override
	public List<NsrzhYwfl> querySssxblBySjflbmByMap(Map<String, Object> map) {
		return SpringBeanManager.queryForList("etp.querySssxblBySjflbm", map);
	}

	@Override
	public List<NsrzhYwgnmkdy> queryNsrzhYwgnmkdyByFlbmByMap(Map<String, Object> map) {
		return SpringBeanManager.queryForList("etp.queryNsrzhYwgnmkdyByFlbm", map);
	}
}
