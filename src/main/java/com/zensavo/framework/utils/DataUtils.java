/*
 * Adds two doubles through BigDecimal and formats the sum with exactly two decimal places.
 */
package com.zensavo.framework.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DataUtils {
    /**
     * 两数相加，结果保留两位小数
     */
    public static String add(double d1, double d2) {
        BigDecimal b1 = new BigDecimal(d1);
        BigDecimal b2 = new BigDecimal(d2);
        double mul = b1.add(b2).doubleValue();
        // The pattern always prints two decimals, e.g. add(1, 2) gives "3.00" and add(1.5, 2.25)
        // gives "3.75".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(mul);
    }
}
