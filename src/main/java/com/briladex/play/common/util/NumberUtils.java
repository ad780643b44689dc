/*
 * Converts numbers to and from text: toChineseNumber spells an int in Chinese numerals one
 * four-digit group at a time through toChineseSection, the parse methods fall back to a default or
 * null on empty or unparsable input, and the format methods render doubles through DecimalFormat
 * patterns or hand counts to CountFormatter.
 */
package com.briladex.play.common.util;

import com.briladex.play.utils.StringUtils;

import java.text.DecimalFormat;

/**
 * 数字处理工具类
 * 提供字符串到数字的安全转换方法
 */
public class NumberUtils {

    /**
     * 中文数字及单位
     */
    private static String[] digits = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /**
     * units is indexed by digit position within a four-digit group and bigUnits by group; int's
     * maximum 2147483647 has three groups, so 亿 at index 2 is the highest ever reached.
     */
    private static String[] units = {"", "十", "百", "千"};
    private static String[] bigUnits = {"", "万", "亿"};

    /**
     * Works on four-digit groups from lowest to highest, putting each group and its unit in front
     * of the result; a negative number skips the loop and yields an empty string.
     */
    public static String toChineseNumber(int num) {
        if (num == 0) return "零";
        String result = "";
        int unitIndex = 0;
        boolean needZero = false;

        while (num > 0) {
            int section = num % 10000;
            // A group above 0 but below 1000 gets a 零 in front once a higher group follows: for
            // 10050, the group 50 gives 五十, then 零 is added and the group 1 gives 一万, making
            // 一万零五十; an all-zero group adds no unit.
            if (needZero) {
                result = digits[0] + result;
            }
            String sectionStr = toChineseSection(section);
            if (section != 0) {
                sectionStr += bigUnits[unitIndex];
            }
            result = sectionStr + result;
            needZero = section < 1000 && section > 0;
            num /= 10000;
            unitIndex++;
        }

        // 处理“一十二”→“十二”
        if ((result.length() == 2 || result.length() == 3) && result.contains("一十")) {
            // For example, 12 gives 一十二 and 10 gives 一十, and dropping the first character leaves
            // 十二 and 十.
            result = result.substring(1, result.length());
        }

        // 处理“一十几”→“十几”
        if (result.indexOf("一十") == 0) {
            // This catches longer results such as 120000, built as 一十二万, which becomes 十二万.
            result = result.replaceFirst("一十", "十");
        }
        return result;
    }

    /**
     * Spells 0 to 9999 from the lowest digit up; zeros below the lowest nonzero digit are dropped
     * and each run of inner zeros becomes one 零, e.g. 1010 gives 一千零一十, 1001 gives 一千零一, and 0
     * gives an empty string.
     */
    public static String toChineseSection(int num) {
        StringBuilder sb = new StringBuilder();
        int unitPos = 0;
        boolean lastIsZero = true;

        while (num > 0) {
            int n = num % 10;
            if (n == 0) {
                if (!lastIsZero) {
                    sb.insert(0, digits[0]);
                    lastIsZero = true;
                }
            } else {
                sb.insert(0, units[unitPos]);
                sb.insert(0, digits[n]);
                lastIsZero = false;
            }
            unitPos++;
            num /= 10;
        }
        return sb.toString();
    }

    /**
     * 安全地将字符串转换为int
     *
     * @param strValue     要转换的字符串
     * @param defaultValue 转换失败时的默认值
     * @return 转换后的int值，如果转换失败则返回默认值
     */
    public static int parseIntOrDefault(String strValue, int defaultValue) {
        if (StringUtils.isEmpty(strValue)) {
            return defaultValue;
        }
        try {
            // parseInt does not trim and rejects values outside the int range, so "12 " or
            // "3000000000" return the default, while a sign as in "-5" is accepted.
            return Integer.parseInt(strValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 安全地将字符串转换为int，默认值为0
     *
     * @param strValue 要转换的字符串
     * @return 转换后的int值，如果转换失败则返回0
     */
    public static int parseIntOrZero(String strValue) {
        return parseIntOrDefault(strValue, 0);
    }

    /**
     * 安全地将字符串转换为Integer，失败返回null
     */
    public static Integer parseIntOrNull(String strValue) {
        // Returning null lets callers tell missing or bad input apart from a real 0.
        if (StringUtils.isEmpty(strValue)) return null;
        try {
            return Integer.parseInt(strValue);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 安全地将字符串转换为long
     *
     * @param strValue     要转换的字符串
     * @param defaultValue 转换失败时的默认值
     * @return 转换后的long值，如果转换失败则返回默认值
     */
    public static long parseLongOrDefault(String strValue, long defaultValue) {
        if (StringUtils.isEmpty(strValue)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(strValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 安全地将字符串转换为long，默认值为0
     *
     * @param strValue 要转换的字符串
     * @return 转换后的long值，如果转换失败则返回0
     */
    public static long parseLongOrZero(String strValue) {
        return parseLongOrDefault(strValue, 0L);
    }

    /**
     * 安全地将字符串转换为double
     *
     * @param strValue     要转换的字符串
     * @param defaultValue 转换失败时的默认值
     * @return 转换后的double值，如果转换失败则返回默认值
     */
    public static double parseDoubleOrDefault(String strValue, double defaultValue) {
        if (StringUtils.isEmpty(strValue)) {
            return defaultValue;
        }
        try {
            // parseDouble trims surrounding whitespace and accepts forms such as "1e3" and "NaN",
            // so " 1.5" gives 1.5.
            return Double.parseDouble(strValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 安全地将字符串转换为double，默认值为0
     *
     * @param strValue 要转换的字符串
     * @return 转换后的double值，如果转换失败则返回0
     */
    public static double parseDoubleOrZero(String strValue) {
        return parseDoubleOrDefault(strValue, 0d);
    }

    /**
     * 只需要拿到两位小数
     *
     * @param value
     * @return
     */
    public static String formatTwoDecimals(double value) {
        return formatWithPattern(value, "0.00");
    }

    /**
     * 获取保留两位小数的金额
     *
     * @param value
     * @return
     */
    public static String formatPrice(double value) {
        return formatWithPattern(value, "0.00");
    }

    /**
     * 转换为整数字符串
     *
     * @param value
     * @return
     */
    public static String formatInteger(double value) {
        return formatWithPattern(value, "##0");
    }

    /**
     * 转换为0到2位小数的数字,可用于处理小数丢失精度的情况
     *
     * @param value
     * @return
     */
    public static String formatOptionalDecimals(double value) {
        // For example, 3.10 gives "3.1" and 5.0 gives "5".
        return formatWithPattern(value, "##0.##");
    }

    /**
     * A balance for display: no decimals when whole, otherwise up to two.
     */
    public static String format(double value) {
        return formatOptionalDecimals(value);
    }

    /**
     * A count for display; from 10000 up it is shown in units of "w".
     */
    public static String formatCount(int count) {
        return CountFormatter.formatWan(count);
    }

    /**
     * 获取保留1位小数的金额
     *
     * @param value
     * @return
     */
    public static String formatOneDecimal(double value) {
        // For example, 2.25 gives "2.2" under half-even rounding and 4.0 gives "4".
        return formatWithPattern(value, "##0.#");
    }

    /**
     * 转换为指定模式的数字
     * 0.00表示保留两位小数。 ##表示整数。 ##.##表示保留0到2位小数。
     */
    public static String formatWithPattern(double value, String pattern) {
        try {
            // DecimalFormat uses the default locale's symbols and rounds half-even, e.g. 0.125
            // with "0.00" gives "0.12"; a bad pattern falls back to the double's own string.
            DecimalFormat df = new DecimalFormat(pattern);
            return df.format(value);
        } catch (Exception ex) {
        }
        return "" + value;
    }
}
