package com.mitetia.grsds.db.dao.gsjs;

import com.mitetia.grsds.db.model.GrsdsZsxmpmzmDm;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.db.model.SbKjgrsdsbgb;
import com.mitetia.grsds.modules.ibaitsutils.IbatisUtils;

import java.util.List;

/**
 * 个税计算与申报的本地数据：所得项目代码、申报汇总记录
 */
public class GsjsDAO {

	public static List<GrsdsZsxmpmzmDm> queryGrsdsZsxmpmzmDm() {
		return IbatisUtils.queryForList("grsds.queryGrsdsZsxmpmzmDm", null);
	}

	/** 局端应征凭证序号(zgsbxh)为其中之一的汇总记录；yzpzxhs不能为空 */
	public static List<NfSbzsGssbhzjl> queryHzjlByYzpzxh(List<String> yzpzxhs) {
		return IbatisUtils.queryForList("grsds.queryHzjlByYzpzxh", yzpzxhs);
	}

	/** 把局端的已申报报表存为汇总记录(申报状态03已申报) */
	public static void insertNfSbzsGssbhzjlByBgb(SbKjgrsdsbgb bgb) {
		IbatisUtils.update("grsds.insertNfSbzsGssbhzjlByBgb", bgb);
	}

	public static void deleteHzMxjls(List<NfSbzsGssbhzjl> jls) {
		for (NfSbzsGssbhzjl jl : jls) {
			IbatisUtils.update("grsds.deleteHzjl", jl);
		}
	}
}
