package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class ModifyGenderReqBean extends BaseReqBean {
}
