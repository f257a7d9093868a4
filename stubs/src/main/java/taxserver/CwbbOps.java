/*
 * Part of the stand-in for the tax bureau's server (TaxServer): the financial statements (财务报表)
 * filing, non-filing, filing-status query and the filed data for the voucher. Request and answer
 * shapes as at the top of TaxServer.java.
 * A filing is stored as SjtbOps reads it, sb.<djxh>.<sssxbm>.<sssqq>=<sssqz>,<sbrq>; its filing number
 * (所属期流水号) is sssqlsh = djxh + sssxbm + sssqq (yyyyMMdd), and the store keeps for it
 * cwbb.<sssqlsh>.sssxmc, .bsfs (报送方式: 网上申报 or 不申报), .pzxh (voucher number yyyyMMdd + 6 digits,
 * counter cwbb.pzxh) and per statement .bbmc.<bbxl> (name) and .bb.<bbxl> (its filed data: Base64 of
 * the EAI message <root><head/><body><arrayList><vo><FIELD>value</FIELD>...</vo></arrayList></body></root>);
 * a filing of the settings has these keys there.
 * Financial statements are the filings whose sssxbm starts with SXA069.
 * Operations (service/type; request elements -> CONTENT):
 *   sbPub/CWBBSB (财务报表申报) djxh, sssxbm, sssxmc, sssqq, sssqz, sbztdm (02 不申报), and per statement
 *     bbmc<bbxl>, xmlcontent<bbxl> (bbxl 01, 02) -> <body><sssqlsh/><pzxh/></body>; a filing of the same
 *     period replaces the earlier one.
 *   SbzfAndBsb/queryCwbbsbxx djxh, yearStart, yearEnd -> <body><cwbbsbbz>Y when a financial statement
 *     was filed for a period starting in the range, else N</cwbbsbbz><ssqq/><ssqz/> (the latest such
 *     period) <ssqq_all/> (their starts, comma-separated)</body>.
 *   SbzfAndBsb/queryCwbbCfsb djxh, sssxbm, qq, qz -> <body><rtncode>0</rtncode><zlbsuuid>voucher number
 *     of the filing of that period, empty when none</zlbsuuid></body>.
 *   SbzfAndBsb/checkIsBsb sssqlsh -> <body><sfbsb>Y when the taxpayer has to file that statement
 *     (ysb.<djxh>) and has not filed it, else N</sfbsb></body>.
 *   SbzfAndBsb/doBsb nsrsbh (the taxpayer of the sssqlsh), skssqq, skssqz, zgsbxh (the sssqlsh) -> stores
 *     a non-filing of the period (no statements) and answers <body><djxh/><sssqlsh/><sssxbm/><sssxmc/>
 *     <sssqq/><sssqz/> (the period of the obligation's nsqx) <swjgdm/><sbztdm>02</sbztdm></body>;
 *     refused when checkIsBsb would say N.
 *   ssbBcpz/CX (报送情况查询) djxh, xmlcontent = Base64 of <rootVo><properties><cell name= value=/>...
 *     with djxh and ssrqq/ssrqz (period inside the range) or bsrqq/bsrqz (filed in the range) ->
 *     <body><item><sssqlsh/><sssxmc/><bsrq/><ssrqq/><ssrqz/><bsfs/></item>...</body>, one item per
 *     statement filed (one for a filing without statements).
 *   ssbBcpz/SBZS type 1 (补录凭证的申报数据) xmlcontent1, xmlcontent2 = Base64 of rootVo with cells zbid
 *     (the sssqlsh) and bbxl (ending in the statement's bbxl) -> <xmlcontent1/><xmlcontent2/>: the
 *     statements' filed data as stored.
 */
package taxserver;

import static taxserver.TaxServer.get;
import static taxserver.TaxServer.keys;
import static taxserver.TaxServer.text;
import static taxserver.TaxServer.element;
import static taxserver.TaxServer.decode;
import static taxserver.TaxServer.parse;
import static taxserver.TaxServer.today;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class CwbbOps {

	/** 本类的业务返回应答内容(调用方随后保存数据)，其他业务返回null */
	static String answer(String service, String type, Element bc, Properties settings, Properties store) throws IOException {
		if ("sbPub".equals(service) && "CWBBSB".equals(type)) {
			return sb(bc, store);
		}
		if ("SbzfAndBsb".equals(service) && "queryCwbbsbxx".equals(type)) {
			return cwbbsbxx(text(bc, "djxh"), text(bc, "yearStart"), text(bc, "yearEnd"), settings, store);
		}
		if ("SbzfAndBsb".equals(service) && "queryCwbbCfsb".equals(type)) {
			String lsh = text(bc, "djxh") + text(bc, "sssxbm") + text(bc, "qq").replace("-", "");
			String[] sb = get(settings, store, "sb." + text(bc, "djxh") + "." + text(bc, "sssxbm") + "." + text(bc, "qq")).split(",", -1);
			String zlbsuuid = sb[0].equals(text(bc, "qz")) ? store.getProperty("cwbb." + lsh + ".pzxh", settings.getProperty("cwbb." + lsh + ".pzxh", lsh)) : "";
			return "<body>" + element("rtncode", "0") + element("zlbsuuid", zlbsuuid) + "</body>";
		}
		if ("SbzfAndBsb".equals(service) && "checkIsBsb".equals(type)) {
			return "<body>" + element("sfbsb", sfbsb(lsh(text(bc, "sssqlsh")), settings, store) ? "Y" : "N") + "</body>";
		}
		if ("SbzfAndBsb".equals(service) && "doBsb".equals(type)) {
			return bsb(text(bc, "nsrsbh"), text(bc, "zgsbxh"), settings, store);
		}
		if ("ssbBcpz".equals(service) && "CX".equals(type)) {
			return cx(cells(text(bc, "xmlcontent")), settings, store);
		}
		if ("ssbBcpz".equals(service) && "SBZS".equals(type) && "1".equals(text(bc, "type"))) {
			StringBuilder content = new StringBuilder();
			for (String name : new String[] { "xmlcontent1", "xmlcontent2" }) {
				Map<String, String> cells = cells(text(bc, name));
				String bbxl = cells.get("bbxl") == null ? "" : cells.get("bbxl").substring(Math.max(cells.get("bbxl").length() - 2, 0));
				String key = "cwbb." + cells.get("zbid") + ".bb." + bbxl;
				String bb = store.getProperty(key, settings.getProperty(key));
				if (bb == null) {
					throw new IOException("未找到申报流水号" + cells.get("zbid") + "的报表" + bbxl + "的申报数据");
				}
				content.append(element(name, bb));
			}
			return content.toString();
		}
		return null;
	}

	/** 财务报表申报：保存所报送的各报表，答以所属期流水号与凭证序号 */
	private static String sb(Element bc, Properties store) {
		String djxh = text(bc, "djxh");
		String sssqq = text(bc, "sssqq");
		String lsh = djxh + text(bc, "sssxbm") + sssqq.replace("-", "");
		String pzxh = save(djxh, text(bc, "sssxbm"), sssqq, text(bc, "sssqz"), "02".equals(text(bc, "sbztdm")) ? "不申报" : "网上申报", store);
		store.setProperty("cwbb." + lsh + ".sssxmc", text(bc, "sssxmc"));
		for (String bbxl : new String[] { "01", "02" }) {
			if (text(bc, "xmlcontent" + bbxl).length() > 0) {
				store.setProperty("cwbb." + lsh + ".bbmc." + bbxl, text(bc, "bbmc" + bbxl));
				store.setProperty("cwbb." + lsh + ".bb." + bbxl, text(bc, "xmlcontent" + bbxl));
			}
		}
		return "<body>" + element("sssqlsh", lsh) + element("pzxh", pzxh) + "</body>";
	}

	/** 保存一次报送(替换同一所属期的)，返回新的凭证序号 */
	private static String save(String djxh, String sssxbm, String sssqq, String sssqz, String bsfs, Properties store) {
		String lsh = djxh + sssxbm + sssqq.replace("-", "");
		for (String key : new TreeSet<String>(store.stringPropertyNames())) {
			if (key.startsWith("cwbb." + lsh + ".")) {
				store.remove(key);
			}
		}
		String today = today();
		long n = Long.parseLong(store.getProperty("cwbb.pzxh", "0")) + 1;
		store.setProperty("cwbb.pzxh", String.valueOf(n));
		String pzxh = today.replace("-", "") + String.format("%06d", n);
		store.setProperty("sb." + djxh + "." + sssxbm + "." + sssqq, sssqz + "," + today);
		store.setProperty("cwbb." + lsh + ".bsfs", bsfs);
		store.setProperty("cwbb." + lsh + ".pzxh", pzxh);
		return pzxh;
	}

	/** 所属期起在yearStart至yearEnd的已报送财务报表 */
	private static String cwbbsbxx(String djxh, String yearStart, String yearEnd, Properties settings, Properties store) {
		String ssqq = "";
		String ssqz = "";
		StringBuilder all = new StringBuilder();
		for (String key : keys(settings, store, "sb." + djxh + ".SXA069")) {
			String sssqq = key.substring(key.lastIndexOf('.') + 1);
			if (sssqq.compareTo(yearStart) >= 0 && sssqq.compareTo(yearEnd) <= 0) {
				all.append(all.length() > 0 ? "," : "").append(sssqq);
				if (sssqq.compareTo(ssqq) > 0) {
					ssqq = sssqq;
					ssqz = get(settings, store, key).split(",")[0];
				}
			}
		}
		return "<body>" + element("cwbbsbbz", ssqq.length() > 0 ? "Y" : "N") + element("ssqq", ssqq) + element("ssqz", ssqz)
				+ element("ssqq_all", all.toString()) + "</body>";
	}

	/** 不申报：登记应申报而未申报的所属期，答以该所属期的申报状态 */
	private static String bsb(String nsrsbh, String sssqlsh, Properties settings, Properties store) throws IOException {
		String[] lsh = lsh(sssqlsh);
		String[] nsrxx = settings.getProperty("nsrxx." + lsh[0], "").split(",", -1);
		if (nsrxx.length < 5 || !nsrxx[0].equals(nsrsbh)) {
			throw new IOException("纳税人识别号" + nsrsbh + "与所属期流水号" + sssqlsh + "不符");
		}
		if (!sfbsb(lsh, settings, store)) {
			throw new IOException("所属期流水号" + sssqlsh + "的申报表已申报或不是应申报的，不能不申报");
		}
		String[] ysb = ysb(lsh, settings, store);
		int months = "08".equals(ysb[2]) ? 3 : "09".equals(ysb[2]) ? 6 : "10".equals(ysb[2]) ? 12 : 1;
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(lsh[2]));
		} catch (java.text.ParseException e) {
			throw new IOException("所属期流水号不正确：" + sssqlsh);
		}
		c.add(Calendar.MONTH, months);
		c.add(Calendar.DATE, -1);
		String sssqz = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		save(lsh[0], lsh[1], lsh[2], sssqz, "不申报", store);
		store.setProperty("cwbb." + sssqlsh + ".sssxmc", ysb[1]);
		return "<body>" + element("djxh", lsh[0]) + element("sssqlsh", sssqlsh) + element("sssxbm", lsh[1]) + element("sssxmc", ysb[1])
				+ element("sssqq", lsh[2]) + element("sssqz", sssqz) + element("swjgdm", nsrxx[4]) + element("sbztdm", "02") + "</body>";
	}

	/** 应申报(ysb.<djxh>有该涉税事项)且尚未申报 */
	private static boolean sfbsb(String[] lsh, Properties settings, Properties store) {
		return ysb(lsh, settings, store) != null && get(settings, store, "sb." + lsh[0] + "." + lsh[1] + "." + lsh[2]).length() == 0;
	}

	/** 登记序号lsh[0]应申报的涉税事项lsh[1]：编码、名称、纳税期限；没有时为null */
	private static String[] ysb(String[] lsh, Properties settings, Properties store) {
		for (String ysb : get(settings, store, "ysb." + lsh[0]).split(";")) {
			String[] sx = ysb.split(",", -1);
			if (sx.length == 3 && sx[0].equals(lsh[1])) {
				return sx;
			}
		}
		return null;
	}

	/** 所属期流水号拆为登记序号、涉税事项编码(12位)与所属期起(yyyy-MM-dd) */
	private static String[] lsh(String sssqlsh) throws IOException {
		if (!sssqlsh.matches("\\d+[A-Z0-9]{12}\\d{8}")) {
			throw new IOException("所属期流水号不正确：" + sssqlsh);
		}
		int n = sssqlsh.length();
		String q = sssqlsh.substring(n - 8);
		return new String[] { sssqlsh.substring(0, n - 20), sssqlsh.substring(n - 20, n - 8),
				q.substring(0, 4) + "-" + q.substring(4, 6) + "-" + q.substring(6) };
	}

	/** 报送情况：所属期在ssrqq至ssrqz内或报送日期在bsrqq至bsrqz内的各报表 */
	private static String cx(Map<String, String> cells, Properties settings, Properties store) {
		String djxh = cells.get("djxh");
		boolean byBsrq = cells.containsKey("bsrqq");
		String rqq = byBsrq ? cells.get("bsrqq") : cells.get("ssrqq");
		String rqz = byBsrq ? cells.get("bsrqz") : cells.get("ssrqz");
		StringBuilder body = new StringBuilder("<body>");
		for (String key : keys(settings, store, "sb." + djxh + ".SXA069")) {
			String sssxbm = key.substring(key.indexOf('.', 3) + 1, key.lastIndexOf('.'));
			String sssqq = key.substring(key.lastIndexOf('.') + 1);
			String[] sb = get(settings, store, key).split(",", -1);
			boolean in = byBsrq ? sb[1].compareTo(rqq) >= 0 && sb[1].compareTo(rqz) <= 0 : sssqq.compareTo(rqq) >= 0 && sb[0].compareTo(rqz) <= 0;
			if (!in) {
				continue;
			}
			String lsh = djxh + sssxbm + sssqq.replace("-", "");
			String[] ysb = ysb(new String[] { djxh, sssxbm }, settings, store);
			String sssxmc = store.getProperty("cwbb." + lsh + ".sssxmc", settings.getProperty("cwbb." + lsh + ".sssxmc", ysb == null ? sssxbm : ysb[1]));
			int items = 0;
			for (String bbxl : new String[] { "01", "02" }) {
				String bbmc = store.getProperty("cwbb." + lsh + ".bbmc." + bbxl, settings.getProperty("cwbb." + lsh + ".bbmc." + bbxl));
				if (bbmc != null) {
					body.append(item(lsh, bbmc, sb, sssqq, settings, store));
					items++;
				}
			}
			if (items == 0) {
				body.append(item(lsh, sssxmc, sb, sssqq, settings, store));
			}
		}
		return body.append("</body>").toString();
	}

	private static String item(String lsh, String sssxmc, String[] sb, String sssqq, Properties settings, Properties store) {
		return "<item>" + element("sssqlsh", lsh) + element("sssxmc", sssxmc) + element("bsrq", sb[1]) + element("ssrqq", sssqq)
				+ element("ssrqz", sb[0]) + element("bsfs", get(settings, store, "cwbb." + lsh + ".bsfs")) + "</item>";
	}

	/** Base64的&lt;rootVo&gt;&lt;properties&gt;&lt;cell name= value=/&gt;…的各项 */
	private static Map<String, String> cells(String base64) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		NodeList cells = parse(decode(base64)).getElementsByTagName("cell");
		for (int i = 0; i < cells.getLength(); i++) {
			Element cell = (Element) cells.item(i);
			map.put(cell.getAttribute("name"), cell.getAttribute("value"));
		}
		return map;
	}

}
