/*
 * Application exception that packs its origin into bracketed fields and keeps the cause. For
 * example, app "a", module "M", method "m" and code "E1" give [a][M.m][E1], followed by the
 * message, a full-width comma and the solution.
 */
package com.mitetia.etp.gui.pzmanage.gddseaivo.exception;

/**
 * 应用异常：消息中含出错的应用、模块、方法、错误代码、错误信息与解决办法
 */
public class ForeseeException extends CustomException {

	private static final long serialVersionUID = 1L;

	public ForeseeException(String appName, String gradeCode, Exception e) {
		super("[" + appName + "][" + gradeCode + "]" + e, e);
	}

	public ForeseeException(String appName, String moduleName, String methodName, String errorCode, String errorMessage,
			String solution, Exception e) {
		super("[" + appName + "][" + moduleName + "." + methodName + "][" + errorCode + "]" + errorMessage + "，" + solution, e);
	}
}
