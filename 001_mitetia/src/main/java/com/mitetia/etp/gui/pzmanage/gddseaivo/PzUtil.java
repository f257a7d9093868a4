/*
 * Static helpers for voucher handling: transXml loads a request template from the classpath as one
 * string, getSbbdTb passes a form code and version to the sync service and reports whether it
 * failed, and getSwjgmc looks up a tax authority name with a mapped query. The methods share only
 * the logger and keep no state.
 */
package com.mitetia.etp.gui.pzmanage.gddseaivo;

import com.mitetia.etp.common.SpringBeanManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.apache.log4j.Logger;

/**
 * 凭证工具：请求报文模板(类路径com/mitetia/etp/gui/pzmanage/templates/模板名.xml)、电子表单版本检查、税务机关名称
 */
public class PzUtil {

	private static Logger logger = Logger.getLogger(PzUtil.class);

	/** 请求报文模板的内容，没有该模板时为null */
	public static String transXml(String name) {
		// The resource path is built from name alone, so name "abc" resolves to
		// com/mitetia/etp/gui/pzmanage/templates/abc.xml through the class loader.
		InputStream in = PzUtil.class.getClassLoader().getResourceAsStream("com/mitetia/etp/gui/pzmanage/templates/" + name + ".xml");
		if (in == null) {
			logger.error("没有请求报文模板：" + name);
			return null;
		}
		Scanner scanner = new Scanner(in, "UTF-8");
		// The \A delimiter matches only the start of input, so next() returns the whole stream as
		// one token; on an empty file next() throws NoSuchElementException rather than returning
		// text.
		String xml = scanner.useDelimiter("\\A").next();
		scanner.close();
		return xml;
	}

	/** 电子表单gnbm的本地版本bbh需要时与局端同步；同步失败时为false */
	public static boolean getSbbdTb(String bbh, String gnbm) {
		Map<String, String> params = new HashMap<String, String>();
		// The same gnbm fills glbm, sssx_dm and dzbdbm. Only a return value of 2 from doTbDzbd
		// counts as failure, so any other code yields true.
		params.put("glbm", gnbm);
		params.put("sssx_dm", gnbm);
		params.put("dzbdbm", gnbm);
		params.put("bbh", bbh);
		return SpringBeanManager.sjtbService.doTbDzbd(params, null) != 2;
	}

	/** 税务机关代码swjgdm的名称(DM_GY_SWJG)，没有时为"" */
	public static String getSwjgmc(String swjgdm) {
		Object swjgmc = SpringBeanManager.queryForObject("etp.querySwjgmc", swjgdm);
		return swjgmc == null ? "" : (String) swjgmc;
	}
}
