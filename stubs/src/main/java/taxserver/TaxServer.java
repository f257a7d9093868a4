/*
 * Stand-in for the tax bureau's server (局端服务器), which can't be had here. The client's
 * PubWebServiceImpl POSTs a "tirippackage" request to <wsUrl>?service=<service>&type=<type>; this
 * server answers it from what the client sent and what it stored. Settings: stubs/server.properties;
 * data: stubs/server-data/store.properties (key=value, kept in memory and written on every change).
 *
 * Answer (every operation):
 *   <tirippackage><returntype><rtncode>00000000</rtncode><returnmessage/>CONTENT</returntype>
 *   <timestamp>yyyy-MM-dd HH:mm:ss</timestamp></tirippackage>
 * rtncode 99999999 with returnmessage = the reason when the request can't be answered.
 *
 * Operations (dispatched in answer(); one method each):
 *   type DL (模拟登录). The taxpayer is the session's (URL parameter gt3nf_etax), else that of the
 *     simulated login's credentials (request headers yhbh 999999 and mm = the taxpayer number), else
 *     the request businesscontent's nsrsbh or djxh, else "default". CONTENT = <body><bscwbbdfwmd/>
 *     <dzbsxyqd/><dzbsxybh/><yztpl/><szsbz/><jsessionid/></body>: the taxpayer's stored flags (a
 *     taxpayer seen for the first time gets the dl.* defaults of the settings) and the request's
 *     session, or a new one for the taxpayer. The login time is stored (nsr.<id>.dlsj).
 *   Sessions (DL, DLYZ) are stored as session.<jsessionid>=<taxpayer>; the web-hall pages (MenuOps)
 *     answer for the session's taxpayer, and its logout (etax_logout.do) ends it.
 *   type GXJC (更新检查). Request businesscontent <appversion>client version</appversion>.
 *     CONTENT = <body><zxbb>server's app.version</zxbb><sfgx>Y|N</sfgx><xzdz>app.url</xzdz></body>,
 *     sfgx Y when the client's version is older (dot-separated numbers compared in turn); xzdz is
 *     where the new version is got from.
 *   types DLYZ (登录验证) and DXJQ (短信鉴权): see LoginOps.
 *   types SJTB, YSBXX, SBZT, DZBDTB and Ws/querySwsxBySwjgInitDataXml (后台数据同步): see SjtbOps.
 *   GrsdsCxkService/CX (个税代码表、税率表、员工的同步): see GrsdsOps.
 *   财务报表 filing, non-filing, filing-status query and voucher data (sbPub, SbzfAndBsb, ssbBcpz): see CwbbOps.
 *   限售股转让所得扣缴申报 (SBTJ, CXSBZT of form BDA0610137, tbSbXsgmx) and the officer's menu right
 *     (CXSWRYCDQX): see XsgOps.
 *   扣缴个人所得税报告表 (SBTJ, CXSBZT of form BDA0610135), 缴款 (JK) and the unpaid- and paid-tax
 *     queries (NFDY): see GssbOps.
 *   特定行业年度申报 (SBTJ, CXSBZT of form BDA0610355) and 缴款 (JK) of its vouchers: see TdhyOps.
 *   扣缴申报的准备: declared rows of a period, detail processing, relief filings (tbSbmxWithDjxhSsq,
 *     tbSbJmmx, cxgsmxclqk, CXZRRJMSPXX): see SbxxOps.
 *   统计查询: the stored declarations as reports and detail rows (tbGscxkKjgrsdsbgb, tbGscxkXsgzrsdbgb,
 *     tbSbmx, tbXsgzrsdSbmx) and the allocation-user check (GSPB): see TjcxOps.
 */
package taxserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TaxServer implements HttpHandler {

	/** The JDK's own parser: an older one on the client's classpath must not be picked when run in-process */
	private static final String JDK_PARSER = "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl";

	private static final String[] DL_FLAGS = { "bscwbbdfwmd", "dzbsxyqd", "dzbsxybh", "yztpl", "szsbz" };

	private final Properties settings;

	private final File dataFile;

	final Properties store = new Properties();

	private HttpServer server;

	public TaxServer(Properties settings, File dataDir) throws IOException {
		this.settings = settings;
		dataDir.mkdirs();
		this.dataFile = new File(dataDir, "store.properties");
		if (dataFile.exists()) {
			InputStream in = new FileInputStream(dataFile);
			store.load(in);
			in.close();
		}
	}

	/** 在127.0.0.1与设置的端口上启动，返回实际端口 */
	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(settings.getProperty("port"))), 0);
		server.createContext("/ws", this);
		MenuOps.pages(server, settings, this);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				query.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		for (String header : new String[] { "yhbh", "mm" }) {
			if (ex.getRequestHeaders().getFirst(header) != null) {
				query.put(header, URLDecoder.decode(ex.getRequestHeaders().getFirst(header), "UTF-8"));
			}
		}
		String rtncode = "00000000";
		String message = "";
		String content;
		try {
			Document req = parse(readAll(ex.getRequestBody()));
			NodeList bc = req.getElementsByTagName("businesscontent");
			content = answer(query.get("service"), query.get("type"), bc.getLength() > 0 ? (Element) bc.item(0) : req.createElement("businesscontent"), query);
			if (content == null) {
				rtncode = "99999999";
				message = "未知业务: " + query.get("service") + "/" + query.get("type");
				content = "";
			}
		} catch (Exception e) {
			rtncode = "99999999";
			message = escape(String.valueOf(e));
			content = "";
		}
		byte[] out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><tirippackage><returntype><rtncode>" + rtncode
				+ "</rtncode><returnmessage>" + message + "</returnmessage>" + content + "</returntype><timestamp>"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "</timestamp></tirippackage>").getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** 按服务名、类型分派；未知业务返回null */
	private String answer(String service, String type, Element bc, Map<String, String> query) throws IOException {
		if ("DL".equals(type)) {
			return dl(bc, query);
		}
		if ("GXJC".equals(type)) {
			return gxjc(bc);
		}
		if ("DLYZ".equals(type) || "DXJQ".equals(type)) {
			String login = LoginOps.answer(type, bc, settings, store);
			save();
			return login;
		}
		String afterLogin = AfterLoginOps.answer(service, type, bc, settings, store);
		if (afterLogin != null) { save(); return afterLogin; }
		String nsrxx = NsrxxOps.answer(type, bc, settings, store);
		if (nsrxx != null) { return nsrxx; }
		String menu = MenuOps.answer(type, bc, settings, store);
		if (menu != null) { save(); return menu; }
		String sjtb = SjtbOps.answer(service, type, bc, settings, store);
		if (sjtb != null) { save(); return sjtb; }
		String nsxy = NsxyOps.answer(type, bc, settings, store);
		if (nsxy != null) { return nsxy; }
		String xsg = XsgOps.answer(service, type, bc, settings, store);
		if (xsg != null) { save(); return xsg; }
		String tdhy = TdhyOps.answer(service, type, bc, store);
		if (tdhy != null) { save(); return tdhy; }
		String gssb = GssbOps.answer(service, type, bc, store);
		if (gssb != null) { save(); return gssb; }
		String cwbb = CwbbOps.answer(service, type, bc, settings, store);
		if (cwbb != null) { save(); return cwbb; }
		String grsds = GrsdsOps.answer(service, type, bc);
		if (grsds != null) { return grsds; }
		String sbxx = SbxxOps.answer(service, type, bc, settings, store);
		if (sbxx != null) { return sbxx; }
		String tjcx = TjcxOps.answer(service, type, bc, settings, store);
		if (tjcx != null) { return tjcx; }
		return null;
	}

	/** 模拟登录：返回纳税人保存的标志，首次登录取设置中的默认值 */
	private synchronized String dl(Element bc, Map<String, String> query) throws IOException {
		String hh = store.getProperty("session." + query.get("gt3nf_etax"));
		String id = hh != null ? hh : "999999".equals(query.get("yhbh")) ? query.get("mm") : id(bc);
		StringBuilder body = new StringBuilder("<body>");
		for (String flag : DL_FLAGS) {
			String key = "nsr." + id + "." + flag;
			if (store.getProperty(key) == null) {
				store.setProperty(key, settings.getProperty("dl." + flag, ""));
			}
			body.append('<').append(flag).append('>').append(escape(store.getProperty(key))).append("</").append(flag).append('>');
		}
		body.append(hh != null ? element("jsessionid", query.get("gt3nf_etax")) : session(store, id));
		store.setProperty("nsr." + id + ".dlsj", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		save();
		return body.append("</body>").toString();
	}

	/** 更新检查：客户端版本低于服务器设置的版本时需要更新 */
	private String gxjc(Element bc) {
		String zxbb = settings.getProperty("app.version", "");
		String[] khd = text(bc, "appversion").split("\\.");
		String[] fwq = zxbb.split("\\.");
		String sfgx = "N";
		for (int i = 0; i < Math.max(khd.length, fwq.length); i++) {
			long k = i < khd.length && khd[i].matches("\\d+") ? Long.parseLong(khd[i]) : 0;
			long f = i < fwq.length && fwq[i].matches("\\d+") ? Long.parseLong(fwq[i]) : 0;
			if (k != f) {
				sfgx = k < f ? "Y" : "N";
				break;
			}
		}
		return "<body><zxbb>" + escape(zxbb) + "</zxbb><sfgx>" + sfgx + "</sfgx><xzdz>" + escape(settings.getProperty("app.url", "")) + "</xzdz></body>";
	}

	void save() throws IOException {
		OutputStream out = new FileOutputStream(dataFile);
		store.store(out, "tax-bureau server stand-in data");
		out.close();
	}

	/** 纳税人id的新会话(存于session.<会话号>)，返回应答中的jsessionid元素 */
	static String session(Properties store, String id) {
		String jsessionid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		store.setProperty("session." + jsessionid, id);
		return element("jsessionid", jsessionid);
	}

	/** 请求的纳税人：nsrsbh，其次djxh，都没有时为"default" */
	static String id(Element bc) {
		String id = text(bc, "nsrsbh");
		if (id.length() == 0) {
			id = text(bc, "djxh");
		}
		return id.length() == 0 ? "default" : id;
	}

	static String text(Element parent, String name) {
		NodeList list = parent.getElementsByTagName(name);
		return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	/** 在仓库根目录运行：读 stubs/server.properties，数据存于 stubs/server-data */
	public static void main(String[] args) throws IOException {
		Properties settings = new Properties();
		InputStream in = new FileInputStream("stubs/server.properties");
		settings.load(in);
		in.close();
		int port = new TaxServer(settings, new File("stubs/server-data")).start();
		System.out.println("tax-bureau server stand-in on http://127.0.0.1:" + port + "/ws");
	}

	/** XML text with every non-ASCII character as a character reference */
	static String escapeRef(String s) {
		StringBuilder sb = new StringBuilder();
		for (int c : s.codePoints().toArray()) {
			if (c == '&' || c == '<' || c == '>' || c > 127) {
				sb.append("&#").append(c).append(';');
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	static byte[] unzip(byte[] data) throws IOException {
		return readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
	}

	public static Document parse(byte[] xml) throws IOException {
		try {
			return DocumentBuilderFactory.newInstance(JDK_PARSER, null).newDocumentBuilder().parse(new ByteArrayInputStream(xml));
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException("报文不是XML: " + e.getMessage(), e);
		}
	}

	/** 报文中名为name的各元素(报文为null时没有) */
	static Element[] rows(String xml, String name) throws IOException {
		if (xml == null) {
			return new Element[0];
		}
		NodeList list = parse(xml.getBytes(StandardCharsets.UTF_8)).getElementsByTagName(name);
		Element[] rows = new Element[list.getLength()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = (Element) list.item(i);
		}
		return rows;
	}

	/** 元素name，其文字为value(非ASCII字符为字符引用) */
	static void append(StringBuilder xml, String name, String value) {
		xml.append('<').append(name).append('>').append(escapeRef(value)).append("</").append(name).append('>');
	}

	static String element(String name, String value) {
		return "<" + name + ">" + escape(value) + "</" + name + ">";
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** yyyyMMdd -> yyyy-MM-dd */
	static String date(String digits) {
		return digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6);
	}

	static byte[] decode(String base64) {
		return Base64.getMimeDecoder().decode(base64);
	}

	static String digits(String date) {
		return date.replaceAll("[^0-9]", "");
	}

	static BigDecimal num(Element row, String name) {
		String s = text(row, name);
		return s.length() == 0 ? BigDecimal.ZERO : new BigDecimal(s);
	}

	/** 纳服支撑平台的应答：业务代码、信息、业务报文体，Base64编码 */
	static String nfzc(String code, String message, String body) {
		String xml = "<nfzcResponse><returnState><returnCode>00000</returnCode><returnMessage></returnMessage></returnState>"
				+ "<bizContent><bizResult><head><rtnMsg><code>" + code + "</code><message>" + escapeRef(message)
				+ "</message><reason></reason></rtnMsg></head><body>" + escapeRef(body) + "</body></bizResult></bizContent></nfzcResponse>";
		return "<body>" + Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.US_ASCII)) + "</body>";
	}

	/** 申报报文ywbw中压缩器打包的各业务报文(文件名->报文)，布局见压缩器替身的文件头 */
	public static Map<String, String> messages(Element req) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(unzip(decode(text(req, "ywbw")))));
		Map<String, String> messages = new TreeMap<String, String>();
		try {
			while (true) {
				String name = in.readUTF();
				byte[] xml = new byte[in.readInt()];
				in.readFully(xml);
				messages.put(name, new String(xml, StandardCharsets.UTF_8));
			}
		} catch (EOFException end) {
			return messages;
		}
	}

	static String gzipBody(String xml) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(buf);
		gzip.write(xml.getBytes(StandardCharsets.US_ASCII));
		gzip.close();
		return "<body>" + Base64.getEncoder().encodeToString(buf.toByteArray()) + "</body>";
	}

	static TreeSet<String> keys(Properties settings, Properties store, String prefix) {
		TreeSet<String> keys = new TreeSet<String>();
		for (Properties p : new Properties[] { settings, store }) {
			for (String key : p.stringPropertyNames()) {
				if (key.startsWith(prefix)) {
					keys.add(key);
				}
			}
		}
		return keys;
	}

	/** 存储中的值优先，其次为设置，都没有时为"" */
	static String get(Properties settings, Properties store, String key) {
		return store.getProperty(key, settings.getProperty(key, ""));
	}

	/** 缴款：凭证(zl为gssb、tdhysb或xsgsb所存的有效申报)的应补税款全数缴清，答以电子税票号码、实缴税额与缴款日期 */
	static synchronized String jk(String zl, String djxh, String yzpzxh, Properties store) {
		String pz = zl + ".pz." + yzpzxh + ".";
		String sq = sqKey(zl, djxh, store.getProperty(pz + "skssqq"), store.getProperty(pz + "skssqz"));
		if (!djxh.equals(store.getProperty(pz + "djxh")) || !yzpzxh.equals(store.getProperty(sq))) {
			throw new IllegalArgumentException("没有有效的应征凭证" + yzpzxh);
		}
		BigDecimal sjse = new BigDecimal(store.getProperty(pz + "ybtse"));
		if (store.getProperty("jk." + yzpzxh) != null || sjse.signum() <= 0) {
			throw new IllegalStateException("应征凭证" + yzpzxh + "没有未缴的税款");
		}
		int seq = Integer.parseInt(store.getProperty("jk.seq", "0")) + 1;
		store.setProperty("jk.seq", String.valueOf(seq));
		String dzsphm = "3" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%08d", seq);
		store.setProperty("jk." + yzpzxh, today() + "," + dzsphm + "," + sjse.toPlainString());
		return "<body><dzsphm>" + dzsphm + "</dzsphm><sjse>" + sjse.toPlainString() + "</sjse><jkrq>" + today() + "</jkrq></body>";
	}

	/** 所属期的键(zl为gssb、tdhysb或xsgsb)，其值为所属期有效申报的凭证序号 */
	static String sqKey(String zl, String djxh, String skssqq, String skssqz) {
		return zl + ".sq." + djxh + "." + digits(skssqq) + "." + digits(skssqz);
	}

	/**
	 * 申报的保存：更正申报(sblxDm为1)而所属期未曾申报时答以rwztdm 5，正常申报而已申报时拒以code 001(ysb已申报)；否则存为所属期的
	 * 有效申报(凭证序号：xh0、日期与zl.seq的序号)：凭证zl.pz.<yzpzxh>.的djxh、skssqq、skssqz(yyyyMMdd)、sblxDm、sbrq、
	 * ybtse(sbsk)与pzxx(后缀->值)，答以凭证序号与税款
	 */
	static synchronized String sbbc(String zl, String xh0, Element req, String ysb, BigDecimal sbsk, Map<String, String> pzxx, Properties store) {
		String sblxDm = text(req, "sblxDm");
		String sqKey = sqKey(zl, text(req, "djxh"), text(req, "sssqq"), text(req, "sssqz"));
		if ("1".equals(sblxDm) && store.getProperty(sqKey) == null) {
			return nfzc("000", "", "<nfxx><rwztdm>5</rwztdm></nfxx>");
		}
		if (!"1".equals(sblxDm) && store.getProperty(sqKey) != null) {
			return nfzc("001", ysb + "已申报，请做更正申报", "");
		}
		int seq = Integer.parseInt(store.getProperty(zl + ".seq", "0")) + 1;
		store.setProperty(zl + ".seq", String.valueOf(seq));
		String yzpzxh = xh0 + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%08d", seq);
		String pz = zl + ".pz." + yzpzxh + ".";
		store.setProperty(pz + "djxh", text(req, "djxh"));
		store.setProperty(pz + "skssqq", digits(text(req, "sssqq")));
		store.setProperty(pz + "skssqz", digits(text(req, "sssqz")));
		store.setProperty(pz + "sblxDm", sblxDm);
		store.setProperty(pz + "sbrq", today());
		store.setProperty(pz + "ybtse", sbsk.toPlainString());
		for (Map.Entry<String, String> e : pzxx.entrySet()) {
			store.setProperty(pz + e.getKey(), e.getValue());
		}
		store.setProperty(sqKey, yzpzxh);
		return nfzc("000", "申报成功", "<sbjg><yzpzxh>" + yzpzxh + "</yzpzxh><sbsk>" + sbsk.toPlainString() + "</sbsk></sbjg>");
	}

	/** a refused request: its message alone is the answer's returnmessage */
	static class Refusal extends IllegalArgumentException {

		private static final long serialVersionUID = 1L;

		Refusal(String message) {
			super(message);
		}

		@Override
		public String toString() {
			return getMessage();
		}
	}
}
