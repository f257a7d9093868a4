/*
 * Holds a flat set of double amounts that callers fill through setters and read back through
 * getters, with no logic linking one value to another. The fields fall into three name groups:
 * hj-prefixed, xpzd_gn_ and xpzd_gw_. Every field has exactly one getter and one setter named
 * after it. Nothing is computed here, so any field meant to match a combination of others stays
 * consistent only if the code filling the object keeps it so. An instance starts with every amount
 * at 0.0, and its fields can be set in any order and overwritten any number of times.
 */
package com.mitetia.grsds.db.model;

/**
 * No constructor is declared, so Java supplies the public no-argument one and every field begins
 * at 0.0. There are no equals, hashCode or toString overrides. Two instances holding identical
 * amounts therefore compare unequal with equals, and printing one shows the class name, an at sign
 * and a hex hash rather than the amounts.
 */
public class GrsdsHzjsVO {

	//合计项
	private double hjSre;
	private double hjMssdje;
	private double hjYlbxje;
	private double hjYilbxje;
	private double hjSybxje;
	private double hjZfgjjje;
	private double hjCcyzje;
	private double hjYxkcdfye;
	private double hjSqkcxmqtje;
	private double hjSqkcxmjehj;
	private double hjJcfye;
	private double hjZykcdjze;
	private double hjYnssde;
	/**
	 * Values are binary doubles, so a decimal amount such as 0.1 is held as the nearest double,
	 * and 0.1 plus 0.2 computed by a caller gives 0.30000000000000004. Whatever rounding the
	 * caller applies before calling a setter is exactly what these fields keep.
	 */
	private double hjYnse;
	private double hjJmse;
	private double hjYingkjse;
	private double hjYkjse;
	private double hjYbtse;

	/**
	 * Every xpzd_gn_ name, here and in the later five-field block, has an xpzd_gw_ field with the
	 * same middle part. For example, xpzd_gn_sreHj pairs with xpzd_gw_sreHj and xpzd_gn_ysbsrjeHj
	 * with xpzd_gw_ysbsrjeHj, so swapping gn for gw always lands on an existing field.
	 */
	private double xpzd_gn_sreHj;
	private double xpzd_gn_hssreHj;
	private double xpzd_gn_gzfdskHj;
	private double xpzd_gn_ynssdeHj;
	private double xpzd_gn_ynseHj;
	private double xpzd_gn_jmseHj;
	private double xpzd_gn_ybtseHj;
	private double xpzd_gn_mssdjeHj;
	private double xpzd_gn_ylbxjeHj;
	private double xpzd_gn_yilbxjeHj;
	private double xpzd_gn_sybxjeHj;
	private double xpzd_gn_zfgjjjeHj;
	private double xpzd_gn_ccyzjeHj;
	private double xpzd_gn_yxkcdfyeHj;
	private double xpzd_gn_sqkcxmqtjeHj;
	private double xpzd_gn_sqkcxmjehjHj;
	private double xpzd_gn_jcfyeHj;
	private double xpzd_gn_zykcdjzeHj;
	private double xpzd_gn_yingkjseHj;
	private double xpzd_gn_ykjseHj;

	private double xpzd_gw_sreHj;
	private double xpzd_gw_mssdjeHj;
	private double xpzd_gw_ylbxjeHj;
	private double xpzd_gw_yilbxjeHj;
	private double xpzd_gw_sybxjeHj;
	private double xpzd_gw_zfgjjjeHj;
	private double xpzd_gw_ccyzjeHj;
	private double xpzd_gw_yxkcdfyeHj;
	private double xpzd_gw_sqkcxmqtjeHj;
	private double xpzd_gw_sqkcxmjehjHj;
	private double xpzd_gw_jcfyeHj;
	private double xpzd_gw_zykcdjzeHj;
	private double xpzd_gw_ynssdeHj;
	private double xpzd_gw_ynseHj;
	private double xpzd_gw_jmseHj;
	private double xpzd_gw_yingkjseHj;
	private double xpzd_gw_ykjseHj;
	private double xpzd_gw_ybtseHj;
	private double xpzd_gw_hssreHj;
	private double xpzd_gw_gzfdskHj;
	/**
	 * These four, together with xpzd_gw_kdjseHj, xpzd_gw_ygynseHj, xpzd_gw_ysbjnqyzfjeHj and
	 * xpzd_gw_ysbjwqyzfjeHj, exist only in the xpzd_gw_ group. Swapping gw for gn on any of them
	 * names no field, so code that pairs the two groups by name must skip them.
	 */
	private double xpzd_gw_srejnqyzfHj;
	private double xpzd_gw_srejwqyzfHj;
	private double xpzd_gw_hssrejnqyzfHj;
	private double xpzd_gw_hssrejwqyzfHj;
	private double xpzd_gw_kdjseHj;
	private double xpzd_gw_ygynseHj;
	/**
	 * These five carry the xpzd_gn_ prefix although they are declared after the xpzd_gw_ block.
	 * Source order of private fields changes neither storage nor accessor behaviour, since each is
	 * read and written through its own get and set pair.
	 */
	private double xpzd_gn_njkceHj;
	private double xpzd_gn_qtkceHj;
	private double xpzd_gn_sqnjeHj;
	private double xpzd_gn_sqsyjkbxjeHj;
	private double xpzd_gn_ysbsrjeHj;

	/**
	 * The xpzd_gw_ side keeps ysbjnqyzfje and ysbjwqyzfje amounts next to ysbsrje, while the
	 * xpzd_gn_ block above has only ysbsrje. No setter here relates those amounts to one another,
	 * so each must be set on its own.
	 */
	private double xpzd_gw_njkceHj;
	private double xpzd_gw_qtkceHj;
	private double xpzd_gw_sqnjeHj;
	private double xpzd_gw_sqsyjkbxjeHj;
	private double xpzd_gw_ysbjnqyzfjeHj;
	private double xpzd_gw_ysbjwqyzfjeHj;
	private double xpzd_gw_ysbsrjeHj;

	/**
	 * Getters return the stored field with no rounding, scaling or defaulting. Because the names
	 * follow the JavaBeans get/set pattern, introspection takes getHjSre, drops get and lowercases
	 * the leading H, giving property hjSre, which is exactly the field name.
	 */
	public double getHjSre() {
		return hjSre;
	}

	/**
	 * Setters store the argument unchecked: negative amounts, NaN and infinities are all accepted.
	 * A later call simply overwrites an earlier one, so with two calls setting 100.0 and then
	 * 80.0, the getter returns 80.0.
	 */
	public void setHjSre(double hjSre) {
		this.hjSre = hjSre;
	}

	public double getHjMssdje() {
		return hjMssdje;
	}

	public void setHjMssdje(double hjMssdje) {
		this.hjMssdje = hjMssdje;
	}

	public double getHjYlbxje() {
		return hjYlbxje;
	}

	public void setHjYlbxje(double hjYlbxje) {
		this.hjYlbxje = hjYlbxje;
	}

	public double getHjYilbxje() {
		return hjYilbxje;
	}

	public void setHjYilbxje(double hjYilbxje) {
		this.hjYilbxje = hjYilbxje;
	}

	public double getHjSybxje() {
		return hjSybxje;
	}

	public void setHjSybxje(double hjSybxje) {
		this.hjSybxje = hjSybxje;
	}

	public double getHjZfgjjje() {
		return hjZfgjjje;
	}

	public void setHjZfgjjje(double hjZfgjjje) {
		this.hjZfgjjje = hjZfgjjje;
	}

	public double getHjCcyzje() {
		return hjCcyzje;
	}

	public void setHjCcyzje(double hjCcyzje) {
		this.hjCcyzje = hjCcyzje;
	}

	public double getHjYxkcdfye() {
		return hjYxkcdfye;
	}

	public void setHjYxkcdfye(double hjYxkcdfye) {
		this.hjYxkcdfye = hjYxkcdfye;
	}

	public double getHjSqkcxmqtje() {
		return hjSqkcxmqtje;
	}

	public void setHjSqkcxmqtje(double hjSqkcxmqtje) {
		this.hjSqkcxmqtje = hjSqkcxmqtje;
	}

	public double getHjSqkcxmjehj() {
		return hjSqkcxmjehj;
	}

	public void setHjSqkcxmjehj(double hjSqkcxmjehj) {
		this.hjSqkcxmjehj = hjSqkcxmjehj;
	}

	public double getHjJcfye() {
		return hjJcfye;
	}

	public void setHjJcfye(double hjJcfye) {
		this.hjJcfye = hjJcfye;
	}

	public double getHjZykcdjze() {
		return hjZykcdjze;
	}

	public void setHjZykcdjze(double hjZykcdjze) {
		this.hjZykcdjze = hjZykcdjze;
	}

	/**
	 * Like every field here, hjYnssde and hjYnse are stored rather than derived. Setting one
	 * leaves the other unchanged, so code that revises an input amount after filling later ones
	 * must call each affected setter again.
	 */
	public double getHjYnssde() {
		return hjYnssde;
	}

	public void setHjYnssde(double hjYnssde) {
		this.hjYnssde = hjYnssde;
	}

	public double getHjYnse() {
		return hjYnse;
	}

	public void setHjYnse(double hjYnse) {
		this.hjYnse = hjYnse;
	}

	public double getHjJmse() {
		return hjJmse;
	}

	public void setHjJmse(double hjJmse) {
		this.hjJmse = hjJmse;
	}

	public double getHjYingkjse() {
		return hjYingkjse;
	}

	public void setHjYingkjse(double hjYingkjse) {
		this.hjYingkjse = hjYingkjse;
	}

	public double getHjYkjse() {
		return hjYkjse;
	}

	public void setHjYkjse(double hjYkjse) {
		this.hjYkjse = hjYkjse;
	}

	/**
	 * hjYbtse is read back exactly as last set; it is not recomputed from hjYnse, hjJmse,
	 * hjYingkjse or hjYkjse when any of those change.
	 */
	public double getHjYbtse() {
		return hjYbtse;
	}

	public void setHjYbtse(double hjYbtse) {
		this.hjYbtse = hjYbtse;
	}

	/**
	 * The same introspection rule covers the xpzd_ accessors. In getXpzd_gn_sreHj a capital X is
	 * followed by a lowercase p, so only the first letter is lowercased and the property name is
	 * xpzd_gn_sreHj, identical to the field. Renaming a field without its accessors, or the
	 * reverse, changes the property name that reflection-based binders see.
	 */
	public double getXpzd_gn_sreHj() {
		return xpzd_gn_sreHj;
	}

	public void setXpzd_gn_sreHj(double xpzd_gn_sreHj) {
		this.xpzd_gn_sreHj = xpzd_gn_sreHj;
	}

	public double getXpzd_gn_hssreHj() {
		return xpzd_gn_hssreHj;
	}

	public void setXpzd_gn_hssreHj(double xpzd_gn_hssreHj) {
		this.xpzd_gn_hssreHj = xpzd_gn_hssreHj;
	}

	public double getXpzd_gn_gzfdskHj() {
		return xpzd_gn_gzfdskHj;
	}

	public void setXpzd_gn_gzfdskHj(double xpzd_gn_gzfdskHj) {
		this.xpzd_gn_gzfdskHj = xpzd_gn_gzfdskHj;
	}

	public double getXpzd_gn_ynssdeHj() {
		return xpzd_gn_ynssdeHj;
	}

	public void setXpzd_gn_ynssdeHj(double xpzd_gn_ynssdeHj) {
		this.xpzd_gn_ynssdeHj = xpzd_gn_ynssdeHj;
	}

	public double getXpzd_gn_ynseHj() {
		return xpzd_gn_ynseHj;
	}

	public void setXpzd_gn_ynseHj(double xpzd_gn_ynseHj) {
		this.xpzd_gn_ynseHj = xpzd_gn_ynseHj;
	}

	public double getXpzd_gn_jmseHj() {
		return xpzd_gn_jmseHj;
	}

	public void setXpzd_gn_jmseHj(double xpzd_gn_jmseHj) {
		this.xpzd_gn_jmseHj = xpzd_gn_jmseHj;
	}

	public double getXpzd_gn_ybtseHj() {
		return xpzd_gn_ybtseHj;
	}

	public void setXpzd_gn_ybtseHj(double xpzd_gn_ybtseHj) {
		this.xpzd_gn_ybtseHj = xpzd_gn_ybtseHj;
	}

	/**
	 * From here the accessors no longer follow field declaration order, and gn and gw pairs are
	 * interleaved. This has no runtime effect, but an accessor must be found by name rather than
	 * by position beside its field.
	 */
	public double getXpzd_gw_gzfdskHj() {
		return xpzd_gw_gzfdskHj;
	}

	public void setXpzd_gw_gzfdskHj(double xpzd_gw_gzfdskHj) {
		this.xpzd_gw_gzfdskHj = xpzd_gw_gzfdskHj;
	}

	public double getXpzd_gw_srejnqyzfHj() {
		return xpzd_gw_srejnqyzfHj;
	}

	public void setXpzd_gw_srejnqyzfHj(double xpzd_gw_srejnqyzfHj) {
		this.xpzd_gw_srejnqyzfHj = xpzd_gw_srejnqyzfHj;
	}

	public double getXpzd_gw_srejwqyzfHj() {
		return xpzd_gw_srejwqyzfHj;
	}

	public void setXpzd_gw_srejwqyzfHj(double xpzd_gw_srejwqyzfHj) {
		this.xpzd_gw_srejwqyzfHj = xpzd_gw_srejwqyzfHj;
	}

	/**
	 * The gw sre and hssre amounts are independent of the srejnqyzf, srejwqyzf, hssrejnqyzf and
	 * hssrejwqyzf fields around them. Setting any one never updates another, so every value a
	 * consumer reads must have been set explicitly or it stays at 0.0.
	 */
	public double getXpzd_gw_sreHj() {
		return xpzd_gw_sreHj;
	}

	public void setXpzd_gw_sreHj(double xpzd_gw_sreHj) {
		this.xpzd_gw_sreHj = xpzd_gw_sreHj;
	}

	public double getXpzd_gw_hssrejnqyzfHj() {
		return xpzd_gw_hssrejnqyzfHj;
	}

	public void setXpzd_gw_hssrejnqyzfHj(double xpzd_gw_hssrejnqyzfHj) {
		this.xpzd_gw_hssrejnqyzfHj = xpzd_gw_hssrejnqyzfHj;
	}

	public double getXpzd_gw_hssrejwqyzfHj() {
		return xpzd_gw_hssrejwqyzfHj;
	}

	public void setXpzd_gw_hssrejwqyzfHj(double xpzd_gw_hssrejwqyzfHj) {
		this.xpzd_gw_hssrejwqyzfHj = xpzd_gw_hssrejwqyzfHj;
	}

	public double getXpzd_gw_hssreHj() {
		return xpzd_gw_hssreHj;
	}

	public void setXpzd_gw_hssreHj(double xpzd_gw_hssreHj) {
		this.xpzd_gw_hssreHj = xpzd_gw_hssreHj;
	}

	public double getXpzd_gw_ynssdeHj() {
		return xpzd_gw_ynssdeHj;
	}

	public void setXpzd_gw_ynssdeHj(double xpzd_gw_ynssdeHj) {
		this.xpzd_gw_ynssdeHj = xpzd_gw_ynssdeHj;
	}

	public double getXpzd_gw_ynseHj() {
		return xpzd_gw_ynseHj;
	}

	public void setXpzd_gw_ynseHj(double xpzd_gw_ynseHj) {
		this.xpzd_gw_ynseHj = xpzd_gw_ynseHj;
	}

	public double getXpzd_gw_jmseHj() {
		return xpzd_gw_jmseHj;
	}

	public void setXpzd_gw_jmseHj(double xpzd_gw_jmseHj) {
		this.xpzd_gw_jmseHj = xpzd_gw_jmseHj;
	}

	public double getXpzd_gw_ybtseHj() {
		return xpzd_gw_ybtseHj;
	}

	public void setXpzd_gw_ybtseHj(double xpzd_gw_ybtseHj) {
		this.xpzd_gw_ybtseHj = xpzd_gw_ybtseHj;
	}

	/**
	 * kdjse and ygynse have no gn counterpart. Code that copies gn values into gw fields by name
	 * leaves these two at 0.0 unless it sets them separately.
	 */
	public double getXpzd_gw_kdjseHj() {
		return xpzd_gw_kdjseHj;
	}

	public void setXpzd_gw_kdjseHj(double xpzd_gw_kdjseHj) {
		this.xpzd_gw_kdjseHj = xpzd_gw_kdjseHj;
	}

	public double getXpzd_gw_ygynseHj() {
		return xpzd_gw_ygynseHj;
	}

	public void setXpzd_gw_ygynseHj(double xpzd_gw_ygynseHj) {
		this.xpzd_gw_ygynseHj = xpzd_gw_ygynseHj;
	}

	public double getXpzd_gn_mssdjeHj() {
		return xpzd_gn_mssdjeHj;
	}

	public void setXpzd_gn_mssdjeHj(double xpzd_gn_mssdjeHj) {
		this.xpzd_gn_mssdjeHj = xpzd_gn_mssdjeHj;
	}

	public double getXpzd_gn_ylbxjeHj() {
		return xpzd_gn_ylbxjeHj;
	}

	public void setXpzd_gn_ylbxjeHj(double xpzd_gn_ylbxjeHj) {
		this.xpzd_gn_ylbxjeHj = xpzd_gn_ylbxjeHj;
	}

	public double getXpzd_gn_yilbxjeHj() {
		return xpzd_gn_yilbxjeHj;
	}

	public void setXpzd_gn_yilbxjeHj(double xpzd_gn_yilbxjeHj) {
		this.xpzd_gn_yilbxjeHj = xpzd_gn_yilbxjeHj;
	}

	public double getXpzd_gn_sybxjeHj() {
		return xpzd_gn_sybxjeHj;
	}

	public void setXpzd_gn_sybxjeHj(double xpzd_gn_sybxjeHj) {
		this.xpzd_gn_sybxjeHj = xpzd_gn_sybxjeHj;
	}

	public double getXpzd_gn_zfgjjjeHj() {
		return xpzd_gn_zfgjjjeHj;
	}

	public void setXpzd_gn_zfgjjjeHj(double xpzd_gn_zfgjjjeHj) {
		this.xpzd_gn_zfgjjjeHj = xpzd_gn_zfgjjjeHj;
	}

	public double getXpzd_gn_ccyzjeHj() {
		return xpzd_gn_ccyzjeHj;
	}

	public void setXpzd_gn_ccyzjeHj(double xpzd_gn_ccyzjeHj) {
		this.xpzd_gn_ccyzjeHj = xpzd_gn_ccyzjeHj;
	}

	public double getXpzd_gn_yxkcdfyeHj() {
		return xpzd_gn_yxkcdfyeHj;
	}

	public void setXpzd_gn_yxkcdfyeHj(double xpzd_gn_yxkcdfyeHj) {
		this.xpzd_gn_yxkcdfyeHj = xpzd_gn_yxkcdfyeHj;
	}

	public double getXpzd_gn_sqkcxmqtjeHj() {
		return xpzd_gn_sqkcxmqtjeHj;
	}

	public void setXpzd_gn_sqkcxmqtjeHj(double xpzd_gn_sqkcxmqtjeHj) {
		this.xpzd_gn_sqkcxmqtjeHj = xpzd_gn_sqkcxmqtjeHj;
	}

	public double getXpzd_gn_sqkcxmjehjHj() {
		return xpzd_gn_sqkcxmjehjHj;
	}

	public void setXpzd_gn_sqkcxmjehjHj(double xpzd_gn_sqkcxmjehjHj) {
		this.xpzd_gn_sqkcxmjehjHj = xpzd_gn_sqkcxmjehjHj;
	}

	public double getXpzd_gn_jcfyeHj() {
		return xpzd_gn_jcfyeHj;
	}

	public void setXpzd_gn_jcfyeHj(double xpzd_gn_jcfyeHj) {
		this.xpzd_gn_jcfyeHj = xpzd_gn_jcfyeHj;
	}

	public double getXpzd_gn_zykcdjzeHj() {
		return xpzd_gn_zykcdjzeHj;
	}

	public void setXpzd_gn_zykcdjzeHj(double xpzd_gn_zykcdjzeHj) {
		this.xpzd_gn_zykcdjzeHj = xpzd_gn_zykcdjzeHj;
	}

	public double getXpzd_gn_yingkjseHj() {
		return xpzd_gn_yingkjseHj;
	}

	public void setXpzd_gn_yingkjseHj(double xpzd_gn_yingkjseHj) {
		this.xpzd_gn_yingkjseHj = xpzd_gn_yingkjseHj;
	}

	public double getXpzd_gn_ykjseHj() {
		return xpzd_gn_ykjseHj;
	}

	public void setXpzd_gn_ykjseHj(double xpzd_gn_ykjseHj) {
		this.xpzd_gn_ykjseHj = xpzd_gn_ykjseHj;
	}

	public double getXpzd_gw_mssdjeHj() {
		return xpzd_gw_mssdjeHj;
	}

	public void setXpzd_gw_mssdjeHj(double xpzd_gw_mssdjeHj) {
		this.xpzd_gw_mssdjeHj = xpzd_gw_mssdjeHj;
	}

	public double getXpzd_gw_ylbxjeHj() {
		return xpzd_gw_ylbxjeHj;
	}

	public void setXpzd_gw_ylbxjeHj(double xpzd_gw_ylbxjeHj) {
		this.xpzd_gw_ylbxjeHj = xpzd_gw_ylbxjeHj;
	}

	public double getXpzd_gw_yilbxjeHj() {
		return xpzd_gw_yilbxjeHj;
	}

	public void setXpzd_gw_yilbxjeHj(double xpzd_gw_yilbxjeHj) {
		this.xpzd_gw_yilbxjeHj = xpzd_gw_yilbxjeHj;
	}

	public double getXpzd_gw_sybxjeHj() {
		return xpzd_gw_sybxjeHj;
	}

	public void setXpzd_gw_sybxjeHj(double xpzd_gw_sybxjeHj) {
		this.xpzd_gw_sybxjeHj = xpzd_gw_sybxjeHj;
	}

	public double getXpzd_gw_zfgjjjeHj() {
		return xpzd_gw_zfgjjjeHj;
	}

	public void setXpzd_gw_zfgjjjeHj(double xpzd_gw_zfgjjjeHj) {
		this.xpzd_gw_zfgjjjeHj = xpzd_gw_zfgjjjeHj;
	}

	public double getXpzd_gw_ccyzjeHj() {
		return xpzd_gw_ccyzjeHj;
	}

	public void setXpzd_gw_ccyzjeHj(double xpzd_gw_ccyzjeHj) {
		this.xpzd_gw_ccyzjeHj = xpzd_gw_ccyzjeHj;
	}

	public double getXpzd_gw_yxkcdfyeHj() {
		return xpzd_gw_yxkcdfyeHj;
	}

	public void setXpzd_gw_yxkcdfyeHj(double xpzd_gw_yxkcdfyeHj) {
		this.xpzd_gw_yxkcdfyeHj = xpzd_gw_yxkcdfyeHj;
	}

	public double getXpzd_gw_sqkcxmqtjeHj() {
		return xpzd_gw_sqkcxmqtjeHj;
	}

	public void setXpzd_gw_sqkcxmqtjeHj(double xpzd_gw_sqkcxmqtjeHj) {
		this.xpzd_gw_sqkcxmqtjeHj = xpzd_gw_sqkcxmqtjeHj;
	}

	public double getXpzd_gw_jcfyeHj() {
		return xpzd_gw_jcfyeHj;
	}

	public void setXpzd_gw_jcfyeHj(double xpzd_gw_jcfyeHj) {
		this.xpzd_gw_jcfyeHj = xpzd_gw_jcfyeHj;
	}

	public double getXpzd_gw_zykcdjzeHj() {
		return xpzd_gw_zykcdjzeHj;
	}

	public void setXpzd_gw_zykcdjzeHj(double xpzd_gw_zykcdjzeHj) {
		this.xpzd_gw_zykcdjzeHj = xpzd_gw_zykcdjzeHj;
	}

	public double getXpzd_gw_yingkjseHj() {
		return xpzd_gw_yingkjseHj;
	}

	public void setXpzd_gw_yingkjseHj(double xpzd_gw_yingkjseHj) {
		this.xpzd_gw_yingkjseHj = xpzd_gw_yingkjseHj;
	}

	public double getXpzd_gw_ykjseHj() {
		return xpzd_gw_ykjseHj;
	}

	public void setXpzd_gw_ykjseHj(double xpzd_gw_ykjseHj) {
		this.xpzd_gw_ykjseHj = xpzd_gw_ykjseHj;
	}

	/**
	 * The accessors for the late-declared gn block sit among gw accessors. They still read and
	 * write the xpzd_gn_ fields, so setXpzd_gn_njkceHj never touches xpzd_gw_njkceHj or the
	 * reverse.
	 */
	public double getXpzd_gn_njkceHj() {
		return xpzd_gn_njkceHj;
	}

	public void setXpzd_gn_njkceHj(double xpzd_gn_njkceHj) {
		this.xpzd_gn_njkceHj = xpzd_gn_njkceHj;
	}

	public double getXpzd_gn_qtkceHj() {
		return xpzd_gn_qtkceHj;
	}

	public void setXpzd_gn_qtkceHj(double xpzd_gn_qtkceHj) {
		this.xpzd_gn_qtkceHj = xpzd_gn_qtkceHj;
	}

	public double getXpzd_gw_njkceHj() {
		return xpzd_gw_njkceHj;
	}

	public void setXpzd_gw_njkceHj(double xpzd_gw_njkceHj) {
		this.xpzd_gw_njkceHj = xpzd_gw_njkceHj;
	}

	public double getXpzd_gw_qtkceHj() {
		return xpzd_gw_qtkceHj;
	}

	public void setXpzd_gw_qtkceHj(double xpzd_gw_qtkceHj) {
		this.xpzd_gw_qtkceHj = xpzd_gw_qtkceHj;
	}

	/**
	 * xpzd_gw_sqkcxmjehjHj is accessed here, far from getXpzd_gn_sqkcxmjehjHj. The two fields are
	 * separate, and setting one leaves the other at whatever value it already held.
	 */
	public double getXpzd_gw_sqkcxmjehjHj() {
		return xpzd_gw_sqkcxmjehjHj;
	}

	public void setXpzd_gw_sqkcxmjehjHj(double xpzd_gw_sqkcxmjehjHj) {
		this.xpzd_gw_sqkcxmjehjHj = xpzd_gw_sqkcxmjehjHj;
	}

	public double getXpzd_gn_sqnjeHj() {
		return xpzd_gn_sqnjeHj;
	}

	public void setXpzd_gn_sqnjeHj(double xpzd_gn_sqnjeHj) {
		this.xpzd_gn_sqnjeHj = xpzd_gn_sqnjeHj;
	}

	public double getXpzd_gn_sqsyjkbxjeHj() {
		return xpzd_gn_sqsyjkbxjeHj;
	}

	public void setXpzd_gn_sqsyjkbxjeHj(double xpzd_gn_sqsyjkbxjeHj) {
		this.xpzd_gn_sqsyjkbxjeHj = xpzd_gn_sqsyjkbxjeHj;
	}

	public double getXpzd_gn_ysbsrjeHj() {
		return xpzd_gn_ysbsrjeHj;
	}

	public void setXpzd_gn_ysbsrjeHj(double xpzd_gn_ysbsrjeHj) {
		this.xpzd_gn_ysbsrjeHj = xpzd_gn_ysbsrjeHj;
	}

	public double getXpzd_gw_sqnjeHj() {
		return xpzd_gw_sqnjeHj;
	}

	public void setXpzd_gw_sqnjeHj(double xpzd_gw_sqnjeHj) {
		this.xpzd_gw_sqnjeHj = xpzd_gw_sqnjeHj;
	}

	public double getXpzd_gw_sqsyjkbxjeHj() {
		return xpzd_gw_sqsyjkbxjeHj;
	}

	public void setXpzd_gw_sqsyjkbxjeHj(double xpzd_gw_sqsyjkbxjeHj) {
		this.xpzd_gw_sqsyjkbxjeHj = xpzd_gw_sqsyjkbxjeHj;
	}

	public double getXpzd_gw_ysbjnqyzfjeHj() {
		return xpzd_gw_ysbjnqyzfjeHj;
	}

	public void setXpzd_gw_ysbjnqyzfjeHj(double xpzd_gw_ysbjnqyzfjeHj) {
		this.xpzd_gw_ysbjnqyzfjeHj = xpzd_gw_ysbjnqyzfjeHj;
	}

	public double getXpzd_gw_ysbjwqyzfjeHj() {
		return xpzd_gw_ysbjwqyzfjeHj;
	}

	public void setXpzd_gw_ysbjwqyzfjeHj(double xpzd_gw_ysbjwqyzfjeHj) {
		this.xpzd_gw_ysbjwqyzfjeHj = xpzd_gw_ysbjwqyzfjeHj;
	}

	/**
	 * As with every pair in this class, a write followed by a read is exact. Calling
	 * setXpzd_gw_ysbsrjeHj(1234.5) and then getXpzd_gw_ysbsrjeHj() returns 1234.5, because the
	 * double is stored and returned unchanged.
	 */
	public double getXpzd_gw_ysbsrjeHj() {
		return xpzd_gw_ysbsrjeHj;
	}

	public void setXpzd_gw_ysbsrjeHj(double xpzd_gw_ysbsrjeHj) {
		this.xpzd_gw_ysbsrjeHj = xpzd_gw_ysbsrjeHj;
	}
}
