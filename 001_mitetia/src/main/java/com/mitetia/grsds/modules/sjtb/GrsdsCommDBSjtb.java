/*
 * Refreshes local reference tables from the remote query service. For each table name, tbDmb
 * fetches and parses the rows, and replace swaps them in within one transaction; relief items come
 * last, through GrsdscxkSjtbUtil. A fetch failure only logs and keeps the old rows. A database
 * error propagates and leaves the later tables unsynced.
 */
package com.mitetia.grsds.modules.sjtb;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.mitetia.grsds.common.GrsdsConst;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.PubWebServiceImpl;
import com.mitetia.grsds.common.VtdXmlOperateUtil;
import com.mitetia.grsds.db.model.Jmsxx;
import com.mitetia.grsds.modules.ibaitsutils.IbatisUtils;
import com.mitetia.grsds.modules.webservice.GrsdscxkSjtbUtil;
import com.mitetia.grsds.util.FileUtil;
import com.mitetia.grsds.util.GZipUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 个税公共数据同步：从局端(GrsdsCxkService)取代码表、税率表、本纳税人的员工和减免事项，替换个税库中的数据。
 * 某张表取不到时保留本地数据
 */
public class GrsdsCommDBSjtb {

	private static Logger log = Logger.getLogger(GrsdsCommDBSjtb.class);

	/** 按表名同步的表，局端按列名返回各行 */
	private static final String[] TABLES = { "DM_GS_SFZJLX", "DM_GS_ZSXMPMZM", "DM_GS_SKFDFS", "DM_GS_ZW", "DM_GY_GJDQ",
			"DM_GS_XDNR", "DM_GS_SSXD", "CS_SB_SSKCB", "NF_GS_YGXX", "DM_GS_ZHJZQK", "DM_GY_ZSPM", "DM_GY_SBFS" };

	public static void sjtbExec() throws SQLException {
		for (String table : TABLES) {
			List<Map<String, String>> rows = tbDmb(table);
			// null means the fetch failed; an empty list counts as success and empties the table.
			if (rows == null) {
				log.error(table + "同步失败，保留本地数据");
			} else {
				// The insert statement id is built from the table name, for example
				// grsds.insertCS_SB_SSKCB, so each entry in TABLES needs a matching mapped
				// statement.
				replace(table, "grsds.insert" + table, rows);
			}
		}
		// 代码表已在库中：GrsdscxkSjtbUtil载入时读取
		List<Jmsxx> jmsxxs = GrsdscxkSjtbUtil.tbJmsxx();
		// Unlike the tables above, an empty list here is treated as failure and keeps the local
		// rows.
		if (jmsxxs.isEmpty()) {
			log.error("DM_GS_JMSX同步失败，保留本地数据");
		} else {
			replace("DM_GS_JMSX", "grsds.insertJmsxx", jmsxxs);
		}
	}

	/** 清空表table，插入rows；在一个事务中 */
	private static void replace(String table, String insertId, List<?> rows) throws SQLException {
		SqlMapClient client = IbatisUtils.getSqlMapClient();
		// The delete and all inserts share one transaction. If any of them throws, endTransaction
		// runs without a commit and the old rows remain.
		client.startTransaction();
		try {
			client.delete("grsds.deleteTable", table);
			for (Object row : rows) {
				client.insert(insertId, row);
			}
			client.commitTransaction();
		} finally {
			client.endTransaction();
		}
		// Reached only after a commit, since any exception skips this line.
		log.info(table + "同步" + rows.size() + "条");
	}

	/**
	 * 从局端取表table的数据(员工信息取当前纳税人的)：应答体为Base64编码的gzip报文，根节点下每个row为一行，
	 * 子节点名为列名(空值记为null)。失败时返回null
	 */
	private static List<Map<String, String>> tbDmb(String table) {
		try {
			PubWebServiceImpl impl = new PubWebServiceImpl("GrsdsCxkService", "CX");
			String reqxml = FileUtil.fileToString(GrsdsConst.WEBSERVICE_XMLFILEPATH, "UTF-8");
			reqxml = VtdXmlOperateUtil.updateNoteToInputXml(reqxml, "<tasktype>tbDmb</tasktype><bm>" + table + "</bm><djxh>"
					+ GrsdsCurrentUser.getDjxh() + "</djxh>", "/tirippackage/businesscontent");
			impl.setRequestXml(reqxml);
			if (!impl.processRequest()) {
				log.error(table + "：" + VtdXmlOperateUtil.selectByXpath(impl.getResult(), "/tirippackage/returntype/returnmessage"));
				return null;
			}
			String body = (String) VtdXmlOperateUtil.selectByXpath(impl.getResult(), "/tirippackage/returntype/body");
			// The body is Base64 text of gzip data, so it is decoded, then decompressed, then
			// parsed as XML.
			body = new String(GZipUtils.decompress(new Base64().decode(body.getBytes("UTF-8"))));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			// Only direct children of the root named row become rows; every child element of a row
			// becomes one column.
			for (Element row : DocumentHelper.parseText(body).getRootElement().elements("row")) {
				Map<String, String> map = new HashMap<String, String>();
				for (Element col : row.elements()) {
					// trimToNull turns empty or whitespace-only text into null, so blank cells
					// reach the insert as null.
					map.put(col.getName(), StringUtils.trimToNull(col.getText()));
				}
				rows.add(map);
			}
			return rows;
		} catch (Exception e) {
			log.error(table + "同步失败", e);
			return null;
		}
	}
}
