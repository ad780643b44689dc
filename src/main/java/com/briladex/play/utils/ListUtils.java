/*
 * Groups many alias names over three core operations, size, isEmpty and get, each overloaded for
 * collections, maps or arrays; equalsList builds on size, so null and empty lists compare alike.
 */
package com.briladex.play.utils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Null-safe helpers for lists, collections, maps and arrays. A null container counts as empty,
 * and an index outside the list gives null instead of an exception.
 */
public class ListUtils {

    public static int size(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    public static <T> int size(T[] array) {
        return array == null ? 0 : array.length;
    }

    public static int getSize(Collection<?> list) {
        return size(list);
    }

    public static int getSize(Map<?, ?> map) {
        return size(map);
    }

    public static <T> int getSize(T[] array) {
        return size(array);
    }

    public static int sizeOf(Collection<?> list) {
        return size(list);
    }

    public static <T> int sizeOf(T[] array) {
        return size(array);
    }

    public static int count(Collection<?> list) {
        return size(list);
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static <T> boolean isNotEmpty(T[] array) {
        return !isEmpty(array);
    }

    public static boolean notEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean hasItems(Collection<?> list) {
        return !isEmpty(list);
    }

    /**
     * The element at index, or null when the list is null or the index is out of range.
     */
    public static <T> T get(List<T> list, int index) {
        // Negative and too-large indexes both return null, so a stored null element can't be told
        // apart from a missing one.
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    /**
     * Same bounds rule as the List form, so an index equal to the length gives null.
     */
    public static <T> T get(T[] array, int index) {
        if (array == null || index < 0 || index >= array.length) {
            return null;
        }
        return array[index];
    }

    public static <T> T getItem(List<T> list, int index) {
        return get(list, index);
    }

    public static <T> T getItem(T[] array, int index) {
        return get(array, index);
    }

    public static <T> T getOrNull(List<T> list, int index) {
        return get(list, index);
    }

    /**
     * On an empty or null list this yields null rather than throwing.
     */
    public static <T> T getFirst(List<T> list) {
        return get(list, 0);
    }

    public static <T> T first(List<T> list) {
        return get(list, 0);
    }

    /**
     * The first entry still waiting in the list (the head), or null when nothing is pending.
     */
    public static <T> T findFirstPending(List<T> list) {
        // Returns whatever sits at index 0; no element is inspected or filtered.
        return get(list, 0);
    }

    public static <T> T getLast(List<T> list) {
        // size(null) is 0, so the index becomes -1 and get returns null for a null or empty list.
        return get(list, size(list) - 1);
    }

    /**
     * Same size and equal elements in the same order; two null or empty lists are equal.
     */
    public static boolean equalsList(List<?> a, List<?> b) {
        if (size(a) != size(b)) {
            return false;
        }
        // Reached only with equal sizes, so a null side means both have size 0: null against null,
        // or against an empty list, counts as equal.
        if (a == null || b == null) {
            return true;
        }
        // Iterators avoid indexed get, which would make each step linear on a LinkedList.
        Iterator<?> ia = a.iterator();
        Iterator<?> ib = b.iterator();
        while (ia.hasNext() && ib.hasNext()) {
            Object x = ia.next();
            Object y = ib.next();
            // A null element matches only null; otherwise equals on the first list's element
            // decides.
            if (x == null ? y != null : !x.equals(y)) {
                return false;
            }
        }
        return true;
    }
}
