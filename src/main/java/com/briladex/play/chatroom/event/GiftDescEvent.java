/*
 * Event carrying one gift command data model. The model is set in the constructor and can be
 * swapped later through the setter before the event is handled.
 */
package com.briladex.play.chatroom.event;

import com.briladex.play.chatroom.model.GiftCmdDataModel;
import com.briladex.play.sdk.event.BaseEvent;

public class GiftDescEvent extends BaseEvent {

    private GiftCmdDataModel giftCmdDataModel;

    public GiftCmdDataModel getGiftCmdDataModel() {
        return giftCmdDataModel;
    }

    public void setGiftCmdDataModel(GiftCmdDataModel giftCmdDataModel) {
        this.giftCmdDataModel = giftCmdDataModel;
    }

    public GiftDescEvent(GiftCmdDataModel giftCmdDataModel) {
        this.giftCmdDataModel = giftCmdDataModel;
    }
}
