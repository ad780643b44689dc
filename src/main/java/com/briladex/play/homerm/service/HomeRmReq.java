/*
 * Request body for the home endpoints; current, pageSize and skillId are filled only for the
 * recommend page.
 */
package com.briladex.play.homerm.service;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class HomeRmReq extends BaseReqBean {

    public int pageSize;
    public int current;
    public String skillId;
}
