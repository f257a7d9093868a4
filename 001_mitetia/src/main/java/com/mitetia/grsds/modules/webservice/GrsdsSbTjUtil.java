/*
 * Builds a withholding-tax filing as nested XML messages, sends it through PubWebServiceImpl and
 * turns the reply into a flat map of result keys. sbtj drives the flow. getSbtjXml assembles the
 * detail, summary, relief and optional insurance messages and packs them with processYwbw into a
 * taxML envelope. sbtj then gzips and Base64-encodes that envelope into the request template. The
 * static fields carry state between the build steps of one submission, so getSbMxStr must run
 * before getSbHzStr and hzsfmxbj must be reset first. parseResult walks the decoded reply through
 * return-code, business-code and task-state branches.
 */
package com.mitetia.grsds.modules.webservice;

import com.mitetia.grsds.common.GrsdsConst;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.common.PubWebServiceImpl;
import com.mitetia.grsds.common.VtdXmlOperateUtil;
import com.mitetia.grsds.db.model.GrsdsHzjsVO;
import com.mitetia.grsds.db.model.JmssxHz;
import com.mitetia.grsds.db.model.NfSbbYzxx;
import com.mitetia.grsds.db.model.SsxdHz;
import com.mitetia.grsds.modules.gsjs.GSsdsjsUtilityCalc;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.util.Base64Util;
import com.mitetia.grsds.util.DateUtil;
import com.mitetia.grsds.util.FileUtil;
import com.mitetia.grsds.util.GZipUtils;
import com.mitetia.grsds.util.NumberUtil;

import gov.gt3.iitms.base.app.comp.nfjr.IitmsNfjrMessageCompressor;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.axis2.AxisFault;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Every member is static, so callers use the class directly without creating an instance.
 */
public class GrsdsSbTjUtil {
    /**
     * Running totals for the detail message. getSbMxStr replaces it with a new object, getXmlMx
     * adds every detail row into it, and getXmlHj reads it to write the kjgrsdsbgbHj section, so
     * its content is only meaningful between those calls.
     */
    private static GrsdsHzjsVO hzjsVO;
    /**
     * Per-group aggregates built at the end of getXmlMx, one NfSbbYzxx per distinct
     * zspmdm+sdxmdm+sl key; getSbHzStr writes one sbbyzxx element per entry. Until getXmlMx has
     * run once it is null, and getSbHzStr would then throw on yzxxList.size().
     */
    private static List<NfSbbYzxx> yzxxList;
    /**
     * Becomes true when any detail row carries sfmxsb "0"; getSbHzStr then writes sfmxsb 0 in the
     * summary head instead of 1. sbtj resets it to false before building, but getSbtjXml does not,
     * so a direct call to getSbtjXml starts from whatever the previous build left.
     */
    private static boolean hzsfmxbj;

    private static Logger log = Logger.getLogger(GrsdsSbTjUtil.class);

    /**
     * Request template read fresh on every sbtj call from the jkmb folder under
     * GrsdsConst.DATA_DIR; sbtj inserts its generated fragment under /tirippackage/businesscontent
     * of this template.
     */
    private static final String WEBSERVICE_XMLFILEPATH = GrsdsConst.DATA_DIR + GrsdsConst.FILE_SEP + "jkmb" + GrsdsConst.FILE_SEP + "WebServiceXMLMB.xml";

    /**
     * 申报提交接口调用
     */
    public static Map<String, String> sbtj(List<GSmxjsVO> temp, List<JmfbmxVO> list, List<JmfbmxVO> sybxlist, boolean isYkwk) {
        // Result keys: jkres is "1" when the transport return code is the success value and "0"
        // otherwise (then with jkresMsg); all other keys come from parseResult. Any exception,
        // including the RuntimeException thrown while building rows, is printed, and the map is
        // returned holding whatever was put before the failure, possibly nothing, so callers must
        // treat a missing jkres as a failed call.
        String result = "";
        Map<String, String> resultMap = new HashMap<String, String>();
        try {
            PubWebServiceImpl impl;
            // Lists of 60000 or more detail rows go to the GrsdsDataServiceZx service name,
            // smaller lists to GrsdsDataService; the other two constructor arguments are
            // identical. For example 59999 rows use GrsdsDataService and 60000 rows use
            // GrsdsDataServiceZx.
            if (temp.size() >= 60000) {
                impl = new PubWebServiceImpl("GrsdsDataServiceZx", "CX", 1200000);
            } else {
                impl = new PubWebServiceImpl("GrsdsDataService", "CX", 1200000);
            }

            // 模板数据
            String reqxml = FileUtil.fileToString(WEBSERVICE_XMLFILEPATH, "UTF-8");
            // Cleared before getSbtjXml runs, because getXmlMx only ever sets this flag to true
            // and getSbHzStr reads it; without the reset a detail-only row from an earlier
            // submission would change the summary head of this one.
            hzsfmxbj = false;
            // sb collects the businesscontent fragment in this order: the task type, the packed
            // payload, then the ywcs parameters.
            StringBuffer sb = new StringBuffer();
            sb.append("<tasktype>SBTJ</tasktype>");                        
            log.info("开始封装报文-----");
            // The whole envelope from getSbtjXml is encoded as UTF-8, gzip-compressed and
            // Base64-encoded, so ywbw carries only Base64 characters. Any failure while building
            // rows surfaces here as an exception, and the request is then never sent.
            String compressbw = new String(new Base64().encode(GZipUtils.compress(getSbtjXml(temp, list, sybxlist, isYkwk).getBytes("UTF-8"))));
            sb.append("<ywbw>" + compressbw + "</ywbw>");
            log.info("结束封装报文-----");
            sb.append("<ywcs>");
            // Parameters beside the payload: the detail row count, the period bounds from
            // GrsdsSbTemplateVariable in DateUtil's default format, and identity values from
            // GrsdsCurrentUser. The trimmed identity values turn null into an empty element;
            // sblxdm is concatenated as returned, so a null there becomes the text null.
            sb.append("<kjrs>" + temp.size() + "</kjrs>");
            sb.append("<skssqq>" + DateUtil.format(GrsdsSbTemplateVariable.getSdqq()) + "</skssqq>");
            sb.append("<skssqz>" + DateUtil.format(GrsdsSbTemplateVariable.getSdqz()) + "</skssqz>");
            sb.append("<sblxdm>" + GrsdsCurrentUser.getSblxdm() + "</sblxdm>");
            sb.append("<userId>" + "" + "</userId>");
            sb.append("<nsrsbh>" + StringUtils.trimToEmpty(GrsdsCurrentUser.getNsrsbh()) + "</nsrsbh>");
            sb.append("<djxh>" + StringUtils.trimToEmpty(GrsdsCurrentUser.getDjxh()) + "</djxh>");
            sb.append("<zgswjgDm>" + StringUtils.trimToEmpty(GrsdsCurrentUser.getZgswjgbm()) + "</zgswjgDm>");
            // yzpzzlDm and sid are fixed strings for every submission, and userId is always sent
            // empty.
            sb.append("<yzpzzlDm>" + "BDA0610135" + "</yzpzzlDm>");
            sb.append("<sid>" + "Nfzh.SWZJ.GSGL.DSJSB.JSWWXTSBXX" + "</sid>");
            sb.append("</ywcs>");
            // The finished fragment is placed under /tirippackage/businesscontent of the template
            // text by VtdXmlOperateUtil before the request is set.
            reqxml = VtdXmlOperateUtil.updateNoteToInputXml(reqxml, sb.toString(), "/tirippackage/businesscontent");
            impl.setRequestXml(reqxml);
            // processRequest performs the call; getResult then returns the reply XML that the
            // three XPath reads below inspect.
            impl.processRequest();
            result = impl.getResult();
           
            log.info("申报提交返回报文:=================" + result);

            // Three reads on the reply: rtncode decides success, returnmessage is used only on
            // failure, and body holds Base64 text that is decoded before parseResult sees it.
            String returncode = (String) VtdXmlOperateUtil.selectByXpath(result, "/tirippackage/returntype/rtncode");
            String returnmessage = (String) VtdXmlOperateUtil.selectByXpath(result, "/tirippackage/returntype/returnmessage");
            String body = (String) VtdXmlOperateUtil.selectByXpath(result, "/tirippackage/returntype/body");
            // Only the exact code "00000000" counts as transport success. jkres is set to "1"
            // before parseResult runs, so even if the inner reply cannot be parsed, the map still
            // reports that the call itself went through. Any other code yields jkres "0" plus the
            // returned message.
            if (returncode.equals("00000000")) {
                resultMap.put("jkres","1");
                log.info("申报提交返回报文:=================" );
                log.info(Base64Util.decode(body));
                // parseResult fills the same map object and returns it, so this reassignment keeps
                // the jkres entry already put.
                resultMap = parseResult(resultMap, Base64Util.decode(body));
            } else {
                resultMap.put("jkres","0");
                resultMap.put("jkresMsg",returnmessage);
            }
        } catch (AxisFault e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try{
                // A collection is requested after every call, successful or not; an exception from
                // it is only logged and never changes the returned map.
                System.gc();
            }catch(Exception e){
                log.error("gc error:"+e.getMessage());
            }
        }

        return resultMap;
    }

    public static void main(String[] args) {
        Map<String, String> resultmap = new HashMap<String, String>();
        parseResult(resultmap, FileUtil.fileToString("G:\\111\\aaa.txt", "UTF-8"));
    }

    // 解析时禁止 DOCTYPE，避免外部实体
    private static Document parseXml(String text) throws DocumentException {
        // Every XML text in parseResult goes through this helper. If the parser rejects the
        // disallow-doctype-decl feature, the SAXException is logged as a warning and the text is
        // still parsed without that setting. Malformed text raises DocumentException to the
        // caller.
        SAXReader reader = new SAXReader();
        try {
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (SAXException e) {
            log.warn("xml parser feature error:" + e.getMessage());
        }
        return reader.read(new StringReader(text));
    }
    
    /**
     * Reads the decoded reply in layers and records what it finds under fixed keys; every return
     * hands back the same map that was passed in. When an element on the fixed paths is missing,
     * element() returns null and the next call throws NullPointerException. That exception is not
     * caught here and reaches the catch in sbtj. Only DocumentException is caught locally; it is
     * printed and the map is returned as filled so far.
     */
    private static Map<String, String> parseResult(Map<String, String> resultMap, String returnMsg) {
        try {
            Document doc = parseXml(returnMsg);
            String nfzccode = doc.getRootElement().element("returnState").element("returnCode").getTextTrim();
            String nfzcMsg = doc.getRootElement().element("returnState").element("returnMessage").getTextTrim();
            // A returnState code other than "00000" stops here with only nfzcMsg added; the
            // business part of the reply is not read.
            if (!nfzccode.equals("00000")) {
                resultMap.put("nfzcMsg", nfzcMsg);
                return resultMap;
            } else {
                // head/rtnMsg supplies reason, message and code. All three are stored trimmed
                // before the code is tested, so a business failure still reports ywreason and
                // ywmessage to the caller.
                Element reason = doc.getRootElement().element("bizContent").element("bizResult").element("head").element("rtnMsg").element("reason");
                Element message = doc.getRootElement().element("bizContent").element("bizResult").element("head").element("rtnMsg").element("message");
                Element code = doc.getRootElement().element("bizContent").element("bizResult").element("head").element("rtnMsg").element("code");
                resultMap.put("ywreason", StringUtils.trimToEmpty(reason.getTextTrim()));
                resultMap.put("ywmessage", StringUtils.trimToEmpty(message.getTextTrim()));
                resultMap.put("ywcode", StringUtils.trimToEmpty(code.getTextTrim()));
                
                // Only business code "000" leads on to the body; any other code returns with the
                // three yw values alone.
                if (!StringUtils.trimToEmpty(code.getTextTrim()).equals("000")) {
                    return resultMap;
                } else {
                    Element body = doc.getRootElement().element("bizContent").element("bizResult").element("body");
                    // getText keeps the raw body text, which the following branches treat as an
                    // XML fragment of its own.
                    String bodyxml = body.getText();
                    // When the body contains the fixed acceptance phrase, the request is only
                    // queued: nfzcyb gets the pending-check notice and no receipt fields are set.
                    // Control then falls through to the final return.
                    if(StringUtils.isNotBlank(bodyxml)&&bodyxml.contains("纳服支撑平台系统已经受理本次请求")){
                        resultMap.put("nfzcyb", "系统已经接收本次申报。<br>" + "建议5分钟后在【查询打印】--【申报情况查询】中查询本次申报是否成功。");
                    }else{
                        // String.matches needs the whole body to match, so this branch runs
                        // whenever the body is not one single nfxx element. Because . does not
                        // cross line breaks, an nfxx body spanning several lines also lands here.
                        // The body is parsed as its own document, and the root's yzpzxh and sbsk
                        // child texts are stored; a missing child stores null.
                        if (!bodyxml.matches("<nfxx>(.+?)</nfxx>")) {
                            String yzpzxh = parseXml(bodyxml).getRootElement().elementText("yzpzxh");
                            String sbsk = parseXml(bodyxml).getRootElement().elementText("sbsk");
                            resultMap.put("yzpzxh", yzpzxh);
                            resultMap.put("sbsk", sbsk);
                            return resultMap;
                        }
                        
                        // The three task fields are pulled out by regex rather than by parsing;
                        // each is an empty string when its tag is absent, since getValueByRgx
                        // returns "" on no match.
                        String rwztdm = getValueByRgx(bodyxml, "<rwztdm>(.+?)</rwztdm>");
                        String hxfhdm = getValueByRgx(bodyxml, "<hxfhdm>(.+?)</hxfhdm>");
                        String hxfhxx = getValueByRgx(bodyxml, "<hxfhxx>(.+?)</hxfhxx>");
                        
                        // rwztdm is tested as a substring of "1,2,3,4", so trimmed values 1, 2, 3
                        // or 4 all match and yield the pending notice plus the state code. For
                        // example rwztdm "3" returns nfzcyb and rwztdm 3.
                        if (StringUtils.isNotBlank(rwztdm) && "1,2,3,4".contains(rwztdm.trim())) {
                            resultMap.put("nfzcyb", "系统已经接收本次申报。<br>建议5分钟后在【查询打印】--【申报情况查询】中查询本次申报是否成功。");
                            resultMap.put("rwztdm", rwztdm);
                            return resultMap;
                        } else if (StringUtils.isNotBlank(rwztdm) && "5".equals(rwztdm.trim())) {
                            resultMap.put("nfzcyb", "当前税款所属期内没有正常申报记录，无法更正申报。");
                            resultMap.put("rwztdm", rwztdm);
                            return resultMap;
                        } else if (StringUtils.isNotBlank(rwztdm) && "0".equals(rwztdm.trim())) {//任务状态代码为0的时候，作如下判断
                            if (StringUtils.isNotBlank(hxfhdm) && "0000".equals(hxfhdm.trim())) {
                                // hxfhxx is parsed as a separate XML document, and its root's
                                // yzpzxh and sbsk children become the receipt values, under the
                                // same keys that the non-nfxx branch fills.
                                String yzpzxh = parseXml(hxfhxx).getRootElement().elementText("yzpzxh");
                                String sbsk = parseXml(hxfhxx).getRootElement().elementText("sbsk");
                                resultMap.put("yzpzxh", yzpzxh);
                                resultMap.put("sbsk", sbsk);
                                log.info("yzpzxh:" + yzpzxh + ",sbsk:" + sbsk);
                                return resultMap;
                            } else if (StringUtils.isBlank(hxfhdm) || "null".equals(hxfhdm)) {
                                resultMap.put("nfzcyb", "系统已经接收本次申报。<br>请稍后在【查询打印】--【个税明细处理情况查询】中查询本次申报是否成功。");
                                // rwztdm is stored as "1" here instead of the received "0", so
                                // callers see this case exactly like the queued states above.
                                resultMap.put("rwztdm", "1");
                                return resultMap;
                            } else {
                                resultMap.put("hxfhxx", hxfhxx);
                                log.info("hxfhxx:" + hxfhxx);
                                return resultMap;
                            }
    
                        }
                    }
                    
                    // Reached when the acceptance phrase was found, or when rwztdm is blank or
                    // outside the values tested above; the map then holds the yw values and at
                    // most nfzcyb.
                    return resultMap;
                }
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return resultMap;
    }
    
    
    /**
     * Returns group 1 of the first match of regex in content, or "" when nothing matches; the
     * pattern is compiled on every call. For example, content "<a><rwztdm>0</rwztdm></a>" with
     * "<rwztdm>(.+?)</rwztdm>" gives "0". Because . excludes line terminators by default, a value
     * spread over lines is not matched and yields "".
     */
    private static String getValueByRgx(String content,String regex){
        String value="";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(content);
        if(m.find()){
            value=m.group(1);
        }
        return value;
    }

    /**
     * Builds the envelope that sbtj compresses. getSbMxStr must run before getSbHzStr, because the
     * detail pass fills yzxxList and hzsfmxbj, which the summary reads. The map keys are schema
     * file names that label each inner message for processYwbw.
     */
    public static String getSbtjXml(List<GSmxjsVO> temp, List<JmfbmxVO> list, List<JmfbmxVO> sybxlist, boolean isYkwk) {

        String sbmx = getSbMxStr(temp, isYkwk);
        String sbhz = getSbHzStr();

        Map<String, String> bizParams = new HashMap<String, String>();
        bizParams.put("TaxMLBd_BDA0619908_v1.0.xml", sbmx);
        bizParams.put("TaxML_I_GS_SB_010_Request.xml", sbhz);
        // The relief message is added even for an empty list, which gives empty lists and totals
        // jmrsHj 0 and jmseHj 0.0. The list must not be null, since getJmMxStr sizes its buffer
        // from it.
        bizParams.put("TaxMLBd_BDA0610752_v1.0.xml", getJmMxStr(list));

        // 纳税期间在2016年及以后才附加 BDA0610800 明细
        if (sybxlist != null && sybxlist.size() > 0) {
            try {
                // Only the first four characters of the period string are parsed as a year, and
                // the two years are compared as dates on 1 January. For example "201603" gives
                // 2016, which is not before 2016, so the insurance message is added; "201512"
                // gives 2015 and the message is left out. A ParseException is printed and the
                // message omitted. A period shorter than four characters throws from substring,
                // and that exception is not caught here.
                String nsqj = GrsdsCurrentUser.getSbqzjmxzNsqj();
                SimpleDateFormat df = new SimpleDateFormat("yyyy");
                Date nsqjDate = df.parse(nsqj.substring(0, 4));
                Date sybxDate = df.parse("2016");
                if(nsqjDate.getTime()>=sybxDate.getTime()){
                    bizParams.put("TaxMLBd_BDA0610800_v1.1.xml", getSybxMxStr(sybxlist));
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            
        }

        // processYwbw packs all named messages into one string, which is wrapped in a CDATA
        // section so it travels as plain character data inside ywbw.
        String bse64Reuqust = processYwbw(bizParams);
        bse64Reuqust = "<![CDATA[" + bse64Reuqust + "]]>";

        StringBuffer sb = new StringBuffer();
        // The outer envelope carries the filing identity, period bounds formatted yyyyMMdd and
        // fixed code strings around the packed messages; jywysbh is always empty.
        sb.append("<taxML xsi:type=\"sbxxbcrequest\" xmlbh=\"String\" xmlmc=\"String\" bbh=\"String\" "
                + "xsi:schemaLocation=\"http://www.chinatax.gov.cn/dataspec/ "
                + "TaxMLBw_GSGL_SB_079_Request_V1.1.xsd\" xmlns=\"http://www.chinatax.gov.cn/dataspec/\" "
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");

        sb.append("<jywysbh></jywysbh>");
        sb.append("<yzpzzlDm>" + "BDA0619908" + "</yzpzzlDm>");
        sb.append("<djxh>" + GrsdsCurrentUser.getDjxh() + "</djxh>");
        sb.append("<sblxDm>" + GrsdsCurrentUser.getSblxdm() + "</sblxDm>");
        sb.append("<sssqq>" + DateUtil.format(GrsdsSbTemplateVariable.getSdqq(), "yyyyMMdd") + "</sssqq>");
        sb.append("<sssqz>" + DateUtil.format(GrsdsSbTemplateVariable.getSdqz(), "yyyyMMdd") + "</sssqz>");
        sb.append("<version>" + "V1.1" + "</version>");

        sb.append("<ywbw>");
        sb.append(bse64Reuqust);
        sb.append("</ywbw>");
        sb.append("<ywlxDm>" + "A061005011" + "</ywlxDm>");
        sb.append("</taxML>");
        return sb.toString();
    }

    /**
     * The packing of the named inner messages is delegated entirely to IitmsNfjrMessageCompressor,
     * and its text is returned as is; getSbtjXml adds the CDATA wrapper.
     */
    protected static String processYwbw(Map<String, String> messages) {
        String ywbw = IitmsNfjrMessageCompressor.compressAndBase64(messages);
        return ywbw;
    }

    /**
     * Produces the detail message: a head from getXmlHeader, one kjgrsdsbgbMx per row from
     * getXmlMx, then totals from getXmlHj. The buffer reserves 1000 characters per row, so 500
     * rows start with a capacity of 500000 and regrow less often.
     */
    private static String getSbMxStr(List<GSmxjsVO> temp, boolean isYkwk) {
        StringBuffer sb = new StringBuffer(temp.size() * 1000);

        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<!--Sample XML file generated by XMLSpy v2011 (http://www.altova.com)-->"
                + "<taxML xsi:type=\"kjgrsdsbgbYwbw\" xmlbh=\"String\" bbh=\"String\" xmlmc=\"String\" "
                + "xsi:schemaLocation=\"http://www.chinatax.gov.cn/dataspec/ TaxMLBd_BDA0619908_v1.0.xsd\" "
                + "xmlns=\"http://www.chinatax.gov.cn/dataspec/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                + "<kjgrsdsbgbBzds>" + "<head>");
        sb.append(getXmlHeader(temp, isYkwk));
        sb.append("</head>");
        sb.append("<body>");
        sb.append("<kjgrsdsbgbs>");
        // A new totals object is created before the rows are written, so getXmlMx accumulates only
        // this list, and getXmlHj, called afterwards, reads the finished totals.
        hzjsVO = new GrsdsHzjsVO();
        // A failure while writing rows is printed and then rethrown, so no partial message is
        // built or sent.
        try{
            sb.append(getXmlMx(temp));
        }catch(Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        sb.append("</kjgrsdsbgbs>");
        sb.append("<kjgrsdsbgbHj>");
        // This step must follow getXmlMx, because the totals are complete only after every row has
        // been added.
        sb.append(getXmlHj());
        sb.append("</kjgrsdsbgbHj>");
        sb.append("</body>" + "<bodyAffix>text</bodyAffix><!--预留：附属表体-->"
                + "</kjgrsdsbgbBzds></taxML>");
        return sb.toString();
    }

    /**
     * Relief message with four parts in fixed order: header, per-person lists, grouped summaries
     * and overall totals. Each part is computed independently from the same list. The rows are
     * split by bgry: "1" goes to the jmssx lists and the rest to the ssxd lists.
     */
    public static String getJmMxStr(List<JmfbmxVO> temp) {
        StringBuffer sb = new StringBuffer(temp.size() * 1000);

        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<!--Sample XML file generated by XMLSpy v2011 (http://www.altova.com)-->"
                + "<taxML xsi:type=\"grsdsjmssxbgbYwbw\" xmlbh=\"String\" bbh=\"String\" xmlmc=\"String\" "
                + "xsi:schemaLocation=\"http://www.chinatax.gov.cn/dataspec/ TaxMLBd_BDA0610752_v1.0.xsd\" "
                + "xmlns=\"http://www.chinatax.gov.cn/dataspec/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                + "<grsdsjmssxbgbBzds>" + "<head>");
        sb.append(getJmXmlHeader(temp));
        sb.append("</head>");
        sb.append("<body>");
        sb.append("<grsdsjmssxbgbMx>");
        sb.append(getJmssxbgbMx(temp));
        sb.append("</grsdsjmssxbgbMx>");
        sb.append("<grsdsjmssxbgbHz>");
        sb.append(getJmssxbgbHz(temp));
        sb.append("</grsdsjmssxbgbHz>");
        sb.append("<grsdsjmssxbgbHj>");
        sb.append(getJmssxbgbHj(temp));
        sb.append("</grsdsjmssxbgbHj>");
        sb.append("</body>");
        sb.append("<bodyAffix>text</bodyAffix>");
        sb.append("</grsdsjmssxbgbBzds>");
        sb.append("</taxML>");
        return sb.toString();
    }

    /**
     * Writes one syjkbxmx element per insurance row, numbered mxxh from 1 in list order. Values
     * are concatenated as returned, so a null getter value appears as the text null.
     */
    public static String getSybxMxStr(List<JmfbmxVO> temp) {
        StringBuffer sb = new StringBuffer(temp.size() * 1000);

        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<!--Sample XML file generated by XMLSpy v2009 sp1 (http://www.altova.com)-->"
                + "<taxML xsi:type=\"syjkbxYwbw\" bbh=\"\" xmlmc=\"\" xmlbh=\"\" xsi:schemaLocation=\"http://www.chinatax.gov.cn/dataspec/ TaxMLBd_BDA0610800_v1.1.xsd\" xmlns=\"http://www.chinatax.gov.cn/dataspec/\" "
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" + "<syjkbxmxlb>");

        int jmss = 1;
        for (JmfbmxVO vo : temp) {
            sb.append("<syjkbxmx>");
            sb.append("<mxxh>" + (jmss++) + "</mxxh>");
            sb.append("<xm>" + vo.getXm() + "</xm>");
            sb.append("<sfzjlxdm>" + vo.getZjlxDm() + "</sfzjlxdm>");
            sb.append("<sfzjlxmc>" + vo.getZjlx() + "</sfzjlxmc>");
            sb.append("<sfzjhm>" + vo.getZjhm() + "</sfzjhm>");
            sb.append("<sysbh>" + vo.getSysbm() + "</sysbh>");
            sb.append("<ndbf>" + vo.getNdbf() + "</ndbf>");
            sb.append("<ydbf>" + vo.getYdbf() + "</ydbf>");
            sb.append("<bqkcje>" + vo.getBqkcje() + "</bqkcje>");
            sb.append("</syjkbxmx>");
        }
        sb.append("</syjkbxmxlb>");
        sb.append("</taxML>");
        return sb.toString();
    }

    /**
     * Writes the summary message from yzxxList, so it must run after getXmlMx. The head's sfmxsb
     * depends on hzsfmxbj, and each group becomes one sbbyzxx element whose xh is its list
     * position plus one. The withholder fields repeat unchanged in every element; only the group
     * amounts and counts differ.
     */
    private static String getSbHzStr() {

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<taxML xsi:type=\"sbbyzxxbcrequest\" xmlbh=\"String\" xmlmc=\"String\" bbh=\"String\" "
                + "xsi:schemaLocation=\"http://www.chinatax.gov.cn/dataspec/ TaxMLBw_GSGL_SB_010_Request_V1.0.xsd\" "
                + "xmlns=\"http://www.chinatax.gov.cn/dataspec/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");

        sb.append("<sbbyzxxHead>");
        if (hzsfmxbj) {
            sb.append("<sfmxsb>0</sfmxsb>");
        } else {
            sb.append("<sfmxsb>1</sfmxsb>");
        }
        sb.append("<ywdx>2</ywdx>");
        sb.append("</sbbyzxxHead>");

        // The withholder name is escaped once and reused for every element; it is the only
        // identity value escaped here, and the others are written as returned.
        String kjywrmc = tszfzy(GrsdsCurrentUser.getNsrmc());

        // yzxxList comes from HashMap values, so element order, and with it the xh numbering,
        // follows hash iteration rather than the order of the detail rows.
        for (int i = 0; i < yzxxList.size(); i++) {
            sb.append("<sbbyzxx>");
            NfSbbYzxx yzxx = yzxxList.get(i);
            sb.append("<xh>" + (i + 1) + "</xh>");
            sb.append("<kjywrdjxh>" + GrsdsCurrentUser.getDjxh() + "</kjywrdjxh>");
            sb.append("<kjywrsbh>" + GrsdsCurrentUser.getNsrsbh() + "</kjywrsbh>");
            sb.append("<kjywrmc>" + kjywrmc + "</kjywrmc>");
            sb.append("<ssgsdjxh></ssgsdjxh>");
            sb.append("<ssgsnsrsbh></ssgsnsrsbh>");
            sb.append("<ssgsnsrmc></ssgsnsrmc>");
            // zsjgDm and zgswskfjDm are both filled from getZgswskfjdm.
            sb.append("<zsjgDm>" + GrsdsCurrentUser.getZgswskfjdm() + "</zsjgDm>");
            sb.append("<zgswjgDm>" + GrsdsCurrentUser.getZgswjgbm() + "</zgswjgDm>");
            sb.append("<zgswskfjDm>" + GrsdsCurrentUser.getZgswskfjdm() + "</zgswskfjDm>");
            sb.append("<djzclxDm>" + GrsdsCurrentUser.getDjzclx() + "</djzclxDm>");
            sb.append("<dwlsgxDm>" + GrsdsCurrentUser.getLsgxdm() + "</dwlsgxDm>");
            sb.append("<zsxmDm>" + "10106" + "</zsxmDm>");
            sb.append("<grsdssdxmDm>" + yzxx.getGrsdssdxmDm() + "</grsdssdxmDm>");
            sb.append("<zspmDm>" + yzxx.getZspmDm() + "</zspmDm>");
            sb.append("<skssqq>" + DateUtil.format(GrsdsSbTemplateVariable.getSdqq()) + "</skssqq>");
            sb.append("<skssqz>" + DateUtil.format(GrsdsSbTemplateVariable.getSdqz()) + "</skssqz>");
            sb.append("<sl1>" + yzxx.getSl1() + "</sl1>");
            // Money amounts go through NumberUtil.doubleToStr, while sl1, kjskrc and zfsrrc are
            // concatenated directly.
            sb.append("<yjse>" + NumberUtil.doubleToStr(yzxx.getYjse()) + "</yjse>");
            sb.append("<ybtse>" + NumberUtil.doubleToStr(yzxx.getYbtse()) + "</ybtse>");
            sb.append("<ynssde>" + NumberUtil.doubleToStr(yzxx.getYnssde()) + "</ynssde>");
            sb.append("<ynse>" + NumberUtil.doubleToStr(yzxx.getYnse()) + "</ynse>");
            sb.append("<mssre>" + NumberUtil.doubleToStr(yzxx.getMssre()) + "</mssre>");
            sb.append("<sre>" + NumberUtil.doubleToStr(yzxx.getSre()) + "</sre>");
            sb.append("<yzpzzlDm>" + "BDA0619908" + "</yzpzzlDm>");
            sb.append("<jkqx>" + StringUtils.trimToEmpty(GrsdsCurrentUser.getJkqx()) + "</jkqx>");
            sb.append("<yskmDm></yskmDm>");
            sb.append("<ysfpblDm></ysfpblDm>");
            sb.append("<skgkDm>" + "102" + "</skgkDm>");
            sb.append("<zsdlfsDm></zsdlfsDm>");
            sb.append("<nssbrq>" + DateUtil.format(GrsdsCurrentUser.getServer_Date()) + "</nssbrq>");
            sb.append("<skzlDm>" + "110" + "</skzlDm>");
            sb.append("<sksxDm></sksxDm>");
            sb.append("<sbfsDm>" + "32" + "</sbfsDm>");
            sb.append("<yjkqx>" + StringUtils.trimToEmpty(GrsdsCurrentUser.getJkqx()) + "</yjkqx>");
            sb.append("<yzfsrq>" + DateUtil.format(GrsdsCurrentUser.getServer_Date()) + "</yzfsrq>");
            sb.append("<hyDm>" + StringUtils.trimToEmpty(GrsdsCurrentUser.getHydm()) + "</hyDm>");
            sb.append("<zsfsDm>" + StringUtils.trimToEmpty(GrsdsCurrentUser.getZsfsdm()) + "</zsfsDm>");
            sb.append("<zzsnsrlxDm>" + StringUtils.trimToEmpty(GrsdsCurrentUser.getZzsnsrlxDm()) + "</zzsnsrlxDm>");
            sb.append("<kssl>" + NumberUtil.doubleToStr(yzxx.getKssl()) + "</kssl>");
            // kjskrc and zfsrrc are the group's row counts: getXmlMx sets them to 1 for the
            // group's first row and adds 1 for each further row.
            sb.append("<kjskrc>" + yzxx.getKjskrc() + "</kjskrc>");
            sb.append("<zfsrrc>" + yzxx.getZfsrrc() + "</zfsrrc>");
            sb.append("<jsyj>" + NumberUtil.doubleToStr(yzxx.getJsyj()) + "</jsyj>");
            sb.append("<kcse>" + NumberUtil.doubleToStr(yzxx.getKcse()) + "</kcse>");
            sb.append("<jdxzDm>" + StringUtils.trimToEmpty(GrsdsCurrentUser.getJdxzDm()) + "</jdxzDm>");
            sb.append("<ssglyDm>" + StringUtils.trimToEmpty(GrsdsCurrentUser.getSsglyDm()) + "</ssglyDm>");
            sb.append("<skssswjgDm>" + StringUtils.trimToEmpty(GrsdsCurrentUser.getSkssswjgDm()) + "</skssswjgDm>");
            String lrrdm = "24400009999";
            sb.append("<lrrDm>" + lrrdm + "</lrrDm>");
            sb.append("<zcbbtzsxh><zxbztzsuuid></zxbztzsuuid></zcbbtzsxh>");

            sb.append("</sbbyzxx>");
        }

        sb.append("</taxML>");

        return sb.toString();
    }

    /**
     * Writes the overall and split totals that getXmlMx accumulated in hzjsVO. It reads only that
     * field, so it is correct only after getXmlMx has processed the current list. Each amount is
     * formatted with NumberUtil.doubleToStr.
     */
    private static String getXmlHj() {
        StringBuffer sb = new StringBuffer();
        // 合计
        sb.append("<hjSre>" + NumberUtil.doubleToStr(hzjsVO.getHjSre()) + "</hjSre>");
        sb.append("<hjMssdje>" + NumberUtil.doubleToStr(hzjsVO.getHjMssdje()) + "</hjMssdje>");
        sb.append("<hjYlbxje>" + NumberUtil.doubleToStr(hzjsVO.getHjYlbxje()) + "</hjYlbxje>");
        sb.append("<hjYilbxje>" + NumberUtil.doubleToStr(hzjsVO.getHjYilbxje()) + "</hjYilbxje>");
        sb.append("<hjSybxje>" + NumberUtil.doubleToStr(hzjsVO.getHjSybxje()) + "</hjSybxje>");
        sb.append("<hjZfgjjje>" + NumberUtil.doubleToStr(hzjsVO.getHjZfgjjje()) + "</hjZfgjjje>");
        sb.append("<hjCcyzje>" + NumberUtil.doubleToStr(hzjsVO.getHjCcyzje()) + "</hjCcyzje>");
        sb.append("<hjYxkcdfye>" + NumberUtil.doubleToStr(hzjsVO.getHjYxkcdfye()) + "</hjYxkcdfye>");
        sb.append("<hjSqkcxmqtje>" + NumberUtil.doubleToStr(hzjsVO.getHjSqkcxmqtje()) + "</hjSqkcxmqtje>");
        sb.append("<hjSqkcxmjehj>" + NumberUtil.doubleToStr(hzjsVO.getHjSqkcxmjehj()) + "</hjSqkcxmjehj>");
        sb.append("<hjJcfye>" + NumberUtil.doubleToStr(hzjsVO.getHjJcfye()) + "</hjJcfye>");
        sb.append("<hjZykcdjze>" + NumberUtil.doubleToStr(hzjsVO.getHjZykcdjze()) + "</hjZykcdjze>");
        sb.append("<hjYnssde>" + NumberUtil.doubleToStr(hzjsVO.getHjYnssde()) + "</hjYnssde>");
        sb.append("<hjYnse>" + NumberUtil.doubleToStr(hzjsVO.getHjYnse()) + "</hjYnse>");
        sb.append("<hjJmse>" + NumberUtil.doubleToStr(hzjsVO.getHjJmse()) + "</hjJmse>");
        sb.append("<hjYingkjse>" + NumberUtil.doubleToStr(hzjsVO.getHjYingkjse()) + "</hjYingkjse>");
        sb.append("<hjYkjse>" + NumberUtil.doubleToStr(hzjsVO.getHjYkjse()) + "</hjYkjse>");
        sb.append("<hjYbtse>" + NumberUtil.doubleToStr(hzjsVO.getHjYbtse()) + "</hjYbtse>");
        // 其中，境内人员
        sb.append("<kjgrsdsbgbHjXpzd>");
        // This block is fed only by rows whose bgry is "1" in getXmlMx.
        sb.append("<kjgrsdsbgbHjXpzdGn>");
        sb.append("<sreHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_sreHj()) + "</sreHj>");
        sb.append("<mssdjeHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_mssdjeHj()) + "</mssdjeHj>");
        sb.append("<ylbxjeHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_ylbxjeHj()) + "</ylbxjeHj>");
        sb.append("<yilbxjeHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_yilbxjeHj()) + "</yilbxjeHj>");
        sb.append("<sybxjeHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_sybxjeHj()) + "</sybxjeHj>");
        sb.append("<zfgjjjeHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_zfgjjjeHj()) + "</zfgjjjeHj>");
        sb.append("<ccyzjeHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_ccyzjeHj()) + "</ccyzjeHj>");
        sb.append("<yxkcdfyeHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_yxkcdfyeHj())
                + "</yxkcdfyeHj>");
        sb.append("<sqkcxmqtjeHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_sqkcxmqtjeHj())
                + "</sqkcxmqtjeHj>");
        sb.append("<sqkcxmjehjHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_sqkcxmjehjHj())
                + "</sqkcxmjehjHj>");
        sb.append("<jcfyeHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_jcfyeHj()) + "</jcfyeHj>");
        sb.append("<zykcdjzeHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_zykcdjzeHj())
                + "</zykcdjzeHj>");
        sb.append("<ynssdeHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_ynssdeHj()) + "</ynssdeHj>");
        sb.append("<ynseHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_ynseHj()) + "</ynseHj>");
        sb.append("<jmseHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_jmseHj()) + "</jmseHj>");
        sb.append("<yingkjseHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_yingkjseHj()) + "</yingkjseHj>");
        sb.append("<ykjseHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_ykjseHj()) + "</ykjseHj>");
        sb.append("<ybtseHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_ybtseHj()) + "</ybtseHj>");
        sb.append("<hssreHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_hssreHj()) + "</hssreHj>");
        sb.append("<gzfdskHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_gzfdskHj()) + "</gzfdskHj>");
        sb.append("<njkceHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_njkceHj()) + "</njkceHj>");
        sb.append("<qtkceHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_qtkceHj()) + "</qtkceHj>");
        // The qtkceznjHj and qtkcezsybxHj tags take the sqnje and sqsyjkbxje totals, so the
        // element names differ from the getter names.
        sb.append("<qtkceznjHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_sqnjeHj())
                + "</qtkceznjHj>");
        sb.append("<qtkcezsybxHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_sqsyjkbxjeHj())
                + "</qtkcezsybxHj>");
        sb.append("<ysbsreHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gn_ysbsrjeHj()) + "</ysbsreHj>");
        sb.append("</kjgrsdsbgbHjXpzdGn>");
        // 其中，境外人员
        sb.append("<kjgrsdsbgbHjXpzdWj>");
        // This block is fed by every row whose bgry is not "1"; it adds fields for the in-country
        // and out-of-country paid portions that the other block lacks.
        sb.append("<sreHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_sreHj()) + "</sreHj>");
        sb.append("<mssdjeHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_mssdjeHj()) + "</mssdjeHj>");
        sb.append("<ylbxjeHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_ylbxjeHj()) + "</ylbxjeHj>");
        sb.append("<yilbxjeHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_yilbxjeHj()) + "</yilbxjeHj>");
        sb.append("<sybxjeHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_sybxjeHj()) + "</sybxjeHj>");
        sb.append("<zfgjjjeHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_zfgjjjeHj()) + "</zfgjjjeHj>");
        sb.append("<ccyzjeHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_ccyzjeHj()) + "</ccyzjeHj>");
        sb.append("<yxkcdfyeHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_yxkcdfyeHj())
                + "</yxkcdfyeHj>");
        sb.append("<sqkcxmqtjeHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_sqkcxmqtjeHj())
                + "</sqkcxmqtjeHj>");
        sb.append("<sqkcxmjehjHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_sqkcxmjehjHj())
                + "</sqkcxmjehjHj>");
        sb.append("<jcfyeHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_jcfyeHj()) + "</jcfyeHj>");
        sb.append("<zykcdjzeHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_zykcdjzeHj())
                + "</zykcdjzeHj>");
        sb.append("<ynssdeHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_ynssdeHj()) + "</ynssdeHj>");
        sb.append("<ynseHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_ynseHj()) + "</ynseHj>");
        sb.append("<jmseHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_jmseHj()) + "</jmseHj>");
        sb.append("<yingkjseHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_yingkjseHj()) + "</yingkjseHj>");
        sb.append("<ykjseHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_ykjseHj()) + "</ykjseHj>");
        sb.append("<ybtseHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_ybtseHj()) + "</ybtseHj>");
        sb.append("<hssreHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_hssreHj()) + "</hssreHj>");
        sb.append("<gzfdskHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_gzfdskHj()) + "</gzfdskHj>");
        sb.append("<srejnqyzfHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_srejnqyzfHj())
                + "</srejnqyzfHj>");
        sb.append("<srejwqyzfHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_srejwqyzfHj())
                + "</srejwqyzfHj>");
        sb.append("<hssrejnqyzfHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_hssrejnqyzfHj())
                + "</hssrejnqyzfHj>");
        sb.append("<hssrejwqyzfHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_hssrejwqyzfHj())
                + "</hssrejwqyzfHj>");
        sb.append("<kdjseHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_kdjseHj()) + "</kdjseHj>");
        sb.append("<ygynseHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_ygynseHj()) + "</ygynseHj>");
        sb.append("<njkceHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_njkceHj()) + "</njkceHj>");
        sb.append("<qtkceHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_qtkceHj()) + "</qtkceHj>");
        sb.append("<qtkceznjHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_sqnjeHj())
                + "</qtkceznjHj>");
        sb.append("<qtkcezsybxHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_sqsyjkbxjeHj())
                + "</qtkcezsybxHj>");
        sb.append("<ysbsrejnqyzfHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_ysbjnqyzfjeHj())
                + "</ysbsrejnqyzfHj>");
        sb.append("<ysbsrejwqyzfHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_ysbjwqyzfjeHj())
                + "</ysbsrejwqyzfHj>");
        sb.append("<ysbsreHj>" + NumberUtil.doubleToStr(hzjsVO.getXpzd_gw_ysbsrjeHj()) + "</ysbsreHj>");
        sb.append("</kjgrsdsbgbHjXpzdWj>");
        sb.append("</kjgrsdsbgbHjXpzd>");
        return sb.toString();
    }

    /**
     * A single pass over the detail rows does three jobs per row: it writes the row's kjgrsdsbgbMx
     * element, adds the row to its group aggregate for the summary message, and adds its amounts
     * to hzjsVO. At the end the group aggregates replace yzxxList. A row with a null bgry or
     * sfzmlbdm throws on equals or contains, and getSbMxStr wraps that in a RuntimeException.
     */
    private static String getXmlMx(List<GSmxjsVO> mxlist) {
        StringBuffer sb = new StringBuffer();

        int i = 1;

        Map<String, NfSbbYzxx> map = new HashMap<String, NfSbbYzxx>();

        for (GSmxjsVO vo : mxlist) {

            // Rows are grouped by the plain concatenation of zspmdm, sdxmdm and sl. For example
            // zspmdm P1, sdxmdm S1 and an sl that prints as 0.03 give the key P1S10.03, and every
            // row with that key joins one NfSbbYzxx.
            String key = vo.getZspmdm() + vo.getSdxmdm() + vo.getSl();
            if (map.get(key) == null) {
                // The first row of a group copies its amounts, dates and rate into a new aggregate
                // and starts both counts at 1; the period dates and the rate come from this first
                // row only.
                NfSbbYzxx yzxx = new NfSbbYzxx();
                yzxx.setZspmDm(vo.getZspmdm());
                yzxx.setZsxmDm("10106");
                yzxx.setGrsdssdxmDm(vo.getSdxmdm());
                yzxx.setSkssqq(vo.getSdqqStr());
                yzxx.setSkssqz(vo.getSdqzStr());
                yzxx.setSl1(vo.getSl());
                yzxx.setKssl(vo.getSl());
                yzxx.setYjse(vo.getYikjse());
                yzxx.setYbtse(vo.getBqybtseje());
                yzxx.setYnssde(vo.getYingnssde());
                yzxx.setYnse(vo.getYingnseje());
                yzxx.setMssre(vo.getMssre());
                yzxx.setSre(vo.getSrze());
                yzxx.setKjskrc(1);
                yzxx.setZfsrrc(1);
                yzxx.setJkqx(GrsdsCurrentUser.getJkqx());

                map.put(key, yzxx);
            } else {
                NfSbbYzxx yzxx = map.get(key);

                // Later rows add their amounts with GSsdsjsUtilityCalc.addMany and raise both
                // counts. For example yikjse 100 followed by 50 gives yjse 150 and kjskrc 2.
                yzxx.setYjse(GSsdsjsUtilityCalc.addMany(new double[]{vo.getYikjse(), yzxx.getYjse()}));
                yzxx.setYbtse(GSsdsjsUtilityCalc.addMany(new double[]{vo.getBqybtseje(), yzxx.getYbtse()}));
                yzxx.setYnssde(GSsdsjsUtilityCalc.addMany(new double[]{vo.getYingnssde(), yzxx.getYnssde()}));
                yzxx.setYnse(GSsdsjsUtilityCalc.addMany(new double[]{vo.getYingnseje(), yzxx.getYnse()}));
                yzxx.setMssre(GSsdsjsUtilityCalc.addMany(new double[]{vo.getMssre(), yzxx.getMssre()}));
                yzxx.setSre(GSsdsjsUtilityCalc.addMany(new double[]{vo.getSrze(), yzxx.getSre()}));
                yzxx.setZfsrrc(yzxx.getZfsrrc() + 1);
                yzxx.setKjskrc(yzxx.getKjskrc() + 1);
            }

            sb.append("<kjgrsdsbgbMx>");
            sb.append("<xh>" + (i) + "</xh>");
            // A blank sfmxsb is written back to the row as "1", so the caller's object changes. A
            // "0" on any row marks the whole submission through hzsfmxbj.
            if(StringUtils.isBlank(vo.getSfmxsb())){
                vo.setSfmxsb("1");
            }
            if (vo.getSfmxsb().equals("0")) {
                hzsfmxbj = true;
            }
            sb.append("<sfmxsb>" + vo.getSfmxsb() + "</sfmxsb>");

            // Name choice: rows with bgry "1", and rows whose sfzmlbdm occurs in the text
            // "210,213,219,220,221", use zwxm; all other rows use ywxm. The check is
            // String.contains on that text, which is a substring test.
            if (vo.getBgry().equals("1")) {
                sb.append("<nsrxm>" + vo.getZwxm() + "</nsrxm>");
            } else if (!vo.getBgry().equals("1") && "210,213,219,220,221".contains(vo.getSfzmlbdm())) {
                sb.append("<nsrxm>" + vo.getZwxm() + "</nsrxm>");
            } else {
                sb.append("<nsrxm>" + vo.getYwxm() + "</nsrxm>");
            }

            // Country code and name are written only for rows whose bgry is not "1".
            if (!vo.getBgry().equals("1")) {
                sb.append("<gjhdqszdm>" + vo.getGjdm() + "</gjhdqszdm>");
                sb.append("<gjhdqmc>" + vo.getGjmc() + "</gjhdqmc>");
            }
            sb.append("<zzlxdm>" + vo.getSfzmlbdm() + "</zzlxdm>");
            sb.append("<zzlxmc>" + vo.getSfzmlbmc() + "</zzlxmc>");
            sb.append("<zzhm>" + StringUtils.trim(vo.getSfzmhm()) + "</zzhm>");
            sb.append("<nsrsbh></nsrsbh>");
            sb.append("<djxh></djxh>");
            sb.append("<sdxmdm>" + vo.getSdxmdm() + "</sdxmdm>");
            sb.append("<sdxmmc>" + vo.getSdxmmc() + "</sdxmmc>");
            sb.append("<sdqjq>" + vo.getSdqqStr() + "</sdqjq>");
            sb.append("<sdqjz>" + vo.getSdqzStr() + "</sdqjz>");
            sb.append("<sre>" + NumberUtil.doubleToStr(vo.getSrze()) + "</sre>");
            sb.append("<mssdje>" + NumberUtil.doubleToStr(vo.getMssre()) + "</mssdje>");
            sb.append("<ylbxje>" + NumberUtil.doubleToStr(vo.getJbyanglaobxje()) + "</ylbxje>");
            sb.append("<yilbxje>" + NumberUtil.doubleToStr(vo.getJbyiliaobxje()) + "</yilbxje>");
            sb.append("<sybxje>" + NumberUtil.doubleToStr(vo.getSybxje()) + "</sybxje>");
            sb.append("<zfgjjje>" + NumberUtil.doubleToStr(vo.getZfgjjje()) + "</zfgjjje>");
            sb.append("<ccyzje>" + NumberUtil.doubleToStr(vo.getCcyzje()) + "</ccyzje>");
            sb.append("<yxkcdfye>" + NumberUtil.doubleToStr(vo.getYxkcfye()) + "</yxkcdfye>");
            // sqkcxmqtje is the sum of qtje and njje computed with addMany, and the totals below
            // add the same two values.
            sb.append("<sqkcxmqtje>"
                    + NumberUtil.doubleToStr(GSsdsjsUtilityCalc.addMany(new double[]{vo.getQtje(), vo.getNjje()}))
                    + "</sqkcxmqtje>");
            sb.append("<sqkcxmjehj>" + NumberUtil.doubleToStr(vo.getHjje()) + "</sqkcxmjehj>");
            sb.append("<jcfye>" + NumberUtil.doubleToStr(vo.getFdjcfye()) + "</jcfye>");
            sb.append("<zykcdjze>" + NumberUtil.doubleToStr(vo.getZykcjze()) + "</zykcdjze>");
            sb.append("<ynssde>" + NumberUtil.doubleToStr(vo.getYingnssde()) + "</ynssde>");
            // sl1 and sskcs are concatenated without NumberUtil formatting, unlike the amounts
            // around them.
            sb.append("<sl1>" + vo.getSl() + "</sl1>");
            sb.append("<sskcs>" + vo.getSskcsje() + "</sskcs>");
            sb.append("<zspmDm>" + vo.getZspmdm() + "</zspmDm>");
            sb.append("<ynse>" + NumberUtil.doubleToStr(vo.getYingnseje()) + "</ynse>");
            sb.append("<jmse>" + NumberUtil.doubleToStr(vo.getPzjmje()) + "</jmse>");
            sb.append("<yingkjse>" + NumberUtil.doubleToStr(vo.getYingkjse()) + "</yingkjse>");
            sb.append("<ykjse>" + NumberUtil.doubleToStr(vo.getYikjse()) + "</ykjse>");
            sb.append("<ybtse>" + NumberUtil.doubleToStr(vo.getBqybtseje()) + "</ybtse>");
            sb.append("<bz></bz>");
            sb.append("<kjgrsdsbgbMxXpzd>");
            if (vo.getBgry().equals("1")) {
                sb.append("<sfgnry>Y</sfgnry>"); /* 纳税人属性，Y:境内，N:境外 */
            } else {
                sb.append("<sfgnry>N</sfgnry>"); /* 纳税人属性，Y:境内，N:境外 */
            }
            sb.append("<srssqq>" + vo.getSrssqq() + "</srssqq>"); /* 收入所属期起 */
            sb.append("<srssqz>" + vo.getSrssqz() + "</srssqz>"); /* 收入所属期止 */
            sb.append("<sdzmDm>" + StringUtils.trimToEmpty(vo.getSdxmzmdm()) + "</sdzmDm>");
            sb.append("<sdzmMc>" + StringUtils.trimToEmpty(vo.getSdxmzmmc()) + "</sdzmMc>");
            sb.append("<sre>" + NumberUtil.doubleToStr(vo.getSrze()) + "</sre>");
            sb.append("<hssre>" + NumberUtil.doubleToStr(vo.getHssreje()) + "</hssre>");
            sb.append("<ysbsre>" + NumberUtil.doubleToStr(vo.getYsbsrje()) + "</ysbsre>");
            sb.append("<skfdfsDm>" + vo.getFdfsdm() + "</skfdfsDm>");
            sb.append("<skfdfsMc>" + vo.getFdfsmc() + "</skfdfsMc>");
            sb.append("<gzfdbl>" + vo.getGzfdbl() + "</gzfdbl>");
            sb.append("<gzfdsk>" + NumberUtil.doubleToStr(vo.getGzfdse()) + "</gzfdsk>");
            sb.append("<njkce>" + NumberUtil.doubleToStr(vo.getNjje()) + "</njkce>");
            sb.append("<qtkce>" + NumberUtil.doubleToStr(vo.getQtje()) + "</qtkce>");
            sb.append("<qtkceznj>" + NumberUtil.doubleToStr(vo.getSqnje()) + "</qtkceznj>");
            sb.append("<qtkcezsybx>" + NumberUtil.doubleToStr(vo.getSqsyjkbxje()) + "</qtkcezsybx>");
            sb.append("<bnljxqsr>" + NumberUtil.doubleToStr(vo.getBnljxqsr()) + "</bnljxqsr>");
            // wjrzwmc takes ywxm when bgry is "1" and zwxm otherwise; wjrwwmc is written only for
            // rows whose bgry is not "1".
            if (vo.getBgry().equals("1")) {
                sb.append("<wjrzwmc>" + StringUtils.trimToEmpty(vo.getYwxm()) + "</wjrzwmc>");
            } else {
                sb.append("<wjrzwmc>" + StringUtils.trimToEmpty(vo.getZwxm()) + "</wjrzwmc>");
            }
            if (!vo.getBgry().equals("1")) {
                sb.append("<wjrwwmc>" + StringUtils.trimToEmpty(vo.getYwxm()) + "</wjrwwmc>");
            }
            // A blank code or "0" gives N, and any other value gives Y; the same rule applies to
            // jnsfyjsdm just below.
            if (StringUtils.isBlank(vo.getSfssxdgdm()) || vo.getSfssxdgdm().equals("0")) {
                sb.append("<sfssxdghdq>N</sfssxdghdq>");
            } else {
                sb.append("<sfssxdghdq>Y</sfssxdghdq>");
            }
            if (StringUtils.isBlank(vo.getJnsfyjsdm()) || vo.getJnsfyjsdm().equals("0")) {
                sb.append("<jnsfygdjzcs>N</jnsfygdjzcs>");
            } else {
                sb.append("<jnsfygdjzcs>Y</jnsfygdjzcs>");
            }
            sb.append("<zwDm>" + StringUtils.trimToEmpty(vo.getZwdm()) + "</zwDm>");
            sb.append("<zwMc>" + StringUtils.trimToEmpty(vo.getZwmc()) + "</zwMc>");
            sb.append("<zhjzqkDm>" + StringUtils.trimToEmpty(vo.getZhjzqkdm()) + "</zhjzqkDm>");
            // Angle brackets in zhjzqkmc are replaced by full-width characters, so "A<B>" is
            // written as "A＜B＞" and cannot open or close an element. The other text fields are
            // written as returned.
            String zhjzqkmc = StringUtils.trimToEmpty(vo.getZhjzqkmc()).replaceAll("<", "＜")
                    .replaceAll(">", "＞");
            sb.append("<zhjzqkMc>" + zhjzqkmc + "</zhjzqkMc>");
            sb.append("<byzhgzts>" + vo.getByzhgzts() + "</byzhgzts>");
            sb.append("<byjwgzts>" + vo.getByjwgzts() + "</byjwgzts>");
            sb.append("<ycljzcts>" + vo.getYcljzcts() + "</ycljzcts>");
            sb.append("<srejnqyzf>" + NumberUtil.doubleToStr(vo.getSrjnqyzf()) + "</srejnqyzf>");
            sb.append("<srejwqyzf>" + NumberUtil.doubleToStr(vo.getSrjwqyzf()) + "</srejwqyzf>");
            sb.append("<hssrejnqyzf>" + NumberUtil.doubleToStr(vo.getJnhssreje()) + "</hssrejnqyzf>");
            sb.append("<hssrejwqyzf>" + NumberUtil.doubleToStr(vo.getJwhssreje()) + "</hssrejwqyzf>");
            sb.append("<ysbsrejnqyzf>" + NumberUtil.doubleToStr(vo.getYsbjnqyzfje()) + "</ysbsrejnqyzf>");
            sb.append("<ysbsrejwqyzf>" + NumberUtil.doubleToStr(vo.getYsbjwqyzfje()) + "</ysbsrejwqyzf>");
            sb.append("<kdjse>" + NumberUtil.doubleToStr(vo.getDjje()) + "</kdjse>");
            sb.append("<ygynse>" + NumberUtil.doubleToStr(vo.getYgyingnse()) + "</ygynse>");
            sb.append("<bnljynse>" + NumberUtil.doubleToStr(vo.getBnljynse()) + "</bnljynse>");
            sb.append("<jsjg>" + vo.getJsjg() + "</jsjg>");
            sb.append("</kjgrsdsbgbMxXpzd>");

            sb.append("</kjgrsdsbgbMx>");

            // Overall totals take every row. The split below sends the same amounts either to the
            // gn totals (bgry "1") or to the gw totals, so each gn plus gw pair adds up to the
            // matching overall figure where both exist.
            hzjsVO.setHjSre(hzjsVO.getHjSre() + vo.getSrze());
            hzjsVO.setHjMssdje(hzjsVO.getHjMssdje() + vo.getMssre());
            hzjsVO.setHjYlbxje(hzjsVO.getHjYlbxje() + vo.getJbyanglaobxje());
            hzjsVO.setHjYilbxje(hzjsVO.getHjYilbxje() + vo.getJbyiliaobxje());
            hzjsVO.setHjSybxje(hzjsVO.getHjSybxje() + vo.getSybxje());
            hzjsVO.setHjZfgjjje(hzjsVO.getHjZfgjjje() + vo.getZfgjjje());
            hzjsVO.setHjCcyzje(hzjsVO.getHjCcyzje() + vo.getCcyzje());
            hzjsVO.setHjYxkcdfye(hzjsVO.getHjYxkcdfye() + vo.getYxkcfye());
            // Like the row's sqkcxmqtje, this total adds both qtje and njje.
            hzjsVO.setHjSqkcxmqtje(hzjsVO.getHjSqkcxmqtje() + vo.getQtje() + vo.getNjje());
            hzjsVO.setHjSqkcxmjehj(hzjsVO.getHjSqkcxmjehj() + vo.getHjje());
            hzjsVO.setHjJcfye(hzjsVO.getHjJcfye() + vo.getFdjcfye());
            hzjsVO.setHjZykcdjze(hzjsVO.getHjZykcdjze() + vo.getZykcjze());
            hzjsVO.setHjYnssde(hzjsVO.getHjYnssde() + vo.getYingnssde());
            hzjsVO.setHjYnse(hzjsVO.getHjYnse() + vo.getYingnseje());
            hzjsVO.setHjJmse(hzjsVO.getHjJmse() + vo.getPzjmje());
            hzjsVO.setHjYingkjse(hzjsVO.getHjYingkjse() + vo.getYingkjse());
            hzjsVO.setHjYkjse(hzjsVO.getHjYkjse() + vo.getYikjse());
            hzjsVO.setHjYbtse(hzjsVO.getHjYbtse() + vo.getBqybtseje());
            if (vo.getBgry().equals("1")) {
                hzjsVO.setXpzd_gn_sreHj(hzjsVO.getXpzd_gn_sreHj() + vo.getSrze());
                hzjsVO.setXpzd_gn_mssdjeHj(hzjsVO.getXpzd_gn_mssdjeHj() + vo.getMssre()); // 免税收入额
                hzjsVO.setXpzd_gn_ylbxjeHj(hzjsVO.getXpzd_gn_ylbxjeHj() + vo.getJbyanglaobxje()); // 基本养老保险费
                hzjsVO.setXpzd_gn_yilbxjeHj(hzjsVO.getXpzd_gn_yilbxjeHj() + vo.getJbyiliaobxje()); // 基本医疗保险费
                hzjsVO.setXpzd_gn_sybxjeHj(hzjsVO.getXpzd_gn_sybxjeHj() + vo.getSybxje()); // 失业保险费
                hzjsVO.setXpzd_gn_zfgjjjeHj(hzjsVO.getXpzd_gn_zfgjjjeHj() + vo.getZfgjjje());
                hzjsVO.setXpzd_gn_ccyzjeHj(hzjsVO.getXpzd_gn_ccyzjeHj() + vo.getCcyzje());
                hzjsVO.setXpzd_gn_yxkcdfyeHj(hzjsVO.getXpzd_gn_yxkcdfyeHj() + vo.getYxkcfye());
                hzjsVO.setXpzd_gn_sqkcxmqtjeHj(hzjsVO.getXpzd_gn_sqkcxmqtjeHj() + vo.getQtje() + vo.getNjje());
                hzjsVO.setXpzd_gn_sqkcxmjehjHj(hzjsVO.getXpzd_gn_sqkcxmjehjHj() + vo.getHjje());
                hzjsVO.setXpzd_gn_jcfyeHj(hzjsVO.getXpzd_gn_jcfyeHj() + vo.getFdjcfye());
                hzjsVO.setXpzd_gn_zykcdjzeHj(hzjsVO.getXpzd_gn_zykcdjzeHj() + vo.getZykcjze());
                hzjsVO.setXpzd_gn_ynssdeHj(hzjsVO.getXpzd_gn_ynssdeHj() + vo.getYingnssde()); // 应纳税所得额
                hzjsVO.setXpzd_gn_ynseHj(hzjsVO.getXpzd_gn_ynseHj() + vo.getYingnseje()); // 应纳税额
                hzjsVO.setXpzd_gn_jmseHj(hzjsVO.getXpzd_gn_jmseHj() + vo.getPzjmje()); // 减免税额
                hzjsVO.setXpzd_gn_yingkjseHj(hzjsVO.getXpzd_gn_yingkjseHj() + vo.getYingkjse()); // 应扣缴税额
                hzjsVO.setXpzd_gn_ykjseHj(hzjsVO.getXpzd_gn_ykjseHj() + vo.getYikjse()); // 已扣缴税额
                hzjsVO.setXpzd_gn_ybtseHj(hzjsVO.getXpzd_gn_ybtseHj() + vo.getBqybtseje()); // 应补（退）税额
                hzjsVO.setXpzd_gn_hssreHj(hzjsVO.getXpzd_gn_hssreHj() + vo.getHssreje());
                hzjsVO.setXpzd_gn_gzfdskHj(hzjsVO.getXpzd_gn_gzfdskHj() + vo.getGzfdse());
                hzjsVO.setXpzd_gn_njkceHj(hzjsVO.getXpzd_gn_njkceHj() + vo.getNjje());
                hzjsVO.setXpzd_gn_qtkceHj(hzjsVO.getXpzd_gn_qtkceHj() + vo.getQtje());
                hzjsVO.setXpzd_gn_sqnjeHj(hzjsVO.getXpzd_gn_sqnjeHj() + vo.getSqnje());
                hzjsVO.setXpzd_gn_sqsyjkbxjeHj(hzjsVO.getXpzd_gn_sqsyjkbxjeHj() + vo.getSqsyjkbxje());
                hzjsVO.setXpzd_gn_ysbsrjeHj(hzjsVO.getXpzd_gn_ysbsrjeHj() + vo.getYsbsrje());
            } else {
                hzjsVO.setXpzd_gw_sreHj(hzjsVO.getXpzd_gw_sreHj() + vo.getSrze());
                hzjsVO.setXpzd_gw_mssdjeHj(hzjsVO.getXpzd_gw_mssdjeHj() + vo.getMssre()); // 免税收入额
                hzjsVO.setXpzd_gw_ylbxjeHj(hzjsVO.getXpzd_gw_ylbxjeHj() + vo.getJbyanglaobxje()); // 基本养老保险费
                hzjsVO.setXpzd_gw_yilbxjeHj(hzjsVO.getXpzd_gw_yilbxjeHj() + vo.getJbyiliaobxje()); // 基本医疗保险费
                hzjsVO.setXpzd_gw_sybxjeHj(hzjsVO.getXpzd_gw_sybxjeHj() + vo.getSybxje()); // 失业保险费
                hzjsVO.setXpzd_gw_zfgjjjeHj(hzjsVO.getXpzd_gw_zfgjjjeHj() + vo.getZfgjjje());
                hzjsVO.setXpzd_gw_ccyzjeHj(hzjsVO.getXpzd_gw_ccyzjeHj() + vo.getCcyzje());
                hzjsVO.setXpzd_gw_yxkcdfyeHj(hzjsVO.getXpzd_gw_yxkcdfyeHj() + vo.getYxkcfye());
                hzjsVO.setXpzd_gw_sqkcxmqtjeHj(hzjsVO.getXpzd_gw_sqkcxmqtjeHj() + vo.getQtje() + vo.getNjje());
                hzjsVO.setXpzd_gw_sqkcxmjehjHj(hzjsVO.getXpzd_gw_sqkcxmjehjHj() + vo.getHjje());
                hzjsVO.setXpzd_gw_jcfyeHj(hzjsVO.getXpzd_gw_jcfyeHj() + vo.getFdjcfye());
                hzjsVO.setXpzd_gw_zykcdjzeHj(hzjsVO.getXpzd_gw_zykcdjzeHj() + vo.getZykcjze());
                hzjsVO.setXpzd_gw_ynssdeHj(hzjsVO.getXpzd_gw_ynssdeHj() + vo.getYingnssde()); // 应纳税所得额
                hzjsVO.setXpzd_gw_ynseHj(hzjsVO.getXpzd_gw_ynseHj() + vo.getYingnseje()); // 应纳税额
                hzjsVO.setXpzd_gw_jmseHj(hzjsVO.getXpzd_gw_jmseHj() + vo.getPzjmje()); // 减免税额
                hzjsVO.setXpzd_gw_yingkjseHj(hzjsVO.getXpzd_gw_yingkjseHj() + vo.getYingkjse()); // 应扣缴税额
                hzjsVO.setXpzd_gw_ykjseHj(hzjsVO.getXpzd_gw_ykjseHj() + vo.getYikjse()); // 已扣缴税额
                hzjsVO.setXpzd_gw_ybtseHj(hzjsVO.getXpzd_gw_ybtseHj() + vo.getBqybtseje()); // 应补（退）税额
                hzjsVO.setXpzd_gw_hssreHj(hzjsVO.getXpzd_gw_hssreHj() + vo.getHssreje());
                hzjsVO.setXpzd_gw_gzfdskHj(hzjsVO.getXpzd_gw_gzfdskHj() + vo.getGzfdse());
                hzjsVO.setXpzd_gw_srejnqyzfHj(hzjsVO.getXpzd_gw_srejnqyzfHj() + vo.getSrjnqyzf());
                hzjsVO.setXpzd_gw_srejwqyzfHj(hzjsVO.getXpzd_gw_srejwqyzfHj() + vo.getSrjwqyzf());
                hzjsVO.setXpzd_gw_hssrejnqyzfHj(hzjsVO.getXpzd_gw_hssrejnqyzfHj() + vo.getJnhssreje());
                hzjsVO.setXpzd_gw_hssrejwqyzfHj(hzjsVO.getXpzd_gw_hssrejwqyzfHj() + vo.getJwhssreje());
                hzjsVO.setXpzd_gw_kdjseHj(hzjsVO.getXpzd_gw_kdjseHj() + vo.getPzdjje());
                hzjsVO.setXpzd_gw_ygynseHj(hzjsVO.getXpzd_gw_ygynseHj() + vo.getYgyingnse());
                hzjsVO.setXpzd_gw_njkceHj(hzjsVO.getXpzd_gw_njkceHj() + vo.getNjje());
                hzjsVO.setXpzd_gw_qtkceHj(hzjsVO.getXpzd_gw_qtkceHj() + vo.getQtje());
                hzjsVO.setXpzd_gw_sqnjeHj(hzjsVO.getXpzd_gw_sqnjeHj() + vo.getSqnje());
                hzjsVO.setXpzd_gw_sqsyjkbxjeHj(hzjsVO.getXpzd_gw_sqsyjkbxjeHj() + vo.getSqsyjkbxje());
                hzjsVO.setXpzd_gw_ysbjnqyzfjeHj(hzjsVO.getXpzd_gw_ysbjnqyzfjeHj() + vo.getYsbjnqyzfje());
                hzjsVO.setXpzd_gw_ysbjwqyzfjeHj(hzjsVO.getXpzd_gw_ysbjwqyzfjeHj() + vo.getYsbjwqyzfje());
                hzjsVO.setXpzd_gw_ysbsrjeHj(hzjsVO.getXpzd_gw_ysbsrjeHj() + vo.getYsbsrje());
            }

            // i numbers the rows in input order from 1 and is the xh of each kjgrsdsbgbMx.
            i++;
        }

        // A new list is built on every call, so yzxxList never mixes groups from different
        // submissions; its order is the HashMap iteration order.
        yzxxList = new ArrayList<NfSbbYzxx>();

        Iterator<Map.Entry<String, NfSbbYzxx>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, NfSbbYzxx> entry = it.next();
            yzxxList.add(entry.getValue());
        }

        return sb.toString();
    }

    /**
     * Two independent counters number the two lists from 1. For example, rows with bgry 1, 0, 1
     * give jmssxMx xh 1 and 2 and a single ssxdMx with xh 1. The ssxd list is appended after the
     * jmssx list, so both sit under grsdsjmssxbgbMx.
     */
    private static String getJmssxbgbMx(List<JmfbmxVO> mxlist) {
        StringBuilder jmsxSb = new StringBuilder();

        jmsxSb.append("<jmssxMxlb>");

        StringBuilder ssxdSb = new StringBuilder();
        ssxdSb.append("<ssxdMxlb>");
        int jmss = 1;
        int ssxd = 1;
        for (JmfbmxVO vo : mxlist) {
            // Rows with bgry "1" go to the jmssx list; every other value, including null and "0",
            // goes to the ssxd list.
            if ("1".equals(vo.getBgry())) { // 境内人员
                jmsxSb.append("<jmssxMx>");
                jmsxSb.append("<xh>" + (jmss++) + "</xh>");
                jmsxSb.append("<nsrxm>" + vo.getXm() + "</nsrxm>");
                jmsxSb.append("<sfzjlxDm>" + vo.getZjlxDm() + "</sfzjlxDm>");
                jmsxSb.append("<sfzjlxmc>" + vo.getZjlx() + "</sfzjlxmc>");
                jmsxSb.append("<sfzjhm>" + vo.getZjhm() + "</sfzjhm>");
                jmsxSb.append("<nsrsbh></nsrsbh>");
                jmsxSb.append("<jmxzDm>" + vo.getJmxzDm() + "</jmxzDm>");
                jmsxSb.append("<jmxzmc>" + vo.getJmxzmc() + "</jmxzmc>");
                jmsxSb.append("<jmsxDm>" + vo.getJmsxDm() + "</jmsxDm>");
                jmsxSb.append("<jmsxmc>" + vo.getJmsx() + "</jmsxmc>");
                // jmse is concatenated directly, so it appears in Java's default text for its type
                // rather than in NumberUtil format.
                jmsxSb.append("<jmse>" + vo.getJmse() + "</jmse>");
                jmsxSb.append("</jmssxMx>");
            } else {
                ssxdSb.append("<ssxdMx>");
                ssxdSb.append("<xh>" + (ssxd++) + "</xh>");
                ssxdSb.append("<nsrxm>" + vo.getXm() + "</nsrxm>");
                ssxdSb.append("<sfzjlxDm>" + vo.getZjlxDm() + "</sfzjlxDm>");
                ssxdSb.append("<sfzjlxmc>" + vo.getZjlx() + "</sfzjlxmc>");
                ssxdSb.append("<sfzjhm>" + vo.getZjhm() + "</sfzjhm>");
                ssxdSb.append("<nsrsbh></nsrsbh>");
                ssxdSb.append("<sdlxDm>" + vo.getSdlxDm() + "</sdlxDm>");
                ssxdSb.append("<sdlxmc>" + vo.getSdlx() + "</sdlxmc>");
                ssxdSb.append("<ssxdDm>" + vo.getXdgjjdqDm() + "</ssxdDm>");
                ssxdSb.append("<ssxdmc>" + vo.getXdgjjdq() + "</ssxdmc>");
                ssxdSb.append("<ssxdtk>" + vo.getSsxdmcjtk() + "</ssxdtk>");
                ssxdSb.append("<ssjmsxDm>" + vo.getJmsxDm() + "</ssjmsxDm>");
                ssxdSb.append("<ssjmsxmc>" + vo.getJmsx() + "</ssjmsxmc>");
                ssxdSb.append("<ssjmxzDm>" + vo.getJmxzDm() + "</ssjmxzDm>");
                ssxdSb.append("<ssjmxzmc>" + vo.getJmxzmc() + "</ssjmxzmc>");
                ssxdSb.append("<jmse>" + vo.getJmse() + "</jmse>");
                ssxdSb.append("</ssxdMx>");
            }
        }
        jmsxSb.append("</jmssxMxlb>");
        ssxdSb.append("</ssxdMxlb>");
        jmsxSb.append(ssxdSb);
        return jmsxSb.toString();
    }

    /**
     * Groups relief rows into two summaries. jmssx groups take bgry "1" rows keyed by jmsxDm +
     * jmxzDm; ssxd groups take bgry "0" rows keyed by sdlxDm + xdgjjdqDm + ssxdmcjtk. Rows with
     * any other bgry value appear in the detail lists but in neither summary.
     */
    private static String getJmssxbgbHz(List<JmfbmxVO> mxlist) {

        Map<String, JmssxHz> map = new HashMap<String, JmssxHz>();

        for (JmfbmxVO vo : mxlist) {
            if ("1".equals(vo.getBgry())) {
                String key = vo.getJmsxDm() + vo.getJmxzDm();

                JmssxHz hzVo = map.get(key);

                if (hzVo == null) {
                    // A new group starts with count 1 and the row's jmse. The first argument,
                    // map.size() + 1, is the group's position at insertion, while the written bh
                    // is numbered afresh in map iteration order.
                    hzVo = new JmssxHz(map.size() + 1, vo.getJmsxDm(), vo.getJmsx(), vo.getJmxzDm(), vo.getJmxzmc(), 1, vo.getJmse());
                    map.put(key, hzVo);
                } else {
                    // Each further row of the group adds 1 to jmrs and its jmse to the total. For
                    // example three rows with 100, 200 and 50 give jmrs 3 and a total of 350.
                    hzVo.setJmrs(hzVo.getJmrs() + 1);
                    hzVo.setJmseHj(hzVo.getJmseHj() + vo.getJmse());
                }
            }

        }

        StringBuilder sb = new StringBuilder();
        sb.append("<jmssxHzlb>");
        int xh = 1;
        // Output order and the bh numbers follow HashMap iteration, not the order in which the
        // groups first appear.
        for (String key : map.keySet()) {
            JmssxHz hzVo = map.get(key);
            sb.append("<jmssxHz>");
            sb.append("<bh>" + (xh++) + "</bh>");
            sb.append("<uuid></uuid>");
            sb.append("<tzrdjxh></tzrdjxh>");
            sb.append("<btzdwdjxh></btzdwdjxh>");
            sb.append("<yhjmly></yhjmly>");
            sb.append("<zspmDm></zspmDm>");
            sb.append("<jmzlxDm></jmzlxDm>");
            sb.append("<jmfsDm></jmfsDm>");
            sb.append("<jmlxDm></jmlxDm>");
            sb.append("<jmqxq></jmqxq>");
            sb.append("<jmqxz></jmqxz>");
            // jzfd, jzsl and jzed are always written as 0, and the other unset fields as empty
            // elements.
            sb.append("<jzfd>0</jzfd>");
            sb.append("<jzsl>0</jzsl>");
            sb.append("<jzed>0</jzed>");
            sb.append("<jmsxDm>" + hzVo.getJmsxDm() + "</jmsxDm>");
            sb.append("<jmsxmc>" + hzVo.getJmsxMc() + "</jmsxmc>");
            sb.append("<jmxzDm>" + hzVo.getJmxzDm() + "</jmxzDm>");
            sb.append("<jmxzdlDm></jmxzdlDm>");
            sb.append("<jmxzxlDm></jmxzxlDm>");
            sb.append("<jmxzmc>" + hzVo.getJmxzMc() + "</jmxzmc>");
            sb.append("<jmrs>" + hzVo.getJmrs() + "</jmrs>");
            sb.append("<jmsehz>" + hzVo.getJmseHj() + "</jmsehz>");
            sb.append("</jmssxHz>");
        }
        sb.append("</jmssxHzlb>");
        sb.append("<ssxdHzlb>");

        Map<String, SsxdHz> ssxdHzMap = new HashMap<String, SsxdHz>();
        for (JmfbmxVO vo : mxlist) {
            if ("0".equals(vo.getBgry())) {
                String key = vo.getSdlxDm() + vo.getXdgjjdqDm() + vo.getSsxdmcjtk();
                SsxdHz hzVo = ssxdHzMap.get(key);
                if (hzVo == null) {
                    hzVo = new SsxdHz(ssxdHzMap.size() + 1, vo.getSdlxDm(),vo.getSdlx(),vo.getXdgjjdqDm(),vo.getXdgjjdq(), vo.getSsxdmcjtk(), vo.getJmsxDm(),vo.getJmsx(), vo.getJmxzDm(),vo.getJmxzmc(), 1, vo.getJmse());
                    ssxdHzMap.put(key, hzVo);
                } else {
                    hzVo.setJmrs(hzVo.getJmrs() + 1);
                    hzVo.setJmseHj(hzVo.getJmseHj() + vo.getJmse());
                }
            }
        }

        // Numbering restarts at 1 for the ssxd summaries, again in HashMap iteration order.
        xh = 1;
        for (String key : ssxdHzMap.keySet()) {
            SsxdHz hzVo = ssxdHzMap.get(key);
            sb.append("<ssxdHz>");
            sb.append("<bh>" + (xh++) + "</bh>");
            sb.append("<sdlxDm>" + hzVo.getXdnrDm() + "</sdlxDm>");
            sb.append("<sdlxmc>" + hzVo.getXdnrmc() + "</sdlxmc>");
            sb.append("<ssxdDm>" + hzVo.getXdgjDm() + "</ssxdDm>");
            sb.append("<ssxdmc>" + hzVo.getXdgjmc() + "</ssxdmc>");
            sb.append("<ssxdtk>" + hzVo.getSsxdmcjtk() + "</ssxdtk>");
            sb.append("<ssjmsxDm>" + hzVo.getJmsxDm() + "</ssjmsxDm>");
            sb.append("<ssjmsxmc>" + hzVo.getJmsxmc() + "</ssjmsxmc>");
            sb.append("<ssjmxzDm>" + hzVo.getJmxzDm() + "</ssjmxzDm>");
            sb.append("<ssjmxzmc>" + hzVo.getJmxzmc() + "</ssjmxzmc>");
            sb.append("<jmrs>" + hzVo.getJmrs() + "</jmrs>");
            sb.append("<jmsehz>" + hzVo.getJmseHj()+ "</jmsehz>");
            sb.append("</ssxdHz>");
        }
        sb.append("</ssxdHzlb>");
        return sb.toString();
    }

    /**
     * jmrsHj is the size of the whole list, counting rows of both groups and of any other bgry
     * value, and jmseHj sums jmse over all of them. For example rows with jmse 100 and 50 give
     * jmrsHj 2 and jmseHj 150.0, printed by Java's default double conversion; an empty list gives
     * 0 and 0.0.
     */
    private static String getJmssxbgbHj(List<JmfbmxVO> mxlist) {

        StringBuilder sb = new StringBuilder();

        double jmseHj = 0d;

        for (JmfbmxVO vo : mxlist) {
            jmseHj = jmseHj + vo.getJmse();
        }

        sb.append("<jmrsHj>" + mxlist.size() + "</jmrsHj>");
        sb.append("<jmseHj>" + jmseHj + "</jmseHj>");

        return sb.toString();
    }

    /**
     * Escapes the five XML special characters for element text. "&" must come first. Otherwise the
     * "&" in the entities produced by later replacements would be escaped again. For example,
     * "A&B<C" becomes "A&amp;B&lt;C". A null input throws.
     */
    private static String tszfzy(String str) {

        String sb = str.replaceAll("&", "&amp;");
        sb = sb.replaceAll(">", "&gt;");
        sb = sb.replaceAll("<", "&lt;");
        sb = sb.replaceAll("'", "&apos;");
        sb = sb.replaceAll("\"", "&quot;");

        return sb;
    }

    /**
     * Header for the detail message. kjrs is the row count, the several date elements all take the
     * same server date, and only the withholder name is escaped. The final ykwk element is Y when
     * isYkwk is true and N otherwise.
     */
    private static String getXmlHeader(List<GSmxjsVO> temp, boolean isYkwk) {
        StringBuffer sb = new StringBuffer();
        String kjywrmc = tszfzy(GrsdsCurrentUser.getNsrmc());
        sb.append("<kjywrsbh>" + GrsdsCurrentUser.getNsrsbh() + "</kjywrsbh>" + "<kjywrmc>"
                + kjywrmc + "</kjywrmc>" + "<hyDm>" + GrsdsCurrentUser.getHydm() + "</hyDm>"
                + "<djzclxDm>" + GrsdsCurrentUser.getDjzclx() + "</djzclxDm>" + "<kjywrdjxh>"
                + GrsdsCurrentUser.getDjxh() + "</kjywrdjxh>" + "<skssqq>"
                + DateUtil.format(GrsdsSbTemplateVariable.getSdqq()) + "</skssqq>" + "<skssqz>"
                + DateUtil.format(GrsdsSbTemplateVariable.getSdqz()) + "</skssqz>" + "<tbrq1>"
                + DateUtil.format(GrsdsCurrentUser.getServer_Date()) + "</tbrq1>" + "<sbrq>"
                + DateUtil.format(GrsdsCurrentUser.getServer_Date()) + "</sbrq>" + "<dlsbrq>"
                + DateUtil.format(GrsdsCurrentUser.getServer_Date()) + "</dlsbrq>" + "<kjrs>"
                + temp.size() + "</kjrs>" + "<fddbrfzrxm></fddbrfzrxm>" + "<jbrxm></jbrxm>"
                + "<slrxm></slrxm>" + "<slrDm></slrDm>" + "<dljgbsrxm></dljgbsrxm>"
                + "<dljbrzyzjhm></dljbrzyzjhm>" + "<slrq>"
                + DateUtil.format(GrsdsCurrentUser.getServer_Date()) + "</slrq>" + "<lrrq>"
                + DateUtil.format(GrsdsCurrentUser.getServer_Date()) + "</lrrq>" + "<slswjgDm>"
                + GrsdsCurrentUser.getZgswjgbm() + "</slswjgDm>" + "<slswjgMc></slswjgMc>"
                + "<sblxDm>" + GrsdsCurrentUser.getSblxdm() + "</sblxDm>"
                + "<kjywrsshybz>0</kjywrsshybz>" + "<dljg></dljg>" + "<ssglyDm>" + GrsdsCurrentUser.getSsglyDm() + "</ssglyDm>");
        sb.append("<ykwk>" + (isYkwk ? "Y" : "N") + "</ykwk>");
        return sb.toString();
    }

    /**
     * Header for the relief message. Besides the shared identity and period values, it writes
     * fixed slrxm, slrDm, slswjgDm and slswjgMc values that are the same for every submission.
     */
    private static String getJmXmlHeader(List<JmfbmxVO> temp) {
        StringBuffer sb = new StringBuffer();
        String kjywrmc = tszfzy(GrsdsCurrentUser.getNsrmc());
        sb.append("<nsrsbh>" + GrsdsCurrentUser.getNsrsbh() + "</nsrsbh>" + "<nsrmc>" + kjywrmc
                + "</nsrmc>" + "<djxh>" + GrsdsCurrentUser.getDjxh() + "</djxh>" + "<skssqq>"
                + DateUtil.format(GrsdsSbTemplateVariable.getSdqq()) + "</skssqq>" + "<skssqz>"
                + DateUtil.format(GrsdsSbTemplateVariable.getSdqz()) + "</skssqz>" + "<tbrq1>"
                + DateUtil.format(GrsdsCurrentUser.getServer_Date()) + "</tbrq1>" + "<sbrq>"
                + DateUtil.format(GrsdsCurrentUser.getServer_Date()) + "</sbrq>" + "<slrxm>省局超级用户</slrxm>" + "<slrDm>24400000000</slrDm>"
                + "<slrq>"
                + DateUtil.format(GrsdsCurrentUser.getServer_Date()) + "</slrq>" + "<lrrq>"
                + DateUtil.format(GrsdsCurrentUser.getServer_Date()) + "</lrrq>" + "<slswjgDm>24400000000</slswjgDm>"
                + "<slswjgMc>广东省地方税务局</slswjgMc>");
        return sb.toString();
    }

}
