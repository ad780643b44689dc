/*
 * Plain holder for paging metadata: a total count, the page size and the current page.
 */
package com.briladex.play.ui.data.entity;

public class CurPerPageMeta implements PageMetaData{
    public int total;
    public int pageSize;
    public int current;
}
