package com.mitetia.grsds.modules.excelMbDr;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.ui.xsgzrsdsb.XsgZrsdVo;
import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * Static helpers that copy one value object into one existing POI row at fixed column indexes.
 */
public class ExcelReaderUtil {
	/**
	 * Fills one row of the domestic layout at fixed column indexes, so the sheet's column order is
	 * a contract. Every index written must already exist in the row, because POI's getCell returns
	 * null for a cell never created.
	 */
	private static void setGnDataToCell(GSmxjsVO vo, Row rowXls, int row) {
		Cell cell = rowXls.getCell(0);
		// Row index is zero-based and the serial number is one-based, so row 0 shows as 1.
		cell.setCellValue(row + 1);
		// 填充行数据
		if (StringUtils.isEmpty(vo.getSfmxsb())) {
			vo.setSfmxsb("1");
		}
		cell = rowXls.getCell(1);
		cell.setCellValue("1".equals(vo.getSfmxsb()) ? "是" : "否");
		cell = rowXls.getCell(2);
		cell.setCellValue(vo.getZwxm());
		// A blank type code leaves column 3 as it was, instead of writing a bare separator pair.
		if (StringUtils.isNotBlank(vo.getSfzmlbdm())) {
			cell = rowXls.getCell(3);
			cell.setCellValue("_" + vo.getSfzmlbdm() + "_" + vo.getSfzmlbmc());
		}
		cell = rowXls.getCell(4);
		cell.setCellValue(vo.getSfzmhm());
		cell = rowXls.getCell(5);
		cell.setCellValue("_" + vo.getSdxmdm() + "_" + vo.getSdxmmc());
		cell = rowXls.getCell(6);
		// With a code, this writes "_code_name". With only a name, it writes the name alone. With
		// neither, it writes an empty string.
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
		// The burden-type name must match exactly, not the code. Column 25 takes the ratio and
		// column 26 the fixed amount. For any other type, both keep their prior content.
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
		// Rate and quick deduction are each rounded half-up to two places and joined as
		// rate(deduction). For example, 0.2 and 1410 give "0.20(1410.00)". The deduction goes to
		// column 29 again unrounded, so the two must come from the same getter.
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
		
		// Column 38 is never written here, so it keeps whatever the row already holds.
		cell = rowXls.getCell(39);
		cell.setCellValue(vo.getSqsyjkbxje());
		cell = rowXls.getCell(40);
		cell.setCellValue(vo.getSqnje());
		cell = rowXls.getCell(41);
		cell.setCellValue(vo.getYsbsrje());
	}

	
	
	/**
	 * The body matches setGnDataToCell column for column. Change both together, or the two outputs
	 * will drift apart.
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
		// Same rate(deduction) text as the domestic layout, such as "0.20(1410.00)". Keep both
		// copies of the rounding identical.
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
	 * Fills one relief-detail row. Coded values here use a double-underscore separator
	 * ("__code__name"), unlike the single underscore in the income layouts.
	 */
	private static void setJmDataToCell(JmfbmxVO vo, Row rowXls, int row) {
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
	 * The body matches setJmDataToCell. Keep both in step.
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
	 * This layout has no serial-number column, so the name starts at column 0. Certificate type is
	 * joined as "code|name" with a pipe, not underscores.
	 */
	private static void setXsgDataToCell(XsgZrsdVo vo, Row rowXls, int row) {
		// 填充行数据
		Cell cell = rowXls.getCell(0);
		// 姓名
		cell.setCellValue(vo.getNsrmc());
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
	 * Foreign-income layout that runs to column 57. Its extra identity and working-day columns
	 * shift every shared field further right than in the domestic layout.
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
		// Unlike the domestic layout, the certificate type is written even when its code is blank.
		cell = rowXls.getCell(4);
		cell.setCellValue("_" + vo.getSfzmlbdm() + "_" + vo.getSfzmlbmc());
		cell = rowXls.getCell(5);
		cell.setCellValue(vo.getSfzmhm());
		// 国家代码或国家名称为空时不填充内容
		if (!"".equals(vo.getGjdm()) && !"".equals(vo.getGjmc())) {
			cell = rowXls.getCell(6);
			cell.setCellValue("_" + vo.getGjdm() + "_" + vo.getGjmc());
		}
		cell = rowXls.getCell(7);
		// Only "1" shows as "是". Any other value, including null, shows as "否".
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
		String sdxmmc = vo.getSdxmmc();
		// Only these two item names get the "国外" suffix. The item code written before it stays
		// unchanged.
		if ("特许权使用费所得".equals(sdxmmc) || "利息、股息、红利所得".equals(sdxmmc)) {
			sdxmmc += "国外";
		}
		cell.setCellValue("_" + vo.getSdxmdm() + "_" + sdxmmc);
		cell = rowXls.getCell(15);
		// When the code is empty, the name is written as it is, with no empty-string fallback.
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
		// Exact name match picks column 38 for the ratio or 39 for the fixed amount. Other types
		// leave both untouched.
		if ("雇主比例负担".equals(vo.getFdfsmc())) {
			cell = rowXls.getCell(38);
			cell.setCellValue(vo.getGzfdbl());
		}
		if ("雇主定额负担".equals(vo.getFdfsmc())) {
			cell = rowXls.getCell(39);
			cell.setCellValue(vo.getGzfdse());
		}
		cell = rowXls.getCell(40);
		cell.setCellValue(vo.getYgyingnse());
		cell = rowXls.getCell(41);
		cell.setCellValue(vo.getYingnssde());
		cell = rowXls.getCell(42);
		// Rate and deduction are rounded half-up to two places and written as rate(deduction).
		// Column 43 then repeats the deduction as its own value.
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
		// Column 52 is skipped, so it keeps its existing content.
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

}
