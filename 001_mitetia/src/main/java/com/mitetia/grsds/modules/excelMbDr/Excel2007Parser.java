/*
 * Reads a filled .xlsx declaration template into the caller's lists. The work happens in the
 * constructor, so creating the object is the import. It finds each sheet by name and reads the
 * template version from the domestic sheet. That version decides which sheets are read. Each
 * reader reports failure as a message, which is turned into an Exception that the caller receives.
 */
package com.mitetia.grsds.modules.excelMbDr;

import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;

import java.io.FileInputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 读取Excel2007(.xlsx)格式的标准申报模板：与.xls的读取(ExcelReaderUtil.DrExcel03)同样按表名取各表、按模板版本号决定读取的表，
 * 构造时即读入各列表；缺表、旧模板等以异常的消息告知
 */
public class Excel2007Parser {

	public Excel2007Parser(String file, List<GSmxjsVO> gnList, List<GSmxjsVO> gwList, List<JmfbmxVO> jmList, List<JmfbmxVO> ssList,
			List<JmfbmxVO> sybxList) throws Exception {
		// The stream is closed as soon as the workbook is built, because XSSFWorkbook reads the
		// whole input into memory, and sheets are read from that copy.
		FileInputStream fis = new FileInputStream(file);
		XSSFWorkbook workbook;
		try {
			workbook = new XSSFWorkbook(fis);
		} finally {
			fis.close();
		}
		Sheet gn = sheet(workbook, "扣缴个人所得税报告表（国内）");
		double bbh;
		try {
			// The version is characters 1 through 5 of cell A2's text. For example, a cell reading
			// "V1.107 ..." gives 1.107. A missing row or cell, a numeric cell, text that is too
			// short or text that cannot be parsed all produce the same missing-version message.
			bbh = Double.parseDouble(gn.getRow(1).getCell(0).getStringCellValue().substring(1, 6));
		} catch (Exception e) {
			throw new Exception("缺失版本号，请重新下载模板填写。");
		}
		// Any version below 1.102 is rejected before any list is filled.
		if (bbh < 1.102) {
			throw new Exception("您使用模板是旧模板，因本次升级申报表变动比较大，正常工资薪金增加了子目，并且申报表字段也发生了变化，请您下载最新的模板使用。");
		}
		check(ExcelReaderUtil.setDateListGn(gn, 9, gnList, bbh));
		check(ExcelReaderUtil.setDateListGw(sheet(workbook, "扣缴个人所得税报告表（外籍）"), 9, gwList, bbh));
		// From 1.107 on, the relief and treaty sheets are also read. A version such as 1.105 fills
		// only the domestic and foreign lists and leaves the other lists untouched.
		if (bbh >= 1.107) {
			check(ExcelReaderUtil.setDateListJm(sheet(workbook, "减免事项报告表（减免事项部分）"), 3, jmList));
			check(ExcelReaderUtil.setDateListSs(sheet(workbook, "减免事项报告表（税收协定部分）"), 4, ssList));
			// 2016年及以后(地税模式下仅24401开头的主管税务机关)导入商业保险明细表
			if (Integer.parseInt(GrsdsCurrentUser.getSbqzjmxzNsqj().substring(0, 4)) >= 2016
					&& (GrsdsCurrentUser.getLxBz() != 0 || GrsdsCurrentUser.getZgswskfjdm().startsWith("24401"))) {
				// When getLxBz() is not 0, any authority code qualifies. When it is 0, only codes
				// starting with 24401 pass.
				check(ExcelReaderUtil.setDateListsybx(sheet(workbook, "商业保险明细表"), 3, sybxList));
			}
		}
	}

	/** 读取的消息(非null)即为导入失败的原因 */
	private static void check(String msg) throws Exception {
		if (msg != null) {
			throw new Exception(msg);
		}
	}

	private static Sheet sheet(XSSFWorkbook workbook, String name) throws Exception {
		Sheet sheet = workbook.getSheet(name);
		if (sheet == null) {
			throw new Exception("缺失" + name + "，请下载模板填写。");
		}
		return sheet;
	}
}
