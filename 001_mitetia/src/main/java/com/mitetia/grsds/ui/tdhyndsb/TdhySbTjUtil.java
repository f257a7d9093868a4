/*
 * Submits a specific-industry annual declaration to the tax web service and flattens the reply
 * into a string map. getSbtjXml builds the inner sbxxbcrequest: getSbMxStr produces the detail
 * XML, and the optional relief and commercial insurance attachments are packed with it by the
 * message compressor. sbtj gzips and Base64-encodes that request, adds the period, taxpayer and
 * form codes read from GrsdsCurrentUser and GrsdsSbTemplateVariable, sends it, and then reads the
 * reply at three levels. Those levels are the transport rtncode, the platform returnState and the
 * business rtnMsg.
 */
package com.mitetia.grsds.ui.tdhyndsb;

import com.mitetia.grsds.common.GrsdsConst;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.common.PubWebServiceImpl;
import com.mitetia.grsds.common.VtdXmlOperateUtil;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.modules.webservice.GrsdsSbTjUtil;
import com.mitetia.grsds.util.Base64Util;
import com.mitetia.grsds.util.DateUtil;
import com.mitetia.grsds.util.FileUtil;
import com.mitetia.grsds.util.GZipUtils;
import com.mitetia.grsds.util.NumberUtil;

import gov.gt3.iitms.base.app.comp.nfjr.IitmsNfjrMessageCompressor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 特定行业年度申报的提交(报文同扣缴申报：申报明细、减免事项与税收协定附表、商业保险附表由压缩器打包后放入sbxxbcrequest)。
 * 返回的map同GrsdsXsgSbTjUtil.sbtj：jkres(1 局端已应答，0 调用失败及jkresMsg)、nfzcMsg(纳服平台错误)、ywcode/ywmessage/ywreason、
 * nfzcyb(已受理或不能更正的提示)、yzpzxh与sbsk(申报成功的凭证序号与应补税款)；调用出错时为空map
 */
public class TdhySbTjUtil {

	private static Logger log = Logger.getLogger(TdhySbTjUtil.class);

	/**
	 * Returns as soon as a level fails, so the keys present show how far the reply got. Any
	 * exception leaves an empty map.
	 */
	public static Map<String, String> sbtj(List<TdhyVO> mxs, List<JmfbmxVO> jms, List<JmfbmxVO> sybxs) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			PubWebServiceImpl impl = new PubWebServiceImpl("GrsdsDataService", "CX", 1200000);
			// The outer envelope comes from a template file. The business content built below is
			// inserted at /tirippackage/businesscontent.
			String reqxml = FileUtil.fileToString(GrsdsConst.WEBSERVICE_XMLFILEPATH, "UTF-8");
			// The inner request is UTF-8 bytes, gzip-compressed and then Base64-encoded, so it can
			// sit as plain text inside ywbw.
			String ywbw = new String(Base64.encodeBase64(GZipUtils.compress(getSbtjXml(mxs, jms, sybxs).getBytes("UTF-8"))));
			StringBuilder sb = new StringBuilder("<tasktype>SBTJ</tasktype><ywbw>" + ywbw + "</ywbw><ywcs>");
			// kjrs is the number of detail rows, the same count written into the detail header.
			sb.append("<kjrs>" + mxs.size() + "</kjrs>");
			sb.append("<skssqq>" + DateUtil.format(GrsdsSbTemplateVariable.getSdqq()) + "</skssqq>");
			sb.append("<skssqz>" + DateUtil.format(GrsdsSbTemplateVariable.getSdqz()) + "</skssqz>");
			sb.append("<sblxdm>" + GrsdsCurrentUser.getSblxdm() + "</sblxdm><userId></userId>");
			sb.append("<nsrsbh>" + StringUtils.trimToEmpty(GrsdsCurrentUser.getNsrsbh()) + "</nsrsbh>");
			sb.append("<djxh>" + StringUtils.trimToEmpty(GrsdsCurrentUser.getDjxh()) + "</djxh>");
			sb.append("<zgswjgDm>" + StringUtils.trimToEmpty(GrsdsCurrentUser.getZgswjgbm()) + "</zgswjgDm>");
			sb.append("<yzpzzlDm>BDA0610355</yzpzzlDm><sid>Nfzh.SWZJ.GSGL.DSJSB.JSWWXTSBXX</sid></ywcs>");
			impl.setRequestXml(VtdXmlOperateUtil.updateNoteToInputXml(reqxml, sb.toString(), "/tirippackage/businesscontent"));
			impl.processRequest();
			String result = impl.getResult();
			// A transport code other than 00000000 ends the call with jkres 0. The return message
			// is passed through validateVtdNull.
			if (!"00000000".equals(VtdXmlOperateUtil.selectByXpath(result, "/tirippackage/returntype/rtncode"))) {
				map.put("jkres", "0");
				map.put("jkresMsg", VtdXmlOperateUtil.validateVtdNull(VtdXmlOperateUtil.selectByXpath(result, "/tirippackage/returntype/returnmessage")));
				return map;
			}
			map.put("jkres", "1");
			// The reply body is Base64 text that decodes to XML. jkres is already 1 here, but a
			// parse failure still ends in the catch, which clears the map.
			Element root = DocumentHelper.parseText(Base64Util.decode((String) VtdXmlOperateUtil.selectByXpath(result,
					"/tirippackage/returntype/body"))).getRootElement();
			// A platform code other than 00000 stores only the platform message. No business
			// fields are read.
			if (!"00000".equals(root.element("returnState").elementTextTrim("returnCode"))) {
				map.put("nfzcMsg", root.element("returnState").elementTextTrim("returnMessage"));
				return map;
			}
			Element bizResult = root.element("bizContent").element("bizResult");
			Element rtnMsg = bizResult.element("head").element("rtnMsg");
			map.put("ywcode", rtnMsg.elementTextTrim("code"));
			map.put("ywmessage", rtnMsg.elementTextTrim("message"));
			map.put("ywreason", rtnMsg.elementTextTrim("reason"));
			// Only business code 000 reads the body, and the body element's text is itself an XML
			// document parsed separately.
			if ("000".equals(map.get("ywcode"))) {
				Element body = DocumentHelper.parseText(bizResult.elementText("body")).getRootElement();
				// A body rooted at nfxx carries no certificate number. rwztdm 5 selects the
				// cannot-correct message, and any other value selects the accepted-for-processing
				// message.
				if ("nfxx".equals(body.getName())) {
					map.put("nfzcyb", "5".equals(body.elementTextTrim("rwztdm")) ? "当前税款所属期内没有正常申报记录，无法更正申报。"
							: "系统已经接收本次申报。<br>建议5分钟后在【查询打印】--【申报情况查询】中查询本次申报是否成功。");
				} else {
					map.put("yzpzxh", body.elementTextTrim("yzpzxh"));
					map.put("sbsk", body.elementTextTrim("sbsk"));
				}
			}
		} catch (Exception e) {
			log.error("特定行业年度申报提交失败", e);
			// Clearing drops keys already put, such as jkres 1, so a failure always reaches the
			// caller as an empty map.
			map.clear();
		}
		return map;
	}

	/** 申报报文：sbxxbcrequest，其ywbw为压缩器打包的申报明细与附表 */
	public static String getSbtjXml(List<TdhyVO> mxs, List<JmfbmxVO> jms, List<JmfbmxVO> sybxs) {
		// The detail table is always included. Each attachment is added only when its list is
		// non-null and non-empty, keyed by its TaxML file name.
		Map<String, String> bizParams = new HashMap<String, String>();
		bizParams.put("TaxMLBd_BDA0610355_v1.0.xml", getSbMxStr(mxs));
		if (jms != null && !jms.isEmpty()) {
			bizParams.put("TaxMLBd_BDA0610752_v1.0.xml", GrsdsSbTjUtil.getJmMxStr(jms));
		}
		if (sybxs != null && !sybxs.isEmpty()) {
			bizParams.put("TaxMLBd_BDA0610800_v1.1.xml", GrsdsSbTjUtil.getSybxMxStr(sybxs));
		}
		// The period dates here use yyyyMMdd, while the outer ywcs and the detail header use
		// DateUtil.format's default form.
		return "<taxML xsi:type=\"sbxxbcrequest\" xmlns=\"http://www.chinatax.gov.cn/dataspec/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<jywysbh></jywysbh><yzpzzlDm>BDA0610355</yzpzzlDm><djxh>" + GrsdsCurrentUser.getDjxh() + "</djxh><sblxDm>"
				+ GrsdsCurrentUser.getSblxdm() + "</sblxDm><sssqq>" + DateUtil.format(GrsdsSbTemplateVariable.getSdqq(), "yyyyMMdd")
				+ "</sssqq><sssqz>" + DateUtil.format(GrsdsSbTemplateVariable.getSdqz(), "yyyyMMdd") + "</sssqz><version>V1.0</version><ywbw><![CDATA["
				+ IitmsNfjrMessageCompressor.compressAndBase64(bizParams) + "]]></ywbw><ywlxDm></ywlxDm></taxML>";
	}

	/** 申报明细：表头为扣缴义务人与所属期，每行一个tdhyndsbMx，表尾为合计 */
	private static String getSbMxStr(List<TdhyVO> mxs) {
		// Builds the detail XML in three parts: a head with the withholding agent and period, one
		// tdhyndsbMx per row, and a totals section.
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><taxML xsi:type=\"tdhyndsbYwbw\" "
				+ "xmlns=\"http://www.chinatax.gov.cn/dataspec/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><tdhyndsbHead>");
		sb.append("<kjywrbm>" + GrsdsCurrentUser.getNsrsbh() + "</kjywrbm><kjywrmc>" + xml(GrsdsCurrentUser.getNsrmc()) + "</kjywrmc>");
		sb.append("<kjywrdjxh>" + GrsdsCurrentUser.getDjxh() + "</kjywrdjxh><sblxDm>" + GrsdsCurrentUser.getSblxdm() + "</sblxDm>");
		sb.append("<skssqq>" + DateUtil.format(GrsdsSbTemplateVariable.getSdqq()) + "</skssqq><skssqz>"
				+ DateUtil.format(GrsdsSbTemplateVariable.getSdqz()) + "</skssqz>");
		sb.append("<sbrq>" + DateUtil.format(GrsdsCurrentUser.getServer_Date()) + "</sbrq><kjrs>" + mxs.size() + "</kjrs></tdhyndsbHead><tdhyndsbBody>");
		// Totals are summed with plain double addition over every row. They are formatted only
		// when written out.
		double srehj = 0, yingkjsehj = 0, ybtsehj = 0;
		for (TdhyVO vo : mxs) {
			// Free-text fields (name, id type name and id number) go through xml(), and the id
			// number is also trimmed. The codes and period dates are concatenated as they are.
			sb.append("<tdhyndsbMx><xh>" + vo.getXh() + "</xh><nsrxm>" + xml(vo.getXm()) + "</nsrxm><sfzjlxDm>" + vo.getZzlxdm()
					+ "</sfzjlxDm><sfzjlxMc>" + xml(vo.getZzlxmc()) + "</sfzjlxMc><sfzjhm>" + xml(StringUtils.trim(vo.getZzhm()))
					+ "</sfzjhm><grsdssdxmDm>" + vo.getSdxmdm() + "</grsdssdxmDm><zspmDm>" + vo.getZspmDm() + "</zspmDm><sdqjq>"
					+ vo.getSdqjq() + "</sdqjq><sdqjz>" + vo.getSdqjz() + "</sdqjz>");
			// jes and names are parallel arrays of 18 entries. Index i pairs a value with its
			// element name, so both must keep the same order and length. Index 11 is the rate,
			// written with String.valueOf (0.2 gives "0.2"); the amounts go through
			// NumberUtil.doubleToStr. Inserting a column before index 11 also means changing that
			// check.
			double[] jes = { vo.getQnsre(), vo.getQnmssdje(), vo.getQnylbxje(), vo.getQnyilbxje(), vo.getQnsybxje(), vo.getQnzfgjjje(),
					vo.getQnsqkcxmqtje(), vo.getQnsqkcxmjehj(), vo.getQnjcfye(), vo.getZykcdjze(), vo.getYpjynssde(), vo.getSl(), vo.getSskcs(),
					vo.getYpjynse(), vo.getQnyingkjse(), vo.getJmse(), vo.getQnyujse(), vo.getYbtse() };
			String[] names = { "sre", "mssdje", "ylbxje", "yilbxje", "sybxje", "zfgjjje", "sqkcxmqtje", "sqkcxmjehj", "jcfye", "zykcdjze",
					"ynssde", "sl1", "sskcs", "ypjynse", "yingkjse", "jmse", "ykjse", "ybtse" };
			for (int i = 0; i < names.length; i++) {
				sb.append("<" + names[i] + ">" + (i == 11 ? String.valueOf(jes[i]) : NumberUtil.doubleToStr(jes[i])) + "</" + names[i] + ">");
			}
			sb.append("</tdhyndsbMx>");
			srehj += vo.getQnsre();
			yingkjsehj += vo.getQnyingkjse();
			ybtsehj += vo.getYbtse();
		}
		sb.append("</tdhyndsbBody><tdhyndsbHj><srehj>" + NumberUtil.doubleToStr(srehj) + "</srehj><yingkjsehj>" + NumberUtil.doubleToStr(yingkjsehj)
				+ "</yingkjsehj><ybtsehj>" + NumberUtil.doubleToStr(ybtsehj) + "</ybtsehj></tdhyndsbHj></taxML>");
		return sb.toString();
	}

	/**
	 * Trims the text, turning null into an empty string, and escapes XML special characters so
	 * names cannot break the message.
	 */
	private static String xml(String text) {
		return StringEscapeUtils.escapeXml(StringUtils.trimToEmpty(text));
	}
}
