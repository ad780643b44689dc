package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class ModifyGameNicknameReqBean extends BaseReqBean {
}
