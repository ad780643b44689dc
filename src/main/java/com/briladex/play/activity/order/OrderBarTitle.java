/*
 * Label and count for one order-status tab, filled in by buildTabs.
 */
package com.briladex.play.activity.order;

import com.briladex.play.common.model.BaseModel;

public class OrderBarTitle implements BaseModel {

    public String title;
    public int    num;
}
