package com.mitetia.grsds.common;

import com.mitetia.etp.common.EtpConst;

/**
 * 个税模块常量：目录同客户端(EtpConst，以工作目录为根)
 */
public class GrsdsConst extends EtpConst {

	/** Excel模板目录 */
	public static final String DATA_MB_DIR = DATA_DIR + FILE_SEP + "mb";

	/** 局端web服务请求报文模板，业务内容放在/tirippackage/businesscontent下 */
	public static final String WEBSERVICE_XMLFILEPATH = DATA_DIR + FILE_SEP + "jkmb" + FILE_SEP + "WebServiceXMLMB.xml";
}
