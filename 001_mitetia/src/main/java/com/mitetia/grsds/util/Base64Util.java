package com.mitetia.grsds.util;

/**
 * 个税模块报文的Base64编码与解码，即 com.mitetia.etax.common.Base64Util(文本为UTF-8)
 */
public class Base64Util extends com.mitetia.etax.common.Base64Util {
}
