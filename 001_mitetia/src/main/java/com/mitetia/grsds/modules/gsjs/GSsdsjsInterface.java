/*
 * Declares the steps run on one tax detail. The detail is prepared and trimmed first. Then come
 * taxable income, tax due, tax to withhold and tax to pay or refund. Remaining work and a final
 * rounding step close the sequence.
 */
package com.mitetia.grsds.modules.gsjs;

import com.mitetia.grsds.modules.gsjs.exception.TaxBaseBizException;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;

/**
 * 一条个税明细的计算步骤，GSsdsJSHelper按声明顺序执行，各calc方法的结果由它存入明细
 */
public interface GSsdsjsInterface {

	void initData(GSmxjsVO mxvo) throws TaxBaseBizException;

	void clearUnused(GSmxjsVO mxvo) throws TaxBaseBizException;

	/** 应纳税所得额 */
	double calcYingnssde(GSmxjsVO mxvo) throws TaxBaseBizException;

	/** 应纳税额(同时定税率与速算扣除数) */
	double calcYingnseje(GSmxjsVO mxvo) throws TaxBaseBizException;

	/** 应扣缴税额 */
	double calcYingkjse(GSmxjsVO mxvo) throws TaxBaseBizException;

	/** 本期应补(退)税额 */
	double calcGrsdsBqybtse(GSmxjsVO mxvo) throws TaxBaseBizException;

	void doOthers(GSmxjsVO mxvo) throws TaxBaseBizException;

	/**
	 * Unlike the other steps, finalRound declares no checked exception, so it cannot report a
	 * business error.
	 */
	void finalRound(GSmxjsVO mxvo);
}
