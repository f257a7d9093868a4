/*
 * Fetches the current taxpayer's login reminders from the remote WXTS service and keeps them in
 * static fields: whether to prompt for the CA terminal, and a list of title and content maps.
 * getWxtsInfo must run before the getters are read. Each call resets both fields first, so a
 * failed query leaves no prompt and no messages instead of the previous results.
 */
package com.mitetia.etp.gui.update;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.common.EtpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 温馨提醒：登录后从局端(WXTS)取本纳税人的提醒——是否提示办理CA，及提醒消息(标题bt、内容nr)
 */
public class WxtsUtil {

	private static Logger log = Logger.getLogger(WxtsUtil.class);

	private static boolean showCAPanel;

	private static List<Map<String, String>> datas;

	public static void getWxtsInfo() {
		showCAPanel = false;
		datas = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("nsrsbh", CurrentUser.get_Nsrsbh());
		map.put("djxh", CurrentUser.get_Djxh());
		map.put("swjg_dm", CurrentUser.getZgswj_dm());
		Document doc = EtpUtil.queryJd("WXTS", map);
		if (doc == null) {
			log.warn("获取温馨提醒失败：" + CurrentUser.getErrorMsg());
			return;
		}
		Element body = doc.getRootElement().element("returntype").element("body");
		// Only the exact text Y in sfxsca turns the CA prompt on; a missing element or other text
		// leaves it off.
		showCAPanel = "Y".equals(body.elementText("sfxsca"));
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Element item : body.elements("item")) {
			Map<String, String> data = new HashMap<String, String>();
			data.put("bt", item.elementText("bt"));
			data.put("nr", item.elementText("nr"));
			list.add(data);
		}
		// An empty item list is stored as null, so callers need only a null test to know whether
		// there are messages.
		datas = list.isEmpty() ? null : list;
	}

	/** 是否提示办理CA(智能办税终端) */
	public static boolean isShowCAPanel() {
		return showCAPanel;
	}

	/** 提醒消息，没有时为null */
	public static List<Map<String, String>> getDatas() {
		return datas;
	}
}
