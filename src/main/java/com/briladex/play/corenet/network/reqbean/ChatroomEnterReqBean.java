package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class ChatroomEnterReqBean extends BaseReqBean {
}
