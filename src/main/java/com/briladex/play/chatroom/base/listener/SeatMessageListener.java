/*
 * Callbacks for chat room messages and the commands carried in them. They cover message batches
 * and single messages, gifts, door toggles and door closes, and mute changes. Seat updates,
 * leaves, joins and locks also have callbacks, each receiving its command data model.
 */
package com.briladex.play.chatroom.base.listener;

import com.briladex.play.chatroom.cmd.model.CloseOpenDoorModel;
import com.briladex.play.chatroom.cmd.model.MuteUserCmdDataModel;
import com.briladex.play.chatroom.cmd.model.SeatUpdateCmdDataModel;
import com.briladex.play.chatroom.model.GiftCmdDataModel;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.ArrayList;

public interface SeatMessageListener {
    void onMessages(ArrayList<ChatRoomMessage> messages);
    void onMessage(ChatRoomMessage message);

    /**
     * Receives the raw message alongside its gift command data.
     */
    void onGiftMessage(ChatRoomMessage message, GiftCmdDataModel giftModel);
    void onDoorToggled(CloseOpenDoorModel closeOpenDoorModel);
    void onMuteChanged(MuteUserCmdDataModel muteUserCmdDataModel);

    void onSeatUpdated(SeatUpdateCmdDataModel updateCmdDataModel);
    void onDoorClosed(CloseOpenDoorModel dataModel);
    void onSeatLeft(SeatUpdateCmdDataModel dataModel);
    void onSeatJoined(SeatUpdateCmdDataModel dataModel);
    void onSeatLocked(SeatUpdateCmdDataModel dataModel);
}
