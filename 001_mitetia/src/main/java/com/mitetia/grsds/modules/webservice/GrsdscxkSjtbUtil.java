/*
 * Queries the remote GrsdsCxkService web service for declaration status, report, relief and detail
 * records and turns each XML reply into lists of model objects. Each public query method follows
 * the same path: it reads the request template file, inserts a tasktype fragment under
 * /tirippackage/businesscontent and sends it through a fresh PubWebServiceImpl. It then reads
 * rtncode and body from the reply, and only on the code 00000000 does it Base64-decode and
 * decompress the body and pass it to a private dom4j parser. The two report queries also merge
 * parsed rows into local summary records through GsjsDAO, and the two yzpzxh-based detail queries
 * read those records to tag each row with their xh. Two static code-to-name maps, built once at
 * class load, serve the tdhy detail parser, and the query methods print failures instead of
 * rethrowing them.
 */
package com.mitetia.grsds.modules.webservice;

import com.mitetia.grsds.common.GrsdsConst;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.PubWebServiceImpl;
import com.mitetia.grsds.common.VtdXmlOperateUtil;
import com.mitetia.grsds.db.dao.gsjs.GsjsDAO;
import com.mitetia.grsds.db.model.GSCxtjSbSbzt;
import com.mitetia.grsds.db.model.GrsdsZsxmpmzmDm;
import com.mitetia.grsds.db.model.GsCxkMxclqk;
import com.mitetia.grsds.db.model.Jmsxx;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.db.model.SbKjgrsdsbgb;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.ui.login.GsmxClqk;
import com.mitetia.grsds.ui.sbxx.GrsdsUtil;
import com.mitetia.grsds.ui.tdhyndsb.TdhyVO;
import com.mitetia.grsds.ui.xsgzrsdsb.XsgZrsdVo;
import com.mitetia.grsds.util.DateUtil;
import com.mitetia.grsds.util.FileUtil;
import com.mitetia.grsds.util.GZipUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * All members are static and each query builds its own client per call, so the only state shared
 * between calls is the pair of lookup maps filled at class load and whatever GrsdsCurrentUser
 * holds when a method reads it.
 */
public class GrsdscxkSjtbUtil {

	/**
	 * 个税查询同步工具类,从局端查询数据
	 */
	private static Logger log = Logger.getLogger(GrsdscxkSjtbUtil.class);

	/**
	 * Certificate-type code to name, filled by the first static block from both GrsdsUtil vectors;
	 * the foreign vector is copied second, so on a duplicate code its name replaces the domestic
	 * one. Read only by parseTdhySbmxResult.
	 */
	private static Map<String, String> sfzjlxDMtoMC = new HashMap<String, String>();

	/**
	 * Income item names keyed as the zspm code, a bar, then the sdxm code, so codes X and Y give
	 * the key X|Y. Built by the second static block and read only by parseTdhySbmxResult, which
	 * rebuilds its keys the same way.
	 */
	private static Map<String, String> sdxmDMtoMC;

	static {
		// Loads the certificate-type vectors when the domestic one is still null. Only that vector
		// is tested; the second loop reads the foreign vector whether or not this load ran.
		if (GrsdsUtil.GnsfzjlxVector == null) {
			GrsdsUtil.loadSfzjlx();
		}
		// Each vector element is a map that can hold several code-name pairs; all of them are
		// flattened into the one lookup map.
		for (Map<String, String> map : GrsdsUtil.GnsfzjlxVector) {
			for (String key : map.keySet()) {
				sfzjlxDMtoMC.put(key, map.get(key));
			}
		}
		for (Map<String, String> map : GrsdsUtil.GwsfzjlxVector) {
			for (String key : map.keySet()) {
				sfzjlxDMtoMC.put(key, map.get(key));
			}
		}
	}

	static {
		// Runs at class load after the block above, so merely touching this class queries the
		// database through GsjsDAO. Any exception thrown here stops the class from initializing,
		// and every later use of the class then fails.
		sdxmDMtoMC = new HashMap<String, String>();

		@SuppressWarnings("static-access")
		List<GrsdsZsxmpmzmDm> sdxmpmzmList = GsjsDAO.queryGrsdsZsxmpmzmDm();
		for (int i = 0; i < sdxmpmzmList.size(); i++) {
			GrsdsZsxmpmzmDm dm = sdxmpmzmList.get(i);
			// This key format must match the one rebuilt in parseTdhySbmxResult, or every lookup
			// there yields null.
			String key = new StringBuilder().append(dm.getZspmdm()).append("|")
					.append(dm.getSdxmdm()).toString();
			String value = dm.getSdxmmc();
			// Rows whose xybz is exactly N are skipped; any other value, including a lower-case n,
			// passes on to the name filter.
			if (!dm.getXybz().equals("N")) {
				// Only rows whose name is one of these two items are stored, so keys for any other
				// item are absent and resolve to null in the detail parser.
				if (("外籍人员正常工资薪金".equals(value) || "正常工资薪金".equals(value))) {
					sdxmDMtoMC.put(key, value);
				}
			}
		}

	}

	/**
	 * Sends a request that carries nothing but the tasktype and returns the parsed jmsxx rows. The
	 * list starts empty, so a non-success code, a parse failure or any exception all give an empty
	 * list, never null.
	 */
	public static List<Jmsxx> tbJmsxx() {
		List<Jmsxx> list = new ArrayList<Jmsxx>();
		try {
			// A new client per call, built with the service name and the CX mode; nothing is
			// cached between calls.
			PubWebServiceImpl impl = new PubWebServiceImpl("GrsdsCxkService",
					"CX");
			// The request template is read from disk again on every call, so changes to that file
			// apply to the next query.
			String reqxml = FileUtil.fileToString(
					GrsdsConst.WEBSERVICE_XMLFILEPATH, "UTF-8");

			StringBuffer sb = new StringBuffer();
			sb.append("<tasktype>tbJmsxx</tasktype>");

			// Places the fragment under the template's businesscontent node, the same spot every
			// query method in this class fills.
			reqxml = VtdXmlOperateUtil.updateNoteToInputXml(reqxml,
					sb.toString(), "/tirippackage/businesscontent");
			impl.setRequestXml(reqxml);

			// processRequest must follow setRequestXml and come before getResult; every query
			// method keeps this order.
			impl.processRequest();
			String result = impl.getResult();
			// The return code and the body are both read before the success test; the casts assume
			// selectByXpath yields strings for these paths.
			String returncode = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/rtncode");

			String body = (String) VtdXmlOperateUtil.selectByXpath(result,
					"/tirippackage/returntype/body");
			// Only the exact code 00000000 counts as success; any other code leaves the empty list
			// in place and the body is never decoded.
			if (returncode.equals("00000000")) {
				log.info("返回报文:=================");
				// The body is encoded binary text: its UTF-8 bytes are Base64-decoded and the
				// result is decompressed. new String without a charset then decodes with the
				// platform default, so non-ASCII content is read correctly only when that default
				// matches the encoding the sender used.
				body = new String(GZipUtils.decompress((new Base64())
						.decode(body.getBytes("UTF-8"))));
				log.info(body);

				// The parser receives only the decoded body, with jmsxx elements expected directly
				// under its root.
				list = parseResultToJmsxxList(body);
			}
		} catch (Exception e) {
			// Every exception, whether from the call, the decoding or the parsing, ends here and
			// is only printed to standard error, so the caller cannot tell a failure from an empty
			// answer.
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Maps each jmsxx child of the root to a Jmsxx. Unlike the other parsers it does not trim the
	 * texts, and dom4j's elementText gives null for a missing child, so absent fields stay null.
	 */
	private static List<Jmsxx> parseResultToJmsxxList(String body) {
		List<Jmsxx> list = new ArrayList<Jmsxx>();
		try {
			org.dom4j.Document doc = org.dom4j.DocumentHelper.parseText(body);
			List<org.dom4j.Element> jmsxxs = doc.getRootElement().elements(
					"jmsxx");
			if (jmsxxs == null || jmsxxs.isEmpty()) {
				return list;
			}

			for (org.dom4j.Element jmsxx : jmsxxs) {
				Jmsxx vo = new Jmsxx();
				vo.setSwsxDm(jmsxx.elementText("swsxDm"));
				vo.setSwsxMc(jmsxx.elementText("swsxMc"));
				vo.setJmxzDm(jmsxx.elementText("jmxzDm"));
				vo.setJmxzMc(jmsxx.elementText("jmxzMc"));
				vo.setSbjygz(jmsxx.elementText("sbjygz"));
				list.add(vo);
			}

		} catch (DocumentException e) {
			// Parse failures here are logged at info level rather than printed, and the list is
			// still empty because parsing fails before any row is added.
			log.info(e);
		}
		return list;
	}

	/**
	 * 从局端获取纳税人所得税报表主表状态
	 * 
	 * @param skssqq
	 * @param skssqz
	 * @param sbrqq
	 * @param sbrqz
	 * @return
	 */
	public static List<GSCxtjSbSbzt> tbGscxkSbzt(String skssqq, String skssqz, String sbrqq, String sbrqz) {
		// Queries status rows of the current user's declarations for a tax period and a
		// declaration date range. Each bound is trimmed, and a null bound is sent as an empty
		// element. The voucher type is fixed to BDA0610135 whatever the user's tdhy flag, and any
		// failure gives an empty list.
		List<GSCxtjSbSbzt> list = new ArrayList<GSCxtjSbSbzt>();
		try {
			PubWebServiceImpl impl = new PubWebServiceImpl("GrsdsCxkService",
					"CX");
			String reqxml = FileUtil.fileToString(GrsdsConst.WEBSERVICE_XMLFILEPATH, "UTF-8");
			StringBuffer sb = new StringBuffer();
			sb.append("<tasktype>tbSbzt</tasktype>");
			// Values are concatenated into the fragment without escaping, so they must not contain
			// XML special characters such as < or &.
			sb.append("<djxh>" + GrsdsCurrentUser.getDjxh() + "</djxh>");
			sb.append("<skssqq>" + StringUtils.trimToEmpty(skssqq) + "</skssqq>");
			sb.append("<skssqz>" + StringUtils.trimToEmpty(skssqz) + "</skssqz>");
			sb.append("<sbrqq>" + StringUtils.trimToEmpty(sbrqq) + "</sbrqq>");
			sb.append("<sbrqz>" + StringUtils.trimToEmpty(sbrqz) + "</sbrqz>");
			// The element is spelled yzpzzl_dm here but yzpzzlDm in the period-based detail
			// queries; each spelling stays as its own request uses it.
			sb.append("<yzpzzl_dm>BDA0610135</yzpzzl_dm>");
			reqxml = VtdXmlOperateUtil.updateNoteToInputXml(reqxml,
					sb.toString(), "/tirippackage/businesscontent");
			impl.setRequestXml(reqxml);
			impl.processRequest();
			String result = impl.getResult();
			String returncode = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/rtncode");
			String body = (String) VtdXmlOperateUtil.selectByXpath(result,
					"/tirippackage/returntype/body");
			if (returncode.equals("00000000")) {
				log.info("返回报文:=================");
				body = new String(GZipUtils.decompress((new Base64())
						.decode(body.getBytes("UTF-8"))));
				log.info(body);
				list = parseResult(body);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Turns each sbzt child of the root into a GSCxtjSbSbzt. Date fields are set only when
	 * non-blank: timestamps use the pattern yyyy-MM-dd HH:mm:ss and the tax period bounds use
	 * yyyy-MM-dd.
	 */
	private static List<GSCxtjSbSbzt> parseResult(String result) {
		List<GSCxtjSbSbzt> list = new ArrayList<GSCxtjSbSbzt>();
		try {
			Document doc = DocumentHelper.parseText(result);
			List<Element> el = doc.getRootElement().elements("sbzt");
			if (el == null || el.isEmpty()) {
				return list;
			}
			for (Element e : el) {
				GSCxtjSbSbzt po = new GSCxtjSbSbzt();
				// trimToEmpty keeps the string fields non-null, so an absent element becomes an
				// empty string.
				po.setBtfdwbh(StringUtils.trimToEmpty(e.elementText("btfdwbh")));
				po.setCwlx_dm(StringUtils.trimToEmpty(e.elementText("cwlx_dm")));
				po.setDjxh(StringUtils.trimToEmpty(e.elementText("djxh")));
				po.setJylsh(StringUtils.trimToEmpty(e.elementText("jylsh")));
				po.setJywysbh(StringUtils.trimToEmpty(e.elementText("jywysbh")));
				po.setLrr_dm(StringUtils.trimToEmpty(e.elementText("lrr_dm")));
				// The blank test uses the trimmed text, while toDate receives the raw text, so
				// surrounding whitespace reaches the date parser.
				if (StringUtils.isNotBlank(StringUtils.trimToEmpty(e.elementText("lrrq"))))
					po.setLrrq(DateUtil.toDate(e.elementText("lrrq"), "yyyy-MM-dd HH:mm:ss"));
				po.setNsrlx_dm(StringUtils.trimToEmpty(e.elementText("nsrlx_dm")));// 纳税人类型
				po.setSbfs_dm(StringUtils.trimToEmpty(e.elementText("sbfs_dm")));// 申报方式代码
				po.setSblx_dm(StringUtils.trimToEmpty(e.elementText("sblx_dm")));// 申报类型代码
				
				if (StringUtils.isNotBlank(StringUtils.trimToEmpty(e.elementText("sbrq_1")))) {

					po.setSbrq_1(DateUtil.toDate(e.elementText("sbrq_1"), "yyyy-MM-dd HH:mm:ss"));// 申报日期
				}
				po.setSbxh(StringUtils.trimToEmpty(e.elementText("sbxh")));// 申报序号
				po.setSbztms(StringUtils.trimToEmpty(e.elementText("sbztms")));
				// Amounts go through getStrToDouble: blank gives 0.0, but text such as 12a throws
				// NumberFormatException. That is not a DocumentException, so it leaves this parser
				// and lands in the caller's catch. tbGscxkSbzt then returns its initial empty list
				// and drops the rows already parsed.
				po.setSe(getStrToDouble(e.elementText("se")));
				po.setSjgsdq(StringUtils.trimToEmpty(e.elementText("sjgsdq")));
				po.setSwjg_dm(StringUtils.trimToEmpty(e.elementText("swjg_dm")));// 主管税务机关
				po.setXgr_dm(StringUtils.trimToEmpty(e.elementText("xgr_dm")));// 最后修改人
				if (StringUtils.isNotBlank(StringUtils.trimToEmpty(e.elementText("xgrq"))))
					po.setXgrq(DateUtil.toDate(e.elementText("xgrq"), "yyyy-MM-dd HH:mm:ss"));// 最后修改日期
				if (StringUtils.isNotBlank(StringUtils.trimToEmpty(e.elementText("skssqq"))))
					po.setSkssqq(DateUtil.toDate(e.elementText("skssqq"), "yyyy-MM-dd"));// 税款所属期起
				if (StringUtils.isNotBlank(StringUtils.trimToEmpty(e.elementText("skssqz"))))
					po.setSkssqz(DateUtil.toDate(e.elementText("skssqz"), "yyyy-MM-dd"));// 税款所属期止
				po.setYkse_1(getStrToDouble(e.elementText("ykse_1")));
				po.setYrkse_1(getStrToDouble(e.elementText("yrkse_1")));// 已入库税额
				po.setYzpzxh(StringUtils.trimToEmpty(e.elementText("yzpzxh")));// 应征凭证序号
				po.setYzpzzl_dm(StringUtils.trimToEmpty(e.elementText("yzpzzl_dm")));// 应征凭证种类代码
				list.add(po);
			}
			return list;
		} catch (DocumentException e1) {
			e1.printStackTrace();
		}
		return list;
	}

	/**
	 * 个人所得税报表数据查询
	 * 调用webservice,返回报文，足够合并主表和明细表
	 * @param skssqq
	 * @param skssqz
	 * @return
	 */
	public static List<SbKjgrsdsbgb> tbGscxkKjgrsdsbgb(String skssqq,String skssqz){
		// Fetches report headers for the current user and period, sending the tdhy flag as the
		// text true or false. On success the rows are merged into local summary records before
		// return, and the returned list holds those same objects with the fields mergeLocal fills
		// in. The list starts as null, so a non-success code or any exception returns null.
		List<SbKjgrsdsbgb> list = null;
		try {
			PubWebServiceImpl impl = new PubWebServiceImpl("GrsdsCxkService",
					"CX");
			String reqxml = FileUtil.fileToString(
					GrsdsConst.WEBSERVICE_XMLFILEPATH, "UTF-8");
			StringBuffer sb = new StringBuffer();
			sb.append("<tasktype>tbGscxkKjgrsdsbgb</tasktype>");
			sb.append("<tdhy>" + GrsdsCurrentUser.isTdhy()
					+ "</tdhy>");
			sb.append("<djxh>" + GrsdsCurrentUser.getDjxh()
					+ "</djxh>");
			sb.append("<skssqq>" + StringUtils.trimToEmpty(skssqq)
					+ "</skssqq>");
			sb.append("<skssqz>" + StringUtils.trimToEmpty(skssqz)
					+ "</skssqz>");
			reqxml = VtdXmlOperateUtil.updateNoteToInputXml(reqxml,
					sb.toString(), "/tirippackage/businesscontent");
			impl.setRequestXml(reqxml);
			impl.processRequest();
			String result = impl.getResult();
			String returncode = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/rtncode");
			String returnmessage = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/returnmessage");
			String body = (String) VtdXmlOperateUtil.selectByXpath(result,
					"/tirippackage/returntype/body");
			if (returncode.equals("00000000")) {
				log.info("返回报文:=================");
				body = new String(GZipUtils.decompress((new Base64())
						.decode(body.getBytes("UTF-8"))));
				log.info(body);
				// The list is assigned before mergeLocal runs, so if a DAO call there throws, the
				// catch still returns the parsed rows even though only some of them were stored
				// locally.
				list = parseBgbResult(body);
				// The voucher type passed on depends on the tdhy flag: BDA0610355 when it is set,
				// BDA0610135 otherwise. The boolean that mergeLocal returns is ignored.
				mergeLocal(list, GrsdsCurrentUser.isTdhy() ? "BDA0610355" : "BDA0610135");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 个人所得税个税公共报表查询
	 * 调用webservice,返回报文，足够合并主表和明细表
	 * @param skssqq
	 * @param skssqz
	 * @return
	 */
	public static List<SbKjgrsdsbgb> tbGscxkKjxsgzrsdbgb(String skssqq,String skssqz) {
		// Same flow as tbGscxkKjgrsdsbgb under a different tasktype and without the tdhy element,
		// always merging with voucher type BDA0610137. mergeLocal still reads the tdhy flag to
		// choose the nsqj format.
		List<SbKjgrsdsbgb> list = null;
		try {
			PubWebServiceImpl impl = new PubWebServiceImpl("GrsdsCxkService",
					"CX");
			String reqxml = FileUtil.fileToString(
					GrsdsConst.WEBSERVICE_XMLFILEPATH, "UTF-8");
			StringBuffer sb = new StringBuffer();
			sb.append("<tasktype>tbGscxkXsgzrsdbgb</tasktype>");
			sb.append("<djxh>" + GrsdsCurrentUser.getDjxh()
					+ "</djxh>");
			sb.append("<skssqq>" + StringUtils.trimToEmpty(skssqq)
					+ "</skssqq>");
			sb.append("<skssqz>" + StringUtils.trimToEmpty(skssqz)
					+ "</skssqz>");
			reqxml = VtdXmlOperateUtil.updateNoteToInputXml(reqxml,
					sb.toString(), "/tirippackage/businesscontent");
			impl.setRequestXml(reqxml);
			impl.processRequest();
			String result = impl.getResult();
			String returncode = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/rtncode");
			String returnmessage = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/returnmessage");
			String body = (String) VtdXmlOperateUtil.selectByXpath(result,
					"/tirippackage/returntype/body");
			if (returncode.equals("00000000")) {
				log.info("返回报文:=================");
				body = new String(GZipUtils.decompress((new Base64())
						.decode(body.getBytes("UTF-8"))));
				log.info(body);
				list = parseBgbResult(body);
				mergeLocal(list, "BDA0610137");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
		/**
		 * Turns each bgb child of the root into an SbKjgrsdsbgb. The three head counts are parsed
		 * as long, and blank gives 0. Long.parseLong accepts no surrounding spaces, so text such
		 * as ' 5' throws NumberFormatException, which escapes to the caller's catch.
		 */
		private static List<SbKjgrsdsbgb> parseBgbResult(String body) {
		List<SbKjgrsdsbgb> list = new ArrayList<SbKjgrsdsbgb>();
		try {
			Document doc = DocumentHelper.parseText(body);
			List<Element> el = doc.getRootElement().elements("bgb");
			if (el == null || el.isEmpty()) {
				return list;
			}
			for (Element e : el) {
				SbKjgrsdsbgb po = new SbKjgrsdsbgb();
				po.setYzpzxh(StringUtils.trimToEmpty(e.elementText("yzpzxh"))); 
				po.setSbrs(StringUtils.isBlank(e.elementText("sbrs"))?0:Long.parseLong(e.elementText("sbrs"))); 
				po.setGnsbrs(StringUtils.isBlank(e.elementText("gnsbrs"))?0:Long.parseLong(e.elementText("gnsbrs"))); 
				po.setWjsbrs(StringUtils.isBlank(e.elementText("wjsbrs"))?0:Long.parseLong(e.elementText("wjsbrs"))); 
				po.setJylsh(StringUtils.trimToEmpty(e.elementText("jylsh"))); 
				po.setSbxh(StringUtils.trimToEmpty(e.elementText("sbxh"))); 
				po.setSbfs_dm(StringUtils.trimToEmpty(e.elementText("sbfs_dm"))); 
				po.setSblx_dm(StringUtils.trimToEmpty(e.elementText("sblx_dm"))); 
				po.setHy_dm(StringUtils.trimToEmpty(e.elementText("hy_dm"))); 
				po.setDjzclx_dm(StringUtils.trimToEmpty(e.elementText("djzclx_dm"))); 
				po.setKjywrdjxh(StringUtils.trimToEmpty(e.elementText("kjywrssxybz"))); 
				po.setKjywrdjxh(StringUtils.trimToEmpty(e.elementText("kjywrdjxh"))); 
				po.setKjywrsbh(StringUtils.trimToEmpty(e.elementText("kjywrsbh"))); 
				// The period bounds, tbrq_1, dlsbrq and slrq go through DateUtil's one-argument
				// toDate, while sbrq_1, lrrq and xgrq further down use the explicit timestamp
				// pattern.
				if (StringUtils.isNotBlank(StringUtils.trimToEmpty(e.elementText("sksssqq"))))
					po.setSksssqq(DateUtil.toDate(e.elementText("sksssqq")));
				if (StringUtils.isNotBlank(StringUtils.trimToEmpty(e.elementText("sksssqz"))))
					po.setSksssqz(DateUtil.toDate(e.elementText("sksssqz")));
				if (StringUtils.isNotBlank(StringUtils.trimToEmpty(e.elementText("tbrq_1"))))
					po.setTbrq_1(DateUtil.toDate(e.elementText("tbrq_1"))); 
				po.setFddbrxm(StringUtils.trimToEmpty(e.elementText("fddbrxm")));
				po.setSlswjg_dm(StringUtils.trimToEmpty(e.elementText("slswjg_dm")));
				po.setSlr_dm(StringUtils.trimToEmpty(e.elementText("slr_dm")));
				po.setJbrxm(StringUtils.trimToEmpty(e.elementText("jbrxm")));
				po.setDljgmc(StringUtils.trimToEmpty(e.elementText("dljgmc")));
				po.setDljbrzyzjhm(StringUtils.trimToEmpty(e.elementText("dljbrzyzjhm")));
				if (StringUtils.isNotBlank(StringUtils.trimToEmpty(e.elementText("dlsbrq"))))
					po.setDlsbrq(DateUtil.toDate(e.elementText("dlsbrq")));
				if (StringUtils.isNotBlank(StringUtils.trimToEmpty(e.elementText("slrq"))))
					po.setSlrq(DateUtil.toDate(e.elementText("slrq"))); 
				// Amounts default to 0.0 when blank; non-numeric text throws as described at
				// getStrToDouble.
				po.setSre(getStrToDouble(e.elementText("sre")));
				po.setYnssde(getStrToDouble(e.elementText("ynssde")));
				po.setYnse(getStrToDouble(e.elementText("ynse")));
				po.setJmse(getStrToDouble(e.elementText("jmse")));
				po.setYbtse(getStrToDouble(e.elementText("ybtse")));
				po.setZgswskfj_dm(StringUtils.trimToEmpty(e.elementText("zgswskfj_dm"))); 
				po.setSsgly_dm(StringUtils.trimToEmpty(e.elementText("ssgly_dm"))); 
				po.setYxbz(StringUtils.trimToEmpty(e.elementText("yxbz"))); 
				if (StringUtils.isNotBlank(StringUtils.trimToEmpty(e.elementText("sbrq_1"))))
					po.setSbrq_1(DateUtil.toDate(e.elementText("sbrq_1"),
							"yyyy-MM-dd HH:mm:ss"));// 申报日期
				if (StringUtils.isNotBlank(StringUtils.trimToEmpty(e.elementText("lrrq"))))
					po.setLrrq(DateUtil.toDate(e.elementText("lrrq"),
							"yyyy-MM-dd HH:mm:ss"));// 录入日期
				if (StringUtils.isNotBlank(StringUtils.trimToEmpty(e.elementText("xgrq"))))
					po.setXgrq(DateUtil.toDate(e.elementText("xgrq"),
							"yyyy-MM-dd HH:mm:ss"));
				po.setLrr_dm(StringUtils.trimToEmpty(e.elementText("lrr_dm")));
				po.setXgr_dm(StringUtils.trimToEmpty(e.elementText("xgr_dm")));
				po.setSjgsdq(StringUtils.trimToEmpty(e.elementText("sjgsdq")));
				po.setYkwk(StringUtils.trimToEmpty(e.elementText("ykwk")));
				list.add(po);
			}
			return list;
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Stores report rows as local summary records, matching each row's yzpzxh against a record's
	 * zgsbxh. A null or empty list does nothing and returns true. A matched record with a blank
	 * dzsphm is deleted and reinserted from the remote row, one with a dzsphm is left untouched,
	 * and an unmatched row is inserted. The result is true only when unmatched rows were inserted;
	 * replacements alone leave it false.
	 */
	private static boolean mergeLocal(List<SbKjgrsdsbgb> bgbs, String yzpzzldm) {
		if (bgbs == null || bgbs.isEmpty()) {
			log.info("bgbs 为空,不需要更新本地记录!");
			return true;
		}
		boolean merge = false;
		// 应征凭证序号
		List<String> yzpzxhs = new ArrayList<String>();
		// 按应征凭证序号索引的报表数据，用于与本地汇总记录合并
		Map<String, SbKjgrsdsbgb> bgbMap = new HashMap<String, SbKjgrsdsbgb>();
		// Each row is enriched in place before anything is stored, so the inserts and the caller's
		// list see the same values.
		for (SbKjgrsdsbgb bgb : bgbs) {
			// The taxpayer id comes from the current user, not from the reply.
			bgb.setNsrsbh(GrsdsCurrentUser.getNsrsbh());

			// nsqj is the four-digit year of sksssqq for tdhy users and the year followed by the
			// two-digit month otherwise, so a start in March ends in 03 in the second case.
			if (GrsdsCurrentUser.isTdhy()) {
				bgb.setNsqj(DateUtil.format(bgb.getSksssqq(), "yyyy"));
			} else {
				bgb.setNsqj(DateUtil.format(bgb.getSksssqq(), "yyyyMM"));
			}
			bgb.setSksssqqstr(DateUtil.format(bgb.getSksssqq()));
			bgb.setSksssqzstr(DateUtil.format(bgb.getSksssqz()));
			// lrrqstr is taken from sbrq_1, not from lrrq, and is empty when sbrq_1 was blank in
			// the reply.
			bgb.setLrrqstr(bgb.getSbrq_1() == null ? "" : DateUtil.format(bgb
					.getSbrq_1()));
			// xgrqstr holds the modification time as epoch milliseconds in text: a Date 1500 ms
			// after the epoch gives 1500. It is empty when xgrq is absent.
			bgb.setXgrqstr(bgb.getXgrq() == null ? "" : (bgb.getXgrq()
					.getTime() + ""));
			bgb.setYzpzzldm(yzpzzldm);
			yzpzxhs.add(bgb.getYzpzxh());
			// A repeated yzpzxh keeps every occurrence in the lookup list but only the last row in
			// the map, so the matching branch can use just that row, while the no-local branch
			// inserts every row of the list.
			bgbMap.put(bgb.getYzpzxh(), bgb);
		}

		@SuppressWarnings("static-access")
		List<NfSbzsGssbhzjl> jls = GsjsDAO.queryHzjlByYzpzxh(yzpzxhs);
		// 本地不存在对应的所得税报表汇总记录
		if (jls == null || jls.isEmpty()) {
			log.info("本地未找到应征凭证序号对应的记录,开始插入全部数据.");
			for (SbKjgrsdsbgb bgb : bgbs) {
				GsjsDAO.insertNfSbzsGssbhzjlByBgb(bgb);
			}
			merge = true;
		} else {
			// Example: rows A, B and C arrive, and local records exist for A with a blank dzsphm
			// and for B with one set. A is deleted and reinserted, B stays as stored, C is
			// inserted by the loop below, and the result is true. Had only A and B arrived, A
			// would still be replaced but the result would be false.
			for (NfSbzsGssbhzjl jl : jls) {
				// Local records whose zgsbxh matches no remote yzpzxh are left alone.
				if (bgbMap.containsKey(jl.getZgsbxh())) {
					// A blank dzsphm, null included, marks a record that may be replaced; a record
					// with a dzsphm keeps its local copy and the remote row is dropped.
					if (StringUtils.isBlank(StringUtils.trimToEmpty(jl
							.getDzsphm()))) {
						// 电子税票号码为空的记录删除后重新插入
						List<NfSbzsGssbhzjl> temp = new ArrayList<NfSbzsGssbhzjl>();
						temp.add(jl);
						// deleteHzMxjls takes a list, hence the one-element wrapper; the delete
						// runs before the insert so the record is replaced rather than stored
						// twice.
						GsjsDAO.deleteHzMxjls(temp);
						GsjsDAO.insertNfSbzsGssbhzjlByBgb(bgbMap.get(jl.getZgsbxh()));
					}
					// The key is removed in both cases, so the final loop inserts only remote rows
					// that have no local record.
					bgbMap.remove(jl.getZgsbxh());
				}
			}
			// The map is never null at this point; whatever is left are unmatched remote rows.
			if (bgbMap != null && !bgbMap.isEmpty()) {
				log.info("开始插入数据 " + bgbMap.size() + " 条!");
				Iterator<Map.Entry<String, SbKjgrsdsbgb>> it = bgbMap.entrySet()
						.iterator();
				while (it.hasNext()) {
					Map.Entry<String, SbKjgrsdsbgb> en = it.next();
					GsjsDAO.insertNfSbzsGssbhzjlByBgb(en.getValue());
				}
				merge = true;
			}
		}
		return merge;
	}

	/**
	 * Fetches declaration details for one jylsh with tdhy sent as false. yzpzxh is not sent; the
	 * parser uses it to find the local summary record whose xh tags every row. Returns null on
	 * failure, on a non-success code, or when no local record exists for that yzpzxh.
	 */
	public static List<GSmxjsVO> tbGscxkSbmx(String yzpzxh, String jylsh) {
		List<GSmxjsVO> list = null;
		try {
			PubWebServiceImpl impl = new PubWebServiceImpl("GrsdsCxkService",
					"CX");
			String reqxml = FileUtil.fileToString(GrsdsConst.WEBSERVICE_XMLFILEPATH,
					"UTF-8");
			StringBuffer sb = new StringBuffer();
			sb.append("<tasktype>tbSbmx</tasktype>");
			sb.append("<tdhy>false</tdhy>");
			// jylsh is concatenated unchecked, so a null becomes the four letters null in the
			// request.
			sb.append("<jylsh>" + jylsh + "</jylsh>");
			reqxml = VtdXmlOperateUtil.updateNoteToInputXml(reqxml,
					sb.toString(), "/tirippackage/businesscontent");
			impl.setRequestXml(reqxml);
			log.info("调用局端接口查询开始");
			impl.processRequest();
			log.info("调用局端接口查询结束");
			String result = impl.getResult();
			String returncode = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/rtncode");
			String returnmessage = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/returnmessage");
			String body = (String) VtdXmlOperateUtil.selectByXpath(result,
					"/tirippackage/returntype/body");
			if (returncode.equals("00000000")) {
				body = new String(GZipUtils.decompress((new Base64())
						.decode(body.getBytes("UTF-8"))));
				// This path fills no code names: rows keep only the codes getVoByElment read,
				// unlike the period-based query.
				list = parseSbmxResultWithYzpzxh(yzpzxh, body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same flow as tbGscxkSbmx for relief details, without a tdhy element. Rows are tagged with
	 * the local summary xh, and null comes back when no such record exists.
	 */
	public static List<JmfbmxVO> tbGscxkJmmx(String yzpzxh, String jylsh) {
		List<JmfbmxVO> list = null;
		try {
			PubWebServiceImpl impl = new PubWebServiceImpl("GrsdsCxkService",
					"CX");
			String reqxml = FileUtil.fileToString(GrsdsConst.WEBSERVICE_XMLFILEPATH,
					"UTF-8");
			StringBuffer sb = new StringBuffer();
			sb.append("<tasktype>tbJmmx</tasktype>");
			sb.append("<jylsh>" + jylsh + "</jylsh>");
			reqxml = VtdXmlOperateUtil.updateNoteToInputXml(reqxml,
					sb.toString(), "/tirippackage/businesscontent");
			impl.setRequestXml(reqxml);
			log.info("调用局端接口查询开始");
			impl.processRequest();
			log.info("调用局端接口查询结束");
			String result = impl.getResult();
			String returncode = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/rtncode");
			String returnmessage = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/returnmessage");
			String body = (String) VtdXmlOperateUtil.selectByXpath(result,
					"/tirippackage/returntype/body");

			if (returncode.equals("00000000")) {
				body = new String(GZipUtils.decompress((new Base64())
						.decode(body.getBytes("UTF-8"))));
				list = parseJmmxResultWithYzpzxh(yzpzxh, body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Fetches tdhy details for one jylsh with tdhy sent as true and parses them into TdhyVO rows
	 * without any local lookup. Returns null on failure or a non-success code. A single row with a
	 * missing or non-numeric field also makes the whole call return null, because the parser's
	 * exception reaches this catch before the list is assigned.
	 */
	public static List<TdhyVO> tbGscxTdhykSbmx(String yzpzxh, String jylsh) {
		List<TdhyVO> list = null;
		try {
			PubWebServiceImpl impl = new PubWebServiceImpl("GrsdsCxkService",
					"CX");
			String reqxml = FileUtil.fileToString(GrsdsConst.WEBSERVICE_XMLFILEPATH,
					"UTF-8");
			StringBuffer sb = new StringBuffer();
			sb.append("<tasktype>tbSbmx</tasktype>");
			sb.append("<tdhy>true</tdhy>");
			sb.append("<jylsh>" + jylsh + "</jylsh>");
			reqxml = VtdXmlOperateUtil.updateNoteToInputXml(reqxml,
					sb.toString(), "/tirippackage/businesscontent");
			impl.setRequestXml(reqxml);
			log.info("调用局端接口查询开始");
			impl.processRequest();
			log.info("调用局端接口查询结束");
			String result = impl.getResult();
			String returncode = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/rtncode");
			String body = (String) VtdXmlOperateUtil.selectByXpath(result,
					"/tirippackage/returntype/body");

			if (returncode.equals("00000000")) {
				body = new String(GZipUtils.decompress((new Base64())
						.decode(body.getBytes("UTF-8"))));
				list = parseTdhySbmxResult(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 获取限售股转让所得申报明细数据
	 * @param yzpzxh
	 * @param jylsh
	 * @return
	 */
	public static List<XsgZrsdVo> tbGscxXsgzrsdSbmx(String yzpzxh,String jylsh){
		List<XsgZrsdVo> list = null;
		try {
			PubWebServiceImpl impl = new PubWebServiceImpl("GrsdsCxkService",
					"CX");
			String reqxml = FileUtil.fileToString(GrsdsConst.WEBSERVICE_XMLFILEPATH,
					"UTF-8");
			StringBuffer sb = new StringBuffer();
			sb.append("<tasktype>tbXsgzrsdSbmx</tasktype>");
			sb.append("<jylsh>" + jylsh + "</jylsh>");
			reqxml = VtdXmlOperateUtil.updateNoteToInputXml(reqxml,
					sb.toString(), "/tirippackage/businesscontent");
			impl.setRequestXml(reqxml);
			log.info("调用局端接口查询开始");
			impl.processRequest();
			log.info("调用局端接口查询结束");
			String result = impl.getResult();
			String returncode = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/rtncode");
			String body = (String) VtdXmlOperateUtil.selectByXpath(result,
					"/tirippackage/returntype/body");

			if (returncode.equals("00000000")) {
				body = new String(GZipUtils.decompress((new Base64())
						.decode(body.getBytes("UTF-8"))));
				list = parseSbXsgmxResult(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 调用webservice获取纳税人所得税的申报明细数据（查询模式，不进行保存和合并）
	 * 
	 * @param skssqq
	 *            税款所属期起
	 * @param skssqz
	 *            税款所属期止
	 * @return
	 */
	public static List<GSmxjsVO> tbGscxkSbmxBySkssq(String skssqq, String skssqz) {
		List<GSmxjsVO> list = null;
		try {
			PubWebServiceImpl impl = new PubWebServiceImpl("GrsdsCxkService",
					"CX");
			String reqxml = FileUtil.fileToString(GrsdsConst.WEBSERVICE_XMLFILEPATH,
					"UTF-8");
			StringBuffer sb = new StringBuffer();
			sb.append("<tasktype>tbSbmxWithDjxhSsq</tasktype>");
			sb.append("<skssqq>" + skssqq + "</skssqq>");
			sb.append("<skssqz>" + skssqz + "</skssqz>");
			sb.append("<yzpzzlDm>BDA0610135</yzpzzlDm>");
			sb.append("<djxh>" + GrsdsCurrentUser.getDjxh() + "</djxh>");
			reqxml = VtdXmlOperateUtil.updateNoteToInputXml(reqxml,
					sb.toString(), "/tirippackage/businesscontent");
			impl.setRequestXml(reqxml);
			impl.processRequest();
			String result = impl.getResult();
			String returncode = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/rtncode");
			String returnmessage = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/returnmessage");
			String body = (String) VtdXmlOperateUtil.selectByXpath(result,
					"/tirippackage/returntype/body");

			if (returncode.equals("00000000")) {
				body = new String(GZipUtils.decompress((new Base64())
						.decode(body.getBytes("UTF-8"))));
				list = parseSbmxResult(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 调用webservice获取纳税人所得税的减免税明细数据（查询模式，不进行保存和合并）
	 * 
	 * @param skssqq
	 *            税款所属期起
	 * @param skssqz
	 *            税款所属期止
	 * @return
	 */
	public static List<JmfbmxVO> tbGscxkSbJmmxBySkssq(String skssqq,
			String skssqz) {
		List<JmfbmxVO> list = null;
		try {
			PubWebServiceImpl impl = new PubWebServiceImpl("GrsdsCxkService",
					"CX");
			String reqxml = FileUtil.fileToString(GrsdsConst.WEBSERVICE_XMLFILEPATH,
					"UTF-8");
			StringBuffer sb = new StringBuffer();
			sb.append("<tasktype>tbSbJmmx</tasktype>");
			sb.append("<skssqq>" + skssqq + "</skssqq>");
			sb.append("<skssqz>" + skssqz + "</skssqz>");
			sb.append("<yzpzzlDm>BDA0610135</yzpzzlDm>");
			sb.append("<djxh>" + GrsdsCurrentUser.getDjxh() + "</djxh>");
			reqxml = VtdXmlOperateUtil.updateNoteToInputXml(reqxml,
					sb.toString(), "/tirippackage/businesscontent");
			impl.setRequestXml(reqxml);
			impl.processRequest();
			String result = impl.getResult();
			String returncode = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/rtncode");
			String returnmessage = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/returnmessage");
			String body = (String) VtdXmlOperateUtil.selectByXpath(result,
					"/tirippackage/returntype/body");

			if (returncode.equals("00000000")) {
				body = new String(GZipUtils.decompress((new Base64())
						.decode(body.getBytes("UTF-8"))));
				list = parseSbJmmxResult(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 调用webservice获取纳税人个税公共申报明细
	 * @param skssqq
	 * @param skssqz
	 * @return
	 */
	public static List<XsgZrsdVo> tbXSGcxkSbmxBySkssq(String skssqq, String skssqz) {
		List<XsgZrsdVo> list = null;
		try {
			PubWebServiceImpl impl = new PubWebServiceImpl("GrsdsCxkService",
					"CX");
			String reqxml = FileUtil.fileToString(GrsdsConst.WEBSERVICE_XMLFILEPATH,
					"UTF-8");
			StringBuffer sb = new StringBuffer();
			sb.append("<tasktype>tbSbXsgmx</tasktype>");
			sb.append("<skssqq>" + skssqq + "</skssqq>");
			sb.append("<skssqz>" + skssqz + "</skssqz>");
			sb.append("<yzpzzlDm>BDA0610137</yzpzzlDm>");
			sb.append("<djxh>" + GrsdsCurrentUser.getDjxh() + "</djxh>");
			reqxml = VtdXmlOperateUtil.updateNoteToInputXml(reqxml,
					sb.toString(), "/tirippackage/businesscontent");
			impl.setRequestXml(reqxml);
			impl.processRequest();
			String result = impl.getResult();
			String returncode = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/rtncode");
			String returnmessage = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/returnmessage");
			String body = (String) VtdXmlOperateUtil.selectByXpath(result,
					"/tirippackage/returntype/body");

			if (returncode.equals("00000000")) {
				body = new String(GZipUtils.decompress((new Base64())
						.decode(body.getBytes("UTF-8"))));
				list = parseSbXsgmxResult(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析详细申报数据，并关联本地汇总记录的序号；本地无汇总记录时返回null
	 * 
	 * @param yzpzxh
	 *            应征凭证序号，用于查找对应的汇总记录的序号
	 * @param body
	 *            需要解析的报文
	 * @return
	 */
	private static List<GSmxjsVO> parseSbmxResultWithYzpzxh(String yzpzxh,
			String body) {

		List<GSmxjsVO> list = new ArrayList<GSmxjsVO>();
		// 应征凭证序号
		List<String> yzpzxhs = new ArrayList<String>();
		yzpzxhs.add(yzpzxh);

		@SuppressWarnings("static-access")
		List<NfSbzsGssbhzjl> jls = GsjsDAO.queryHzjlByYzpzxh(yzpzxhs);

		if (jls == null || jls.isEmpty()) {
			return null;
		} else {
			// When several records match, the xh of the first one returned is used for every row.
			long hzxh = jls.get(0).getXh();
			try {
				Document doc = DocumentHelper.parseText(body);
				List<Element> sbzts = doc.getRootElement().elements("sbmx");
				if (sbzts == null || sbzts.isEmpty()) {
					return list;
				}
				for (Element el : sbzts) {
					// Every row gets the same hzxh, which links it to that one summary record.
					GSmxjsVO zt = getVoByElment(el);
					zt.setHzxh(hzxh);
					list.add(zt);
				}
				return list;
			} catch (DocumentException e1) {
				e1.printStackTrace();
			}
			return list;
		}

	}

	/**
	 * 解析详细的减免税数据，并关联本地汇总记录的序号；本地无汇总记录时返回null
	 * 
	 * @param yzpzxh
	 *            应征凭证序号，用于查找对应的汇总记录的序号
	 * @param body
	 *            需要解析的报文
	 * @return
	 */
	private static List<JmfbmxVO> parseJmmxResultWithYzpzxh(String yzpzxh,
			String body) {
		List<JmfbmxVO> list = new ArrayList<JmfbmxVO>();
		// 应征凭证序号
		List<String> yzpzxhs = new ArrayList<String>();
		yzpzxhs.add(yzpzxh);
		@SuppressWarnings("static-access")
		List<NfSbzsGssbhzjl> jls = GsjsDAO.queryHzjlByYzpzxh(yzpzxhs);
		if (jls == null || jls.isEmpty()) {
			return null;
		} else {
			long hzxh = jls.get(0).getXh();
			try {
				Document doc = DocumentHelper.parseText(body);
				List<Element> sbzts = doc.getRootElement().elements("sbmx");
				if (sbzts == null || sbzts.isEmpty()) {
					return list;
				}
				for (Element el : sbzts) {
					JmfbmxVO zt = getJmVoByElment(el);
					zt.setHzxh(hzxh);
					list.add(zt);
				}
				return list;
			} catch (DocumentException e1) {
				e1.printStackTrace();
			}
			return list;
		}

	}

	/**
	 * Builds TdhyVO rows strictly. Each field is read with element(...).getText(), so a missing
	 * child throws NullPointerException, and every amount goes through Double.parseDouble, so
	 * empty text throws NumberFormatException. Neither is a DocumentException, so one bad row
	 * aborts the whole parse.
	 */
	private static List<TdhyVO> parseTdhySbmxResult(String body) {
		List<TdhyVO> list = new ArrayList<TdhyVO>();
		try {
			Document doc = DocumentHelper.parseText(body);
			List<Element> sbzts = doc.getRootElement().elements("sbmx");
			if (sbzts == null || sbzts.isEmpty()) {
				return list;
			}
			for (Element el : sbzts) {
				TdhyVO zt = new TdhyVO();
				// mxxh becomes the row xh and must be a whole number.
				zt.setXh(Long.parseLong(el.element("mxxh").getText()));
				zt.setXm(el.element("xm").getText());
				zt.setZzlxdm(el.element("sfzjlx_dm").getText());
				// Names come from the two static maps; a code absent from them leaves the name
				// null.
				zt.setZzlxmc(sfzjlxDMtoMC.get(zt.getZzlxdm()));
				zt.setZzhm(el.element("sfzjhm").getText());
				zt.setSdxmdm(el.element("grsdssdxm_dm").getText());
				zt.setZspmDm(el.element("zspm_dm").getText());
				// For any item other than the two stored in sdxmDMtoMC, this lookup returns null.
				zt.setSdxmmc(sdxmDMtoMC.get(new StringBuilder().append(
						zt.getZspmDm()).append("|").append(zt.getSdxmdm())
						.toString()));
				zt.setSdqjq(el.element("sdqjq").getText());
				zt.setSdqjz(el.element("sdqjz").getText());
				zt.setQnsre(Double.parseDouble(el.element("sre").getText()));
				zt.setQnmssdje(Double.parseDouble(el.element("mssdje").getText()));
				zt.setQnylbxje(Double.parseDouble(el.element("ylbxje").getText()));
				zt.setQnyilbxje(Double.parseDouble(el.element("yilbxje").getText()));
				zt.setQnsybxje(Double.parseDouble(el.element("sybxje").getText()));
				zt.setQnzfgjjje(Double.parseDouble(el.element("zfgjjje").getText()));
				zt.setQnsqkcxmqtje(Double.parseDouble(el.element("sqkcxmqtje")
						.getText()));
				zt.setQnjcfye(Double.parseDouble(el.element("jcfye").getText()));
				zt.setZykcdjze(Double.parseDouble(el.element("zykcdjze")
						.getText()));
				zt.setYpjynssde(Double.parseDouble(el.element("ynssde").getText()));

				zt.setSl(Double.parseDouble(el.element("sl_1").getText()));
				zt.setSskcs(Double.parseDouble(el.element("sskcs").getText()));
				// The average tax is recomputed here as ynssde times sl_1 minus sskcs rather than
				// read from the reply. With 10000, 0.2 and 1375 that is 2000 minus 1375, giving
				// 625.
				zt.setYpjynse(zt.getYpjynssde() * zt.getSl() - zt.getSskcs());
				zt.setQnyingkjse(Double.parseDouble(el.element("yingkjse")
						.getText()));
				zt.setJmse(Double.parseDouble(el.element("jmse").getText()));
				zt.setQnyujse(Double.parseDouble(el.element("ykjse").getText()));
				zt.setYbtse(Double.parseDouble(el.element("ybtse").getText()));
				zt.setBz(el.element("bz").getText());
				// Every parsed row gets the same fixed success text, whatever bz says.
				zt.setJsjg("计税成功");
				list.add(zt);
			}
			return list;
		} catch (DocumentException e1) {
			e1.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析局端返回的报文,获取所得税申报信息，不保存到数据库
	 * 
	 * @param body
	 */
	private static List<GSmxjsVO> parseSbmxResult(String body) {
		List<GSmxjsVO> list = new ArrayList<GSmxjsVO>();
		try {
			Document doc = DocumentHelper.parseText(body);
			List<Element> sbzts = doc.getRootElement().elements("sbmx");
			if (sbzts == null || sbzts.isEmpty()) {
				return list;
			}
			for (Element el : sbzts) {
				GSmxjsVO zt = getVoByElment(el);
				if (StringUtils.isNotBlank(zt.getSdxmdm()))
					zt.setSdxmmc(GrsdsUtil.sdxmpmzmMap.get(zt.getSdxmdm()));
				if (StringUtils.isNotBlank(zt.getSfzmlbdm()))
					zt.setSfzmlbmc(GrsdsUtil.sfzjlxMap.get(zt.getSfzmlbdm()));
				if (StringUtils.isNotBlank(zt.getSdxmzmdm()))
					zt.setSdxmzmmc(GrsdsUtil.sdxmpmzmMap.get(
							zt.getSdxmzmdm()));

				if (StringUtils.isNotBlank(zt.getFdfsdm()))
					zt.setFdfsmc(GrsdsUtil.skfdfsMap.get(zt.getFdfsdm()));
				if (StringUtils.isNotBlank(zt.getSfssxdgdm()))
					zt.setSfssxdgmc(zt.getSfssxdgdm().equals("0") ? "否" : "是");
				if (StringUtils.isNotBlank(zt.getJnsfyjsdm()))
					zt.setJnsfyjsmc(zt.getJnsfyjsdm().equals("0") ? "否" : "是");
				if (StringUtils.isNotBlank(zt.getZwdm()))
					zt.setZwmc(GrsdsUtil.zwMap.get(zt.getZwdm()));
				if (StringUtils.isNotBlank(zt.getZhjzqkdm()))
					zt.setZhjzqkmc(GrsdsUtil.zwMap.get(zt.getZhjzqkdm()));
				if (StringUtils.isNotBlank(zt.getGjdm()))
					zt.setGjmc(GrsdsUtil.gjdqMap.get(zt.getGjdm()));
				// getVoByElment filled jsjg from bz; it is cleared here together with jsbj, so
				// period-based rows never show the remote bz text.
				zt.setJsbj("");
				zt.setJsjg("");

				list.add(zt);
			}
			return list;
		} catch (DocumentException e1) {
			e1.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析局端返回的报文,获取所得税减免税信息，不保存到数据库
	 * 
	 * @param body
	 */
	private static List<JmfbmxVO> parseSbJmmxResult(String body) {
		List<JmfbmxVO> list = new ArrayList<JmfbmxVO>();
		try {
			Document doc = DocumentHelper.parseText(body);
			List<Element> sbzts = doc.getRootElement().elements("sbmx");
			if (sbzts == null || sbzts.isEmpty()) {
				return list;
			}
			for (Element el : sbzts) {
				JmfbmxVO zt = getJmVoByElment(el);
				if (StringUtils.isNotBlank(zt.getSdlxDm())) {
					zt.setSdlx(GrsdsUtil.xdnrMap.get(zt.getSdlxDm()));
				}
				if (StringUtils.isNotBlank(zt.getZjlxDm())) {
					zt.setZjlx(GrsdsUtil.sfzjlxMap.get(zt.getZjlxDm()));
				}
				// XdgjjdqDm holds the ssxd_dm value here, because getJmVoByElment sets that field
				// from ssxd_dm after setting it from xdgj_dm.
				if (StringUtils.isNotBlank(zt.getXdgjjdqDm())) {
					zt.setXdgjjdq(GrsdsUtil.ssxdMap.get(zt.getXdgjjdqDm()));
				}
				if (StringUtils.isNotBlank(zt.getJmsxDm())) {
					zt.setJmsx(GrsdsUtil.jmsxmap.get(zt.getJmsxDm()));
				}
				if (StringUtils.isNotBlank(zt.getJmxzDm())) {
					zt.setJmxzmc(GrsdsUtil.jmxzmap.get(zt.getJmxzDm()));
				}
				zt.setJsbj("");
				zt.setJsjg("");
				list.add(zt);
			}
			return list;
		} catch (DocumentException e1) {
			e1.printStackTrace();
		}
		return list;
	}
	/**
	 * 解析个税公共明细数据
	 * @param body
	 * @return
	 */
	private static List<XsgZrsdVo> parseSbXsgmxResult(String body) {
		List<XsgZrsdVo> list = new ArrayList<XsgZrsdVo>();
		try {
			Document doc = DocumentHelper.parseText(body);
			List<Element> sbzts = doc.getRootElement().elements("sbmx");
			if (sbzts == null || sbzts.isEmpty()) {
				return list;
			}
			for (Element el : sbzts) {
				XsgZrsdVo zt = getXsgVoByElment(el);
				// 证件类别代码转换为名称
				if (StringUtils.isNotBlank(zt.getSfzmlbdm())) {
					zt.setSfzmlbmc(GrsdsUtil.sfzjlxMap.get(zt.getSfzmlbdm()));
				}
				zt.setJsbj("");
				zt.setJsjg("");
				list.add(zt);
			}
			return list;
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取详细的个税公共明细数据
	 * @param el
	 * @return
	 */
	private static XsgZrsdVo getXsgVoByElment(Element el) {
		XsgZrsdVo zt = new XsgZrsdVo();
		zt.setJylsh(StringUtils.trimToEmpty(el.elementText("jylsh")));
		// 登记序号,纳税人名称,证件类别代码，证件号码
		zt.setDjxh(StringUtils.trimToEmpty(el.elementText("djxh")));
		zt.setNsrmc(StringUtils.trimToEmpty(el.elementText("nsrmc")));
		zt.setSfzmlbdm(StringUtils.trimToEmpty(el.elementText("sfzjlx_dm")));
		zt.setSfzmhm(StringUtils.trimToEmpty(el.elementText("sfzjhm")));
		// 证券账户号，股票代码和股票名称
		zt.setZqzhh(StringUtils.trimToEmpty(el.elementText("zqzhh")));
		zt.setGpdm(StringUtils.trimToEmpty(el.elementText("gp_dm")));
		zt.setGpmc(StringUtils.trimToEmpty(el.elementText("gpmc")));
		// 每股计算金额
		zt.setMgjsje(getStrToDouble(el.elementText("jsjg")));
		// The share count goes through getStrToInt, which, unlike the double parser, rejects
		// surrounding spaces.
		zt.setZrgs(getStrToInt(el.elementText("zrgs")));
		// 转让收入
		zt.setZrsre(getStrToDouble(el.elementText("zrsre")));
		zt.setXj(getStrToDouble(el.elementText("xsgyzxj")));
		zt.setYz(getStrToDouble(el.elementText("xsgyz")));
		zt.setHlsf(getStrToDouble(el.elementText("hlsf")));
		
		zt.setYingnssde(getStrToDouble(el.elementText("ynssde")));
		zt.setSl(getStrToDouble(el.elementText("sl_1")));
		zt.setKjse(getStrToDouble(el.elementText("kjse")));
		return zt;
	}

	/**
	 * 获取详细的申报数据Vo
	 * 
	 * @param el
	 * @return
	 */
	private static GSmxjsVO getVoByElment(Element el) {
		GSmxjsVO zt = new GSmxjsVO();
		zt.setJylsh(StringUtils.trimToEmpty(el.elementText("jylsh")));
		zt.setMxxh(StringUtils.trimToEmpty(el.elementText("mxxh")));
		zt.setSbxh(StringUtils.trimToEmpty(el.elementText("sbxh")));
		zt.setSfmxsb(StringUtils.trimToEmpty(el.elementText("sfmxsb")));
		if (StringUtils.isNotBlank(el.elementText("sdqjq"))) {
			// Each date field gets its own Calendar, so the start and end values never share one
			// instance.
			Calendar ca = Calendar.getInstance();
			ca.setTime(DateUtil.toDate(el.elementText("sdqjq")));
			zt.setSdqq_ca(ca);
			// sdqj is the start date reformatted as yyyyMM: the four-digit year followed by the
			// two-digit month.
			zt.setSdqj(DateUtil.format(DateUtil.toDate(el.elementText("sdqjq")),
					"yyyyMM"));
			zt.setSdqqStr(el.elementText("sdqjq"));
		}
		if (StringUtils.isNotBlank(el.elementText("sdqjz"))) {
			Calendar ca = Calendar.getInstance();
			ca.setTime(DateUtil.toDate(el.elementText("sdqjz")));
			zt.setSdqz_ca(ca);
			zt.setSdqzStr(el.elementText("sdqjz"));
		}
		zt.setBgry(StringUtils.trimToEmpty(el.elementText("sfbgry")));
		// 证件类别，证件号码
		zt.setSfzmlbdm(StringUtils.trimToEmpty(el.elementText("sfzjlx_dm")));
		zt.setSfzmhm(StringUtils.trimToEmpty(el.elementText("sfzjhm")));
		// 国籍地区
		zt.setGjdm(StringUtils.trimToEmpty(el.elementText("gjdqsz_dm")));
		// 姓名，外籍人员对应英文姓名进行映射
		String zwxm = StringUtils.trimToEmpty(el.elementText("xm"));
		String sfzjlx = StringUtils.trimToEmpty(el.elementText("sfzjlx_dm"));
		
		// Name placement: when sfbgry is 1, xm becomes zwxm and wjrzwmc becomes ywxm. Otherwise,
		// for certificate types 208, 233 and 216 the two are swapped, so wjrzwmc goes to zwxm and
		// xm to ywxm. For every other type, xm becomes zwxm and wjrwwmc becomes ywxm.
		if ("1".equals(zt.getBgry())) {
			// The literal text null in xm becomes an empty name.
			zt.setZwxm("null".equals(zwxm) ? "" : zwxm);
			zt.setYwxm(StringUtils.trimToEmpty(el.elementText("wjrzwmc")));
		} else {
			// sfzjlx was trimmed to empty, so these equals calls never meet null.
			if(sfzjlx.equals("208")||sfzjlx.equals("233")||sfzjlx.equals("216")){
				zt.setZwxm(StringUtils.trimToEmpty(el.elementText("wjrzwmc")));
				zt.setYwxm("null".equals(zwxm) ? "" : zwxm);
			}else{
				zt.setZwxm("null".equals(zwxm) ? "" : zwxm);
				zt.setYwxm(StringUtils.trimToEmpty(el.elementText("wjrwwmc")));
			}
		}

		zt.setDjxh(StringUtils.trimToEmpty(el.elementText("djxh")));
		zt.setSdxmdm(StringUtils.trimToEmpty(el.elementText("grsdssdxm_dm")));
		zt.setZspmdm(StringUtils.trimToEmpty(el.elementText("zspm_dm")));
		zt.setSrze(getStrToDouble(el.elementText("sre")));
		zt.setMssre(getStrToDouble(el.elementText("mssdje")));
		zt.setJbyanglaobxje(getStrToDouble(el.elementText("ylbxje")));
		zt.setJbyiliaobxje(getStrToDouble(el.elementText("yilbxje")));
		zt.setSybxje(getStrToDouble(el.elementText("sybxje")));
		zt.setZfgjjje(getStrToDouble(el.elementText("zfgjjje")));
		zt.setCcyzje(getStrToDouble(el.elementText("ccyzje")));
		zt.setYxkcfye(getStrToDouble(el.elementText("yxkcdfye")));
		zt.setQtje(getStrToDouble(el.elementText("qtkce")));
		zt.setHjje(getStrToDouble(el.elementText("sqkcxmhj")));
		zt.setFdjcfye(getStrToDouble(el.elementText("jcfye")));
		zt.setZykcjze(getStrToDouble(el.elementText("zykcdjze")));
		// 应纳税所得额
		zt.setYingnssde(getStrToDouble(el.elementText("ynssde")));
		zt.setSl(getStrToDouble(el.elementText("sl_1")));
		zt.setSskcsje(getStrToDouble(el.elementText("sskcs")));
		zt.setYingnseje(getStrToDouble(el.elementText("ynse")));
		zt.setPzjmje(getStrToDouble(el.elementText("jmse")));
		zt.setYingkjse(getStrToDouble(el.elementText("yingkjse")));
		zt.setYikjse(getStrToDouble(el.elementText("ykjse")));
		zt.setBqybtseje(getStrToDouble(el.elementText("ybtse")));
		if (StringUtils.isNotBlank(el.elementText("lrrq")))
			zt.setLrrq(DateUtil.toDate(el.elementText("lrrq")));
		zt.setLrr_dm(StringUtils.trimToEmpty(el.elementText("lrr_dm")));
		if (StringUtils.isNotBlank(el.elementText("xgrq")))
			zt.setXgrq(DateUtil.toDate(el.elementText("xgrq")));
		zt.setXgr_dm(StringUtils.trimToEmpty(el.elementText("xgr_dm")));
		zt.setSjgsdq(StringUtils.trimToEmpty(el.elementText("sjgsdq")));
		// jsjg takes the remote bz text; parseSbmxResult clears it again, while the yzpzxh-based
		// path keeps it.
		zt.setJsjg(StringUtils.trimToEmpty(el.elementText("bz")));
		zt.setSdxmzmdm(StringUtils.trimToEmpty(el.elementText("sdzm_dm")));

		if (StringUtils.isNotBlank(el.elementText("srssqq"))) {
			Calendar ca = Calendar.getInstance();
			ca.setTime(DateUtil.toDate(el.elementText("srssqq")));
			zt.setSrssqq_ca(ca);
			zt.setSrssqq(el.elementText("srssqq"));
		}
		if (StringUtils.isNotBlank(el.elementText("srssqz"))) {
			Calendar ca = Calendar.getInstance();
			ca.setTime(DateUtil.toDate(el.elementText("srssqz")));
			zt.setSrssqz_ca(ca);
			zt.setSrssqz(el.elementText("srssqz"));
		}
		zt.setHssreje(getStrToDouble(el.elementText("hssre")));

		// skfdfs_dm is the one code stored untrimmed, so it stays null when the element is
		// missing; the isNotBlank test in parseSbmxResult covers that case.
		zt.setFdfsdm(el.elementText("skfdfs_dm"));
		zt.setGzfdbl(getStrToDouble(el.elementText("gzfdbl")));
		zt.setGzfdse(getStrToDouble(el.elementText("gzfdse")));
		zt.setSfssxdgdm(StringUtils.trimToEmpty(el.elementText("sfssxdghdq")));
		zt.setJnsfyjsdm(StringUtils.trimToEmpty(el.elementText("jnsfygdjzcs")));
		zt.setByzhgzts(getStrToDouble(el.elementText("byzhgzts")));
		// The day counts ycljzcts and byjwgzts are ints read through getStrToInt, while byzhgzts
		// is a double.
		zt.setYcljzcts(getStrToInt(el.elementText("ycljzcts")));
		zt.setSrjnqyzf(getStrToDouble(el.elementText("srejnqyzf")));
		zt.setSrjwqyzf(getStrToDouble(el.elementText("srejwqyzf")));
		zt.setJnhssreje(getStrToDouble(el.elementText("hssrejnqyzf")));
		zt.setJwhssreje(getStrToDouble(el.elementText("hssrejwqyzf")));
		zt.setYgyingnse(getStrToDouble(el.elementText("ygynse")));
		zt.setZhjzqkdm(StringUtils.trimToEmpty(el.elementText("zhjzqk_dm")));

		zt.setZwdm(StringUtils.trimToEmpty(el.elementText("zw_dm")));

		zt.setQtje(getStrToDouble(el.elementText("qtkce")));
		zt.setBnljxqsr(getStrToDouble(el.elementText("bnljxqsr")));
		zt.setBnljynse(getStrToDouble(el.elementText("bnljynse")));
		zt.setByjwgzts(getStrToInt(el.elementText("byjwgzts")));
		zt.setSqsyjkbxje(getStrToDouble(el.elementText("sqsyjkbxje")));
		zt.setSqnje(getStrToDouble(el.elementText("sqnje")));
		zt.setYsbjnqyzfje(getStrToDouble(el.elementText("ysbjnqyzfje")));
		zt.setYsbjwqyzfje(getStrToDouble(el.elementText("ysbjwqyzfje")));
		zt.setYsbsrje(getStrToDouble(el.elementText("ysbsrje")));
		return zt;
	}

	/**
	 * 获取详细的减免税数据
	 * 
	 * @param el
	 * @return
	 */
	private static JmfbmxVO getJmVoByElment(Element el) {
		JmfbmxVO zt = new JmfbmxVO();
		zt.setJylsh(StringUtils.trimToEmpty(el.elementText("jylsh")));
		zt.setDjxh(StringUtils.trimToEmpty(el.elementText("djxh")));
		zt.setXm(StringUtils.trimToEmpty(el.elementText("xm")));
		zt.setZjlxDm(StringUtils.trimToEmpty(el.elementText("sfzjlx_dm")));
		zt.setZjhm(StringUtils.trimToEmpty(el.elementText("sfzjhm")));
		zt.setSdlxDm(StringUtils.trimToEmpty(el.elementText("xdnr_dm")));
		zt.setXdgjjdqDm(StringUtils.trimToEmpty(el.elementText("xdgj_dm")));
		zt.setSsxdmcjtk(StringUtils.trimToEmpty(el.elementText("ssxdmcjtk")));
		zt.setJmsxDm(StringUtils.trimToEmpty(el.elementText("jmsx_dm")));
		zt.setJmxzDm(StringUtils.trimToEmpty(el.elementText("jmxz_dm")));
		zt.setJmse(getStrToDouble(el.elementText("jmse")));
		zt.setBgry(StringUtils.trimToEmpty(el.elementText("sfbgry")));
		zt.setXdgjjdqDm(StringUtils.trimToEmpty(el.elementText("ssxd_dm")));
		zt.setSysbm(StringUtils.trimToEmpty(el.elementText("sysbm")));
		zt.setNdbf(StringUtils.trimToEmpty(el.elementText("ndbf")));
		zt.setYdbf(StringUtils.trimToEmpty(el.elementText("ydbf")));
		zt.setBqkcje(StringUtils.trimToEmpty(el.elementText("bqkcje")));
		return zt;
	}

	/**
	 * 如果文本对应的字段为空，返回0d，如果不为空转换并返回
	 * 
	 * @param je
	 * @return
	 */
	private static double getStrToDouble(String je) {
		double d = 0.0d;
		if (StringUtils.isNotBlank(je)) {
			d = Double.parseDouble(je);
		}
		return d;
	}
	/**
	 * Integer counterpart: null or blank gives 0 and '7' gives 7, but ' 7 ' throws, because
	 * Integer.parseInt does not trim.
	 */
	private static int getStrToInt(String je) {
		int d = 0;
		if (StringUtils.isNotBlank(je)) {
			d = Integer.parseInt(je);
		}
		return d;
	}

	/**
	 * 
	 * 从远程获取个人的申报明细信息
	 * 
	 * @param vo
	 * @return
	 */
	public static List<GSmxjsVO> tbGscxkSbgrmx(GSmxjsVO vo) {
		List<GSmxjsVO> list = null;
		try {
			PubWebServiceImpl impl = new PubWebServiceImpl("GrsdsCxkService",
					"CX");
			String reqxml = FileUtil.fileToString(GrsdsConst.WEBSERVICE_XMLFILEPATH,
					"UTF-8");
			StringBuffer sb = new StringBuffer();
			sb.append("<tasktype>tbSbmxgr</tasktype>");
			sb.append("<skssqq>" + vo.getSrssqq() + "</skssqq>");
			sb.append("<skssqz>" + vo.getSrssqz() + "</skssqz>");
			sb.append("<sfzmlbdm>" + vo.getSfzmlbdm() + "</sfzmlbdm>");
			sb.append("<sfzmhm>" + vo.getSfzmhm() + "</sfzmhm>");
			sb.append("<xm>" + vo.getXm() + "</xm>");
			sb.append("<zwxm>" + vo.getZwxm() + "</zwxm>");
			sb.append("<ywxm>" + vo.getYwxm() + "</ywxm>");
			sb.append("<djxh>"+vo.getDjxh()+"</djxh>");

			reqxml = VtdXmlOperateUtil.updateNoteToInputXml(reqxml,
					sb.toString(), "/tirippackage/businesscontent");
			impl.setRequestXml(reqxml);
			impl.processRequest();
			String result = impl.getResult();
			String returncode = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/rtncode");
			String returnmessage = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/returnmessage");
			String body = (String) VtdXmlOperateUtil.selectByXpath(result,
					"/tirippackage/returntype/body");

			if (returncode.equals("00000000")) {
				body = new String(GZipUtils.decompress((new Base64())
						.decode(body.getBytes("UTF-8"))));
				log.info(body);
				list = parseSbmxgrResult(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析个人申报明细信息
	 * 
	 * @param body
	 */
	private static List<GSmxjsVO> parseSbmxgrResult(String body) {
		List<GSmxjsVO> list = new ArrayList<GSmxjsVO>();
		GrsdsUtil.loadData();
		try {
			Document doc = DocumentHelper.parseText(body);
			List<Element> sbzts = doc.getRootElement().elements("sbmx");
			if (sbzts == null || sbzts.isEmpty()) {
				return list;
			}
			for (Element el : sbzts) {
				GSmxjsVO zt = new GSmxjsVO();
				
				zt.setBgry(StringUtils.trimToEmpty(el.elementText("sfbgry")));
				zt.setJylsh(StringUtils.trimToEmpty(el.elementText("jylsh")));
				zt.setMxxh(StringUtils.trimToEmpty(el.elementText("mxxh")));
				zt.setSbxh(StringUtils.trimToEmpty(el.elementText("sbxh")));
				zt.setSfmxsb(StringUtils.trimToEmpty(el.elementText("sfmxsb")));

				if (StringUtils.isNotBlank(el.elementText("sdqjq"))) {
					Calendar ca = Calendar.getInstance();
					ca.setTime(DateUtil.toDate(el.elementText("sdqjq")));
					zt.setSdqq_ca(ca);
					zt.setSdqj(DateUtil.format(DateUtil.toDate(el
							.elementText("sdqjq")), "yyyyMM"));
					zt.setSdqqStr(el.elementText("sdqjq"));
				}
				if (StringUtils.isNotBlank(el.elementText("sdqjz"))) {
					Calendar ca = Calendar.getInstance();
					ca.setTime(DateUtil.toDate(el.elementText("sdqjz")));
					zt.setSdqz_ca(ca);
					zt.setSdqzStr(el.elementText("sdqjz"));
				}

				// 证件类别，证件号码
				zt.setSfzmlbdm(StringUtils.trimToEmpty(el
						.elementText("sfzjlx_dm")));
				if(!"".equals(zt.getSfzmlbdm()))
					zt.setSfzmlbmc(GrsdsUtil.sfzjlxMap.get(zt.getSfzmlbdm()));
				zt.setSfzmhm(StringUtils.trimToEmpty(el.elementText("sfzjhm")));

				zt.setGjdm(StringUtils.trimToEmpty(el.elementText("gjdqsz_dm")));
				if(!"".equals(zt.getGjdm()))
					zt.setGjmc(GrsdsUtil.gjdqMap.get(zt.getGjdm()));

				// 姓名，外籍人员对应英文姓名进行映射
				String zwxm = StringUtils.trimToEmpty(el.elementText("xm"));
				String sfzjlx = StringUtils.trimToEmpty(el.elementText("sfzjlx_dm"));
				// Same name placement as in getVoByElment: the sfbgry flag first, then the three
				// swapped certificate types, then the default.
				if ("1".equals(zt.getBgry())) {
					zt.setZwxm("null".equals(zwxm) ? "" : zwxm);
					zt.setYwxm(StringUtils.trimToEmpty(el.elementText("wjrzwmc")));
				} else {
					if(sfzjlx.equals("208")||sfzjlx.equals("233")||sfzjlx.equals("216")){
						zt.setZwxm(StringUtils.trimToEmpty(el.elementText("wjrzwmc")));
						zt.setYwxm("null".equals(zwxm) ? "" : zwxm);
					}else{
						zt.setZwxm("null".equals(zwxm) ? "" : zwxm);
						zt.setYwxm(StringUtils.trimToEmpty(el.elementText("wjrwwmc")));
					}
				}
				zt.setDjxh(StringUtils.trimToEmpty(el.elementText("djxh")));
				zt.setSdxmdm(StringUtils.trimToEmpty(el
						.elementText("grsdssdxm_dm")));
				// The item name falls back to sdxmpmzm_All_Map when sdxmpmzmMap has no entry for
				// the code.
				if(!"".equals(zt.getSdxmdm()))
				zt.setSdxmmc(GrsdsUtil.sdxmpmzmMap.get(zt.getSdxmdm())==null?GrsdsUtil.sdxmpmzm_All_Map.get(zt.getSdxmdm()):GrsdsUtil.sdxmpmzmMap.get(zt.getSdxmdm()));

				zt.setZspmdm(StringUtils.trimToEmpty(el.elementText("zspm_dm")));
				zt.setSrze(getStrToDouble(el.elementText("sre")));
				zt.setMssre(getStrToDouble(el.elementText("mssdje")));

				zt.setJbyanglaobxje(getStrToDouble(el.elementText("ylbxje")));
				zt.setJbyiliaobxje(getStrToDouble(el.elementText("yilbxje")));
				zt.setSybxje(getStrToDouble(el.elementText("sybxje")));
				zt.setZfgjjje(getStrToDouble(el.elementText("zfgjjje")));
				zt.setCcyzje(getStrToDouble(el.elementText("ccyzje")));
				zt.setYxkcfye(getStrToDouble(el.elementText("yxkcdfye")));
				zt.setQtje(getStrToDouble(el.elementText("qtkce")));
				zt.setHjje(getStrToDouble(el.elementText("sqkcxmhj")));
				zt.setFdjcfye(getStrToDouble(el.elementText("jcfye")));

				zt.setZykcjze(getStrToDouble(el.elementText("zykcdjze")));
				// 应纳税所得额
				zt.setYingnssde(getStrToDouble(el.elementText("ynssde")));
				zt.setSl(getStrToDouble(el.elementText("sl_1")));
				zt.setSskcsje(getStrToDouble(el.elementText("sskcs")));
				zt.setYingnseje(getStrToDouble(el.elementText("ynse")));
				zt.setPzjmje(getStrToDouble(el.elementText("jmse")));
				zt.setYingkjse(getStrToDouble(el.elementText("yingkjse")));
				zt.setYikjse(getStrToDouble(el.elementText("ykjse")));
				zt.setBqybtseje(getStrToDouble(el.elementText("ybtse")));
				if (StringUtils.isNotBlank(el.elementText("lrrq")))
					zt.setLrrq(DateUtil.toDate(el.elementText("lrrq")));
				zt.setLrr_dm(StringUtils.trimToEmpty(el.elementText("lrr_dm")));
				if (StringUtils.isNotBlank(el.elementText("xgrq")))
					zt.setXgrq(DateUtil.toDate(el.elementText("xgrq")));
				zt.setXgr_dm(StringUtils.trimToEmpty(el.elementText("xgr_dm")));
				zt.setSjgsdq(StringUtils.trimToEmpty(el.elementText("sjgsdq")));
				zt.setJsjg(StringUtils.trimToEmpty(el.elementText("bz")));
				zt.setSdxmzmdm(StringUtils.trimToEmpty(el.elementText("sdzm_dm")));
				if(!"".equals(zt.getSdxmzmdm()))
				zt.setSdxmzmmc(GrsdsUtil.sdxmpmzmMap.get(zt.getSdxmzmdm()));

				if (StringUtils.isNotBlank(el.elementText("srssqq"))) {
					Calendar ca = Calendar.getInstance();
					ca.setTime(DateUtil.toDate(el.elementText("srssqq")));
					zt.setSrssqq_ca(ca);
					zt.setSrssqq(el.elementText("srssqq"));
				}
				if (StringUtils.isNotBlank(el.elementText("srssqz"))) {
					Calendar ca = Calendar.getInstance();
					ca.setTime(DateUtil.toDate(el.elementText("srssqz")));
					zt.setSrssqz_ca(ca);
					zt.setSrssqz(el.elementText("srssqz"));
				}
				zt.setHssreje(getStrToDouble(el.elementText("hssre")));
				zt.setFdfsdm(el.elementText("skfdfs_dm"));
				if(!"".equals(zt.getFdfsdm()))
				zt.setFdfsmc(GrsdsUtil.skfdfsMap.get(zt.getFdfsdm()));
				zt.setGzfdbl(getStrToDouble(el.elementText("gzfdbl")));
				zt.setGzfdse(getStrToDouble(el.elementText("gzfdse")));
				zt.setSfssxdgdm(StringUtils.trimToEmpty(el
						.elementText("sfssxdghdq")));
				zt.setJnsfyjsdm(StringUtils.trimToEmpty(el
						.elementText("jnsfygdjzcs")));
				zt.setByzhgzts(getStrToDouble(el.elementText("byzhgzts")));
				zt.setYcljzcts(getStrToInt(el.elementText("ycljzcts")));
				zt.setSrjnqyzf(getStrToDouble(el.elementText("srejnqyzf")));
				zt.setSrjwqyzf(getStrToDouble(el.elementText("srejwqyzf")));
				zt.setJnhssreje(getStrToDouble(el.elementText("hssrejnqyzf")));
				zt.setJwhssreje(getStrToDouble(el.elementText("hssrejwqyzf")));
				zt.setYgyingnse(getStrToDouble(el.elementText("ygynse")));

				zt.setZhjzqkdm(StringUtils.trimToEmpty(el
						.elementText("zhjzqk_dm")));
				zt.setZwdm(StringUtils.trimToEmpty(el.elementText("zw_dm")));
				if(!"".equals(zt.getZwdm()))
				zt.setZwmc(GrsdsUtil.zwMap.get(zt.getZwdm()));

				zt.setQtje(getStrToDouble(el.elementText("qtkce")));
				zt.setBnljxqsr(getStrToDouble(el.elementText("bnljxqsr")));
				zt.setBnljynse(getStrToDouble(el.elementText("bnljynse")));
				zt.setByjwgzts(getStrToInt(el.elementText("byjwgzts")));
				zt.setSqsyjkbxje(getStrToDouble(el.elementText("sqsyjkbxje")));
				zt.setSqnje(getStrToDouble(el.elementText("sqnje")));
				zt.setYsbjnqyzfje(getStrToDouble(el.elementText("ysbjnqyzfje")));
				zt.setYsbjwqyzfje(getStrToDouble(el.elementText("ysbjwqyzfje")));
				zt.setYsbsrje(getStrToDouble(el.elementText("ysbsrje")));

				list.add(zt);
			}
			return list;
		} catch (DocumentException e1) {
			e1.printStackTrace();
		}
		return list;
	}

	/**
	 * 从远程获取明细处理情况
	 */
	public static List<GsCxkMxclqk> tbGscxkClqk(String skssqq, String skssqz,
			String sbrqq, String sbrqz) {
		List<GsCxkMxclqk> list = null;
		try {
			PubWebServiceImpl impl = new PubWebServiceImpl("GrsdsCxkService",
					"CX");
			String reqxml = FileUtil.fileToString(
					GrsdsConst.WEBSERVICE_XMLFILEPATH, "UTF-8");
			StringBuffer sb = new StringBuffer();
			sb.append("<tasktype>tbGscxkMxclqk</tasktype>");
			sb.append("<djxh>" + GrsdsCurrentUser.getDjxh() + "</djxh>");
			sb.append("<skssqq>" + StringUtils.trimToEmpty(skssqq)
					+ "</skssqq>");
			sb.append("<skssqz>" + StringUtils.trimToEmpty(skssqz)
					+ "</skssqz>");
			sb.append("<sbrqq>" + StringUtils.trimToEmpty(sbrqq) + "</sbrqq>");
			sb.append("<sbrqz>" + StringUtils.trimToEmpty(sbrqz) + "</sbrqz>");
			reqxml = VtdXmlOperateUtil.updateNoteToInputXml(reqxml,
					sb.toString(), "/tirippackage/businesscontent");
			impl.setRequestXml(reqxml);
			impl.processRequest();
			String result = impl.getResult();

			String returncode = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/rtncode");
			String returnmessage = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/returnmessage");
			String body = (String) VtdXmlOperateUtil.selectByXpath(result,
					"/tirippackage/returntype/body");
			if (returncode.equals("00000000")) {
				body = new String(GZipUtils.decompress((new Base64())
						.decode(body.getBytes("UTF-8"))));
				list = parseClqkResult(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Keeps only clqk rows whose cwlx_dm is not 9 and whose yzpzxh is not blank, and numbers the
	 * kept rows from 1.
	 */
	private static List<GsCxkMxclqk> parseClqkResult(String body) {
		List<GsCxkMxclqk> list = new ArrayList<GsCxkMxclqk>();
		try {
			Document doc = DocumentHelper.parseText(body);
			List<Element> sbzts = doc.getRootElement().elements("clqk");
			if (sbzts == null || sbzts.isEmpty()) {
				return list;
			}
			// The counter advances only for kept rows, so ids stay consecutive: rows ok, 9, ok get
			// ids 1 and 2.
			int i = 1;
			for (Element el : sbzts) {
				// 跳过错误类型为9的记录
				if (StringUtils.trimToEmpty(el.elementText("cwlx_dm")).equals(
						"9"))
				{
					continue;
				}
				if(StringUtils.isBlank(StringUtils.trimToEmpty(el
						.elementText("yzpzxh")))){
					continue;
				}
				
				GsCxkMxclqk zt = new GsCxkMxclqk();
				zt.setId(i + "");
				i++;
				zt.setDjxh(StringUtils.trimToEmpty(el.elementText("djxh")));
				zt.setJylsh(StringUtils.trimToEmpty(el.elementText("jylsh")));
				zt.setSbxh(StringUtils.trimToEmpty(el.elementText("sbxh")));
				zt.setYzpzxh(StringUtils.trimToEmpty(el.elementText("yzpzxh")));
				zt.setCwlx_dm(StringUtils.trimToEmpty(el.elementText("cwlx_dm")));
				zt.setSblx_dm(StringUtils.trimToEmpty(el.elementText("sblx_dm")));
				if (StringUtils.isNotBlank(StringUtils.trimToEmpty(el
						.elementText("skssqq"))))
					zt.setSkssqq(DateUtil.toDate(el.elementText("skssqq"),
							"yyyy-MM-dd"));
				if (StringUtils.isNotBlank(StringUtils.trimToEmpty(el
						.elementText("skssqz"))))
					zt.setSkssqz(DateUtil.toDate(el.elementText("skssqz"),
							"yyyy-MM-dd"));
				if (StringUtils.isNotBlank(StringUtils.trimToEmpty(el
						.elementText("sbrq_1"))))
					zt.setSbrq_1(DateUtil.toDate(el.elementText("sbrq_1"),
							"yyyy-MM-dd HH:mm:ss"));
				zt.setSe(getStrToDouble(el.elementText("se")));
				zt.setJghclbz(StringUtils.trimToEmpty(el
						.elementText("jghclbz")));
				zt.setJghclbzms(StringUtils.trimToEmpty(el
						.elementText("jghclbzms")));
				zt.setCwzyxx(StringUtils.trimToEmpty(el.elementText("cwzyxx")));
				zt.setCwdldm(StringUtils.trimToEmpty(el.elementText("cwdldm")));
				zt.setCwxldm(StringUtils.trimToEmpty(el.elementText("cwxldm")));
				// cwxxyy carries its own compressed payload: it is Base64-decoded, unzipped with
				// GZipUtils.unzip and decoded as UTF-8, unlike the reply body, which uses
				// decompress and the default charset.
				if (StringUtils.isNotBlank(el.elementText("cwxxyy"))) {
					// Decode errors are caught per row, so that row is still added with cwxxyy
					// left unset and the other rows are unaffected.
					try {
						String cwxxyy = new String(GZipUtils.unzip((new Base64()).decode(el.elementText("cwxxyy"))) , "UTF-8");
						zt.setCwxxyy(cwxxyy);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					zt.setCwxxyy("");
				}
					list.add(zt);
			}
			return list;
		} catch (DocumentException e1) {
			e1.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 从局端查询个税明细处理情况
	 * @param djxh
	 * @param skssqq
	 * @param skssqz
	 * @return
	 */
	public static List<GsmxClqk> queryGsmxclqk(String djxh,String skssqq,String skssqz){
		List<GsmxClqk> list = null;
		try {
			PubWebServiceImpl impl = new PubWebServiceImpl("GrsdsCxkService", "CX");
			String reqxml = FileUtil.fileToString(GrsdsConst.WEBSERVICE_XMLFILEPATH,
					"UTF-8");
			StringBuffer sb = new StringBuffer();
			sb.append("<tasktype>cxgsmxclqk</tasktype>");
			sb.append("<skssqq>" + skssqq + "</skssqq>");
			sb.append("<skssqz>" + skssqz + "</skssqz>");
			sb.append("<djxh>"+djxh+"</djxh>");
			reqxml = VtdXmlOperateUtil.updateNoteToInputXml(reqxml,
					sb.toString(), "/tirippackage/businesscontent");
			impl.setRequestXml(reqxml);
			impl.processRequest();
			String result = impl.getResult();
			String returncode = (String) VtdXmlOperateUtil.selectByXpath(
					result, "/tirippackage/returntype/rtncode");
			String body = (String) VtdXmlOperateUtil.selectByXpath(result,
					"/tirippackage/returntype/body");
			if (returncode.equals("00000000")) {
				body = new String(GZipUtils.decompress((new Base64())
						.decode(body.getBytes("UTF-8"))));
				log.info(body);
				list = parseGsmxclqkResult(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 解析个税明细处理情况
	 * @param body
	 * @return
	 */
	private static List<GsmxClqk> parseGsmxclqkResult(String body) {
		List<GsmxClqk> list = new ArrayList<GsmxClqk>();
		try {
			Document doc = DocumentHelper.parseText(body);
			List<Element> gsmxclqks = doc.getRootElement().elements("gsmxclqk");
			if (gsmxclqks== null || gsmxclqks.isEmpty()) {
				return list;
			}
			
			for (Element el : gsmxclqks) {
				GsmxClqk zt = new GsmxClqk();
				zt.setGsmxclbz(StringUtils.trimToEmpty(el.elementText("jghclbz")));
				zt.setSdqj(StringUtils.trimToEmpty(el.elementText("skssqq")));
				list.add(zt);
			}
			return list;
		} catch (DocumentException e1) {
			e1.printStackTrace();
		}
		return list;
	}

	/**
	 * Manual entry point: it sets the current user's djxh first, because tbGscxkClqk reads it from
	 * there, then runs one processing-state query with empty declaration date bounds and discards
	 * the result.
	 */
	public static void main(String[] args) {
		GrsdsCurrentUser.setDjxh("10124406000001679558");
		List<GsCxkMxclqk> list = GrsdscxkSjtbUtil.tbGscxkClqk("2014-01-01", "2014-12-31", "","");
	}

}
