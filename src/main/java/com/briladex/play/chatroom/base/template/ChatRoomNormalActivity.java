/*
 * Normal-room variant of the emotion room that reports its own page code and ignores guest clicks,
 * so seats never get a seat type here.
 */
package com.briladex.play.chatroom.base.template;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.chatroom.base.model.ChatRoomGuest;

@Route(path = "/go/chatroomnormal/main")
public class ChatRoomNormalActivity extends ChatRoomEmotionActivity {

    @Override
    public String pageCode() {
        return "mx106";
    }

    @Override
    protected void onGuestClick(ChatRoomGuest guest, int pos) {
    }
}
