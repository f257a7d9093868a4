/*
 * Reads a filled .xlsx restricted-share transfer template in its constructor. It finds the sheet
 * named Sheet1, throws if that sheet is absent, and hands the sheet to the shared row reader from
 * the fifth row on, which fills the caller's list.
 */
package com.mitetia.grsds.modules.excelMbDr;

import com.mitetia.grsds.ui.xsgzrsdsb.XsgZrsdVo;

import java.io.FileInputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 读取Excel2007(.xlsx)格式的限售股转让所得申报表：与.xls同样读Sheet1自第5行起的数据，构造时即读入列表
 */
public class XsgzrsdExcel07Parser {

	public XsgzrsdExcel07Parser(String file, List<XsgZrsdVo> xsgList) throws Exception {
		FileInputStream fis = new FileInputStream(file);
		XSSFWorkbook workbook;
		try {
			workbook = new XSSFWorkbook(fis);
		} finally {
			fis.close();
		}
		// The sheet is found by name, so renaming it in the template makes the import fail even if
		// the data is otherwise correct.
		Sheet sheet = workbook.getSheet("Sheet1");
		if (sheet == null) {
			throw new Exception("缺失限售股申报表，请下载模板填写。");
		}
		// The start index 4 is zero-based, which is the fifth sheet row.
		ExcelReaderUtil.setDateListXsg(sheet, 4, xsgList);
	}
}
