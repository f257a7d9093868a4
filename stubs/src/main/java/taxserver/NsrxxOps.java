/*
 * Part of the stand-in for the tax bureau's server (TaxServer): the taxpayer data the client
 * downloads at first login (LoginUtil.ywcl) and when it syncs (EtpUtil.GetKhxxybNsrjbxx,
 * LoginUtil.tbyhxxywcl). Request and answer shapes as at the top of TaxServer.java; a taxpayer the
 * server doesn't know is refused (rtncode 99999999 with the reason).
 * Taxpayers are settings:
 *   nsrxx.<djxh>=<nsrsbh>,<nsrmc>,<nsrbm>,<zgswj_dm>,<zgswskfj_dm>,<zgswskfj_mc>,<kzztdjlx_dm>
 *   yh.<djxh>.<yhbh>=<dlmc>,<yhmm>,<zzhbs 1 main|2 sub>,<dlfs 1 CA|0 account>,<yddh>,<email>,<functions
 *     granted to a sub-account, ;-separated>; a password changed on the server (store
 *     yh.<djxh>.<yhbh>.yhmm) replaces the setting's.
 *   ywgnmkdy=<the functions (glbm), comma-separated>
 * Operations (type; request elements -> CONTENT):
 *   KHXXYB djxh -> <body><djxh/><nsrsbh/><nsrmc/><nsrbm/><zgswj_dm/><zgswskfj_dm/><zgswskfj_mc/>
 *     <kzztdjlx_dm/></body> (纳税人基本信息).
 *   NSRYHXX djxh -> <body><version/><yhxx><yhbh/><dlmc/><yhmm/><zzhbs/><dlfs/><yddh/><email/><qx/>
 *     <dsdj_xh/><nsrsbh/><nsrmc/></yhxx>...</body> (纳税人用户; qx comma-separated); version is computed from the
 *     users' data, so it changes whenever they do.
 *   YWGNMKDY -> <body><glbm/>...</body> (业务功能模块).
 */
package taxserver;

import static taxserver.TaxServer.text;
import static taxserver.TaxServer.element;

import java.util.Properties;
import java.util.TreeSet;

import org.w3c.dom.Element;

class NsrxxOps {

	private static final String[] NSRXX = { "nsrsbh", "nsrmc", "nsrbm", "zgswj_dm", "zgswskfj_dm", "zgswskfj_mc", "kzztdjlx_dm" };

	private static final String[] YH = { "dlmc", "yhmm", "zzhbs", "dlfs", "yddh", "email", "qx" };

	/** 本类的业务返回应答内容，其他业务返回null */
	static String answer(String type, Element bc, Properties settings, Properties store) {
		if ("YWGNMKDY".equals(type)) {
			StringBuilder body = new StringBuilder("<body>");
			for (String glbm : settings.getProperty("ywgnmkdy", "").split(",")) {
				body.append(element("glbm", glbm.trim()));
			}
			return body.append("</body>").toString();
		}
		if (!"KHXXYB".equals(type) && !"NSRYHXX".equals(type)) {
			return null;
		}
		String djxh = text(bc, "djxh");
		String[] nsrxx = settings.getProperty("nsrxx." + djxh, "").split(",", -1);
		if (nsrxx.length != NSRXX.length) {
			throw new TaxServer.Refusal("未找到登记序号为" + djxh + "的纳税人信息，请联系主管税务机关核实！");
		}
		if ("KHXXYB".equals(type)) {
			StringBuilder body = new StringBuilder("<body>").append(element("djxh", djxh));
			for (int i = 0; i < NSRXX.length; i++) {
				body.append(element(NSRXX[i], nsrxx[i]));
			}
			return body.append("</body>").toString();
		}
		TreeSet<String> yhbhs = new TreeSet<String>();
		for (String key : settings.stringPropertyNames()) {
			if (key.startsWith("yh." + djxh + ".")) {
				yhbhs.add(key.substring(("yh." + djxh + ".").length()));
			}
		}
		StringBuilder yhxxs = new StringBuilder();
		for (String yhbh : yhbhs) {
			String[] yh = settings.getProperty("yh." + djxh + "." + yhbh).split(",", -1);
			yh[1] = store.getProperty("yh." + djxh + "." + yhbh + ".yhmm", yh[1]);
			yhxxs.append("<yhxx>").append(element("yhbh", yhbh));
			for (int i = 0; i < YH.length; i++) {
				yhxxs.append(element(YH[i], i >= yh.length ? "" : "qx".equals(YH[i]) ? yh[i].replace(';', ',') : yh[i]));
			}
			yhxxs.append(element("dsdj_xh", djxh)).append(element("nsrsbh", nsrxx[0])).append(element("nsrmc", nsrxx[1])).append("</yhxx>");
		}
		return "<body>" + element("version", Integer.toHexString(yhxxs.toString().hashCode())) + yhxxs + "</body>";
	}

}
