/*
 * Paging and context values that arrive with a recommend page and are held in HomePage.pagination.
 */
package com.briladex.play.homerm.service;

import com.briladex.play.common.model.BaseModel;

public class HomePagination implements BaseModel {
    public boolean backend;
    public int current;
    public long hourOfDay;
    public int pageSize;
    public float price;
    public long systemTime;
    public int total;
    public long uid;
    public long weekday;
}
