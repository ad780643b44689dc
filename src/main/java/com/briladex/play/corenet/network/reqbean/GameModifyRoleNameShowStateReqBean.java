package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class GameModifyRoleNameShowStateReqBean extends BaseReqBean {
}
