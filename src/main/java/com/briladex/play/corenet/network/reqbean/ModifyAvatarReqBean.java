package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class ModifyAvatarReqBean extends BaseReqBean {
}
