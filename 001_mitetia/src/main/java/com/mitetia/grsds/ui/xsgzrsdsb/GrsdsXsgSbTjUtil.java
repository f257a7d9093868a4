/*
 * Builds a restricted-share transfer income withholding declaration, submits it to a web service
 * and turns the reply into a result map. sbtj is the entry point. It clears hzsfmxbj and calls
 * getXsgSbtjXml, which renders a detail document (header, one row per XsgZrsdVo, totals) and then
 * a summary document grouped by tax rate. processYwbw packs both into a CDATA block inside an
 * outer taxML, which sbtj gzips, Base64-encodes and inserts with request parameters into a
 * template file. The detail pass fills the static hzjsVO and yzxxList that the totals and summary
 * passes read, so that order must hold; parseResult then reads the reply's nested return codes.
 */
package com.mitetia.grsds.ui.xsgzrsdsb;

import com.mitetia.grsds.common.GrsdsConst;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.common.PubWebServiceImpl;
import com.mitetia.grsds.common.VtdXmlOperateUtil;
import com.mitetia.grsds.db.model.GrsdsHzjsVO;
import com.mitetia.grsds.db.model.NfSbbYzxx;
import com.mitetia.grsds.modules.gsjs.GSsdsjsUtilityCalc;
import com.mitetia.grsds.util.Base64Util;
import com.mitetia.grsds.util.DateUtil;
import com.mitetia.grsds.util.FileUtil;
import com.mitetia.grsds.util.GZipUtils;
import com.mitetia.grsds.util.NumberUtil;

import gov.gt3.iitms.base.app.comp.nfjr.IitmsNfjrMessageCompressor;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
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
 * 限售股转让所得扣缴申报提交工具类
 */
public class GrsdsXsgSbTjUtil {
	private static Logger log = Logger.getLogger(GrsdsXsgSbTjUtil.class);
	/**
	 * Running totals for the detail rows. getXsgSbMxStr replaces it with a new instance before
	 * each build, getXsgXmlMx adds to it and getXsgXmlHj reads it.
	 */
	private static GrsdsHzjsVO hzjsVO;
	/**
	 * One NfSbbYzxx per distinct tax rate. getXsgXmlMx rebuilds it on every build and getSbHzStr
	 * reads it, so the summary must be rendered after the detail rows.
	 */
	private static List<NfSbbYzxx> yzxxList;
	/**
	 * sbtj sets it to false before each build, so getSbHzStr writes sfmxsb 1 unless something sets
	 * it to true in between.
	 */
	private static boolean hzsfmxbj;//合总申报是否必须明细申报 false:非必须，true:必须
	
	/**
	 * Request envelope template. sbtj reads it fresh on every call and fills its businesscontent
	 * node.
	 */
	private static final String WEBSERVICE_XMLFILEPATH = GrsdsConst.DATA_DIR+GrsdsConst.FILE_SEP+"jkmb"+GrsdsConst.FILE_SEP+"WebServiceXMLMB.xml";

	/******************************************
	 * 申报提交接口
	 * @param temp 明细申报数据
	 * @param isYkwk 申报标记
	 * @return Map（jkres-接口调用状态0-失败，1-成功；jkresMsg-失败消息；nfzcMsg-纳返错误消息；nfzcyb-纳返应答消息）
	 *******************************************/
	public static Map<String, String> sbtj(List<XsgZrsdVo> temp, boolean isYkwk) {
		String result = "";
		String reqxml = "";
		Map<String, String> resultMap = new HashMap<String, String>();
		try{
			PubWebServiceImpl impl = new PubWebServiceImpl("GrsdsDataService","CX",1200000);
			reqxml = FileUtil.fileToString(WEBSERVICE_XMLFILEPATH, "UTF-8");
			// Must be reset before getXsgSbtjXml runs, because getSbHzStr reads it during that
			// call.
			hzsfmxbj = false;//合总是否明细申报标志
			StringBuffer sb = new StringBuffer();
			sb.append("<tasktype>SBTJ</tasktype>");
			log.info("开始封装报文-----");
			//封装申报报文，压缩后Base64编码
			String compressbw = new String(new Base64().encode(GZipUtils.compress(getXsgSbtjXml(temp,isYkwk).getBytes("UTF-8"))));
			sb.append("<ywbw>" + compressbw + "</ywbw>");
			log.info("结束封装报文-----");
			sb.append("<ywcs>");
			// kjrs is the number of detail rows, the same value the detail header reports.
			sb.append("<kjrs>"+temp.size()+"</kjrs>");
			sb.append("<skssqq>" + DateUtil.format(GrsdsSbTemplateVariable.getSdqq()) + "</skssqq>");
			sb.append("<skssqz>" + DateUtil.format(GrsdsSbTemplateVariable.getSdqz()) + "</skssqz>");
			sb.append("<sblxdm>"+GrsdsCurrentUser.getSblxdm()+"</sblxdm>");
			sb.append("<userId>" + "" + "</userId>");			
			sb.append("<nsrsbh>" + StringUtils.trimToEmpty(GrsdsCurrentUser.getNsrsbh()) + "</nsrsbh>");
			sb.append("<djxh>" + StringUtils.trimToEmpty(GrsdsCurrentUser.getDjxh()) + "</djxh>");
			sb.append("<zgswjgDm>"+StringUtils.trimToEmpty(GrsdsCurrentUser.getZgswjgbm())+"</zgswjgDm>");
			sb.append("<yzpzzlDm>" + "BDA0610137" + "</yzpzzlDm>");
			sb.append("<sid>"+"Nfzh.SWZJ.GSGL.DSJSB.JSWWXTSBXX"+"</sid>");
			sb.append("</ywcs>");
			// Inserts the assembled tasktype, ywbw and ywcs fragment under
			// /tirippackage/businesscontent in the template read above.
			reqxml=VtdXmlOperateUtil.updateNoteToInputXml(reqxml, sb.toString(),"/tirippackage/businesscontent");
			//向纳返服务端提交申报xml
			impl.setRequestXml(reqxml);
			impl.processRequest();
			result = impl.getResult();
			log.info("申报提交返回报文:=================" + result);
			String returncode = (String) VtdXmlOperateUtil.selectByXpath(result, "/tirippackage/returntype/rtncode");
			String returnmessage = (String) VtdXmlOperateUtil.selectByXpath(result, "/tirippackage/returntype/returnmessage");
			String body = (String) VtdXmlOperateUtil.selectByXpath(result, "/tirippackage/returntype/body");
			// The first of three return-code layers: "00000000" here means the front server
			// accepted the call. parseResult then checks returnCode "00000" and business code
			// "000" inside the decoded body. If rtncode is absent, equals throws and the general
			// catch returns an empty map.
			if(returncode.equals("00000000")){
				//前置服务器接收并返回明细申报数据调用成功
				resultMap.put("jkres", "1");
				log.info("申报提交返回报文:=================");
				log.info(Base64Util.decode(body));
				//返回报文解码解析
				resultMap = parseResult(resultMap,Base64Util.decode(body));
			}else{
				//前置服务器接收并返回明细申报数据调用失败
				resultMap.put("jkres", "0");
				resultMap.put("jkresMsg",returnmessage);
			}
		}
		catch (AxisFault e1){
			e1.printStackTrace();
			return resultMap;
		}
		catch(UnsupportedEncodingException e2){
			e2.printStackTrace();
			return resultMap;
		}
		catch(Exception e){
			e.printStackTrace();
			resultMap.clear();
			return resultMap;
		}
		finally{
			try{
				// Runs on every exit path, including the early returns from the catch blocks.
				System.gc();
			}
			catch(Exception ex){
				log.error("gc error:"+ex.getMessage());
			}
		}
		return resultMap;
	}
	
	/********************************
	 *申报提交互联网返回报文解析 
	 *********************************/
	private static Map<String, String> parseResult(Map<String, String> resultMap, String returnMsg) {
		try {
			Document doc = parseXml(returnMsg);
			// Only DocumentException is caught in this method. A missing element makes element()
			// return null, and the NullPointerException reaches sbtj's catch, which clears the
			// map, jkres "1" included.
			String nfzccode = doc.getRootElement().element("returnState").element("returnCode").getTextTrim();
			String nfzcMsg = doc.getRootElement().element("returnState").element("returnMessage").getTextTrim();
			// Any code other than "00000" records only the message. The bizContent branch is
			// skipped and no yw keys are added.
			if(!nfzccode.equals("00000")){
				resultMap.put("nfzcMsg", nfzcMsg);
			}else{
				Element reason = doc.getRootElement().element("bizContent").element("bizResult").element("head").element("rtnMsg").element("reason");
				Element message = doc.getRootElement().element("bizContent").element("bizResult").element("head").element("rtnMsg").element("message");
				Element code = doc.getRootElement().element("bizContent").element("bizResult").element("head").element("rtnMsg").element("code");
				resultMap.put("ywreason", StringUtils.trimToEmpty(reason.getTextTrim()));
				resultMap.put("ywmessage", StringUtils.trimToEmpty(message.getTextTrim()));
				resultMap.put("ywcode", StringUtils.trimToEmpty(code.getTextTrim()));
				
				// Only business code "000" goes on to read the body; other codes leave just
				// ywreason, ywmessage and ywcode in the map.
				if(StringUtils.trimToEmpty(code.getTextTrim()).equals("000")){
					//申报成功，获取body报文
					Element body = doc.getRootElement().element("bizContent").element("bizResult").element("body");
					String bodyxml = body.getText();
					// The acceptance phrase is searched anywhere in the body text. When it is
					// found, the structured nfxx handling below is skipped.
					if(StringUtils.isNotBlank(bodyxml) && bodyxml.contains("纳服支撑平台系统已经受理本次请求")){
						//纳服已受理，提示用户稍后查询申报结果
						resultMap.put("nfzcyb", "系统已经接收本次申报。<br>建议5分钟后在【查询打印】--【申报情况查询】中查询本次申报是否成功。");
					}else if(bodyxml.matches("<nfxx>(.+?)</nfxx>")){
						//<nfxx><rwztdm>状态代码</rwztdm><hxfhdm>回执代码</hxfhdm><hxfhxx>回执消息</hxfhxx></nfxx>
						String rwztdm = getValueByRgx(bodyxml,"<rwztdm>(.+?)</rwztdm>");
						String hxfhdm = getValueByRgx(bodyxml,"<hxfhdm>(.+?)</hxfhdm>");
						String hxfhxx = getValueByRgx(bodyxml,"<hxfhxx>(.+?)</hxfhxx>");
						
						//根据任务状态代码拼接结果信息给用户
						if(StringUtils.isNotBlank(rwztdm)){
							// This is a substring test on the literal "1,2,3,4". Codes "1" to "4"
							// are accepted, and so is any substring such as "2,3".
							if("1,2,3,4".contains(rwztdm.trim())){
								resultMap.put("nfzcyb", "系统已经接收本次申报。<br>建议5分钟后在【查询打印】--【申报情况查询】中查询本次申报是否成功。");
								resultMap.put("rwztdm", rwztdm);
							}else if(!StringUtils.isNotBlank(rwztdm) || "5".equals(rwztdm.trim())){
								//纳服更正申报返回信息 rwztdm="5"
								resultMap.put("nfzcyb", "当前税款所属期内没有正常申报记录，无法更正申报。");
								resultMap.put("rwztdm", rwztdm);
							}else if(StringUtils.isNotBlank(rwztdm) && "0".equals(rwztdm.trim())){
								//rwztdm="0"，回执结果在hxfhdm、hxfhxx中带出
								if(StringUtils.isNotBlank(hxfhdm) && "0000".equals(hxfhdm.trim())){
									//回执信息中取yzpzxh和sbsk
									String yzpzxh = parseXml(hxfhxx).getRootElement().elementText("yzpzxh");
									String sbsk = parseXml(hxfhxx).getRootElement().elementText("sbsk");
									resultMap.put("yzpzxh", yzpzxh);
									resultMap.put("sbsk", sbsk);
									log.info("yzpzxh:"+yzpzxh+",sbsk:"+sbsk);
								}else if(StringUtils.isBlank(hxfhdm) || "null".equals(hxfhdm)){
									//返回回执信息不存在
									resultMap.put("nfzcyb", "系统已经接收本次申报。<br>请稍后在【查询打印】--【个税明细处理情况查询】中查询本次申报是否成功。");
									// Reports the same accepted state "1" that the first branch
									// passes through.
									resultMap.put("rwztdm", "1");
								}else{
									//其他情况
									resultMap.put("hxfhxx", hxfhxx);
									log.info("hxfhxx:"+hxfhxx);
								}
							}
						}
					}else{
						//非nfxx报文，直接获取yzpzxh和sbsk
						String yzpzxh = parseXml(bodyxml).getRootElement().elementText("yzpzxh");
						String sbsk = parseXml(bodyxml).getRootElement().elementText("sbsk");
						resultMap.put("yzpzxh", yzpzxh);
						resultMap.put("sbsk", sbsk);
					}
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
			resultMap.clear();
		}
		return resultMap;
	}
	
	/********************************
	 * 解析xml文本，不允许DOCTYPE声明
	 *******************************/
	private static Document parseXml(String text) throws DocumentException {
		// A new reader is created on each call, so the feature setting below applies only to this
		// parse.
		SAXReader reader = new SAXReader();
		try {
			// Rejects any input that carries a DOCTYPE declaration. If the parser does not support
			// the feature, a warning is logged and parsing goes ahead without it.
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (SAXException e) {
			log.warn("disallow-doctype-decl error:"+e.getMessage());
		}
		return reader.read(new StringReader(text));
	}
	
	/********************************
	 * 取正则表达式第一次匹配的第一个分组，无匹配返回空串
	 *******************************/
	private static String getValueByRgx(String content,String regex){
		String value = "";
		// The pattern is compiled on every call. Because the group is non-greedy, the value ends
		// at the first closing tag: "<hxfhdm>0000</hxfhdm>" gives "0000".
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(content);
		if(m.find()){
			value = m.group(1);
		}
		return value;
	}
	
	/***************************************************
	 * 封装申报提交时的taxML
	 * @param temp 申报明细
	 * @param isYkwk 申报标记
	 * @return 申报提交taxML报文
	 **************************************************/
	public static String getXsgSbtjXml(List<XsgZrsdVo> temp, boolean isYkwk){
		// The detail document must be built first, because it fills the hzjsVO and yzxxList values
		// that getSbHzStr reads.
		String sbmx = getXsgSbMxStr(temp,isYkwk);
		String sbhz = getSbHzStr();
		
		HashMap<String, String> bizParams = new HashMap<String, String>();
		// The map keys are the entry names under which the two documents are packed by
		// processYwbw.
		bizParams.put("TaxMLBd_BDA0610137_v1.0.xml", sbmx);
		bizParams.put("TaxML_I_GS_SB_010_Request.xml", sbhz);
		String bse64Reuqust = processYwbw(bizParams);
		
		// The packed Base64 text is wrapped in CDATA so the outer XML treats it as character data.
		// The whole outer taxML is then compressed and encoded again in sbtj.
		bse64Reuqust = "<![CDATA[" + bse64Reuqust + "]]>";
		
		StringBuffer sb = new StringBuffer();
		sb.append("<taxML xsi:type=\"sbxxbcrequest\" xmlbh=\"String\" xmlmc=\"String\" bbh=\"String\" xsi:schemaLocation=\"http://www.chinatax.gov.cn/dataspec/ TaxMLBw_GSGL_SB_079_Request_V1.1.xsd\" xmlns=\"http://www.chinatax.gov.cn/dataspec/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">")
				.append("<jywysbh></jywysbh>")
				.append("<yzpzzlDm>" + "BDA0610137" + "</yzpzzlDm>")
				.append("<djxh>" + GrsdsCurrentUser.getDjxh() + "</djxh>")
				.append("<sblxDm>" + GrsdsCurrentUser.getSblxdm() + "</sblxDm>")
				.append("<sssqq>" + DateUtil.format(GrsdsSbTemplateVariable.getSdqq(),"yyyyMMdd") + "</sssqq>")
				.append("<sssqz>" + DateUtil.format(GrsdsSbTemplateVariable.getSdqz(),"yyyyMMdd") + "</sssqz>")
				.append("<version>" + "V1.0" + "</version>")
				.append("<ywbw>");
		sb.append(bse64Reuqust).append("</ywbw>");
		sb.append("<ywlxDm></ywlxDm></taxML>");
		
		return sb.toString();
	}
	
	
	private static String getXsgSbMxStr(List<XsgZrsdVo> temp, boolean isYkwk){
		// The initial capacity is about 1000 characters per row. An empty list gives capacity 0,
		// which is allowed.
		StringBuffer sb = new StringBuffer(temp.size()*1000);
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!--Sample XML file generated by XMLSpy v2011 (http://www.altova.com)--><taxML xsi:type=\"xsgzrsdkjgrsdsbgbYwbw\" xmlbh=\"String\" bbh=\"String\" xmlmc=\"String\" xsi:schemaLocation=\"http://www.chinatax.gov.cn/dataspec/ TaxMLBd_BDA0610137_v1.1.xsd\" xmlns=\"http://www.chinatax.gov.cn/dataspec/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
		sb.append("<xsgzrsdkjgrsdsbgbBzds>");
          
		// 拼接表头
        sb.append("<xsgzrsdkjgrsdsbgbHead>");
        sb.append(getXsgXmlHeader(temp,isYkwk));
        sb.append("</xsgzrsdkjgrsdsbgbHead>");
        
        // 拼接表体
        sb.append("<xsgzrsdkjgrsdsbgbBody><xsgzrsdkjgrsdsbgb>");
        // A fresh totals object, so totals from an earlier submission are not carried over into
        // this one.
        hzjsVO = new GrsdsHzjsVO();
        try {

			sb.append(getXsgXmlMx(temp));

		} catch (Exception e) {
			e.printStackTrace();
			// Wrapped as unchecked, so the failure reaches sbtj's general catch, which returns an
			// empty map.
			throw new RuntimeException(e);
		}
        sb.append("</xsgzrsdkjgrsdsbgb>");
            
        // 表体合计
        sb.append("<xsgzrsdkjgrsdsbgbHj>");
        // Must come after getXsgXmlMx, which fills the totals read here.
        sb.append(getXsgXmlHj());
        sb.append("</xsgzrsdkjgrsdsbgbHj>");
        sb.append("</xsgzrsdkjgrsdsbgbBody><bodyAffix>text</bodyAffix><!--预留：附属表体-->");        
        
        sb.append("</xsgzrsdkjgrsdsbgbBzds></taxML>");
		return sb.toString(); 
	}
	
	/**
	 * 拼接表头
	 * @param temp
	 * @param isYkwk
	 * @return
	 */
	private static String getXsgXmlHeader(List<XsgZrsdVo> temp, boolean isYkwk){
		StringBuffer sb = new StringBuffer();
		
		// Only the name is escaped. A null name makes tszfzy throw. The other header values are
		// appended as they are, and a null value appears as the text "null".
		String kjywrmc = tszfzy(GrsdsCurrentUser.getNsrmc());
		
		sb.append("<kjywrbm>" + GrsdsCurrentUser.getNsrsbh() + "</kjywrbm>")//扣缴义务人编码
				.append("<hyDm>"+GrsdsCurrentUser.getHydm()+"</hyDm>")//行业代码
				.append("<djzclxDm>"+GrsdsCurrentUser.getDjzclx()+"</djzclxDm>")//登记注册类型代码
				.append("<kjywrdjxh>"+GrsdsCurrentUser.getDjxh()+"</kjywrdjxh>")//扣缴义务人登记序号
				.append("<tbrq>"+DateUtil.format(GrsdsCurrentUser.getServer_Date())+"</tbrq>")//填表日期
				.append("<sbrq>" + DateUtil.format(GrsdsCurrentUser.getServer_Date()) + "</sbrq>")//申报日期
				.append("<kjrs>"+temp.size()+"</kjrs>")//扣缴人数（明细行数）
				.append("<skssqq>" + DateUtil.format(GrsdsSbTemplateVariable.getSdqq()) + "</skssqq>")//时间区间开始
				.append("<skssqz>" + DateUtil.format(GrsdsSbTemplateVariable.getSdqz()) + "</skssqz>")//时间区间结束
				.append("<kjywrmc>"+kjywrmc+"</kjywrmc>")//扣缴义务人名称
				.append("<dz>"+""+"</dz>")//地址
				.append("<dh>"+""+"</dh>")//电话
				.append("<jbrxm>"+""+"</jbrxm>")//经办人姓名
				.append("<slrDm>"+""+"</slrDm>")//受理人代码
				.append("<slrxm>"+""+"</slrxm>")//受理人姓名
				.append("<slrq>"+DateUtil.format(GrsdsCurrentUser.getServer_Date())+"</slrq>")//受理日期
				.append("<slswjg>"+GrsdsCurrentUser.getZgswjgbm()+"</slswjg>")//受理税务机关
				.append("<sblxDm>"+GrsdsCurrentUser.getSblxdm()+"</sblxDm>")//申报类型代码
				.append("<ssglyDm>"+GrsdsCurrentUser.getSsglyDm()+"</ssglyDm>");
		return sb.toString(); 
	}
	/**
	 * 拼接表体
	 * @param mxlist
	 * @return
	 */
	private static String getXsgXmlMx(List<XsgZrsdVo> mxlist){
		StringBuffer sb = new StringBuffer();
		
		int i = 1;
		Map<String, NfSbbYzxx> map = new HashMap<String, NfSbbYzxx>();
		for(XsgZrsdVo vo : mxlist){
			
			//按税率汇总应征信息
			String key = vo.getSl()+"";//用税率当key
			// The key is the rate's string form, so rows whose rates print the same share one
			// summary entry. For example, rows with rates 0.2, 0.2 and 0.1 give two entries: the
			// 0.2 entry sums two rows and has kjskrc and zfsrrc of 2, the 0.1 entry has counts of
			// 1.
			if(map.get(key) == null){
				NfSbbYzxx yzxx = new NfSbbYzxx();
				yzxx.setZspmDm("101060901");//征收品目代码
				yzxx.setZsxmDm("10106");//征收项目代码
				yzxx.setGrsdssdxmDm("0100");//个人所得税税收项目代码
				yzxx.setSl1(vo.getSl());//税率
				yzxx.setKssl(vo.getSl());//扣缴税率
				yzxx.setYbtse(vo.getKjse());//应补退税额
				yzxx.setYnssde(vo.getYingnssde());//应纳税所得额
				yzxx.setYnse(vo.getKjse());//应纳税额
				yzxx.setSre(vo.getZrsre());//所得额
				// The person counts start at 1 for the first row of each rate and grow by one for
				// each later row with that rate.
				yzxx.setKjskrc(1);//扣缴税款人次
				yzxx.setZfsrrc(1);//支付收入人次
				yzxx.setJkqx(GrsdsCurrentUser.getJkqx());//缴款期限	
				map.put(key, yzxx);
			}else{
				//重复相加
				NfSbbYzxx yzxx = map.get(key);
				yzxx.setYbtse(GSsdsjsUtilityCalc.addMany(new double[]{vo.getKjse(),yzxx.getYbtse()}));//应补退税额
				yzxx.setYnssde(GSsdsjsUtilityCalc.addMany(new double[]{vo.getYingnssde(),yzxx.getYnssde()}));;//应纳税所得额
				yzxx.setYnse(GSsdsjsUtilityCalc.addMany(new double[]{vo.getKjse(),yzxx.getYnse()}));;//应纳税额
				yzxx.setSre(GSsdsjsUtilityCalc.addMany(new double[]{vo.getZrsre(),yzxx.getSre()}));;//所得额
				yzxx.setZfsrrc(yzxx.getZfsrrc()+1);;//支付收入人次
				yzxx.setKjskrc(yzxx.getKjskrc()+1);;//扣缴税款人次
			}
			
			sb.append("<xsgzrsdkjgrsdsbgbMx>");//个人所得税扣缴税款报告表明细
			sb.append("<xh>"+i+"</xh>");//序号
			// Prefixing "" turns a null name into the text "null" before escaping, so tszfzy does
			// not throw here. Only the two name fields are escaped; other values go in unescaped.
			sb.append("<nsrxm>"+tszfzy(""+vo.getNsrmc())+"</nsrxm>");//纳税人姓名
			sb.append("<sfzjlxDm>"+vo.getSfzmlbdm()+"</sfzjlxDm>");//身份证件类型代码
			sb.append("<sfzjlxMc>"+vo.getSfzmlbmc()+"</sfzjlxMc>");//身份证件类型名称
			sb.append("<sfzjhm>"+StringUtils.trim(vo.getSfzmhm())+"</sfzjhm>");//身份证件号码
			sb.append("<nsrsbh>"+""+"</nsrsbh>");//纳税人识别号
			sb.append("<djxh>"+""+"</djxh>");//登记序号
			sb.append("<zqzhh>"+vo.getZqzhh()+"</zqzhh>");//证券账户号
			sb.append("<gpDm>"+vo.getGpdm()+"</gpDm>");//股票代码
			sb.append("<gpmc>"+tszfzy(""+vo.getGpmc())+"</gpmc>");//股票名称
			sb.append("<mgjsjg>"+vo.getMgjsje()+"</mgjsjg>");//每股解锁价格
			sb.append("<zrgs>"+vo.getZrgs()+"</zrgs>");//转让股数
			sb.append("<zrsre>"+vo.getZrsre()+"</zrsre>");//转让收入额
			sb.append("<xj>"+vo.getXj()+"</xj>");//限价
			sb.append("<xsgyz>"+vo.getYz()+"</xsgyz>");//限售股原值
			sb.append("<hlsf>"+vo.getHlsf()+"</hlsf>");//合理税费
			sb.append("<ynssde>"+vo.getYingnssde()+"</ynssde>");//应纳税所得额
			sb.append("<sl1>"+vo.getSl()+"</sl1>");//税率
			sb.append("<kjse>"+vo.getKjse()+"</kjse>");//应纳税额（即扣缴税额）
			
			sb.append("</xsgzrsdkjgrsdsbgbMx>");
			
			// HjSre sums the xj values, not zrsre, and getXsgXmlHj writes it as xjhj. These totals
			// use plain addition, while the per-rate sums above use addMany.
			hzjsVO.setHjSre(hzjsVO.getHjSre() + vo.getXj());//限价合计
			hzjsVO.setHjYnssde(hzjsVO.getHjYnssde() + vo.getYingnssde());//应纳税所得额
			hzjsVO.setHjYbtse(hzjsVO.getHjYbtse() + vo.getKjse());//应补金额
			i++;
		}
		
		//生成申报请求yzpzmx用的值
		yzxxList = new ArrayList<NfSbbYzxx>();
		Iterator<Map.Entry<String, NfSbbYzxx>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, NfSbbYzxx> entry = it.next();
			yzxxList.add(entry.getValue());
        }
		
		return sb.toString();
	}
	/**
	 * 拼接表体合计
	 * @return
	 */
	private static String getXsgXmlHj(){
		StringBuffer sb = new StringBuffer();
		
		// NumberUtil.doubleToStr formats the totals here, whereas the detail rows above use Java's
		// default double-to-text conversion.
		sb.append("<xjhj>"+NumberUtil.doubleToStr(hzjsVO.getHjSre())+"</xjhj>");//限价合计
		sb.append("<ynssdehj>"+NumberUtil.doubleToStr(hzjsVO.getHjYnssde())+"</ynssdehj>");//应纳税所得额合计
		sb.append("<kjsehj>"+NumberUtil.doubleToStr(hzjsVO.getHjYbtse())+"</kjsehj>");//扣缴税额合计
		return sb.toString();
	}
	
	//拼接申报表应征信息报文
	private static String getSbHzStr(){
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<taxML xsi:type=\"sbbyzxxbcrequest\" xmlbh=\"String\" xmlmc=\"String\" bbh=\"String\" xsi:schemaLocation=\"http://www.chinatax.gov.cn/dataspec/ TaxMLBw_GSGL_SB_010_Request_V1.0.xsd\" xmlns=\"http://www.chinatax.gov.cn/dataspec/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
		sb.append("<sbbyzxxHead>");
		// The mapping is inverted: a true flag writes sfmxsb 0 and false writes 1. Since sbtj
		// resets the flag to false, a normal submission sends 1.
		if(hzsfmxbj) {
			sb.append("<sfmxsb>0</sfmxsb>");
		}
		else{
			sb.append("<sfmxsb>1</sfmxsb>");
		}
		sb.append("</sbbyzxxHead>");
		
		// Escaped once, outside the loop, and reused for every summary row.
		String kjywrmc = tszfzy(GrsdsCurrentUser.getNsrmc());
		
		// Throws if no detail build has run yet, because yzxxList would still be null.
		for(int i=0;i<yzxxList.size();i++){
			//拼接申报表明细
			sb.append("<sbbyzxx>");
			NfSbbYzxx yzxx= yzxxList.get(i);
			sb.append("<xh>"+(i+1)+"</xh>");//序号
			sb.append("<kjywrdjxh>"+GrsdsCurrentUser.getDjxh()+"</kjywrdjxh>");//扣缴义务人登记序号
			sb.append("<kjywrsbh>"+GrsdsCurrentUser.getNsrsbh()+"</kjywrsbh>");//扣缴义务人识别号
			sb.append("<kjywrmc>"+kjywrmc+"</kjywrmc>");//扣缴义务人名称
			sb.append("<ssgsdjxh></ssgsdjxh>");//所属公司登记序号
			sb.append("<ssgsnsrsbh></ssgsnsrsbh>");//所属公司纳税人识别号
			sb.append("<ssgsnsrmc></ssgsnsrmc>");//所属公司纳税人名称
			// zsjgDm and zgswskfjDm are both filled from getZgswskfjdm.
			sb.append("<zsjgDm>"+GrsdsCurrentUser.getZgswskfjdm()+"</zsjgDm>");//征收机关代码
			sb.append("<zgswjgDm>"+GrsdsCurrentUser.getZgswjgbm()+"</zgswjgDm>");//主管税务机关代码
			sb.append("<zgswskfjDm>"+GrsdsCurrentUser.getZgswskfjdm()+"</zgswskfjDm>");//主管税务所(科)代码
			sb.append("<djzclxDm>"+GrsdsCurrentUser.getDjzclx()+"</djzclxDm>");//登记注册类型代码
			sb.append("<dwlsgxDm>"+GrsdsCurrentUser.getLsgxdm()+"</dwlsgxDm>");//单位隶属关系代码
			sb.append("<zsxmDm>"+"10106"+"</zsxmDm>");//征收项目代码（固定）
			sb.append("<grsdssdxmDm>"+yzxx.getGrsdssdxmDm()+"</grsdssdxmDm>");//个人所得税所得项目代码
			sb.append("<zspmDm>"+yzxx.getZspmDm()+"</zspmDm>");//征收品目代码
			sb.append("<skssqq>"+DateUtil.format(GrsdsSbTemplateVariable.getSdqq())+"</skssqq>");//所属期起
			sb.append("<skssqz>"+DateUtil.format(GrsdsSbTemplateVariable.getSdqz())+"</skssqz>");//所属期止
			sb.append("<sl1>"+yzxx.getSl1()+"</sl1>");//税率1
			sb.append("<yjse>"+""+"</yjse>");//已缴税额
			sb.append("<ybtse>"+NumberUtil.doubleToStr(yzxx.getYbtse())+"</ybtse>");//应补退税额
			sb.append("<ynssde>"+NumberUtil.doubleToStr(yzxx.getYnssde())+"</ynssde>");//应纳税所得额
			sb.append("<ynse>"+NumberUtil.doubleToStr(yzxx.getYnse())+"</ynse>");//应纳税额
			sb.append("<mssre>"+""+"</mssre>");//免税所得额	
			sb.append("<sre>"+NumberUtil.doubleToStr(yzxx.getSre())+"</sre>");//所得额
			sb.append("<yzpzzlDm>"+"BDA0610137"+"</yzpzzlDm>");//凭证种类
			sb.append("<jkqx>"+StringUtils.trimToEmpty(GrsdsCurrentUser.getJkqx())+"</jkqx>");//缴款期限
			sb.append("<yskmDm>"+""+"</yskmDm>");//预算科目代码
			sb.append("<ysfpblDm>"+""+"</ysfpblDm>");// 预算分配比例代码
			sb.append("<skgkDm>"+"102"+"</skgkDm>");//税款国库
			sb.append("<zsdlfsDm>"+""+"</zsdlfsDm>");// 征收代理方式代码
			sb.append("<nssbrq>"+DateUtil.format(GrsdsCurrentUser.getServer_Date())+"</nssbrq>");//纳税申报日期
			sb.append("<skzlDm>"+"110"+"</skzlDm>");//税款种类
			sb.append("<sksxDm>"+""+"</sksxDm>");//税款属性代码
			sb.append("<sbfsDm>"+"32"+"</sbfsDm>");//申报方式代码
			sb.append("<yjkqx>"+StringUtils.trimToEmpty(GrsdsCurrentUser.getJkqx())+"</yjkqx>");//要求缴款期限
			sb.append("<yzfsrq>"+DateUtil.format(GrsdsCurrentUser.getServer_Date())+"</yzfsrq>");//应征发生日期
			sb.append("<hyDm>"+StringUtils.trimToEmpty(GrsdsCurrentUser.getHydm())+"</hyDm>");//行业代码
			sb.append("<zsfsDm>"+StringUtils.trimToEmpty(GrsdsCurrentUser.getZsfsdm())+"</zsfsDm>");//征收方式代码
			sb.append("<zzsnsrlxDm>"+StringUtils.trimToEmpty(GrsdsCurrentUser.getZzsnsrlxDm())+"</zzsnsrlxDm>");//增值税纳税人类型代码
			sb.append("<kssl>"+NumberUtil.doubleToStr(yzxx.getKssl())+"</kssl>");//扣缴税率
			sb.append("<kjskrc>"+yzxx.getKjskrc()+"</kjskrc>");//扣缴税款人次
			sb.append("<zfsrrc>"+yzxx.getZfsrrc()+"</zfsrrc>");//支付收入人次
			// getXsgXmlMx never sets jsyj or kcse, so these carry whatever values a new NfSbbYzxx
			// holds.
			sb.append("<jsyj>"+NumberUtil.doubleToStr(yzxx.getJsyj())+"</jsyj>");//计税依据
			sb.append("<kcse>"+NumberUtil.doubleToStr(yzxx.getKcse())+"</kcse>");//扣除税额
			sb.append("<jdxzDm>"+StringUtils.trimToEmpty(GrsdsCurrentUser.getJdxzDm())+"</jdxzDm>");//街道乡镇代码
			sb.append("<ssglyDm>"+StringUtils.trimToEmpty(GrsdsCurrentUser.getSsglyDm())+"</ssglyDm>");
			sb.append("<skssswjgDm>"+StringUtils.trimToEmpty(GrsdsCurrentUser.getSkssswjgDm())+"</skssswjgDm>");//税款所属税务机关代码  
			String lrrdm = "24400009999";//录入人代码给默认值
			sb.append("<lrrDm>"+lrrdm+"</lrrDm>");//录入人代码
			sb.append("<zcbbtzsxh><zxbztzsuuid></zxbztzsuuid></zcbbtzsxh>");
			sb.append("</sbbyzxx>");
		}
		sb.append("</taxML>");
		return sb.toString();
	}
	
	protected static String processYwbw(Map<String, String> messages) {
		// The map entries are handed to the library compressor, whose Base64 result becomes the
		// inner ywbw text.
		String ywbw = IitmsNfjrMessageCompressor.compressAndBase64(messages);
		return ywbw;
	}
	/****************************************
	 * 对xml特殊字符进行转义
	 ****************************************/
	private static String tszfzy(String str){
		StringBuilder sb = new StringBuilder(str);
		// "&" is replaced first so that the entities added by the later replacements are not
		// escaped again. Example: "a<&b" becomes "a&lt;&amp;b". A null str throws in the
		// StringBuilder constructor.
		String news = sb.toString().replaceAll("&", "&amp;");
		// The patterns and replacements contain no regex metacharacters, no "$" and no "\", so
		// each replaceAll behaves as a literal replace.
		news=news.replaceAll(">", "&gt;");
		news=news.replaceAll("<", "&lt;");
		news=news.replaceAll("'", "&apos;");
		news=news.replaceAll("\"", "&quot;");
		return news;
		
	}
}
