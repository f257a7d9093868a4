package com.mitetia.grsds.modules.excelMbDr;

import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.modules.gsjs.GSsdsjsUtilityCalc;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.util.DateUtil;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class ExcelReaderUtil{
	/**
	 * Matches text that starts with a year 1000–2999, a dash, a one- or two-digit month, a dash
	 * and a one- or two-digit day. Anything may follow, so both "2016-1-5" and "2016-01-05
	 * 00:00:00" match.
	 */
	public static Pattern pattern = Pattern.compile("[1-2][0-9]{3}-[0-1]?[0-9]-[0-3]?[0-9].*");
	
	/**
	 * Reads each data row from startRow to the last row of the sheet into a GSmxjsVO and appends
	 * it to gwList. The list is the only output, because the method always returns null. Rows that
	 * fail to read are still appended, with jsbj "1" and an error text in jsjg. Rows are dropped
	 * only when the sheet row is missing, or when a detailed row has empty name, document type and
	 * document number.
	 */
	public static String setDateListGw(Sheet sheet,int startRow,List<GSmxjsVO> gwList,double bbh)throws FileNotFoundException,IOException{
		int rowCount = sheet.getLastRowNum();// 最大行数,从0开始
		
		// getLastRowNum is zero-based, so a value below 1 means there is at most a title row.
		// Nothing is added to gwList in that case.
		if (rowCount < 1) {// 至少要有两行，一行标题 一行内容
			return null;
		}
		// One Calendar is shared by all rows. It is always reset with setTime before it is
		// compared, so no value carries over between rows.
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
			vo.setBgry("0");
			vo.setSdlyd("1");
			// This try covers the whole row. In POI, reading a numeric cell as a string (or a text
			// formula as a number) throws. That exception lands in the catch below, which marks
			// the row instead of aborting the import.
			try{
			// Only app type "2" reads the detail flag from column 1. Other app types always treat
			// the row as detailed ("1").
			if(GrsdsCurrentUser.getAppType().equals("2")){
				cell = row.getCell(1);
				if(cell!=null&&StringUtils.isNotEmpty(cell.getStringCellValue())) {
					String temp = StringUtils.trimToEmpty(cell.getStringCellValue());
					// Drop-down values have the form "x_code_name": token 1 is the code and token
					// 2 is the display name. Any other shape falls back. split drops trailing
					// empty parts, so "x_01_" gives two tokens and is treated as plain text.
					String[] tokens = temp.split("\\_");
					if(tokens != null && tokens.length==3) {
						vo.setSfmxsb(tokens[1]);
					}else{
						// Plain text gives "1" only when it is exactly "是" after trimming. Any
						// other text gives "0".
						vo.setSfmxsb("是".equals(temp)?"1":"0");
					}
				}else{
					vo.setSfmxsb("1");
				}
			}else{
				vo.setSfmxsb("1");
			}
			
				// Columns 2–13 (identity, residence and day counts) are read only for detailed
				// rows. For flag "0" they stay unset, and the empty-identity skip below does not
				// apply.
				if("1".equals(vo.getSfmxsb())){
				cell = row.getCell(2);// 获取第三个单元格
				if (cell != null&&StringUtils.isNotEmpty(cell.getStringCellValue())) {
					vo.setZwxm(cell.getStringCellValue());
				}else{
					// The error message records the first missing field in column order. Later
					// checks set jsjg only while jsbj is still null, so reordering these blocks
					// changes which message the user sees.
					vo.setJsbj("1");
					vo.setJsjg("请输入中文姓名");
				}
				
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
					// Cell type 0 is numeric, 1 is text and 2 is formula. A numeric document
					// number is turned into integer text with the fraction dropped, e.g. 123456.0
					// → "123456".
					if (cell.getCellType() == 0) {
						vo.setSfzmhm(new Double(cell.getNumericCellValue()).intValue()+"");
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
				
				cell = row.getCell(6);// 获取第七个单元格
				if (cell != null) {
					String temp = cell.getStringCellValue();
					String[] tokens = temp.split("\\_");
					if(tokens != null && tokens.length==3) {
						vo.setGjmc(tokens[2]);
						vo.setGjdm(tokens[1]);
					}else{
						// Nationality is optional. A missing or malformed value leaves empty code
						// and name without flagging the row.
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
						// Without a three-part value, only the exact text "是" counts as yes. Any
						// other text, including blank, becomes "否"/"0".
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
					if(cell.getCellType()==0){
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
					if(cell.getCellType()==0){
						vo.setByjwgzts(new Double(cell.getNumericCellValue()));
					}else{
						String temp = cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try{
								// The text is cut to its whole part before storing, e.g. "12.7" →
								// 12. A numeric cell keeps its fraction.
								vo.setByjwgzts(new Double(temp).intValue());
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
				}
				
				cell = row.getCell(13);// 获取第十四个单元格
				if (cell != null) {
					if(cell.getCellType()==0){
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
				
				cell = row.getCell(14);// 获取第十五个单元格
				if (cell == null) {
					// Income item defaults to code 0102 when the cell is missing or not in the
					// three-part form.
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
				
				// The tax period comes from the template, not the sheet, so every row gets the
				// same start and end.
				vo.setSdqqStr(DateUtil.format(GrsdsSbTemplateVariable.getSdqq(), "yyyy-MM-dd"));
				vo.setSdqzStr(DateUtil.format(GrsdsSbTemplateVariable.getSdqz(), "yyyy-MM-dd"));
				
				cell = row.getCell(18);// 获取第十九个单元格
				String msg = "收入所属期超出本次申报的纳税期间";
				if (cell == null) {
					vo.setSrssqq(DateUtil.format(GrsdsSbTemplateVariable.getSrssqq(), "yyyy-MM-dd"));
				}else if(cell.getCellType()==0){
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
					// Text that does not match the pattern, e.g. "2016/01/05", is silently
					// replaced with the template start date and is not flagged. Only matching text
					// is parsed and range-checked.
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
					if(cell.getCellType()==0){
						vo.setSrssqz(DateUtil.format(cell.getDateCellValue()));
					}else{
						vo.setSrssqz(cell.getStringCellValue());
						if(!pattern.matcher(vo.getSrssqz()).matches()){
							vo.setSrssqz(DateUtil.format(GrsdsSbTemplateVariable.getSrssqz(), "yyyy-MM-dd"));
						}
					}
					// Covers an empty result from formatting or from an empty text cell, so srssqz
					// is never left empty.
					if(StringUtils.isEmpty(vo.getSrssqz())){
						vo.setSrssqz(DateUtil.format(GrsdsSbTemplateVariable.getSrssqz(), "yyyy-MM-dd"));
					}
				}
			
				cell = row.getCell(23);// 获取第二十四个单元格
				if (cell != null) {
					// Type 2 is a formula. Its cached numeric result is used, and a formula with a
					// text result throws into the row catch. Rounding works on the exact binary
					// value: 0.125 → 0.13, but 1.005 is stored just below 1.005 and becomes 1.00.
					if(cell.getCellType()==0 || cell.getCellType()==2 ){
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
					if(cell.getCellType()==0 || cell.getCellType()==2 ){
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
					if(cell.getCellType()==0 || cell.getCellType()==2 ){
						vo.setMssre(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
					}else{
						String temp = cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try{
								// The text path here stores the parsed value without rounding,
								// e.g. "10.555" stays 10.555. Only numeric and formula cells are
								// rounded to two places.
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
					if(cell.getCellType()==0 || cell.getCellType()==2 ){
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
					if(cell.getCellType()==0 || cell.getCellType()==2 ){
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
					if(cell.getCellType()==0 || cell.getCellType()==2 ){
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
					if(cell.getCellType()==0 || cell.getCellType()==2 ){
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
					if(cell.getCellType()==0 || cell.getCellType()==2 ){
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
					if(cell.getCellType()==0 || cell.getCellType()==2 ){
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
					if(cell.getCellType()==0 || cell.getCellType()==2 ){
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
					if(cell.getCellType()==0 || cell.getCellType()==2 ){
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
					if(cell.getCellType()==0 || cell.getCellType()==2 ){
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
					if(cell.getCellType()==0 || cell.getCellType()==2 ){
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
					if(cell.getCellType()==0 || cell.getCellType()==2 ){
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
					if(cell.getCellType()==0 || cell.getCellType()==2 ){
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
					if(cell.getCellType()==0 || cell.getCellType()==2 ){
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
				cell = row.getCell(51);// 获取第五十二个单元格
				if (cell != null) {
					if(cell.getCellType()==0 || cell.getCellType()==2 ){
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
					cell = row.getCell(20);// 获取单元格
					if (cell != null) {
						if(cell.getCellType()==2 || cell.getCellType()==0){//读取到的是数字,数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
							vo.setJnhssreje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}else if(cell.getCellType()==1){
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
						if(cell.getCellType()==2 || cell.getCellType()==0){//读取到的是数字,数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
							vo.setJwhssreje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}else if(cell.getCellType()==1){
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
						if(cell.getCellType()==2 || cell.getCellType()==0){//读取到的是数字,数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
							vo.setHssreje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}else if(cell.getCellType()==1){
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
						if(cell.getCellType()==2 || cell.getCellType()==0){//读取到的是数字,数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
							vo.setSrze(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}else if(cell.getCellType()==1){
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
						if(cell.getCellType()==2 || cell.getCellType()==0){//读取到的是数字,数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
							vo.setHjje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}else if(cell.getCellType()==1){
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
						if(cell.getCellType()==2 || cell.getCellType()==0){//读取到的是数字,数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
							vo.setYingnssde(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}else if(cell.getCellType()==1){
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
						// For a formula cell, the first four characters of its text result are
						// parsed, e.g. "0.25..." → 0.25. Text of three characters or fewer is
						// ignored. A plain text cell (type 1) is not read here at all.
						if(cell.getCellType()==2){
							String temp = cell.getStringCellValue();
							if(StringUtils.isNotBlank(temp)&&temp.length() >= 4){
								try{
									vo.setSl(Double.parseDouble(temp.substring(0,4)));
								}catch(NumberFormatException e){
									e.printStackTrace();
								}
							}
						}else if(cell.getCellType()==0){
							vo.setSl(cell.getNumericCellValue());
						}
					}

					cell = row.getCell(43);// 获取单元格
					if (cell != null) {
						if(cell.getCellType()==2){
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
						}else if(cell.getCellType()==0){
							vo.setSskcsje(cell.getNumericCellValue());
						}
					}

					cell = row.getCell(44);// 获取单元格
					if (cell != null) {
						if(cell.getCellType()==2 || cell.getCellType()==0){//读取到的是数字,数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
							vo.setYingnseje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}else if(cell.getCellType()==1){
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
						if(cell.getCellType()==2 || cell.getCellType()==0){//读取到的是数字,数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
							vo.setYingkjse(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}else if(cell.getCellType()==1){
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
						if(cell.getCellType()==2 || cell.getCellType()==0){//读取到的是数字,数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
							vo.setBqybtseje(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
						}else if(cell.getCellType()==1){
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

				// Columns 53–57 are read only when bbh is at least 1.108. Below that these fields
				// stay unset.
				if(bbh >= 1.108){
					String nsqj = GrsdsCurrentUser.getSbqzjmxzNsqj();
					SimpleDateFormat df = new SimpleDateFormat("yyyy");
					try {
						// Only the first four characters of the period are used, so the comparison
						// is by year alone. A value shorter than four characters throws a
						// StringIndexOutOfBoundsException. That is not a ParseException, so it
						// reaches the row catch and marks the row.
						Date nsqjDate = df.parse(nsqj.substring(0,4));
						Date sybxDate = df.parse("2016");
						// With lxBz 0, column 53 is read only when the authority code starts with
						// "24401" and the year is 2016 or later; otherwise it is 0. With any other
						// lxBz, only the year decides.
						if(GrsdsCurrentUser.getLxBz()==0){
							//税务机关代码以24401开头并且纳税年度不早于2016年度时读取减免额
							if(GrsdsCurrentUser.getZgswskfjdm().startsWith("24401")
									&& nsqjDate.getTime()>=sybxDate.getTime()){
								cell = row.getCell(53);// 获取单元格
								if (cell != null) {
									if(cell.getCellType()==2 || cell.getCellType()==0){//数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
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
									if(cell.getCellType()==2 || cell.getCellType()==0){//数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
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
						// A parse failure skips column 53 only. Columns 54–57 below are still
						// read.
						e.printStackTrace();
					}
					cell = row.getCell(54);// 获取单元格
					if (cell != null) {
						if(cell.getCellType()==2 || cell.getCellType()==0){//数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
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
						if(cell.getCellType()==2 || cell.getCellType()==0){//数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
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
						if(cell.getCellType()==2 || cell.getCellType()==0){//数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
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
						if(cell.getCellType()==2 || cell.getCellType()==0){//数字类型可以为DATA或是NUMERIC因此直接用setStringCellValue获取不到的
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
			// Reached for every row except missing ones and detailed rows with no identity data.
			gwList.add(vo);
		}
		return null;
	}
}
