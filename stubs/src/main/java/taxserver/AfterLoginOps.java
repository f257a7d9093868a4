/*
 * Part of the stand-in for the tax bureau's server (see TaxServer): the operations the client calls
 * after login. The taxpayer is the request's nsrsbh, else its djxh, else "default" (as for DL).
 *   type XTJC (会话保持): stores the time (nsr.<id>.zxsj); CONTENT = <body><sczxsj>time of the
 *     previous keep-alive, empty the first time</sczxsj></body>.
 *   type XYQD (签订电子办税协议): stores dzbsxybh, the signing time and dzbsxyqd=false, so later DL
 *     answers no longer ask for the agreement; CONTENT = <body><xyqdsj>signing time</xyqdsj></body>.
 *   type WXTS (温馨提醒): by the request's swjg_dm (tax office code). CONTENT = <body><sfxsca>Y when
 *     the code starts with one of the settings' wxts.ca.swjg prefixes (comma-separated), else N
 *     </sfxsca> and one <item><bt/><nr/></item> per setting wxts.<n>.bt/nr (n = 1, 2, ...) whose
 *     wxts.<n>.swjg prefix the code starts with</body>.
 *   service dfsq, type YHTB (社区系统用户同步): request <cz>add</cz> and <user> elements; each user's
 *     fields are stored (dfsq.<clientLogin>.<field>); CONTENT = <body><tbsl>users stored</tbsl></body>.
 */
package taxserver;

import static taxserver.TaxServer.text;
import static taxserver.TaxServer.escape;
import static taxserver.TaxServer.id;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class AfterLoginOps {

	/** 本类的业务返回应答内容(调用方随后保存数据)，其他业务返回null */
	static String answer(String service, String type, Element bc, Properties settings, Properties store) {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		String nsr = "nsr." + id(bc) + ".";
		if ("XTJC".equals(type)) {
			Object last = store.setProperty(nsr + "zxsj", now);
			return "<body><sczxsj>" + (last == null ? "" : last) + "</sczxsj></body>";
		}
		if ("XYQD".equals(type)) {
			store.setProperty(nsr + "dzbsxybh", text(bc, "dzbsxybh"));
			store.setProperty(nsr + "xyqdsj", now);
			store.setProperty(nsr + "dzbsxyqd", "false");
			return "<body><xyqdsj>" + now + "</xyqdsj></body>";
		}
		if ("WXTS".equals(type)) {
			String swjg = text(bc, "swjg_dm");
			String sfxsca = "N";
			for (String prefix : settings.getProperty("wxts.ca.swjg", "").split(",")) {
				if (prefix.trim().length() > 0 && swjg.startsWith(prefix.trim())) {
					sfxsca = "Y";
				}
			}
			StringBuilder body = new StringBuilder("<body><sfxsca>" + sfxsca + "</sfxsca>");
			for (int n = 1; settings.getProperty("wxts." + n + ".nr") != null; n++) {
				if (swjg.startsWith(settings.getProperty("wxts." + n + ".swjg", ""))) {
					body.append("<item><bt>").append(escape(settings.getProperty("wxts." + n + ".bt", ""))).append("</bt><nr>")
							.append(escape(settings.getProperty("wxts." + n + ".nr"))).append("</nr></item>");
				}
			}
			return body.append("</body>").toString();
		}
		if ("dfsq".equals(service) && "YHTB".equals(type)) {
			if (!"add".equals(text(bc, "cz"))) {
				throw new IllegalArgumentException("不支持的操作：" + text(bc, "cz"));
			}
			NodeList users = bc.getElementsByTagName("user");
			for (int i = 0; i < users.getLength(); i++) {
				Element user = (Element) users.item(i);
				String key = "dfsq." + text(user, "clientLogin") + ".";
				for (Node field = user.getFirstChild(); field != null; field = field.getNextSibling()) {
					if (field instanceof Element) {
						store.setProperty(key + field.getNodeName(), field.getTextContent().trim());
					}
				}
			}
			return "<body><tbsl>" + users.getLength() + "</tbsl></body>";
		}
		return null;
	}

}
