/*
 * Imports and exports special-industry annual declaration rows through .xls templates, reading and
 * writing the first sheet only. readExcel turns each non-empty data row into a TdhyVO, copying
 * text items and reading only the entered amounts. The computed columns are left for later
 * calculation. writeExcel fills a copy of the bundled template with all 25 columns and saves it
 * under the given name. Both methods rely on text and number, which turn a cell into trimmed text
 * or a double whatever the cell's type.
 */
package com.mitetia.grsds.modules.excelMbDr;

import com.mitetia.grsds.common.GrsdsConst;
import com.mitetia.grsds.ui.tdhyndsb.TdhySbxxFrame;
import com.mitetia.grsds.ui.tdhyndsb.TdhyVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * 特定行业年度申报信息的Excel导入导出：模板第1个工作表，前4行为表头，数据从第5行起，
 * 列依次为申报明细表的序号至应补（退）税额(25列)；导入只读录入项，计算项由校验及计税算出
 */
public class TdhyExcelReader {

	private static Logger log = Logger.getLogger(TdhyExcelReader.class);

	/**
	 * This is the template path for export only. readExcel opens whatever file the user picked.
	 */
	public static String SBXXMB03 = GrsdsConst.DATA_MB_DIR + "/tdhysbxxmb03.xls";

	/**
	 * Zero-based, so 4 is the fifth sheet row.
	 */
	private static final int START_ROW = 4;

	/**
	 * 读入申报信息追加到list，成功返回null，否则返回错误信息
	 */
	public static String readExcel(String excelFile, List<TdhyVO> list) throws Exception {
		// The stream is closed once the workbook is created, because the workbook is read fully
		// into memory first.
		FileInputStream in = new FileInputStream(excelFile);
		Workbook workbook;
		try {
			workbook = WorkbookFactory.create(in);
		} finally {
			in.close();
		}
		Sheet sheet = workbook.getSheetAt(0);
		// getLastRowNum is zero-based and inclusive, so the loop reaches the last used row.
		for (int i = START_ROW; i <= sheet.getLastRowNum(); i++) {
			Row row = sheet.getRow(i);
			// A row counts as data only if it has a name in column 1 or an ID number in column 3.
			// Missing rows and rows blank in both are skipped.
			if (row == null || (StringUtils.isBlank(text(row, 1)) && StringUtils.isBlank(text(row, 3)))) {
				continue;
			}
			TdhyVO vo = new TdhyVO();
			try {
				vo.setXm(text(row, 1));
				vo.setZzlxmc(text(row, 2));
				// The ID type code is looked up from the name read in column 2, so the cell must
				// hold the name exactly as the lookup spells it.
				vo.setZzlxdm(TdhySbxxFrame.getSfzjlxMCtoDM().get(vo.getZzlxmc()));
				vo.setZzhm(text(row, 3));
				vo.setSdxmmc(text(row, 4));
				vo.setSdqjq(text(row, 5));
				vo.setSdqjz(text(row, 6));
				// Columns 7 to 13, 15, 16, 22 and 23 are entered amounts. Columns 14 and 17 to 21
				// and 24 hold sums, rates and taxes that are computed later, so they are not read.
				vo.setQnsre(number(row, 7));
				vo.setQnmssdje(number(row, 8));
				vo.setQnylbxje(number(row, 9));
				vo.setQnyilbxje(number(row, 10));
				vo.setQnsybxje(number(row, 11));
				vo.setQnzfgjjje(number(row, 12));
				vo.setQnsqkcxmqtje(number(row, 13));
				vo.setQnjcfye(number(row, 15));
				vo.setZykcdjze(number(row, 16));
				vo.setJmse(number(row, 22));
				vo.setQnyujse(number(row, 23));
			} catch (NumberFormatException e) {
				// The first bad amount stops the import. Rows before it are already in the list.
				// The row number is one-based, so an error at i = 4 is reported as row 5.
				return "第" + (i + 1) + "行金额格式不正确：" + e.getMessage();
			}
			list.add(vo);
		}
		return null;
	}

	/**
	 * 按模板导出申报信息，成功返回null，否则返回错误信息
	 */
	public static String writeExcel(String excelFile, List<TdhyVO> dataList) {
		try {
			FileInputStream in = new FileInputStream(SBXXMB03);
			HSSFWorkbook workbook;
			try {
				workbook = new HSSFWorkbook(in);
			} finally {
				in.close();
			}
			Sheet sheet = workbook.getSheetAt(0);
			// Entry i goes to sheet row 4 + i. Template rows that already exist are reused, so
			// their cell formatting is kept.
			for (int i = 0; i < dataList.size(); i++) {
				TdhyVO vo = dataList.get(i);
				Object[] values = { vo.getXh(), vo.getXm(), vo.getZzlxmc(), vo.getZzhm(), vo.getSdxmmc(), vo.getSdqjq(), vo.getSdqjz(),
						vo.getQnsre(), vo.getQnmssdje(), vo.getQnylbxje(), vo.getQnyilbxje(), vo.getQnsybxje(), vo.getQnzfgjjje(),
						vo.getQnsqkcxmqtje(), vo.getQnsqkcxmjehj(), vo.getQnjcfye(), vo.getZykcdjze(), vo.getYpjynssde(), vo.getSl(),
						vo.getSskcs(), vo.getYpjynse(), vo.getQnyingkjse(), vo.getJmse(), vo.getQnyujse(), vo.getYbtse() };
				Row row = sheet.getRow(START_ROW + i);
				if (row == null) {
					row = sheet.createRow(START_ROW + i);
				}
				for (int c = 0; c < values.length; c++) {
					Cell cell = row.getCell(c) == null ? row.createCell(c) : row.getCell(c);
					// Every non-numeric value must be a String or null. A null becomes an empty
					// cell text through trimToEmpty.
					if (values[c] instanceof Number) {
						cell.setCellValue(((Number) values[c]).doubleValue());
					} else {
						cell.setCellValue(StringUtils.trimToEmpty((String) values[c]));
					}
				}
			}
			// The output goes to excelFile, and the template file is not modified.
			FileOutputStream out = new FileOutputStream(new File(excelFile));
			try {
				workbook.write(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			log.error("导出特定行业申报信息失败", e);
			return "数据导出失败：" + e.getMessage();
		}
		return null;
	}

	/** 单元格文字；日期单元格为yyyy-MM-dd，数值去掉多余的小数0 */
	private static String text(Row row, int column) {
		Cell cell = row.getCell(column);
		if (cell == null) {
			return "";
		}
		switch (cell.getCellTypeEnum()) {
		case NUMERIC:
			if (DateUtil.isCellDateFormatted(cell)) {
				return new SimpleDateFormat("yyyy-MM-dd").format(cell.getDateCellValue());
			}
			// Trailing zeros are stripped without scientific notation. For example, 1200.0 becomes
			// BigDecimal 1.2E+3 and then "1200", and 12.50 becomes "12.5", so whole numbers and
			// long ID numbers read back as plain digits.
			return new BigDecimal(Double.toString(cell.getNumericCellValue())).stripTrailingZeros().toPlainString();
		case STRING:
			return cell.getStringCellValue().trim();
		default:
			// Formula, boolean, blank and error cells all read as empty text, so amounts in such
			// cells import as 0.
			return "";
		}
	}

	private static double number(Row row, int column) {
		// Thousands separators are removed, so "1,234.5" parses as 1234.5. An empty cell gives 0,
		// and any other non-numeric text throws NumberFormatException for readExcel to report.
		String text = text(row, column).replace(",", "");
		return text.length() == 0 ? 0 : Double.parseDouble(text);
	}
}
