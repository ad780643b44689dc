package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class ModifyAgeReqBean extends BaseReqBean {
}
