package com.mitetia.grsds.modules.excelMbDr;

import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * 描述：excel读取工具类
 */
public class ExcelReaderUtil {

	/** 身份证件类型(名称→编码) */
	public static Map<String, String> sfzjlxMCtoDM = new HashMap<String, String>();
	
	/** 所得类型(名称→编码) */
	public static Map<String, String> sdlxMCtoDM;
	
	/** 协定国家地区(名称→编码) */
	public static Map<String, String> xdgjjdqMCtoDM;
	
	/** 减免事项(名称→编码) */
	public static Map<String, String> jmsxMCtoDM;
	
	/** 减免性质(名称→编码) */
	public static Map<String, String> jmxzMCtoDM;
	
	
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
		// getLastRowNum is the 0-based index of the last row, so a value below 1 means the sheet
		// has at most one row. The method then returns at once and leaves the list unchanged.
		if (rowCount < 1) { // 没有明细声明
			return null;
		}

		Row row = null;
		Cell cell = null;

		// The bound is inclusive because rowCount is an index, not a count. Rows before startRow
		// are never read.
		for (int rowIndex = startRow; rowIndex <= rowCount; rowIndex++) {
			row = sheet.getRow(rowIndex);

			// getRow returns null for rows that were never created, and such rows add nothing to
			// the list.
			if (row != null) {
				JmfbmxVO vo = new JmfbmxVO();
				// Each reader tags its rows with its own bgry value ("1" here, "0" in
				// setDateListSs, "" in setDateListsybx), so rows from different sheets can share
				// one list.
				vo.setBgry("1");
				try {
					// Column 0 is never read. getStringCellValue throws on a numeric cell, which
					// the outer catch turns into "格式错误".
					cell = row.getCell(1);
					if ((cell != null) && (StringUtils.isNotEmpty(cell.getStringCellValue())))
						vo.setXm(cell.getStringCellValue());
					else {
						// Later missing-value checks only write when jsbj is still null, so the
						// first such message is kept. A failed code lookup overwrites
						// unconditionally.
						vo.setJsbj("1");
						vo.setJsjg("请输入姓名");
					}

					cell = row.getCell(2);
					if ((cell != null) && (StringUtils.isNotEmpty(cell.getStringCellValue()))) {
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
						// Formula cells are read as numbers, and the double is narrowed to int,
						// which drops any fraction. For example, 12345.0 becomes "12345".
						if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC
								|| cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							// 若为数字型自动转换为String类型
							vo.setZjhm((new Double(cell
									.getNumericCellValue())).intValue() + "");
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
					
					// This check uses the mapped code, not the raw type text. A row with no name,
					// no recognised id type and no id number is skipped, even if its type column
					// holds unknown text.
					if(StringUtils.isEmpty(vo.getXm()) && StringUtils.isEmpty(vo.getZjlxDm()) && StringUtils.isEmpty(vo.getZjhm())){
						continue;
					}

					cell = row.getCell(4);
					if ((cell != null) && (StringUtils.isNotEmpty(cell.getStringCellValue()))) {
						String temp = cell.getStringCellValue();
						
						// The cell must split into exactly 5 parts on "_". Part 2 becomes the code
						// and part 4 becomes the name, so "a_b_C_d_E" gives code "C" and name "E".
						// Trailing empty parts are dropped by split, so "a_b_c_d_" yields 4 parts
						// and is reported as missing.
						String[] jmmsList = temp.split("\\_");
						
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
							// The amount is rounded to 2 places, half up. For example, 0.125
							// becomes 0.13.
							vo.setJmse(Double.parseDouble(new BigDecimal(cell
									.getNumericCellValue()).setScale(2,
									BigDecimal.ROUND_HALF_UP).toPlainString()));
						} else {
							// Text amounts are not rounded. Text that does not parse leaves jmse
							// unset and does not mark the row.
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

					// Any exception replaces an earlier message with "格式错误". The row is still
					// added, with the fields set before the failure.
					vo.setJsbj("1");
					vo.setJsjg("格式错误");
					e.printStackTrace();
				}

				jmList.add(vo);
			}

		}

		// The result is always null, and the rows are delivered only through jmList.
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
	private static  String setDateListSs(Sheet sheet, int startRow, List<JmfbmxVO> ssList) throws FileNotFoundException, IOException {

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
				// "0" marks rows read by this method.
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
									.getNumericCellValue())).intValue() + "");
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
					// As in setDateListJm, blank identity columns skip the row before the detail
					// columns are read.
					if(StringUtils.isEmpty(vo.getXm()) && StringUtils.isEmpty(vo.getZjlxDm()) && StringUtils.isEmpty(vo.getZjhm())){
						continue;
					}
					
					

					cell = row.getCell(4);
					if ((cell != null)
							&& (StringUtils.isNotEmpty(cell.getStringCellValue()))) {
						String temp = cell.getStringCellValue();
						vo.setSdlx(temp);
						
						// Only sfzjlxMCtoDM is initialised in this class. sdlxMCtoDM,
						// xdgjjdqMCtoDM, jmsxMCtoDM and jmxzMCtoDM must be assigned before this
						// runs, otherwise the lookup throws and the row gets "格式错误".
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
						// Only this column is trimmed before its lookup. The other lookups use the
						// raw cell text, so padded names do not match.
						vo.setJmsx(temp.trim());
						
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
							// Same 2-place half-up rounding as in setDateListJm.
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
	private static  String setDateListsybx(Sheet sheet, int startRow, List<JmfbmxVO> sybxList) throws FileNotFoundException, IOException {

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
				// An empty bgry marks rows read by this method.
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
									.getNumericCellValue())).intValue() + "");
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

					// Numeric codes lose any fraction through the int conversion, as with the id
					// number.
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
							// Numeric premiums are rounded to 2 places, half up. Text that does
							// not parse leaves the field unset and the row unmarked.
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

				// Rows that threw part way are still added, with only the fields read before the
				// failure.
				sybxList.add(vo);
			}

		}

		return null;
	}
	
	
	
}
