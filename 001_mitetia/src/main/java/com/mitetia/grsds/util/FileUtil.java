package com.mitetia.grsds.util;

/**
 * 个税模块的文件工具，即 com.mitetia.etax.common.FileUtil
 */
public class FileUtil extends com.mitetia.etax.common.FileUtil {
}
