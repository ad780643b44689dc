/*
 * Marker for paging metadata that also provides shared page sizes of 10, 20 and 50 items.
 */
package com.briladex.play.ui.data.entity;

public interface PageMetaData extends MetaData {
    public static final int PAGE_COUNT_SMALL = 10;
    public static final int PAGE_COUNT_NORMAL = 20;
    public static final int PAGE_COUNT_LARGE = 50;
}
