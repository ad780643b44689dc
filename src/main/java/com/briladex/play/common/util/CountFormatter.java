/*
 * Formats counts for display: values below a threshold print as whole numbers, and larger ones are
 * divided by a scale and given a unit suffix, which is 10000 and "w" for every shortcut here.
 */
package com.briladex.play.common.util;

public class CountFormatter {
    public static String formatWan(int count){
        return formatScaled(count, 10000, 10000, "w", 1);
    }

    public static String formatWanLong(long count) {
        return formatScaled(count, 10000, 10000, "w", 1);
    }

    public static String formatWanFixed(int count){
        return formatScaledInt(count, 10000, 10000, "w", 1);
    }

    public static String formatWanPlain(int count){
        return formatScaledInt(count, 10000, 10000, "w", null);
    }

    public static String formatWanDouble(double count) {
        return formatScaled(count, 10000, 10000, "w", 1);
    }

    /**
     * Below the threshold "%.0f" rounds to a whole number, so 9999.6 prints "10000" with no unit;
     * from the threshold up, 12345 with one decimal gives "1.2w".
     */
    public static String formatScaled(double value, double threshold, double scale, String unit, Integer decimal) {
        if (value < threshold) {
            return String.format("%.0f", value);
        }
        double scaledValue = value / scale;
        if (decimal != null) {
            return String.format("%." + decimal + "f", scaledValue) + unit;
        }
        // With no decimal count the double's own string is used, so 15000 gives "1.5w" and 20000
        // gives "2.0w"; formatScaledInt does the same.
        return scaledValue + unit;
    }

    public static String formatScaledInt(int value, int threshold, int scale, String unit, Integer decimal) {
        if (value < threshold) {
            return String.valueOf(value);
        }
        double scaledValue = (double) value / scale;
        if (decimal != null) {
            return String.format("%." + decimal + "f", scaledValue) + unit;
        }
        return scaledValue + unit;
    }
}
