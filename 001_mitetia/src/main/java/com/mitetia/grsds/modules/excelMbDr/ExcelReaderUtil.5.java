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

public class ExcelReaderUtil {

	/**
	 * Matches yyyy-M-d with optional leading zeros and years 1000 to 2999. Any trailing text is
	 * allowed, e.g. "2016-01-05 00:00:00". Slashes must already be replaced by dashes.
	 */
	public static Pattern pattern = Pattern.compile("[1-2][0-9]{3}-[0-1]?[0-9]-[0-3]?[0-9].*");

	/**
	 * Reads every row from startRow to the last row into one GSmxjsVO each and appends them to
	 * gnList. Null rows and empty detail rows are skipped. Flagged rows are still added.
	 */
	public static String setDateListGn(Sheet sheet, int startRow, List<GSmxjsVO> gnList, double bbh)
			throws FileNotFoundException, IOException {

		int rowCount = sheet.getLastRowNum();// 获取最后一行索引

		// getLastRowNum is zero-based, so below 1 means at most one row. gnList is left unchanged.
		if (rowCount < 1) {
			return null;
		}

		// One Calendar is shared by all rows. Each use sets its time first, so no value carries
		// over.
		Calendar ca = Calendar.getInstance();
		Row row = null;// excel行
		Cell cell=null;
		for (int rowIndex = startRow; rowIndex <= rowCount; rowIndex++) {
			row = sheet.getRow(rowIndex);
			if (row == null) {// 跳过空行
				continue;
			}
			// Every row starts with bgry "1" and sdlyd "0".
			GSmxjsVO vo=  new GSmxjsVO();
			vo.setBgry("1");
			vo.setSdlyd("0");
			try {
				
				// Only app type "2" reads column 1. For "0_1_是" the middle token "1" is stored as
				// is. Text without exactly three tokens is "1" only when it equals "是" and "0"
				// otherwise. An empty or missing cell means detail, "1".
				if(GrsdsCurrentUser.getAppType().equals("2")){
					//是否申报明细表   如果  0_1_是  第二个值为 是否申报明细表 0：否 1：是
					cell = row.getCell(1);
					if(cell!=null&&StringUtils.isNotEmpty(cell.getStringCellValue())){
						String temp=StringUtils.trimToEmpty(cell.getStringCellValue());
						String[] tokens=temp.split("\\_");
						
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
				// Identity columns 2 to 4 are read and checked only for detail rows, sfmxsb "1".
				// Other rows skip the empty-row test below.
				if("1".equals(vo.getSfmxsb())){
					//姓名
					cell = row.getCell(2);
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
						
						if(tokens==null||tokens.length!=3){
							// jsbj/jsjg keep only the first problem found in a row: each later
							// check sets them only while jsbj is still null.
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
					if(cell!=null){
						//判断类型是否为数字
						if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
							//使用int型，去掉小数点
							int temp=(new Double(cell.getNumericCellValue())).intValue();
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
					
					// A detail row with no name, no ID type code and no ID number is treated as
					// empty. Continue skips the add at the end of the loop, so the row never
					// reaches gnList.
					if(StringUtils.isEmpty(vo.getZwxm())&&StringUtils.isEmpty(vo.getSfzmlbdm())&&StringUtils.isEmpty(vo.getSfzmhm())){
						continue;
					}
				}
				
				//所得项目    如果  00_01_正常工资薪金  第二个值为 所得项目代码 第三个值为 所得项目名称
				cell = row.getCell(5);
				// A missing column 5 defaults to 正常工资薪金, code "0101". So does text without three
				// tokens.
				if(cell==null){
					vo.setSdxmmc("正常工资薪金");
					vo.setSdxmdm("0101");
				}else{
					// getStringCellValue is called without a type check here and in columns 6 and
					// 24. A numeric cell throws, and the row goes to the catch below.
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
				if(cell!=null){
					String temp=cell.getStringCellValue();
					String[] tokens=temp.split("\\_");
					
					// The subitem is set only for the three-token form. Otherwise both fields stay
					// null unless the catch fills the code.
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
				if(cell==null){
					vo.setSrssqq(DateUtil.format(GrsdsSbTemplateVariable.getSrssqq(), "yyyy-MM-dd"));
				}else if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC){
					vo.setSrssqq(DateUtil.format(cell.getDateCellValue()));
					
					ca.setTime(cell.getDateCellValue());
					// A start date later than the template sdqq flags the row. The end date in
					// column 10 gets no such check.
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
						vo.setSrssqq(vo.getSrssqq().replaceAll("/", "-"));
					}
					
					// Text that is not a date is replaced by the template default without flagging
					// the row.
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
							// Short forms such as "2016-1-5", 8 characters, are rewritten from the
							// parsed date to a fixed length.
							vo.setSrssqq(DateUtil.format(ca.getTime()));
						}
					}
					
				}
				
				
				//收入所属止(收入计算期止)
				cell = row.getCell(10);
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
						// Only short end dates are reparsed. A matching date of 10 or more
						// characters is kept as typed.
						ca.setTime(DateUtil.toDate(vo.getSrssqz()));
						vo.setSrssqz(DateUtil.format(ca.getTime()));
					}
				}
				
				//收入额
				cell = row.getCell(12);
				if(cell!=null){
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
						// Rounded to two places, half up, e.g. 0.125 becomes 0.13. The same column
						// fills both srze and srjnqyzf.
						vo.setSrze(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
						vo.setSrjnqyzf(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
					}else{
						String temp=cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try {
								vo.setSrze(Double.parseDouble(new BigDecimal(temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
								vo.setSrjnqyzf(Double.parseDouble(new BigDecimal(temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
							} catch (NumberFormatException e) {
								// Text that does not parse leaves the amount unset and the row
								// unflagged. The same holds for every amount column below.
								e.printStackTrace();
							}
						}
					}
				}
				
				//免税收入额
				cell = row.getCell(13);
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
				// A missing or nonstandard column 24 defaults to 个人负担, code "01".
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
					// Values above 1 are taken as percentages, e.g. 30 becomes 0.3. A value of
					// exactly 1 stays 1.
					if(vo.getGzfdbl() > 1){
						vo.setGzfdbl(GSsdsjsUtilityCalc.divide(vo.getGzfdbl(), 100));
					}
					
				}
				
				//雇主负担税额
				cell = row.getCell(26);
				if(cell!=null){
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
						vo.setGzfdse(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
					}else{
						String temp=cell.getStringCellValue();
						if(!StringUtils.isEmpty(temp)){
							try {
								// Text values in this column and in the later ones are parsed
								// without rounding. Only numeric cells are rounded to two places.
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
				if(cell!=null){
					if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC||cell.getCellType()==Cell.CELL_TYPE_FORMULA){
						vo.setBnljynse(Double.parseDouble(new BigDecimal(cell.getNumericCellValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));//使用String类型，确保精度和科学计数
					}else{
						String temp=cell.getStringCellValue();
						// isNotBlank skips whitespace-only text here. Columns using isEmpty pass
						// it to the parser, which throws NumberFormatException, caught with the
						// amount left unset.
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
					// Columns 11, 21 and 27 to 34 are read only for rows with sfmxsb "0".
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
						// A formula cell is read as its text result and only the first four
						// characters are parsed, e.g. "0.2000" gives "0.20", which is 0.2. Text
						// shorter than four characters leaves sl unset.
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
				
				// Columns 39 to 41 are read only when the template version bbh is 1.108 or higher.
				if(bbh>=1.108){
					//纳税期间年度不小于2016年时读取第39列
					String nsqj=GrsdsCurrentUser.getSbqzjmxzNsqj();
					SimpleDateFormat df = new SimpleDateFormat("yyyy");//设置日期格式
					Date nsqjDate = null;
					Date sybxDate=null;
					try {
						// Only the first four characters of nsqj are taken as the year. A
						// ParseException skips column 39 but columns 40 and 41 are still read.
						nsqjDate = df.parse(nsqj.substring(0, 4));//纳税期间年度
						sybxDate = df.parse("2016");//2016年度
						
						// For lxBz 0, column 39 is read only when zgswskfjdm starts with "24401"
						// and the year is 2016 or later. Otherwise the amount is forced to 0. For
						// other lxBz values only the year decides.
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
				// Any exception from a step above ends up here, for example text read from a
				// non-text cell in column 5, 6 or 24. The row is still added but flagged as
				// "格式错误", which replaces any earlier jsjg message. Null codes become "" and null
				// dates get the template defaults, so later steps see filled values.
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
			// Every row that reaches here is added, flagged or not.
			gnList.add(vo);
		}

		// Always returns null. Results reach the caller only through gnList.
		return null;
	}

}
