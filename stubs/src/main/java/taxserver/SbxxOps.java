/*
 * Part of the stand-in for the tax bureau's server (TaxServer): what the preparation of the general
 * withholding declaration (扣缴个人所得税报告表, form BDA0610135; the client's grsds.ui.sbxx) asks
 * besides the period's status (GssbOps): the declared rows of a period (to correct them), the detail
 * processing of earlier periods and a person's relief filings. It reads the declarations GssbOps
 * stores (gssb.sq.<djxh>.<skssqq>.<skssqz>=<yzpzxh>, gssb.pz.<yzpzxh>.bw.<message>=the message as
 * sent). Relief filings and approvals (减免备案/审批) are settings:
 *   jmba.<ID type>.<ID number>=<jmsxDm>,<jmxzDm>,<valid from>,<valid to>;... (dates yyyy-MM-dd).
 *
 * Operations (service/type; request elements -> CONTENT):
 *   GrsdsCxkService/CX tasktype tbSbmxWithDjxhSsq, djxh, skssqq, skssqz -> <body>Base64(gzip(<sbmxs>
 *     <sbmx>...</sbmx>...</sbmxs>))</body>: the rows of the period's valid declaration, in the query
 *     library's form (GrsdscxkSjtbUtil's sbmx); none when the period has no declaration.
 *   GrsdsCxkService/CX tasktype tbSbJmmx (same request) -> the same for its relief (sfbgry 1), treaty
 *     (sfbgry 0) and commercial-insurance (sfbgry empty) rows.
 *   GrsdsCxkService/CX tasktype cxgsmxclqk, djxh, skssqq, skssqz -> <body>Base64(gzip(<gsmxclqks>
 *     <gsmxclqk><jghclbz>N</jghclbz><skssqq>yyyyMM</skssqq></gsmxclqk>...</gsmxclqks>))</body>: the
 *     valid declarations of periods starting in that range whose detail processing failed, that is
 *     that hold a resident ID number (type 201) whose check digit is wrong.
 *   GrsdsDataService/CX tasktype CXZRRJMSPXX, ywbw = Base64(taxML{zjzlDm, zjhm, skssqq, skssqz}) ->
 *     <body>Base64(nfzc answer)</body> whose body is <taxML><zrrjmspBazgxxgrid><zrrjmspBazgxxlb>
 *     <jmsswsxDm/><jmxzDm/></zrrjmspBazgxxlb>...</zrrjmspBazgxxgrid></taxML>, the person's filings
 *     valid in that period.
 * Every XML answer holds only ASCII (other characters as character references).
 */
package taxserver;

import static taxserver.TaxServer.gzipBody;
import static taxserver.TaxServer.digits;
import static taxserver.TaxServer.text;
import static taxserver.TaxServer.append;
import static taxserver.TaxServer.decode;
import static taxserver.TaxServer.nfzc;
import static taxserver.TaxServer.parse;

import java.io.IOException;
import java.util.Properties;
import java.util.TreeSet;

import org.w3c.dom.Element;

class SbxxOps {

	/** 申报明细(kjgrsdsbgbMx)的元素 -> 查询库明细(sbmx)的元素；sfbgry由sfgnry而来 */
	private static final String[][] SBMX = { { "mxxh", "xh" }, { "sfmxsb", "sfmxsb" }, { "sdqjq", "sdqjq" }, { "sdqjz", "sdqjz" },
			{ "sfzjlx_dm", "zzlxdm" }, { "sfzjhm", "zzhm" }, { "gjdqsz_dm", "gjhdqszdm" }, { "xm", "nsrxm" }, { "wjrzwmc", "wjrzwmc" },
			{ "wjrwwmc", "wjrwwmc" }, { "grsdssdxm_dm", "sdxmdm" }, { "zspm_dm", "zspmDm" }, { "sdzm_dm", "sdzmDm" }, { "sre", "sre" },
			{ "mssdje", "mssdje" }, { "ylbxje", "ylbxje" }, { "yilbxje", "yilbxje" }, { "sybxje", "sybxje" }, { "zfgjjje", "zfgjjje" },
			{ "ccyzje", "ccyzje" }, { "yxkcdfye", "yxkcdfye" }, { "qtkce", "qtkce" }, { "sqkcxmhj", "sqkcxmjehj" }, { "jcfye", "jcfye" },
			{ "zykcdjze", "zykcdjze" }, { "ynssde", "ynssde" }, { "sl_1", "sl1" }, { "sskcs", "sskcs" }, { "ynse", "ynse" }, { "jmse", "jmse" },
			{ "yingkjse", "yingkjse" }, { "ykjse", "ykjse" }, { "ybtse", "ybtse" }, { "srssqq", "srssqq" }, { "srssqz", "srssqz" },
			{ "hssre", "hssre" }, { "skfdfs_dm", "skfdfsDm" }, { "gzfdbl", "gzfdbl" }, { "gzfdse", "gzfdsk" }, { "sfssxdghdq", "sfssxdghdq" },
			{ "jnsfygdjzcs", "jnsfygdjzcs" }, { "byzhgzts", "byzhgzts" }, { "srejnqyzf", "srejnqyzf" }, { "srejwqyzf", "srejwqyzf" },
			{ "hssrejnqyzf", "hssrejnqyzf" }, { "hssrejwqyzf", "hssrejwqyzf" }, { "ygynse", "ygynse" }, { "zhjzqk_dm", "zhjzqkDm" },
			{ "zw_dm", "zwDm" }, { "bnljxqsr", "bnljxqsr" }, { "bnljynse", "bnljynse" }, { "sqsyjkbxje", "qtkcezsybx" }, { "sqnje", "qtkceznj" },
			{ "ysbjnqyzfje", "ysbsrejnqyzf" }, { "ysbjwqyzfje", "ysbsrejwqyzf" }, { "ysbsrje", "ysbsre" } };

	/** 查询库中为整数的天数 */
	private static final String[][] SBMX_TS = { { "ycljzcts", "ycljzcts" }, { "byjwgzts", "byjwgzts" } };

	/** 减免(jmssxMx)、税收协定(ssxdMx)、商业保险(syjkbxmx)明细的元素 -> 查询库减免明细(sbmx)的元素 */
	private static final String[][] JMMX = { { "xm", "nsrxm" }, { "sfzjlx_dm", "sfzjlxDm" }, { "sfzjhm", "sfzjhm" }, { "jmsx_dm", "jmsxDm" },
			{ "jmxz_dm", "jmxzDm" }, { "jmse", "jmse" } };

	private static final String[][] SSXDMX = { { "xm", "nsrxm" }, { "sfzjlx_dm", "sfzjlxDm" }, { "sfzjhm", "sfzjhm" }, { "xdnr_dm", "sdlxDm" },
			{ "xdgj_dm", "ssxdDm" }, { "ssxd_dm", "ssxdDm" }, { "ssxdmcjtk", "ssxdtk" }, { "jmsx_dm", "ssjmsxDm" }, { "jmxz_dm", "ssjmxzDm" },
			{ "jmse", "jmse" } };

	private static final String[][] SYBXMX = { { "xm", "xm" }, { "sfzjlx_dm", "sfzjlxdm" }, { "sfzjhm", "sfzjhm" }, { "sysbm", "sysbh" },
			{ "ndbf", "ndbf" }, { "ydbf", "ydbf" }, { "bqkcje", "bqkcje" } };

	/** 居民身份证前17位的加权因子与校验码 */
	private static final int[] WI = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/** 本类的业务返回应答内容，其他业务返回null */
	static String answer(String service, String type, Element bc, Properties settings, Properties store) throws IOException {
		if (!"CX".equals(type)) {
			return null;
		}
		String tasktype = text(bc, "tasktype");
		if ("GrsdsDataService".equals(service) && "CXZRRJMSPXX".equals(tasktype)) {
			return jmba(parse(decode(text(bc, "ywbw"))).getDocumentElement(), settings);
		}
		if (!"GrsdsCxkService".equals(service)) {
			return null;
		}
		String djxh = text(bc, "djxh");
		if ("tbSbmxWithDjxhSsq".equals(tasktype) || "tbSbJmmx".equals(tasktype)) {
			String yzpzxh = store.getProperty("gssb.sq." + djxh + "." + digits(text(bc, "skssqq")) + "." + digits(text(bc, "skssqz")));
			StringBuilder xml = new StringBuilder("<sbmxs>");
			if (yzpzxh != null) {
				if ("tbSbmxWithDjxhSsq".equals(tasktype)) {
					for (Element row : rows(store, yzpzxh, "TaxMLBd_BDA0619908_v1.0.xml", "kjgrsdsbgbMx")) {
						sbmx(xml, row, yzpzxh, djxh, SBMX, "Y".equals(text(row, "sfgnry")) ? "1" : "0");
					}
				} else {
					for (Element row : rows(store, yzpzxh, "TaxMLBd_BDA0610752_v1.0.xml", "jmssxMx")) {
						sbmx(xml, row, yzpzxh, djxh, JMMX, "1");
					}
					for (Element row : rows(store, yzpzxh, "TaxMLBd_BDA0610752_v1.0.xml", "ssxdMx")) {
						sbmx(xml, row, yzpzxh, djxh, SSXDMX, "0");
					}
					for (Element row : rows(store, yzpzxh, "TaxMLBd_BDA0610800_v1.1.xml", "syjkbxmx")) {
						sbmx(xml, row, yzpzxh, djxh, SYBXMX, "");
					}
				}
			}
			return gzipBody(xml.append("</sbmxs>").toString());
		}
		if ("cxgsmxclqk".equals(tasktype)) {
			return gzipBody("<gsmxclqks>" + clqk(djxh, digits(text(bc, "skssqq")), digits(text(bc, "skssqz")), store) + "</gsmxclqks>");
		}
		return null;
	}

	/** 凭证yzpzxh所存申报的各行明细，查询库明细(sbmx)的形式(统计查询按凭证查明细，见TjcxOps) */
	static void sbmxOfVoucher(StringBuilder xml, String yzpzxh, Properties store) throws IOException {
		for (Element row : rows(store, yzpzxh, "TaxMLBd_BDA0619908_v1.0.xml", "kjgrsdsbgbMx")) {
			sbmx(xml, row, yzpzxh, store.getProperty("gssb.pz." + yzpzxh + ".djxh"), SBMX, "Y".equals(text(row, "sfgnry")) ? "1" : "0");
		}
	}

	/** 一行明细：按对照表取值，另加凭证序号(jylsh)、登记序号与是否境内人员；天数为整数 */
	private static void sbmx(StringBuilder xml, Element row, String yzpzxh, String djxh, String[][] map, String sfbgry) {
		xml.append("<sbmx><jylsh>").append(yzpzxh).append("</jylsh><djxh>").append(djxh).append("</djxh><sfbgry>").append(sfbgry).append("</sfbgry>");
		for (String[] m : map) {
			append(xml, m[0], text(row, m[1]));
		}
		if (map == JMMX || map == SSXDMX) {
			// 查询库减免明细的保费各项总为数，减免事项、税收协定行为0
			xml.append("<ndbf>0</ndbf><ydbf>0</ydbf><bqkcje>0</bqkcje>");
		}
		if (map == SBMX) {
			for (String[] m : SBMX_TS) {
				String ts = text(row, m[1]);
				append(xml, m[0], ts.length() == 0 ? "" : String.valueOf((int) Double.parseDouble(ts)));
			}
		}
		xml.append("</sbmx>");
	}

	/** 所属期起在skssqq至skssqz(yyyyMMdd)内的有效申报中，明细处理失败的：有居民身份证号码的校验码不对 */
	private static String clqk(String djxh, String skssqq, String skssqz, Properties store) throws IOException {
		StringBuilder xml = new StringBuilder();
		for (String key : new TreeSet<String>(store.stringPropertyNames())) {
			String[] sq = key.split("\\.");
			if (sq.length != 5 || !key.startsWith("gssb.sq." + djxh + ".") || sq[3].compareTo(skssqq) < 0 || sq[3].compareTo(skssqz) > 0) {
				continue;
			}
			for (Element row : rows(store, store.getProperty(key), "TaxMLBd_BDA0619908_v1.0.xml", "kjgrsdsbgbMx")) {
				if ("201".equals(text(row, "zzlxdm")) && !sfzhmValid(text(row, "zzhm"))) {
					xml.append("<gsmxclqk><jghclbz>N</jghclbz><skssqq>").append(sq[3].substring(0, 6)).append("</skssqq></gsmxclqk>");
					break;
				}
			}
		}
		return xml.toString();
	}

	private static boolean sfzhmValid(String sfzhm) {
		if (!sfzhm.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (sfzhm.charAt(i) - '0') * WI[i];
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(sfzhm.charAt(17));
	}

	/** 该人员在所属期内有效的减免备案、审批(设置jmba.<证件类型>.<证件号码>) */
	private static String jmba(Element req, Properties settings) {
		String skssqq = text(req, "skssqq");
		String skssqz = text(req, "skssqz");
		StringBuilder xml = new StringBuilder("<taxML><zrrjmspBazgxxgrid>");
		for (String ba : settings.getProperty("jmba." + text(req, "zjzlDm") + "." + text(req, "zjhm"), "").split(";")) {
			String[] f = ba.split(",");
			if (f.length == 4 && f[2].compareTo(skssqz) <= 0 && f[3].compareTo(skssqq) >= 0) {
				xml.append("<zrrjmspBazgxxlb><jmsswsxDm>").append(f[0]).append("</jmsswsxDm><jmxzDm>").append(f[1]).append("</jmxzDm></zrrjmspBazgxxlb>");
			}
		}
		return nfzc("000", "", xml.append("</zrrjmspBazgxxgrid></taxML>").toString());
	}

	/** 所存申报的某报文中名为name的各元素 */
	private static Element[] rows(Properties store, String yzpzxh, String message, String name) throws IOException {
		return TaxServer.rows(store.getProperty("gssb.pz." + yzpzxh + ".bw." + message), name);
	}

}
