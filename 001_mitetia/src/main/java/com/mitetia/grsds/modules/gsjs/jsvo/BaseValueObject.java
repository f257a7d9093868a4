package com.mitetia.grsds.modules.gsjs.jsvo;

/**
 * 个税模块值对象(计税明细、限售股明细)的基类
 */
public class BaseValueObject {
}
