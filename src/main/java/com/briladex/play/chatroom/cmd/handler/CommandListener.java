/*
 * Callback contract for chat-room events. Each method takes one decoded command model, a raw
 * ChatRoomMessage, or nothing for room-wide actions such as refresh, exit and clear. Seat changes
 * reuse one model type, SeatUpdateCmdDataModel, across onSeatUpdate, onSeatStateChanged, onSeatUp
 * and onSeatDown.
 */
package com.briladex.play.chatroom.cmd.handler;

import com.briladex.play.chatroom.cmd.model.CloseOpenDoorModel;
import com.briladex.play.chatroom.cmd.model.FreezeRoomCmdDataModel;
import com.briladex.play.chatroom.cmd.model.MuteUserCmdDataModel;
import com.briladex.play.chatroom.cmd.model.SeatUpdateCmdDataModel;
import com.briladex.play.chatroom.cmd.model.UpdateBackgroundCmdDataModel;
import com.briladex.play.chatroom.cmd.model.UpdateNoticeCmdDataModel;
import com.briladex.play.chatroom.cmd.model.UpdateRoomNameCmdDataModel;
import com.briladex.play.chatroom.model.GiftCmdDataModel;
import com.briladex.play.chatroom.model.JoinCmdDataModel;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public interface CommandListener {
    /**
     * 更新麦上用户信息
     * */
    void onSeatUpdate(SeatUpdateCmdDataModel it);

    void onCloseOpenDoor(CloseOpenDoorModel it);

    void onFreezeRoom(FreezeRoomCmdDataModel it);

    void onMuteUser(MuteUserCmdDataModel it);

    void onUpdateNotice(UpdateNoticeCmdDataModel it);

    void onUpdateRoomName(UpdateRoomNameCmdDataModel it);

    void onUpdateBackground(UpdateBackgroundCmdDataModel it);

    void onJoin(JoinCmdDataModel cmdDataModel);

    /**
     * Receives the chat-room message itself rather than a decoded command model.
     */
    void onMessage(ChatRoomMessage message);

    /**
     *  发送礼物消息
     *  */
    void onGiftMessage(ChatRoomMessage message, GiftCmdDataModel cmdDataModel);

    /**
     * 门状态改变
     * */
    void onDoorStateChanged(CloseOpenDoorModel info);

    /**
     * 麦序状态改变
     * */
    void onSeatStateChanged(SeatUpdateCmdDataModel info);

    /**
     * onSeatUp and onSeatDown share onSeatStateChanged's model type, which itself defines the
     * SEAT_UP and SEAT_DOWN constants.
     */
    void onSeatUp(SeatUpdateCmdDataModel info);

    void onSeatDown(SeatUpdateCmdDataModel info);

    void onRoomRefresh();

    /**
     * 退出房间
     * */
    void onRoomExit();

    /**
     * 清空界面
     * */
    void onRoomClear();
}
