package com.mitetia.grsds.modules.excelMbDr;

import com.mitetia.grsds.common.GrsdsConst;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.ui.xsgzrsdsb.XsgZrsdVo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

@SuppressWarnings("resource")
public class ExcelReaderUtil
{
	public static String SBXXMB03_1 = GrsdsConst.DATA_MB_DIR + "/sbxxmb03_1.xls";
	public static String SBXXMB03_mq = GrsdsConst.DATA_MB_DIR + "/sbxxmb03_mq.xls";
	
	public static String SBXXMB03 = GrsdsConst.DATA_MB_DIR + "/sbxxmb03.xls";
	public static String SBXXMB07 = GrsdsConst.DATA_MB_DIR + "/sbxxmb07.xlsx";
	
	public static String XSGSBXXMB03 = GrsdsConst.DATA_MB_DIR + "/xsgsbxxmb03.xls";
	
	/**
	 * Fills one pre-formatted template row. Every cell index used here must already exist in the
	 * row, because getCell returns null for a missing cell and the next setCellValue would then
	 * fail. Cell 52 is not written.
	 */
	private static void setGwDataToCell2(GSmxjsVO vo, Row rowXls, int row)
	{
		Cell cell = rowXls.getCell(0);
		// row is 0-based, but the sheet shows 1-based serial numbers.
		cell.setCellValue(row+1); // 序号
		
		// An empty flag is set to "1" on the VO itself, so the caller sees the change and the row
		// shows 是.
		if (StringUtils.isEmpty(vo.getSfmxsb()))
		{
			vo.setSfmxsb("1");
		}
		cell = rowXls.getCell(1);
		cell.setCellValue("1".equals(vo.getSfmxsb())?"是":"否"); // 是否明细申报
		
		cell = rowXls.getCell(2);
		cell.setCellValue(vo.getZwxm()); // 中文姓名
		
		cell = rowXls.getCell(3);
		cell.setCellValue(vo.getYwxm());// 英文姓名
		
		cell = rowXls.getCell(4);
		// Coded fields are written as "_code_name". A null part is joined as the text "null".
		cell.setCellValue("_"+vo.getSfzmlbdm()+"_"+vo.getSfzmlbmc()); // 证件类型
		
		cell = rowXls.getCell(5);
		cell.setCellValue(vo.getSfzmhm());// 证件号码
		
		cell = rowXls.getCell(6);
		cell.setCellValue("_"+vo.getGjdm()+"_"+vo.getGjmc());// 国籍
		
		cell = rowXls.getCell(7);
		cell.setCellValue("1".equals(vo.getSfssxdgdm())?"是":"否"); // 是否税收协定股东
		
		cell = rowXls.getCell(8);
		cell.setCellValue("1".equals(vo.getJnsfyjsdm())?"是":"否"); // 境内是否有家属
		
		cell = rowXls.getCell(9);
		cell.setCellValue("_"+vo.getZwdm()+"_"+vo.getZwmc());// 职务
		
		cell = rowXls.getCell(10);
		cell.setCellValue("_"+vo.getZhjzqkdm()+"_"+vo.getZhjzqkmc());// 在华居住情况

		cell = rowXls.getCell(11);
		cell.setCellValue(vo.getByzhgzts());// 本月在华工作天数
		
		cell = rowXls.getCell(12);
		cell.setCellValue(vo.getByjwgzts());// 本月境外工作天数

		cell = rowXls.getCell(13);
		cell.setCellValue(vo.getYcljzcts());
		
		cell = rowXls.getCell(14);
		String sdxmmc = vo.getSdxmmc();
		// Only these two item names get the 国外 suffix. The code half of the cell is left
		// unchanged.
		if ("特许权使用费所得".equals(sdxmmc) || "利息、股息、红利所得".equals(sdxmmc)) {
			sdxmmc += "国外";
		}
		cell.setCellValue("_"+vo.getSdxmdm()+"_"+sdxmmc);// 所得项目
		
		cell = rowXls.getCell(15);
		// With no sub-item code, the cell gets an empty string instead of "__".
		cell.setCellValue(StringUtils.isNotEmpty(vo.getSdxmzmdm())?"_"+vo.getSdxmzmdm()+"_"+vo.getSdxmzmmc():"");// 所得项目子目

		cell = rowXls.getCell(16);
		cell.setCellValue(vo.getSdqqStr());// 所得期起
		
		cell = rowXls.getCell(17);
		cell.setCellValue(vo.getSdqzStr());// 所得期止
		
		cell = rowXls.getCell(18);
		cell.setCellValue(vo.getSrssqq());// 收入所属期起
		
		cell = rowXls.getCell(19);
		cell.setCellValue(vo.getSrssqz());// 收入所属期止
		
		cell = rowXls.getCell(20);
		cell.setCellValue(vo.getJnhssreje());// 境内含税收入额
		
		cell = rowXls.getCell(21);
		cell.setCellValue(vo.getJwhssreje());// 境外含税收入额

		cell = rowXls.getCell(22);
		cell.setCellValue(vo.getHssreje());// 含税收入额
		
		cell = rowXls.getCell(23);
		cell.setCellValue(vo.getSrjnqyzf());// 境内支付
		
		cell = rowXls.getCell(24);
		cell.setCellValue(vo.getSrjwqyzf());// 境外支付

		cell = rowXls.getCell(25);
		cell.setCellValue(vo.getSrze());// 收入总额
		
		cell = rowXls.getCell(26);
		cell.setCellValue(vo.getMssre());// 免税收入额
		
		cell = rowXls.getCell(27);
		cell.setCellValue(vo.getJbyanglaobxje());// 基本养老保险费
		
		cell = rowXls.getCell(28);
		cell.setCellValue(vo.getJbyiliaobxje());// 基本医疗保险费
		
		cell = rowXls.getCell(29);
		cell.setCellValue(vo.getSybxje());// 失业保险费
		
		cell = rowXls.getCell(30);
		cell.setCellValue(vo.getZfgjjje());// 住房公积金
		
		cell = rowXls.getCell(31);
		cell.setCellValue(vo.getCcyzje());// 财产原值
		
		cell = rowXls.getCell(32);
		cell.setCellValue(vo.getYxkcfye());// 允许扣除的税费额
		
		cell = rowXls.getCell(33);
		cell.setCellValue(vo.getQtje());// 其他
		
		cell = rowXls.getCell(34);
		cell.setCellValue(vo.getHjje());// 合计
		
		cell = rowXls.getCell(35);
		cell.setCellValue(vo.getFdjcfye());// 法定减除费用额
		
		cell = rowXls.getCell(36);
		cell.setCellValue(vo.getZykcjze());// 准予扣除的捐赠额
		
		cell = rowXls.getCell(37);
		cell.setCellValue("_"+vo.getFdfsdm()+"_"+vo.getFdfsmc());// 分担方式

		// The rate and the fixed amount are each written only under their own sharing mode.
		// Otherwise cells 38 and 39 keep whatever the template holds.
		if("雇主比例负担".equals(vo.getFdfsmc()))
		{
			cell = rowXls.getCell(38);
			cell.setCellValue(vo.getGzfdbl());// 雇主负担比例
		}
		
		if("雇主定额负担".equals(vo.getFdfsmc()))
		{
			cell = rowXls.getCell(39);
			cell.setCellValue(vo.getGzfdse());// 雇主负担税额
		}
		
		cell = rowXls.getCell(40);
		cell.setCellValue(vo.getYgyingnse());
		
		cell = rowXls.getCell(41);
		cell.setCellValue(vo.getYingnssde());// 应纳税所得额
		
		cell = rowXls.getCell(42);
		// sl and sskcsje are each rounded half-up to two places and joined as rate(deduction); for
		// example 0.2 and 555 give "0.20(555.00)". Both must be non-null for the BigDecimal
		// constructor.
		cell.setCellValue(new BigDecimal(vo.getSl()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "("+new BigDecimal(vo.getSskcsje()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+")");// 税率（速算扣除数）
		
		cell = rowXls.getCell(43);
		cell.setCellValue(vo.getSskcsje());//速算扣除数金额
		
		cell = rowXls.getCell(44);
		cell.setCellValue(vo.getYingnseje());//应纳税额
		
		cell = rowXls.getCell(45);
		cell.setCellValue(vo.getPzjmje());//减免税额
		
		cell = rowXls.getCell(46);
		cell.setCellValue(vo.getYingkjse());//应扣缴税额
		
		cell = rowXls.getCell(47);
		cell.setCellValue(vo.getYikjse());//已扣缴税额
		
		cell = rowXls.getCell(48);
		cell.setCellValue(vo.getBqybtseje());//本期应补（退）税额
		
		cell = rowXls.getCell(49);
		cell.setCellValue(vo.getJsjg());
		
		cell = rowXls.getCell(50);
		cell.setCellValue(vo.getBnljxqsr());
		
		cell = rowXls.getCell(51);
		cell.setCellValue(vo.getBnljynse());//本年累计应纳税额
		
		cell = rowXls.getCell(53);
		cell.setCellValue(vo.getSqsyjkbxje());//税前商业健康保险金额
		
		cell = rowXls.getCell(54);
		cell.setCellValue(vo.getSqnje());//税前年金
		
		cell = rowXls.getCell(55);
		cell.setCellValue(vo.getYsbjnqyzfje());//应申报境内单位支付金额 
		
		cell = rowXls.getCell(56);
		cell.setCellValue(vo.getYsbjwqyzfje());//应申报境外单位支付金额
		
		cell = rowXls.getCell(57);
		cell.setCellValue(vo.getYsbsrje());//应申报金额
	}
	
	/**
	 * Writes the plain names only, with no codes attached.
	 */
	private static void setSsDataToCell(JmfbmxVO vo, Row rowXls, int row)
	{
		 Cell cell = rowXls.getCell(0);
		 cell.setCellValue(row+1); // 序号 
		 
		 cell = rowXls.getCell(1);
		 cell.setCellValue(vo.getXm()); // 姓名
		 
		 cell = rowXls.getCell(2);
		 cell.setCellValue(vo.getZjlx()); // 证件类型
		 
		 cell = rowXls.getCell(3);
		 cell.setCellValue(vo.getZjhm()); // 证件号码
		 
		 cell = rowXls.getCell(4);
		 cell.setCellValue(vo.getSdlx()); // 所得类型
		 
		 cell = rowXls.getCell(5);
		 cell.setCellValue(vo.getXdgjjdq()); // 协定国家或地区
		 
		 cell = rowXls.getCell(6);
		 cell.setCellValue(vo.getSsxdmcjtk()); // 所属协定名称及条款
		 
		 cell = rowXls.getCell(7);
		 cell.setCellValue(vo.getJmsx()); // 减免事项
		 
		 cell = rowXls.getCell(8);
		 cell.setCellValue(vo.getJmxzmc()); // 减免性质
		 
		 cell = rowXls.getCell(9);
		 cell.setCellValue(vo.getJmse()); // 减免税额
	}
	private static void setSsDataToCell2(JmfbmxVO vo, Row rowXls, int row)
	{
		Cell cell = rowXls.getCell(0);
		cell.setCellValue(row+1); // 序号 
		
		cell = rowXls.getCell(1);
		cell.setCellValue(vo.getXm()); // 姓名
		
		cell = rowXls.getCell(2);
		cell.setCellValue(vo.getZjlx()); // 证件类型
		
		cell = rowXls.getCell(3);
		cell.setCellValue(vo.getZjhm()); // 证件号码
		
		cell = rowXls.getCell(4);
		// Unlike setSsDataToCell, a non-empty name is written as "__code__name__". A null or empty
		// name is written as it is, with no code.
		if(vo.getSdlx()!=null&&!"".equals(vo.getSdlx())){
			cell.setCellValue("__"+vo.getSdlxDm()+"__"+vo.getSdlx()+"__"); // 所得类型
		}else{
			cell.setCellValue(vo.getSdlx());
		}
		cell = rowXls.getCell(5);
		if(vo.getXdgjjdq()!=null&&!"".equals(vo.getXdgjjdq())){
			cell.setCellValue("__"+vo.getXdgjjdqDm()+"__"+vo.getXdgjjdq()+"__"); // 协定国家或地区
		}else{
			cell.setCellValue(vo.getXdgjjdq());
		}
		cell = rowXls.getCell(6);
		cell.setCellValue(vo.getSsxdmcjtk()); // 所属协定名称及条款
		
		cell = rowXls.getCell(7);
		if(vo.getJmsx()!=null&&!"".equals(vo.getJmsx())){
			cell.setCellValue("__"+vo.getJmsxDm()+"__"+vo.getJmsx()+"__"); // 减免事项
		}else{
			cell.setCellValue(vo.getJmsx());
		}
		cell = rowXls.getCell(8);
		if(vo.getJmxzmc()!=null&&!"".equals(vo.getJmxzmc())){
			cell.setCellValue("__"+vo.getJmxzDm()+"__"+vo.getJmxzmc()+"__"); // 减免性质
		}else{
			cell.setCellValue(vo.getJmxzmc());
		}
		cell = rowXls.getCell(9);
		cell.setCellValue(vo.getJmse()); // 减免税额
	}
	
	private static void setSybxDataToCell(JmfbmxVO vo, Row rowXls, int row)
	{
		 Cell cell = rowXls.getCell(0);
		 cell.setCellValue(row+1); // 序号 
		 
		 cell = rowXls.getCell(1);
		 cell.setCellValue(vo.getXm()); // 姓名
		 
		 cell = rowXls.getCell(2);
		 cell.setCellValue(vo.getZjlx()); // 证件类型
		 
		 cell = rowXls.getCell(3);
		 cell.setCellValue(vo.getZjhm()); // 证件号
		 
		 cell = rowXls.getCell(4);
		 cell.setCellValue(vo.getSysbm()); // 税优识别码
		 
		 cell = rowXls.getCell(5);
		 cell.setCellValue(vo.getNdbf()); // 年度保费
		 
		 cell = rowXls.getCell(6);
		 cell.setCellValue(vo.getYdbf()); // 月度保费
		 
		 cell = rowXls.getCell(7);
		 cell.setCellValue(vo.getBqkcje()); //  本期扣除金额
	}
	
	private static void setSybxDataToCell2(JmfbmxVO vo, Row rowXls, int row)
	{
		Cell cell = rowXls.getCell(0);
		cell.setCellValue(row+1); // 序号 
		
		cell = rowXls.getCell(1);
		cell.setCellValue(vo.getXm()); // 姓名
		
		cell = rowXls.getCell(2);
		cell.setCellValue(vo.getZjlx()); // 证件类型
		
		cell = rowXls.getCell(3);
		cell.setCellValue(vo.getZjhm()); // 证件号
		
		cell = rowXls.getCell(4);
		cell.setCellValue(vo.getSysbm()); // 税优识别码
		
		cell = rowXls.getCell(5);
		cell.setCellValue(vo.getNdbf()); // 年度保费
		
		cell = rowXls.getCell(6);
		cell.setCellValue(vo.getYdbf()); // 月度保费
		
		cell = rowXls.getCell(7);
		cell.setCellValue(vo.getBqkcje()); //  本期扣除金额
	}
	
	/**
	 * Splits the data into workbooks of at most 5000 rows each, written to fileName_1.xls, fileName_2.xls, ...
	 */
	private static void DcExcel03_2(String fileName, List<GSmxjsVO> gnList, List<GSmxjsVO> gwList, 
			List<JmfbmxVO> jmList, List<JmfbmxVO> ssList, List<JmfbmxVO> sybxList) throws FileNotFoundException, IOException
	{
		int cs = 1;
		// The file count is the larger of the two integer quotients plus one. For example, 12000
		// gn rows and 3000 gw rows give 2 and 0, so 3 files. Only gnList and gwList set the count;
		// the other three lists are cut on the same 5000-row windows.
		if(gnList.size()/5000>=gwList.size()/5000)
		{
			cs = gnList.size()/5000+1;
		}
		else
		{
			cs = gwList.size()/5000+1;
		}
		for(int i=0;i<cs;i++)
		{
			List<GSmxjsVO> gnsjList = new ArrayList<GSmxjsVO>();
			List<GSmxjsVO> gwsjList = new ArrayList<GSmxjsVO>();
			List<JmfbmxVO> jmsjList = new ArrayList<JmfbmxVO>();
			List<JmfbmxVO> sssjList = new ArrayList<JmfbmxVO>();
			List<JmfbmxVO> syjkbxList = new ArrayList<JmfbmxVO>();
			String path = "";
			// Chunk i is saved beside the input as name_(i+1).xls, always with the .xls ending;
			// for example "out/a.xlsx" with i=0 gives "out/a_1.xls". A name with no dot makes
			// lastIndexOf return -1, and substring then throws.
			path = fileName.substring(0, fileName.lastIndexOf("."))+"_"+(i+1)+".xls";
			// The template is reopened for every chunk, so each file starts from an unfilled copy
			// and holds no rows from the previous chunk.
			FileInputStream fis = new FileInputStream(SBXXMB03_mq);
			HSSFWorkbook workbook = new HSSFWorkbook(fis);
			// The workbook constructor reads the whole stream into memory, so the stream can be
			// closed before any cell is written.
			fis.close();
			for(int n=0;n<5000;n++)
			{
				// Chunk i takes indices 5000*i to 5000*i+4999 of each list. Once a list runs out,
				// every later n fails the check too, so add(n, ...) always appends at the end and
				// never leaves a gap.
				if(gnList.size()>0&&gnList.size()>(5000*i+n))
				{
					gnsjList.add(n, gnList.get(5000*i+n));
				}
				if(gwList.size()>0&&gwList.size()>(5000*i+n))
				{
					gwsjList.add(n, gwList.get(5000*i+n));
				}
				if(jmList.size()>0&&jmList.size()>(5000*i+n))
				{
					jmsjList.add(n, jmList.get(5000*i+n));
				}
				if(ssList.size()>0&&ssList.size()>(5000*i+n))
				{
					sssjList.add(n, ssList.get(5000*i+n));
				}
				if(sybxList.size()>0&&sybxList.size()>(5000*i+n))
				{
					syjkbxList.add(n, sybxList.get(5000*i+n));
				}
			}
			outputDataToExcel2(workbook, path, gnsjList, gwsjList, jmsjList, sssjList, syjkbxList);
		}
		
	}
	
	private static void DcExcel03(String fileName, List<GSmxjsVO> gnList, List<GSmxjsVO> gwList, 
			List<JmfbmxVO> jmList, List<JmfbmxVO> ssList, List<JmfbmxVO> sybxList) throws FileNotFoundException, IOException
	{
		// Writes all rows into one workbook from the SBXXMB03 template, with no 5000-row split.
		FileInputStream fis = new FileInputStream(SBXXMB03);
		HSSFWorkbook workbook = new HSSFWorkbook(fis);
		fis.close();
		outputDataToExcel(workbook, fileName, gnList, gwList,jmList, ssList, sybxList);
	}

	private static void DcExcel07(String fileName, List<GSmxjsVO> gnList, List<GSmxjsVO> gwList, 
			List<JmfbmxVO> jmList, List<JmfbmxVO> ssList, List<JmfbmxVO> sybxList) throws FileNotFoundException, IOException
	{
		FileInputStream fis = new FileInputStream(SBXXMB07);
		XSSFWorkbook workbook = new XSSFWorkbook(fis);
		fis.close();
		outputDataToExcel(workbook, fileName, gnList, gwList,jmList, ssList, sybxList);
	}
	private static void DCexcel07(String fileName, List<GSmxjsVO> gnList, List<GSmxjsVO> gwList, 
			List<JmfbmxVO> jmList, List<JmfbmxVO> ssList, List<JmfbmxVO> sybxList) throws FileNotFoundException, IOException
	{
		// Loads the .xls template SBXXMB03_1 through HSSF.
		FileInputStream fis = new FileInputStream(SBXXMB03_1);
		HSSFWorkbook workbook = new HSSFWorkbook(fis);
		fis.close();
		outputDataToExcel(workbook, fileName, gnList, gwList,jmList, ssList, sybxList);
	}
	
	private static void DcExcel03_xsg(String fileName, List<XsgZrsdVo> xsgList) throws FileNotFoundException, IOException
	{
		FileInputStream fis = new FileInputStream(XSGSBXXMB03);
		HSSFWorkbook workbook = new HSSFWorkbook(fis);
		fis.close();
		outputXsgDataToExcel(workbook, fileName, xsgList);
	}
	
	public static String readGnExcel(String fileName, List<GSmxjsVO> gnList, List<GSmxjsVO> gwList, 
			List<JmfbmxVO> jmList, List<JmfbmxVO> ssList, List<JmfbmxVO> sybxList) throws Exception
	{
		String cwxx = null;
		// The extension match is case-sensitive. ".XLS", or any other ending, reads nothing and
		// returns null.
		if (fileName.endsWith(".xls"))
		{
			cwxx = DrExcel03(fileName, gnList, gwList,jmList, ssList, sybxList);
		}
		else if (fileName.endsWith(".xlsx"))
		{
			cwxx = DrExcel07(fileName, gnList, gwList,jmList, ssList, sybxList);
		}
		return cwxx;
	}
	
	public static String readXsgExcel(String fileName, List<XsgZrsdVo> xsgList) throws Exception
	{
		String cwxx = null;
		// The extension match is case-sensitive. Any other ending reads nothing and returns null.
		if (fileName.endsWith(".xls"))
		{
			cwxx = DrXsgExcel03(fileName, xsgList);
		}
		else if (fileName.endsWith(".xlsx"))
		{
			cwxx = DrXsgExcel07(fileName, xsgList);
		}
		return cwxx;
	}
}
