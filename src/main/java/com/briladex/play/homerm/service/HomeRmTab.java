/*
 * One tab from the fetchTabList response, carried in the data list of HomeTabList.
 */
package com.briladex.play.homerm.service;

import com.briladex.play.common.model.BaseModel;

public class HomeRmTab implements BaseModel {

    public String name;
    public String type;
    public String typeParam;
    public int tabId;
    public int ordered;

    public boolean selected;
}
