/*
 * Response whose data payload is a ChatRoom.
 */
package com.briladex.play.chatroom.base.model;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

/**
 *  聊天池
 */

public class ChatRoomRespBean extends BaseRespBean<ChatRoom> {

    /**
     * Pinned so that Java serialization keeps matching after the class changes.
     */
    private static final long serialVersionUID = 3380422704436996157L;

}
