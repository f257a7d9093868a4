/*
 * Part of the stand-in for the tax bureau's server (TaxServer): the restricted-share transfer
 * declaration (限售股转让所得扣缴申报, form yzpzzlDm BDA0610137) of the individual-income-tax module,
 * and the tax officer's menu right that its screens ask for. Request and answer shapes as at the top
 * of TaxServer.java; dates of a period are kept as yyyyMMdd.
 *
 * Store (stubs/server-data/store.properties):
 *   xsgsb.sq.<djxh>.<skssqq>.<skssqz>=<yzpzxh> the period's valid declaration (a correction replaces it).
 *   xsgsb.pz.<yzpzxh>.djxh, .skssqq, .skssqz, .sblxDm (0 normal, 1 correction), .sbrq (yyyy-MM-dd),
 *     .ybtse (the tax the server computed from the rows), .mx (the detail taxML as sent); xsgsb.seq
 *     numbers the vouchers.
 * Settings: swry.<officer account>.cdqx=<menu codes the officer may use, comma-separated>.
 *
 * Operations (service/type; request elements -> CONTENT):
 *   GrsdsDataService/CX tasktype SBTJ, ywcs yzpzzlDm BDA0610137: ywbw = Base64(gzip(taxML
 *     sbxxbcrequest{djxh, sblxDm, sssqq, sssqz, ywbw = the compressor's messages})). The server
 *     computes each row's tax (zrsre = mgjsjg * zrgs; xj = xsgyz + hlsf, or 15% of zrsre when that
 *     is 0; ynssde = zrsre - xj, at least 0; kjse = ynssde * sl1, rounded to cents); the tax due is
 *     their sum, for a correction less what was paid for the period's earlier declarations. It
 *     stores the declaration and answers <body>Base64(nfzc answer)</body>; the answer's body holds
 *     <sbjg><yzpzxh/><sbsk/></sbjg>, or <nfxx><rwztdm>5</rwztdm>...</nfxx> for a correction of a
 *     period with no declaration; a normal declaration of a declared period is refused (code 001).
 *   GrsdsDataService/CX tasktype CXSBZT, ywbw = Base64(taxML sbztcxrequest{yzpzzlDm BDA0610137,
 *     djxh, skssqq, skssqz}) -> the nfzc answer with body <sbzt><sbztDm>03 declared, else
 *     01</sbztDm></sbzt>.
 *   GrsdsCxkService/CX tasktype tbSbXsgmx, djxh, skssqq, skssqz -> <body>Base64(gzip(<sbmxs><sbmx>
 *     <jylsh/><djxh/><nsrmc/><sfzjlx_dm/><sfzjhm/><zqzhh/><gp_dm/><gpmc/><jsjg/><zrgs/><zrsre/>
 *     <xsgyzxj/><xsgyz/><hlsf/><ynssde/><sl_1/><kjse/></sbmx>...</sbmxs>))</body>, the rows of the
 *     period's valid declaration (none when there is none).
 *   GrsdsDataService/CX tasktype CXSWRYCDQX, swryzh, cdbm -> <body>1</body> when the officer's
 *     setting lists the menu code, else <body>0</body>.
 * Every XML answer holds only ASCII (other characters as character references).
 */
package taxserver;

import static taxserver.TaxServer.messages;
import static taxserver.TaxServer.nfzc;
import static taxserver.TaxServer.sbbc;
import static taxserver.TaxServer.sqKey;
import static taxserver.TaxServer.num;
import static taxserver.TaxServer.digits;
import static taxserver.TaxServer.text;
import static taxserver.TaxServer.unzip;
import static taxserver.TaxServer.decode;
import static taxserver.TaxServer.append;
import static taxserver.TaxServer.gzipBody;
import static taxserver.TaxServer.parse;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class XsgOps {

	static final String XSG = "BDA0610137";

	/** 本类的业务返回应答内容(调用方随后保存数据)，其他业务返回null */
	static String answer(String service, String type, Element bc, Properties settings, Properties store) throws IOException {
		if (!"CX".equals(type)) {
			return null;
		}
		String tasktype = text(bc, "tasktype");
		if ("GrsdsCxkService".equals(service) && "tbSbXsgmx".equals(tasktype)) {
			return sbmx(store.getProperty(sqKey("xsgsb", text(bc, "djxh"), text(bc, "skssqq"), text(bc, "skssqz"))), store);
		}
		if (!"GrsdsDataService".equals(service)) {
			return null;
		}
		if ("CXSWRYCDQX".equals(tasktype)) {
			String cdqx = "," + settings.getProperty("swry." + text(bc, "swryzh") + ".cdqx", "") + ",";
			return "<body>" + (cdqx.contains("," + text(bc, "cdbm") + ",") ? "1" : "0") + "</body>";
		}
		if ("SBTJ".equals(tasktype) && XSG.equals(text(bc, "yzpzzlDm"))) {
			return sbtj(parse(unzip(decode(text(bc, "ywbw")))).getDocumentElement(), store);
		}
		if ("CXSBZT".equals(tasktype)) {
			Element req = parse(decode(text(bc, "ywbw"))).getDocumentElement();
			if (XSG.equals(text(req, "yzpzzlDm"))) {
				boolean ysb = store.getProperty(sqKey("xsgsb", text(req, "djxh"), text(req, "skssqq"), text(req, "skssqz"))) != null;
				return nfzc("000", "", "<sbzt><sbztDm>" + (ysb ? "03" : "01") + "</sbztDm></sbzt>");
			}
		}
		return null;
	}

	/** 申报：由明细计算税款，保存申报，答以凭证序号与税款 */
	private static synchronized String sbtj(Element req, Properties store) throws IOException {
		String djxh = text(req, "djxh");
		String mx = messages(req).get("TaxMLBd_" + XSG + "_v1.0.xml");
		BigDecimal sbsk = BigDecimal.ZERO;
		NodeList rows = parse(mx.getBytes(StandardCharsets.UTF_8)).getElementsByTagName("xsgzrsdkjgrsdsbgbMx");
		for (int i = 0; i < rows.getLength(); i++) {
			sbsk = sbsk.add(tax((Element) rows.item(i))[4]);
		}
		// 更正申报：减去本所属期以前各次申报已缴的税款(jk.<yzpzxh>=<jkrq>,<dzsphm>,<sjse>，缴款见GssbOps)
		for (String key : store.stringPropertyNames()) {
			String xh = key.startsWith("xsgsb.pz.") && key.endsWith(".djxh") ? key.substring(9, key.length() - 5) : null;
			if (xh != null && djxh.equals(store.getProperty(key)) && digits(text(req, "sssqq")).equals(store.getProperty("xsgsb.pz." + xh + ".skssqq"))
					&& store.getProperty("jk." + xh) != null) {
				sbsk = sbsk.subtract(new BigDecimal(store.getProperty("jk." + xh).split(",")[2]));
			}
		}
		return sbbc("xsgsb", "1", req, "税款所属期", sbsk, Collections.singletonMap("mx", mx), store);
	}

	/** 一行的转让收入额、小计、应纳税所得额、税率、扣缴税额 */
	static BigDecimal[] tax(Element row) {
		BigDecimal zrsre = num(row, "mgjsjg").multiply(num(row, "zrgs")).setScale(2, RoundingMode.HALF_UP);
		BigDecimal xj = num(row, "xsgyz").add(num(row, "hlsf"));
		if (xj.signum() <= 0) {
			xj = zrsre.multiply(new BigDecimal("0.15")).setScale(2, RoundingMode.HALF_UP);
		}
		BigDecimal ynssde = zrsre.subtract(xj).max(BigDecimal.ZERO);
		BigDecimal sl = num(row, "sl1");
		return new BigDecimal[] { zrsre, xj, ynssde, sl, ynssde.multiply(sl).setScale(2, RoundingMode.HALF_UP) };
	}

	/** 凭证yzpzxh(所属期的有效申报)的明细(为null时为空)；统计查询也按凭证查明细(见TjcxOps) */
	static String sbmx(String yzpzxh, Properties store) throws IOException {
		StringBuilder xml = new StringBuilder("<sbmxs>");
		if (yzpzxh != null) {
			String pz = "xsgsb.pz." + yzpzxh + ".";
			NodeList rows = parse(store.getProperty(pz + "mx").getBytes(StandardCharsets.UTF_8)).getElementsByTagName("xsgzrsdkjgrsdsbgbMx");
			for (int i = 0; i < rows.getLength(); i++) {
				Element row = (Element) rows.item(i);
				BigDecimal[] tax = tax(row);
				xml.append("<sbmx>");
				append(xml, "jylsh", yzpzxh);
				append(xml, "djxh", store.getProperty(pz + "djxh"));
				append(xml, "nsrmc", text(row, "nsrxm"));
				append(xml, "sfzjlx_dm", text(row, "sfzjlxDm"));
				append(xml, "sfzjhm", text(row, "sfzjhm"));
				append(xml, "zqzhh", text(row, "zqzhh"));
				append(xml, "gp_dm", text(row, "gpDm"));
				append(xml, "gpmc", text(row, "gpmc"));
				append(xml, "jsjg", text(row, "mgjsjg"));
				append(xml, "zrgs", text(row, "zrgs"));
				append(xml, "zrsre", tax[0].toPlainString());
				append(xml, "xsgyzxj", tax[1].toPlainString());
				append(xml, "xsgyz", text(row, "xsgyz"));
				append(xml, "hlsf", text(row, "hlsf"));
				append(xml, "ynssde", tax[2].toPlainString());
				append(xml, "sl_1", tax[3].toPlainString());
				append(xml, "kjse", tax[4].toPlainString());
				xml.append("</sbmx>");
			}
		}
		return gzipBody(xml.append("</sbmxs>").toString());
	}

}
