/*
 * Builds the paths of external programs under the tyst folder of the user directory, turning
 * backslashes into forward slashes.
 */
package com.mitetia.etp.gui.login.tyst;

import com.mitetia.etp.common.EtpConst;

/**
 * 智能办税终端(统一身份)常量：客户端安装目录下的外部程序，路径以"/"分隔
 */
public class TystConst {

	private static final String TYST_DIR = EtpConst.USER_DIR.replace("\\", "/") + "/tyst";

	/** 一键修复程序 */
	public static final String URL_YJXF = TYST_DIR + "/yjxf/yjxf.exe";

	/** 在线客服程序(注册表中没有其安装路径时使用) */
	public static final String URL_ZXKF = TYST_DIR + "/zxkf/ContainerTyst-Omni.exe";
}
