/*
 * BigDecimal.valueOf goes through the double's shortest decimal string, so subtract(0.3, 0.1)
 * gives 0.2 rather than 0.19999999999999998.
 */
package com.norlatro.layout.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额等的精确四则运算（BigDecimal，按 double 的十进制写法计算）。
 */
public class MathUtils {

    public static double subtract(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double multiply(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /** 保留 10 位小数，四舍五入 */
    public static double divide(double v1, double v2) {
        // A zero divisor throws ArithmeticException; divide(1, 3) gives 0.3333333333.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), 10, RoundingMode.HALF_UP).doubleValue();
    }
}
