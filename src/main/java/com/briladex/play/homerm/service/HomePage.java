/*
 * Data from one recommend-page response: feed rows in list, and section tags that the list view
 * uses only on page 1.
 */
package com.briladex.play.homerm.service;

import com.briladex.play.common.model.BaseModel;

import java.util.ArrayList;

public class HomePage implements BaseModel {

    public HomePagination pagination;
    public ArrayList<HomeRmListModel> list;
    public ArrayList<HomeRmTag> tag;
}
