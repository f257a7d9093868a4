/*
 * Checked exception, so every calculation step and its callers must declare or catch it; it
 * carries only a message.
 */
package com.mitetia.grsds.modules.gsjs.exception;

/**
 * 个税计算与校验的业务异常：消息直接显示给用户
 */
public class TaxBaseBizException extends Exception {

	private static final long serialVersionUID = 1L;

	public TaxBaseBizException(String message) {
		super(message);
	}
}
