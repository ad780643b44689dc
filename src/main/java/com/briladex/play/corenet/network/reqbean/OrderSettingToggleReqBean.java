package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class OrderSettingToggleReqBean extends BaseReqBean {
}
