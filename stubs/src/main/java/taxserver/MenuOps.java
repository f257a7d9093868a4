/*
 * Part of the stand-in for the tax bureau's server (TaxServer): the operations of the client's main
 * menu and query pane, and the web pages the client shows in its built-in browser. Request and
 * answer shapes as at the top of TaxServer.java; a refused request answers rtncode 99999999 with
 * the reason.
 *
 * Operations (service/type; request elements -> CONTENT):
 *   dlsq/DLXX (代理授权), by ywlx:
 *     36 -> <body><zgswjg>setting dlsq.zgswjg</zgswjg></body> (tax offices that require the
 *        principal's real-name check).
 *     41 djxh -> <body><jg_item>1 when the taxpayer's real-name data is stored, else 0</jg_item></body>.
 *     42 djxh, sfzhm, xm, sjhm -> stores them (dlsq.<djxh>.smz.*); jg_item 1, or 0 when one is empty.
 *     31 djxh, zt (""=all, 1 valid, 0 revoked) -> <body><item><dlyhbh/><xm/><sfzhm/><sjhm/><sqrq/>
 *        <yxqz/><zt/></item>...</body>: the taxpayer's stored authorisations.
 *     32 djxh, nsrmc, xm, sfzhm, sjhm, yxqz (yyyy-MM-dd, not before today) -> stores an
 *        authorisation dated today (dlsq.<djxh>.<n>.*); <body><dlyhbh/></body>, the agent's user
 *        number, given once per id number (dlr.<sfzhm>.dlyhbh).
 *     33 djxh, dlyhbh -> the valid authorisation of that agent is revoked (zt 0).
 *   zxkf/ENO nsrsbh -> <body><eno/></body>: the taxpayer's online-support service number, made on
 *     first request as <nsrsbh>_<n>@<setting zxkf.domain> and stored (zxkf.<nsrsbh>.eno).
 *   yhxx/XGMM djxh, yhbh, jmm, xmm -> stores the user's new password (yh.<djxh>.<yhbh>.yhmm);
 *     refused when the user's password (the stored one, else the setting yh.<djxh>.<yhbh>'s) differs
 *     from jmm or xmm is empty.
 *   nsxy/AJNSR pdnd, nsrsbh, nsrmc (parts of, may be empty) -> <body><item><pdnd/><nsrsbh/><nsrmc/>
 *     <pddj/><zgswjg/></item>...</body>: the A-grade taxpayers of that year, from the ratings
 *     nsxy.<pdnd>.<nsrsbh>=<pddj>,<nsrmc>,<zgswjg> (settings, then the store).
 *
 * Web pages (HTML, UTF-8):
 *   /etax/security/nsr/<page>, /etax/security/nsrlxfs/<page>, /etax/wssw/<page>, /etax/etax_logout.do
 *     [;gt3nf_etax=<session>][?...] -> the page's title (setting wb.page.<page>, or for direct.do
 *     wb.action.<action>); without a stored session (TaxServer) only the title and "please log in".
 *     Otherwise: etax_logout.do ends the session; nsrlxfsGxBZ.do answers JSON {"gxBz":"Y" once the
 *     taxpayer confirmed its contact data, else "N","lxr":"","lxdh":""} from what is stored
 *     (lxfs.<taxpayer>.lxr/lxdh/qrsj); nsrlxfsGx.do is the form of these data, submitted it stores
 *     and confirms them; any other page names the session's taxpayer and lists the parameters it
 *     was opened with.
 *   /smzrz/... -> the real-name check form (xm, sfzhm, sjhm); submitted, it confirms the data back.
 */
package taxserver;

import static taxserver.TaxServer.text;
import static taxserver.TaxServer.escape;
import static taxserver.TaxServer.get;
import static taxserver.TaxServer.keys;
import static taxserver.TaxServer.today;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Element;

class MenuOps {

	private static final String[] DLSQ_FIELDS = { "dlyhbh", "xm", "sfzhm", "sjhm", "sqrq", "yxqz", "zt" };

	/** 本类的业务返回应答内容(调用方随后保存数据)，其他业务返回null */
	static String answer(String type, Element bc, Properties settings, Properties store) {
		if ("DLXX".equals(type)) {
			return dlxx(bc, settings, store);
		}
		if ("ENO".equals(type)) {
			return eno(text(bc, "nsrsbh"), settings, store);
		}
		if ("XGMM".equals(type)) {
			return xgmm(bc, settings, store);
		}
		if ("AJNSR".equals(type)) {
			return ajnsr(text(bc, "pdnd"), text(bc, "nsrsbh"), text(bc, "nsrmc"), settings, store);
		}
		return null;
	}

	/** serves the web pages on the server's address */
	static void pages(HttpServer server, final Properties settings, final TaxServer ts) {
		HttpHandler wb = new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				wbPage(ex, settings, ts);
			}
		};
		server.createContext("/etax/security/nsr/", wb);
		server.createContext("/etax/security/nsrlxfs/", wb);
		server.createContext("/etax/etax_logout.do", wb);
		server.createContext("/etax/wssw/", wb);
		server.createContext("/smzrz/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				smzPage(ex);
			}
		});
	}

	private static String dlxx(Element bc, Properties settings, Properties store) {
		String ywlx = text(bc, "ywlx");
		String djxh = text(bc, "djxh");
		String prefix = "dlsq." + djxh + ".";
		if ("36".equals(ywlx)) {
			return "<body><zgswjg>" + escape(settings.getProperty("dlsq.zgswjg", "")) + "</zgswjg></body>";
		}
		if ("41".equals(ywlx)) {
			return "<body><jg_item>" + (store.getProperty(prefix + "smz.sfzhm") != null ? "1" : "0") + "</jg_item></body>";
		}
		if ("42".equals(ywlx)) {
			String[] smz = { "sfzhm", "xm", "sjhm" };
			for (String key : smz) {
				if (text(bc, key).length() == 0 || djxh.length() == 0) {
					return "<body><jg_item>0</jg_item></body>";
				}
			}
			for (String key : smz) {
				store.setProperty(prefix + "smz." + key, text(bc, key));
			}
			return "<body><jg_item>1</jg_item></body>";
		}
		int count = Integer.parseInt(store.getProperty(prefix + "n", "0"));
		if ("31".equals(ywlx)) {
			StringBuilder body = new StringBuilder("<body>");
			for (int i = 1; i <= count; i++) {
				if (text(bc, "zt").length() == 0 || text(bc, "zt").equals(store.getProperty(prefix + i + ".zt"))) {
					body.append("<item>");
					for (String f : DLSQ_FIELDS) {
						body.append('<').append(f).append('>').append(escape(store.getProperty(prefix + i + "." + f, ""))).append("</").append(f).append('>');
					}
					body.append("</item>");
				}
			}
			return body.append("</body>").toString();
		}
		if ("32".equals(ywlx)) {
			String sfzhm = text(bc, "sfzhm");
			if (djxh.length() == 0 || text(bc, "xm").length() == 0 || sfzhm.length() == 0) {
				throw new TaxServer.Refusal("代理人姓名和身份证号码不能为空");
			}
			String sqrq = today();
			if (!isDate(text(bc, "yxqz")) || text(bc, "yxqz").compareTo(sqrq) < 0) {
				throw new TaxServer.Refusal("有效期至应为不早于今天的日期(yyyy-MM-dd)");
			}
			String dlyhbh = store.getProperty("dlr." + sfzhm + ".dlyhbh");
			if (dlyhbh == null) {
				int xh = Integer.parseInt(store.getProperty("dlr.xh", "0")) + 1;
				store.setProperty("dlr.xh", String.valueOf(xh));
				dlyhbh = String.format("DL%08d", xh);
				store.setProperty("dlr." + sfzhm + ".dlyhbh", dlyhbh);
			}
			String item = prefix + (count + 1) + ".";
			String[] values = { dlyhbh, text(bc, "xm"), sfzhm, text(bc, "sjhm"), sqrq, text(bc, "yxqz"), "1" };
			for (int i = 0; i < DLSQ_FIELDS.length; i++) {
				store.setProperty(item + DLSQ_FIELDS[i], values[i]);
			}
			store.setProperty(item + "nsrmc", text(bc, "nsrmc"));
			store.setProperty(prefix + "n", String.valueOf(count + 1));
			return "<body><dlyhbh>" + dlyhbh + "</dlyhbh></body>";
		}
		if ("33".equals(ywlx)) {
			for (int i = 1; i <= count; i++) {
				if (text(bc, "dlyhbh").equals(store.getProperty(prefix + i + ".dlyhbh")) && "1".equals(store.getProperty(prefix + i + ".zt"))) {
					store.setProperty(prefix + i + ".zt", "0");
					return "<body/>";
				}
			}
			throw new TaxServer.Refusal("未找到该代理人的有效授权");
		}
		throw new TaxServer.Refusal("未知的业务类型ywlx: " + ywlx);
	}

	private static String eno(String nsrsbh, Properties settings, Properties store) {
		if (nsrsbh.length() == 0) {
			throw new TaxServer.Refusal("缺少纳税人识别号");
		}
		String key = "zxkf." + nsrsbh + ".eno";
		if (store.getProperty(key) == null) {
			int xh = Integer.parseInt(store.getProperty("zxkf.xh", "0")) + 1;
			store.setProperty("zxkf.xh", String.valueOf(xh));
			store.setProperty(key, nsrsbh + "_" + xh + "@" + settings.getProperty("zxkf.domain", "im.localhost"));
		}
		return "<body><eno>" + escape(store.getProperty(key)) + "</eno></body>";
	}

	private static String xgmm(Element bc, Properties settings, Properties store) {
		String key = "yh." + text(bc, "djxh") + "." + text(bc, "yhbh") + ".yhmm";
		String[] yh = settings.getProperty("yh." + text(bc, "djxh") + "." + text(bc, "yhbh"), "").split(",", -1);
		String yhmm = store.getProperty(key, yh.length > 1 ? yh[1] : null);
		if (yhmm != null && !yhmm.equals(text(bc, "jmm"))) {
			throw new TaxServer.Refusal("原密码不正确");
		}
		if (text(bc, "xmm").length() == 0) {
			throw new TaxServer.Refusal("新密码不能为空");
		}
		store.setProperty(key, text(bc, "xmm"));
		return "<body/>";
	}

	private static String ajnsr(String pdnd, String nsrsbh, String nsrmc, Properties settings, Properties store) {
		String prefix = "nsxy." + pdnd + ".";
		StringBuilder body = new StringBuilder("<body>");
		for (String key : keys(settings, store, prefix)) {
			String sbh = key.substring(prefix.length());
			String[] pj = get(settings, store, key).split(",", 3);
			if (pj.length == 3 && "A".equals(pj[0]) && sbh.contains(nsrsbh) && pj[1].contains(nsrmc)) {
				body.append("<item><pdnd>").append(pdnd).append("</pdnd><nsrsbh>").append(escape(sbh)).append("</nsrsbh><nsrmc>")
						.append(escape(pj[1])).append("</nsrmc><pddj>A</pddj><zgswjg>").append(escape(pj[2])).append("</zgswjg></item>");
			}
		}
		return body.append("</body>").toString();
	}

	/** 网报页面：会话的纳税人、页面名称及打开时所带的参数；没有会话时请先登录 */
	private static void wbPage(HttpExchange ex, Properties settings, TaxServer ts) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		Map<String, String> params = params(ex.getRequestURI().getRawQuery());
		String page = path.substring(path.lastIndexOf('/') + 1);
		if (page.contains(";")) {
			params.putAll(params(page.substring(page.indexOf(';') + 1)));
			page = page.substring(0, page.indexOf(';'));
		}
		String title = "direct.do".equals(page) ? settings.getProperty("wb.action." + params.get("action"), "网上办税 " + params.get("action"))
				: settings.getProperty("wb.page." + page, page);
		String nsr = ts.store.getProperty("session." + params.get("gt3nf_etax"));
		String lxfs = "lxfs." + nsr + ".";
		StringBuilder html = new StringBuilder("<h3>").append(escape(title)).append("</h3>");
		if (nsr == null) {
			send(ex, html.append("<p>您尚未登录或登录已失效，请重新登录！</p>").toString());
			return;
		}
		if ("etax_logout.do".equals(page)) {
			ts.store.remove("session." + params.get("gt3nf_etax"));
			ts.save();
		} else if ("nsrlxfsGxBZ.do".equals(page)) {
			send(ex, "application/json", "{\"gxBz\":\"" + (ts.store.getProperty(lxfs + "qrsj") == null ? "N" : "Y") + "\",\"lxr\":\""
					+ ts.store.getProperty(lxfs + "lxr", "") + "\",\"lxdh\":\"" + ts.store.getProperty(lxfs + "lxdh", "") + "\"}");
			return;
		} else if ("nsrlxfsGx.do".equals(page) && params.containsKey("lxr")) {
			ts.store.setProperty(lxfs + "lxr", params.get("lxr"));
			ts.store.setProperty(lxfs + "lxdh", params.get("lxdh"));
			ts.store.setProperty(lxfs + "qrsj", today());
			ts.save();
		} else if ("nsrlxfsGx.do".equals(page)) {
			send(ex, html.append("<form method=\"get\" action=\"").append(ex.getRequestURI().getRawPath()).append("\">")
					.append("<input type=\"hidden\" name=\"gt3nf_etax\" value=\"").append(escape(params.get("gt3nf_etax")))
					.append("\">联系人<br><input type=\"text\" name=\"lxr\" value=\"").append(escape(ts.store.getProperty(lxfs + "lxr", "")))
					.append("\"><br>联系电话<br><input type=\"text\" name=\"lxdh\" value=\"").append(escape(ts.store.getProperty(lxfs + "lxdh", "")))
					.append("\"><br><input type=\"submit\" value=\"确认\"></form>").toString());
			return;
		}
		html.append("<p>纳税人识别号：").append(escape(nsr)).append("</p><table border=\"1\">");
		for (Map.Entry<String, String> e : params.entrySet()) {
			html.append("<tr><td>").append(escape(e.getKey())).append("</td><td>").append(escape(e.getValue())).append("</td></tr>");
		}
		send(ex, html.append("</table><p>").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).append("</p>").toString());
	}

	/** 实名制验证页面：填写被代理人的姓名、身份证号码、手机号码，提交后确认所填信息 */
	private static void smzPage(HttpExchange ex) throws IOException {
		Map<String, String> params = params(ex.getRequestURI().getRawQuery());
		if (params.containsKey("sfzhm")) {
			send(ex, "<p>已提交实名制信息：" + escape(params.get("xm")) + "（" + escape(params.get("sfzhm")) + "）</p>");
		} else {
			send(ex, "<form method=\"get\" action=\"" + ex.getRequestURI().getRawPath() + "\">姓名<br><input type=\"text\" name=\"xm\"><br>"
					+ "身份证号码<br><input type=\"text\" name=\"sfzhm\"><br>手机号码<br><input type=\"text\" name=\"sjhm\"><br>"
					+ "<input type=\"submit\" value=\"提交\"></form>");
		}
	}

	private static Map<String, String> params(String raw) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("[&;]")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static void send(HttpExchange ex, String body) throws IOException {
		send(ex, "text/html", "<html><body>" + body + "</body></html>");
	}

	private static void send(HttpExchange ex, String type, String text) throws IOException {
		byte[] out = text.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static boolean isDate(String s) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setLenient(false);
		try {
			return s.length() == 10 && sdf.parse(s) != null;
		} catch (ParseException e) {
			return false;
		}
	}

}
