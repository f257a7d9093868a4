/*
 * Moves personal income tax withholding data between Excel workbooks and value-object lists with
 * Apache POI. Export methods load a fixed template from GrsdsConst.DATA_MB_DIR, fill header cells
 * from GrsdsCurrentUser and GrsdsSbTemplateVariable, write each list at fixed row offsets and
 * column indexes through the set*DataToCell helpers, and save to the caller's path, returning an
 * error message or null. The .xls import methods open the user's workbook, find sheets by their
 * Chinese names, read a template version from the domestic sheet, and call the setDateList*
 * readers, which turn each row into a VO appended to the caller's list. Row problems are not
 * thrown: the VO is still added with jsbj "1" and a message in jsjg, and the first message usually
 * wins. Static name-to-code maps, built when the class loads, back the reduction, treaty and
 * insurance readers, and writers and readers share the "_code_name", "__code__name" and
 * "code|name" cell formats.
 */
package com.mitetia.grsds.modules.excelMbDr;

import com.mitetia.grsds.common.GrsdsConst;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.db.model.TyDmb;
import com.mitetia.grsds.modules.gsjs.GSsdsjsUtilityCalc;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.ui.sbxx.GrsdsUtil;
import com.mitetia.grsds.ui.xsgzrsdsb.XsgZrsdVo;
import com.mitetia.grsds.util.DateUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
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
 * <p>
 * Static helpers that copy one value object into one existing POI row at fixed column indexes.
 * <p>
 * 描述：excel读取工具类
 * <p>
 * Reads the tax import workbooks into the caller's lists; each method returns a message for the
 * user, or null when the import may go on.
 */
@SuppressWarnings("resource")
public class ExcelReaderUtil {
	//excel2003扩展名
	public static final String EXCEL03_EXTENSION = ".xls";
	//excel2007扩展名
	public static final String EXCEL07_EXTENSION = ".xlsx";
	/**
	 * These template paths are built once from GrsdsConst.DATA_MB_DIR when the class loads. They
	 * are public and not final, so reassigning one changes which file every later export in this
	 * class opens.
	 */
	public static String SBXXMB07_1= GrsdsConst.DATA_MB_DIR+"/sbxxmb03_2.xlsx";
	/**
	 * Read by DCexcel07, which mxwriteExcel calls, so that export writes from this .xls template
	 * through the HSSF branch of outputDataToExcel.
	 */
	public static String SBXXMB03_1= GrsdsConst.DATA_MB_DIR+"/sbxxmb03_1.xls";
	/**
	 * Read by DcExcel03_2 once for each 5000-row output file, and each copy is then filled by
	 * outputDataToExcel2.
	 */
	public static String SBXXMB03_mq= GrsdsConst.DATA_MB_DIR+"/sbxxmb03_mq.xls";
	/**
	 * Read by DcExcel03 for the single-file .xls export through the HSSF branch of
	 * outputDataToExcel.
	 */
	public static String SBXXMB03= GrsdsConst.DATA_MB_DIR+"/sbxxmb03.xls";
	/**
	 * Read by DcExcel07. Being .xlsx, it loads as an XSSFWorkbook, and that is the only export
	 * path that can switch to streaming when the template runs out of rows.
	 */
	public static String SBXXMB07= GrsdsConst.DATA_MB_DIR+"/sbxxmb07.xlsx";
	/**
	 * Read by DcExcel for the summary export, where only the fill date cell is written.
	 */
	public static String SBHZMB= GrsdsConst.DATA_MB_DIR+"/sbhzmb.xls";
	
	/**
	 * Read by DcExcel03_xsg; outputXsgDataToExcel fills its first sheet from row index 4.
	 */
	public static String XSGSBXXMB03= GrsdsConst.DATA_MB_DIR+"/xsgsbxxmb03.xls";
	
	/**
	 * Loose shape check for text date cells: a four-digit year starting with 1 or 2, a dash, one
	 * or two month digits, a dash, one or two day digits, then anything at all. Both the short
	 * yyyy-M-d shape and yyyy-MM-dd followed by a time match. Eight digits with no dashes, or a
	 * two-digit year, do not match, and the readers then fall back to template defaults. Month and
	 * day are not range-checked, so a month of 19 passes.
	 */
	public static Pattern pattern =Pattern.compile("[1-2][0-9]{3}-[0-1]?[0-9]-[0-3]?[0-9].*");
	public static int gnError=0;
	public static int gwError=0;
	
	/**
	 * Only prints the trimmed sample between the two markers. StringUtils.trim removes the outer
	 * spaces and keeps the inner one, giving "开始aa1 s结束". Nothing else in the class calls it.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println("开始"+StringUtils.trim("  aa1 s ")+"结束");
		
	}

    // 名称到代码的反向映射
    /** 身份证件类型(名称→编码) */
    public static Map<String,String> sfzjlxMCtoDM=new HashMap<String, String>();
    static{
    	// The identity-type vector is loaded on demand the first time this class initializes; the
    	// loop below dereferences it directly.
    	if (GrsdsUtil.sfzjlxVector == null) {
			GrsdsUtil.loadSfzjlx();
		} 
		// Each map in the vector holds code-to-name entries, so putting value then key builds a
		// name-to-code index. The readers use it because their sheets hold display names only. If
		// two codes share one name, the one visited last overwrites the other.
		for (Map<String, String> map : GrsdsUtil.sfzjlxVector) {
			for (String key : map.keySet()) {
				sfzjlxMCtoDM.put(map.get(key), key);
			}
		}
    	
    }
    
    /** 所得类型(名称→编码) */
    public static Map<String,String> sdlxMCtoDM=new HashMap<String, String>();
    /** 协定国家地区(名称→编码) */
    public static Map<String,String> xdgjjdqMCtoDM;
    /** 减免事项(名称→编码) */
    public static Map<String,String> jmsxMCtoDM=new HashMap<String, String>();
    /** 减免性质(名称→编码) */
    public static Map<String,String> jmxzMCtoDM=new HashMap<String, String>();
    static{
    	// The three maps used here are declared above this block, and Java runs static
    	// initializers in textual order, so they already exist. Both the vector and the list come
    	// from loadXdnrMap, which is why a null in either one reloads both.
    	if (GrsdsUtil.XdnrVector == null || GrsdsUtil.xdnrList==null) {
    		GrsdsUtil.loadXdnrMap();
		} 
    	
		// Same inversion for income types. setDateListSs looks up the text of column 4 here to get
		// sdlxDm.
		for (Map<String, String> map : GrsdsUtil.XdnrVector) {
			for (String key : map.keySet()) {
				sdlxMCtoDM.put(map.get(key), key);
			}
		}
		// Each code-table row supplies one reduction item and one reduction nature, so the two
		// maps grow together. Repeated names keep the code of the last row seen.
		for (TyDmb tydm : GrsdsUtil.xdnrList) {
			jmsxMCtoDM.put(tydm.getSxmc(), tydm.getSxdm());
			jmxzMCtoDM.put(tydm.getXzmc(), tydm.getXzdm());
		}
	
    	// Created here rather than at its declaration, then filled by the same value-to-key
    	// inversion from the treaty vector. setDateListSs looks up column 5 here.
    	xdgjjdqMCtoDM=new HashMap<String, String>();
    	if (GrsdsUtil.SsxdVector == null) {
    		GrsdsUtil.loadSsxdMap();
		} 
		for (Map<String, String> map : GrsdsUtil.SsxdVector) {
			for (String key : map.keySet()) {
				xdgjjdqMCtoDM.put(map.get(key), key);
			}
		}
    	
    }
    
    
    
	/**
	 * Export entry point for the single-file templates: ".xls" goes through DcExcel03 and ".xlsx"
	 * through DcExcel07. Returns null on success or the I/O message on failure. Any other
	 * extension matches neither branch, so nothing is written and null is returned. Only
	 * FileNotFoundException and IOException are caught, so runtime errors from missing template
	 * cells reach the caller.
	 */
	public static String writeExcel(String filePath,List<GSmxjsVO> gnList,List<GSmxjsVO> gwList,List<JmfbmxVO> jmList,List<JmfbmxVO> ssList,List<JmfbmxVO> sybxList){
		String cwxx = null;
			if (filePath.endsWith(EXCEL03_EXTENSION)) {// 处理03格式文件
				try {
					DcExcel03(filePath,gnList,gwList,jmList,ssList,sybxList);
				} catch (FileNotFoundException e) {
					cwxx = e.getMessage();
					e.printStackTrace();
				} catch (IOException e) {
					cwxx = e.getMessage();
					e.printStackTrace();
				}
			} else if (filePath.endsWith(EXCEL07_EXTENSION)) {// 处理07格式文件
				try {
					DcExcel07(filePath,gnList,gwList,jmList,ssList,sybxList);
				} catch (FileNotFoundException e) {
					cwxx = e.getMessage();
					e.printStackTrace();
				} catch (IOException e) {
					cwxx = e.getMessage();
					e.printStackTrace();
				}
			}
		// When the I/O message contains the phrase meaning "the process cannot access", that
		// phrase is swapped for a prompt to close the file first. The rest of the message, such as
		// the path, is kept.
		if (cwxx!=null&&cwxx.contains("进程无法访问")) {
			cwxx=cwxx.replace("进程无法访问", "请先关闭该文件");
		}
		return cwxx;
		
	}
	/**
	 * Chunked .xls export through DcExcel03_2, which writes name_1.xls, name_2.xls and so on
	 * rather than the given path. Any non-.xls name returns the fixed message that Excel 2007
	 * export is not supported, and nothing touches the disk.
	 */
	public static String writeExcel2(String filePath,List<GSmxjsVO> gnList,List<GSmxjsVO> gwList,List<JmfbmxVO> jmList,List<JmfbmxVO> ssList,List<JmfbmxVO> sybxList){
		String cwxx = null;
		if (filePath.endsWith(EXCEL03_EXTENSION)) {// 处理03格式文件
			try {
				DcExcel03_2(filePath,gnList,gwList,jmList,ssList,sybxList);
			} catch (FileNotFoundException e) {
				cwxx = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				cwxx = e.getMessage();
				e.printStackTrace();
			}
		} else {// 处理07格式文件
			cwxx="暂不支持Excel2007导出";
		}
		if (cwxx!=null&&cwxx.contains("进程无法访问")) {
			cwxx=cwxx.replace("进程无法访问", "请先关闭该文件");
		}
		return cwxx;
		
	}
	/**
	 * Writes through DCexcel07, which loads the .xls template SBXXMB03_1 into an HSSFWorkbook.
	 * Only ".xls" names are handled; any other name returns null and writes nothing.
	 */
	public static String mxwriteExcel(String filePath,List<GSmxjsVO> gnList,List<GSmxjsVO> gwList,List<JmfbmxVO> jmList,List<JmfbmxVO> ssList,List<JmfbmxVO> sybxList){
		String cwxx = null;
		if (filePath.endsWith(EXCEL03_EXTENSION)) {// 处理03格式文件
			try {
				DCexcel07(filePath,gnList,gwList,jmList,ssList,sybxList);
			} catch (FileNotFoundException e) {
				cwxx = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				cwxx = e.getMessage();
				e.printStackTrace();
			}
		}
		if (cwxx!=null&&cwxx.contains("进程无法访问")) {
			cwxx=cwxx.replace("进程无法访问", "请先关闭该文件");
		}
		return cwxx;
		
	}
	
	/**
	 * Limited-sale stock export. ".xls" writes through DcExcel03_xsg; any other name returns the
	 * fixed not-supported message.
	 */
	public static String XsgwriteExcel(String filePath,List<XsgZrsdVo> xsgList){
		String cwxx = null;
		if (filePath.endsWith(EXCEL03_EXTENSION)) {// 处理03格式文件
			try {
				DcExcel03_xsg(filePath,xsgList);
			} catch (FileNotFoundException e) {
				cwxx = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				cwxx = e.getMessage();
				e.printStackTrace();
			}
		} else {// 处理07格式文件
			cwxx="暂不支持Excel2007导出";
		}
		if (cwxx!=null&&cwxx.contains("进程无法访问")) {
			cwxx=cwxx.replace("进程无法访问", "请先关闭该文件");
		}
		return cwxx;
		
	}

	/**
	 * 输出企业所得税程序模板
	 * @param fileName
	 */
	public static void outputDataToExcel(Workbook workbook,String fileName, List<GSmxjsVO> gnList,List<GSmxjsVO> gwList,
			List<JmfbmxVO> jmList,List<JmfbmxVO> ssList,List<JmfbmxVO> sybxList
			) throws IOException{
		// Branches on the concrete workbook class. An XSSFWorkbook (.xlsx template) takes the
		// capped, border-styled path that may switch to streaming. Anything else, here an
		// HSSFWorkbook, takes the plain path below, which writes every item in place.
		boolean isExcel2007 = false; // 是否是2007格式的excel，默认为false
		if(workbook instanceof XSSFWorkbook) isExcel2007 = true;
		if(isExcel2007){//2007
			Sheet sheet = workbook.getSheetAt(0);//国内

			// Header cells sit on row index 2 at columns 3, 6, 14, 17, 23 and 28. The template
			// must already contain that row and those cells: getRow and getCell return null for
			// missing ones, and setCellValue would then throw.
			sheet.getRow(2).getCell(3).setCellValue(GrsdsCurrentUser.getNsrsbh()); // 设置纳税人识别号
			sheet.getRow(2).getCell(6).setCellValue(GrsdsCurrentUser.getNsrmc());// 设置纳税人名称
			sheet.getRow(2).getCell(14).setCellValue(DateUtil.format(GrsdsSbTemplateVariable.getSdqq(), "yyyy-MM-dd")); // 设置申报年度起始 必须设置!!
			sheet.getRow(2).getCell(17).setCellValue(DateUtil.format(GrsdsSbTemplateVariable.getSdqz(), "yyyy-MM-dd")); // 设置申报年度结束 必须设置!!
			sheet.getRow(2).getCell(23).setCellValue(GrsdsCurrentUser.getHymc());//必选项
			sheet.getRow(2).getCell(28).setCellValue(DateUtil.format(new Date(), "yyyy-MM-dd")); // 设置填报时间 必须设置!!

			// One thin-border style is created once on the workbook and reused for every data cell
			// on all five data sheets. That includes rows appended after the switch to SXSSF,
			// which wraps this same workbook.
			XSSFCellStyle cellStyle2 = (XSSFCellStyle) workbook.createCellStyle();
			cellStyle2.setBorderBottom(BorderStyle.THIN); //下边框
			cellStyle2.setBorderLeft(BorderStyle.THIN);//左边框
			cellStyle2.setBorderTop(BorderStyle.THIN);//上边框
			cellStyle2.setBorderRight(BorderStyle.THIN);//右边框
			// Caps the in-place pass at lastRowNum+1 items. For example, with 500 domestic items
			// and a template whose last row index is 199, gnSize becomes 200. Items 0 to 199 go to
			// sheet rows 9 to 208, and the other 300 are left for the streaming pass below.
			int gnSize = gnList.size();
			if ((sheet.getLastRowNum() + 1) < gnSize)
				gnSize = sheet.getLastRowNum() + 1;
			for (int row = 0; row < gnSize; row++) {
				GSmxjsVO vo = gnList.get(row);

				// This changes the caller's own VO. A missing item name blanks both name and code,
				// so column 5 is written as "__" rather than text containing "null".
				if(vo.getSdxmmc()==null){
					vo.setSdxmmc("");
					vo.setSdxmdm("");
				}

				// Same clean-up for the burden-method name, so the name part of column 24 never
				// reads "null".
				vo.setFdfsmc(vo.getFdfsmc()==null ? "" : vo.getFdfsmc()); 
				// Data rows start at sheet row index 9, so list index 0 lands on the tenth row.
				// The serial number written in column 0 is row+1.
				Row rowXls = sheet.getRow(row + 9);
				// 当前数据行在excel中不存在，进行创建(行，列) 如果已经存在 贴进去前设置下边框
				if (rowXls == null) {
					// A new row gets all 42 cells, columns 0 to 41, up front. setGnDataToCell
					// calls getCell without null checks, so a missing cell would throw there.
					rowXls = sheet.createRow(row + 9);
					for (int column = 0; column <= 41; column++) {
						rowXls.createCell(column).setCellStyle(cellStyle2);
					}
				} else {
					// On a template row, every cell from 0 to 41 is created if absent and given
					// the border style, replacing whatever style the template had.
					for (int i = 0; i <= 41; i++) {
						if (rowXls.getCell(i) == null) {
							rowXls.createCell(i).setCellStyle(cellStyle2);
						} else {
							rowXls.getCell(i).setCellStyle(cellStyle2);
						}
					}
				}
				setGnDataToCell(vo, rowXls, row);//保存国内
			}

			///////////////////////////////////////////////////国外//////////////////////////////////////
			sheet = workbook.getSheetAt(1);//国外
			// The foreign sheet uses the same cap and the same row offset of 9, but 58 columns (0
			// to 57), matching setGwDataToCell.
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
			// Stays 0 when the list is null or empty, so the test that decides on streaming treats
			// that list as fully written.
			int jmSize = 0;
			if (jmList != null && jmList.size() > 0) {
				jmSize = jmList.size();
				if ((sheet.getLastRowNum() + 1) < jmSize)
					jmSize = sheet.getLastRowNum() + 1;
			for (int row = 0; row < jmSize; row++) {
					JmfbmxVO vo = jmList.get(row);
					// Reduction rows start at index 3 with 7 columns (0 to 6), as setJmDataToCell
					// expects.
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
			// Treaty rows start at index 4 with 10 columns (0 to 9), as setSsDataToCell expects.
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
			// Insurance rows start at index 3 with 8 columns (0 to 7), as setSybxDataToCell
			// expects.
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
				// Wraps the filled XSSFWorkbook in an SXSSFWorkbook so the remaining items are
				// written as streamed rows. Each appended index is the capped count plus the
				// sheet's offset, which lies past the template's last row, so no template row is
				// rewritten. From here the local variable points at the streaming workbook, and
				// that is what gets written and later disposed.
				workbook = new SXSSFWorkbook((XSSFWorkbook) workbook);
				if(gnSize < gnList.size()){
					sheet = workbook.getSheetAt(0);//国内
					// Continues from the first unwritten item, so streamed rows and serial numbers
					// follow straight on. In the earlier example, item 200 goes to row 209 with
					// serial 201. Each streamed row's cells are created fresh with the border
					// style.
					for (int row = gnSize; row < gnList.size(); row++) {
						GSmxjsVO vo = gnList.get(row);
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

			sheet = workbook.getSheetAt(5); // 免责声明
		}else{
			// Plain path: no cap, no border style and no streaming. Every item goes into its row
			// whether or not the template had that row.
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
							// setCellValue on a formula cell only changes its cached result. The
							// template formula is therefore removed first, so the value written
							// next is the one that stays in the cell.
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
			// A null or empty reduction list skips this sheet, and its template rows stay as they
			// were.
			if(jmList!=null && jmList.size()>0){
				for (int row = 0; row < jmList.size(); row++) {
					JmfbmxVO vo = jmList.get(row);
					Row rowXls = sheet.getRow(row + 3);
					if (rowXls == null) {
						rowXls = sheet.createRow(row + 3);
						for (int column = 0; column <= 6; column++) {
							rowXls.createCell(column);
						}
					} else {
						for (int i = 0; i <= 6; i++) {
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
					setSybxDataToCell(vo, rowXls,row);
				}
			}
			//免责声明
			sheet = workbook.getSheetAt(5);
		}

		// The output stream is closed even when the write fails. The outer finally disposes a
		// streaming workbook however the write ends.
		try {
			FileOutputStream fos = new FileOutputStream(fileName);
			try {
				workbook.write(fos);
			} finally {
				fos.close();
			}
		} finally {
			// True only when the streaming switch happened. dispose deletes the temporary files
			// SXSSF keeps for flushed rows.
			if (workbook instanceof SXSSFWorkbook) {
				((SXSSFWorkbook) workbook).dispose();
			}
		}
	}

	/**  
	 * 覆盖输出小微程序
	 * @param fileName
	 * @param xsgList
	 * @throws IOException
	 */
	public static void outputXsgDataToExcel(Workbook workbook,String fileName, List<XsgZrsdVo> xsgList) throws IOException{
		// Header row index 1 gets the taxpayer number in column 1, the name in 3, the period start
		// in 7 and the period end in 9. Unlike the domestic template, it gets no industry and no
		// fill date.
		Sheet sheet = workbook.getSheetAt(0);//主表

		sheet.getRow(1).getCell(1).setCellValue(GrsdsCurrentUser.getNsrsbh()); // 设置纳税人识别号
		sheet.getRow(1).getCell(3).setCellValue(GrsdsCurrentUser.getNsrmc());// 设置纳税人名称
		sheet.getRow(1).getCell(7).setCellValue(DateUtil.format(GrsdsSbTemplateVariable.getSdqq(), "yyyy-MM-dd")); // 设置申报年度起始 必须设置!! 
		sheet.getRow(1).getCell(9).setCellValue(DateUtil.format(GrsdsSbTemplateVariable.getSdqz(), "yyyy-MM-dd")); // 设置申报年度结束 必须设置!!

		for (int row = 0; row < xsgList.size(); row++) {
			XsgZrsdVo vo = xsgList.get(row);
			// Stock rows start at index 4 with 15 columns (0 to 14). Reused template cells lose
			// their formulas, as in the HSSF branch of outputDataToExcel.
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

		// The HSSF workbook is written whole, and the stream closes in finally even if the write
		// fails.
		FileOutputStream fos = new FileOutputStream(fileName);
		try {
			workbook.write(fos);
		} finally {
			fos.close();
		}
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
		// Uses the same sheets, offsets and column counts as the HSSF branch of outputDataToExcel,
		// but rows go through the *2 writers. The three reduction lists are used without null
		// checks. That holds for DcExcel03_2, because it always passes fresh lists, which may be
		// empty.
		Sheet sheet = workbook.getSheetAt(0);//国内

		sheet.getRow(2).getCell(3).setCellValue(GrsdsCurrentUser.getNsrsbh()); // 设置纳税人识别号
		sheet.getRow(2).getCell(6).setCellValue(GrsdsCurrentUser.getNsrmc());// 设置纳税人名称
		sheet.getRow(2).getCell(14).setCellValue(DateUtil.format(GrsdsSbTemplateVariable.getSdqq(), "yyyy-MM-dd")); // 设置申报年度起始 必须设置!!
		sheet.getRow(2).getCell(17).setCellValue(DateUtil.format(GrsdsSbTemplateVariable.getSdqz(), "yyyy-MM-dd")); // 设置申报年度结束 必须设置!!
		sheet.getRow(2).getCell(23).setCellValue(GrsdsCurrentUser.getHymc());//必选项
		sheet.getRow(2).getCell(28).setCellValue(DateUtil.format(new Date(), "yyyy-MM-dd")); // 设置填报时间 必须设置!!

		// There is no cap here, so every item is written even past the template's rows. A chunk of
		// 5000 items uses row indexes up to 5008.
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
				for (int column = 0; column <= 6; column++) {
					rowXls.createCell(column);
				}
			} else {
				for (int i = 0; i <= 6; i++) {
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
		try {
			workbook.write(fos);
		} finally {
			fos.close();
		}
	}

	/**
	 * Fills the 42 prepared cells of one domestic row; the callers guarantee the cells exist by
	 * creating columns 0 to 41. Column 38 is never set, and columns 3, 25 and 26 are set only
	 * under conditions, so otherwise they keep their template content or stay blank.
	 */
	private static void setGnDataToCell(GSmxjsVO vo, Row rowXls, int row) {
		Cell cell = rowXls.getCell(0);
		cell.setCellValue(row + 1);
		// 填充行数据
		if (StringUtils.isEmpty(vo.getSfmxsb())) {
			vo.setSfmxsb("1");
		}
		cell = rowXls.getCell(1);
		// Only "1" prints "是". "0", null or any other value prints "否".
		cell.setCellValue("1".equals(vo.getSfmxsb()) ? "是" : "否");
		cell = rowXls.getCell(2);
		cell.setCellValue(vo.getZwxm());
		// A blank type code leaves column 3 untouched rather than writing a code-less "_code_name"
		// text.
		if (StringUtils.isNotBlank(vo.getSfzmlbdm())) {
			cell = rowXls.getCell(3);
			cell.setCellValue("_" + vo.getSfzmlbdm() + "_" + vo.getSfzmlbmc());
		}
		cell = rowXls.getCell(4);
		cell.setCellValue(vo.getSfzmhm());
		cell = rowXls.getCell(5);
		// Code-and-name cells use "_code_name", which setDateListGn splits on "_" into exactly
		// three tokens. For example, "_0101_正常工资薪金" gives "", "0101" and the name, so an exported
		// file reads back to the same code.
		cell.setCellValue("_" + vo.getSdxmdm() + "_" + vo.getSdxmmc());
		cell = rowXls.getCell(6);
		// With a sub-item code, the cell gets the coded form. With only a name, it gets the bare
		// name, which the reader ignores because it does not split into three tokens. With
		// neither, it gets an empty string.
		cell.setCellValue(StringUtils.isNotEmpty(vo.getSdxmzmdm())
				? ("_" + vo.getSdxmzmdm() + "_" + vo.getSdxmzmmc())
				: (StringUtils.isNotEmpty(vo.getSdxmzmmc()) ? vo.getSdxmzmmc() : ""));
		cell = rowXls.getCell(7);
		// Income periods are written as stored text. setDateListGn never reads columns 7 and 8
		// back; it takes them from the template variables.
		cell.setCellValue(vo.getSdqqStr());
		cell = rowXls.getCell(8);
		cell.setCellValue(vo.getSdqzStr());
		cell = rowXls.getCell(9);
		cell.setCellValue(vo.getSrssqq());
		cell = rowXls.getCell(10);
		cell.setCellValue(vo.getSrssqz());
		cell = rowXls.getCell(11);
		cell.setCellValue(vo.getHssreje());
		cell = rowXls.getCell(12);
		cell.setCellValue(vo.getSrze());
		cell = rowXls.getCell(13);
		cell.setCellValue(vo.getMssre());
		cell = rowXls.getCell(14);
		cell.setCellValue(vo.getJbyanglaobxje());
		cell = rowXls.getCell(15);
		cell.setCellValue(vo.getJbyiliaobxje());
		cell = rowXls.getCell(16);
		cell.setCellValue(vo.getSybxje());
		cell = rowXls.getCell(17);
		cell.setCellValue(vo.getZfgjjje());
		cell = rowXls.getCell(18);
		cell.setCellValue(vo.getCcyzje());
		cell = rowXls.getCell(19);
		cell.setCellValue(vo.getYxkcfye());
		cell = rowXls.getCell(20);
		cell.setCellValue(vo.getQtje());
		cell = rowXls.getCell(21);
		cell.setCellValue(vo.getHjje());
		cell = rowXls.getCell(22);
		cell.setCellValue(vo.getFdjcfye());
		cell = rowXls.getCell(23);
		cell.setCellValue(vo.getZykcjze());
		cell = rowXls.getCell(24);
		cell.setCellValue("_" + vo.getFdfsdm() + "_" + vo.getFdfsmc());
		// The ratio goes to column 25 and the fixed amount to column 26, each only for its
		// matching burden name. The other column stays empty for the reader.
		if ("雇主比例负担".equals(vo.getFdfsmc())) {
			cell = rowXls.getCell(25);
			cell.setCellValue(vo.getGzfdbl());
		}
		if ("雇主定额负担".equals(vo.getFdfsmc())) {
			cell = rowXls.getCell(26);
			cell.setCellValue(vo.getGzfdse());
		}
		cell = rowXls.getCell(27);
		cell.setCellValue(vo.getYingnssde());
		cell = rowXls.getCell(28);
		// Rate and quick deduction are each rounded half-up to two places and joined. For example,
		// rate 0.2 and deduction 555 give "0.20(555.00)". When setDateListGn meets this column as
		// a formula cell, it takes the first four characters as the rate, which for this shape is
		// "0.20".
		cell.setCellValue((new BigDecimal(vo.getSl()).setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString()) + "(" + (new BigDecimal(vo.getSskcsje()).setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString()) + ")");
		cell = rowXls.getCell(29);
		cell.setCellValue(vo.getSskcsje());
		cell = rowXls.getCell(30);
		cell.setCellValue(vo.getYingnseje());
		cell = rowXls.getCell(31);
		cell.setCellValue(vo.getPzjmje());
		cell = rowXls.getCell(32);
		cell.setCellValue(vo.getYingkjse());
		cell = rowXls.getCell(33);
		cell.setCellValue(vo.getYikjse());
		cell = rowXls.getCell(34);
		cell.setCellValue(vo.getBqybtseje());
		cell = rowXls.getCell(35);
		cell.setCellValue(vo.getJsjg());
		cell = rowXls.getCell(36);
		cell.setCellValue(vo.getBnljxqsr());
		cell = rowXls.getCell(37);
		cell.setCellValue(vo.getBnljynse());
		
		// Column 38 is skipped. Columns 39 to 41 hold sqsyjkbxje, sqnje and ysbsrje, which
		// setDateListGn reads back only for template version 1.108 and up.
		cell = rowXls.getCell(39);
		cell.setCellValue(vo.getSqsyjkbxje());
		cell = rowXls.getCell(40);
		cell.setCellValue(vo.getSqnje());
		cell = rowXls.getCell(41);
		cell.setCellValue(vo.getYsbsrje());
	}

	
	
	/**
	 * Writes exactly the same 42-cell layout as setGnDataToCell, cell for cell, for
	 * outputDataToExcel2. A layout change has to be made in both for the two exports to stay
	 * alike.
	 */
	private static void setGnDataToCell2(GSmxjsVO vo, Row rowXls, int row) {
		Cell cell = rowXls.getCell(0);
		cell.setCellValue(row + 1);
		// 填充行数据
		if (StringUtils.isEmpty(vo.getSfmxsb())) {
			vo.setSfmxsb("1");
		}
		cell = rowXls.getCell(1);
		cell.setCellValue("1".equals(vo.getSfmxsb()) ? "是" : "否");
		cell = rowXls.getCell(2);
		cell.setCellValue(vo.getZwxm());
		if (StringUtils.isNotBlank(vo.getSfzmlbdm())) {
			cell = rowXls.getCell(3);
			cell.setCellValue("_" + vo.getSfzmlbdm() + "_" + vo.getSfzmlbmc());
		}
		cell = rowXls.getCell(4);
		cell.setCellValue(vo.getSfzmhm());
		cell = rowXls.getCell(5);
		cell.setCellValue("_" + vo.getSdxmdm() + "_" + vo.getSdxmmc());
		cell = rowXls.getCell(6);
		cell.setCellValue(StringUtils.isNotEmpty(vo.getSdxmzmdm())
				? ("_" + vo.getSdxmzmdm() + "_" + vo.getSdxmzmmc())
				: (StringUtils.isNotEmpty(vo.getSdxmzmmc()) ? vo.getSdxmzmmc() : ""));
		cell = rowXls.getCell(7);
		cell.setCellValue(vo.getSdqqStr());
		cell = rowXls.getCell(8);
		cell.setCellValue(vo.getSdqzStr());
		cell = rowXls.getCell(9);
		cell.setCellValue(vo.getSrssqq());
		cell = rowXls.getCell(10);
		cell.setCellValue(vo.getSrssqz());
		cell = rowXls.getCell(11);
		cell.setCellValue(vo.getHssreje());
		cell = rowXls.getCell(12);
		cell.setCellValue(vo.getSrze());
		cell = rowXls.getCell(13);
		cell.setCellValue(vo.getMssre());
		cell = rowXls.getCell(14);
		cell.setCellValue(vo.getJbyanglaobxje());
		cell = rowXls.getCell(15);
		cell.setCellValue(vo.getJbyiliaobxje());
		cell = rowXls.getCell(16);
		cell.setCellValue(vo.getSybxje());
		cell = rowXls.getCell(17);
		cell.setCellValue(vo.getZfgjjje());
		cell = rowXls.getCell(18);
		cell.setCellValue(vo.getCcyzje());
		cell = rowXls.getCell(19);
		cell.setCellValue(vo.getYxkcfye());
		cell = rowXls.getCell(20);
		cell.setCellValue(vo.getQtje());
		cell = rowXls.getCell(21);
		cell.setCellValue(vo.getHjje());
		cell = rowXls.getCell(22);
		cell.setCellValue(vo.getFdjcfye());
		cell = rowXls.getCell(23);
		cell.setCellValue(vo.getZykcjze());
		cell = rowXls.getCell(24);
		cell.setCellValue("_" + vo.getFdfsdm() + "_" + vo.getFdfsmc());
		if ("雇主比例负担".equals(vo.getFdfsmc())) {
			cell = rowXls.getCell(25);
			cell.setCellValue(vo.getGzfdbl());
		}
		if ("雇主定额负担".equals(vo.getFdfsmc())) {
			cell = rowXls.getCell(26);
			cell.setCellValue(vo.getGzfdse());
		}
		cell = rowXls.getCell(27);
		cell.setCellValue(vo.getYingnssde());
		cell = rowXls.getCell(28);
		cell.setCellValue((new BigDecimal(vo.getSl()).setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString())+ "(" + (new BigDecimal(vo.getSskcsje()).setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString()) + ")");
		cell = rowXls.getCell(29);
		cell.setCellValue(vo.getSskcsje());
		cell = rowXls.getCell(30);
		cell.setCellValue(vo.getYingnseje());
		cell = rowXls.getCell(31);
		cell.setCellValue(vo.getPzjmje());
		cell = rowXls.getCell(32);
		cell.setCellValue(vo.getYingkjse());
		cell = rowXls.getCell(33);
		cell.setCellValue(vo.getYikjse());
		cell = rowXls.getCell(34);
		cell.setCellValue(vo.getBqybtseje());
		cell = rowXls.getCell(35);
		cell.setCellValue(vo.getJsjg());
		cell = rowXls.getCell(36);
		cell.setCellValue(vo.getBnljxqsr());
		cell = rowXls.getCell(37);
		cell.setCellValue(vo.getBnljynse());
		
		cell = rowXls.getCell(39);
		cell.setCellValue(vo.getSqsyjkbxje());
		cell = rowXls.getCell(40);
		cell.setCellValue(vo.getSqnje());
		cell = rowXls.getCell(41);
		cell.setCellValue(vo.getYsbsrje());
	}
	
	/**
	 * Fills one reduction row in 7 cells. Item and nature use a double-underscore form,
	 * "__code__name", which setDateListJm splits on "_" into five tokens. For example, "__A1__B"
	 * gives "", "", "A1", "" and "B", with the code at index 2 and the name at index 4.
	 */
	private static void setJmDataToCell(JmfbmxVO vo, Row rowXls, int row) {
		// 填充行数据
		Cell cell = rowXls.getCell(0);
		// The serial restarts at 1 on each sheet because row is the list index.
		cell.setCellValue(row + 1); // 序号
		cell = rowXls.getCell(1);
		cell.setCellValue(vo.getXm());
		cell = rowXls.getCell(2);
		// Column 2 gets the type name, not its code. setDateListJm maps that name back to a code
		// through sfzjlxMCtoDM.
		cell.setCellValue(vo.getZjlx());
		cell = rowXls.getCell(3);
		cell.setCellValue(vo.getZjhm());
		cell = rowXls.getCell(4);
		cell.setCellValue("__" + vo.getJmsxDm() + "__" + vo.getJmsx());
		cell = rowXls.getCell(5);
		cell.setCellValue("__" + vo.getJmxzDm() + "__" + vo.getJmxzmc());
		cell = rowXls.getCell(6);
		cell.setCellValue(vo.getJmse());
	}
	
	/**
	 * Same 7-cell layout as setJmDataToCell, used by outputDataToExcel2.
	 */
	private static void setJmDataToCell2(JmfbmxVO vo, Row rowXls, int row) {
		// 填充行数据
		Cell cell = rowXls.getCell(0);
		cell.setCellValue(row + 1); // 序号
		cell = rowXls.getCell(1);
		cell.setCellValue(vo.getXm());
		cell = rowXls.getCell(2);
		cell.setCellValue(vo.getZjlx());
		cell = rowXls.getCell(3);
		cell.setCellValue(vo.getZjhm());
		cell = rowXls.getCell(4);
		cell.setCellValue("__" + vo.getJmsxDm() + "__" + vo.getJmsx());
		cell = rowXls.getCell(5);
		cell.setCellValue("__" + vo.getJmxzDm() + "__" + vo.getJmxzmc());
		cell = rowXls.getCell(6);
		cell.setCellValue(vo.getJmse());
	}
	
	/**
	 * Fills one limited-sale stock row in 15 cells. There is no serial column; the person's name
	 * goes in column 0.
	 */
	private static void setXsgDataToCell(XsgZrsdVo vo, Row rowXls, int row) {
		// 填充行数据
		Cell cell = rowXls.getCell(0);
		// 姓名
		cell.setCellValue(vo.getNsrmc());
		// The type is written as "code|name", the form setDateListXsg splits on "|" into exactly
		// two parts.
		cell = rowXls.getCell(1);
		// 证件类型
		cell.setCellValue(vo.getSfzmlbdm()+"|"+vo.getSfzmlbmc());
		cell = rowXls.getCell(2);
		// 证件号码
		cell.setCellValue(vo.getSfzmhm());
		cell = rowXls.getCell(3);
		// 证券账号
		cell.setCellValue(vo.getZqzhh());
		cell = rowXls.getCell(4);
		// 股票代码
		cell.setCellValue(vo.getGpdm());
		cell = rowXls.getCell(5);
		// 股票名称
		cell.setCellValue(vo.getGpmc());
		cell = rowXls.getCell(6);
		cell.setCellValue(vo.getMgjsje());
		cell = rowXls.getCell(7);
		// 转让股数
		cell.setCellValue(vo.getZrgs());
		cell = rowXls.getCell(8);
		// 转让收入
		cell.setCellValue(vo.getZrsre());
		cell = rowXls.getCell(9);
		cell.setCellValue(vo.getXj());
		cell = rowXls.getCell(10);
		cell.setCellValue(vo.getYz());
		cell = rowXls.getCell(11);
		cell.setCellValue(vo.getHlsf());
		cell = rowXls.getCell(12);
		// 应纳税所得额
		cell.setCellValue(vo.getYingnssde());
		cell = rowXls.getCell(13);
		// 税率
		cell.setCellValue(vo.getSl());
		cell = rowXls.getCell(14);
		cell.setCellValue(vo.getKjse());
		
	}

	/**
	 * Fills one foreign row in 58 cells. Columns 6, 38 and 39 are written only under conditions,
	 * and column 52 is never set.
	 */
	private static void setGwDataToCell(GSmxjsVO vo, Row rowXls, int row) {
		Cell cell = rowXls.getCell(0);
		cell.setCellValue(row + 1);
		if(StringUtils.isEmpty(vo.getSfmxsb())) {
			vo.setSfmxsb("1");
		}
		cell = rowXls.getCell(1);
		cell.setCellValue("1".equals(vo.getSfmxsb())? "是" : "否");
		cell = rowXls.getCell(2);
		cell.setCellValue(vo.getZwxm());
		cell = rowXls.getCell(3);
		cell.setCellValue(vo.getYwxm());
		cell = rowXls.getCell(4);
		// Unlike the domestic writer, the type cell is written even when the code is blank.
		cell.setCellValue("_" + vo.getSfzmlbdm() + "_" + vo.getSfzmlbmc());
		cell = rowXls.getCell(5);
		cell.setCellValue(vo.getSfzmhm());
		// 国家代码或国家名称为空时不填充内容
		if (!"".equals(vo.getGjdm()) && !"".equals(vo.getGjmc())) {
			cell = rowXls.getCell(6);
			cell.setCellValue("_" + vo.getGjdm() + "_" + vo.getGjmc());
		}
		cell = rowXls.getCell(7);
		// The treaty flag and the family flag print "是" only for code "1". Any other value, null
		// included, prints "否".
		cell.setCellValue("1".equals(vo.getSfssxdgdm()) ? "是" : "否");
		cell = rowXls.getCell(8);
		cell.setCellValue("1".equals(vo.getJnsfyjsdm()) ? "是" : "否");
		cell = rowXls.getCell(9);
		cell.setCellValue("_" + vo.getZwdm() + "_" + vo.getZwmc());
		cell = rowXls.getCell(10);
		cell.setCellValue("_" + vo.getZhjzqkdm() + "_" + vo.getZhjzqkmc());
		cell = rowXls.getCell(11);
		cell.setCellValue(vo.getByzhgzts());
		cell = rowXls.getCell(12);
		cell.setCellValue(vo.getByjwgzts());
		cell = rowXls.getCell(13);
		cell.setCellValue(vo.getYcljzcts());
		cell = rowXls.getCell(14);
		// For the two names listed, "国外" is appended to the name only. So "特许权使用费所得" is written as
		// "特许权使用费所得国外", while the code part stays the same.
		String sdxmmc = vo.getSdxmmc();
		if ("特许权使用费所得".equals(sdxmmc) || "利息、股息、红利所得".equals(sdxmmc)) {
			sdxmmc += "国外";
		}
		cell.setCellValue("_" + vo.getSdxmdm() + "_" + sdxmmc);
		cell = rowXls.getCell(15);
		// Without a sub-item code, the bare name is written, and it may be null. setGwDataToCell2
		// writes an empty string in that case.
		cell.setCellValue(StringUtils.isNotEmpty(vo.getSdxmzmdm())
				? ("_" + vo.getSdxmzmdm() + "_" + vo.getSdxmzmmc()) : vo.getSdxmzmmc());
		cell = rowXls.getCell(16);
		cell.setCellValue(vo.getSdqqStr());
		cell = rowXls.getCell(17);
		cell.setCellValue(vo.getSdqzStr());
		cell = rowXls.getCell(18);
		cell.setCellValue(vo.getSrssqq());
		cell = rowXls.getCell(19);
		cell.setCellValue(vo.getSrssqz());
		cell = rowXls.getCell(20);
		cell.setCellValue(vo.getJnhssreje());
		cell = rowXls.getCell(21);
		cell.setCellValue(vo.getJwhssreje());
		cell = rowXls.getCell(22);
		cell.setCellValue(vo.getHssreje());
		cell = rowXls.getCell(23);
		cell.setCellValue(vo.getSrjnqyzf());
		cell = rowXls.getCell(24);
		cell.setCellValue(vo.getSrjwqyzf());
		cell = rowXls.getCell(25);
		cell.setCellValue(vo.getSrze());
		cell = rowXls.getCell(26);
		cell.setCellValue(vo.getMssre());
		cell = rowXls.getCell(27);
		cell.setCellValue(vo.getJbyanglaobxje());
		cell = rowXls.getCell(28);
		cell.setCellValue(vo.getJbyiliaobxje());
		cell = rowXls.getCell(29);
		cell.setCellValue(vo.getSybxje());
		cell = rowXls.getCell(30);
		cell.setCellValue(vo.getZfgjjje());
		cell = rowXls.getCell(31);
		cell.setCellValue(vo.getCcyzje());
		cell = rowXls.getCell(32);
		cell.setCellValue(vo.getYxkcfye());
		cell = rowXls.getCell(33);
		cell.setCellValue(vo.getQtje());
		cell = rowXls.getCell(34);
		cell.setCellValue(vo.getHjje());
		cell = rowXls.getCell(35);
		cell.setCellValue(vo.getFdjcfye());
		cell = rowXls.getCell(36);
		cell.setCellValue(vo.getZykcjze());
		cell = rowXls.getCell(37);
		cell.setCellValue("_" + vo.getFdfsdm() + "_" + vo.getFdfsmc());
		if ("雇主比例负担".equals(vo.getFdfsmc())) {
			cell = rowXls.getCell(38);
			cell.setCellValue(vo.getGzfdbl());
		}
		if ("雇主定额负担".equals(vo.getFdfsmc())) {
			cell = rowXls.getCell(39);
			cell.setCellValue(vo.getGzfdse());
		}
		// Column 40 holds ygyingnse, which setDateListGw reads back from the same column for every
		// row.
		cell = rowXls.getCell(40);
		cell.setCellValue(vo.getYgyingnse());
		cell = rowXls.getCell(41);
		cell.setCellValue(vo.getYingnssde());
		cell = rowXls.getCell(42);
		// Same rounded "rate(deduction)" text as the domestic writer. For example, 0.3 and 2755
		// give "0.30(2755.00)".
		cell.setCellValue(new BigDecimal(vo.getSl()).setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + "(" + new BigDecimal(vo.getSskcsje()).setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + ")");
		cell = rowXls.getCell(43);
		cell.setCellValue(vo.getSskcsje());
		cell = rowXls.getCell(44);
		cell.setCellValue(vo.getYingnseje());
		cell = rowXls.getCell(45);
		cell.setCellValue(vo.getPzjmje());
		cell = rowXls.getCell(46);
		cell.setCellValue(vo.getYingkjse());
		cell = rowXls.getCell(47);
		cell.setCellValue(vo.getYikjse());
		cell = rowXls.getCell(48);
		cell.setCellValue(vo.getBqybtseje());
		cell = rowXls.getCell(49);
		cell.setCellValue(vo.getJsjg());
		cell = rowXls.getCell(50);
		cell.setCellValue(vo.getBnljxqsr());
		cell = rowXls.getCell(51);
		cell.setCellValue(vo.getBnljynse());
		// Column 52 is skipped. Columns 53 to 57 pair with the columns the reader takes for
		// template version 1.108 and up.
		cell = rowXls.getCell(53);
		cell.setCellValue(vo.getSqsyjkbxje());
		cell = rowXls.getCell(54);
		cell.setCellValue(vo.getSqnje());
		cell = rowXls.getCell(55);
		cell.setCellValue(vo.getYsbjnqyzfje());
		cell = rowXls.getCell(56);
		cell.setCellValue(vo.getYsbjwqyzfje());
		cell = rowXls.getCell(57);
		cell.setCellValue(vo.getYsbsrje());
	}

	/**
	 * Same 58-column layout as setGwDataToCell, with two differences. The nationality cell is
	 * always written, even when code and name are empty. A missing sub-item code gives an empty
	 * sub-item cell rather than the bare name.
	 */
	private static void setGwDataToCell2(GSmxjsVO vo, Row rowXls, int row)
	{
		Cell cell = rowXls.getCell(0);
		cell.setCellValue(row+1); // 序号
		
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
		if ("特许权使用费所得".equals(sdxmmc) || "利息、股息、红利所得".equals(sdxmmc)) {
			sdxmmc += "国外";
		}
		cell.setCellValue("_"+vo.getSdxmdm()+"_"+sdxmmc);// 所得项目
		
		cell = rowXls.getCell(15);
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
	 * Writes ten plain-text cells with no codes. The names in columns 4, 5, 7 and 8 are the same
	 * display names setDateListSs looks up in the name-to-code maps.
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
	/**
	 * Like setSsDataToCell, but it wraps the four coded fields as "__code__name__" when the name
	 * is present. String.split drops the trailing empty part, so "__C__N__" splits into five
	 * tokens, with the code at index 2 and the name at index 4. An empty or null name is written
	 * unchanged.
	 */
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
	
	/**
	 * Eight plain cells for one insurance row. Column 4 holds sysbm as stored text.
	 */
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
	
	/**
	 * Same eight-cell layout as setSybxDataToCell, used by outputDataToExcel2.
	 */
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
		// The file count is the largest integer quotient of the list sizes plus one. For example,
		// 12000 gn rows and 3000 gw rows give 2 and 0, so 3 files. The other three lists can raise
		// the count, and all lists are cut on the same 5000-row windows.
		if(gnList.size()/5000>=gwList.size()/5000)
		{
			cs = gnList.size()/5000+1;
		}
		else
		{
			cs = gwList.size()/5000+1;
		}
		// All five lists must be non-null here, since their sizes are read without checks. Empty
		// lists still give a count of one, so a single file with headers only is written.
		cs = Math.max(cs, Math.max(jmList.size(), Math.max(ssList.size(), sybxList.size()))/5000+1);
		// Each pass writes one file from the items with indexes 5000*i to 5000*i+4999 of every
		// list.
		for(int i=0;i<cs;i++)
		{
			List<GSmxjsVO> gnsjList = new ArrayList<GSmxjsVO>();
			List<GSmxjsVO> gwsjList = new ArrayList<GSmxjsVO>();
			List<JmfbmxVO> jmsjList = new ArrayList<JmfbmxVO>();
			List<JmfbmxVO> sssjList = new ArrayList<JmfbmxVO>();
			List<JmfbmxVO> syjkbxList = new ArrayList<JmfbmxVO>();
			String path = "";
			// The extension is cut at the last dot and replaced by "_", a one-based number and
			// ".xls". So "sb.xls" becomes "sb_1.xls", "sb_2.xls" and so on, and the name the user
			// chose is itself never written.
			path = fileName.substring(0, fileName.lastIndexOf("."))+"_"+(i+1)+".xls";
			// The template is loaded afresh for every file, because outputDataToExcel2 fills and
			// writes the workbook it receives. Reusing one workbook would carry the previous
			// chunk's rows.
			FileInputStream fis = new FileInputStream(SBXXMB03_mq);
			HSSFWorkbook workbook = new HSSFWorkbook(fis);
			fis.close();
			// For pass i, n runs from 0 to 4999 over global index 5000*i+n; for example, pass 1
			// copies items 5000 to 9999. Each list stops once it runs out, so add(n, …) always
			// appends at the current end.
			for(int n=0;n<5000;n++)
			{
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
			// Each chunk's sublists start at index 0, so serial numbers in every file restart at
			// 1.
			outputDataToExcel2(workbook, path, gnsjList, gwsjList, jmsjList, sssjList, syjkbxList);
		}
		
	}
	
	/**
	 * Loads the standard .xls template fully into memory, closes the stream, and hands the
	 * workbook to outputDataToExcel, which takes its HSSF branch.
	 */
	private static void DcExcel03(String fileName, List<GSmxjsVO> gnList, List<GSmxjsVO> gwList, 
			List<JmfbmxVO> jmList, List<JmfbmxVO> ssList, List<JmfbmxVO> sybxList) throws FileNotFoundException, IOException
	{
		FileInputStream fis = new FileInputStream(SBXXMB03);
		HSSFWorkbook workbook = new HSSFWorkbook(fis);
		fis.close();
		outputDataToExcel(workbook, fileName, gnList, gwList,jmList, ssList, sybxList);
	}

	/**
	 * Loads the .xlsx template as an XSSFWorkbook. That sends outputDataToExcel down the capped,
	 * border-styled branch that can switch to SXSSF.
	 */
	private static void DcExcel07(String fileName, List<GSmxjsVO> gnList, List<GSmxjsVO> gwList, 
			List<JmfbmxVO> jmList, List<JmfbmxVO> ssList, List<JmfbmxVO> sybxList) throws FileNotFoundException, IOException
	{
		FileInputStream fis = new FileInputStream(SBXXMB07);
		XSSFWorkbook workbook = new XSSFWorkbook(fis);
		fis.close();
		outputDataToExcel(workbook, fileName, gnList, gwList,jmList, ssList, sybxList);
	}
	/**
	 * Loads the SBXXMB03_1 .xls template. Only mxwriteExcel reaches this method.
	 */
	private static void DCexcel07(String fileName, List<GSmxjsVO> gnList, List<GSmxjsVO> gwList, 
			List<JmfbmxVO> jmList, List<JmfbmxVO> ssList, List<JmfbmxVO> sybxList) throws FileNotFoundException, IOException
	{
		FileInputStream fis = new FileInputStream(SBXXMB03_1);
		HSSFWorkbook workbook = new HSSFWorkbook(fis);
		fis.close();
		outputDataToExcel(workbook, fileName, gnList, gwList,jmList, ssList, sybxList);
	}
	
	/**
	 * Loads the stock template and hands it to outputXsgDataToExcel.
	 */
	private static void DcExcel03_xsg(String fileName, List<XsgZrsdVo> xsgList) throws FileNotFoundException, IOException
	{
		FileInputStream fis = new FileInputStream(XSGSBXXMB03);
		HSSFWorkbook workbook = new HSSFWorkbook(fis);
		fis.close();
		outputXsgDataToExcel(workbook, fileName, xsgList);
	}
	
	/**
	 * Import entry point: ".xls" is read through DrExcel03 and ".xlsx" through DrExcel07. Any
	 * other name returns null and leaves the lists untouched. The lists are filled in place, so
	 * the caller should pass empty lists and check each VO's jsbj flag as well as the returned
	 * message.
	 */
	public static String readGnExcel(String fileName, List<GSmxjsVO> gnList, List<GSmxjsVO> gwList, 
			List<JmfbmxVO> jmList, List<JmfbmxVO> ssList, List<JmfbmxVO> sybxList) throws Exception
	{
		String cwxx = null;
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
	
	/**
	 * Stock import entry point with the same extension dispatch. Any other name returns null and
	 * adds nothing.
	 */
	public static String readXsgExcel(String fileName, List<XsgZrsdVo> xsgList) throws Exception
	{
		String cwxx = null;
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

	/**
	 * Reads domestic rows from startRow to the last row into gnList and always returns null;
	 * problems are recorded on each VO instead. bbh is the template version, which decides whether
	 * columns 39 to 41 are read.
	 */
	public static String setDateListGn(Sheet sheet, int startRow, List<GSmxjsVO> gnList, double bbh)
			throws FileNotFoundException, IOException {

		int rowCount = sheet.getLastRowNum();// 获取最后一行索引

		// getLastRowNum is a zero-based index, so a value below 1 means at most one row, and
		// nothing is read.
		if (rowCount < 1) {
			return null;
		}

		// One Calendar is reused for every date check in the loop. Each use sets its time first,
		// so nothing carries over between rows.
		Calendar ca = Calendar.getInstance();
		Row row = null;// excel行
		Cell cell=null;
		for (int rowIndex = startRow; rowIndex <= rowCount; rowIndex++) {
			row = sheet.getRow(rowIndex);
			// A physically absent row is skipped without adding a VO. A row that is present but
			// blank goes through the checks below.
			if (row == null) {// 跳过空行
				continue;
			}
			GSmxjsVO vo=  new GSmxjsVO();
			// These two flags take "1" and "0" here, and the opposite values in setDateListGw.
			vo.setBgry("1");
			vo.setSdlyd("0");
			try {
				
				// Only app type "2" reads the detail flag from column 1. Every other app type
				// treats all rows as detailed.
				if(GrsdsCurrentUser.getAppType().equals("2")){
					//是否申报明细表   如果  0_1_是  第二个值为 是否申报明细表 0：否 1：是
					cell = row.getCell(1);
					if(cell!=null&&StringUtils.isNotEmpty(cell.getStringCellValue())){
						String temp=StringUtils.trimToEmpty(cell.getStringCellValue());
						String[] tokens=temp.split("\\_");
						
						// For example, "0_1_是" splits into "0", "1" and "是", and the middle token
						// "1" is taken. A cell with another shape counts as detailed only when its
						// trimmed text is exactly "是"; any other text, such as "否", gives "0".
						if(tokens==null||tokens.length!=3){
							//非标准格式
							vo.setSfmxsb(("是".equals(temp))?"1":"0");
							
						}else{
							vo.setSfmxsb(tokens[1]);
						}
						
					}else{
						vo.setSfmxsb("1");
					}
				}else{
					vo.setSfmxsb("1");
				}
				// Identity columns 2 to 4 are read only for detailed rows, so summary rows carry
				// no person and never hit the empty-row skip below.
				if("1".equals(vo.getSfmxsb())){
					//姓名
					cell = row.getCell(2);
					// The name check sets its message without testing jsbj because it runs first.
					// Every later check writes only while jsbj is still null, so the earliest
					// problem is the one reported.
					if(cell!=null&&StringUtils.isNotEmpty(cell.getStringCellValue())){
						vo.setZwxm(cell.getStringCellValue().trim());
					}else{
						vo.setJsbj("1");
						vo.setJsjg("请输入姓名");
					}
					
					//身份证明类型    如果  00_1_居民身份证或者个人所得税纳税人识别号  第二个值为 身份证明类型代码 第三个值为 身份证明类型名称
					cell = row.getCell(3);
					if(cell!=null&&StringUtils.isNotEmpty(cell.getStringCellValue())){
						String temp=cell.getStringCellValue();
						String[] tokens=temp.split("\\_");
						
						// Any token count other than three, such as a bare type name, flags the
						// row. The type name and code stay null.
						if(tokens==null||tokens.length!=3){
							if(vo.getJsbj()==null){
								//非标准格式
								vo.setJsbj("1");
								vo.setJsjg("请输入身份证类型");
							}
						}else{
							vo.setSfzmlbmc(tokens[2]);
							vo.setSfzmlbdm(tokens[1]);
						}
						
					}else{
						if(vo.getJsbj()==null){
							vo.setJsbj("1");
							vo.setJsjg("请输入身份证类型");
						}
					}
					
					//身份证明号码
					cell = row.getCell(4);
					// The numeric test comes first because POI throws when getStringCellValue is
					// called on a numeric cell. That would send the row to the catch below.
					if(cell!=null){
						//判断类型是否为数字
						if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
							//使用long型，去掉小数点
							long temp=(new Double(cell.getNumericCellValue())).longValue();
							// For example, a number cell holding 123456789012, even when displayed
							// as 1.23456789012E11, gives "123456789012". Digits beyond a double's
							// precision are already lost in the cell.
							vo.setSfzmhm(""+temp);
						}else if(StringUtils.isNotEmpty(cell.getStringCellValue())){
							vo.setSfzmhm(StringUtils.trimToEmpty(cell.getStringCellValue()));
						}else{
							if(vo.getJsbj()==null){
								vo.setJsbj("1");
								vo.setJsjg("请输入身份证件号");
							}
								
						}
					}else{
						if(vo.getJsbj()==null){
							vo.setJsbj("1");
							vo.setJsjg("请输入身份证件号");
						}
							
					}
					
					// A detailed row with no name, type code or number is dropped. continue skips
					// the add at the bottom of the loop, so blank template rows leave nothing in
					// gnList.
					if(StringUtils.isEmpty(vo.getZwxm())&&StringUtils.isEmpty(vo.getSfzmlbdm())&&StringUtils.isEmpty(vo.getSfzmhm())){
						continue;
					}
				}
				
				//所得项目    如果  00_01_正常工资薪金  第二个值为 所得项目代码 第三个值为 所得项目名称
				cell = row.getCell(5);
				// A missing cell, or text that does not split into three tokens, falls back to
				// code "0101" with "正常工资薪金", and the row is not flagged. A numeric cell here
				// throws in getStringCellValue and ends in the row catch.
				if(cell==null){
					vo.setSdxmmc("正常工资薪金");
					vo.setSdxmdm("0101");
				}else{
					String temp=cell.getStringCellValue();
					String[] tokens=temp.split("\\_");
					
					if(tokens==null||tokens.length!=3){
						//非标准格式
						vo.setSdxmmc("正常工资薪金");
						vo.setSdxmdm("0101");
					}else{
						vo.setSdxmmc(tokens[2]);
						vo.setSdxmdm(tokens[1]);
					}
					
					
				}
				
				//所得项目子目
				cell = row.getCell(6);
				// The sub-item is set only from a well-formed three-token cell; otherwise it stays
				// null.
				if(cell!=null){
					String temp=cell.getStringCellValue();
					String[] tokens=temp.split("\\_");
					
					if(tokens!=null&&tokens.length==3){
						vo.setSdxmzmmc(tokens[2]);
						vo.setSdxmzmdm(tokens[1]);
					}
					
				}
				
				//所得起
				vo.setSdqqStr(DateUtil.format(GrsdsSbTemplateVariable.getSdqq(), "yyyy-MM-dd"));
				
				//所得止
				vo.setSdqzStr(DateUtil.format(GrsdsSbTemplateVariable.getSdqz(), "yyyy-MM-dd"));
				
				//收入所属起(收入计算期起)
				cell = row.getCell(9);
				// Columns 7 and 8 are never read; every row takes its income period from the
				// template variables. Column 9, the income start, falls back to the template value
				// when the cell is absent.
				if(cell==null){
					vo.setSrssqq(DateUtil.format(GrsdsSbTemplateVariable.getSrssqq(), "yyyy-MM-dd"));
				}else if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC){
					// A numeric cell is treated as an Excel date. A start later than the
					// declaration period's start, even by one day, flags the row with the
					// out-of-period message.
					vo.setSrssqq(DateUtil.format(cell.getDateCellValue()));
					
					ca.setTime(cell.getDateCellValue());
					if(ca.getTimeInMillis() > GrsdsSbTemplateVariable.getSdqq().getTime()){
						if(vo.getJsbj()==null){
							vo.setJsbj("1");
							vo.setJsjg("收入所属期超出本次申报的纳税期间");
						}
					}
				}else{
					vo.setSrssqq(cell.getStringCellValue());
					
					//年月为斜杠的
					if(vo.getSrssqq()!=null&&vo.getSrssqq().contains("/")){
						// Slashes become dashes before the pattern test, so a slash-separated
						// year/month/day can then match.
						vo.setSrssqq(vo.getSrssqq().replaceAll("/", "-"));
					}
					
					// Text that fails the pattern is silently replaced by the template start,
					// without a flag. Matching text is parsed and checked against the period
					// start, like a date cell.
					if(!pattern.matcher(vo.getSrssqq()).matches()){
						//非标准格式
						vo.setSrssqq(DateUtil.format(GrsdsSbTemplateVariable.getSrssqq(), "yyyy-MM-dd"));
					}else{
						ca.setTime(DateUtil.toDate(vo.getSrssqq()));
						if(ca.getTimeInMillis() > GrsdsSbTemplateVariable.getSdqq().getTime()){
							if(vo.getJsbj()==null){
								vo.setJsbj("1");
								vo.setJsjg("收入所属期超出本次申报的纳税期间");
							}
						}
						
						//如果长度小于年月日格式长度，强制取固定长度
						if(vo.getSrssqq().length() < 10){
							// A short match, such as the yyyy-M-d shape, is rebuilt from the
							// parsed date with DateUtil.format's default form. Ten-character text
							// is kept as typed.
							vo.setSrssqq(DateUtil.format(ca.getTime()));
						}
					}
					
				}
				
				
				//收入所属止(收入计算期止)
				cell = row.getCell(10);
				// The end column uses the same fallbacks but is not checked against the period.
				if(cell==null){
					vo.setSrssqz(DateUtil.format(GrsdsSbTemplateVariable.getSrssqz(), "yyyy-MM-dd"));
				}else if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC){
					vo.setSrssqz(DateUtil.format(cell.getDateCellValue()));
				}else{
					vo.setSrssqz(cell.getStringCellValue());
					
					//年月为斜杠的
					if(vo.getSrssqz()!=null&&vo.getSrssqz().contains("/")){
						vo.setSrssqz(vo.getSrssqz().replaceAll("/", "-"));
					}
					
					if(!pattern.matcher(vo.getSrssqz()).matches()){
						//非标准格式
						vo.setSrssqz(DateUtil.format(GrsdsSbTemplateVariable.getSrssqz(), "yyyy-MM-dd"));
					}
					
					//如果长度小于年月日格式长度，强制去固定长度
					if(vo.getSrssqz().length() < 10){
						// Here the length fix runs after the fallback, so it applies whether the
						// text matched or was replaced.
						ca.setTime(DateUtil.toDate(vo.getSrssqz()));
						vo.setSrssqz(DateUtil.format(ca.getTime()));
					}
				}
				
				//收入额
				cell = row.getCell(12);
				// Column 12 sets two fields, the total income and the domestic-paid amount, to the
				// same rounded value.
				if(cell!=null){
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
						// The double becomes an exact BigDecimal, is rounded half-up to two places
						// and parsed back; for example, 1234.5678 becomes 1234.57.
						vo.setSrze(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
						vo.setSrjnqyzf(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
					}else{
						String temp=cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try {
								// Text is rounded the same way from its exact decimal form. Text
								// that is not a number only prints a stack trace and leaves both
								// fields at their defaults, without flagging the row.
								vo.setSrze(Double.parseDouble(new BigDecimal(temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
								vo.setSrjnqyzf(Double.parseDouble(new BigDecimal(temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				//免税收入额
				cell = row.getCell(13);
				// The deduction columns 13 to 20 and 23 all follow this pattern: numeric or
				// formula cells are rounded to two places, text is rounded likewise, and bad text
				// is ignored.
				if(cell!=null){
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
						vo.setMssre(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
					}else{
						String temp=cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try {
								vo.setMssre(Double.parseDouble(new BigDecimal(temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				//基本养老保险费
				cell = row.getCell(14);
				if(cell!=null){
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
						vo.setJbyanglaobxje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
					}else{
						String temp=cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try {
								vo.setJbyanglaobxje(Double.parseDouble(new BigDecimal(temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				//基本医疗保险费
				cell = row.getCell(15);
				if(cell!=null){
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
						vo.setJbyiliaobxje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
					}else{
						String temp=cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try {
								vo.setJbyiliaobxje(Double.parseDouble(new BigDecimal(temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				//失业保险费
				cell = row.getCell(16);
				if(cell!=null){
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
						vo.setSybxje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
					}else{
						String temp=cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try {
								vo.setSybxje(Double.parseDouble(new BigDecimal(temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				//住房公积金
				cell = row.getCell(17);
				if(cell!=null){
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
						vo.setZfgjjje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
					}else{
						String temp=cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try {
								vo.setZfgjjje(Double.parseDouble(new BigDecimal(temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				//财产原值
				cell = row.getCell(18);
				if(cell!=null){
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
						vo.setCcyzje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
					}else{
						String temp=cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try {
								vo.setCcyzje(Double.parseDouble(new BigDecimal(temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				//允许扣除的费用余额
				cell = row.getCell(19);
				if(cell!=null){
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
						vo.setYxkcfye(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
					}else{
						String temp=cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try {
								vo.setYxkcfye(Double.parseDouble(new BigDecimal(temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				//其他
				cell = row.getCell(20);
				if(cell!=null){
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
						vo.setQtje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
					}else{
						String temp=cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try {
								vo.setQtje(Double.parseDouble(new BigDecimal(temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				//准予扣除捐赠额
				cell = row.getCell(23);
				// Columns 21 and 22 are not read here for detailed rows. Column 23 is the last
				// deduction read for every row.
				if(cell!=null){
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
						vo.setZykcjze(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
					}else{
						String temp=cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try {
								vo.setZykcjze(Double.parseDouble(new BigDecimal(temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				//分担方式    如果  00_1_个人负担  第二个值为 分担方式代码 第三个值为 分担方式名称
				cell = row.getCell(24);
				// A missing or malformed burden cell falls back to code "01" with "个人负担".
				if(cell==null){
					vo.setFdfsmc("个人负担");
					vo.setFdfsdm("01");
					
				}else{
					String temp=cell.getStringCellValue();
					String[] tokens=temp.split("\\_");
					
					if(tokens==null||tokens.length!=3){
						//非标准格式
						vo.setFdfsmc("个人负担");
						vo.setFdfsdm("01");
					}else{
						vo.setFdfsmc(tokens[2]);
						vo.setFdfsdm(tokens[1]);
					}
					
					
				}
				
				//雇主负担比例，大于1时按百分数换算
				cell = row.getCell(25);
				// The ratio is stored unrounded from either cell type.
				if(cell!=null){
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
						vo.setGzfdbl(cell.getNumericCellValue());
					}else{
						String temp=cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try {
								vo.setGzfdbl(Double.parseDouble(temp));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
					// Values over 1 are read as percentages: 30 becomes 0.3 through
					// GSsdsjsUtilityCalc.divide, while 0.3 and exactly 1 are kept as they are.
					if(vo.getGzfdbl() > 1){
						vo.setGzfdbl(GSsdsjsUtilityCalc.divide(vo.getGzfdbl(), 100));
					}
					
				}
				
				//雇主负担税额
				cell = row.getCell(26);
				if(cell!=null){
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
						// From here on, the text branches parse without rounding. So text
						// "12.3456" keeps four decimals, while a numeric 12.3456 is rounded to
						// 12.35.
						vo.setGzfdse(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
					}else{
						String temp=cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try {
								vo.setGzfdse(Double.parseDouble(temp));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				//减免税额
				cell = row.getCell(31);
				if(cell!=null){
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
						vo.setPzjmje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
					}else{
						String temp=cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try {
								vo.setPzjmje(Double.parseDouble(temp));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				//已扣缴税额
				cell = row.getCell(33);
				// Columns 31, 33 and 37 are read for every row. The computed columns between them
				// are read only for summary rows, further down.
				if(cell!=null){
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
						vo.setYikjse(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
					}else{
						String temp=cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try {
								vo.setYikjse(Double.parseDouble(temp));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				//本年累计应纳税额
				cell = row.getCell(37);
				// Here a text value of spaces only counts as empty and is skipped, instead of
				// reaching parseDouble.
				if(cell!=null){
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
						vo.setBnljynse(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
					}else{
						String temp=cell.getStringCellValue();
						if(StringUtils.isNotBlank(temp)){
							try {
								vo.setBnljynse(Double.parseDouble(temp));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				//非明细申报时读取以下各列
				if("0".equals(vo.getSfmxsb())){
					
					//含税收入额
					cell = row.getCell(11);
					// Columns 11, 21, 27 to 30, 32 and 34 are read only for summary rows; detailed
					// rows leave these amounts at their defaults. The text branch here requires a
					// string cell, so a blank or boolean cell is skipped instead of throwing.
					if(cell!=null){
						if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
							vo.setHssreje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
						}else if(cell.getCellType()==Cell.CELL_TYPE_STRING){
							String temp=cell.getStringCellValue();
							if(!StringUtils.isEmpty(temp)){
								try {
									vo.setHssreje(Double.parseDouble(temp));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}
					
					//合计金额
					cell = row.getCell(21);
					if(cell!=null){
						if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
							vo.setHjje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
						}else if(cell.getCellType()==Cell.CELL_TYPE_STRING){
							String temp=cell.getStringCellValue();
							if(!StringUtils.isEmpty(temp)){
								try {
									vo.setHjje(Double.parseDouble(temp));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}
					
					//应纳税所得额
					cell = row.getCell(27);
					if(cell!=null){
						if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
							vo.setYingnssde(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
						}else if(cell.getCellType()==Cell.CELL_TYPE_STRING){
							String temp=cell.getStringCellValue();
							if(!StringUtils.isEmpty(temp)){
								try {
									vo.setYingnssde(Double.parseDouble(temp));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}
					
					//税率
					cell = row.getCell(28);
					if(cell!=null){
						// A formula cell's text result is used, and its first four characters are
						// taken as the rate: "0.20(555.00)" gives 0.2. A formula with a numeric
						// result throws in getStringCellValue and ends in the row catch. A plain
						// numeric cell is taken as is, and text cells are ignored.
						if(cell.getCellType()==Cell.CELL_TYPE_FORMULA){
							String temp=cell.getStringCellValue();
							if(StringUtils.isNotBlank(temp)){
								if(temp.length() >= 4){
									try {
										vo.setSl(Double.parseDouble(temp.substring(0, 4)));
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
								}
							}
						}else if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC){
							vo.setSl(cell.getNumericCellValue());
						}
					}
					
					//速算扣除数
					cell = row.getCell(29);
					if(cell!=null){
						if(cell.getCellType()==Cell.CELL_TYPE_FORMULA){
							String temp=cell.getStringCellValue();
							if(StringUtils.isNotBlank(temp)){
								//去除千分位
								temp=temp.replaceAll(",", "");
								// Thousands separators are removed first, so "1,005.00" parses as
								// 1005.0.
								try {
									vo.setSskcsje(Double.parseDouble(temp));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}else if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC){
							vo.setSskcsje(cell.getNumericCellValue());
						}
					}
					
					//应纳税额
					cell = row.getCell(30);
					if(cell!=null){
						if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
							vo.setYingnseje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
						}else if(cell.getCellType()==Cell.CELL_TYPE_STRING){
							String temp=cell.getStringCellValue();
							if(StringUtils.isNotBlank(temp)){
								try {
									vo.setYingnseje(Double.parseDouble(temp));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}
					
					//应扣缴税额
					cell = row.getCell(32);
					if(cell!=null){
						if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
							vo.setYingkjse(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
						}else if(cell.getCellType()==Cell.CELL_TYPE_STRING){
							String temp=cell.getStringCellValue();
							if(StringUtils.isNotBlank(temp)){
								try {
									vo.setYingkjse(Double.parseDouble(temp));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}
					
					//本期应补（退）税额
					cell = row.getCell(34);
					if(cell!=null){
						if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
							vo.setBqybtseje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
						}else if(cell.getCellType()==Cell.CELL_TYPE_STRING){
							String temp=cell.getStringCellValue();
							if(StringUtils.isNotBlank(temp)){
								try {
									vo.setBqybtseje(Double.parseDouble(temp));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				
				// Templates of version 1.108 and later carry columns 39 to 41. Older versions
				// leave those fields at their defaults.
				if(bbh>=1.108){
					//纳税期间年度不小于2016年时读取第39列
					String nsqj=GrsdsCurrentUser.getSbqzjmxzNsqj();
					SimpleDateFormat df = new SimpleDateFormat("yyyy");//设置日期格式
					Date nsqjDate = null;
					Date sybxDate=null;
					try {
						// Only the first four characters of the period string are parsed, and both
						// sides are year starts, so the comparison is year against 2016. A string
						// shorter than four characters throws StringIndexOutOfBoundsException,
						// which this catch does not take, so the row ends in the outer catch.
						nsqjDate = df.parse(nsqj.substring(0, 4));//纳税期间年度
						sybxDate = df.parse("2016");//2016年度
						
						// With lxBz 0, column 39 is read only when the tax authority code starts
						// with "24401" and the year is 2016 or later; any other case forces zero.
						// For other lxBz values only the year matters.
						if(GrsdsCurrentUser.getLxBz()==0){
							//主管税务机关代码以24401开头时才判断年度，否则置0
							if(GrsdsCurrentUser.getZgswskfjdm().startsWith("24401") && (nsqjDate.getTime() >= sybxDate.getTime())){
								cell = row.getCell(39);
								if(cell!=null){
									//判断类型是否为数字
									if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
										vo.setSqsyjkbxje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
									}else{
										String temp=cell.getStringCellValue();
										if(StringUtils.isNotBlank(temp)){
											try {
												vo.setSqsyjkbxje(Double.parseDouble(temp));
											} catch (NumberFormatException e) {
												e.printStackTrace();
											}
										}
									}
								}
							}else{
								vo.setSqsyjkbxje(Double.parseDouble("0.0"));
							}
						}else{
							//纳税期间小于2016年度则置0，否则读取
							if(nsqjDate.getTime() < sybxDate.getTime()){
								vo.setSqsyjkbxje(Double.parseDouble("0.0"));
							}else{
								cell = row.getCell(39);
								if(cell!=null){
									//判断类型是否为数字
									if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
										vo.setSqsyjkbxje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
									}else{
										String temp=cell.getStringCellValue();
										if(StringUtils.isNotBlank(temp)){
											try {
												vo.setSqsyjkbxje(Double.parseDouble(temp));
											} catch (NumberFormatException e) {
												e.printStackTrace();
											}
										}
									}
								}
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					// Columns 40 and 41 are read for every row of a version 1.108 template,
					// regardless of year or authority code.
					cell = row.getCell(40);
					if(cell!=null){
						//判断类型是否为数字
						if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
							vo.setSqnje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
						}else{
							String temp=cell.getStringCellValue();
							if(StringUtils.isNotBlank(temp)){
								try {
									vo.setSqnje(Double.parseDouble(temp));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}
					
					//应申报收入额
					cell = row.getCell(41);
					if(cell!=null){
						//判断类型是否为数字
						if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
							vo.setYsbsrje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
						}else{
							String temp=cell.getStringCellValue();
							if(StringUtils.isNotBlank(temp)){
								try {
									vo.setYsbsrje(Double.parseDouble(temp));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception in the row, including the POI type errors noted above, flags the
				// row as a format error and overwrites any earlier message. Code and period fields
				// that are still null are filled with empty strings or template defaults. The row
				// is still added below.
				vo.setJsbj("1");
				vo.setJsjg("格式错误");

				if(vo.getSdxmdm()==null){
					vo.setSdxmdm("");
				}
				if(vo.getSdxmzmdm()==null){
					vo.setSdxmzmdm("");
				}
				if(vo.getSrssqq()==null){
					vo.setSrssqq(DateUtil.format(GrsdsSbTemplateVariable.getSrssqq(), "yyyy-MM-dd"));
				}
				if(vo.getSrssqz()==null){
					vo.setSrssqz(DateUtil.format(GrsdsSbTemplateVariable.getSrssqz(), "yyyy-MM-dd"));
				}
				if(vo.getFdfsdm()==null){
					vo.setFdfsdm("");
				}
				if(vo.getSfmxsb()==null){
					vo.setSfmxsb("1");
				}
				e.printStackTrace();
			}
			// Every row that reaches here, flagged or not, is appended in sheet order.
			gnList.add(vo);
		}

		// Always null, because row problems travel on the VOs.
		return null;
	}

	/**
	 * Reads foreign rows into gwList the same way setDateListGn reads domestic ones, using the
	 * column layout that setGwDataToCell writes. Returns null in every case.
	 */
	public static String setDateListGw(Sheet sheet,int startRow,List<GSmxjsVO> gwList,double bbh)throws FileNotFoundException,IOException{
		int rowCount = sheet.getLastRowNum();// 最大行数,从0开始
		
		if (rowCount < 1) {// 至少要有两行，一行标题 一行内容
			return null;
		}
		Calendar ca = Calendar.getInstance();
		Row row = null;// 行
		Cell cell = null;
		sheet.getSheetName();
		for (int rowIndex = startRow; rowIndex <= rowCount; rowIndex++) {
			row = sheet.getRow(rowIndex);
			if (row == null) {// 忽略空行
				continue;
			}
			GSmxjsVO vo = new GSmxjsVO();
			// These flag values are the opposite of the domestic reader's.
			vo.setBgry("0");
			vo.setSdlyd("1");
			try{
			// Same detail-flag rules as the domestic reader, with the three-token form checked
			// first.
			if(GrsdsCurrentUser.getAppType().equals("2")){
				cell = row.getCell(1);
				if(cell!=null&&StringUtils.isNotEmpty(cell.getStringCellValue())) {
					String temp = StringUtils.trimToEmpty(cell.getStringCellValue());
					String[] tokens = temp.split("\\_");
					if(tokens != null && tokens.length==3) {
						vo.setSfmxsb(tokens[1]);
					}else{
						vo.setSfmxsb("是".equals(temp)?"1":"0");
					}
				}else{
					vo.setSfmxsb("1");
				}
			}else{
				vo.setSfmxsb("1");
			}
			
				// For detailed rows, this block reads the identity and residence columns 2 to 13.
				// It closes only after column 13, so summary rows skip all of them.
				if("1".equals(vo.getSfmxsb())){
				cell = row.getCell(2);// 获取第三个单元格
				if (cell != null&&StringUtils.isNotEmpty(cell.getStringCellValue())) {
					// Names are stored untrimmed here, unlike in the domestic reader.
					vo.setZwxm(cell.getStringCellValue());
				}else{
					vo.setJsbj("1");
					vo.setJsjg("请输入中文姓名");
				}
				
				// A missing English name flags the row, so a detailed foreign row needs both
				// names.
				cell = row.getCell(3);// 获取第四个单元格
				if (cell != null&&StringUtils.isNotEmpty(cell.getStringCellValue())) {
					vo.setYwxm(cell.getStringCellValue());
				}else{
					if(vo.getJsbj()==null){
						vo.setJsbj("1");
						vo.setJsjg("请输入英文姓名");
					}
				}
				
				cell = row.getCell(4);// 获取第五个单元格
				if (cell != null) {
					String temp = cell.getStringCellValue();
					String[] tokens = temp.split("\\_");
					if(tokens != null && tokens.length==3) {
						vo.setSfzmlbmc(tokens[2]);
						vo.setSfzmlbdm(tokens[1]);
					}else{
						if(vo.getJsbj() == null){
							vo.setJsbj("1");
							vo.setJsjg("请输入身份证类型");
						}
					}
				}else{
					if(vo.getJsbj() == null){
						vo.setJsbj("1");
						vo.setJsjg("请输入身份证类型");
					}
				}
				
				cell = row.getCell(5);// 获取第六个单元格
				if (cell != null) {
					// A numeric document number is turned into integer text with the fraction
					// dropped, e.g. 123456.0 → "123456".
					if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
						vo.setSfzmhm(new Double(cell.getNumericCellValue()).longValue()+"");
					}else if (StringUtils.isNotEmpty(cell.getStringCellValue())){
						vo.setSfzmhm(StringUtils.trimToEmpty(cell.getStringCellValue()));
					}else{
						if(vo.getJsbj() == null){
							vo.setJsbj("1");
							vo.setJsjg("请输入身份证号");
						}
					}
				}else{
					if(vo.getJsbj() == null){
						vo.setJsbj("1");
						vo.setJsjg("请输入身份证号");
					}
				}
				
				// 姓名、证件类型和证件号码都为空时跳过该行
				if(StringUtils.isEmpty(vo.getZwxm())&&
						StringUtils.isEmpty(vo.getYwxm())&&
						StringUtils.isEmpty(vo.getSfzmlbdm())&&
						StringUtils.isEmpty(vo.getSfzmhm())){
					continue;
				}
				
				// Nationality is optional. A missing or malformed cell gives empty code and name
				// without a flag, which makes setGwDataToCell skip column 6 on export.
				cell = row.getCell(6);// 获取第七个单元格
				if (cell != null) {
					String temp = cell.getStringCellValue();
					String[] tokens = temp.split("\\_");
					if(tokens != null && tokens.length==3) {
						vo.setGjmc(tokens[2]);
						vo.setGjdm(tokens[1]);
					}else{
						vo.setGjmc("");
						vo.setGjdm("");
					}
				}else{
					vo.setGjmc("");
					vo.setGjdm("");
				}
				
				cell = row.getCell(7);// 获取第八个单元格
				if (cell == null) {
					if(vo.getJsbj() == null){
						vo.setJsbj("1");
						vo.setJsjg("请填写是否税收协定国或地区");
					}
				}else{
					String temp = cell.getStringCellValue();
					String[] tokens = temp.split("\\_");
					if(tokens != null && tokens.length==3) {
						vo.setSfssxdgmc(tokens[2]);
						vo.setSfssxdgdm(tokens[1]);
					}else{
						// Without the three-token form, the text counts as yes only when it is
						// exactly "是"; anything else becomes "否" with code "0". A missing cell, by
						// contrast, flags the row.
						vo.setSfssxdgmc("是".equals(temp)?"是":"否");
						vo.setSfssxdgdm("是".equals(temp)?"1":"0");
					}
				}
				
				cell = row.getCell(8);// 获取第九个单元格
				if (cell == null) {
					if(vo.getJsbj() == null){
						vo.setJsbj("1");
						vo.setJsjg("请填写境内是否有固定居住场所");
					}
				}else{
					String temp = cell.getStringCellValue();
					String[] tokens = temp.split("\\_");
					if(tokens != null && tokens.length==3) {
						vo.setJnsfyjsmc(tokens[2]);
						vo.setJnsfyjsdm(tokens[1]);
					}else{
						vo.setJnsfyjsmc("是".equals(temp)?"是":"否");
						vo.setJnsfyjsdm("是".equals(temp)?"1":"0");
					}
				}
				
				// Position and residence status must both be in three-token form; otherwise the
				// row is flagged.
				cell = row.getCell(9);// 获取第十个单元格
				if (cell == null) {
					if(vo.getJsbj() == null){
						vo.setJsbj("1");
						vo.setJsjg("请填写职务");
					}
				}else{
					String temp = cell.getStringCellValue();
					String[] tokens = temp.split("\\_");
					if(tokens != null && tokens.length==3) {
						vo.setZwmc(tokens[2]);
						vo.setZwdm(tokens[1]);
					}else{
						if(vo.getJsbj() == null){
							vo.setJsbj("1");
							vo.setJsjg("请填写职务");
						}
					}
				}
				
				cell = row.getCell(10);// 获取第十一个单元格
				if (cell == null) {
					if(vo.getJsbj() == null){
						vo.setJsbj("1");
						vo.setJsjg("请填写在华居住情况");
					}
				}else{
					String temp = cell.getStringCellValue();
					String[] tokens = temp.split("\\_");
					if(tokens != null && tokens.length==3) {
						vo.setZhjzqkmc(tokens[2]);
						vo.setZhjzqkdm(tokens[1]);
					}else{
						if(vo.getJsbj() == null){
							vo.setJsbj("1");
							vo.setJsjg("请填写在华居住情况");
						}
					}
				}
				
				cell = row.getCell(11);// 获取第十二个单元格
				if (cell != null) {
					// Numeric day counts keep their fraction. Text in columns 12 and 13 is cut to
					// a whole number, so "3.7" gives 3 there, while column 11 keeps 3.7.
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC){
						vo.setByzhgzts(new Double(cell.getNumericCellValue()));
					}else{
						String temp = cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try{
								vo.setByzhgzts(new Double(temp));
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
				}
				
				cell = row.getCell(12);// 获取第十三个单元格
				if (cell != null) {
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC){
						vo.setByjwgzts(new Double(cell.getNumericCellValue()));
					}else{
						String temp = cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try{
								vo.setByjwgzts(new Double(temp).intValue());
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
				}
				
				cell = row.getCell(13);// 获取第十四个单元格
				if (cell != null) {
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC){
						vo.setYcljzcts(new Double(cell.getNumericCellValue()));
					}else{
						String temp = cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try{
								vo.setYcljzcts(new Double(temp).intValue());
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
				}
				}
				
				// The default income item for this sheet is code "0102", "外籍人员正常工资薪金".
				cell = row.getCell(14);// 获取第十五个单元格
				if (cell == null) {
					vo.setSdxmmc("外籍人员正常工资薪金");
					vo.setSdxmdm("0102");
				}else{
					String temp = cell.getStringCellValue();
					String[] tokens = temp.split("\\_");
					if(tokens != null && tokens.length==3) {
						vo.setSdxmmc(tokens[2]);
						vo.setSdxmdm(tokens[1]);
					}else{
						vo.setSdxmmc("外籍人员正常工资薪金");
						vo.setSdxmdm("0102");
					}
				}
				
				// The sub-item falls back to empty strings rather than null.
				cell = row.getCell(15);// 获取第十六个单元格
				if (cell == null) {
					vo.setSdxmzmmc("");
					vo.setSdxmzmdm("");
				}else{
					String temp = cell.getStringCellValue();
					String[] tokens = temp.split("\\_");
					if(tokens != null && tokens.length==3) {
						vo.setSdxmzmmc(tokens[2]);
						vo.setSdxmzmdm(tokens[1]);
					}else{
						vo.setSdxmzmmc("");
						vo.setSdxmzmdm("");
					}
				}
				
				vo.setSdqqStr(DateUtil.format(GrsdsSbTemplateVariable.getSdqq(), "yyyy-MM-dd"));
				vo.setSdqzStr(DateUtil.format(GrsdsSbTemplateVariable.getSdqz(), "yyyy-MM-dd"));
				
				// Same out-of-period check as the domestic reader. Text is not converted from
				// slashes first here, so slash-separated text fails the pattern and is replaced by
				// the template start, without a flag.
				cell = row.getCell(18);// 获取第十九个单元格
				String msg = "收入所属期超出本次申报的纳税期间";
				if (cell == null) {
					vo.setSrssqq(DateUtil.format(GrsdsSbTemplateVariable.getSrssqq(), "yyyy-MM-dd"));
				}else if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC){
					vo.setSrssqq(DateUtil.format(cell.getDateCellValue()));
					ca.setTime(cell.getDateCellValue());
					if(ca.getTimeInMillis()>GrsdsSbTemplateVariable.getSdqq().getTime()){
						if(vo.getJsbj() == null){
							vo.setJsbj("1");
							vo.setJsjg(msg);
						}
					}
				}else{
					vo.setSrssqq(cell.getStringCellValue());
					if(!pattern.matcher(vo.getSrssqq()).matches()){
						vo.setSrssqq(DateUtil.format(GrsdsSbTemplateVariable.getSrssqq(), "yyyy-MM-dd"));
					}else{
						ca.setTime(DateUtil.toDate(vo.getSrssqq()));
						if(ca.getTimeInMillis()>GrsdsSbTemplateVariable.getSdqq().getTime()){
							if(vo.getJsbj() == null){
								vo.setJsbj("1");
								vo.setJsjg(msg);
							}
						}
						
					}
				}
				
				cell = row.getCell(19);// 获取第二十个单元格
				if (cell == null) {
					vo.setSrssqz(DateUtil.format(GrsdsSbTemplateVariable.getSrssqz(), "yyyy-MM-dd"));
				}else{
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC){
						vo.setSrssqz(DateUtil.format(cell.getDateCellValue()));
					}else{
						vo.setSrssqz(cell.getStringCellValue());
						if(!pattern.matcher(vo.getSrssqz()).matches()){
							vo.setSrssqz(DateUtil.format(GrsdsSbTemplateVariable.getSrssqz(), "yyyy-MM-dd"));
						}
					}
					// If the end text is empty after either branch, it falls back to the template
					// end.
					if(StringUtils.isEmpty(vo.getSrssqz())){
						vo.setSrssqz(DateUtil.format(GrsdsSbTemplateVariable.getSrssqz(), "yyyy-MM-dd"));
					}
				}
			
				// Columns 20 to 22 and 25 are left for summary rows; columns 23 and 24, the
				// domestic-paid and abroad-paid parts, are read for every row.
				cell = row.getCell(23);// 获取第二十四个单元格
				if (cell != null) {
					// A formula's cached numeric result is used, and a formula with a
					// text result throws into the row catch. Rounding works on the exact binary
					// value: 0.125 → 0.13, but 1.005 is stored just below 1.005 and becomes 1.00.
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC || cell.getCellType()==Cell.CELL_TYPE_FORMULA ){
						vo.setSrjnqyzf(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
					}else{
						String temp = cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try{
								vo.setSrjnqyzf(Double.parseDouble(new BigDecimal(temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
				}
				
				cell = row.getCell(24);// 获取第二十五个单元格
				if (cell != null) {
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC || cell.getCellType()==Cell.CELL_TYPE_FORMULA ){
						// The abroad-paid amount is rounded the same way as column 23, for text as
						// well.
						vo.setSrjwqyzf(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
					}else{
						String temp = cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try{
								vo.setSrjwqyzf(Double.parseDouble(new BigDecimal(temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
				}
				
				cell = row.getCell(26);// 获取第二十七个单元格
				if (cell != null) {
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC || cell.getCellType()==Cell.CELL_TYPE_FORMULA ){
						// From column 26 on, text values are parsed without rounding.
						vo.setMssre(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
					}else{
						String temp = cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try{
								vo.setMssre(Double.parseDouble(temp));
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
				}
				
				//基本养老保险费扣除额度
				cell = row.getCell(27);// 获取第二十八个单元格
				if (cell != null) {
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC || cell.getCellType()==Cell.CELL_TYPE_FORMULA ){
						vo.setJbyanglaobxje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
					}else{
						String temp = cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try{
								vo.setJbyanglaobxje(Double.parseDouble(temp));
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
				}
				
				//基本医疗保险费扣除额度
				cell = row.getCell(28);// 获取第二十九个单元格
				if (cell != null) {
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC || cell.getCellType()==Cell.CELL_TYPE_FORMULA ){
						vo.setJbyiliaobxje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
					}else{
						String temp = cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try{
								vo.setJbyiliaobxje(Double.parseDouble(temp));
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
				}
				
				//失业保险费扣除额度
				cell = row.getCell(29);// 获取第三十个单元格
				if (cell != null) {
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC || cell.getCellType()==Cell.CELL_TYPE_FORMULA ){
						vo.setSybxje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
					}else{
						String temp = cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try{
								vo.setSybxje(Double.parseDouble(temp));
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
				}
				
				cell = row.getCell(30);// 获取第三十一个单元格
				if (cell != null) {
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC || cell.getCellType()==Cell.CELL_TYPE_FORMULA ){
						vo.setZfgjjje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
					}else{
						String temp = cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try{
								vo.setZfgjjje(Double.parseDouble(temp));
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
				}
				cell = row.getCell(31);// 获取第三十二个单元格
				if (cell != null) {
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC || cell.getCellType()==Cell.CELL_TYPE_FORMULA ){
						vo.setCcyzje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
					}else{
						String temp = cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try{
								vo.setCcyzje(Double.parseDouble(temp));
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
				}
				cell = row.getCell(32);// 获取第三十三个单元格
				if (cell != null) {
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC || cell.getCellType()==Cell.CELL_TYPE_FORMULA ){
						vo.setYxkcfye(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
					}else{
						String temp = cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try{
								vo.setYxkcfye(Double.parseDouble(temp));
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
				}
				cell = row.getCell(33);// 获取第三十四个单元格
				if (cell != null) {
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC || cell.getCellType()==Cell.CELL_TYPE_FORMULA ){
						vo.setQtje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
					}else{
						String temp = cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try{
								vo.setQtje(Double.parseDouble(temp));
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
				}
				cell = row.getCell(36);// 获取第三十七个单元格
				if (cell != null) {
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC || cell.getCellType()==Cell.CELL_TYPE_FORMULA ){
						vo.setZykcjze(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
					}else{
						String temp = cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try{
								vo.setZykcjze(Double.parseDouble(temp));
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
				}
				
				cell = row.getCell(37);// 获取第三十八个单元格
				if (cell == null) {
					vo.setFdfsmc("个人负担");
					vo.setFdfsdm("01");
				}else{
					String temp = cell.getStringCellValue();
					String[] tokens = temp.split("\\_");
					if(tokens != null && tokens.length==3) {
						vo.setFdfsmc(tokens[2]);
						vo.setFdfsdm(tokens[1]);
					}else{
						vo.setFdfsmc("个人负担");
						vo.setFdfsdm("01");
					}
				}
				
				cell = row.getCell(38);// 获取第三十九个单元格
				if (cell != null) {
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC || cell.getCellType()==Cell.CELL_TYPE_FORMULA ){
						vo.setGzfdbl(cell.getNumericCellValue());
					}else{
						String temp = cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try{
								vo.setGzfdbl(Double.parseDouble(temp));
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
					// 大于1时按百分数处理
					if(vo.getGzfdbl()>1){
						vo.setGzfdbl((GSsdsjsUtilityCalc.divide(vo.getGzfdbl(),100)));
					}
				}
				
				cell = row.getCell(39);// 获取第四十个单元格
				if (cell != null) {
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC || cell.getCellType()==Cell.CELL_TYPE_FORMULA ){
						vo.setGzfdse(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
					}else{
						String temp = cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try{
								vo.setGzfdse(Double.parseDouble(temp));
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
				}
				cell = row.getCell(40);// 获取第四十一个单元格
				if (cell != null) {
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC || cell.getCellType()==Cell.CELL_TYPE_FORMULA ){
						// Column 40 is read for every row, summary or detailed.
						vo.setYgyingnse(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
					}else{
						String temp = cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try{
								vo.setYgyingnse(Double.parseDouble(temp));
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
				}
				cell = row.getCell(45);// 获取第四十六个单元格
				if (cell != null) {
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC || cell.getCellType()==Cell.CELL_TYPE_FORMULA ){
						vo.setPzjmje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
					}else{
						String temp = cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try{
								vo.setPzjmje(Double.parseDouble(temp));
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
				}
				cell = row.getCell(47);// 获取第四十八个单元格
				if (cell != null) {
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC || cell.getCellType()==Cell.CELL_TYPE_FORMULA ){
						vo.setYikjse(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
					}else{
						String temp = cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try{
								vo.setYikjse(Double.parseDouble(temp));
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
				}
				// Column 51, the year-to-date tax, is read for every row.
				cell = row.getCell(51);// 获取第五十二个单元格
				if (cell != null) {
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC || cell.getCellType()==Cell.CELL_TYPE_FORMULA ){
						vo.setBnljynse(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
					}else{
						String temp = cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try{
								vo.setBnljynse(Double.parseDouble(temp));
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
				}
				
				//境内工资薪金、境外工资薪金、二、不可免税收入（境内）（境外）、税前收入额、准予扣除的项目、除费用以外的扣除项目、减除费用、应纳税所得额、税率、应纳税额
				if("0".equals(vo.getSfmxsb())) {
					// Summary rows also read the computed amounts; detailed rows leave them at
					// their defaults.
					cell = row.getCell(20);// 获取单元格
					if (cell != null) {
						if(cell.getCellType()==Cell.CELL_TYPE_FORMULA || cell.getCellType()==Cell.CELL_TYPE_NUMERIC){//读取到的是数字,数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
							vo.setJnhssreje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}else if(cell.getCellType()==Cell.CELL_TYPE_STRING){
							String temp = cell.getStringCellValue();
							if(!StringUtils.isEmpty(temp)){
								try{
									vo.setJnhssreje(Double.parseDouble(temp));
								}catch(NumberFormatException e){
									e.printStackTrace();
								}
							}
						}
					}
					
					cell = row.getCell(21);// 获取单元格
					if (cell != null) {
						if(cell.getCellType()==Cell.CELL_TYPE_FORMULA || cell.getCellType()==Cell.CELL_TYPE_NUMERIC){//读取到的是数字,数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
							vo.setJwhssreje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}else if(cell.getCellType()==Cell.CELL_TYPE_STRING){
							String temp = cell.getStringCellValue();
							if(!StringUtils.isEmpty(temp)){
								try{
									vo.setJwhssreje(Double.parseDouble(temp));
								}catch(NumberFormatException e){
									e.printStackTrace();
								}
							}
						}
					}
					cell = row.getCell(22);// 获取单元格
					if (cell != null) {
						if(cell.getCellType()==Cell.CELL_TYPE_FORMULA || cell.getCellType()==Cell.CELL_TYPE_NUMERIC){//读取到的是数字,数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
							vo.setHssreje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}else if(cell.getCellType()==Cell.CELL_TYPE_STRING){
							String temp = cell.getStringCellValue();
							if(!StringUtils.isEmpty(temp)){
								try{
									vo.setHssreje(Double.parseDouble(temp));
								}catch(NumberFormatException e){
									e.printStackTrace();
								}
							}
						}
					}
					cell = row.getCell(25);// 获取单元格
					if (cell != null) {
						if(cell.getCellType()==Cell.CELL_TYPE_FORMULA || cell.getCellType()==Cell.CELL_TYPE_NUMERIC){//读取到的是数字,数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
							vo.setSrze(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}else if(cell.getCellType()==Cell.CELL_TYPE_STRING){
							String temp = cell.getStringCellValue();
							if(!StringUtils.isEmpty(temp)){
								try{
									vo.setSrze(Double.parseDouble(temp));
								}catch(NumberFormatException e){
									e.printStackTrace();
								}
							}
						}
					}

					cell = row.getCell(34);// 获取单元格
					if (cell != null) {
						if(cell.getCellType()==Cell.CELL_TYPE_FORMULA || cell.getCellType()==Cell.CELL_TYPE_NUMERIC){//读取到的是数字,数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
							vo.setHjje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}else if(cell.getCellType()==Cell.CELL_TYPE_STRING){
							String temp = cell.getStringCellValue();
							if(!StringUtils.isEmpty(temp)){
								try{
									vo.setHjje(Double.parseDouble(temp));
								}catch(NumberFormatException e){
									e.printStackTrace();
								}
							}
						}
					}

					cell = row.getCell(41);// 获取单元格
					if (cell != null) {
						if(cell.getCellType()==Cell.CELL_TYPE_FORMULA || cell.getCellType()==Cell.CELL_TYPE_NUMERIC){//读取到的是数字,数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
							vo.setYingnssde(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}else if(cell.getCellType()==Cell.CELL_TYPE_STRING){
							String temp = cell.getStringCellValue();
							if(!StringUtils.isEmpty(temp)){
								try{
									vo.setYingnssde(Double.parseDouble(temp));
								}catch(NumberFormatException e){
									e.printStackTrace();
								}
							}
						}
					}

					cell = row.getCell(42);// 获取单元格
					if (cell != null) {
						// Same first-four-characters rule for the rate as in the domestic reader.
						if(cell.getCellType()==Cell.CELL_TYPE_FORMULA){
							String temp = cell.getStringCellValue();
							if(StringUtils.isNotBlank(temp)&&temp.length() >= 4){
								try{
									vo.setSl(Double.parseDouble(temp.substring(0,4)));
								}catch(NumberFormatException e){
									e.printStackTrace();
								}
							}
						}else if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC){
							vo.setSl(cell.getNumericCellValue());
						}
					}

					cell = row.getCell(43);// 获取单元格
					if (cell != null) {
						if(cell.getCellType()==Cell.CELL_TYPE_FORMULA){
							String temp = cell.getStringCellValue();
							if(StringUtils.isNotBlank(temp)){
								//删除字符串中的逗号
								temp = temp.replaceAll(",", "");
								try{
									vo.setSskcsje(Double.parseDouble(temp));
								}catch(NumberFormatException e){
									e.printStackTrace();
								}
							}
						}else if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC){
							vo.setSskcsje(cell.getNumericCellValue());
						}
					}

					cell = row.getCell(44);// 获取单元格
					if (cell != null) {
						if(cell.getCellType()==Cell.CELL_TYPE_FORMULA || cell.getCellType()==Cell.CELL_TYPE_NUMERIC){//读取到的是数字,数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
							vo.setYingnseje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}else if(cell.getCellType()==Cell.CELL_TYPE_STRING){
							String temp = cell.getStringCellValue();
							if(StringUtils.isNotBlank(temp)){
								try{
									vo.setYingnseje(Double.parseDouble(temp));
								}catch(NumberFormatException e){
									e.printStackTrace();
								}
							}
						}
					}

					cell = row.getCell(46);// 获取单元格
					if (cell != null) {
						if(cell.getCellType()==Cell.CELL_TYPE_FORMULA || cell.getCellType()==Cell.CELL_TYPE_NUMERIC){//读取到的是数字,数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
							vo.setYingkjse(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}else if(cell.getCellType()==Cell.CELL_TYPE_STRING){
							String temp = cell.getStringCellValue();
							if(StringUtils.isNotBlank(temp)){
								try{
									vo.setYingkjse(Double.parseDouble(temp));
								}catch(NumberFormatException e){
									e.printStackTrace();
								}
							}
						}
					}

					cell = row.getCell(48);// 获取单元格
					if (cell != null) {
						if(cell.getCellType()==Cell.CELL_TYPE_FORMULA || cell.getCellType()==Cell.CELL_TYPE_NUMERIC){//读取到的是数字,数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
							vo.setBqybtseje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}else if(cell.getCellType()==Cell.CELL_TYPE_STRING){
							String temp = cell.getStringCellValue();
							if(StringUtils.isNotBlank(temp)){
								try{
									vo.setBqybtseje(Double.parseDouble(temp));
								}catch(NumberFormatException e){
									e.printStackTrace();
								}
							}
						}
					}
				}

				// Same version, year and authority-code rules as in the domestic reader, applied
				// to columns 53 to 57.
				if(bbh >= 1.108){
					String nsqj = GrsdsCurrentUser.getSbqzjmxzNsqj();
					SimpleDateFormat df = new SimpleDateFormat("yyyy");
					try {
						Date nsqjDate = df.parse(nsqj.substring(0,4));
						Date sybxDate = df.parse("2016");
						if(GrsdsCurrentUser.getLxBz()==0){
							//税务机关代码以24401开头并且纳税年度不早于2016年度时读取减免额
							if(GrsdsCurrentUser.getZgswskfjdm().startsWith("24401")
									&& nsqjDate.getTime()>=sybxDate.getTime()){
								cell = row.getCell(53);// 获取单元格
								if (cell != null) {
									if(cell.getCellType()==Cell.CELL_TYPE_FORMULA || cell.getCellType()==Cell.CELL_TYPE_NUMERIC){//数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
										vo.setSqsyjkbxje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
									}else{
										String temp = cell.getStringCellValue();
										if(StringUtils.isNotBlank(temp)){
											try{
												vo.setSqsyjkbxje(Double.parseDouble(temp));
											}catch(NumberFormatException e){
												e.printStackTrace();
											}
										}
									}
								}
							}else{
								//其他情况不取减免额
								vo.setSqsyjkbxje(Double.parseDouble("0.0"));
							}
						}else{
							if(nsqjDate.getTime()<sybxDate.getTime()){
								//纳税年度早于2016年不取减免额
								vo.setSqsyjkbxje(Double.parseDouble("0.0"));
							}else{
								//纳税年度不早于2016年取导入文件减免额
								cell = row.getCell(53);// 获取单元格
								if (cell != null) {
									if(cell.getCellType()==Cell.CELL_TYPE_FORMULA || cell.getCellType()==Cell.CELL_TYPE_NUMERIC){//数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
										vo.setSqsyjkbxje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
									}else{
										String temp = cell.getStringCellValue();
										if(StringUtils.isNotBlank(temp)){
											try{
												vo.setSqsyjkbxje(Double.parseDouble(temp));
											}catch(NumberFormatException e){
												e.printStackTrace();
											}
										}
									}
								}
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					cell = row.getCell(54);// 获取单元格
					if (cell != null) {
						if(cell.getCellType()==Cell.CELL_TYPE_FORMULA || cell.getCellType()==Cell.CELL_TYPE_NUMERIC){//数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
							vo.setSqnje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}else{
							String temp = cell.getStringCellValue();
							if(StringUtils.isNotBlank(temp)){
								try{
									vo.setSqnje(Double.parseDouble(temp));
								}catch(NumberFormatException e){
									e.printStackTrace();
								}
							}
						}
					}

					cell = row.getCell(55);// 获取单元格
					if (cell != null) {
						if(cell.getCellType()==Cell.CELL_TYPE_FORMULA || cell.getCellType()==Cell.CELL_TYPE_NUMERIC){//数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
							vo.setYsbjnqyzfje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}else{
							String temp = cell.getStringCellValue();
							if(StringUtils.isNotBlank(temp)){
								try{
									vo.setYsbjnqyzfje(Double.parseDouble(temp));
								}catch(NumberFormatException e){
									e.printStackTrace();
								}
							}
						}
					}

					cell = row.getCell(56);// 获取单元格
					if (cell != null) {
						if(cell.getCellType()==Cell.CELL_TYPE_FORMULA || cell.getCellType()==Cell.CELL_TYPE_NUMERIC){//数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
							vo.setYsbjwqyzfje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}else{
							String temp = cell.getStringCellValue();
							if(StringUtils.isNotBlank(temp)){
								try{
									vo.setYsbjwqyzfje(Double.parseDouble(temp));
								}catch(NumberFormatException e){
									e.printStackTrace();
								}
							}
						}
					}

					cell = row.getCell(57);// 获取单元格
					if (cell != null) {
						if(cell.getCellType()==Cell.CELL_TYPE_FORMULA || cell.getCellType()==Cell.CELL_TYPE_NUMERIC){//数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
							vo.setYsbsrje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}else{
							String temp = cell.getStringCellValue();
							if(StringUtils.isNotBlank(temp)){
								try{
									vo.setYsbsrje(Double.parseDouble(temp));
								}catch(NumberFormatException e){
									e.printStackTrace();
								}
							}
						}
					}
				}
			}catch(Exception e){
				// Besides the domestic defaults, this catch also blanks the type, treaty and
				// family flag codes when they are still null.
				vo.setJsbj("1");
				vo.setJsjg("格式错误");
				if(vo.getSfmxsb() == null) {vo.setSfmxsb("1");}
				if(vo.getSfzmlbdm() == null) {vo.setSfzmlbdm("");}
				if(vo.getSfssxdgdm() == null) {vo.setSfssxdgdm("");}
				if(vo.getJnsfyjsdm() == null) {vo.setJnsfyjsdm("");}
				if(vo.getSdxmdm() == null) {vo.setSdxmdm("");}
				if(vo.getSdxmzmdm() == null) {vo.setSdxmzmdm("");}
				if(vo.getSrssqq() == null) {vo.setSrssqq(DateUtil.format(GrsdsSbTemplateVariable.getSrssqq(), "yyyy-MM-dd"));}
				if(vo.getSrssqz() == null) {vo.setSrssqz(DateUtil.format(GrsdsSbTemplateVariable.getSrssqz(), "yyyy-MM-dd"));}
				if(vo.getFdfsdm() == null) {vo.setFdfsdm("");}
				e.printStackTrace();
			}
			gwList.add(vo);
		}
		return null;
	}

	/**
	 * 读取减免信息明细
	 * @param sheet
	 * @param startRow
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static String setDateListJm(Sheet sheet, int startRow, List<JmfbmxVO> jmList) throws FileNotFoundException, IOException {

		/** 获取最后一行的行号 */
		int rowCount = sheet.getLastRowNum();
		// Returns null with nothing added when the sheet has at most one row. Rows run from
		// startRow, which DrExcel03 sets to 3.
		if (rowCount < 1) { // 没有明细声明
			return null;
		}

		Row row = null;
		Cell cell = null;

		for (int rowIndex = startRow; rowIndex <= rowCount; rowIndex++) {
			row = sheet.getRow(rowIndex);

			// Only absent rows are skipped here; blank rows are dropped by the empty check below.
			if (row != null) {
				JmfbmxVO vo = new JmfbmxVO();
				vo.setBgry("1");
				try {
					// As in the other readers, the first check writes its message unconditionally.
					cell = row.getCell(1);
					if ((cell != null) && (StringUtils.isNotEmpty(cell.getStringCellValue())))
						vo.setXm(cell.getStringCellValue());
					else {
						vo.setJsbj("1");
						vo.setJsjg("请输入姓名");
					}

					cell = row.getCell(2);
					if ((cell != null) && (StringUtils.isNotEmpty(cell.getStringCellValue()))) {
						String temp = cell.getStringCellValue();
						vo.setZjlx(temp);
						
						// The display name is looked up in sfzjlxMCtoDM, built at class load. An
						// unknown name overwrites any earlier message with the type error and
						// leaves zjlxDm null.
						String zjlxdm = sfzjlxMCtoDM.get(temp);
						if(zjlxdm == null){
							vo.setJsbj("1");
							vo.setJsjg("证件类型错误");
						}else{
							vo.setZjlxDm(zjlxdm);
						}
					} else {
						if(vo.getJsbj() == null){
							vo.setJsbj("1");
							vo.setJsjg("请输入身份证件号");
						}
					}

					cell = row.getCell(3);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC
								|| cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							// 若为数字型自动转换为String类型
							vo.setZjhm((new Double(cell
									.getNumericCellValue())).longValue() + "");
						} else {
							if (StringUtils.isNotEmpty(cell.getStringCellValue()))
								vo.setZjhm(StringUtils.trimToEmpty(cell
										.getStringCellValue()));
							else {
								if(vo.getJsbj() == null){
									vo.setJsbj("1");
									vo.setJsjg("请输入身份证件号");
								}
							}
						}
					} else {
						if(vo.getJsbj() == null){
							vo.setJsbj("1");
							vo.setJsjg("请输入身份证件号");
						}
					}
					
					// zjlxDm is tested here, not the raw type text, so a row with an unknown type
					// name and no name or number is dropped too.
					if(StringUtils.isEmpty(vo.getXm()) && StringUtils.isEmpty(vo.getZjlxDm()) && StringUtils.isEmpty(vo.getZjhm())){
						continue;
					}

					cell = row.getCell(4);
					if ((cell != null) && (StringUtils.isNotEmpty(cell.getStringCellValue()))) {
						String temp = cell.getStringCellValue();
						
						String[] jmmsList = temp.split("\\_");
						
						// Needs exactly five tokens, the "__code__name" form that setJmDataToCell
						// writes: "__A1__B" gives code "A1" at index 2 and name "B" at index 4. A
						// plain name gives one token and flags the row.
						if(jmmsList != null && jmmsList.length == 5){
							vo.setJmsx(jmmsList[4]);
							vo.setJmsxDm(jmmsList[2]);
						}else{
							if(vo.getJsbj() == null){
								vo.setJsbj("1");
								vo.setJsjg("请输入减免事项");
							}
						}
						
						
					} else {
						if(vo.getJsbj() == null){
							vo.setJsbj("1");
							vo.setJsjg("请输入减免事项");
						}
					}
					
					cell = row.getCell(5);
					if ((cell != null)
							&& (StringUtils.isNotEmpty(cell.getStringCellValue()))) {
						String temp = cell.getStringCellValue();
						
						String[] jmmsList = temp.split("\\_");
						
						if(jmmsList != null && jmmsList.length == 5){
							vo.setJmxzmc(jmmsList[4]);
							vo.setJmxzDm(jmmsList[2]);
						}else{
							if(vo.getJsbj() == null){
								vo.setJsbj("1");
								vo.setJsjg("请输入减免性质");
							}
						}
					} else {
						if(vo.getJsbj() == null){
							vo.setJsbj("1");
							vo.setJsjg("请输入减免性质");
						}
					}
					
					cell = row.getCell(6);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC
								|| cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							// Amounts are rounded as in the other readers; text amounts are parsed
							// unrounded.
							vo.setJmse(Double.parseDouble(new BigDecimal(cell
									.getNumericCellValue()).setScale(2,
									BigDecimal.ROUND_HALF_UP).toPlainString()));
						} else {
							String temp = cell.getStringCellValue();
							if (!StringUtils.isEmpty(temp)) {
								try {
									vo.setJmse(Double.parseDouble(temp));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}

				} catch (Exception e) {

					// A thrown exception, such as reading text from a numeric name cell,
					// overwrites the message with the format error. The row is still added.
					vo.setJsbj("1");
					vo.setJsjg("格式错误");
					e.printStackTrace();
				}

				// Appended in sheet order, flagged or not.
				jmList.add(vo);
			}

		}

		return null;
	}
	
	
	/**
	 * 所得信息数据格式
	 * @param sheet
	 * @param startRow
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	static String setDateListSs(Sheet sheet, int startRow, List<JmfbmxVO> ssList) throws FileNotFoundException, IOException {

		/** 获取最后一行的行号 */
		int rowCount = sheet.getLastRowNum();
		// Same row range and skip rules as setDateListJm; DrExcel03 starts it at row 4. Here every
		// coded field is plain display text, mapped through the static name-to-code maps.
		if (rowCount < 1) { // 没有明细声明
			return null;
		}

		Row row = null;
		Cell cell = null;

		for (int rowIndex = startRow; rowIndex <= rowCount; rowIndex++) {
			row = sheet.getRow(rowIndex);

			if (row != null) {
				JmfbmxVO vo = new JmfbmxVO();
				// bgry is "0" here, against "1" on reduction rows.
				vo.setBgry("0");
				try {
					cell = row.getCell(1);
					if ((cell != null) && (StringUtils.isNotEmpty(cell.getStringCellValue())))
						vo.setXm(cell.getStringCellValue());
					else {
						vo.setJsbj("1");
						vo.setJsjg("请输入姓名");
					}
					

					cell = row.getCell(2);
					if ((cell != null)
							&& (StringUtils.isNotEmpty(cell.getStringCellValue()))) {
						String temp = cell.getStringCellValue();
						vo.setZjlx(temp);
						
						String zjlxdm = sfzjlxMCtoDM.get(temp);
						if(zjlxdm == null){
							vo.setJsbj("1");
							vo.setJsjg("证件类型错误");
						}else{
							vo.setZjlxDm(zjlxdm);
						}
					} else {
						if(vo.getJsbj() == null){
							vo.setJsbj("1");
							vo.setJsjg("请输入身份证件号");
						}
					}
					
					cell = row.getCell(3);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC
								|| cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							// 若为数字型自动转换为String类型
							vo.setZjhm((new Double(cell
									.getNumericCellValue())).longValue() + "");
						} else {
							if (StringUtils.isNotEmpty(cell.getStringCellValue()))
								vo.setZjhm(StringUtils.trimToEmpty(cell
										.getStringCellValue()));
							else {
								if(vo.getJsbj() == null){
									vo.setJsbj("1");
									vo.setJsjg("请输入身份证件号");
								}
							}
						}
					} else {
						if(vo.getJsbj() == null){
							vo.setJsbj("1");
							vo.setJsjg("请输入身份证件号");
						}
					}
					if(StringUtils.isEmpty(vo.getXm()) && StringUtils.isEmpty(vo.getZjlxDm()) && StringUtils.isEmpty(vo.getZjhm())){
						continue;
					}
					
					

					cell = row.getCell(4);
					if ((cell != null)
							&& (StringUtils.isNotEmpty(cell.getStringCellValue()))) {
						String temp = cell.getStringCellValue();
						vo.setSdlx(temp);
						
						// Unknown income-type text overwrites any earlier message, but the text is
						// still kept in sdlx.
						String sdlxdm = sdlxMCtoDM.get(temp);
						if(sdlxdm == null){
							vo.setJsbj("1");
							vo.setJsjg("所得类型错误");
						}else{
							vo.setSdlxDm(sdlxdm);
						}
					} else {
						if(vo.getJsbj() == null){
							vo.setJsbj("1");
							vo.setJsjg("请输入所得类型");
						}
					}

					cell = row.getCell(5);
					if ((cell != null)
							&& (StringUtils.isNotEmpty(cell.getStringCellValue()))) {
						String temp = cell.getStringCellValue();
						vo.setXdgjjdq(temp);
						
						// Treaty country text maps through xdgjjdqMCtoDM; a miss flags the row
						// with the treaty-name error.
						String xdgjjdq = xdgjjdqMCtoDM.get(temp);
						if(xdgjjdq == null){
							vo.setJsbj("1");
							vo.setJsjg("税收协定名称错误");
						}else{
							vo.setXdgjjdqDm(xdgjjdq);
						}
					} else {
						if(vo.getJsbj() == null){
							vo.setJsbj("1");
							vo.setJsjg("请输入税收协定名称");
						}
					}

					// A numeric clause cell is cut to an int before becoming text, so 12.0 gives
					// "12".
					cell = row.getCell(6);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC
								|| cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							// 若为数字型自动转换为String类型
							vo.setSsxdmcjtk((new Double(cell
									.getNumericCellValue())).intValue() + "");
						} else {
							if (StringUtils.isNotEmpty(cell.getStringCellValue()))
								vo.setSsxdmcjtk(StringUtils.trimToEmpty(cell
										.getStringCellValue()));
							else {
								if(vo.getJsbj() == null){
									vo.setJsbj("1");
									vo.setJsjg("请输入税收协定条款");
								}
							}
						}
					} else {
						if(vo.getJsbj() == null){
							vo.setJsbj("1");
							vo.setJsjg("请输入税收协定条款");
						}
					}
					
					cell = row.getCell(7);
					if ((cell != null)
							&& (StringUtils.isNotEmpty(cell.getStringCellValue()))) {
						String temp = cell.getStringCellValue();
						vo.setJmsx(temp.trim());
						
						// The reduction item is trimmed before it is stored and looked up, so
						// stray spaces do not cause a miss. The nature in column 8 is looked up
						// untrimmed.
						String jmsxDM = jmsxMCtoDM.get(temp.trim());
						if(jmsxDM == null){
							vo.setJsbj("1");
							vo.setJsjg("减免事项错误");
						}else{
							vo.setJmsxDm(jmsxDM);
						}
						
						
					} else {
						if(vo.getJsbj() == null){
							vo.setJsbj("1");
							vo.setJsjg("请输入减免事项");
						}
					}
					
					cell = row.getCell(8);
					if ((cell != null)
							&& (StringUtils.isNotEmpty(cell.getStringCellValue()))) {
						String temp = cell.getStringCellValue();
						vo.setJmxzmc(temp);
						
						String jmxzDM = jmxzMCtoDM.get(temp);
						if(jmxzDM == null){
							vo.setJsbj("1");
							vo.setJsjg("减免性质错误");
						}else{
							vo.setJmxzDm(jmxzDM);
						}
					} else {
						if(vo.getJsbj() == null){
							vo.setJsbj("1");
							vo.setJsjg("请输入减免性质");
						}
					}

					cell = row.getCell(9);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC
								|| cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							// Rounded half-up to two places from numeric cells; text is parsed
							// unrounded.
							vo.setJmse(Double.parseDouble(new BigDecimal(cell
									.getNumericCellValue()).setScale(2,
									BigDecimal.ROUND_HALF_UP).toPlainString()));
						} else {
							String temp = cell.getStringCellValue();
							if (!StringUtils.isEmpty(temp)) {
								try {
									vo.setJmse(Double.parseDouble(temp));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}

				} catch (Exception e) {

					vo.setJsbj("1");
					vo.setJsjg("格式错误");
					e.printStackTrace();
				}

				// Appended in sheet order, flagged or not.
				ssList.add(vo);
			}

		}

		return null;
	}
	
	
	
	/**
	 * 商业保险信息数据格式
	 * @param sheet
	 * @param startRow
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	static String setDateListsybx(Sheet sheet, int startRow, List<JmfbmxVO> sybxList) throws FileNotFoundException, IOException {

		/** 获取最后一行的行号 */
		int rowCount = sheet.getLastRowNum();
		if (rowCount < 1) { // 没有明细声明
			return null;
		}

		Row row = null;
		Cell cell = null;

		for (int rowIndex = startRow; rowIndex <= rowCount; rowIndex++) {
			row = sheet.getRow(rowIndex);

			if (row != null) {
				JmfbmxVO vo = new JmfbmxVO();
				// bgry is empty for insurance rows, unlike in the two reduction readers.
				vo.setBgry("");
				try {
					cell = row.getCell(1);
					if ((cell != null) && (StringUtils.isNotEmpty(cell.getStringCellValue())))
						vo.setXm(cell.getStringCellValue());
					else {
						vo.setJsbj("1");
						vo.setJsjg("请输入姓名");
					}
					
					cell = row.getCell(2);
					if ((cell != null)
							&& (StringUtils.isNotEmpty(cell.getStringCellValue()))) {
						String temp = cell.getStringCellValue();
						vo.setZjlx(temp);

						String zjlxdm = sfzjlxMCtoDM.get(temp);
						if(zjlxdm == null){
							vo.setJsbj("1");
							vo.setJsjg("证件类型错误");
						}else{
							vo.setZjlxDm(zjlxdm);
						}
					} else {
						if(vo.getJsbj() == null){
							vo.setJsbj("1");
							vo.setJsjg("请输入身份证件号");
						}
					}

					cell = row.getCell(3);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC
								|| cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							// 若为数字型自动转换为String类型
							vo.setZjhm((new Double(cell
									.getNumericCellValue())).longValue() + "");
						} else {
							if (StringUtils.isNotEmpty(cell.getStringCellValue()))
								vo.setZjhm(StringUtils.trimToEmpty(cell
										.getStringCellValue()));
							else {
								if(vo.getJsbj() == null){
									vo.setJsbj("1");
									vo.setJsjg("请输入身份证件号");
								}
							}
						}
					} else {
						if(vo.getJsbj() == null){
							vo.setJsbj("1");
							vo.setJsjg("请输入身份证件号");
						}
					}
					
					if(StringUtils.isEmpty(vo.getXm()) && StringUtils.isEmpty(vo.getZjlxDm()) && StringUtils.isEmpty(vo.getZjhm())){
						continue;
					}

					// A numeric code cell is cut to an int, so 12345.0 gives "12345". Java's
					// narrowing cast holds larger values at the int range limits.
					cell = row.getCell(4);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC
								|| cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							// 若为数字型自动转换为String类型
							vo.setSysbm((new Double(cell
									.getNumericCellValue())).intValue() + "");
						} else {
							if (StringUtils.isNotEmpty(cell.getStringCellValue()))
								vo.setSysbm(StringUtils.trimToEmpty(cell
										.getStringCellValue()));
							else {
								if(vo.getJsbj() == null){
									vo.setJsbj("1");
									vo.setJsjg("请输入税优识别码");
								}
							}
						}
					} else {
						if(vo.getJsbj() == null){
							vo.setJsbj("1");
							vo.setJsjg("请输入税优识别码");
						}
					}
					
					cell = row.getCell(5);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC
								|| cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							// The three amounts (annual, monthly and this period) are each rounded
							// to two places from numeric cells and parsed unrounded from text.
							vo.setNdbf(Double.parseDouble(new BigDecimal(cell
									.getNumericCellValue()).setScale(2,
									BigDecimal.ROUND_HALF_UP).toPlainString()));
						} else {
							String temp = cell.getStringCellValue();
							if (!StringUtils.isEmpty(temp)) {
								try {
									vo.setNdbf(Double.parseDouble(temp));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}

					cell = row.getCell(6);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC
								|| cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							vo.setYdbf(Double.parseDouble(new BigDecimal(cell
									.getNumericCellValue()).setScale(2,
									BigDecimal.ROUND_HALF_UP).toPlainString()));
						} else {
							String temp = cell.getStringCellValue();
							if (!StringUtils.isEmpty(temp)) {
								try {
									vo.setYdbf(Double.parseDouble(temp));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}
					
					
					cell = row.getCell(7);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC
								|| cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							vo.setBqkcje(Double.parseDouble(new BigDecimal(cell
									.getNumericCellValue()).setScale(2,
									BigDecimal.ROUND_HALF_UP).toPlainString()));
						} else {
							String temp = cell.getStringCellValue();
							if (!StringUtils.isEmpty(temp)) {
								try {
									vo.setBqkcje(Double.parseDouble(temp));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}
					
				} catch (Exception e) {

					vo.setJsbj("1");
					vo.setJsjg("格式错误");
					e.printStackTrace();
				}

				// Appended in sheet order, flagged or not.
				sybxList.add(vo);
			}

		}

		return null;
	}

	// 限售股转让所得
	static String setDateListXsg(Sheet sheet, int hang, List<XsgZrsdVo> listxsgzrsd) throws FileNotFoundException,
		IOException {
		// hang is the first data row index; DrXsgExcel03 passes 4. Returns null when the sheet has
		// at most one row.
		int i = sheet.getLastRowNum();
		if (i < 1)
			return null;
		Row row = null;
		Cell cell = null;
		for (int j = hang; j <= i; j++) {
			row = sheet.getRow(j);
			if (row != null) {
				// No bgry flag is set on stock rows.
				XsgZrsdVo vo = new XsgZrsdVo();
				try {
					// 姓名
					cell = row.getCell(0);
					if (cell != null && StringUtils.isNotEmpty(cell.getStringCellValue())) {
						vo.setNsrmc(cell.getStringCellValue());
					}
					else {
						vo.setJsbj("1");
						vo.setJsjg("请输入纳税人姓名");
					}

					// 身份证类别
					cell = row.getCell(1);
					if (cell != null
							&& StringUtils.isNotEmpty(cell.getStringCellValue())) {
						String temp = cell.getStringCellValue();
						// Expects the "code|name" form that setXsgDataToCell writes: "A|B" gives
						// code "A" and name "B". Any other shape flags the row.
						String[] str = temp.split("\\|");
						if (str != null && str.length == 2) {
							vo.setSfzmlbmc(str[1]);
							vo.setSfzmlbdm(str[0]);
						}
						else {
							if (vo.getJsbj() == null) {
								vo.setJsbj("1");
								vo.setJsjg("请输入身份证类型");
							}
						}
					}
					else {
						if (vo.getJsbj() == null) {
							vo.setJsbj("1");
							vo.setJsjg("请输入身份证类型");
						}
					}

					// 身份证号码
					cell = row.getCell(2);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC || cell.getCellType() == Cell.CELL_TYPE_FORMULA) {// 数字或者数字计算公式
							vo.setSfzmhm(new Double(cell.getNumericCellValue())
									.longValue() + "");
						}
						else {
							if (StringUtils.isNotEmpty(cell.getStringCellValue())) {
								vo.setSfzmhm(StringUtils.trimToEmpty(cell.getStringCellValue()));
							}
							else {
								if (vo.getJsbj() == null) {
									vo.setJsbj("1");
									vo.setJsjg("请输入身份证件号");
								}
							}
						}
					}
					else {
						if (vo.getJsbj() == null) {
							vo.setJsbj("1");
							vo.setJsjg("请输入身份证件号");
						}
					}

					// The row is dropped when name, type code and number are all empty, the same
					// rule as in the other readers.
					if (StringUtils.isEmpty(vo.getNsrmc())
							&& StringUtils.isEmpty(vo.getSfzmlbdm())
							&& StringUtils.isEmpty(vo.getSfzmhm())) {
						continue;
					}
					// 证券帐户号
					cell = row.getCell(3);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC || cell.getCellType() == Cell.CELL_TYPE_FORMULA) {// 数字或者数字计算公式
							// Numeric account numbers become whole-number text through long.
							vo.setZqzhh(new Double(cell.getNumericCellValue())
									.longValue() + "");
						}
						else {
							if (StringUtils.isNotEmpty(cell.getStringCellValue())) {
								vo.setZqzhh(StringUtils.trimToEmpty(cell.getStringCellValue()));
							}
							else {
								if (vo.getJsbj() == null) {
									vo.setJsbj("1");
									vo.setJsjg("请输入证券账户号");
								}
							}
						}
					}
					else {
						if (vo.getJsbj() == null) {
							vo.setJsbj("1");
							vo.setJsjg("请输入证券账户号");
						}
					}

					// 股票代码
					cell = row.getCell(4);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC || cell.getCellType() == Cell.CELL_TYPE_FORMULA) {// 数字或者数字计算公式
							// Stock codes and names held in numeric cells go through int, so
							// 600000.0 gives "600000". Leading zeros that a numeric cell never
							// kept do not come back.
							vo.setGpdm(new Double(cell.getNumericCellValue()).intValue() + "");
						}
						else {
							if (StringUtils.isNotEmpty(cell.getStringCellValue())) {
								vo.setGpdm(StringUtils.trimToEmpty(cell.getStringCellValue()));
							}
							else {
								if (vo.getJsbj() == null) {
									vo.setJsbj("1");
									vo.setJsjg("请输入股票代码");
								}
							}
						}
					}
					else {
						if (vo.getJsbj() == null) {
							vo.setJsbj("1");
							vo.setJsjg("请输入股票代码");
						}
					}

					// 股票名称
					cell = row.getCell(5);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC || cell.getCellType() == Cell.CELL_TYPE_FORMULA) {// 数字或者数字计算公式
							vo.setGpmc(new Double(cell.getNumericCellValue()).intValue() + "");
						}
						else {
							if (StringUtils.isNotEmpty(cell.getStringCellValue())) {
								vo.setGpmc(StringUtils.trimToEmpty(cell.getStringCellValue()));
							}
							else {
								if (vo.getJsbj() == null) {
									vo.setJsbj("1");
									vo.setJsjg("请输入股票名称");
								}
							}
						}
					}
					else {
						if (vo.getJsbj() == null) {
							vo.setJsbj("1");
							vo.setJsjg("请输入股票名称");
						}
					}

					// 每股计税金额
					cell = row.getCell(6);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC || cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							// Amounts are rounded half-up to two places from both numeric and text
							// cells.
							vo
									.setMgjsje(Double.parseDouble(new BigDecimal(
											cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}
						else {
							String temp = cell.getStringCellValue();
							if (!StringUtils.isEmpty(temp)) {
								try {
									vo
											.setMgjsje(Double.parseDouble(new BigDecimal(
													temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}
					
					// 转让股数
					cell = row.getCell(7);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC || cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							// Numeric share counts are truncated by the cast, so 100.9 becomes
							// 100. Text is rounded half-up, so "100.5" becomes 101.
							vo
									.setZrgs((int)cell.getNumericCellValue());
						}
						else {
							String temp = cell.getStringCellValue();
							if (!StringUtils.isEmpty(temp)) {
								try {
									vo
											.setZrgs(Integer.parseInt(new BigDecimal(
													temp).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString()));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}

					// 转让收入
					cell = row.getCell(8);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC || cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							vo
									.setZrsre(Double.parseDouble(new BigDecimal(
											cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}
						else {
							String temp = cell.getStringCellValue();
							if (!StringUtils.isEmpty(temp)) {
								try {
									vo
											.setZrsre(Double.parseDouble(new BigDecimal(
													temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}
					// 小计
					cell = row.getCell(9);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC || cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							// The subtotal uses DecimalFormat, whose default rounding is
							// half-even, unlike the half-up BigDecimal rounding elsewhere. So
							// 0.125 gives "0.12" here but 0.13 in the other columns.
							vo
									.setXj(Double.parseDouble(new DecimalFormat(
											"0.00").format(cell
											.getNumericCellValue())));
						}
						else {
							String temp = cell.getStringCellValue();
							if (!StringUtils.isEmpty(temp)) {
								try {
									vo.setXj(Double.parseDouble(new DecimalFormat(
											"0.00").format(new BigDecimal(temp))));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}
					// 原值
					cell = row.getCell(10);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC || cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							vo
									.setYz(Double.parseDouble(new BigDecimal(
											cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}
						else {
							String temp = cell.getStringCellValue();
							if (!StringUtils.isEmpty(temp)) {
								try {
									vo
											.setYz(Double.parseDouble(new BigDecimal(
													temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}
					// 合理税费
					cell = row.getCell(11);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC || cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							vo
									.setHlsf(Double.parseDouble(new BigDecimal(
											cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}
						else {
							String temp = cell.getStringCellValue();
							if (!StringUtils.isEmpty(temp)) {
								try {
									vo
											.setHlsf(Double.parseDouble(new BigDecimal(
													temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}
					// 应纳税所得额
					cell = row.getCell(12);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC || cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							vo
									.setYingnssde(Double.parseDouble(new BigDecimal(
											cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}
						else {
							String temp = cell.getStringCellValue();
							if (!StringUtils.isEmpty(temp)) {
								try {
									vo
											.setYingnssde(Double.parseDouble(new BigDecimal(
													temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}
					// 税率
					cell = row.getCell(13);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC || cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							// The rate is kept unrounded from either cell type.
							vo
									.setSl(cell.getNumericCellValue());
						}
						else {
							String temp = cell.getStringCellValue();
							if (!StringUtils.isEmpty(temp)) {
								try {
									vo
											.setSl(Double.parseDouble(temp));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}
					// 扣缴税额
					cell = row.getCell(14);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC || cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							vo
									.setKjse(Double.parseDouble(new BigDecimal(
											cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}
						else {
							String temp = cell.getStringCellValue();
							if (!StringUtils.isEmpty(temp)) {
								try {
									vo
											.setKjse(Double.parseDouble(new BigDecimal(
													temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}

				} catch (Exception e) {
					// Any exception flags a format error over earlier messages, and the row is
					// still added.
					vo.setJsbj("1");
					vo.setJsjg("格式错误");
					e.printStackTrace();
				}
				listxsgzrsd.add(vo);
			}
		}
		// Always null, because row problems travel on the VOs.
		return null;

		
	}
	
	/**
	 * The .xlsx import is left to Excel2007Parser. Only its constructor is called, and the object
	 * is not used afterwards. Any exception becomes the returned message: its text if present,
	 * otherwise its toString.
	 */
	private static String DrExcel07(String file, List<GSmxjsVO> lstMx_Gn,
			List<GSmxjsVO> lstMx_Gw, List<JmfbmxVO> lstMx_Jm, List<JmfbmxVO> lstMx_Ss, List<JmfbmxVO> lstMx_Sybx) {
		String returnMessage = null;
		try {
			@SuppressWarnings("unused")
			Excel2007Parser parser = new Excel2007Parser(file, lstMx_Gn, lstMx_Gw, lstMx_Jm, lstMx_Ss, lstMx_Sybx);

		} catch (Exception e) {
			returnMessage = e.getMessage() != null ? e.getMessage() : e.toString();
			e.printStackTrace();
		}
		return returnMessage;
	}

	private static String DrExcel03(String file, List<GSmxjsVO> lstMx_Gn,
			List<GSmxjsVO> lstMx_Gw, List<JmfbmxVO> lstMx_Jm, List<JmfbmxVO> lstMx_Ss, List<JmfbmxVO> lstMx_Sybx) {
		String returnMessage = null;
		try {
			// The whole workbook is read into memory, and the stream is closed before any sheet is
			// touched.
			FileInputStream fis = new FileInputStream(file);
			HSSFWorkbook workbook;
			try {
				workbook = new HSSFWorkbook(fis);
			} finally {
				fis.close();
			}
			HSSFSheet sheet_Gn = null;
			// Sheets are found by exact name. A missing domestic sheet stops the import before
			// anything is read.
			sheet_Gn = workbook.getSheet("扣缴个人所得税报告表（国内）");
			if (sheet_Gn == null) {
				return "缺失扣缴个人所得税报告表（国内），请下载模板填写。";
			}
			
			/** 获取模板版本号 **/
			double mb_bbh_double = 0.0;
			try {
				// The version is characters 1 to 5 of cell A2; for example, a title starting
				// "V1.108" gives "1.108", parsed as 1.108. A missing row or cell, short text or a
				// non-number returns the missing-version message.
				String mb_bbh = sheet_Gn.getRow(1).getCell(0).getStringCellValue().substring(1, 6);
				mb_bbh_double = Double.parseDouble(mb_bbh);
			}catch(Exception e) {
				return "缺失版本号，请重新下载模板填写。";
			}
			
			// Domestic rows are read from index 9, matching the export offset.
			returnMessage = setDateListGn(sheet_Gn, 9, lstMx_Gn, mb_bbh_double);

			if (returnMessage != null) {
				return returnMessage;
			}
			HSSFSheet sheet_Gw = workbook.getSheet("扣缴个人所得税报告表（外籍）");

			if (sheet_Gw == null) {
				return "缺失扣缴个人所得税报告表（外籍），请下载模板填写。";
			}
			// Foreign rows are also read from index 9. The reader always returns null, so nothing
			// stops here.
			returnMessage = setDateListGw(sheet_Gw, 9, lstMx_Gw, mb_bbh_double);
			
			// The reduction, treaty and insurance sheets are required only from version 1.107;
			// older templates import just the two main sheets.
			if (mb_bbh_double >= 1.107) {
				HSSFSheet sheet_Jm = null;
				sheet_Jm = workbook.getSheet("减免事项报告表（减免事项部分）");
				if (sheet_Jm == null) {
					return "缺失减免事项报告表（减免事项部分），请下载模板填写。";
				}
				// Reduction rows are read from index 3 and treaty rows from index 4, as in the
				// export.
				returnMessage = setDateListJm(sheet_Jm, 3, lstMx_Jm);

				if (returnMessage != null) {
					return returnMessage;
				}
				
				HSSFSheet sheet_Ss = workbook.getSheet("减免事项报告表（税收协定部分）");
				
				if(sheet_Ss == null) {
					return "缺失减免事项报告表（税收协定部分），请下载模板填写。";
				}
				
				returnMessage = setDateListSs(sheet_Ss, 4, lstMx_Ss);
				
				if (returnMessage != null) {
					return returnMessage;
				}
				
				// The insurance sheet follows the same year and authority-code rules as column 39.
				// With lxBz 0 it needs the "24401" prefix and a year of 2016 or later; otherwise
				// only the year counts. A year string that fails to parse is printed, and the
				// sheet is skipped.
				if(GrsdsCurrentUser.getLxBz() == 0) {
					// 主管税务机关代码以24401开头时才导入商业保险明细表
					if(GrsdsCurrentUser.getZgswskfjdm().startsWith("24401")) {
						try {
							String sbsj = GrsdsCurrentUser.getSbqzjmxzNsqj();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy");// 设置日期格式
							Date sbsj2 = sdf.parse(sbsj.substring(0, 4));
							Date sbsj3 = sdf.parse("2016");
							if(sbsj2.getTime() >= sbsj3.getTime()){
								// 2016年及以后导入商业保险明细表
								HSSFSheet sheet_sy = null;
								sheet_sy = workbook.getSheet("商业保险明细表");
								if (sheet_sy == null) {
									return "缺失商业保险明细表，请下载模板填写。";
								}
								
								// Insurance rows are read from index 3, matching the export
								// offset.
								returnMessage = setDateListsybx(sheet_sy, 3, lstMx_Sybx);
								if (returnMessage != null) {
									return returnMessage;
								}
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
					}
				}else {
					// 2016年及以后导入商业保险明细表
					try {
						String sbsj = GrsdsCurrentUser.getSbqzjmxzNsqj();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy");// 设置日期格式
						Date sbsj2 = sdf.parse(sbsj.substring(0, 4));
						Date sbsj3 = sdf.parse("2016");
						if(sbsj2.getTime() >= sbsj3.getTime()){
							HSSFSheet sheet_sy = null;
							sheet_sy = workbook.getSheet("商业保险明细表");
							if (sheet_sy == null) {
								return "缺失商业保险明细表，请下载模板填写。";
							}
							
							returnMessage = setDateListsybx(sheet_sy, 3, lstMx_Sybx);
							
							if (returnMessage != null) {
								return returnMessage;
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				
			}
			// After a full read, a template older than 1.102 still produces the old-template
			// message. The lists are already filled by then, so the caller gets both the rows and
			// the message.
			if (returnMessage == null)
			{
				if (sheet_Gn.getRow(1) != null && sheet_Gn.getRow(1).getCell(0) != null){
					if(mb_bbh_double < 1.102){
						returnMessage = "您使用模板是旧模板，因本次升级申报表变动比较大，正常工资薪金增加了子目，并且申报表字段也发生了变化，请您下载最新的模板使用。";
					}
				}else{
					returnMessage = "您使用模板是旧模板，因本次升级申报表变动比较大，正常工资薪金增加了子目，并且申报表字段也发生了变化，请您下载最新的模板使用。";
				}
			}
		} catch (Exception e) {

			// Any other exception is printed, and its message is returned.
			returnMessage = e.getMessage() != null ? e.getMessage() : e.toString();
			e.printStackTrace();
		}
		return returnMessage;
	}
	
	private static String DrXsgExcel03(String file, List<XsgZrsdVo> lstMx_Xsg) {
		String returnMessage = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			HSSFWorkbook workbook;
			try {
				workbook = new HSSFWorkbook(fis);
			} finally {
				fis.close();
			}
			HSSFSheet sheet_Xsg = null;
			// The stock sheet is found by the name "Sheet1", and its rows start at index 4,
			// matching the export offset.
			sheet_Xsg = workbook.getSheet("Sheet1");
			if (sheet_Xsg == null) {
				return "缺失限售股申报表，请下载模板填写。";
			}
			returnMessage = setDateListXsg(sheet_Xsg, 4, lstMx_Xsg);

			if (returnMessage != null) {
				return returnMessage;
			}
		} catch (Exception e) {
			returnMessage = e.getMessage() != null ? e.getMessage() : e.toString();
			e.printStackTrace();
		}
		return returnMessage;
	}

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
			// The message falls back to toString when the exception has no message, so a failure
			// always yields non-null text.
			msg = e.getMessage() != null ? e.getMessage() : e.toString();
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Summary export: loads SBHZMB and fills it through outputDataToExcel. It has the same
	 * null-or-message result and locked-file wording as the list writeExcel.
	 */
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
		// The template is read fully before the stream closes.
		FileInputStream is = new FileInputStream(SBHZMB);
		// HSSFWorkbook 标识整个excel
		HSSFWorkbook workbook = new HSSFWorkbook(is);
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

		// A4 (row 3, column 0) gets "填表日" followed by today's date in the yyyy年MM月dd日 form.
		// Nothing else in the sheet is changed.
		sheet.getRow(3).getCell(0).setCellValue("填表日"+DateUtil.format(new java.util.Date(), "yyyy年MM月dd日"));

		// Output goes to fileName, replacing any existing file, and the stream closes in finally
		// even if the write fails.
		FileOutputStream out = new FileOutputStream(fileName);

		// 将excel输出
		try {
			workbook.write(out);
		} finally {
			out.close();
		}
	}
}
