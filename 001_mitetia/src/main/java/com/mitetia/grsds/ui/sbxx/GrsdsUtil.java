/*
 * Loads code tables from the local database through IbatisUtils into public static fields that
 * renderers and import code read directly. loadData fills most of them in one pass. Each code
 * table is kept as its rows, as a code-to-name map, and, for combo boxes, as a Vector holding one
 * single-entry map per code. The fields stay null until their loader runs. A reload replaces the
 * objects rather than changing them, so a component that copied data earlier keeps the old values.
 */
package com.mitetia.grsds.ui.sbxx;

import com.mitetia.grsds.db.dao.gsjs.GsjsDAO;
import com.mitetia.grsds.db.model.CsSbSskcb;
import com.mitetia.grsds.db.model.GrsdsZsxmpmzmDm;
import com.mitetia.grsds.db.model.Jmsxx;
import com.mitetia.grsds.db.model.TyDmb;
import com.mitetia.grsds.modules.ibaitsutils.IbatisUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * 个税代码表缓存：从本地个税库(数据同步所填)载入，Map为代码→名称，Vector的每项为一个代码→名称(供下拉框)
 */
public class GrsdsUtil {

	/** 证件类型：全部、境内人员可用、境外人员可用 */
	public static List<TyDmb> sfzjlxList;

	public static Vector<Map<String, String>> sfzjlxVector;

	/**
	 * Filled from querySfzjlx with parameter "1"; GwsfzjlxVector uses "0".
	 */
	public static Vector<Map<String, String>> GnsfzjlxVector;

	public static Vector<Map<String, String>> GwsfzjlxVector;

	/**
	 * Built by merging every single-entry map of sfzjlxVector, so when a code appears in both
	 * queries the name from the "0" query wins.
	 */
	public static Map<String, String> sfzjlxMap;

	/** 所得项目与子目(含停用的，xybz为N) */
	public static List<GrsdsZsxmpmzmDm> sdxmpmzmList;

	/** 在用的所得项目与子目 */
	public static Map<String, String> sdxmpmzmMap;

	/** 全部所得项目与子目(含停用) */
	public static Map<String, String> sdxmpmzm_All_Map;

	/** 税款负担方式 */
	public static List<TyDmb> skfdfsList;

	public static Map<String, String> skfdfsMap;

	/** 职务 */
	public static List<TyDmb> zwList;

	public static Vector<Map<String, String>> zwVector;

	public static Map<String, String> zwMap;

	/** 在华居住情况 */
	public static List<TyDmb> zhjzqkList;

	public static Vector<Map<String, String>> zhjzqkVector;

	/** 国家或地区 */
	public static Vector<Map<String, String>> GjdqVector;

	public static Map<String, String> gjdqMap;

	/** 协定内容(所得类型)，xdnrList各项另有对应的减免事项与减免性质 */
	public static List<TyDmb> xdnrList;

	public static Vector<Map<String, String>> XdnrVector;

	public static Map<String, String> xdnrMap;

	/** 税收协定(协定国家或地区) */
	public static Vector<Map<String, String>> SsxdVector;

	public static Map<String, String> ssxdMap;

	/** 减免事项、减免性质；jmxzJygz为减免事项代码+减免性质代码→申报校验规则(3为须先备案或审批) */
	public static Map<String, String> jmsxmap;

	public static Map<String, String> jmxzmap;

	/**
	 * The key is swsxDm followed directly by jmxzDm, so A1 and B2 give A1B2. JmsxTableRenderer
	 * recovers the jmxzDm by stripping the jmsx prefix.
	 */
	public static Map<String, String> jmxzJygz;

	/** 税率与速算扣除数 */
	public static List<CsSbSskcb> sskcbList;

	/** 征收品目、申报方式 */
	public static Map<String, String> zspmMap;

	public static Map<String, String> sbfsMap;

	/**
	 * sfzjlxList holds the "1" rows followed by the "0" rows, so sfzjlxVector lists them in that
	 * order.
	 */
	public static void loadSfzjlx() {
		List<TyDmb> gn = IbatisUtils.queryForList("grsds.querySfzjlx", "1");
		List<TyDmb> gw = IbatisUtils.queryForList("grsds.querySfzjlx", "0");
		GnsfzjlxVector = toVector(gn);
		GwsfzjlxVector = toVector(gw);
		sfzjlxList = new ArrayList<TyDmb>(gn);
		sfzjlxList.addAll(gw);
		sfzjlxVector = toVector(sfzjlxList);
	}

	public static void loadData() {
		// Must run before the loop below, which reads sfzjlxVector.
		loadSfzjlx();
		sfzjlxMap = new HashMap<String, String>();
		for (Map<String, String> map : sfzjlxVector) {
			sfzjlxMap.putAll(map);
		}
		sdxmpmzmList = GsjsDAO.queryGrsdsZsxmpmzmDm();
		sdxmpmzmMap = new HashMap<String, String>();
		sdxmpmzm_All_Map = new HashMap<String, String>();
		// The item code and, when present, the sub-item code both become keys in the same maps, so
		// one row can yield two entries.
		for (GrsdsZsxmpmzmDm dm : sdxmpmzmList) {
			sdxmpmzm_All_Map.put(dm.getSdxmdm(), dm.getSdxmmc());
			if (StringUtils.isNotBlank(dm.getSdxmzmdm())) {
				sdxmpmzm_All_Map.put(dm.getSdxmzmdm(), dm.getSdxmzmmc());
			}
			// Only rows whose xybz is not N go into sdxmpmzmMap, while sdxmpmzm_All_Map keeps
			// every row.
			if (!"N".equals(dm.getXybz())) {
				sdxmpmzmMap.put(dm.getSdxmdm(), dm.getSdxmmc());
				if (StringUtils.isNotBlank(dm.getSdxmzmdm())) {
					sdxmpmzmMap.put(dm.getSdxmzmdm(), dm.getSdxmzmmc());
				}
			}
		}
		skfdfsList = queryDm("DM_GS_SKFDFS");
		skfdfsMap = toMap(skfdfsList);
		zwList = queryDm("DM_GS_ZW");
		zwVector = toVector(zwList);
		zwMap = toMap(zwList);
		zhjzqkList = queryDm("DM_GS_ZHJZQK");
		zhjzqkVector = toVector(zhjzqkList);
		List<TyDmb> gjdq = queryDm("DM_GY_GJDQ");
		GjdqVector = toVector(gjdq);
		gjdqMap = toMap(gjdq);
		loadXdnrMap();
		loadSsxdMap();
		jmsxmap = new HashMap<String, String>();
		jmxzmap = new HashMap<String, String>();
		jmxzJygz = new HashMap<String, String>();
		// Each row adds to all three maps. A swsx code shared by several rows keeps the name from
		// the last row read.
		for (Jmsxx jmsxx : IbatisUtils.<Jmsxx> queryForList("grsds.queryJmsxx", null)) {
			jmsxmap.put(jmsxx.getSwsxDm(), jmsxx.getSwsxMc());
			jmxzmap.put(jmsxx.getJmxzDm(), jmsxx.getJmxzMc());
			jmxzJygz.put(jmsxx.getSwsxDm() + jmsxx.getJmxzDm(), jmsxx.getSbjygz());
		}
		loadSskcs();
	}

	public static void loadXdnrMap() {
		xdnrList = IbatisUtils.queryForList("grsds.queryXdnr", null);
		XdnrVector = toVector(xdnrList);
		xdnrMap = toMap(xdnrList);
	}

	public static void loadSsxdMap() {
		List<TyDmb> ssxd = queryDm("DM_GS_SSXD");
		SsxdVector = toVector(ssxd);
		ssxdMap = toMap(ssxd);
	}

	public static void loadSskcs() {
		sskcbList = IbatisUtils.queryForList("grsds.querySskcb", null);
	}

	/**
	 * loadData calls neither this nor loadSbfsMap, so zspmMap and sbfsMap stay null until these
	 * are called.
	 */
	public static void loadZspmMap() {
		zspmMap = toMap(queryDm("DM_GY_ZSPM"));
	}

	public static void loadSbfsMap() {
		sbfsMap = toMap(queryDm("DM_GY_SBFS"));
	}

	private static List<TyDmb> queryDm(String table) {
		return IbatisUtils.queryForList("grsds.queryDm", table);
	}

	/**
	 * Produces one single-entry map per row, in query order.
	 */
	static Vector<Map<String, String>> toVector(List<TyDmb> dms) {
		Vector<Map<String, String>> vector = new Vector<Map<String, String>>();
		for (TyDmb dm : dms) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(dm.getDm(), dm.getMc());
			vector.add(map);
		}
		return vector;
	}

	/** 代码→名称表转为下拉框的数据(每项一个代码→名称) */
	public static Vector<Map<String, String>> toVector(Map<String, String> dms) {
		Vector<Map<String, String>> vector = new Vector<Map<String, String>>();
		// Entries follow the map's iteration order, which a HashMap does not fix.
		for (Map.Entry<String, String> dm : dms.entrySet()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(dm.getKey(), dm.getValue());
			vector.add(map);
		}
		return vector;
	}

	private static Map<String, String> toMap(List<TyDmb> dms) {
		Map<String, String> map = new HashMap<String, String>();
		for (TyDmb dm : dms) {
			map.put(dm.getDm(), dm.getMc());
		}
		return map;
	}
}
