/*
 * Holds the logged-in session as process-wide static state, so every caller in the JVM shares one
 * set of values and only one user is held at a time. The request layer relies on a few of them.
 * Jsessionid decides whether PubWebServiceImpl authenticates with header credentials (Yhbh,
 * Password) or with the session parameter, errorMsg carries the reason for the latest failed call,
 * and Fdjxh or DsdjXh identify the taxpayer in requests. Every accessor just reads or replaces one
 * field, with no copying, checks or synchronization.
 */
package com.mitetia.etax.bizimpl.login.model;

import com.itextpdf.text.Image;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.netca.pki.KeyPair;

import com.mitetia.etp.gui.model.DjNsrxx;

/**
 * 当前登录用户的会话信息(全部为静态成员；注销时EtpApp.clearMsg通过反射调用各set方法复位)
 */
public class CurrentUser {

	private static String _Appname;
	private static String _Appversion;
	private static String _CAUser;
	private static String _cwbb_nsqx;
	private static String _Djxh;
	private static String _Djzsjgdm;
	/**
	 * Boolean fields like this one start false and int fields start 0, so until a setter runs
	 * readers see those defaults, not null.
	 */
	private static boolean _Dlbz;
	private static String _Dlmc;
	/**
	 * Sent as the djxh element by TaxcomWebserviceImpl.getTaxcomEno, which uses this id rather
	 * than Fdjxh.
	 */
	private static String _DsdjXh;
	private static String _Email;
	private static String _encryptPassword;
	private static String _Etpname;
	/**
	 * Sent as djxh in every SbzfAndBsb query, so it must be set before those calls; a null value
	 * goes out as an empty element.
	 */
	private static String _Fdjxh;
	private static String _Fgljg;
	private static String _Fgljgdm;
	private static String _Gljg;
	private static String _Gljgdm;
	private static String _GsdjXh;
	/**
	 * WsInit.queryWsSssxdmQx counts the permission sync as successful only when this is non-blank
	 * after initSssxdmObj runs.
	 */
	private static String _initDoc;
	/**
	 * While this is null, PubWebServiceImpl sends Yhbh and Password as yhbh/mm headers. Once a
	 * successful reply carries a jsessionid element it is stored here, and later requests carry it
	 * as the gt3nf_etax query parameter and drop those headers.
	 */
	private static String _Jsessionid;
	private static String _ManCertificateType;
	private static String _Nsqj;
	private static String _Nsrmc;
	/**
	 * Sent as nsrsbh by TaxcomWebserviceImpl.getTaxcomEno.
	 */
	private static String _Nsrsbh;
	/**
	 * Used by PubWebServiceImpl only while no session id is held, URL-encoded into the mm header;
	 * a null value is sent as an empty string.
	 */
	private static String _Password;
	private static String _Resversion;
	private static String _RqQ;
	private static String _RqZ;
	private static String _Rylxbm;
	private static String _Rylxmc;
	/**
	 * The getter returns this Date object itself, so a caller that mutates it changes the
	 * session's value too.
	 */
	private static Date _ServerDate;
	private static String _Sfzmhm;
	private static boolean _Szsqy;
	private static String _Txm;
	private static String _UserType;
	private static String _Xzqhdm;
	/**
	 * Sent as the yhbh header before a session exists, and as a yhbh element by
	 * TaxcomWebserviceImpl whether or not a session exists.
	 */
	private static String _Yhbh;
	private static String _Yhdz;
	private static String _yhlx;
	private static String _Yhyddh;
	private static String _zhanghu;
	private static String _Zjlxbm;
	private static String _Zsjgdm;
	private static boolean _Zzhbqzt;
	private static String _Zzhbs;
	private static int ca_gdsbz;
	private static String caktsj;
	/**
	 * Starts as "0" rather than null; caType, jgtbJg and sjtbJg are the only String fields here
	 * given an initial value.
	 */
	private static String caType = "0";
	private static X509Certificate[] chain;
	private static String cientVersion;
	/**
	 * Starts as an empty HashMap, so getCwbb_baxx_map returns a usable map before any setter runs.
	 */
	private static Map<String, String> cwbb_baxx_map = new HashMap<String, String>();
	private static String cwbb_bsqsrq;
	private static String cwbb_scbsrqq;
	private static String cwbb_scbsrqz;
	private static List<DjNsrxx> djnsrList;
	private static String dzbsxyBh;
	private static String effectiveCACertID;
	/**
	 * Last writer wins: PubWebServiceImpl stores returnmessage on a non-success rtncode and
	 * SbzfAndBsb stores exception text. processRequest does not clear it on success, so it is
	 * meaningful only right after a failed call.
	 */
	private static String errorMsg;
	private static Image eseal;
	private static String gxjg_sj;
	private static String jgtbJg = "0";
	/**
	 * Same type that LocalNetCACertProvider.getPK4Siganture returns; chain and eseal match the
	 * types of its chain and seal-image getters.
	 */
	private static KeyPair keypair;
	private static String kzztdjlxdm;
	private static String loginCheckUrl;
	private static boolean newVersion;
	private static String nsrbm;
	private static boolean openWs;
	private static boolean qdDzbsxy;
	private static boolean qyglz;
	private static boolean sbJK;
	private static int sjtbbz;
	private static String sjtbJg = "0";
	private static String sssxdm;
	private static Map<String, Object> sssxdmObj;
	private static String tokenid;
	private static boolean viewCwkjzdjhsrjbabgs;
	private static String vtype;
	private static String warnmessage;
	private static String yztpl;
	private static String zdgx_fkxx;
	private static String zgswj_dm;

	public static String get_Appname() {
		return _Appname;
	}

	public static void set_Appname(String _Appname) {
		CurrentUser._Appname = _Appname;
	}

	public static String get_Appversion() {
		return _Appversion;
	}

	public static void set_Appversion(String _Appversion) {
		CurrentUser._Appversion = _Appversion;
	}

	public static String get_CAUser() {
		return _CAUser;
	}

	public static void set_CAUser(String _CAUser) {
		CurrentUser._CAUser = _CAUser;
	}

	public static String get_cwbb_nsqx() {
		return _cwbb_nsqx;
	}

	public static void set_cwbb_nsqx(String _cwbb_nsqx) {
		CurrentUser._cwbb_nsqx = _cwbb_nsqx;
	}

	public static String get_Djxh() {
		return _Djxh;
	}

	public static void set_Djxh(String _Djxh) {
		CurrentUser._Djxh = _Djxh;
	}

	public static String get_Djzsjgdm() {
		return _Djzsjgdm;
	}

	/**
	 * False until set_Dlbz(true) runs.
	 */
	public static boolean is_Dlbz() {
		return _Dlbz;
	}

	public static void set_Dlbz(boolean _Dlbz) {
		CurrentUser._Dlbz = _Dlbz;
	}

	public static String get_Dlmc() {
		return _Dlmc;
	}

	public static void set_Dlmc(String _Dlmc) {
		CurrentUser._Dlmc = _Dlmc;
	}

	public static String get_DsdjXh() {
		return _DsdjXh;
	}

	public static void set_DsdjXh(String _DsdjXh) {
		CurrentUser._DsdjXh = _DsdjXh;
	}

	public static String get_Email() {
		return _Email;
	}

	public static void set_Email(String _Email) {
		CurrentUser._Email = _Email;
	}

	public static String get_encryptPassword() {
		return _encryptPassword;
	}

	public static void set_encryptPassword(String _encryptPassword) {
		CurrentUser._encryptPassword = _encryptPassword;
	}

	public static String get_Etpname() {
		return _Etpname;
	}

	public static void set_Etpname(String _Etpname) {
		CurrentUser._Etpname = _Etpname;
	}

	public static String get_Fdjxh() {
		return _Fdjxh;
	}

	public static void set_Fdjxh(String _Fdjxh) {
		CurrentUser._Fdjxh = _Fdjxh;
	}

	public static String get_Fgljg() {
		return _Fgljg;
	}

	public static void set_Fgljg(String _Fgljg) {
		CurrentUser._Fgljg = _Fgljg;
	}

	public static String get_Fgljgdm() {
		return _Fgljgdm;
	}

	public static void set_Fgljgdm(String _Fgljgdm) {
		CurrentUser._Fgljgdm = _Fgljgdm;
	}

	public static String get_Gljg() {
		return _Gljg;
	}

	public static void set_Gljg(String _Gljg) {
		CurrentUser._Gljg = _Gljg;
	}

	public static String get_Gljgdm() {
		return _Gljgdm;
	}

	public static void set_Gljgdm(String _Gljgdm) {
		CurrentUser._Gljgdm = _Gljgdm;
	}

	public static void set_GsdjXh(String _GsdjXh) {
		CurrentUser._GsdjXh = _GsdjXh;
	}

	public static String get_initDoc() {
		return _initDoc;
	}

	public static void set_initDoc(String _initDoc) {
		CurrentUser._initDoc = _initDoc;
	}

	/**
	 * PubWebServiceImpl reads this on every request, both to build the URL and to decide whether
	 * to send header credentials.
	 */
	public static String get_Jsessionid() {
		return _Jsessionid;
	}

	/**
	 * Passing null makes the next PubWebServiceImpl request fall back to header credentials and
	 * omit the session parameter.
	 */
	public static void set_Jsessionid(String _Jsessionid) {
		CurrentUser._Jsessionid = _Jsessionid;
	}

	public static void set_ManCertificateType(String _ManCertificateType) {
		CurrentUser._ManCertificateType = _ManCertificateType;
	}

	public static void set_Nsqj(String _Nsqj) {
		CurrentUser._Nsqj = _Nsqj;
	}

	public static String get_Nsrmc() {
		return _Nsrmc;
	}

	public static void set_Nsrmc(String _Nsrmc) {
		CurrentUser._Nsrmc = _Nsrmc;
	}

	public static String get_Nsrsbh() {
		return _Nsrsbh;
	}

	public static void set_Nsrsbh(String _Nsrsbh) {
		CurrentUser._Nsrsbh = _Nsrsbh;
	}

	public static String get_Password() {
		return _Password;
	}

	public static void set_Password(String _Password) {
		CurrentUser._Password = _Password;
	}

	public static void set_Resversion(String _Resversion) {
		CurrentUser._Resversion = _Resversion;
	}

	public static void set_RqQ(String _RqQ) {
		CurrentUser._RqQ = _RqQ;
	}

	public static void set_RqZ(String _RqZ) {
		CurrentUser._RqZ = _RqZ;
	}

	public static String get_Rylxbm() {
		return _Rylxbm;
	}

	public static void set_Rylxbm(String _Rylxbm) {
		CurrentUser._Rylxbm = _Rylxbm;
	}

	public static void set_Rylxmc(String _Rylxmc) {
		CurrentUser._Rylxmc = _Rylxmc;
	}

	public static Date get_ServerDate() {
		return _ServerDate;
	}

	/**
	 * Keeps the caller's Date by reference, so later mutation by the caller alters the stored
	 * time.
	 */
	public static void set_ServerDate(Date _ServerDate) {
		CurrentUser._ServerDate = _ServerDate;
	}

	public static String get_Sfzmhm() {
		return _Sfzmhm;
	}

	public static void set_Sfzmhm(String _Sfzmhm) {
		CurrentUser._Sfzmhm = _Sfzmhm;
	}

	public static void set_Szsqy(boolean _Szsqy) {
		CurrentUser._Szsqy = _Szsqy;
	}

	public static void set_Txm(String _Txm) {
		CurrentUser._Txm = _Txm;
	}

	public static void set_UserType(String _UserType) {
		CurrentUser._UserType = _UserType;
	}

	public static String get_Xzqhdm() {
		return _Xzqhdm;
	}

	public static String get_Yhbh() {
		return _Yhbh;
	}

	public static void set_Yhbh(String _Yhbh) {
		CurrentUser._Yhbh = _Yhbh;
	}

	public static String get_Yhdz() {
		return _Yhdz;
	}

	public static void set_Yhdz(String _Yhdz) {
		CurrentUser._Yhdz = _Yhdz;
	}

	public static String get_yhlx() {
		return _yhlx;
	}

	public static void set_yhlx(String _yhlx) {
		CurrentUser._yhlx = _yhlx;
	}

	public static String get_Yhyddh() {
		return _Yhyddh;
	}

	public static void set_Yhyddh(String _Yhyddh) {
		CurrentUser._Yhyddh = _Yhyddh;
	}

	public static String get_zhanghu() {
		return _zhanghu;
	}

	public static void set_zhanghu(String _zhanghu) {
		CurrentUser._zhanghu = _zhanghu;
	}

	public static String get_Zjlxbm() {
		return _Zjlxbm;
	}

	public static void set_Zjlxbm(String _Zjlxbm) {
		CurrentUser._Zjlxbm = _Zjlxbm;
	}

	public static void set_Zsjgdm(String _Zsjgdm) {
		CurrentUser._Zsjgdm = _Zsjgdm;
	}

	public static boolean is_Zzhbqzt() {
		return _Zzhbqzt;
	}

	public static void set_Zzhbqzt(boolean _Zzhbqzt) {
		CurrentUser._Zzhbqzt = _Zzhbqzt;
	}

	public static String get_Zzhbs() {
		return _Zzhbs;
	}

	public static void set_Zzhbs(String _Zzhbs) {
		CurrentUser._Zzhbs = _Zzhbs;
	}

	/**
	 * Reads 0 until setCa_gdsbz runs, as an int field cannot hold null.
	 */
	public static int getCa_gdsbz() {
		return ca_gdsbz;
	}

	public static void setCa_gdsbz(int ca_gdsbz) {
		CurrentUser.ca_gdsbz = ca_gdsbz;
	}

	public static String getCaktsj() {
		return caktsj;
	}

	public static void setCaktsj(String caktsj) {
		CurrentUser.caktsj = caktsj;
	}

	/**
	 * Returns "0" until setCaType replaces it.
	 */
	public static String getCaType() {
		return caType;
	}

	public static void setCaType(String caType) {
		CurrentUser.caType = caType;
	}

	public static void setChain(X509Certificate[] chain) {
		CurrentUser.chain = chain;
	}

	public static String getCientVersion() {
		return cientVersion;
	}

	public static void setCientVersion(String cientVersion) {
		CurrentUser.cientVersion = cientVersion;
	}

	/**
	 * Returns the live map, not a copy, so a caller's put or remove changes the session data for
	 * every other reader.
	 */
	public static Map<String, String> getCwbb_baxx_map() {
		return cwbb_baxx_map;
	}

	/**
	 * Replaces the reference; passing null makes later getCwbb_baxx_map calls return null instead
	 * of a map.
	 */
	public static void setCwbb_baxx_map(Map<String, String> cwbb_baxx_map) {
		CurrentUser.cwbb_baxx_map = cwbb_baxx_map;
	}

	public static String getCwbb_bsqsrq() {
		return cwbb_bsqsrq;
	}

	public static void setCwbb_bsqsrq(String cwbb_bsqsrq) {
		CurrentUser.cwbb_bsqsrq = cwbb_bsqsrq;
	}

	public static String getCwbb_scbsrqq() {
		return cwbb_scbsrqq;
	}

	public static void setCwbb_scbsrqq(String cwbb_scbsrqq) {
		CurrentUser.cwbb_scbsrqq = cwbb_scbsrqq;
	}

	public static String getCwbb_scbsrqz() {
		return cwbb_scbsrqz;
	}

	public static void setCwbb_scbsrqz(String cwbb_scbsrqz) {
		CurrentUser.cwbb_scbsrqz = cwbb_scbsrqz;
	}

	/**
	 * Returns the stored list itself, null until setDjnsrList runs; changes a caller makes to it
	 * are seen by every other reader.
	 */
	public static List<DjNsrxx> getDjnsrList() {
		return djnsrList;
	}

	/**
	 * Stores the caller's list without copying, so later changes the caller makes to it show
	 * through getDjnsrList.
	 */
	public static void setDjnsrList(List<DjNsrxx> djnsrList) {
		CurrentUser.djnsrList = djnsrList;
	}

	public static String getDzbsxyBh() {
		return dzbsxyBh;
	}

	public static void setDzbsxyBh(String dzbsxyBh) {
		CurrentUser.dzbsxyBh = dzbsxyBh;
	}

	public static String getEffectiveCACertID() {
		return effectiveCACertID;
	}

	/**
	 * Read by SendsmsServiceImpl and TaxcomWebserviceImpl to log why a call returned false.
	 */
	public static String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * Overwrites rather than appends, so when two calls fail in a row only the later reason
	 * remains.
	 */
	public static void setErrorMsg(String errorMsg) {
		CurrentUser.errorMsg = errorMsg;
	}

	/**
	 * Null until setEseal runs; the Image is returned by reference.
	 */
	public static Image getEseal() {
		return eseal;
	}

	public static void setEseal(Image eseal) {
		CurrentUser.eseal = eseal;
	}

	public static void setGxjg_sj(String gxjg_sj) {
		CurrentUser.gxjg_sj = gxjg_sj;
	}

	public static void setJgtbJg(String jgtbJg) {
		CurrentUser.jgtbJg = jgtbJg;
	}

	public static void setKeypair(KeyPair keypair) {
		CurrentUser.keypair = keypair;
	}

	public static String getKzztdjlxdm() {
		return kzztdjlxdm;
	}

	public static void setKzztdjlxdm(String kzztdjlxdm) {
		CurrentUser.kzztdjlxdm = kzztdjlxdm;
	}

	public static String getLoginCheckUrl() {
		return loginCheckUrl;
	}

	public static void setLoginCheckUrl(String loginCheckUrl) {
		CurrentUser.loginCheckUrl = loginCheckUrl;
	}

	public static boolean isNewVersion() {
		return newVersion;
	}

	public static void setNewVersion(boolean newVersion) {
		CurrentUser.newVersion = newVersion;
	}

	public static String getNsrbm() {
		return nsrbm;
	}

	public static void setNsrbm(String nsrbm) {
		CurrentUser.nsrbm = nsrbm;
	}

	public static void setOpenWs(boolean openWs) {
		CurrentUser.openWs = openWs;
	}

	/**
	 * False until setQdDzbsxy(true) runs.
	 */
	public static boolean isQdDzbsxy() {
		return qdDzbsxy;
	}

	public static void setQdDzbsxy(boolean qdDzbsxy) {
		CurrentUser.qdDzbsxy = qdDzbsxy;
	}

	public static void setQyglz(boolean qyglz) {
		CurrentUser.qyglz = qyglz;
	}

	public static void setSbJK(boolean sbJK) {
		CurrentUser.sbJK = sbJK;
	}

	public static int getSjtbbz() {
		return sjtbbz;
	}

	public static void setSjtbJg(String sjtbJg) {
		CurrentUser.sjtbJg = sjtbJg;
	}

	public static void setSssxdm(String sssxdm) {
		CurrentUser.sssxdm = sssxdm;
	}

	/**
	 * Returns the stored map itself, null until setSssxdmObj runs.
	 */
	public static Map<String, Object> getSssxdmObj() {
		return sssxdmObj;
	}

	/**
	 * Keeps the caller's map by reference, so later changes to it show through getSssxdmObj.
	 */
	public static void setSssxdmObj(Map<String, Object> sssxdmObj) {
		CurrentUser.sssxdmObj = sssxdmObj;
	}

	public static void setTokenid(String tokenid) {
		CurrentUser.tokenid = tokenid;
	}

	public static void setViewCwkjzdjhsrjbabgs(boolean viewCwkjzdjhsrjbabgs) {
		CurrentUser.viewCwkjzdjhsrjbabgs = viewCwkjzdjhsrjbabgs;
	}

	public static String getVtype() {
		return vtype;
	}

	public static void setVtype(String vtype) {
		CurrentUser.vtype = vtype;
	}

	public static String getWarnmessage() {
		return warnmessage;
	}

	public static void setYztpl(String yztpl) {
		CurrentUser.yztpl = yztpl;
	}

	public static void setZdgx_fkxx(String zdgx_fkxx) {
		CurrentUser.zdgx_fkxx = zdgx_fkxx;
	}

	public static String getZgswj_dm() {
		return zgswj_dm;
	}

	public static void setZgswj_dm(String zgswj_dm) {
		CurrentUser.zgswj_dm = zgswj_dm;
	}
}
