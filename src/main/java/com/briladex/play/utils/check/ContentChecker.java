/*
 * Both overloads give false for null and for empty, so hasElements(new String[0]) is false.
 */
package com.briladex.play.utils.check;

import java.util.Collection;

/**
 * Checks whether a container holds anything.
 */
public class ContentChecker {

    public static boolean hasElements(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static <T> boolean hasElements(T[] array) {
        return array != null && array.length > 0;
    }
}
