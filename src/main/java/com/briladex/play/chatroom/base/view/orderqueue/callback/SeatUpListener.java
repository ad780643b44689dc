/*
 * Callback that takes a ChatRoomUser together with an int seat type and an int seat id.
 */
package com.briladex.play.chatroom.base.view.orderqueue.callback;

import com.briladex.play.chatroom.base.model.ChatRoomUser;

public interface SeatUpListener {
    void onSeatUp(ChatRoomUser chatRoomUser, int seatType, int seatId);
}
