/*
 * Fetches the data behind a supplementary declaration voucher from a remote service, loads the
 * matching form and business-message templates, and renders a PDF preview. A subclass calls
 * callSbbEJB or callCwbbEJB; each builds request XML from vo and CurrentUser, sends it through
 * PubWebServiceImpl, and Base64-decodes the reply into the eai*XML fields. On success each then
 * calls initData, which sets pdfmodel, bwXML and some vo fields. generatePdf reads pdfmodel, so it
 * belongs after a successful initData. Failures set a user-visible error on CurrentUser and return
 * false, while tip shows the progress of each stage.
 */
package com.mitetia.etp.gui.pzmanage.util;

import com.mitetia.etax.bizcall.pub.PubWebServiceImpl;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.sb.model.DzbdGl;
import com.mitetia.etax.bizimpl.sb.util.DzbdFileUtil;
import com.mitetia.etax.common.Base64Util;
import com.mitetia.etax.common.FileUtil;
import com.mitetia.etax.common.VtdXmlOperateUtil;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.common.XmlToPdf;
import com.mitetia.etp.gui.pzmanage.BcpzVO;
import com.mitetia.etp.gui.pzmanage.gddseaivo.PzUtil;

import craky.componentc.JCLabel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * 
 * 功能描述：
 * 申报补录凭证抽象类
 */
public abstract class AbstractBcpzService {
	
	private static Logger logger = Logger.getLogger(AbstractBcpzService.class);
	
	/**
	 * Progress label; every query and PDF step calls setText on it without a null check, so it
	 * must not be null.
	 */
	private JCLabel tip;
	//PDF模板
	private String pdfmodel;
	
	/**
	 * Two-decimal formatter for subclasses, e.g. 12.5 formats as "12.50".
	 */
	protected DecimalFormat df;
	
	//补录凭证存储VO
	protected BcpzVO vo;
	//业务报文XML
	protected String bwXML;
	//辅助申报补录EAI返回的表数据
	protected String eaiSbbXML;
	//财务报表补录 资产负债表EAI返回的表数据
	protected String eaiZcfzXML;
	//财务报表补录 利润表EAI返回的表数据
	protected String eaiLrXML;
	
	
	public AbstractBcpzService(BcpzVO vo,JCLabel tip){
		this.vo = vo;
		this.tip = tip;
		df = new DecimalFormat("0.00");
	}
	
	/**
	 * 查询申报数据
	 * @return
	 */
	protected boolean callSbbEJB(){
		tip.setText("正在查询申报表明细数据...");
		// Loads the request template for the function code in vo.getGnbm().
		String inputXml=PzUtil.transXml(vo.getGnbm());//查询申报表数据
		boolean flag = false;
		try {
			//删除传入报文中空的参数
			inputXml=VtdXmlOperateUtil.removeNoteToInputXml(inputXml,"","/rootVo/properties/cell");
			//拼装报文参数
			String params = "<cell name=\"nsrbm\" value=\""+CurrentUser.getNsrbm()+"\" />" +
					"<cell name=\"sbblx\" value=\""+vo.getSbblxdm()+"\" />" +
					"<cell name=\"yzpzh\" value=\""+vo.getSblsh()+"\" />" ;
			// Inserts the taxpayer code, table type and voucher number cells under
			// /rootVo/properties, after empty cells have been removed.
			inputXml=VtdXmlOperateUtil.updateNoteToInputXml(inputXml, params, "/rootVo/properties");
			
			PubWebServiceImpl impl=null;
			//调用申报接口
			impl = new PubWebServiceImpl("ssbBcpz", "SBZS");
			Map<String, String> map = new HashMap<String, String>();
			// Type "0" sends one payload in xmlcontent, while callCwbbEJB sends type "1" with two
			// payloads.
			map.put("type", "0");
			map.put("nsrbm",CurrentUser.getNsrbm());
			map.put("xmlcontent", Base64Util.encode(inputXml));
			
			String reqxml = impl.getDefaultRequestXML(map);
			impl.setRequestXml(reqxml);
			flag = impl.processRequest();
			if(flag){
				// Only a successful call replaces eaiSbbXML; otherwise the field keeps its earlier
				// value.
				eaiSbbXML = Base64Util.decode((String)VtdXmlOperateUtil.selectByXpath(impl.getResult(), "/tirippackage/returntype/xmlcontent"));
			}
		} catch (Exception e) {
			// Any exception, from XML editing through the remote call, ends as false with an error
			// message for the user.
			flag = false;
			CurrentUser.setErrorMsg("调用申报表查询接口异常");
			logger.info("callCwbbEJB:调用申报表查询接口异常"+e);
		}
		
		tip.setText("正在解析申报表明细数据...");
		if(flag){
			// initData runs only after a successful query, so a failed query leaves bwXML and
			// pdfmodel untouched.
			flag = initData();
		}
		return flag;
	}
	
	/**
	 * 查询财务报表数据
	 * @return
	 */
	protected boolean callCwbbEJB(){
		tip.setText("正在查询财务报表明细数据...");
		String zcfzXml=PzUtil.transXml("cwbbbscx-zcfzb");//查询资产负债表
		String lrXml=PzUtil.transXml("cwbbbscx-lrb");//查询利润表
		boolean flag = false;
		try {
			//拼装报文参数 资产负债表和利润表相同的部分
				String params = "<cell name=\"nsrbm\" value=\""+CurrentUser.getNsrbm()+"\" />" +
						"<cell name=\"zbid\" value=\""+vo.getSblsh()+"\" />" +
						"<cell name=\"bbxl\" value=\""+vo.getSbblxdm();
			//资产负债表
					zcfzXml=VtdXmlOperateUtil.removeNoteToInputXml(zcfzXml, "", "/rootVo/properties/cell");
					// params deliberately ends inside the open bbxl value attribute; appending 01
					// and the closing quote yields e.g. "A01" when sbblxdm is "A" (balance sheet),
					// and the next line appends 02 for the income statement.
					zcfzXml=VtdXmlOperateUtil.updateNoteToInputXml(zcfzXml, params+"01\" />", "/rootVo/properties");
			//利润表
					lrXml=VtdXmlOperateUtil.removeNoteToInputXml(lrXml, "", "/rootVo/properties/cell");
					lrXml=VtdXmlOperateUtil.updateNoteToInputXml(lrXml, params+"02\" />", "/rootVo/properties");
			
					
			PubWebServiceImpl impl=null;
			//调用申报接口
			impl = new PubWebServiceImpl("ssbBcpz", "SBZS");
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", "1");
			map.put("nsrbm",CurrentUser.getNsrbm());
			map.put("xmlcontent1", Base64Util.encode(zcfzXml));
			map.put("xmlcontent2", Base64Util.encode(lrXml));
			
			String reqxml = impl.getDefaultRequestXML(map);
			impl.setRequestXml(reqxml);
			flag = impl.processRequest();
			if(flag){
				// Both statements come back in one response, under xmlcontent1 and xmlcontent2.
				eaiZcfzXML = Base64Util.decode((String)VtdXmlOperateUtil.selectByXpath(impl.getResult(), "/tirippackage/returntype/xmlcontent1"));
				eaiLrXML = Base64Util.decode((String)VtdXmlOperateUtil.selectByXpath(impl.getResult(), "/tirippackage/returntype/xmlcontent2"));
			}
		} catch (Exception e) {
			flag = false;
			CurrentUser.setErrorMsg("调用财务报表查询接口异常");
			logger.info("callCwbbEJB:调用财务报表查询接口异常"+e);
		}
		
		tip.setText("正在解析财务报表明细数据...");
		
		if(flag){
			flag = initData();
		}
		return flag;
	}
	
	
	/**
	 * 报文申报报文数据初始化
	 * @return
	 */
	protected boolean initData(){
		// Stays true unless the version check fails or the message template cannot be read.
		boolean flag = true;
		DzbdGl dzbdGl = new DzbdGl();
		dzbdGl.setGlbm(vo.getGnbm());
		//查询申报业务表单当前申报版本
		String bbh = null;
		List<DzbdGl> list = SpringBeanManager.dzbdGlService.queryDzbdxx(dzbdGl);
		if(list != null && !list.isEmpty()){
			// Only the first record's version is used; no record or a blank version falls back to
			// "1.00".
			DzbdGl dzbd = list.get(0);
			bbh = dzbd.getBbh();
		}
		if(StringUtils.isBlank(bbh)){
			bbh = "1.00";
		}
		
		// generatePdf writes its preview into this same temp folder, so files from an earlier run
		// are gone before the new form is prepared.
		FileUtil.delFolder(EtpConst._temp);//首先清空临时文件夹
		if(PzUtil.getSbbdTb(bbh, vo.getGnbm())){//检查电子表单版本
			/** 业务表单文件初始化 **/
			DzbdFileUtil dzbdFileUtil = new DzbdFileUtil();
			// Indexes used from the returned array: 2 is the PDF template, 3 the message template
			// file, 8 the form code and 11 the voucher template version.
			String[] dzbdInfo = dzbdFileUtil.dzbdFileInit(dzbdGl);
			pdfmodel = dzbdInfo[2];
			vo.setBdbm(dzbdInfo[8]);//设置表单编码
			vo.setPzbbh(dzbdInfo[11]);//设置凭证模板版本
			SAXReader sbbreader = new SAXReader();
			sbbreader.setEncoding("UTF-8");
			/**初始化补缴申报表业务报文**/
			try {
				// Parses the template as UTF-8 and keeps it as a string, which subclasses fill
				// with data before calling generatePdf.
				bwXML = sbbreader.read(new File(dzbdInfo[3])).asXML();
			} catch (DocumentException e) {
				flag = false;
				CurrentUser.setErrorMsg("读取"+vo.getGnbm()+"业务报文模板失败");
				logger.info("initData:读取"+vo.getGnbm()+"业务报文模板失败"+e);
			}
		}else{
			flag = false;
			CurrentUser.setErrorMsg("检查电子表单版本失败!请稍后重试!");
		}
		return flag;
	}
	
	/**
	 * 生成PDF预览凭证
	 * @param xml
	 * @return
	 */
	protected boolean generatePdf(String xml){
		tip.setText("正在生成PDF预览凭证...");
		boolean flag = true;
		// Fixed file name, so each preview replaces the previous one.
		String pdf = EtpConst._temp+EtpConst.FILE_SEP+"SBYL_UNSIGN.pdf";
		try {
			XmlToPdf fileTool = new XmlToPdf();
			//将报文读入输入流
			InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			fileTool.InputStreamPdf(pdfmodel, is, pdf);
			is.close();
		} catch (Exception e) {
			flag = false;
			logger.info("generatePdf:生成PDF预览凭证出错"+e);
			CurrentUser.setErrorMsg("生成PDF预览凭证出错，请联系服务人员！");
		}
		
		return flag;
	}
	
	
}
