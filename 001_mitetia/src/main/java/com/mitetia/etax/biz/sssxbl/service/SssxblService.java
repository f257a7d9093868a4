package com.mitetia.etax.biz.sssxbl.service;

import com.mitetia.etax.bizimpl.login.model.NsrzhYwgnmkdy;
import com.mitetia.etp.gui.sssxbl.menutree.SssxVo;

import java.util.List;

/**
 * 涉税事项办理：税收事项分类树与各分类的功能
 */
public interface SssxblService {

	/** 分类树：各分类按先序排列(每个分类之后是其下级) */
	List<SssxVo> querySssxblTree();

	/** 分类flbm下的功能 */
	List<NsrzhYwgnmkdy> queryNsrzhYwgnmkdyByFlbm(String flbm);
}
