/*
 * Synchronises base data from the central side. doSjtb refreshes the taxpayer registration record
 * and tells the central side which version of each listed table the client holds. It then replaces
 * each table the reply returns. doTbDzbd asks whether a form has a newer version and records that
 * version in NF_DZBD_GL.
 */
package com.mitetia.etax.bizimpl.sjtb.service;

import com.mitetia.etax.bizimpl.login.model.Nsrjbxx;
import com.mitetia.etax.bizimpl.sjtb.model.SjtbMxb;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.common.SpringBeanManager;

import craky.componentc.JCLabel;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * 数据同步：数据同步明细(NF_XT_SJTBMXB)与从局端同步基础数据
 */
public class SjtbService {

	private static Logger log = Logger.getLogger(SjtbService.class);

	/** 客户端表名在tableNames中的数据同步明细 */
	public List<SjtbMxb> querySjtbMxbByTableName(List<String> tableNames) {
		return SpringBeanManager.queryForList("etp.querySjtbMxbByTableName", tableNames);
	}

	/**
	 * 同步基础数据：从局端取登记序号param.djxh的纳税人登记信息，替换本地的；再把数据同步明细(NF_XT_SJTBMXB)
	 * 所列、局端版本较新的各表的数据替换为局端的
	 * @param label 显示进度的标签，可为null
	 * @return 是否成功
	 */
	public boolean doSjtb(Map<String, Object> param, JCLabel label) {
		Nsrjbxx jbxx = EtpUtil.GetKhxxybNsrjbxx((String) param.get("djxh"));
		if (jbxx == null) {
			return false;
		}
		SpringBeanManager.nsrjbxxService.saveNsrjbxx(jbxx);
		// Each table in the reply is imported in its own transaction, and the registration record
		// is saved before any of them. A failure partway therefore keeps the record and any tables
		// already imported.
		List<SjtbMxb> mxbs = SpringBeanManager.queryForList("etp.queryAllSjtbMxb", null);
		StringBuilder bbxx = new StringBuilder();
		Map<String, String> tables = new HashMap<String, String>();
		for (SjtbMxb mxb : mxbs) {
			// For rows (T1, 3) and (T2, 5) this builds "T1:3,T2:5," with a trailing comma.
			bbxx.append(mxb.getTable_name_ser()).append(':').append(mxb.getVersion()).append(',');
			// Maps server table names back to local ones so the reply can be read.
			tables.put(mxb.getTable_name_ser(), mxb.getTable_name_cli());
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("djxh", (String) param.get("djxh"));
		map.put("bbxx", bbxx.toString());
		// 应答：<table t="服务端表名" v="版本"><row 列名="值"/>…</table>，只含局端版本较新的表
		Document doc = EtpUtil.queryJd("SJTB", map);
		if (doc == null) {
			return false;
		}
		for (Node node : doc.selectNodes("//body/table")) {
			Element table = (Element) node;
			String tableName = tables.get(table.attributeValue("t"));
			Element data = DocumentHelper.createElement("data");
			for (Element row : table.elements("row")) {
				// createCopy renames each row element to the local table name and keeps its
				// attributes, which gives the element form the DdlUtils reader matches against the
				// model.
				data.add(row.createCopy(tableName));
			}
			try {
				// The version attribute v is stored for the table only if its import commits.
				SpringBeanManager.ddlutilsCline.importSjtbData(tableName, new ByteArrayInputStream(data.asXML().getBytes("UTF-8")),
						table.attributeValue("v"));
			} catch (Exception e) {
				log.error("同步" + tableName + "的数据失败", e);
				return false;
			}
		}
		return true;
	}

	/**
	 * 检查申报表单的电子表单(param.glbm，本地版本param.bbh)是否需要同步，需要时把局端的当前版本存入本地
	 * @param label 显示进度的标签，可为null
	 * @return 1已同步，2同步失败(原因记入CurrentUser.getErrorMsg)，0无需同步
	 */
	public int doTbDzbd(Map<String, String> param, JCLabel label) {
		Document doc = EtpUtil.queryJd("DZBDTB", param);
		if (doc == null) {
			return 2;
		}
		// A reply without a dzbd element means no sync is needed and returns 0.
		Node dzbd = doc.selectSingleNode("//body/dzbd");
		if (dzbd == null) {
			return 0;
		}
		Map<String, String> gl = new HashMap<String, String>();
		// valueOf reads the text of each named child element, giving "" when one is absent.
		for (String key : new String[] { "glbm", "dzbdbm", "bbh" }) {
			gl.put(key, dzbd.valueOf(key));
		}
		// The existing row for this glbm is deleted first, so the new version replaces it instead
		// of adding another.
		SpringBeanManager.update("etp.deleteDzbdGl", gl.get("glbm"));
		SpringBeanManager.update("etp.insertDzbdGl", gl);
		return 1;
	}
}
