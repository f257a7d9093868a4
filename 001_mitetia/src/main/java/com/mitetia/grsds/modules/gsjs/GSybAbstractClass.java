/*
 * Shared calculation steps for detail records. clearUnused zeroes the result fields, recomputes
 * total income, then hands off to the subclass hook clearUnusedChild. calcYingnseje turns taxable
 * income into tax payable using either a fixed rate or a looked-up rate and quick deduction.
 * calcYingkjse subtracts relief from that amount. gznx and jsjeDom are instance fields that keep
 * their values from the last calcYingnseje call.
 */
package com.mitetia.grsds.modules.gsjs;

import com.mitetia.grsds.modules.gsjs.exception.TaxBaseBizException;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;

public abstract class GSybAbstractClass implements GSsdsjsInterface {

    private double gznx = 0.00D;
    private double jsjeDom = 0.00D;

    public void initData(GSmxjsVO mxvo) throws TaxBaseBizException {
        // 计算收入额
        GSsdsjsUtilityClass.calcSre(mxvo);
    }

    public void clearUnused(GSmxjsVO mxvo) throws TaxBaseBizException {

        mxvo.setYingnssde(0);
        mxvo.setSl(0);
        mxvo.setSskcsje(0);
        mxvo.setYingnseje(0);
        mxvo.setDjje(0);
        // 收入总额：股票期权行权所得只计境内企业支付部分
        if (GSsdsjsDM.SDXMZMDM_GZXJ_GPQQXQSR.equals(mxvo.getSdxmdm()))
            mxvo.setSrze(GSsdsjsUtilityCalc.addMany(mxvo.getSrjnqyzf()));
        else
            mxvo.setSrze(GSsdsjsUtilityCalc.addMany(mxvo.getSrjnqyzf(), mxvo.getSrjwqyzf()));

        // The tax amount is kept only for this one item code and zeroed for all others.
        if (!"101060100".equals(mxvo.getZspmdm()))
            mxvo.setYinseje(0);
        GSsdsjsUtilityClass.clearFdxx(mxvo);
        // The subclass hook runs last, after the common clearing, so it sees the recomputed total
        // income.
        clearUnusedChild(mxvo);
    }

    protected abstract void clearUnusedChild(GSmxjsVO mxvo) throws TaxBaseBizException;

    public double calcYingnseje(GSmxjsVO mxvo) throws TaxBaseBizException {
        double jsje = mxvo.getYingnssde();

        if (mxvo.getSdxmdm() != null && GSsdsjsDM.SDXMZMDM_GZXJ_BCSR.equals(mxvo.getSdxmdm())) {
            gznx = GSsdsjsUtilityClass.lookupGznx(mxvo);
            // For 0108 the base is (srze minus kcfy2 plus fdjcfye) divided by gznx, minus fdjcfye.
            // Example: srze 60000, kcfy2 0, fdjcfye 5000 and gznx 5 give 65000 / 5 = 13000, and
            // 13000 - 5000 = 8000.
            double temp1 = GSsdsjsUtilityCalc.divide(GSsdsjsUtilityCalc.addMany(mxvo.getSrze(), -GSsdsjsUtilityClass.calcKcfy2(mxvo), mxvo.getFdjcfye()), gznx);
            jsjeDom = GSsdsjsUtilityCalc.addMany(temp1, -mxvo.getFdjcfye());
            jsjeDom = jsjeDom > 0.00D ? jsjeDom : 0.00D;
            jsje = douProcess(jsjeDom);
        }
        if (jsje <= 0) jsje = 0;

        // 应纳税额
        if (GSsdsjsDM.SDXMZMDM_CCZL_GRFWCZSD.equals(mxvo.getSdxmdm())) { // 单独隔离出计算公式
            // Example: a base of 8000 gives 8000 × 0.10 = 800, since the quick deduction is zero.
            mxvo.setSl(0.10);   // 固定税率
            mxvo.setSskcsje(0);
            return GSsdsjsUtilityCalc.mul(jsje, mxvo.getSl());
        } else {
            // Every other item gets its rate and quick deduction from the lookup, and the tax is
            // jsje × sl minus sskcsje.
            GSsdsjsUtilityClass.calcHsSlAndSskcs(jsje, mxvo);
            return GSsdsjsUtilityCalc.addMany(GSsdsjsUtilityCalc.mul(jsje, mxvo.getSl()), -mxvo.getSskcsje());
        }

    }

    public double calcYingkjse(GSmxjsVO mxvo) throws TaxBaseBizException {

        // For long-term holdings the relief equals the tax payable, so the withholding result is
        // 0.
        if (mxvo.getZspmzmDm() != null && mxvo.getZspmzmDm().equals(GSsdsjsDM.SDXMZMDM_LXSD_CQCG)) { //长期持股：应纳税额全额减免
            mxvo.setPzjmje(mxvo.getYingnseje());
        }

        return GSsdsjsUtilityCalc.addMany(mxvo.getYingnseje(), -mxvo.getPzjmje());
    }

    /**
     * @see GSsdsjsInterface#calcGrsdsBqybtse(GSmxjsVO)
     */
    public double calcGrsdsBqybtse(GSmxjsVO mxvo) throws TaxBaseBizException {
        double result = GSsdsjsUtilityClass.calcGrsdsBqybtseCom(mxvo);
        return result;
    }

    public void doOthers(GSmxjsVO mxvo) throws TaxBaseBizException {
        GSsdsjsUtilityClass.calcHssreje(mxvo);
        // 合计
        mxvo.setHjje(GSsdsjsUtilityCalc.addMany(mxvo.getJbyanglaobxje(), mxvo.getJbyiliaobxje(),
                mxvo.getSybxje(), mxvo.getCcyzje(), mxvo.getZfgjjje(), mxvo.getYxkcfye(), mxvo.getNjje(), mxvo.getQtje()));
    }

    /**
     * Intentionally empty here; subclasses may override it.
     */
    public void finalRound(GSmxjsVO mxvo) {
        // do nothing
    }

    // 负数取零，否则按精度取整
    private double douProcess(double dou) {
        // Clamps negative values to 0 and rounds the rest.
        return dou < 0 ? 0.00D : GSsdsjsUtilityCalc.round(dou);
    }

}
