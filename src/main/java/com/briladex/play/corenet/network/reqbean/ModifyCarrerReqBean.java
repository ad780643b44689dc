package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class ModifyCarrerReqBean extends BaseReqBean {
}
