/*
 * Shows a ChatSayHiView as a bottom dialog 380dp tall. The view's close icon dismisses the dialog
 * through the close listener set here.
 */
package com.briladex.play.chatroom.base.sayhi;

import android.content.Context;
import android.view.Gravity;

import com.briladex.play.chatroom.R;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.DensityUtils;

public class ChatSayHiDialog extends DialogView {
    public ChatSayHiDialog(Context context, ChatSayHiView view) {
        super(context, R.style.DialogThemeDefalut, view);
        setHeight(DensityUtils.dp2px(context, 380.0F));
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        view.setOnCloseListener(() -> dismiss());
    }

    /**
     * The view is built first because the constructor needs it. Building it already starts loading
     * the greeting for roomId.
     */
    public static ChatSayHiDialog newInstance(Context context, long roomId) {
        ChatSayHiView view = new ChatSayHiView(context, roomId);
        return new ChatSayHiDialog(context, view);
    }
}
