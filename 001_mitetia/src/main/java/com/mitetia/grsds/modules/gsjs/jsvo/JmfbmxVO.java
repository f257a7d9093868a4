/*
 * Holds one record's values as private fields, each read and written through a getter and setter
 * with no checks. The numeric fields xh, jmse, ndbf, ydbf and bqkcje each have a second setter
 * that takes text and parses it, so a value that arrives as a string can be stored without
 * converting it first. A field that is never set keeps the Java default: 0 for the longs, 0.0 for
 * the doubles and null for the strings. Nothing is shared between instances, and the setters may
 * be called in any order.
 */
package com.mitetia.grsds.modules.gsjs.jsvo;

public class JmfbmxVO {
    /**
     * Only a long setter exists for id, so callers holding text must convert it themselves.
     */
    private long id;                    // ID
    private long xh;                    // 序号
    /**
     * Like id, hzxh has no text-taking setter.
     */
    private long hzxh;
    private String xm;                   // 姓名
    private String zjlxDm;              // 证件类型代码
    private String zjlx;                // 证件类型
    private String zjhm;                // 证件号码
    private String jmsxDm;              // 减免事项代码
    private String jmsx;                // 减免事项
    private String jmxzDm;              // 减免性质代码
    private String jmxzmc;              // 减免性质名称
    /**
     * The three doubles below jmse (ndbf, ydbf, bqkcje) and jmse itself start at 0.0, so an unset
     * amount reads as zero and cannot be told apart from a real zero.
     */
    private double jmse;                 // 减免额
    private String sdlxDm;
    private String sdlx;
    private String xdgjjdqDm;
    private String xdgjjdq;
    private String ssxdmcjtkDm;
    private String ssxdmcjtk;
    private String bgry;
    private String jylsh;               // 交易流水号
    private String djxh;                // 登记序号
    private String jsjg;                // 计算结果
    private String jsbj;                // 计算标记
    private String zgsbxh;
    private String sbzt;                // 申报状态
    private String nsrsbh;              // 纳税人识别号
    private String sdqqStr;
    private String sdqzStr;
    private String sysbm;
    private double ndbf;
    private double ydbf;
    private double bqkcje;               // 本期扣除额

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getXh() {
        return xh;
    }

    public void setXh(long xh) {
        this.xh = xh;
    }

    public long getHzxh() {
        return hzxh;
    }

    public void setHzxh(long hzxh) {
        this.hzxh = hzxh;
    }

    /**
     * Parses with Integer.parseInt, so the text must fit in an int even though the field is a
     * long: "12" stores 12, but "3000000000", "3.0", an empty string or null all throw
     * NumberFormatException and leave xh unchanged.
     */
    public void setXh(String xh) {
        this.xh = Integer.parseInt(xh);
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getZjlx() {
        return zjlx;
    }

    public void setZjlx(String zjlx) {
        this.zjlx = zjlx;
    }

    public String getZjhm() {
        return zjhm;
    }

    public void setZjhm(String zjhm) {
        this.zjhm = zjhm;
    }

    public String getJmsx() {
        return jmsx;
    }

    public void setJmsx(String jmsx) {
        this.jmsx = jmsx;
    }

    public String getJmxzmc() {
        return jmxzmc;
    }

    public void setJmxzmc(String jmxzmc) {
        this.jmxzmc = jmxzmc;
    }

    public double getJmse() {
        return jmse;
    }

    public void setJmse(double jmse) {
        this.jmse = jmse;
    }

    /**
     * Double.parseDouble trims surrounding whitespace, so " 12.50 " stores 12.5. An empty string
     * throws NumberFormatException, null throws NullPointerException, and in both cases the old
     * value stays.
     */
    public void setJmse(String jmse) {
        this.jmse = Double.parseDouble(jmse);
    }

    public String getSdlx() {
        return sdlx;
    }

    public void setSdlx(String sdlx) {
        this.sdlx = sdlx;
    }

    public String getXdgjjdq() {
        return xdgjjdq;
    }

    public void setXdgjjdq(String xdgjjdq) {
        this.xdgjjdq = xdgjjdq;
    }

    public String getSsxdmcjtk() {
        return ssxdmcjtk;
    }

    public void setSsxdmcjtk(String ssxdmcjtk) {
        this.ssxdmcjtk = ssxdmcjtk;
    }

    public String getZjlxDm() {
        return zjlxDm;
    }

    public void setZjlxDm(String zjlxDm) {
        this.zjlxDm = zjlxDm;
    }

    public String getJmsxDm() {
        return jmsxDm;
    }

    public void setJmsxDm(String jmsxDm) {
        this.jmsxDm = jmsxDm;
    }

    public String getJmxzDm() {
        return jmxzDm;
    }

    public void setJmxzDm(String jmxzDm) {
        this.jmxzDm = jmxzDm;
    }

    public String getSdlxDm() {
        return sdlxDm;
    }

    public void setSdlxDm(String sdlxDm) {
        this.sdlxDm = sdlxDm;
    }

    public String getXdgjjdqDm() {
        return xdgjjdqDm;
    }

    public void setXdgjjdqDm(String xdgjjdqDm) {
        this.xdgjjdqDm = xdgjjdqDm;
    }

    public String getSsxdmcjtkDm() {
        return ssxdmcjtkDm;
    }

    public void setSsxdmcjtkDm(String ssxdmcjtkDm) {
        this.ssxdmcjtkDm = ssxdmcjtkDm;
    }

    public String getBgry() {
        return bgry;
    }

    public void setBgry(String bgry) {
        this.bgry = bgry;
    }

    public String getJylsh() {
        return jylsh;
    }

    public void setJylsh(String jylsh) {
        this.jylsh = jylsh;
    }

    public String getDjxh() {
        return djxh;
    }

    public void setDjxh(String djxh) {
        this.djxh = djxh;
    }

    public String getJsjg() {
        return jsjg;
    }

    public void setJsjg(String jsjg) {
        this.jsjg = jsjg;
    }

    public String getJsbj() {
        return jsbj;
    }

    public void setJsbj(String jsbj) {
        this.jsbj = jsbj;
    }

    public String getZgsbxh() {
        return zgsbxh;
    }

    public void setZgsbxh(String zgsbxh) {
        this.zgsbxh = zgsbxh;
    }

    public String getSbzt() {
        return sbzt;
    }

    public void setSbzt(String sbzt) {
        this.sbzt = sbzt;
    }

    public String getNsrsbh() {
        return nsrsbh;
    }

    public void setNsrsbh(String nsrsbh) {
        this.nsrsbh = nsrsbh;
    }

    public String getSdqqStr() {
        return sdqqStr;
    }

    public void setSdqqStr(String sdqqStr) {
        this.sdqqStr = sdqqStr;
    }

    public String getSdqzStr() {
        return sdqzStr;
    }

    public void setSdqzStr(String sdqzStr) {
        this.sdqzStr = sdqzStr;
    }

    public String getSysbm() {
        return sysbm;
    }

    public void setSysbm(String sysbm) {
        this.sysbm = sysbm;
    }

    public double getNdbf() {
        return ndbf;
    }

    public void setNdbf(double ndbf) {
        this.ndbf = ndbf;
    }

    /**
     * Same parsing rules as setJmse(String): bad or null text throws and keeps the previous value.
     */
    public void setNdbf(String ndbf) {
        this.ndbf = Double.parseDouble(ndbf);
    }

    public double getYdbf() {
        return ydbf;
    }

    public void setYdbf(double ydbf) {
        this.ydbf = ydbf;
    }

    /**
     * Same parsing rules as setJmse(String). For example "0.5" stores 0.5.
     */
    public void setYdbf(String ydbf) {
        this.ydbf = Double.parseDouble(ydbf);
    }

    public double getBqkcje() {
        return bqkcje;
    }

    public void setBqkcje(double bqkcje) {
        this.bqkcje = bqkcje;
    }

    /**
     * Same parsing rules as setJmse(String). Text such as "1,000.00" with a grouping comma fails
     * to parse and throws.
     */
    public void setBqkcje(String bqkcje) {
        this.bqkcje = Double.parseDouble(bqkcje);
    }
}
