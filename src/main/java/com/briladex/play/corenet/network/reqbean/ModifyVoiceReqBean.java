package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class ModifyVoiceReqBean extends BaseReqBean {
}
