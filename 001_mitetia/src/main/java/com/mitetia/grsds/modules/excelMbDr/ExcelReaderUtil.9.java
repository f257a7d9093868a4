package com.mitetia.grsds.modules.excelMbDr;

import com.mitetia.grsds.common.GrsdsConst;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.ui.xsgzrsdsb.XsgZrsdVo;
import com.mitetia.grsds.util.DateUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ExcelReaderUtil {

	// 申报汇总模板文件路径
	public static String SBHZMB = new StringBuilder(String.valueOf(GrsdsConst.DATA_MB_DIR)).append("/sbhzmb.xls").toString();

	/**
	 * 导入excel2007格式的限售股转让所得数据
	 * @param fileName
	 * @param xsgList
	 * @return 错误信息,成功时为null
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private static String DrXsgExcel07(String fileName, List<XsgZrsdVo> xsgList) throws FileNotFoundException,
			IOException {
		String msg = null;
		try {
			// 解析器在构造时读取文件并填充列表
			new XsgzrsdExcel07Parser(fileName, xsgList);
		} catch (Exception e) {
			msg = e.getMessage();
			e.printStackTrace();
		}
		return msg;
	}

	public static String writeExcel(String fileName,
			Map<String, NfSbzsGssbhzjl> data) {
		String cwxx = null;
		try {
			DcExcel(fileName, data);
		} catch (FileNotFoundException e) {
			cwxx = e.getMessage();
			e.printStackTrace();
		} catch (IOException e) {
			cwxx = e.getMessage();
			e.printStackTrace();
		}
		// Messages containing this phrase are reworded to ask the user to close the file first.
		// Other messages pass through unchanged, and null still means success.
		if (cwxx != null && cwxx.contains("进程无法访问")) {
			cwxx = cwxx.replace("进程无法访问", "请先关闭该文件");
		}
		return cwxx;
	}

	/**
	 * 导出excel
	 * @param fileName
	 * @param data
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private static void DcExcel(String fileName,
			Map<String, NfSbzsGssbhzjl> data) throws FileNotFoundException,
			IOException {
		// The template is only read, and the result is written to fileName, so the template itself
		// stays unchanged.
		FileInputStream is = new FileInputStream(SBHZMB);
		// HSSFWorkbook 标识整个excel
		HSSFWorkbook workbook = new HSSFWorkbook(is);
		// The stream can be closed here because the HSSFWorkbook constructor has already read the
		// whole template.
		is.close();
		outputDataToExcel(workbook, fileName, data);
	}

	/**
	 * 向EXCEL文件中写入填表日期并输出
	 * 
	 * @param workbook
	 * @param fileName
	 * @param data
	 * @throws IOException
	 */
	public static void outputDataToExcel(Workbook workbook,
			String fileName, Map<String, NfSbzsGssbhzjl> data) throws IOException {
		// 获取第一个sheet
		Sheet sheet = workbook.getSheetAt(0);

		// The template's first sheet must already have row 3 with cell 0, or this throws an
		// unchecked exception that writeExcel does not catch.
		sheet.getRow(3).getCell(0).setCellValue("填表日"+DateUtil.format(new java.util.Date(), "yyyy年MM月dd日"));

		FileOutputStream out = new FileOutputStream(fileName);

		// 将excel输出
		workbook.write(out);
		out.close();
	}
	
}
