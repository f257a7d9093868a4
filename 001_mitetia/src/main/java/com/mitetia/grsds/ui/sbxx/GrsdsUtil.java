package com.mitetia.grsds.ui.sbxx;

import com.mitetia.grsds.db.dao.gsjs.GsjsDAO;
import com.mitetia.grsds.db.model.GrsdsZsxmpmzmDm;
import com.mitetia.grsds.db.model.Jmsxx;
import com.mitetia.grsds.db.model.TyDmb;
import com.mitetia.grsds.modules.ibaitsutils.IbatisUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * 个税代码表缓存：从本地个税库(数据同步所填)载入，Map为代码→名称，Vector的每项为一个代码→名称
 */
public class GrsdsUtil {

	/** 境内人员、境外人员可用的证件类型 */
	public static Vector<Map<String, String>> GnsfzjlxVector;

	public static Vector<Map<String, String>> GwsfzjlxVector;

	public static Map<String, String> sfzjlxMap;

	/** 在用的所得项目与子目 */
	public static Map<String, String> sdxmpmzmMap;

	/** 全部所得项目与子目(含停用) */
	public static Map<String, String> sdxmpmzm_All_Map;

	/** 税款负担方式 */
	public static Map<String, String> skfdfsMap;

	/** 职务 */
	public static Map<String, String> zwMap;

	/** 国家或地区 */
	public static Map<String, String> gjdqMap;

	/** 协定内容(所得类型) */
	public static Map<String, String> xdnrMap;

	/** 税收协定(协定国家或地区) */
	public static Map<String, String> ssxdMap;

	/** 减免事项、减免性质 */
	public static Map<String, String> jmsxmap;

	public static Map<String, String> jmxzmap;

	public static void loadSfzjlx() {
		GnsfzjlxVector = toVector(IbatisUtils.<TyDmb> queryForList("grsds.querySfzjlx", "1"));
		GwsfzjlxVector = toVector(IbatisUtils.<TyDmb> queryForList("grsds.querySfzjlx", "0"));
	}

	public static void loadData() {
		loadSfzjlx();
		sfzjlxMap = new HashMap<String, String>();
		for (Map<String, String> map : GnsfzjlxVector) {
			sfzjlxMap.putAll(map);
		}
		for (Map<String, String> map : GwsfzjlxVector) {
			sfzjlxMap.putAll(map);
		}
		sdxmpmzmMap = new HashMap<String, String>();
		sdxmpmzm_All_Map = new HashMap<String, String>();
		for (GrsdsZsxmpmzmDm dm : GsjsDAO.queryGrsdsZsxmpmzmDm()) {
			sdxmpmzm_All_Map.put(dm.getSdxmdm(), dm.getSdxmmc());
			if (StringUtils.isNotBlank(dm.getSdxmzmdm())) {
				sdxmpmzm_All_Map.put(dm.getSdxmzmdm(), dm.getSdxmzmmc());
			}
			if (!"N".equals(dm.getXybz())) {
				sdxmpmzmMap.put(dm.getSdxmdm(), dm.getSdxmmc());
				if (StringUtils.isNotBlank(dm.getSdxmzmdm())) {
					sdxmpmzmMap.put(dm.getSdxmzmdm(), dm.getSdxmzmmc());
				}
			}
		}
		skfdfsMap = toMap("DM_GS_SKFDFS");
		zwMap = toMap("DM_GS_ZW");
		gjdqMap = toMap("DM_GY_GJDQ");
		xdnrMap = toMap("DM_GS_XDNR");
		ssxdMap = toMap("DM_GS_SSXD");
		jmsxmap = new HashMap<String, String>();
		jmxzmap = new HashMap<String, String>();
		for (Jmsxx jmsxx : IbatisUtils.<Jmsxx> queryForList("grsds.queryJmsxx", null)) {
			jmsxmap.put(jmsxx.getSwsxDm(), jmsxx.getSwsxMc());
			jmxzmap.put(jmsxx.getJmxzDm(), jmsxx.getJmxzMc());
		}
	}

	private static Vector<Map<String, String>> toVector(List<TyDmb> dms) {
		Vector<Map<String, String>> vector = new Vector<Map<String, String>>();
		for (TyDmb dm : dms) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(dm.getDm(), dm.getMc());
			vector.add(map);
		}
		return vector;
	}

	/** 代码表table的代码→名称 */
	private static Map<String, String> toMap(String table) {
		Map<String, String> map = new HashMap<String, String>();
		for (TyDmb dm : IbatisUtils.<TyDmb> queryForList("grsds.queryDm", table)) {
			map.put(dm.getDm(), dm.getMc());
		}
		return map;
	}
}
