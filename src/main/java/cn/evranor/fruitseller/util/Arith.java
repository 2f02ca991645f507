/*
 * Adds and multiplies doubles through BigDecimals built from their decimal strings, so add(0.1,
 * 0.2) gives 0.3 rather than 0.30000000000000004, then converts the result back to double.
 */
package cn.evranor.fruitseller.util;

import java.math.BigDecimal;

/**
 * 精确的金额运算
 */
public class Arith {

	public static double add(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double mul(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
	}
}
