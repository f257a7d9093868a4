/*
 * Part of the stand-in for the tax bureau's server (TaxServer): the operations of the client's
 * background data sync after login (SjtbRunner) and of the filing forms. Request and answer shapes
 * as at the top of TaxServer.java; a taxpayer the server doesn't know is refused.
 * Settings (stubs/server.properties; entries of the same key in the store come first):
 *   jcsj.<table>.<n>=<COLUMN>=<value>;<COLUMN>=<value>... the rows (n = 1, 2, ...) of a base-data table.
 *     The server numbers the table's version itself (store jcsj.<table>.version, 1, 2, ...) and
 *     raises it when the rows differ from those it last saw (store jcsj.<table>.hash).
 *   ysb.<djxh>=<sssxbm>,<sssxmc>,<nsqx 06 monthly|08 quarterly|10 yearly>;... filing obligations.
 *   sb.<djxh>.<sssxbm>.<sssqq yyyy-MM-dd>=<sssqz>,<sbrq> a filing made (the filing operations store
 *     the same key).
 *   cwbbba.<djxh>=<sssx_dm>,<bs_qsrq>,<bs_qsrqz>,<bsqx>;... financial-statement records (备案), oldest first.
 *   caktsj.<djxh>=<yyyy-MM-dd> the day the taxpayer's CA was opened.
 *   dzbd.<glbm>=<dzbdbm>,<bbh> the filing form and its current version.
 *   wsqx.<tax office code prefix>=<tax matter codes, comma-separated> document permissions.
 * Operations (type; request elements -> CONTENT):
 *   SJTB (基础数据同步) djxh, bbxx = <table>:<client's version>,... -> <body><table t="<table>"
 *     v="<version>"><row COLUMN="value" .../>...</table>...</body>, the tables whose version is newer
 *     than the client's (versions compared as numbers once the dots are removed).
 *   YSBXX (应申报信息和登记纳税人信息) djxh -> <body><djnsrxx><djxh/></djnsrxx>... (every registration
 *     with the same nsrsbh in nsrxx.*) <cwbb><nsqx/> (bsqx of the newest record) <bsqsrq/> (its
 *     bs_qsrq) <scbsrqq/><scbsrqz/> (the latest financial-statement period filed) <caktsj/>
 *     <baxx><sssx_dm/><bs_qsrq/><bs_qsrqz/><bsqx/></baxx>...</cwbb></body>.
 *   SBZT (申报状态) nsqj (filing month yyyyMM), djxhs (comma-separated) -> <body><item><djxh/>
 *     <sssqlsh/><sssxbm/><sssxmc/><sssqq/><sssqz/><sbztdm>1 filed, else 0</sbztdm><sbrq/><swjgdm/>
 *     </item>...</body>: each obligation due in that month (monthly: the month before; quarterly in
 *     January, April, July, October: the quarter before; yearly in January to May: the year before);
 *     sssqlsh = djxh + sssxbm + sssqq (yyyyMMdd).
 *   DZBDTB (电子表单同步) glbm, bbh (client's version, may be empty) -> <body><dzbd><glbm/><dzbdbm/>
 *     <bbh/></dzbd></body> when the server's version is newer, else <body/>.
 *   service Ws, type querySwsxBySwjgInitDataXml, swjg_dm -> <argument>the XML text
 *     <sssxdms><sssx_dm/>...</sssxdms></argument>: the codes of every wsqx.<prefix> the office code
 *     starts with.
 */
package taxserver;

import static taxserver.TaxServer.get;
import static taxserver.TaxServer.keys;
import static taxserver.TaxServer.text;
import static taxserver.TaxServer.element;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;
import java.util.TreeSet;

import org.w3c.dom.Element;

class SjtbOps {

	/** 本类的业务返回应答内容(调用方随后保存数据)，其他业务返回null */
	static String answer(String service, String type, Element bc, Properties settings, Properties store) {
		if ("SJTB".equals(type)) {
			return sjtb(text(bc, "bbxx"), settings, store);
		}
		if ("YSBXX".equals(type)) {
			return ysbxx(text(bc, "djxh"), settings, store);
		}
		if ("SBZT".equals(type)) {
			StringBuilder body = new StringBuilder("<body>");
			for (String djxh : text(bc, "djxhs").split(",")) {
				if (djxh.trim().length() > 0) {
					sbzt(body, djxh.trim(), text(bc, "nsqj"), settings, store);
				}
			}
			return body.append("</body>").toString();
		}
		if ("DZBDTB".equals(type)) {
			String glbm = text(bc, "glbm");
			String[] dzbd = get(settings, store, "dzbd." + glbm).split(",", -1);
			if (dzbd.length == 2 && number(dzbd[1]).compareTo(number(text(bc, "bbh"))) > 0) {
				return "<body><dzbd>" + element("glbm", glbm) + element("dzbdbm", dzbd[0]) + element("bbh", dzbd[1]) + "</dzbd></body>";
			}
			return "<body/>";
		}
		if ("Ws".equals(service) && "querySwsxBySwjgInitDataXml".equals(type)) {
			StringBuilder xml = new StringBuilder("<sssxdms>");
			for (String key : new TreeSet<String>(settings.stringPropertyNames())) {
				if (key.startsWith("wsqx.") && text(bc, "swjg_dm").startsWith(key.substring(5))) {
					for (String dm : settings.getProperty(key).split(",")) {
						xml.append(element("sssx_dm", dm.trim()));
					}
				}
			}
			return element("argument", xml.append("</sssxdms>").toString());
		}
		return null;
	}

	/** 基础数据：客户端版本较旧的表的全部行 */
	private static String sjtb(String bbxx, Properties settings, Properties store) {
		StringBuilder body = new StringBuilder("<body>");
		for (String bb : bbxx.split(",")) {
			String table = bb.substring(0, Math.max(bb.indexOf(':'), 0));
			StringBuilder rows = new StringBuilder();
			for (int n = 1; get(settings, store, "jcsj." + table + "." + n).length() > 0; n++) {
				rows.append("<row");
				for (String column : get(settings, store, "jcsj." + table + "." + n).split(";")) {
					int i = column.indexOf('=');
					rows.append(' ').append(column.substring(0, i).trim()).append("=\"").append(escape(column.substring(i + 1))).append('"');
				}
				rows.append("/>");
			}
			if (rows.length() == 0) {
				continue;
			}
			String hash = Integer.toHexString(rows.toString().hashCode());
			long version = Long.parseLong(store.getProperty("jcsj." + table + ".version", "0"));
			if (!hash.equals(store.getProperty("jcsj." + table + ".hash"))) {
				store.setProperty("jcsj." + table + ".version", String.valueOf(++version));
				store.setProperty("jcsj." + table + ".hash", hash);
			}
			if (BigDecimal.valueOf(version).compareTo(number(bb.substring(table.length() + 1).replace(".", ""))) > 0) {
				body.append("<table t=\"").append(table).append("\" v=\"").append(version).append("\">").append(rows).append("</table>");
			}
		}
		return body.append("</body>").toString();
	}

	/** 应申报信息和登记纳税人信息 */
	private static String ysbxx(String djxh, Properties settings, Properties store) {
		String nsrsbh = nsrxx(djxh, settings)[0];
		StringBuilder body = new StringBuilder("<body>");
		for (String key : new TreeSet<String>(settings.stringPropertyNames())) {
			if (key.startsWith("nsrxx.") && settings.getProperty(key).startsWith(nsrsbh + ",")) {
				body.append("<djnsrxx>").append(element("djxh", key.substring(6))).append("</djnsrxx>");
			}
		}
		StringBuilder baxx = new StringBuilder();
		String[] last = { "", "", "", "" };
		String scbsrqq = "";
		String scbsrqz = "";
		for (String ba : get(settings, store, "cwbbba." + djxh).split(";")) {
			if (ba.length() > 0) {
				last = ba.split(",", -1);
				baxx.append("<baxx>").append(element("sssx_dm", last[0])).append(element("bs_qsrq", last[1]))
						.append(element("bs_qsrqz", last[2])).append(element("bsqx", last[3])).append("</baxx>");
				for (String key : keys(settings, store, "sb." + djxh + "." + last[0] + ".")) {
					String sssqq = key.substring(key.lastIndexOf('.') + 1);
					if (sssqq.compareTo(scbsrqq) > 0) {
						scbsrqq = sssqq;
						scbsrqz = get(settings, store, key).split(",")[0];
					}
				}
			}
		}
		return body.append("<cwbb>").append(element("nsqx", last[3])).append(element("bsqsrq", last[1])).append(element("scbsrqq", scbsrqq))
				.append(element("scbsrqz", scbsrqz)).append(element("caktsj", get(settings, store, "caktsj." + djxh))).append(baxx)
				.append("</cwbb></body>").toString();
	}

	/** 登记序号djxh在申报月份nsqj应申报的各申报表及其状态 */
	private static void sbzt(StringBuilder body, String djxh, String nsqj, Properties settings, Properties store) {
		String swjgdm = nsrxx(djxh, settings)[4];
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		int year = Integer.parseInt(nsqj.substring(0, 4));
		int month = Integer.parseInt(nsqj.substring(4, 6)) - 1;
		for (String ysb : get(settings, store, "ysb." + djxh).split(";")) {
			String[] sx = ysb.split(",", -1);
			int months = sx.length < 3 ? 0 : "06".equals(sx[2]) ? 1 : "08".equals(sx[2]) && month % 3 == 0 ? 3 : "10".equals(sx[2]) && month < 5 ? 12 : 0;
			if (months == 0) {
				continue;
			}
			// 所属期止为申报月份(年报为当年一月)的前一天，所属期起为其前months个月的月初
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(year, months == 12 ? 0 : month, 1);
			c.add(Calendar.DATE, -1);
			String sssqz = day.format(c.getTime());
			c.set(Calendar.DATE, 1);
			c.add(Calendar.MONTH, 1 - months);
			String sssqq = day.format(c.getTime());
			String[] sb = get(settings, store, "sb." + djxh + "." + sx[0] + "." + sssqq).split(",", -1);
			body.append("<item>").append(element("djxh", djxh)).append(element("sssqlsh", djxh + sx[0] + sssqq.replace("-", "")))
					.append(element("sssxbm", sx[0])).append(element("sssxmc", sx[1])).append(element("sssqq", sssqq))
					.append(element("sssqz", sssqz)).append(element("sbztdm", sb.length == 2 ? "1" : "0"))
					.append(element("sbrq", sb.length == 2 ? sb[1] : "")).append(element("swjgdm", swjgdm)).append("</item>");
		}
	}

	private static String[] nsrxx(String djxh, Properties settings) {
		String[] nsrxx = settings.getProperty("nsrxx." + djxh, "").split(",", -1);
		if (nsrxx.length < 5) {
			throw new TaxServer.Refusal("未找到登记序号为" + djxh + "的纳税人信息，请联系主管税务机关核实！");
		}
		return nsrxx;
	}

	private static BigDecimal number(String s) {
		return s.trim().length() == 0 ? BigDecimal.ZERO : new BigDecimal(s.trim());
	}

	/** 属性值的转义 */
	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
