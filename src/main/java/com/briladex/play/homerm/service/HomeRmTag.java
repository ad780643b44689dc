/*
 * Section marker whose type string selects the adapter's section view.
 */
package com.briladex.play.homerm.service;

import com.briladex.play.common.model.BaseModel;

public class HomeRmTag implements BaseModel {
    public int id ;
    public String type;
    public String name;

    public boolean isStartLoad;
}
