/*
 * Checks share-transfer declaration records and records any failure on the record itself rather
 * than returning it. basicValidate walks the list and passes each record not yet flagged to
 * validateSingle. validateSingle runs its checks in a fixed order and stops at the first failure,
 * setting jsbj to "1" and jsjg to a message. The text checks throw exceptions from validateZywxm
 * and validateSfzhm, which use a weighted length from strRealLength and a character blacklist;
 * validateSingle turns those exceptions into flags.
 */
package com.mitetia.grsds.ui.xsgzrsdsb;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class GrsdsXsgSbmxValidateUtil {
	
	private static Logger log = Logger.getLogger(GrsdsXsgSbmxValidateUtil.class);
	
	/**
	 * Returns at once on a null or empty list; otherwise checks records in list order.
	 */
	public static void basicValidate(List<XsgZrsdVo> vos) {
		
		if(vos == null || vos.isEmpty()) {
			log.info("数据为空,基本校验结束!");
			return ;
		}
		
		log.info("开始数据基本校验");
		
		for (XsgZrsdVo vo : vos) {
			//剔除已经计算完毕的数据
			if(StringUtils.isNotBlank(vo.getJsbj()) && !vo.getJsbj().equals("0")) {
				continue;
			}
			
			// Only records whose jsbj is blank or "0" reach this call.
			validateSingle(vo);
		}
		
		log.info("数据基本校验结束");
	}
	
	
   /**
    * 单条数据校验
    */
	public static void validateSingle(XsgZrsdVo vo) {
		
		
		// The name is optional, so only a nonblank name is checked.
		if(StringUtils.isNotBlank(vo.getNsrmc())) {
			try {
				validateZywxm(vo.getNsrmc(),"纳税人姓名");
			} catch (Exception e) {
				vo.setJsbj("1");
				vo.setJsjg(e.getMessage());
				return;
			}
		}
		
		// Each check returns on failure, so jsjg holds only the first problem found; a record that
		// passes every check keeps its flags unchanged.
		if(StringUtils.isBlank(vo.getSfzmlbdm())) {
			vo.setJsbj("1");
			vo.setJsjg("证件类型为空");
			return;
		}
		if(StringUtils.isBlank(vo.getSfzmhm())) {
			vo.setJsbj("1");
			vo.setJsjg("证件号码为空");
			return;
		}else {
			try {
				validateSfzhm(vo.getSfzmhm(),"证件号码");
			} catch (Exception e) {
				vo.setJsbj("1");
				vo.setJsjg(e.getMessage());
				return;
			}
		}
		
		if(StringUtils.isBlank(vo.getZqzhh())) {
			vo.setJsbj("1");
			vo.setJsjg("证券账户号为空");
			return;
		}
		
		if(StringUtils.isBlank(vo.getGpdm())) {
			vo.setJsbj("1");
			vo.setJsjg("股票代码为空");
			return;
		}
		
		if(StringUtils.isBlank(vo.getGpmc())) {
			vo.setJsbj("1");
			vo.setJsjg("股票名称为空");
			return;
		}
		
		// The value is turned into text through StringBuilder before the blank test, so the getter
		// need not return a String.
		if(StringUtils.isBlank(new StringBuilder().append(vo.getMgjsje()).toString())) {
			vo.setJsbj("1");
			vo.setJsjg("每股计税价格为空");
			return;
		}
		
		if(StringUtils.isBlank(new StringBuilder().append(vo.getZrgs()).toString())) {
			vo.setJsbj("1");
			vo.setJsjg("转让股数为空");
			return;
		}
		
		if(StringUtils.isBlank(new StringBuilder().append(vo.getZrsre()).toString())) {
			vo.setJsbj("1");
			vo.setJsjg("转让收入额为空");
			return;
		}
		
		if(StringUtils.isBlank(new StringBuilder().append(vo.getXj()).toString())) {
			vo.setJsbj("1");
			vo.setJsjg("小计为空");
			return;
		}
		
		if(StringUtils.isBlank(new StringBuilder().append(vo.getYz()).toString())) {
			vo.setJsbj("1");
			vo.setJsjg("原值为空");
			return;
		}
		
		if(StringUtils.isBlank(new StringBuilder().append(vo.getHlsf()).toString())) {
			vo.setJsbj("1");
			vo.setJsjg("合理税费为空");
			return;
		}
		
		if(StringUtils.isBlank(new StringBuilder().append(vo.getYingnssde()).toString())) {
			vo.setJsbj("1");
			vo.setJsjg("应纳税所得额为空");
			return;
		}
		
		if(StringUtils.isBlank(new StringBuilder().append(vo.getSl()).toString())) {
			vo.setJsbj("1");
			vo.setJsjg("税率为空");
			return;
		}
		
		if(StringUtils.isBlank(new StringBuilder().append(vo.getKjse()).toString())) {
			vo.setJsbj("1");
			vo.setJsjg("扣缴税额为空");
			return;
		}
		
		
	}
	
	
	
	//姓名验证
	public static void validateZywxm(String value,String exMsg) throws Exception {
		// The limit applies to the weighted length, so 75 allows 75 ASCII characters or 25
		// characters above code 255.
		if(strRealLength(value)>75) {
			throw new Exception(exMsg+"不能超过75个字符");
		}else if(!isContainRegExp(value)) {
			throw new Exception(exMsg+"不能包含特殊字符");
		}
	}
	
	//身份证验证
	public static void validateSfzhm(String value,String exMsg) throws Exception {
	    // An 18-digit ASCII number weighs 18 and passes this limit.
	    if(strRealLength(value)>20) {
	    	throw new Exception(exMsg+"不能超过20个字符");
		}else if(!isContainRegExp(value)) {
			throw new Exception(exMsg+"不能包含特殊字符");
		}
	}
	
	//字符串实际长度（编码大于255的字符计为3，其余为1）
	public static int strRealLength(String value) {
		int strLenthCn = 0;
		// Counting is per UTF-16 char, so a character outside the basic plane is two chars and
		// weighs 6.
		char[] c = value.toCharArray();
		for (int i=0;i<c.length;i++) {
			// A binary form longer than 8 digits means the char value is above 255; for "张三" both
			// chars qualify, giving 2 + 2*2 = 6.
			if (Integer.toBinaryString(c[i]).length() > 8) {
				strLenthCn ++;
			}
		}
		return value.length() + strLenthCn*2;
	}
	
	//检验字符串是否不含特殊字符（不含时返回true）
	public static boolean isContainRegExp(String value) {
	        // With matches(), the negated class and {1,} require every character to be outside the
	        // listed set and at least one character, so an empty string returns false.
	        String regex = "[^~?!@#$%^&*\\\\/\\<>}{\\[\\]+=;:|\"～｀＊︿！＠＆＃￥％……—×－＿＋＝［］｛｝【】｜＼：；“《》。？／]{1,}"; 
	        Pattern p = Pattern.compile(regex);  
	        Matcher m = p.matcher(value); 
	        return m.matches();
	}

	
}
