package com.mitetia.grsds.modules.excelMbDr;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.ui.xsgzrsdsb.XsgZrsdVo;
import com.mitetia.grsds.util.DateUtil;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Fills a loaded template workbook with list data and saves it to a file. Sheet order and row and
 * column positions are fixed by the template: sheet 0 domestic, 1 foreign, 2 and 3 reductions, 4
 * investors, 5 disclaimer.
 */
public class ExcelReaderUtil {
	/**
	 * 输出企业所得税程序模板
	 * @param fileName
	 */
	public static void outputDataToExcel(Workbook workbook,String fileName, List<GSmxjsVO> gnList,List<GSmxjsVO> gwList,
			List<JmfbmxVO> jmList,List<JmfbmxVO> ssList,List<JmfbmxVO> sybxList
			) throws IOException{
		boolean isExcel2007 = false; // 是否是2007格式的excel，默认为false
		// Only an XSSFWorkbook gets border styling, the row cap and streaming overflow. Any other
		// Workbook, including an SXSSFWorkbook, takes the plain path below.
		if(workbook instanceof XSSFWorkbook) isExcel2007 = true;
		if(isExcel2007){//2007
			Sheet sheet = workbook.getSheetAt(0);//国内

			// Row 2 and these header cells must already exist in the template. getRow and getCell
			// return null otherwise.
			sheet.getRow(2).getCell(3).setCellValue(GrsdsCurrentUser.getNsrsbh()); // 设置纳税人识别号
			sheet.getRow(2).getCell(6).setCellValue(GrsdsCurrentUser.getNsrmc());// 设置纳税人名称
			sheet.getRow(2).getCell(14).setCellValue(DateUtil.format(GrsdsSbTemplateVariable.getSdqq(), "yyyy-MM-dd")); // 设置申报年度起始 必须设置!!
			sheet.getRow(2).getCell(17).setCellValue(DateUtil.format(GrsdsSbTemplateVariable.getSdqz(), "yyyy-MM-dd")); // 设置申报年度结束 必须设置!!
			sheet.getRow(2).getCell(23).setCellValue(GrsdsCurrentUser.getHymc());//必选项
			sheet.getRow(2).getCell(28).setCellValue(DateUtil.format(new Date(), "yyyy-MM-dd")); // 设置填报时间 必须设置!!

			// Created once on the XSSF workbook and reused for every data cell, including rows
			// appended after wrapping.
			XSSFCellStyle cellStyle2 = (XSSFCellStyle) workbook.createCellStyle();
			cellStyle2.setBorderBottom(XSSFCellStyle.BORDER_THIN); //下边框
			cellStyle2.setBorderLeft(XSSFCellStyle.BORDER_THIN);//左边框
			cellStyle2.setBorderTop(XSSFCellStyle.BORDER_THIN);//上边框
			cellStyle2.setBorderRight(XSSFCellStyle.BORDER_THIN);//右边框
			// gnList and gwList are read without a null check, so both must be non-null. jmList,
			// ssList and sybxList may be null.
			int gnSize = gnList.size();
			// The first pass, which edits rows in place, handles at most getLastRowNum()+1
			// records. The rest go to the streaming pass below. Example: a last row index of 19
			// caps gnSize at 20, so records 0-19 land on sheet rows 9-28 and streaming resumes at
			// row 29.
			if ((sheet.getLastRowNum() + 1) < gnSize)
				gnSize = sheet.getLastRowNum() + 1;
			for (int row = 0; row < gnSize; row++) {
				GSmxjsVO vo = gnList.get(row);

				// Name and code are blanked together only when the name is null. A null code with
				// a non-null name is left as is. These setters change the caller's objects.
				if(vo.getSdxmmc()==null){
					vo.setSdxmmc("");
					vo.setSdxmdm("");
				}

				vo.setFdfsmc(vo.getFdfsmc()==null ? "" : vo.getFdfsmc()); 
				// List index 0 maps to sheet row 9, and the header data sits in row 2.
				Row rowXls = sheet.getRow(row + 9);
				// 当前数据行在excel中不存在，进行创建(行，列) 如果已经存在 贴进去前设置下边框
				if (rowXls == null) {
					rowXls = sheet.createRow(row + 9);
					// Columns 0-41 (42 cells) get the thin border. On rows that already exist, the
					// template's cell style is replaced, not merged.
					for (int column = 0; column <= 41; column++) {
						rowXls.createCell(column).setCellStyle(cellStyle2);
					}
				} else {
					for (int i = 0; i <= 41; i++) {
						if (rowXls.getCell(i) == null) {
							rowXls.createCell(i).setCellStyle(cellStyle2);
						} else {
							rowXls.getCell(i).setCellStyle(cellStyle2);
						}
					}
				}
				// Passes the list index, not the sheet row.
				setGnDataToCell(vo, rowXls, row);//保存国内
			}

			///////////////////////////////////////////////////国外//////////////////////////////////////
			sheet = workbook.getSheetAt(1);//国外
			int gwSize = gwList.size();
            if ((sheet.getLastRowNum() + 1) < gwSize)
            	gwSize = sheet.getLastRowNum() + 1;
			for (int row = 0; row < gwSize; row++) {
				GSmxjsVO vo = gwList.get(row);

				if(vo.getSdxmmc()==null){
					vo.setSdxmmc("");
					vo.setSdxmdm("");
				}
				vo.setFdfsmc(vo.getFdfsmc()==null ? "" : vo.getFdfsmc());
				Row rowXls = sheet.getRow(row + 9);
				// 当前数据行在excel中不存在，进行创建(行，列) 如果已经存在 贴进去前设置下边框
				if (rowXls == null) {
					rowXls = sheet.createRow(row + 9);
					for (int column = 0; column <= 57; column++) {
						rowXls.createCell(column).setCellStyle(cellStyle2);
					}
				} else {
					for (int i = 0; i <= 57; i++) {
						if (rowXls.getCell(i) == null) {
							rowXls.createCell(i).setCellStyle(cellStyle2);
						} else {
							rowXls.getCell(i).setCellStyle(cellStyle2);
						}
					}
				}
				setGwDataToCell(vo, rowXls, row);//保存国外
				
			}

			//////////////////////////////////////////////////免减税额//////////////////////////////////////
			sheet = workbook.getSheetAt(2);//免减税额
			// Stays 0 for a null or empty list, so the overflow check below is false for it.
			int jmSize = 0;
			if (jmList != null && jmList.size() > 0) {
				jmSize = jmList.size();
				if ((sheet.getLastRowNum() + 1) < jmSize)
					jmSize = sheet.getLastRowNum() + 1;
			for (int row = 0; row < jmSize; row++) {
					JmfbmxVO vo = jmList.get(row);
					// Data starts at sheet row 3 here and on the last data sheet; the reduction
					// sheet starts at row 4.
					Row rowXls = sheet.getRow(row + 3);
					// 当前数据行在excel中不存在，进行创建(行，列) 如果已经存在 贴进去前设置下边框
					if (rowXls == null) {
						rowXls = sheet.createRow(row + 3);
						for (int column = 0; column <= 6; column++) {
							rowXls.createCell(column).setCellStyle(cellStyle2);
						}
					} else {
						for (int i = 0; i <= 6; i++) {
							if (rowXls.getCell(i) == null) {
								rowXls.createCell(i).setCellStyle(cellStyle2);
							} else {
								rowXls.getCell(i).setCellStyle(cellStyle2);
							}
						}
					}
					setJmDataToCell(vo, rowXls, row);

				}
			}
			//////////////////////////////////////////////////减免税//////////////////////////////////////
			sheet = workbook.getSheetAt(3);//减免税
			int ssSize=0;
			if(ssList!=null && ssList.size()>0){
				ssSize = ssList.size();
				if ((sheet.getLastRowNum() + 1) < ssSize)
					ssSize = sheet.getLastRowNum() + 1;
				for (int row = 0; row < ssSize; row++) { 
					JmfbmxVO vo = ssList.get(row);
					Row rowXls = sheet.getRow(row + 4);
					// 当前数据行在excel中不存在，进行创建(行，列) 如果已经存在 贴进去前设置下边框
					if (rowXls == null) {
						rowXls = sheet.createRow(row + 4);
						for (int column = 0; column <= 9; column++) {
							rowXls.createCell(column).setCellStyle(cellStyle2);
						}
					} else {
						for (int i = 0; i <= 9; i++) {
							if (rowXls.getCell(i) == null) {
								rowXls.createCell(i).setCellStyle(cellStyle2);
							} else {
								rowXls.getCell(i).setCellStyle(cellStyle2);
							}
						}
					}
					setSsDataToCell(vo, rowXls, row);
				}

			}

			//////////////////////////////////////////////////所有投资方//////////////////////////////////////
			// 写入excel 第sheet5
			sheet = workbook.getSheetAt(4);//所得投资方
			int sybxSize=0;
			if(sybxList != null &&  sybxList.size() > 0){
				sybxSize = sybxList.size();
				if ((sheet.getLastRowNum() + 1) < sybxSize) //如果模版excel中的行数小于查询到的数据量
					sybxSize = sheet.getLastRowNum() + 1;

				for (int row = 0; row < sybxSize; row++) {
					JmfbmxVO vo = sybxList.get(row);
					Row rowXls = sheet.getRow(row + 3);
					// 当前数据行在excel中不存在，进行创建(行，列) 如果已经存在 贴进去前设置下边框
					if (rowXls == null) {
						rowXls = sheet.createRow(row + 3);
						for (int column = 0; column <= 7; column++) {
							rowXls.createCell(column).setCellStyle(cellStyle2);
						}
					} else {
						for (int i = 0; i <= 7; i++) {
							if (rowXls.getCell(i) == null) {
								rowXls.createCell(i).setCellStyle(cellStyle2);
							} else {
								rowXls.getCell(i).setCellStyle(cellStyle2);
							}
						}
					}
					setSybxDataToCell(vo, rowXls,row);

				}
			}

			// 模板行数不足时，转为SXSSFWorkbook追加剩余数据
			if(gnSize < gnList.size() || gwSize < gwList.size()||
					(jmList!=null && jmSize < jmList.size()) ||
					(ssList!=null && ssSize < ssList.size()) ||
					(sybxList!=null && sybxSize < sybxList.size())
					){
				// Wrapping switches to streaming so records beyond the first pass can be appended.
				// Streaming sheets accept only new rows below the last row already in the wrapped
				// sheet, and the first-pass cap guarantees that. From here on, workbook refers to
				// the wrapper, so the write at the end saves it. The caller's reference is still
				// the unwrapped XSSFWorkbook.
				workbook = new SXSSFWorkbook((XSSFWorkbook) workbook);
				if(gnSize < gnList.size()){
					sheet = workbook.getSheetAt(0);//国内
					for (int row = gnSize; row < gnList.size(); row++) {
						GSmxjsVO vo = gnList.get(row);
						// Rows here lie below every row of the wrapped sheet, so they are always
						// created, never fetched.
						Row rowXls = sheet.createRow(row+9);
						for (int column = 0; column <= 41; column++) {
							rowXls.createCell(column).setCellStyle(cellStyle2);
						}
						setGnDataToCell(vo, rowXls, row);//保存国内
					}
				}
				if(gwSize < gwList.size()){
					sheet = workbook.getSheetAt(1);//国外
					for (int row = gwSize; row < gwList.size(); row++) {
						GSmxjsVO vo = gwList.get(row);
						Row rowXls = sheet.createRow(row+9);
						for (int column = 0; column <= 57; column++) {
							rowXls.createCell(column).setCellStyle(cellStyle2);
						}
						setGwDataToCell(vo, rowXls, row);//保存国外
					}
				}
				if(jmList!=null && jmSize < jmList.size()){
					sheet = workbook.getSheetAt(2);//免减
					for (int row = jmSize; row < jmList.size(); row++) { 
						JmfbmxVO vo = jmList.get(row);
						Row rowXls = sheet.createRow(row+3);
						for (int column = 0; column <= 6; column++) {
							rowXls.createCell(column).setCellStyle(cellStyle2);
						}
						setJmDataToCell(vo, rowXls, row);
					}
				}
				if(ssList!=null && ssSize < ssList.size()){
					sheet = workbook.getSheetAt(3);//减免
					for (int row = ssSize; row < ssList.size(); row++) { 
						JmfbmxVO vo = ssList.get(row); 
						Row rowXls = sheet.createRow(row+4);
						for (int column = 0; column <= 9; column++) {
							rowXls.createCell(column).setCellStyle(cellStyle2);
						}
						setSsDataToCell(vo, rowXls, row);
					}

				}
				if(sybxList!=null && sybxSize < sybxList.size()){
					sheet = workbook.getSheetAt(4);//所得投资方
					for (int row = sybxSize; row < sybxList.size(); row++) {
						JmfbmxVO vo = sybxList.get(row); 
						Row rowXls = sheet.createRow(row+3);
						for (int column = 0; column <= 7; column++) {
							rowXls.createCell(column).setCellStyle(cellStyle2);
						} 
						setSybxDataToCell(vo, rowXls, row);
					}

				}
			}

			// The template must hold a sixth sheet; getSheetAt throws if it has fewer.
			sheet = workbook.getSheetAt(5); // 免责声明
		}else{
			Sheet sheet = workbook.getSheetAt(0);//国内 

			sheet.getRow(2).getCell(3).setCellValue(GrsdsCurrentUser.getNsrsbh()); // 设置纳税人识别号
			sheet.getRow(2).getCell(6).setCellValue(GrsdsCurrentUser.getNsrmc());// 设置纳税人名称
			sheet.getRow(2).getCell(14).setCellValue(DateUtil.format(GrsdsSbTemplateVariable.getSdqq(), "yyyy-MM-dd")); // 设置申报年度起始 必须设置!!
			sheet.getRow(2).getCell(17).setCellValue(DateUtil.format(GrsdsSbTemplateVariable.getSdqz(), "yyyy-MM-dd")); // 设置申报年度结束 必须设置!!
			sheet.getRow(2).getCell(23).setCellValue(GrsdsCurrentUser.getHymc());//必选项
			sheet.getRow(2).getCell(28).setCellValue(DateUtil.format(new Date(), "yyyy-MM-dd")); // 设置填报时间 必须设置!!

			// Unlike the XSSF path, rows are not capped and cells get no border style.
			for (int row = 0; row < gnList.size(); row++) {
				GSmxjsVO vo = gnList.get(row);
				Row rowXls = sheet.getRow(row + 9);
				if (rowXls == null) {
					rowXls = sheet.createRow(row + 9);
					for (int column = 0; column <= 41; column++) {
						rowXls.createCell(column);
					}
				} else {
					for (int i = 0; i <= 41; i++) {
						if (rowXls.getCell(i) == null) {
							rowXls.createCell(i);
						} else {
							// Removes any template formula from the cell before the data is
							// written into it.
							rowXls.getCell(i).setCellFormula(null);
						}
					}
				}
				setGnDataToCell(vo, rowXls, row);
			}

			sheet = workbook.getSheetAt(1);//国外 
			for (int row = 0; row < gwList.size(); row++) {
				GSmxjsVO vo = gwList.get(row);
				Row rowXls = sheet.getRow(row + 9);

				if (rowXls == null) {
					rowXls = sheet.createRow(row + 9);
					for (int column = 0; column <= 57; column++) {
						rowXls.createCell(column);
					}
				} else {
					for (int i = 0; i <= 57; i++) {
						if (rowXls.getCell(i) == null) {
							rowXls.createCell(i);
						} else {
							rowXls.getCell(i).setCellFormula(null);
						}
					}
				}
				setGwDataToCell(vo, rowXls, row);
			}

			// 写入excel 第sheet3
			sheet = workbook.getSheetAt(2);//免减
			if(jmList!=null && jmList.size()>0){
				for (int row = 0; row < jmList.size(); row++) {
					JmfbmxVO vo = jmList.get(row);
					Row rowXls = sheet.getRow(row + 3);
					if (rowXls == null) {
						rowXls = sheet.createRow(row + 3);
						for (int column = 0; column <= 5; column++) {
							rowXls.createCell(column);
						}
					} else {
						for (int i = 0; i <= 5; i++) {
							if (rowXls.getCell(i) == null) {
								rowXls.createCell(i);
							} else {
								rowXls.getCell(i).setCellFormula(null);
							}
						}
					}
					setJmDataToCell(vo, rowXls, row); 
				}
			}

			// 写入excel 第sheet4
			sheet = workbook.getSheetAt(3);//减免
			if(ssList!=null && ssList.size()>0){
				for (int row = 0; row < ssList.size(); row++) { 
					JmfbmxVO vo = ssList.get(row); 
					Row rowXls = sheet.getRow(row + 4);
					if (rowXls == null) {
						rowXls = sheet.createRow(row + 4);
						for (int column = 0; column <= 9; column++) {
							rowXls.createCell(column);
						}
					} else {
						for (int i = 0; i <= 9; i++) {
							if (rowXls.getCell(i) == null) {
								rowXls.createCell(i);
							} else {
								rowXls.getCell(i).setCellFormula(null);
							}
						}
					}
					setSsDataToCell(vo, rowXls, row);
				}
			}

			// 写入excel 第sheet5
			sheet = workbook.getSheetAt(4);//所得投资方
			if(sybxList!=null && sybxList.size()>0){
				for (int row = 0; row < sybxList.size(); row++) {
					JmfbmxVO vo = sybxList.get(row);
					Row rowXls = sheet.getRow(row + 3);
					if (rowXls == null){
						rowXls = sheet.createRow(row + 3);
						for (int column = 0; column <= 6; column++) {
							rowXls.createCell(column);
						}
					}else {
						for (int i = 0; i <= 7; i++) { 
							if(rowXls.getCell(i) == null){
								rowXls.createCell(i);
							}else{
								rowXls.getCell(i).setCellFormula(null);
							}
						} 
					}
					setSybxDataToCell(vo, rowXls,row);
				}
			}
			//免责声明
			sheet = workbook.getSheetAt(5);
		}

		// FileOutputStream replaces an existing file at fileName.
		FileOutputStream fos = new FileOutputStream(fileName);
		workbook.write(fos);
		fos.close();
	}

	/**  
	 * 覆盖输出小微程序
	 * @param fileName
	 * @param xsgList
	 * @throws IOException
	 */
	public static void outputXsgDataToExcel(Workbook workbook,String fileName, List<XsgZrsdVo> xsgList) throws IOException{
		// This template takes the header in row 1 and data from row 4, across columns 0-14.
		// xsgList must be non-null.
		Sheet sheet = workbook.getSheetAt(0);//主表

		sheet.getRow(1).getCell(1).setCellValue(GrsdsCurrentUser.getNsrsbh()); // 设置纳税人识别号
		sheet.getRow(1).getCell(3).setCellValue(GrsdsCurrentUser.getNsrmc());// 设置纳税人名称
		sheet.getRow(1).getCell(7).setCellValue(DateUtil.format(GrsdsSbTemplateVariable.getSdqq(), "yyyy-MM-dd")); // 设置申报年度起始 必须设置!! 
		sheet.getRow(1).getCell(9).setCellValue(DateUtil.format(GrsdsSbTemplateVariable.getSdqz(), "yyyy-MM-dd")); // 设置申报年度结束 必须设置!!

		for (int row = 0; row < xsgList.size(); row++) {
			XsgZrsdVo vo = xsgList.get(row);
			Row rowXls = sheet.getRow(row + 4);
			if (rowXls == null) {
				rowXls = sheet.createRow(row + 4);
				for (int column = 0; column <= 14; column++) {
					rowXls.createCell(column);
				}
			} else {
				for (int i = 0; i <= 14; i++) {
					if (rowXls.getCell(i) == null) {
						rowXls.createCell(i);
					} else {
						rowXls.getCell(i).setCellFormula(null);
					}
				}
			}
			setXsgDataToCell(vo, rowXls, row);//保存
		}

		FileOutputStream fos = new FileOutputStream(fileName);
		workbook.write(fos);
		fos.close();
	}
	/**
	 * 过渡版程序输出
	 * @param workbook
	 * @param fileName
	 * @param gnList
	 * @param gwList
	 * @param jmList
	 * @param ssList
	 * @param sybxList
	 * @throws IOException
	 */
	public static void outputDataToExcel2(Workbook workbook,String fileName, List<GSmxjsVO> gnList,List<GSmxjsVO> gwList,
			List<JmfbmxVO> jmList,List<JmfbmxVO> ssList,List<JmfbmxVO> sybxList
			) throws IOException{
		// Same sheet layout as the plain path of outputDataToExcel, but all five lists must be
		// non-null, and the *2 setters fill the cells.
		Sheet sheet = workbook.getSheetAt(0);//国内

		sheet.getRow(2).getCell(3).setCellValue(GrsdsCurrentUser.getNsrsbh()); // 设置纳税人识别号
		sheet.getRow(2).getCell(6).setCellValue(GrsdsCurrentUser.getNsrmc());// 设置纳税人名称
		sheet.getRow(2).getCell(14).setCellValue(DateUtil.format(GrsdsSbTemplateVariable.getSdqq(), "yyyy-MM-dd")); // 设置申报年度起始 必须设置!!
		sheet.getRow(2).getCell(17).setCellValue(DateUtil.format(GrsdsSbTemplateVariable.getSdqz(), "yyyy-MM-dd")); // 设置申报年度结束 必须设置!!
		sheet.getRow(2).getCell(23).setCellValue(GrsdsCurrentUser.getHymc());//必选项
		sheet.getRow(2).getCell(28).setCellValue(DateUtil.format(new Date(), "yyyy-MM-dd")); // 设置填报时间 必须设置!!

		for (int row = 0; row < gnList.size(); row++) {
			GSmxjsVO vo = gnList.get(row);

			Row rowXls = sheet.getRow(row + 9);
			if (rowXls == null) {
				rowXls = sheet.createRow(row + 9);
				for (int column = 0; column <= 41; column++) {
					rowXls.createCell(column);
				}
			} else {
				for (int i = 0; i <= 41; i++) {
					if (rowXls.getCell(i) == null) {
						rowXls.createCell(i);
					} else {
						rowXls.getCell(i).setCellFormula(null);
					}
				}
			}
			setGnDataToCell2(vo, rowXls, row);
		}

		sheet = workbook.getSheetAt(1);//国外

		for (int row = 0; row < gwList.size(); row++) {
			GSmxjsVO vo = gwList.get(row);
			Row rowXls = sheet.getRow(row + 9);

			if (rowXls == null) {
				rowXls = sheet.createRow(row + 9);
				for (int column = 0; column <= 57; column++) {
					rowXls.createCell(column);
				}
			} else {
				for (int i = 0; i <= 57; i++) {
					if (rowXls.getCell(i) == null) {
						rowXls.createCell(i);
					} else {
						rowXls.getCell(i).setCellFormula(null);
					}
				}
			}
			setGwDataToCell2(vo, rowXls, row);
		}

		// 写入excel 第sheet3
		sheet = workbook.getSheetAt(2);//免减
		for (int row = 0; row < jmList.size(); row++) {
			JmfbmxVO vo = jmList.get(row); 
			Row rowXls = sheet.getRow(row + 3);

			if (rowXls == null) {
				rowXls = sheet.createRow(row + 3);
				for (int column = 0; column <= 5; column++) {
					rowXls.createCell(column);
				}
			} else {
				for (int i = 0; i <= 5; i++) {
					if (rowXls.getCell(i) == null) {
						rowXls.createCell(i);
					} else {
						rowXls.getCell(i).setCellFormula(null);
					}
				}
			}
			setJmDataToCell2(vo, rowXls, row);

		}

		// 写入excel 第sheet4
		sheet = workbook.getSheetAt(3);//减免
		for (int row = 0; row < ssList.size(); row++) { 
			JmfbmxVO vo = ssList.get(row); 
			Row rowXls = sheet.getRow(row + 4);

			if (rowXls == null) {
				rowXls = sheet.createRow(row + 4);
				for (int column = 0; column <= 9; column++) {
					rowXls.createCell(column);
				}
			} else {
				for (int i = 0; i <= 9; i++) {
					if (rowXls.getCell(i) == null) {
						rowXls.createCell(i);
					} else {
						rowXls.getCell(i).setCellFormula(null);
					}
				}
			}
			setSsDataToCell2(vo, rowXls, row); 
		}

		// 写入excel 第sheet5
		sheet = workbook.getSheetAt(4);//所得投资方
		for (int row = 0; row < sybxList.size(); row++) {
			JmfbmxVO vo = sybxList.get(row);
			Row rowXls = sheet.getRow(row + 3);

			if (rowXls == null){
				rowXls = sheet.createRow(row + 3);
				for (int column = 0; column <= 7; column++) {
					rowXls.createCell(column);
				}
			}else {
				for (int i = 0; i <= 7; i++) { 
					if(rowXls.getCell(i) == null){
						rowXls.createCell(i);
					}else{
						rowXls.getCell(i).setCellFormula(null);
					}
				}
			}
			setSybxDataToCell2(vo, rowXls,row);
		}

		//免责声明
		sheet = workbook.getSheetAt(5);

		FileOutputStream fos = new FileOutputStream(fileName);
		workbook.write(fos);
		fos.close();
	}
}
