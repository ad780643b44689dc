/*
 * Event carrying a red packet model. The constructor leaves the model null, so getRedPacketModel
 * returns null unless setRedPacketModel was called first.
 */
package com.briladex.play.chatroom.event;

import com.briladex.play.chatroom.model.RedPacketModel;
import com.briladex.play.sdk.event.BaseEvent;

public class RedPacketClickEvent extends BaseEvent {
    private RedPacketModel redPacketModel;

    public RedPacketModel getRedPacketModel() {
        return redPacketModel;
    }

    public void setRedPacketModel(RedPacketModel redPacketModel) {
        this.redPacketModel = redPacketModel;
    }

    public RedPacketClickEvent() {
    }
}
