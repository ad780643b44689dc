package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class ModifyNicknameReqBean extends BaseReqBean {
}
