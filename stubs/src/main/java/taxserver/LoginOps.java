/*
 * Part of the stand-in for the tax bureau's server (TaxServer): the client's sign-in and the SMS
 * check. Request and answer shapes as at the top of TaxServer.java; a refused request answers
 * rtncode 99999999 with the reason.
 *   type DLYZ (登录验证): request zhanghu, mm. The account is a setting
 *     dlzh.<zhanghu>=<mm>,<djxh>,<nsrsbh>,<nsrmc>,<yhlx> (the taxpayer fields are empty for a tax
 *     officer's account). CONTENT = <body><djxh/><nsrsbh/><nsrmc/><yhlx/><jsessionid/></body>, a new
 *     session for the account's taxpayer (nsrsbh; see TaxServer); an unknown account or another
 *     password is refused.
 *   type DXJQ (短信鉴权): request zwm (the certificate's thumbprint). CONTENT = <body><dxnr>the text
 *     of the check SMS sent to the terminal of that certificate</dxnr></body>.
 */
package taxserver;

import static taxserver.TaxServer.text;
import static taxserver.TaxServer.escape;
import static taxserver.TaxServer.element;

import java.util.Properties;

import org.w3c.dom.Element;

class LoginOps {

	private static final String[] DLYZ_FIELDS = { "djxh", "nsrsbh", "nsrmc", "yhlx" };

	static String answer(String type, Element bc, Properties settings, Properties store) {
		if ("DLYZ".equals(type)) {
			String[] zh = settings.getProperty("dlzh." + text(bc, "zhanghu"), "").split(",", -1);
			if (zh.length != 5 || !zh[0].equals(text(bc, "mm"))) {
				throw new TaxServer.Refusal("账号或密码错误，请重新输入！");
			}
			StringBuilder body = new StringBuilder("<body>");
			for (int i = 0; i < DLYZ_FIELDS.length; i++) {
				body.append(element(DLYZ_FIELDS[i], zh[i + 1]));
			}
			return body.append(TaxServer.session(store, zh[2])).append("</body>").toString();
		}
		String zwm = text(bc, "zwm");
		if (zwm.length() == 0) {
			throw new TaxServer.Refusal("证书指纹为空");
		}
		return "<body><dxnr>鉴权短信已发送至证书" + escape(zwm.substring(0, Math.min(8, zwm.length())))
				+ "绑定的智能办税终端</dxnr></body>";
	}

}
