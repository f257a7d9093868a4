/*
 * Part of the stand-in for the tax bureau's server (TaxServer): what the individual-income-tax
 * module's statistics query (统计查询, the client's grsds.ui.tjcx) asks: the declarations that GssbOps
 * (扣缴个人所得税报告表 BDA0610135), TdhyOps (特定行业年度申报 BDA0610355) and XsgOps (限售股转让所得
 * BDA0610137) stored, as the query library's reports and detail rows; and the allocation-user check
 * (配比, GrsdsPbUtil). It reads the store as those classes keep it: <gssb|tdhysb|xsgsb>.sq.<djxh>.
 * <skssqq>.<skssqz>=<yzpzxh> (the period's valid declaration, yyyyMMdd) and <...>.pz.<yzpzxh>.* (its
 * data and messages). A declaration's jylsh (交易流水号) is its yzpzxh.
 * Settings: pb.<gnbm>=<tax-office code prefixes, comma-separated> (the allocation users of a function).
 *
 * Operations (service/type; request elements -> CONTENT):
 *   GrsdsCxkService/CX tasktype tbGscxkKjgrsdsbgb, tdhy (true 特定行业年度申报, else 扣缴个人所得税报告表),
 *     djxh, skssqq, skssqz -> <body>Base64(gzip(<bgbs><bgb>{yzpzxh, jylsh, sblx_dm, sbfs_dm, sbrs,
 *     gnsbrs, wjsbrs, sksssqq, sksssqz (yyyy-MM-dd), sbrq_1 (yyyy-MM-dd HH:mm:ss), sre, ynssde, ynse,
 *     jmse, ybtse}</bgb>...</bgbs>))</body>: the valid declarations whose period lies within skssqq to
 *     skssqz; the counts and amounts are those of their detail rows.
 *   GrsdsCxkService/CX tasktype tbGscxkXsgzrsdbgb, djxh, skssqq, skssqz -> the same for 限售股转让所得
 *     (amounts as XsgOps computes them).
 *   GrsdsCxkService/CX tasktype tbSbmx, tdhy false, jylsh -> <body>Base64(gzip(<sbmxs><sbmx>...</sbmx>
 *     ...</sbmxs>))</body>: the detail rows of that declaration in the query library's general form
 *     (SbxxOps'; a special-industry row's yearly amounts under the general names, sfbgry 0 for a
 *     foreign ID type or income item 0102; its report counts its rows so too).
 *   GrsdsCxkService/CX tasktype tbXsgzrsdSbmx, jylsh -> the rows of that 限售股 declaration (XsgOps' form).
 *   GrsdsDataService/CX tasktype GSPB, gnbm -> <body><gljgxx>the setting pb.<gnbm></gljgxx></body>.
 * Every XML answer holds only ASCII (other characters as character references).
 */
package taxserver;

import static taxserver.TaxServer.gzipBody;
import static taxserver.TaxServer.num;
import static taxserver.TaxServer.digits;
import static taxserver.TaxServer.text;
import static taxserver.TaxServer.escapeRef;
import static taxserver.TaxServer.rows;
import static taxserver.TaxServer.append;
import static taxserver.TaxServer.date;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Properties;
import java.util.TreeSet;

import org.w3c.dom.Element;

class TjcxOps {

	/** 特定行业申报明细(tdhyndsbMx)的元素 -> 查询库明细(sbmx)的元素 */
	private static final String[][] TDHYMX = { { "mxxh", "xh" }, { "xm", "nsrxm" }, { "sfzjlx_dm", "sfzjlxDm" }, { "sfzjhm", "sfzjhm" },
			{ "grsdssdxm_dm", "grsdssdxmDm" }, { "zspm_dm", "zspmDm" }, { "sdqjq", "sdqjq" }, { "sdqjz", "sdqjz" }, { "srssqq", "sdqjq" },
			{ "srssqz", "sdqjz" }, { "sre", "sre" }, { "mssdje", "mssdje" }, { "ylbxje", "ylbxje" }, { "yilbxje", "yilbxje" },
			{ "sybxje", "sybxje" }, { "zfgjjje", "zfgjjje" }, { "qtkce", "sqkcxmqtje" }, { "sqkcxmhj", "sqkcxmjehj" }, { "jcfye", "jcfye" },
			{ "zykcdjze", "zykcdjze" }, { "ynssde", "ynssde" }, { "sl_1", "sl1" }, { "sskcs", "sskcs" }, { "ynse", "yingkjse" },
			{ "jmse", "jmse" }, { "yingkjse", "yingkjse" }, { "ykjse", "ykjse" }, { "ybtse", "ybtse" } };

	/** 本类的业务返回应答内容，其他业务返回null */
	static String answer(String service, String type, Element bc, Properties settings, Properties store) throws IOException {
		if (!"CX".equals(type)) {
			return null;
		}
		String tasktype = text(bc, "tasktype");
		if ("GrsdsDataService".equals(service) && "GSPB".equals(tasktype)) {
			return "<body><gljgxx>" + escapeRef(settings.getProperty("pb." + text(bc, "gnbm"), "")) + "</gljgxx></body>";
		}
		if (!"GrsdsCxkService".equals(service)) {
			return null;
		}
		if ("tbGscxkKjgrsdsbgb".equals(tasktype) || "tbGscxkXsgzrsdbgb".equals(tasktype)) {
			String zl = "tbGscxkXsgzrsdbgb".equals(tasktype) ? "xsgsb" : "true".equals(text(bc, "tdhy")) ? "tdhysb" : "gssb";
			return gzipBody(bgbs(zl, text(bc, "djxh"), digits(text(bc, "skssqq")), digits(text(bc, "skssqz")), store));
		}
		String jylsh = text(bc, "jylsh");
		if ("tbSbmx".equals(tasktype) && "false".equals(text(bc, "tdhy"))) {
			StringBuilder xml = new StringBuilder("<sbmxs>");
			SbxxOps.sbmxOfVoucher(xml, jylsh, store);
			for (Element row : rows(store.getProperty("tdhysb.pz." + jylsh + ".bw.TaxMLBd_BDA0610355_v1.0.xml"), "tdhyndsbMx")) {
				xml.append("<sbmx><jylsh>").append(jylsh).append("</jylsh><djxh>").append(store.getProperty("tdhysb.pz." + jylsh + ".djxh"))
						.append("</djxh><sfbgry>").append(sfbgry(row)).append("</sfbgry>");
				for (String[] m : TDHYMX) {
					append(xml, m[0], text(row, m[1]));
				}
				xml.append("</sbmx>");
			}
			return gzipBody(xml.append("</sbmxs>").toString());
		}
		if ("tbXsgzrsdSbmx".equals(tasktype)) {
			return XsgOps.sbmx(store.getProperty("xsgsb.pz." + jylsh + ".djxh") != null ? jylsh : null, store);
		}
		return null;
	}

	/** 特定行业明细行的是否境内人员：外籍人员正常工资薪金(0102)或境外人员的证件类型(代码表DM_GS_SFZJLX的bgry为0)为0，其他为1 */
	private static String sfbgry(Element row) throws IOException {
		for (String[] lx : GrsdsOps.tables().get("DM_GS_SFZJLX")) {
			if (lx[0].equals(text(row, "sfzjlxDm")) && "0".equals(lx[2])) {
				return "0";
			}
		}
		return "0102".equals(text(row, "grsdssdxmDm")) ? "0" : "1";
	}

	/** 纳税人在所属期skssqq至skssqz(yyyyMMdd)内的有效申报(zl为gssb、tdhysb或xsgsb)，各为一个bgb */
	private static String bgbs(String zl, String djxh, String skssqq, String skssqz, Properties store) throws IOException {
		StringBuilder xml = new StringBuilder("<bgbs>");
		for (String key : new TreeSet<String>(store.stringPropertyNames())) {
			String[] sq = key.split("\\.");
			if (sq.length != 5 || !key.startsWith(zl + ".sq." + djxh + ".") || sq[3].compareTo(skssqq) < 0 || sq[4].compareTo(skssqz) > 0) {
				continue;
			}
			String yzpzxh = store.getProperty(key);
			String pz = zl + ".pz." + yzpzxh + ".";
			// 收入额、应纳税所得额、应纳税额、减免税额、应补(退)税额的合计，境内、境外人数
			BigDecimal[] hj = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };
			int sbrs = 0;
			int gnsbrs = 0;
			Element[] rows = "xsgsb".equals(zl) ? rows(store.getProperty(pz + "mx"), "xsgzrsdkjgrsdsbgbMx")
					: "tdhysb".equals(zl) ? rows(store.getProperty(pz + "bw.TaxMLBd_BDA0610355_v1.0.xml"), "tdhyndsbMx")
							: rows(store.getProperty(pz + "bw.TaxMLBd_BDA0619908_v1.0.xml"), "kjgrsdsbgbMx");
			for (Element row : rows) {
				BigDecimal[] je;
				if ("xsgsb".equals(zl)) {
					BigDecimal[] tax = XsgOps.tax(row);
					je = new BigDecimal[] { tax[0], tax[2], tax[4], BigDecimal.ZERO, tax[4] };
				} else {
					je = new BigDecimal[] { num(row, "sre"), num(row, "ynssde"), num(row, "tdhysb".equals(zl) ? "yingkjse" : "ynse"), num(row, "jmse"),
							num(row, "ybtse") };
				}
				for (int i = 0; i < hj.length; i++) {
					hj[i] = hj[i].add(je[i]);
				}
				sbrs++;
				gnsbrs += "tdhysb".equals(zl) ? Integer.parseInt(sfbgry(row)) : "N".equals(text(row, "sfgnry")) ? 0 : 1;
			}
			xml.append("<bgb><yzpzxh>").append(yzpzxh).append("</yzpzxh><jylsh>").append(yzpzxh).append("</jylsh><sblx_dm>")
					.append(store.getProperty(pz + "sblxDm")).append("</sblx_dm><sbfs_dm>32</sbfs_dm><sbrs>").append(sbrs).append("</sbrs><gnsbrs>")
					.append(gnsbrs).append("</gnsbrs><wjsbrs>").append(sbrs - gnsbrs).append("</wjsbrs><sksssqq>").append(date(sq[3]))
					.append("</sksssqq><sksssqz>").append(date(sq[4])).append("</sksssqz><sbrq_1>").append(store.getProperty(pz + "sbrq"))
					.append(" 00:00:00</sbrq_1>");
			String[] names = { "sre", "ynssde", "ynse", "jmse", "ybtse" };
			for (int i = 0; i < names.length; i++) {
				xml.append('<').append(names[i]).append('>').append(hj[i].toPlainString()).append("</").append(names[i]).append('>');
			}
			xml.append("</bgb>");
		}
		return xml.append("</bgbs>").toString();
	}

}
