/*
 * Shared string codes and display names for the tax calculation code. Income item codes are four
 * digits, and a sub-item code appends two digits to its parent code: 0600 gives 060001 and 060002,
 * and 0902 gives 090201. Each name constant sits next to the code it labels. GSybAbstractClass
 * compares incoming item codes against several of these with equals, so changing a value changes
 * which calculation branch a record takes.
 */
package com.mitetia.grsds.modules.gsjs;

/**
 * Holds only static constants; nothing in it is created or changed at run time.
 */
public final class GSsdsjsDM {

    /**
     * 明细缓存记录数限制
     */
    public final static int CACHELIMIT = 500;

    /**
     * Flags are stored and compared as the strings "1" and "0", not as booleans.
     */
    public final static String SSXDG_YES = "1";
    public final static String SSXDG_NO = "0";

    /**
     * Has the same value as SSXDG_YES, so a value-based comparison treats both as equal.
     */
    public final static String SSXDG_SFGGXD = "1";

    // 长期标记
    public final static String STAY5YEARS = "1";
    /**
     * STAY5YEARS and CN_SETTLED are the "1" and "0" values of the long-term flag.
     */
    public final static String CN_SETTLED = "0";

    // 征收项目代码
    public final static String ZSXMDM_GRSDS = "10106";

    // 应征凭证种类代码
    public final static String YZPZZLDM_GRSDS = "BDA0619908";
    public final static String YZPZZLDM_TDHY = "BDA0610355";
    public final static String YZPZZLDM_XSGZRSD = "BDA0610137";

    // 税率种类
    public final static String SLZL = "2";

    public final static String SDXMDM_GZXJ_GZXJ = "0100";
    public final static String SDXMDM_GZXJ_YDGX = "0101";
    /**
     * Contains a trailing space, so equals against SDXMDM_GZXJ_MC or SDXMZMDM_GZXJ_ZCGZXJMC
     * returns false.
     */
    public final static String SDXMMC_GZXJ_YDGX = "正常工资薪金 ";
    public final static String SDXMDM_GZXJ_MC = "正常工资薪金";
    public final static String SDXMDM_GZXJ_WJYDGXMC = "外籍人员正常工资薪金";
    public final static String SDXMDM_GZXJ_WJYDGXDM = "0102";

    /**
     * Codes 0103 to 0112 are siblings of 0101 and 0102 under the 0100 wage item.
     */
    public final static String SDXMZMDM_GZXJ_QNYCXJJ = "0103";
    public final static String SDXMZMDM_GZXJ_QNYCXJJMC = "全年一次性奖金";

    public final static String SDXMZMDM_GZXJ_WJSYJJ = "0104";
    public final static String SDXMZMDM_GZXJ_BFGX = "0105";
    public final static String SDXMZMDM_GZXJ_TSHYGZXJ = "0106";
    public final static String SDXMZMDM_GZXJ_NTYCXBC = "0107";
    /**
     * calcYingnseje uses this code to switch to the averaging formula based on years of service.
     */
    public final static String SDXMZMDM_GZXJ_BCSR = "0108";

    /**
     * clearUnused uses this code to count only the domestically paid part in total income.
     */
    public final static String SDXMZMDM_GZXJ_GPQQXQSR = "0109"; // 股票期权行权所得
    public final static String SDXMZMDM_GZXJ_QYNJ = "0110";

    public final static String SDXMZMDM_GZXJ_TQTXYCXBCSR = "0111";
    public final static String SDXMZMDM_GZXJ_TDHYQNYCXSR = "0112";

    public final static String SDXMZMDM_LWBC_XMZM = "0400";
    public final static String SDXMZMDM_LWBC_MC = "劳务报酬";


    public final static String SDXMZMDM_GCSD_XMZM = "0500";        //稿酬所得
    public final static String SDXMZMDM_GCSD_MC = "稿酬所得";        //稿酬所得


    /**
     * 0600 is the parent code; the two child codes differ only in their last two digits, which
     * separate the statutory rate from the limited rate.
     */
    public final static String SDXMDM_TXQSYF = "0600";
    public final static String SDXMZMDM_TXQSYF_TXQSYFFDSL = "060001"; //特许权使用费 - 法定税率
    public final static String SDXMZMDM_TXQSYF_TXQSYFFDSL_MC = "特许权使用费所得(法定税率)"; //特许权使用费 - 法定税率
    public final static String SDXMZMDM_TXQSYF_TXQSYFXZSL = "060002"; //特许权使用费 - 限定税率


    /**
     * Children of 0700 come in two groups: 070011 to 070014 for interest and dividends, and 070001
     * to 070003 for listed-company holding periods.
     */
    public final static String SDXMDM_LXSD_LXGXHLSD = "0700";        //利息股息红利所得
    public final static String SDXMZMDM_LXSD_LXFDSL = "070011";     //利息所得 利息所得（法定税率）
    public final static String SDXMZMDM_LXSD_LXFDSL_MC = "利息所得（法定税率）";     //利息所得 利息所得（法定税率）
    public final static String SDXMZMDM_LXSD_LXXZSL = "070012";     //利息所得 利息所得（限定税率）
    public final static String SDXMZMDM_LXSD_LXXZSL_MC = "利息所得（限定税率）";     //利息所得 利息所得（限定税率）
    public final static String SDXMZMDM_LXSD_GXHLFDSL = "070013";    //股息、红利所得 股息、红利所得（法定税率）
    public final static String SDXMZMDM_LXSD_GXHLFDSL_MC = "股息、红利所得（法定税率）";    //股息、红利所得 股息、红利所得（法定税率）
    public final static String SDXMZMDM_LXSD_GXHLXZSL = "070014";    //股息、红利所得 股息、红利所得（限定税率）
    public final static String SDXMZMDM_LXSD_GXHLXZSL_MC = "股息、红利所得（限定税率）";    //股息、红利所得 股息、红利所得（限定税率）
    public final static String SDXMZMDM_LXSD_DQCG = "070001";     //上市及挂牌公司股息红利所得-短期持股
    public final static String SDXMZMDM_LXSD_DQCG_MC = "上市及挂牌公司股息红利所得-短期持股";     //上市及挂牌公司股息红利所得-短期持股
    public final static String SDXMZMDM_LXSD_ZQCG = "070002";     //上市及挂牌公司股息红利所得-中期持股
    public final static String SDXMZMDM_LXSD_ZQCG_MC = "上市及挂牌公司股息红利所得-中期持股";     //上市及挂牌公司股息红利所得-中期持股

    /**
     * calcYingkjse matches this code against the sub-item code and sets the relief equal to the
     * whole tax payable.
     */
    public final static String SDXMZMDM_LXSD_CQCG = "070003";     //上市及挂牌公司股息红利所得-长期持股
    public final static String SDXMZMDM_LXSD_CQCG_MC = "上市及挂牌公司股息红利所得-长期持股";     //上市及挂牌公司股息红利所得-长期持股

    public final static String SDXMZMDM_CCZL_CCZL = "0800";         //财产租赁所得
    /**
     * calcYingnseje taxes this item at a fixed 0.10 rate with no quick deduction.
     */
    public final static String SDXMZMDM_CCZL_GRFWCZSD = "0801";     //个人房屋财产租赁所得
    public final static String SDXMZMDM_CCZL_QTCCZLSD = "0899";     //其他财产租赁所得

    public final static String SDXMZMDM_CCZR_CCZR = "0900";         //财产转让所得
    public final static String SDXMZMDM_CCZR_GPZRSD = "0901";       //股票转让所得

    /**
     * 0902 is the parent of 090201, 090203 and 090204.
     */
    public final static String SDXMDM_FWZRSD = "0902";          //房屋转让所得

    public final static String SDXMZMDM_FWZRSD_GRFWZRSD = "090201";     //房屋转让所得:个人房屋转让所得
    public final static String SDXMZMDM_FWZRSD_HDSL = "090203";     //房屋转让所得:核定税率
    public final static String SDXMZMDM_FWZRSD_PMHD = "090204";     //房屋转让所得:评估核定

    public final static String SDXMZMDM_CCZR_XSGZRSD = "0903"; //限售股转让所得
    /**
     * 0904 is the parent code; 090401 and 090402 are its two children.
     */
    public final static String SDXMZMDM_CCZR_CCPMJHLWWPMSD = "0904"; //财产拍卖、捐赠、互联网拍卖所得（个人财产拍卖所得）
    public final static String SDXMZMDM_CCZR_CCPMSD = "090402"; //财产拍卖、捐赠、互联网拍卖所得（个人财产拍卖所得）
    public final static String SDXMZMDM_CCZR_HLWWPMSD = "090401"; //财产拍卖、捐赠、互联网拍卖所得（互联网拍卖所得）
    public final static String SDXMZMDM_CCZR_GQZRSD = "0905"; //股权转让所得
    public final static String SDXMZMDM_CCZR_GQZRSD_ZRJNGSGQ = "090501"; //股权转让所得(转让境内公司股权)
    public final static String SDXMZMDM_CCZR_GQZRSD_ZRJWGSGQ = "090502"; //股权转让所得(转让境外公司股权)
    public final static String SDXMZMDM_CCZR_QTCCZRSD = "0999";     //其它财产转让所得

    public final static String SDXMZMDM_QTSD_QTSD = "9900"; //其他所得
    public final static String SDXMZMDM_QTSD_MC = "其它所得";


    public final static String SDXMZMDM_ORSD_ORSD = "1000"; //偶然所得
    public final static String SDXMZMDM_ORSD_MC = "偶然所得";

    public final static String FDFS_GRZXFD = "个人负担";
    /**
     * Code paired with the name FDFS_GRZXFD.
     */
    public final static String FDFS_GRZXFDDM = "01";


    /**
     * The 0101xx codes are children of SDXMDM_GZXJ_YDGX (0101), each paired with the name constant
     * that follows it.
     */
    public final static String SDXMZMDM_GZXJ_JWSD = "010101";
    public final static String SDXMZMDM_GZXJ_JWSDMC = "境外所得";

    public final static String SDXMZMDM_GZXJ_HQ = "010102";
    public final static String SDXMZMDM_GZXJ_HQMC = "华侨";

    public final static String SDXMZMDM_GZXJ_TDHY = "010103";
    public final static String SDXMZMDM_GZXJ_TDHYMC = "特定行业个人工薪";

    public final static String SDXMZMDM_GZXJ_ZCGZXJ = "010199";
    public final static String SDXMZMDM_GZXJ_ZCGZXJMC = "正常工资薪金";

    /**
     * The 0110xx codes are children of SDXMZMDM_GZXJ_QYNJ (0110).
     */
    public final static String SDXMZMDM_QYNJ_AYLQNJ = "011001";
    public final static String SDXMZMDM_QYNJ_AYLQNJMC = "按月领取年金";

    public final static String SDXMZMDM_QYNJ_ANHAJLQNJ = "011002";
    public final static String SDXMZMDM_QYNJ_ANHAJLQNJMC = "按年或按季领取年金";

    public final static String SDXMZMDM_QYNJ_YCXLQNJN = "011003";
    public final static String SDXMZMDM_QYNJ_YCXLQNJNMC = "一次性领取年金（适用于因出境定居、死亡原因）";

    public final static String SDXMZMDM_QYNJ_YCXLQNJC = "011004";
    public final static String SDXMZMDM_QYNJ_YCXLQNJCMC = "一次性领取年金（适用于除因出境定居、死亡原因）";

}
