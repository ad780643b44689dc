/*
 * Wraps a topic list view in a bottom-anchored dialog 560dp tall, and wires the list's close
 * callback to dismiss it.
 */
package com.briladex.play.chatroom.base.topic;

import android.content.Context;
import android.view.Gravity;

import com.briladex.play.chatroom.R;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.DensityUtils;

public class ChatRoomTopicDialog extends DialogView {

    /**
     * Starts the list's load for the given room before the dialog exists, then returns the
     * constructed dialog.
     */
    public static ChatRoomTopicDialog show2(Context context, long roomId) {
        ChatRoomTopicListView bottomView = new ChatRoomTopicListView(context);
        bottomView.startLoad(roomId);
        return new ChatRoomTopicDialog(context, bottomView);
    }

    public ChatRoomTopicDialog(Context context, ChatRoomTopicListView bottomView) {
        super(context, R.style.DialogThemeDefalut, bottomView);
        this.setHeight(DensityUtils.dp2px(context, 560.0F));
        this.setAnimation(R.style.BottomToTopAnim);
        this.setGravity(Gravity.BOTTOM);
        // Registered after startLoad, which is fine because the list checks the listener only when
        // a close actually happens.
        bottomView.setOnClickClose(() -> {
            dismiss();
        });
    }
}
