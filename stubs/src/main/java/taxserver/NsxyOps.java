/*
 * Part of the stand-in for the tax bureau's server (TaxServer): the taxpayer's own credit rating
 * (纳税信用级别查询). Request and answer shapes as at the top of TaxServer.java.
 * Ratings: nsxy.<pdnd>.<nsrsbh>=<pddj>,<nsrmc>,<zgswjg> (the store, then the settings).
 * Operation (type; request elements -> CONTENT):
 *   NSXY ywlx 01, nsrsbh, pdnd (评价年度 as the client shows it, e.g. 2024年) -> <body><item><pdnd/>
 *     <nsrsbh/><nsrmc/><pddj/><zgswjg/></item></body>, pdnd as sent, when the taxpayer has a rating for
 *     that year, else <body/>. Another
 *     ywlx is refused (rtncode 99999999).
 */
package taxserver;

import static taxserver.TaxServer.text;
import static taxserver.TaxServer.escape;

import java.util.Properties;

import org.w3c.dom.Element;

class NsxyOps {

	/** 本类的业务返回应答内容，其他业务返回null */
	static String answer(String type, Element bc, Properties settings, Properties store) {
		if (!"NSXY".equals(type)) {
			return null;
		}
		if (!"01".equals(text(bc, "ywlx"))) {
			throw new IllegalArgumentException("未知的业务类型ywlx: " + text(bc, "ywlx"));
		}
		String pdnd = text(bc, "pdnd");
		String nsrsbh = text(bc, "nsrsbh");
		String key = "nsxy." + pdnd.replace("年", "") + "." + nsrsbh;
		String rating = store.getProperty(key, settings.getProperty(key));
		if (rating == null) {
			return "<body/>";
		}
		String[] pj = rating.split(",", 3);
		return "<body><item><pdnd>" + escape(pdnd) + "</pdnd><nsrsbh>" + escape(nsrsbh) + "</nsrsbh><nsrmc>" + escape(pj[1])
				+ "</nsrmc><pddj>" + escape(pj[0]) + "</pddj><zgswjg>" + escape(pj[2]) + "</zgswjg></item></body>";
	}

}
