/*
 * A BaseReqBean subtype that declares no members of its own.
 */
package com.briladex.play.corenet.network.reqbean;

public class ChatroomListReqBean extends BaseReqBean {
}
