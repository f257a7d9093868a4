/*
 * Fills a fixed .xls template with one spreadsheet row per record and saves it under a new path.
 * writeExcel is the entry point: DcExcel03 reads the template with HSSF, then outputDataToExcel
 * fills the first sheet and writes it out. outputDataToExcel makes sure cells 0 to 16 exist in
 * each target row before setDataToCell writes columns 0 to 14 from the record's getters. Any
 * IOException is turned into a returned message instead of being thrown.
 */
package com.mitetia.grsds.modules.excelMbDr;

import com.mitetia.grsds.common.GrsdsConst;
import com.mitetia.grsds.ui.xsgzrsdsb.XsgZrsdVo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class XsgzrsdExcelReader {

    /**
     * Template that DcExcel03 opens on every export; the filled copy goes to the caller's path, so
     * the template file itself is only read here.
     */
    public static String SBXXMB03 = GrsdsConst.DATA_MB_DIR + "/xsgsbxxmb03.xls";

    /**
     * Returns null on success, otherwise the exception message, so callers must test for null
     * rather than catch.
     */
    public static String writeExcel(String excelFile, List<XsgZrsdVo> dataList) {
        String cwxx = null;
        try {
            DcExcel03(excelFile, dataList);
        } catch (FileNotFoundException e1) {
            cwxx = e1.getMessage();
            e1.printStackTrace();
        } catch (IOException e) {
            cwxx = e.getMessage();
            e.printStackTrace();
        }
        // When the OS message says the process cannot access the file, that phrase is replaced
        // with a prompt to close the file first.
        if (cwxx != null && cwxx.contains("进程无法访问")) {
            cwxx = cwxx.replace("进程无法访问", "请先关闭该文件");
        }
        return cwxx;
    }

    private static void DcExcel03(String excelFile, List<XsgZrsdVo> dataList) throws FileNotFoundException, IOException {
        // 固定模板
        FileInputStream inputStream = new FileInputStream(SBXXMB03);
        HSSFWorkbook workbook = new HSSFWorkbook(inputStream);
        // The HSSF constructor reads the whole template into memory, so the input can be closed
        // before any output is written.
        inputStream.close();
        outputDataToExcel(workbook, excelFile, dataList);
    }

    // 更新excel
    public static void outputDataToExcel(Workbook workbook, String excelFile, List<XsgZrsdVo> dataList) throws IOException {
        // Only the first sheet is filled.
        Sheet sheet = workbook.getSheetAt(0);
        XsgZrsdVo vo;
        Row rowXls;
        for (int row = 0; row < dataList.size(); row++) {
            vo = dataList.get(row);
            // Rows 0 to 3 belong to the template header and are left untouched; list element 0
            // goes to row index 4 and element 2 to index 6.
            rowXls = sheet.getRow(row + 4);// 第5行
            if (rowXls == null) {
                rowXls = sheet.createRow(row + 4);
                // A newly created row gets 17 cells (0 to 16), so the getCell calls in
                // setDataToCell never return null.
                for (int column = 0; column <= 16; column++) {
                    rowXls.createCell(column);
                }
            } else {
                // Existing template rows keep their cells and only the missing ones are added, so
                // preformatted cells stay as they are.
                for (int i = 0; i <= 16; i++) {
                    if (rowXls.getCell(i) == null) {
                        rowXls.createCell(i);
                    }
                }
            }
            setDataToCell(vo, rowXls, row);
        }
        // The output file is opened only after every row is filled, and the finally block closes
        // it even if the write fails.
        FileOutputStream outputStream = new FileOutputStream(excelFile);
        try {
            workbook.write(outputStream);
        } finally {
            outputStream.close();
        }
    }

    /**
     * Writes columns 0 to 14 in order, one getter per column; columns 15 and 16 exist but are not
     * written.
     */
    private static void setDataToCell(XsgZrsdVo vo, Row rowXls, int row) {
        Cell cell = rowXls.getCell(0);
        // 1纳税人名称
        cell.setCellValue(vo.getNsrmc());
        cell = rowXls.getCell(1);
        // 2证件类型
        cell.setCellValue(vo.getSfzmlbdm() + "|" + vo.getSfzmlbmc());
        cell = rowXls.getCell(2);
        // 3证件号码
        cell.setCellValue(vo.getSfzmhm());
        cell = rowXls.getCell(3);
        // 4证券账户号
        cell.setCellValue(vo.getZqzhh());
        cell = rowXls.getCell(4);
        // 5股票代码
        cell.setCellValue(vo.getGpdm());
        cell = rowXls.getCell(5);
        // 6股票名称
        cell.setCellValue(vo.getGpmc());
        cell = rowXls.getCell(6);
        // 7每股计税金额（元）
        cell.setCellValue(vo.getMgjsje());
        cell = rowXls.getCell(7);
        // 8转让股数
        cell.setCellValue(vo.getZrgs());
        cell = rowXls.getCell(8);
        // 9转让收入额（元）
        cell.setCellValue(vo.getZrsre());
        cell = rowXls.getCell(9);
        // 10限售
        cell.setCellValue(vo.getXj());
        cell = rowXls.getCell(10);
        // 11原值
        cell.setCellValue(vo.getYz());
        cell = rowXls.getCell(11);
        // 12合理税费
        cell.setCellValue(vo.getHlsf());
        cell = rowXls.getCell(12);
        // 13应纳税所得额（元）
        cell.setCellValue(vo.getYingnssde());
        cell = rowXls.getCell(13);
        // 14税率
        cell.setCellValue(vo.getSl());
        cell = rowXls.getCell(14);
        // 15扣缴税款
        cell.setCellValue(vo.getKjse());
    }
}
