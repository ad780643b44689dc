/*
 * Request bean that adds only a dynamic id to BaseReqBean; the thumbs-up, cancel and delete calls
 * all share it.
 */
package com.briladex.play.fend.dynamic.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class ThumbsUpReqBean extends BaseReqBean {
    private long dynamicId;     //动态id

    public long getDynamicId(){
        return dynamicId;
    }

    public void setDynamicId(long dynamicId){
        this.dynamicId = dynamicId;
    }
}
