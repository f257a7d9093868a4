/*
 * Holds the module's session in private static fields with static getters and setters, so every
 * screen reads the same values without passing them around. GrsdsAPP.open writes the taxpayer's
 * identity, the server date, the account name, the tax office codes and the module flags. Other
 * fields are written through their setters by other callers. Nothing here is synchronized or
 * reset, so each value stays until the next open or setter call overwrites it.
 */
package com.mitetia.grsds.common;

import com.mitetia.grsds.db.model.NsrwqjxxGridlb;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;

import java.awt.Window;
import java.util.Date;
import java.util.List;

/**
 * 个税模块当前用户的会话信息(全部为静态成员)：登记序号由数据同步(SjtbRunner)设置，其余在打开个税模块时设置
 */
public class GrsdsCurrentUser {

	/**
	 * Module setting read from the grsds.properties key appType. open stores "1" when that key is
	 * missing.
	 */
	private static String appType;
	/**
	 * open sets this to true, and it is read through getCxmxqx.
	 */
	private static boolean cxmxqx;
	/**
	 * Registration number. open also uses it to name the per-taxpayer database and to look up the
	 * tax office section code.
	 */
	private static String djxh;
	private static String djzclx;
	/**
	 * The client window the module was opened from. MainFrame positions itself relative to this
	 * window.
	 */
	private static Window etpWindow;
	private static String hydm;
	private static String hymc;
	private static String jdxzDm;
	private static String jkqx;
	private static String lsgxdm;
	/**
	 * lxBz is set to 0 by open. Being an int, it also reads 0 before any call.
	 */
	private static int lxBz;
	private static String nsrmc;
	private static String nsrsbh;
	private static String pbbz;
	private static String sblxdm;
	private static String sbqzjmxzNsqj;
	/**
	 * Server date copied from CurrentUser at open, rather than taken from the local clock.
	 */
	private static Date server_Date;
	private static String skssqs;
	private static String skssqz;
	private static String skssswjgDm;
	private static String ssglyDm;
	private static String swrycdqx;
	/**
	 * Set by open from the client's login name, get_Dlmc.
	 */
	private static String swryzh;
	/**
	 * syfsBz is set to 1 by open and reads 0 before that.
	 */
	private static int syfsBz;
	private static boolean tdhy;
	/**
	 * The list setters store the caller's list reference, so later changes to that list show
	 * through getTempJsList and getWqjxxTemp.
	 */
	private static List<GSmxjsVO> tempJsList;
	private static String vtype;
	private static List<NsrwqjxxGridlb> wqjxxTemp;
	/**
	 * zgswjgbm comes from CurrentUser. zgswskfjdm, by contrast, is read by open from the local
	 * registration record.
	 */
	private static String zgswjgbm;
	private static String zgswskfjdm;
	private static String zsfsdm;
	private static String zzsnsrlxDm;

	public static String getAppType() {
		return appType;
	}

	public static void setAppType(String appType) {
		GrsdsCurrentUser.appType = appType;
	}

	public static boolean getCxmxqx() {
		return cxmxqx;
	}

	public static void setCxmxqx(boolean cxmxqx) {
		GrsdsCurrentUser.cxmxqx = cxmxqx;
	}

	public static String getDjxh() {
		return djxh;
	}

	/**
	 * Changing djxh alone does not switch databases. GrsdsAPP.genUserDB connects by the djxh it is
	 * given.
	 */
	public static void setDjxh(String djxh) {
		GrsdsCurrentUser.djxh = djxh;
	}

	public static String getDjzclx() {
		return djzclx;
	}

	public static Window getEtpWindow() {
		return etpWindow;
	}

	public static String getHydm() {
		return hydm;
	}

	public static String getHymc() {
		return hymc;
	}

	public static String getJdxzDm() {
		return jdxzDm;
	}

	public static String getJkqx() {
		return jkqx;
	}

	public static String getLsgxdm() {
		return lsgxdm;
	}

	public static int getLxBz() {
		return lxBz;
	}

	public static String getNsrmc() {
		return nsrmc;
	}

	public static String getNsrsbh() {
		return nsrsbh;
	}

	public static String getPbbz() {
		return pbbz;
	}

	public static void setPbbz(String pbbz) {
		GrsdsCurrentUser.pbbz = pbbz;
	}

	public static String getSblxdm() {
		return sblxdm;
	}

	public static void setSblxdm(String sblxdm) {
		GrsdsCurrentUser.sblxdm = sblxdm;
	}

	public static String getSbqzjmxzNsqj() {
		return sbqzjmxzNsqj;
	}

	public static void setSbqzjmxzNsqj(String sbqzjmxzNsqj) {
		GrsdsCurrentUser.sbqzjmxzNsqj = sbqzjmxzNsqj;
	}

	public static Date getServer_Date() {
		return server_Date;
	}

	public static String getSkssqs() {
		return skssqs;
	}

	public static String getSkssqz() {
		return skssqz;
	}

	public static String getSkssswjgDm() {
		return skssswjgDm;
	}

	public static String getSsglyDm() {
		return ssglyDm;
	}

	public static String getSwrycdqx() {
		return swrycdqx;
	}

	public static void setSwrycdqx(String swrycdqx) {
		GrsdsCurrentUser.swrycdqx = swrycdqx;
	}

	public static String getSwryzh() {
		return swryzh;
	}

	public static int getSyfsBz() {
		return syfsBz;
	}

	public static boolean isTdhy() {
		return tdhy;
	}

	public static void setTdhy(boolean tdhy) {
		GrsdsCurrentUser.tdhy = tdhy;
	}

	public static List<GSmxjsVO> getTempJsList() {
		return tempJsList;
	}

	public static void setTempJsList(List<GSmxjsVO> tempJsList) {
		GrsdsCurrentUser.tempJsList = tempJsList;
	}

	public static String getVtype() {
		return vtype;
	}

	public static List<NsrwqjxxGridlb> getWqjxxTemp() {
		return wqjxxTemp;
	}

	public static void setWqjxxTemp(List<NsrwqjxxGridlb> wqjxxTemp) {
		GrsdsCurrentUser.wqjxxTemp = wqjxxTemp;
	}

	public static String getZgswjgbm() {
		return zgswjgbm;
	}

	public static String getZgswskfjdm() {
		return zgswskfjdm;
	}

	public static String getZsfsdm() {
		return zsfsdm;
	}

	public static String getZzsnsrlxDm() {
		return zzsnsrlxDm;
	}

	public static void setEtpWindow(Window etpWindow) {
		GrsdsCurrentUser.etpWindow = etpWindow;
	}

	public static void setLxBz(int lxBz) {
		GrsdsCurrentUser.lxBz = lxBz;
	}

	public static void setNsrmc(String nsrmc) {
		GrsdsCurrentUser.nsrmc = nsrmc;
	}

	public static void setNsrsbh(String nsrsbh) {
		GrsdsCurrentUser.nsrsbh = nsrsbh;
	}

	public static void setServer_Date(Date server_Date) {
		GrsdsCurrentUser.server_Date = server_Date;
	}

	public static void setSwryzh(String swryzh) {
		GrsdsCurrentUser.swryzh = swryzh;
	}

	public static void setSyfsBz(int syfsBz) {
		GrsdsCurrentUser.syfsBz = syfsBz;
	}

	public static void setVtype(String vtype) {
		GrsdsCurrentUser.vtype = vtype;
	}

	public static void setZgswjgbm(String zgswjgbm) {
		GrsdsCurrentUser.zgswjgbm = zgswjgbm;
	}

	public static void setZgswskfjdm(String zgswskfjdm) {
		GrsdsCurrentUser.zgswskfjdm = zgswskfjdm;
	}
}
