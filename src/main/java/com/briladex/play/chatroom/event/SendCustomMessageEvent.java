/*
 * Event carrying one IM message, set in the constructor and replaceable through the setter. Its
 * serialVersionUID pins the serialized form of this class.
 */
package com.briladex.play.chatroom.event;

import com.briladex.play.sdk.event.BaseEvent;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class SendCustomMessageEvent extends BaseEvent {
    private static final long serialVersionUID = 334820956209984545L;
    private IMMessage msg;

    public SendCustomMessageEvent(IMMessage msg) {
        this.msg = msg;
    }


    public IMMessage getMsg() {
        return msg;
    }

    public void setMsg(IMMessage msg) {
        this.msg = msg;
    }
}
