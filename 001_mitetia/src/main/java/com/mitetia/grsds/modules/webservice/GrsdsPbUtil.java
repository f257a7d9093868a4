/*
 * Decides whether the current user gets the flag "Y" or an empty flag, which is stored through
 * GrsdsCurrentUser.setPbbz. queryPbUtil loads a request template from a file, inserts the task
 * elements, sends the request and reads the return code. Only a successful reply is handed to
 * parseResult. parseResult checks the user's code from GrsdsCurrentUser against a comma-separated
 * list of entries taken from the reply. A non-success code, an empty list or any exception clears
 * the flag, so a stale "Y" from an earlier call is never kept.
 */
package com.mitetia.grsds.modules.webservice;

import com.mitetia.grsds.common.GrsdsConst;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.PubWebServiceImpl;
import com.mitetia.grsds.common.VtdXmlOperateUtil;
import com.mitetia.grsds.util.FileUtil;

import org.apache.log4j.Logger;

/***
 * <p>
 * Description: [系统配比工具类]
 * </p>
 *
 ***/
public class GrsdsPbUtil {

	private static Logger log = Logger.getLogger(GrsdsPbUtil.class);


	/**
	 * 方法名称：queryPbUtil
	 * 功能描述：查询系统配比信息:工具类
	 */
    public static void queryPbUtil() {
        // The catch covers file reading, the service call and parseResult too, so a failure at any
        // step clears the flag.
        try {
    		PubWebServiceImpl impl = new PubWebServiceImpl("GrsdsDataService", "CX");
        	String reqxml =FileUtil.fileToString(GrsdsConst.WEBSERVICE_XMLFILEPATH, "UTF-8");
        	StringBuffer sb = new StringBuffer();
        	sb.append("<tasktype>GSPB</tasktype>");
        	sb.append("<gnbm>btn_main_sbjn_grsds</gnbm>");
        	reqxml = VtdXmlOperateUtil.updateNoteToInputXml(reqxml, sb
        			.toString(), "/tirippackage/businesscontent");
        	impl.setRequestXml(reqxml);
        	impl.processRequest();
        	String result = impl.getResult();
        	String returncode = (String) VtdXmlOperateUtil.selectByXpath(result,
        			"/tirippackage/returntype/rtncode");
        	// Only the exact string "00000000" counts as success. If the looked-up code were null,
        	// equals would throw and the catch would clear the flag.
        	if (returncode.equals("00000000")) {

        		log.info("返回报文:=================");
        		String gljgxx = (String)VtdXmlOperateUtil.selectByXpath(result, "/tirippackage/returntype/body/gljgxx");
        		parseResult(gljgxx);
        	} else {
        		GrsdsCurrentUser.setPbbz("");
        	}
        } catch (Exception e) {
        	GrsdsCurrentUser.setPbbz("");
        	e.printStackTrace();
        }

	}


	private static void parseResult(String gljgxx) {
    	// A missing or empty list means no entry can match, so the flag is cleared right away.
    	if (gljgxx == null || "".equals(gljgxx)) {
    		GrsdsCurrentUser.setPbbz("");
    		return;
    	}
		// If this code is null, matches throws a NullPointerException, which queryPbUtil's catch
		// turns into a cleared flag.
		String zgswskfjdm = GrsdsCurrentUser.getZgswskfjdm();
		/*通过，隔开分管机关代码*/
		String[] gljgxxs = gljgxx.split(",");

		// The first matching entry sets the flag and stops the loop. If no entry matches, the flag
		// is cleared.
		for(int i = 0; i < gljgxxs.length; i++){
			/*判断，纳税人所属主管税务所代码是否以管理机构代码为开头，如果是，则属于配比用户*/
			if(zgswskfjdm.matches(gljgxxs[i]+"\\d+")){
				// Each entry is used as a regex followed by one or more digits and must match the
				// whole code. For example, entry 1440 matches code 14401 but not code 1440 itself.
				// An entry with a leading space never matches.
				GrsdsCurrentUser.setPbbz("Y");
				return;
			}
		}
		GrsdsCurrentUser.setPbbz("");
	}
}
