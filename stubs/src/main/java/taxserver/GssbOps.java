/*
 * Part of the stand-in for the tax bureau's server (TaxServer): the general withholding declaration
 * (扣缴个人所得税报告表, form yzpzzlDm BDA0610135) of the individual-income-tax module, its status,
 * the payment of a voucher (缴款, also of the restricted-share vouchers that XsgOps stores) and the
 * unpaid- and paid-tax queries. Request and answer shapes as at the top of TaxServer.java.
 *
 * Store (stubs/server-data/store.properties):
 *   gssb.sq.<djxh>.<skssqq>.<skssqz>=<yzpzxh> the period's valid declaration (a correction replaces it).
 *   gssb.pz.<yzpzxh>.djxh, .skssqq, .skssqz (yyyyMMdd), .sblxDm (0 normal, 1 correction), .sbrq,
 *     .jkqx (yyyy-MM-dd), .ybtse (the tax due), .zspm.<zspmDm> (the tax due of each levy item),
 *     .bw.<message file name> (the messages as sent); gssb.seq numbers the vouchers.
 *   jk.<yzpzxh>=<jkrq>,<dzsphm>,<sjse> the voucher's payment; jk.seq numbers the tax receipts.
 *
 * Operations (GrsdsDataService or GrsdsDataServiceZx, type CX; request elements -> CONTENT). An
 * "nfzc answer" is <body>Base64(<nfzcResponse>... <rtnMsg><code/><message/></rtnMsg> ...
 * <body>INNER as text</body> ...)</body>.
 *   tasktype SBTJ, ywcs yzpzzlDm BDA0610135: ywbw = Base64(gzip(taxML sbxxbcrequest{djxh, sblxDm,
 *     sssqq, sssqz, ywbw = the compressor's messages})). The tax due of each row of the detail
 *     message is ynse - jmse - ykjse, summed per zspmDm; a correction owes that less what was paid
 *     for the period. INNER <sbjg><yzpzxh/><sbsk>the tax due</sbsk></sbjg>; <nfxx><rwztdm>5
 *     </rwztdm></nfxx> for a correction of a period with no declaration; a normal declaration of a
 *     declared period is refused (code 001).
 *   tasktype CXSBZT, ywbw = Base64(taxML sbztcxrequest{yzpzzlDm BDA0610135, djxh, skssqq, skssqz})
 *     -> INNER <sbzt><sbztDm>03 declared; 02 not declared and the deadline (sbqx, the 15th of the
 *     next month) passed; else 01</sbztDm><sbfs/><sbqx/></sbzt>.
 *   tasktype NFDY, ywbw = Base64(taxML{djxh, ...}), sid:
 *     ...CXNSRWQJQSFXX (未缴税费) and ...CXYZKKQK (taxML yzpzxh: that voucher only) -> INNER
 *       <x><nsrwqjxxGrid><nsrwqjxxGridlb>{yzpzzlDm, yzpzxh, yzpzmxxh, zsxmDm, zspmDm, skssqq,
 *       skssqz, ybtse, yjse, jkqx, nssbrq, sbfsDm}</nsrwqjxxGridlb>...</nsrwqjxxGrid></x>, the
 *       unpaid levy items of the taxpayer's valid declarations.
 *     ...CXNSRSSJSXX (实缴税费, taxML jsrqq, jsrqz) -> INNER <x><jksGrid><jksGridlb>{zsxmDm,
 *       yzpzxh, zspmDm, skssqq, skssqz, ybtse, sbrq, sbfsDm, jkrq, jkqx, sjse, dzsphm}</jksGridlb>
 *       ...</jksGrid></x>, the levy items paid in that range of days.
 *   tasktype JK, djxh, yzpzxh -> <body><dzsphm/><sjse/><jkrq/></body>: pays the voucher's tax due.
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
import static taxserver.TaxServer.date;
import static taxserver.TaxServer.jk;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class GssbOps {

	private static final String ZL = "BDA0610135";

	/** 本类的业务返回应答内容(调用方随后保存数据)，其他业务返回null */
	static String answer(String service, String type, Element bc, Properties store) throws IOException {
		if (!"CX".equals(type) || !"GrsdsDataService".equals(service) && !"GrsdsDataServiceZx".equals(service)) {
			return null;
		}
		String tasktype = text(bc, "tasktype");
		if ("SBTJ".equals(tasktype) && ZL.equals(text(bc, "yzpzzlDm"))) {
			return sbtj(parse(unzip(decode(text(bc, "ywbw")))).getDocumentElement(), store);
		}
		if ("JK".equals(tasktype)) {
			String yzpzxh = text(bc, "yzpzxh");
			return jk(store.getProperty("gssb.pz." + yzpzxh + ".djxh") != null ? "gssb" : "xsgsb", text(bc, "djxh"), yzpzxh, store);
		}
		if (!"CXSBZT".equals(tasktype) && !"NFDY".equals(tasktype)) {
			return null;
		}
		Element req = parse(decode(text(bc, "ywbw"))).getDocumentElement();
		String djxh = text(req, "djxh");
		String sid = text(bc, "sid");
		if ("CXSBZT".equals(tasktype) && ZL.equals(text(req, "yzpzzlDm"))) {
			String yzpzxh = store.getProperty(sqKey("gssb", djxh, text(req, "skssqq"), text(req, "skssqz")));
			String sbqx = jkqx(text(req, "skssqz"));
			String sbztDm = yzpzxh != null ? "03" : today().compareTo(sbqx) > 0 ? "02" : "01";
			return nfzc("000", "", "<sbzt><sbztDm>" + sbztDm + "</sbztDm><sbfs>" + (yzpzxh != null ? "32" : "") + "</sbfs><sbqx>" + sbqx + "</sbqx></sbzt>");
		}
		if (sid.endsWith(".CXNSRWQJQSFXX") || sid.endsWith(".CXYZKKQK")) {
			return nfzc("000", "", "<x><nsrwqjxxGrid>" + items(djxh, text(req, "yzpzxh"), null, null, store) + "</nsrwqjxxGrid></x>");
		}
		if (sid.endsWith(".CXNSRSSJSXX")) {
			return nfzc("000", "", "<x><jksGrid>" + items(djxh, "", digits(text(req, "jsrqq")), digits(text(req, "jsrqz")), store) + "</jksGrid></x>");
		}
		return null;
	}

	/** 申报：由明细计算各征收品目的应补税款，保存申报，答以凭证序号与税款 */
	private static synchronized String sbtj(Element req, Properties store) throws IOException {
		String djxh = text(req, "djxh");
		String skssqq = digits(text(req, "sssqq"));
		Map<String, String> messages = messages(req);
		Map<String, BigDecimal> zspms = new TreeMap<String, BigDecimal>();
		NodeList rows = parse(messages.get("TaxMLBd_BDA0619908_v1.0.xml").getBytes(StandardCharsets.UTF_8)).getElementsByTagName("kjgrsdsbgbMx");
		for (int i = 0; i < rows.getLength(); i++) {
			Element row = (Element) rows.item(i);
			BigDecimal se = num(row, "ynse").subtract(num(row, "jmse")).subtract(num(row, "ykjse"));
			zspms.put(text(row, "zspmDm"), se.add(zspms.getOrDefault(text(row, "zspmDm"), BigDecimal.ZERO)));
		}
		// 更正申报：减去本所属期以前各次申报已缴的税款
		for (String xh : vouchers(djxh, store)) {
			String pz = "gssb.pz." + xh + ".";
			if (skssqq.equals(store.getProperty(pz + "skssqq")) && store.getProperty("jk." + xh) != null) {
				for (Map.Entry<String, BigDecimal> e : zspms.entrySet()) {
					e.setValue(e.getValue().subtract(new BigDecimal(store.getProperty(pz + "zspm." + e.getKey(), "0"))));
				}
			}
		}
		Map<String, String> pzxx = new TreeMap<String, String>();
		pzxx.put("jkqx", jkqx(digits(text(req, "sssqz"))));
		BigDecimal sbsk = BigDecimal.ZERO;
		for (Map.Entry<String, BigDecimal> e : zspms.entrySet()) {
			pzxx.put("zspm." + e.getKey(), e.getValue().toPlainString());
			sbsk = sbsk.add(e.getValue());
		}
		for (Map.Entry<String, String> e : messages.entrySet()) {
			pzxx.put("bw." + e.getKey(), e.getValue());
		}
		return sbbc("gssb", "2", req, "税款所属期", sbsk, pzxx, store);
	}

	/**
	 * 纳税人有效申报中应补税款大于0的各征收品目：jkrqq为null时列未缴的(yzpzxh非空时仅该凭证)，否则列缴款日在jkrqq至jkrqz(yyyyMMdd)的
	 */
	private static String items(String djxh, String yzpzxh, String jkrqq, String jkrqz, Properties store) {
		StringBuilder xml = new StringBuilder();
		for (String xh : vouchers(djxh, store)) {
			String pz = "gssb.pz." + xh + ".";
			String[] jk = store.getProperty("jk." + xh, ",,").split(",", -1);
			boolean list = jkrqq == null ? jk[0].length() == 0 && (yzpzxh.length() == 0 || yzpzxh.equals(xh))
					&& xh.equals(store.getProperty(sqKey("gssb", djxh, store.getProperty(pz + "skssqq"), store.getProperty(pz + "skssqz"))))
					: jk[0].length() > 0 && digits(jk[0]).compareTo(jkrqq) >= 0 && digits(jk[0]).compareTo(jkrqz) <= 0;
			int mxxh = 0;
			for (String zspm : new TreeSet<String>(store.stringPropertyNames())) {
				if (!list || !zspm.startsWith(pz + "zspm.") || new BigDecimal(store.getProperty(zspm)).signum() <= 0) {
					continue;
				}
				String item = "<yzpzxh>" + xh + "</yzpzxh><zsxmDm>10106</zsxmDm><zspmDm>" + zspm.substring(pz.length() + 5) + "</zspmDm><skssqq>"
						+ date(store.getProperty(pz + "skssqq")) + "</skssqq><skssqz>" + date(store.getProperty(pz + "skssqz")) + "</skssqz><ybtse>"
						+ store.getProperty(zspm) + "</ybtse><jkqx>" + store.getProperty(pz + "jkqx") + "</jkqx><sbfsDm>32</sbfsDm>";
				if (jkrqq == null) {
					xml.append("<nsrwqjxxGridlb><yzpzzlDm>" + ZL + "</yzpzzlDm><yzpzmxxh>" + (++mxxh) + "</yzpzmxxh>" + item + "<yjse>0</yjse><nssbrq>"
							+ store.getProperty(pz + "sbrq") + "</nssbrq></nsrwqjxxGridlb>");
				} else {
					xml.append("<jksGridlb>" + item + "<sbrq>" + store.getProperty(pz + "sbrq") + "</sbrq><jkrq>" + jk[0] + "</jkrq><sjse>"
							+ store.getProperty(zspm) + "</sjse><dzsphm>" + jk[1] + "</dzsphm></jksGridlb>");
				}
			}
		}
		return xml.toString();
	}

	/** 纳税人在本类所存的各申报的凭证序号，按序 */
	private static TreeSet<String> vouchers(String djxh, Properties store) {
		TreeSet<String> xhs = new TreeSet<String>();
		for (String key : store.stringPropertyNames()) {
			if (key.startsWith("gssb.pz.") && key.endsWith(".djxh") && djxh.equals(store.getProperty(key))) {
				xhs.add(key.substring("gssb.pz.".length(), key.length() - ".djxh".length()));
			}
		}
		return xhs;
	}

	/** 缴款期限(也是申报期限)：所属期止的次月15日 */
	private static String jkqx(String skssqz) {
		Calendar ca = Calendar.getInstance();
		ca.clear();
		ca.set(Integer.parseInt(skssqz.substring(0, 4)), Integer.parseInt(skssqz.substring(4, 6)), 15);
		return new SimpleDateFormat("yyyy-MM-dd").format(ca.getTime());
	}

}
