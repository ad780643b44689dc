/*
 * Null-safe emptiness tests: a null collection or array counts as having no elements, so both
 * return false for null.
 */
package com.briladex.play.utils;

import java.util.Collection;

/**
 * Checks whether an array or collection holds anything.
 */
public class ArrayUtils {

    public static boolean hasElements(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static <T> boolean hasElements(T[] array) {
        return array != null && array.length > 0;
    }
}
