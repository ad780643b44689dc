/*
 * Request body that adds a target user id and a target room id to the base request fields.
 */
package com.briladex.play.js;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class JsBaseReqBean extends BaseReqBean {
    public String targetUid;
    public String targetRoomId;
}
