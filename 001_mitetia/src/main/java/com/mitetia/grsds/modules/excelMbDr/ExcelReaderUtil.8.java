package com.mitetia.grsds.modules.excelMbDr;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.ui.xsgzrsdsb.XsgZrsdVo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Reads the tax import workbooks into the caller's lists; each method returns a message for the
 * user, or null when the import may go on.
 */
public class ExcelReaderUtil {
	// 限售股转让所得
	private static String setDateListXsg(Sheet sheet, int hang, List<XsgZrsdVo> listxsgzrsd) throws FileNotFoundException,
		IOException {
		// getLastRowNum is zero-based, so a value below 1 means the sheet has at most one row and
		// nothing is read.
		int i = sheet.getLastRowNum();
		if (i < 1)
			return null;
		Row row = null;
		Cell cell = null;
		// hang is the zero-based index of the first data row and the loop includes the last row;
		// the caller passes 4, so reading starts at the fifth sheet row.
		for (int j = hang; j <= i; j++) {
			row = sheet.getRow(j);
			if (row != null) {
				XsgZrsdVo vo = new XsgZrsdVo();
				try {
					// 姓名
					cell = row.getCell(0);
					// A numeric cell here makes getStringCellValue throw, and the outer catch then
					// marks the whole row as "格式错误".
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
						// The cell must hold exactly "code|name", such as "A|B" giving code A and
						// name B; any other number of parts is reported as a missing ID type.
						String[] str = temp.split("\\|");
						if (str != null && str.length == 2) {
							vo.setSfzmlbmc(str[1]);
							vo.setSfzmlbdm(str[0]);
						}
						else {
							// The getJsbj() == null check keeps only the first error on a row, so
							// a missing name hides later messages about the ID type.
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
									.intValue() + "");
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

					// A row with name, ID type and ID number all empty is dropped and never
					// reaches the list, even though error flags were already set on its object.
					if (StringUtils.isEmpty(vo.getNsrmc())
							&& StringUtils.isEmpty(vo.getSfzmlbdm())
							&& StringUtils.isEmpty(vo.getSfzmhm())) {
						continue;
					}
					// 证券帐户号
					cell = row.getCell(3);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC || cell.getCellType() == Cell.CELL_TYPE_FORMULA) {// 数字或者数字计算公式
							vo.setZqzhh(new Double(cell.getNumericCellValue())
									.intValue() + "");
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
						// A formula cell is read through getNumericCellValue, so a text formula
						// throws and the row ends up as "格式错误".
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC || cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							// Amounts are rounded half up to two decimals, for example 12.345
							// becomes 12.35.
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
									// A text that does not parse leaves this field unset without
									// marking the row, and the row is still added.
									e.printStackTrace();
								}
							}
						}
					}
					
					// 转让股数
					cell = row.getCell(7);
					if (cell != null) {
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC || cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							// The numeric path truncates, so 3.7 shares becomes 3, while the text
							// path rounds half up, so "3.5" becomes 4.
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
							// This total goes through DecimalFormat, which rounds half even by
							// default, so 0.125 becomes 0.12 rather than the 0.13 the other
							// amounts would give.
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
							// The rate is stored as read, with no rounding.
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
					// This overwrites any earlier message on the row, and the row is still added
					// below with the error flag set.
					vo.setJsbj("1");
					vo.setJsjg("格式错误");
					e.printStackTrace();
				}
				listxsgzrsd.add(vo);
			}
		}
		// Results go only into listxsgzrsd; this method always returns null.
		return null;

		
	}
	
	private static String DrExcel07(String file, List<GSmxjsVO> lstMx_Gn,
			List<GSmxjsVO> lstMx_Gw, List<JmfbmxVO> lstMx_Jm, List<JmfbmxVO> lstMx_Ss, List<JmfbmxVO> lstMx_Sybx) {
		String returnMessage = null;
		try {
			// The constructor does the whole parse and fills the lists; a failure comes back as
			// the exception message.
			@SuppressWarnings("unused")
			Excel2007Parser parser = new Excel2007Parser(file, lstMx_Gn, lstMx_Gw, lstMx_Jm, lstMx_Ss, lstMx_Sybx);

		} catch (Exception e) {
			returnMessage = e.getMessage();
			e.printStackTrace();
		}
		return returnMessage;
	}

	private static String DrExcel03(String file, List<GSmxjsVO> lstMx_Gn,
			List<GSmxjsVO> lstMx_Gw, List<JmfbmxVO> lstMx_Jm, List<JmfbmxVO> lstMx_Ss, List<JmfbmxVO> lstMx_Sybx) {
		String returnMessage = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			// HSSFWorkbook reads the whole stream in its constructor, so the stream can be closed
			// right after.
			HSSFWorkbook workbook = new HSSFWorkbook(fis);
			fis.close();
			HSSFSheet sheet_Gn = null;
			sheet_Gn = workbook.getSheet("扣缴个人所得税报告表（国内）");
			if (sheet_Gn == null) {
				return "缺失扣缴个人所得税报告表（国内），请下载模板填写。";
			}
			
			/** 获取模板版本号 **/
			double mb_bbh_double = 0.0;
			try {
				// Characters 1 to 5 of the first cell in the second row are the template version;
				// a cell text of "X1.107" gives 1.107.
				String mb_bbh = sheet_Gn.getRow(1).getCell(0).getStringCellValue().substring(1, 6);
				mb_bbh_double = Double.parseDouble(mb_bbh);
			}catch(Exception e) {
				// A missing row, a missing cell, a text that is too short or one that is not a
				// number all give this message.
				return "缺失版本号，请重新下载模板填写。";
			}
			
			// Index 9 is the tenth sheet row, where the data rows of the template begin.
			returnMessage = setDateListGn(sheet_Gn, 9, lstMx_Gn, mb_bbh_double);

			if (returnMessage != null) {
				return returnMessage;
			}
			HSSFSheet sheet_Gw = workbook.getSheet("扣缴个人所得税报告表（外籍）");

			if (sheet_Gw == null) {
				return "缺失扣缴个人所得税报告表（外籍），请下载模板填写。";
			}
			returnMessage = setDateListGw(sheet_Gw, 9, lstMx_Gw, mb_bbh_double);
			
			// Templates older than version 1.107 have no relief sheets, so only the two report
			// sheets are read.
			if (mb_bbh_double >= 1.107) {
				HSSFSheet sheet_Jm = null;
				sheet_Jm = workbook.getSheet("减免事项报告表（减免事项部分）");
				if (sheet_Jm == null) {
					return "缺失减免事项报告表（减免事项部分），请下载模板填写。";
				}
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
				
				if(GrsdsCurrentUser.getLxBz() == 0) {
					// 主管税务机关代码以24401开头时才导入商业保险明细表
					if(GrsdsCurrentUser.getZgswskfjdm().startsWith("24401")) {
						try {
							String sbsj = GrsdsCurrentUser.getSbqzjmxzNsqj();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy");// 设置日期格式
							// Only the first four characters of the period are compared as a year;
							// a ParseException skips the insurance sheet and the import goes on.
							Date sbsj2 = sdf.parse(sbsj.substring(0, 4));
							Date sbsj3 = sdf.parse("2016");
							if(sbsj2.getTime() >= sbsj3.getTime()){
								// 2016年及以后导入商业保险明细表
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
			// The template age is checked only when nothing else has failed; a version below 1.102
			// is rejected even though its rows were already read into the lists.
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

			// Any other exception is printed, and the message set so far, possibly null, is
			// returned.
			e.printStackTrace();
		}
		return returnMessage;
	}
	
	private static String DrXsgExcel03(String file, List<XsgZrsdVo> lstMx_Xsg) {
		String returnMessage = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			HSSFWorkbook workbook = new HSSFWorkbook(fis);
			fis.close();
			HSSFSheet sheet_Xsg = null;
			// The restricted-share template is read from a sheet named "Sheet1", with data from
			// index 4.
			sheet_Xsg = workbook.getSheet("Sheet1");
			if (sheet_Xsg == null) {
				return "缺失限售股申报表，请下载模板填写。";
			}
			returnMessage = setDateListXsg(sheet_Xsg, 4, lstMx_Xsg);

			// setDateListXsg always returns null, so this branch never returns.
			if (returnMessage != null) {
				return returnMessage;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnMessage;
	}
}
