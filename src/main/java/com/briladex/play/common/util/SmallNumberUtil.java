/*
 * Tests whether a number lies strictly between 0 and 10000.
 */
package com.briladex.play.common.util;

public class SmallNumberUtil {

    public static boolean isSmallNumber(long number) {
        return number > 0 && number < 10000;
    }
}
