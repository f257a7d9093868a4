package com.mitetia.etax.biz.sssxbl.dao;

import com.mitetia.etax.bizimpl.login.model.NsrzhYwfl;
import com.mitetia.etax.bizimpl.login.model.NsrzhYwgnmkdy;

import java.util.List;
import java.util.Map;

/**
 * 涉税事项办理的本地数据：税收事项分类(NF_NSRQX_YWFL)与分类下的功能(NF_NSRQX_YWFLGN)
 */
public interface SssxblDao {

	/** 上级分类为map.sjflbm的分类 */
	List<NsrzhYwfl> querySssxblBySjflbmByMap(Map<String, Object> map);

	/** 分类map.flbm下、税收事项在map.sssxdm(主管税务机关可办理的税收事项代码列表，为空时不限)中的功能 */
	List<NsrzhYwgnmkdy> queryNsrzhYwgnmkdyByFlbmByMap(Map<String, Object> map);
}
