/*
 * Sends "not declaring" requests to the central SbzfAndBsb service and turns the XML replies into
 * results. Each method packs its arguments into an ordered map and calls SbzfAndBsb.call with an
 * operation name. It then reads reply fields by XPath at BODY plus a field name. checkIsBsb yields
 * a flag and doBsb a filled SbztVO. The remaining interface methods throw
 * UnsupportedOperationException.
 */
package com.mitetia.etax.bizimpl.sbzfandbsb.service;

import com.mitetia.etax.biz.sbzfandbsb.service.SbzfAndBsbService;
import com.mitetia.etax.bizcall.sbzfandbsb.SbzfAndBsb;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.sfzh.model.SbztVO;
import com.mitetia.etax.common.VtdXmlOperateUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 不申报：经SbzfAndBsb.call调用局端服务SbzfAndBsb。作废等其他业务在本客户端没有调用方，不提供
 */
public class SbzfAndBsbServiceImpl implements SbzfAndBsbService {

	private static Logger logger = Logger.getLogger(SbzfAndBsbServiceImpl.class);

	/**
	 * Prefix of every field path read from a reply, e.g. BODY + "sfbsb".
	 */
	private static final String BODY = "/tirippackage/returntype/body/";

	/** 所属期流水号sssqlsh的申报表是否可以不申报(应申报且尚未申报) */
	@Override
	public boolean checkIsBsb(String sssqlsh) {
		// LinkedHashMap keeps the parameters in the order they are put.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("sssqlsh", sssqlsh);
		String result = SbzfAndBsb.call("checkIsBsb", params);
		try {
			// Only an exact "Y" counts as true. A null reply, any other value, or a reply that
			// cannot be read gives false.
			return result != null && "Y".equals(VtdXmlOperateUtil.selectByXpath(result, BODY + "sfbsb"));
		} catch (Exception e) {
			logger.error("checkIsBsb应答无法解析", e);
			return false;
		}
	}

	/**
	 * 纳税人nsrsbh不申报所属期流水号zgsbxh(所属期起止年度skssqq、skssqz)的申报表，返回该所属期的申报状态；
	 * 失败时为null，原因记入CurrentUser.getErrorMsg
	 */
	@Override
	public SbztVO doBsb(String nsrsbh, String skssqq, String skssqz, String zgsbxh) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("nsrsbh", nsrsbh);
		params.put("skssqq", skssqq);
		params.put("skssqz", skssqz);
		params.put("zgsbxh", zgsbxh);
		String result = SbzfAndBsb.call("doBsb", params);
		// A null reply is passed on as null; no error message is set here.
		if (result == null) {
			return null;
		}
		try {
			SbztVO vo = new SbztVO();
			vo.setNsrsbh(nsrsbh);
			// The taxpayer name comes from the logged-in user, not from the reply.
			vo.setNsrmc(CurrentUser.get_Nsrmc());
			// Each value is cast to String. A ClassCastException or a parse error in any of these
			// reads is caught below and turns into a null result.
			vo.setDjxh((String) VtdXmlOperateUtil.selectByXpath(result, BODY + "djxh"));
			vo.setSssqlsh((String) VtdXmlOperateUtil.selectByXpath(result, BODY + "sssqlsh"));
			vo.setSssxbm((String) VtdXmlOperateUtil.selectByXpath(result, BODY + "sssxbm"));
			vo.setSssxmc((String) VtdXmlOperateUtil.selectByXpath(result, BODY + "sssxmc"));
			vo.setSssqqStr((String) VtdXmlOperateUtil.selectByXpath(result, BODY + "sssqq"));
			vo.setSssqzStr((String) VtdXmlOperateUtil.selectByXpath(result, BODY + "sssqz"));
			vo.setSwjgdm((String) VtdXmlOperateUtil.selectByXpath(result, BODY + "swjgdm"));
			vo.setSbztdm((String) VtdXmlOperateUtil.selectByXpath(result, BODY + "sbztdm"));
			return vo;
		} catch (Exception e) {
			logger.error("doBsb应答无法解析", e);
			CurrentUser.setErrorMsg("不申报的应答无法解析：" + e.getMessage());
			return null;
		}
	}

	@Override
	public int isSbOrBsb(String sssqlsh) {
		throw new UnsupportedOperationException("isSbOrBsb");
	}

	@Override
	public boolean doSbZf(String nsrsb, int flag) {
		throw new UnsupportedOperationException("doSbZf");
	}

	@Override
	public boolean doPreCwbbZf(String nsrsbh, String zgswjgdm, String skzq, String zgsbxh) {
		throw new UnsupportedOperationException("doPreCwbbZf");
	}

	@Override
	public boolean checkIsSbzf(String sssqlsh) {
		throw new UnsupportedOperationException("checkIsSbzf");
	}

	@Override
	public void updateQtxtSbZt(String nsrsbh, String skssqq, String skssqz, String zgsbxh, String zt) {
		throw new UnsupportedOperationException("updateQtxtSbZt");
	}

	@Override
	public String querySssqlshByZgsbxh(String zgsbxh) {
		throw new UnsupportedOperationException("querySssqlshByZgsbxh");
	}

	@Override
	public int updateSbztBySssqlsh(String sssqlsh) {
		throw new UnsupportedOperationException("updateSbztBySssqlsh");
	}

	@Override
	public boolean doSbbZfNew(String nsrsbh, String skssqq, String skssqz) {
		throw new UnsupportedOperationException("doSbbZfNew");
	}
}
