package com.mitetia.etax.biz.sbzfandbsb.service;

import com.mitetia.etax.bizimpl.sfzh.model.SbztVO;

/*
 * 申报作废和不申报业务处理
 */
public interface SbzfAndBsbService {


    /**
     * 获取申报类型
     */
    int isSbOrBsb(String sssqlsh);

    /**
     * 作废申报
     */
    boolean doSbZf(String nsrsb, int flag);

    /**
     * 财务报表作废
     */
    boolean doPreCwbbZf(String nsrsbh, String zgswjgdm, String skzq, String zgsbxh);


    /**
     * 判断申报是否已作废
     */
    boolean checkIsSbzf(String sssqlsh);

    /**
     * 判断是否是不申报
     */
    boolean checkIsBsb(String sssqlsh);

    /**
     * 不申报
     */
    SbztVO doBsb(String nsrsbh, String skssqq, String skssqz, String zgsbxh);

    /**
     * 更新其他系统申报状态
     */
    void updateQtxtSbZt(String nsrsbh, String skssqq, String skssqz, String zgsbxh, String zt);

    /**
     * 根据 zgsbxh 获取所属期流水号
     */
    String querySssqlshByZgsbxh(String zgsbxh);

    /**
     * 作废所属期流水号对应的申报数据
     */
    int updateSbztBySssqlsh(String sssqlsh);

    /**
     * 申报作废，修改申报主表状态
     */
    boolean doSbbZfNew(String nsrsbh, String skssqq, String skssqz);

}
