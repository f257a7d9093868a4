/*
 * Produces the financial-statement supplementary voucher. callCwbbEJB first fetches the
 * balance-sheet and income-statement data and the message template. Each result then becomes a
 * field map, extended with taxpayer and period cells. Per-type properties files rename the fields,
 * mapping upper-cased EAI keys to element names. The renamed values are written into matching leaf
 * elements of the template XML before the PDF preview is generated.
 */
package com.mitetia.etp.gui.pzmanage.util;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.gui.pzmanage.BcpzVO;
import com.mitetia.etp.gui.pzmanage.gddseaivo.PzUtil;
import com.mitetia.etp.gui.pzmanage.gddseaivo.Root;
import com.mitetia.etp.gui.pzmanage.gddseaivo.VO;
import com.mitetia.etp.gui.pzmanage.gddseaivo.exception.EaiVoException;

import craky.componentc.JCLabel;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 
 * 功能描述： 财务报表补录凭证处理类
 */
public class CwbbBcpz extends AbstractBcpzService {
	
	public CwbbBcpz(BcpzVO vo,JCLabel tip){
		super(vo,tip);
	}
	
	/**
	 * 补录凭证逻辑处理
	 * 
	 * @return
	 * @throws Exception
	 */
	public boolean cwbbBcpz() throws Exception {
		boolean flag = false;
		System.currentTimeMillis();
		/** 调用EAI查询分支 **/
		flag = callCwbbEJB();

		if (flag) {
			// Starts from the template that initData loaded into bwXML.
			String  returnXml = this.bwXML; 
			Map<String, String> eaiVOZcMap = convertOtherToNf(this.eaiZcfzXML);//获取资产负债表eai查询结果

			Map<String, String> eaiVOLrMap = convertOtherToNf(this.eaiLrXML);//获取利润表eai查询结果
			
			// The "01" and "02" suffixes match the bbxl suffixes used in the query request.
			Map<String, String> zcConfigMap = readProperties(vo.getSbblxdm()+"01"); //获取资产负债表配置文件
			
			// The income statement is written after the balance sheet, so a leaf name present in
			// both maps ends with the income-statement value.
			Map<String, String> lrConfigMap = readProperties(vo.getSbblxdm()+"02"); //获取利润表配置文件
			
			// 组装资产负债表报文
			Map<String, String> czDataMap = installDataMap(eaiVOZcMap,
					zcConfigMap);
			
			// 组装利润表报文
			Map<String, String> lrDataMap = installDataMap(eaiVOLrMap,
					lrConfigMap);
			// 写入资产负债表数据
			returnXml = spelBupzDataXml(returnXml, czDataMap);
			
			// 写入利润表数据
			returnXml = spelBupzDataXml(returnXml,  lrDataMap );
			// 生成PDF
			flag = generatePdf(returnXml); 
			
		}
		
		// False if the query, template load or PDF step failed.
		return flag;
	}

	// 读取对象中非空字段的字段名和字段值
	public static Map<String, String> readClassAttr(VO tb)
			throws Exception {
		// Only fields declared on the runtime class itself are read, not inherited ones.
		Field[] fields = tb.getClass().getDeclaredFields();
		String key = "";
		String value = "";
		Map<String, String> map = new HashMap<String, String>();
		for (Field field : fields) {
			// 防止没有权限使用反射的属性
			field.setAccessible(true);
			// 判断是否有值
			if (field.get(tb) != null && !("").equals(field.get(tb).toString())) {
				key = field.getName();
				value = field.get(tb) + "";
				// 获取字段名和字段值
				map.put(key, value);
			}
		}
		return map;
	}
	
	/**
	 *  组装
	 * @param eaiVOZcMap
	 * @param configureMap
	 * @return
	 */
	public static Map<String, String> installDataMap(Map<String, String> eaiVOZcMap ,Map<String, String> configureMap){
		Map<String, String> map = new HashMap<String, String>();
		// Example: EAI key "zcze" is looked up as "ZCZE"; a config value "ZC_ZE" becomes map key
		// "zcze". EAI keys missing from the config are dropped.
		for (String key : eaiVOZcMap.keySet() ) {
			if (configureMap.containsKey(key.toUpperCase())) {
				map.put(configureMap.get(key.toUpperCase()).toLowerCase().replace("_", ""), eaiVOZcMap.get(key));
			}
		}
		return map;
	}
	// 组装数据
	public static void getElementList(Element element,
			Map<String, String> map) {
		List ps = element.elements();
		// Only leaf elements are filled, matched by lower-cased element name; leaves with no match
		// keep their template text.
		if (ps.size() == 0) {
			if (map.containsKey(element.getName().toLowerCase())) {
				element.setText(map.get(element.getName().toLowerCase()));
			}
			return;
		}
		for (Iterator it = ps.iterator(); it.hasNext();) {
			Element ee = (Element) it.next();
			getElementList(ee, map);
		}
	}
	
	// 处理eai返回的数据
	public Map<String, String> convertOtherToNf(String inputXml)
			throws EaiVoException, IOException {
		Map<String, String> param = null;
		Root root = null;
		root = Root.parse(inputXml);
		// Only the first VO of the first list in the reply is used.
		VO eaiVO = root.getFirstArrayList().getFirstVo();
		// These extra cells go through the same config renaming, so "rqQ" must appear in the
		// properties file as "RQQ".
		eaiVO.putCell("nsrbm", CurrentUser.getNsrbm());
		eaiVO.putCell("bzdw", CurrentUser.get_Nsrmc());
		eaiVO.putCell("rqQ", vo.getSfssrqq());
		eaiVO.putCell("rqZ", vo.getSfssrqz());
		param = eaiVO.getMap();
		return param;

	}

	// 组装补缴凭证的业务报文
	public String spelBupzDataXml(String inputXml , Map<String, String> map) throws Exception{
		String resultDoc = "";
		try {
			Document doc = DocumentHelper.parseText(inputXml);
			Element root = doc.getRootElement();
			// 维护数据
			getElementList(root,map);
			// Carriage returns become spaces in the returned XML.
			resultDoc = (doc.asXML()).replaceAll("\r", " ");
			return resultDoc;
		 } catch (Exception e) {
			 	throw e;
		}
	}
	
	// 读取配置文件
	public Map<String, String> readProperties(String bblx) throws ConfigurationException{ 
		PropertiesConfiguration config = null;
		Map<String, String> map = new HashMap<String, String>();
		// Loads a classpath properties file named by the table code, e.g. "A01" loads
		// cwbb/A01.properties.
		URL url = PzUtil.class.getClassLoader().getResource("com/mitetia/etp/gui/pzmanage/templates/cwbb/"+bblx+".properties");
		config = new PropertiesConfiguration(url);

		// Copies every key and its string value into the map.
		for(Iterator it = config.getKeys(); it.hasNext();){
			String key = (String)it.next();
			map.put(key, config.getString(key));
		}
		return map;
	}

}
