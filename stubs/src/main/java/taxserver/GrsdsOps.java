/*
 * Part of the stand-in for the tax bureau's server (TaxServer): the individual-income-tax module's
 * query library, service GrsdsCxkService type CX, that the client's data sync (GrsdsCommDBSjtb)
 * reads. Its data: the classpath file taxserver/grsds-data.txt (tables of rows, format at its top).
 * Request businesscontent <tasktype/> and the task's elements; CONTENT = <body>Base64(gzip(XML))
 * </body>, the XML holding only ASCII (other characters as character references), so the client
 * reads it in any platform charset.
 *   tbJmsxx: <jmsxxs><jmsxx><swsxDm/><swsxMc/><jmxzDm/><jmxzMc/><sbjygz/></jmsxx>...</jmsxxs>
 *     (减免事项, table DM_GS_JMSX).
 *   tbDmb, request bm (a table) and djxh: <dmb><row><column/>...</row>...</dmb>, the table's rows;
 *     a table with a djxh column answers that taxpayer's rows. An unknown table is refused.
 */
package taxserver;

import static taxserver.TaxServer.text;
import static taxserver.TaxServer.append;
import static taxserver.TaxServer.gzipBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

class GrsdsOps {

	/** table -> its header (column names) followed by its rows */
	private static Map<String, List<String[]>> tables;

	/** 本类的业务返回应答内容，其他业务返回null */
	static String answer(String service, String type, Element bc) throws IOException {
		if (!"GrsdsCxkService".equals(service) || !"CX".equals(type)) {
			return null;
		}
		String tasktype = text(bc, "tasktype");
		if ("tbJmsxx".equals(tasktype)) {
			return body("jmsxxs", "jmsxx", "DM_GS_JMSX", "");
		}
		if ("tbDmb".equals(tasktype)) {
			return body("dmb", "row", text(bc, "bm"), text(bc, "djxh"));
		}
		return null;
	}

	private static String body(String root, String rowName, String table, String djxh) throws IOException {
		List<String[]> rows = tables().get(table);
		if (rows == null) {
			throw new IOException("没有代码表" + table);
		}
		String[] columns = rows.get(0);
		int djxhColumn = Arrays.asList(columns).indexOf("djxh");
		StringBuilder xml = new StringBuilder("<").append(root).append('>');
		for (String[] row : rows.subList(1, rows.size())) {
			if (djxhColumn >= 0 && !row[djxhColumn].equals(djxh)) {
				continue;
			}
			xml.append('<').append(rowName).append('>');
			for (int i = 0; i < columns.length; i++) {
				append(xml, columns[i], i < row.length ? row[i] : "");
			}
			xml.append("</").append(rowName).append('>');
		}
		return gzipBody(xml.append("</").append(root).append('>').toString());
	}

	static synchronized Map<String, List<String[]>> tables() throws IOException {
		if (tables == null) {
			Map<String, List<String[]>> read = new HashMap<String, List<String[]>>();
			BufferedReader in = new BufferedReader(new InputStreamReader(GrsdsOps.class.getResourceAsStream("grsds-data.txt"), "UTF-8"));
			List<String[]> rows = null;
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				if (line.startsWith("[")) {
					rows = new ArrayList<String[]>();
					rows.add(line.substring(line.indexOf(']') + 1).trim().split(","));
					read.put(line.substring(1, line.indexOf(']')), rows);
				} else if (line.length() > 0 && !line.startsWith("#")) {
					rows.add(line.split(",", -1));
				}
			}
			in.close();
			tables = read;
		}
		return tables;
	}

}
