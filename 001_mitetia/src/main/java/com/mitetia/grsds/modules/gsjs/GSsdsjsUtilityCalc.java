/*
 * Static helpers that do tax arithmetic on doubles through BigDecimal, so sums and products do not
 * pick up binary rounding error.
 */
package com.mitetia.grsds.modules.gsjs;

import java.math.BigDecimal;

/**
 * 个税计算的十进制运算：各数按其十进制写法(Double.toString)精确运算，结果转回double；
 * 给定精度时四舍五入到该位数，乘法默认保留2位(金额)
 */
public class GSsdsjsUtilityCalc {

	/** 除法未给精度时保留的小数位数 */
	private static final int DIV_SCALE = 10;

	private static BigDecimal dec(double d) {
		// Double.toString gives the shortest decimal text, so 0.1 becomes exactly 0.1 instead of
		// the long binary value that new BigDecimal(0.1) would hold.
		return new BigDecimal(Double.toString(d));
	}

	/** 各数之和，减法传负数 */
	public static double addMany(double... ds) {
		BigDecimal sum = BigDecimal.ZERO;
		for (double d : ds) {
			sum = sum.add(dec(d));
		}
		return sum.doubleValue();
	}

	public static double mul(double d1, double d2) {
		return mul(d1, d2, 2);
	}

	public static double mul(double d1, double d2, int scale) {
		return dec(d1).multiply(dec(d2)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static double divide(double d1, double d2) {
		return divide(d1, d2, DIV_SCALE);
	}

	public static double divide(double d1, double d2, int scale) {
		// A zero divisor throws ArithmeticException; with the default scale, 1 divided by 3 gives
		// 0.3333333333.
		return dec(d1).divide(dec(d2), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** 金额取整：2位小数，四舍五入 */
	public static double round(double d) {
		// For example, 2.345 is read as the decimal 2.345 and rounds up to 2.35.
		return dec(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
