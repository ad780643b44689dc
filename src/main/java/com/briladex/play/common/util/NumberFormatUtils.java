package com.briladex.play.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number display: counts of ten thousand and more in 万, amounts without trailing zeros.
 */
public class NumberFormatUtils {

    /**
     * 9999 stays "9999"; 12345 becomes "1.2万" (one decimal, rounded down, ".0" dropped).
     */
    public static String formatWanLong(long value) {
        if (Math.abs(value) < 10000) {
            return String.valueOf(value);
        }
        // DOWN truncates toward zero: 19999 gives 1.9万, not 2, and -12345 gives -1.2万.
        BigDecimal wan = new BigDecimal(value).divide(new BigDecimal(10000), 1, RoundingMode.DOWN);
        return wan.stripTrailingZeros().toPlainString() + "万";
    }

    /**
     * At most two decimals, rounded half up, trailing zeros dropped: 12.50 -> "12.5", 3.0 -> "3".
     */
    public static String formatAmount(double value) {
        // Going through String.valueOf avoids the double's binary expansion, so 2.675 rounds to
        // 2.68, whereas new BigDecimal(2.675) would give 2.67. NaN or infinite input throws
        // NumberFormatException here.
        BigDecimal amount = new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP);
        // Anything that rounds to zero, such as 0.004 or -0.004, returns a plain "0".
        if (amount.signum() == 0) {
            return "0";
        }
        return amount.stripTrailingZeros().toPlainString();
    }
}
