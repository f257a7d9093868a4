/*
 * Thin static wrappers over named iBATIS statements in the grsds namespace. They run through
 * IbatisUtils on whichever taxpayer database GrsdsAPP.genUserDB last connected. A declaration is
 * saved as one summary record plus its detail rows. insertNfSbzsGssbhzjl must run first, because
 * it writes the generated xh back, and that value becomes the hzxh of each detail row passed to
 * the list inserts. The list methods issue one statement per element with no batching, so an empty
 * list does nothing.
 */
package com.mitetia.grsds.db.dao.gsjs;

import com.mitetia.grsds.db.model.GrsdsZsxmpmzmDm;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.db.model.SbKjgrsdsbgb;
import com.mitetia.grsds.modules.ibaitsutils.IbatisUtils;
import com.mitetia.grsds.ui.xsgzrsdsb.XsgZrsdVo;
import com.mitetia.grsds.ui.tdhyndsb.TdhyVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;

import java.util.List;

/**
 * 个税计算与申报的本地数据：所得项目代码、申报汇总记录
 */
public class GsjsDAO {

	/**
	 * The statement runs with a null parameter object.
	 */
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

	/**
	 * Deletes one summary record per element through the deleteHzjl statement, and each record is
	 * keyed by the element itself.
	 */
	public static void deleteHzMxjls(List<NfSbzsGssbhzjl> jls) {
		for (NfSbzsGssbhzjl jl : jls) {
			IbatisUtils.update("grsds.deleteHzjl", jl);
		}
	}

	/** 汇总记录：按filter中非空的纳税期间、申报状态、凭证种类、人数(非0)、所得期间查询 */
	public static List<NfSbzsGssbhzjl> queryHzjl(NfSbzsGssbhzjl filter) {
		return IbatisUtils.queryForList("grsds.queryHzjl", filter);
	}

	/** 所得期间在jl.srssqq至jl.srssqz(yyyy-MM-dd)之内的汇总记录，按所得期间、申报表排列(统计查询) */
	public static List<NfSbzsGssbhzjl> queryHzjlBySsq(NfSbzsGssbhzjl jl) {
		return IbatisUtils.queryForList("grsds.queryHzjlBySsq", jl);
	}

	/** 新汇总记录，库中生成的序号写回jl.xh */
	public static void insertNfSbzsGssbhzjl(NfSbzsGssbhzjl jl) {
		IbatisUtils.insert("grsds.insertNfSbzsGssbhzjl", jl);
	}

	/** 删除纳税期间nsqj申报表yzpzzldm的暂存数据(汇总记录及其明细) */
	public static void deleteZcData(String nsqj, String yzpzzldm) {
		// A new summary object carries only the period and voucher type into the delete statement.
		NfSbzsGssbhzjl jl = new NfSbzsGssbhzjl();
		jl.setNsqj(nsqj);
		jl.setYzpzzldm(yzpzzldm);
		IbatisUtils.update("grsds.deleteZcData", jl);
	}

	/** 减免事项、税收协定、商业保险附表明细，各行的hzxh为其汇总记录序号 */
	public static void insertNfSbzGsjmmxjl(List<JmfbmxVO> jms) {
		for (JmfbmxVO jm : jms) {
			IbatisUtils.insert("grsds.insertNfSbzGsjmmxjl", jm);
		}
	}

	/** 汇总记录jm.hzxh的附表明细 */
	public static List<JmfbmxVO> queryJmMxjl(JmfbmxVO jm) {
		return IbatisUtils.queryForList("grsds.queryJmMxjl", jm);
	}

	/** 特定行业年度申报明细，各行的hzxh为其汇总记录序号 */
	public static void insertNfTdhySbMxjl(List<TdhyVO> mxs) {
		for (TdhyVO mx : mxs) {
			IbatisUtils.insert("grsds.insertNfTdhySbMxjl", mx);
		}
	}

	/** 汇总记录mx.hzxh的特定行业年度申报明细 */
	public static List<TdhyVO> queryTdhyMxjl(GSmxjsVO mx) {
		return IbatisUtils.queryForList("grsds.queryTdhyMxjl", mx);
	}

	/** 汇总记录(hzxh)的限售股转让所得申报明细 */
	public static List<XsgZrsdVo> queryXsgMxjl(XsgZrsdVo vo) {
		return IbatisUtils.queryForList("grsds.queryXsgMxjl", vo);
	}

	/** 保存限售股转让所得申报明细，各行的hzxh为其汇总记录的序号 */
	public static void insertNfSbXsgSbMxjl(List<XsgZrsdVo> list) {
		for (XsgZrsdVo vo : list) {
			IbatisUtils.insert("grsds.insertNfSbXsgSbMxjl", vo);
		}
	}

	/** 汇总记录mx.hzxh的申报明细 */
	public static List<GSmxjsVO> queryMxjl(GSmxjsVO mx) {
		// This follows one summary by hzxh, while queryMxjl_All collects details across every
		// summary that shares a voucher number and status.
		return IbatisUtils.queryForList("grsds.queryMxjl", mx);
	}

	/** 局端应征凭证序号为mx.zgsbxh、申报状态为mx.sbzt的汇总记录的全部申报明细 */
	public static List<GSmxjsVO> queryMxjl_All(GSmxjsVO mx) {
		return IbatisUtils.queryForList("grsds.queryMxjl_All", mx);
	}

	/** 申报明细，各行的hzxh为其汇总记录序号 */
	public static void insertNfSbzGssbMxjl(List<GSmxjsVO> mxs) {
		for (GSmxjsVO mx : mxs) {
			IbatisUtils.insert("grsds.insertNfSbzGssbMxjl", mx);
		}
	}

	/** 改汇总记录jl.xh的申报状态与局端应征凭证序号 */
	public static void updateHzjl(NfSbzsGssbhzjl jl) {
		IbatisUtils.update("grsds.updateHzjl", jl);
	}

	/** 作废与jl局端应征凭证序号相同的其他汇总记录(申报状态02) */
	public static void zfqtHzjl(NfSbzsGssbhzjl jl) {
		IbatisUtils.update("grsds.zfqtHzjl", jl);
	}
}
