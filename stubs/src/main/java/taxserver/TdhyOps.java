/*
 * Part of the stand-in for the tax bureau's server (TaxServer): the special-industry yearly
 * declaration (特定行业个人所得税年度申报, form yzpzzlDm BDA0610355) of the individual-income-tax module
 * and the payment of its vouchers (its relief check asks SbxxOps). Request and answer shapes as at the
 * top of TaxServer.java; dates of a period are kept as yyyyMMdd.
 *
 * Store (stubs/server-data/store.properties):
 *   tdhysb.sq.<djxh>.<skssqq>.<skssqz>=<yzpzxh> the year's valid declaration (a correction replaces it).
 *   tdhysb.pz.<yzpzxh>.djxh, .skssqq, .skssqz, .sblxDm (0 normal, 1 correction), .sbrq (yyyy-MM-dd),
 *     .ybtse (the tax due), .bw.<message file name> (the messages as sent); tdhysb.seq numbers the
 *     vouchers.
 *   jk.<yzpzxh>=<jkrq>,<dzsphm>,<sjse> the voucher's payment; jk.seq numbers the tax receipts (both as
 *     GssbOps keeps them).
 *
 * Operations (GrsdsDataService/CX; request elements -> CONTENT; an "nfzc answer" as in GssbOps):
 *   tasktype SBTJ, ywcs yzpzzlDm BDA0610355: ywbw = Base64(gzip(taxML sbxxbcrequest{djxh, sblxDm,
 *     sssqq, sssqz, ywbw = the compressor's messages})). The tax due of each row (tdhyndsbMx) of the
 *     detail message TaxMLBd_BDA0610355_v1.0.xml is yingkjse - jmse - ykjse, at least 0; a correction
 *     owes the sum less what was paid for the year. Answer body <sbjg><yzpzxh/><sbsk/></sbjg>;
 *     <nfxx><rwztdm>5</rwztdm></nfxx> for a correction of a year with no declaration; a normal
 *     declaration of a declared year is refused (code 001).
 *   tasktype CXSBZT, ywbw = Base64(taxML sbztcxrequest{yzpzzlDm BDA0610355, djxh, skssqq, skssqz})
 *     -> answer body <sbzt><sbztDm>03 declared; 02 not declared and the deadline (sbqx, January
 *     30th of the next year) passed; else 01</sbztDm><sbfs/><sbqx/></sbzt>.
 *   tasktype JK, djxh, yzpzxh of a voucher stored here -> <body><dzsphm/><sjse/><jkrq/></body>: pays
 *     its tax due.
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
import static taxserver.TaxServer.parse;
import static taxserver.TaxServer.today;
import static taxserver.TaxServer.jk;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class TdhyOps {

	private static final String ZL = "BDA0610355";

	/** 本类的业务返回应答内容(调用方随后保存数据)，其他业务返回null */
	static String answer(String service, String type, Element bc, Properties store) throws IOException {
		if (!"GrsdsDataService".equals(service) || !"CX".equals(type)) {
			return null;
		}
		String tasktype = text(bc, "tasktype");
		if ("SBTJ".equals(tasktype) && ZL.equals(text(bc, "yzpzzlDm"))) {
			return sbtj(parse(unzip(decode(text(bc, "ywbw")))).getDocumentElement(), store);
		}
		if ("JK".equals(tasktype) && store.getProperty("tdhysb.pz." + text(bc, "yzpzxh") + ".djxh") != null) {
			return jk("tdhysb", text(bc, "djxh"), text(bc, "yzpzxh"), store);
		}
		if ("CXSBZT".equals(tasktype)) {
			Element req = parse(decode(text(bc, "ywbw"))).getDocumentElement();
			if (ZL.equals(text(req, "yzpzzlDm"))) {
				String sbqx = (Integer.parseInt(text(req, "skssqz").substring(0, 4)) + 1) + "-01-30";
				String sbztDm = store.getProperty(sqKey("tdhysb", text(req, "djxh"), text(req, "skssqq"), text(req, "skssqz"))) != null ? "03"
						: today().compareTo(sbqx) > 0 ? "02" : "01";
				return nfzc("000", "", "<sbzt><sbztDm>" + sbztDm + "</sbztDm><sbfs></sbfs><sbqx>" + sbqx + "</sbqx></sbzt>");
			}
		}
		return null;
	}

	/** 申报：由明细计算应补税款，保存申报，答以凭证序号与税款 */
	private static synchronized String sbtj(Element req, Properties store) throws IOException {
		Map<String, String> messages = messages(req);
		NodeList rows = parse(messages.get("TaxMLBd_" + ZL + "_v1.0.xml").getBytes(StandardCharsets.UTF_8)).getElementsByTagName("tdhyndsbMx");
		BigDecimal sbsk = BigDecimal.ZERO;
		for (int i = 0; i < rows.getLength(); i++) {
			Element row = (Element) rows.item(i);
			sbsk = sbsk.add(num(row, "yingkjse").subtract(num(row, "jmse")).subtract(num(row, "ykjse")).max(BigDecimal.ZERO));
		}
		// 更正申报：减去本年度以前各次申报已缴的税款
		String djxh = text(req, "djxh");
		String skssqq = digits(text(req, "sssqq"));
		for (String key : store.stringPropertyNames()) {
			String xh = key.startsWith("jk.") ? key.substring(3) : "";
			if (djxh.equals(store.getProperty("tdhysb.pz." + xh + ".djxh")) && skssqq.equals(store.getProperty("tdhysb.pz." + xh + ".skssqq"))) {
				sbsk = sbsk.subtract(new BigDecimal(store.getProperty(key).split(",")[2]));
			}
		}
		Map<String, String> pzxx = new TreeMap<String, String>();
		for (Map.Entry<String, String> e : messages.entrySet()) {
			pzxx.put("bw." + e.getKey(), e.getValue());
		}
		return sbbc("tdhysb", "4", req, "所属年度", sbsk, pzxx, store);
	}

}
