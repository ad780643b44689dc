/*
 * Shows a tip bar for a newly arrived message, with the sender's avatar and the message text, and
 * hides it again after five seconds. showTip restarts that timer on each call, hideTip hides the
 * bar at once, and detaching cancels any pending hide.
 */
package com.briladex.play.chat.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.MoonUtil;
import com.briladex.play.chatroom.nim.uikit.business.session.helper.TeamNotificationHelper;
import com.briladex.play.chatroom.nim.uikit.common.ui.imageview.HeadImageView;
import com.briladex.play.utils.TaskUtils;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/***
 * 消息提示View：给未看的消息提供提示
 */
public class MsgPromptView extends LinearLayout {
    private View tipLayout;
    private TextView tipText;
    private HeadImageView headImage;
    /**
     * Shared by the timed hide and hideTip, so removing it cancels whichever hide is pending.
     */
    private Runnable hideRunnable = () -> tipLayout.setVisibility(GONE);

    public MsgPromptView(Context context) {
        this(context, null);
    }

    public MsgPromptView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.nim_new_message_tip_layout, this);
        initViews();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending hide so it does not run after the view has left the window.
        TaskUtils.removeMainCallbacks(hideRunnable);
    }

    private void initViews() {
        tipLayout = findViewById(R.id.new_message_tip_layout);
        tipText = findViewById(R.id.new_message_tip_text_view);
        headImage = findViewById(R.id.new_message_tip_head_image_view);
    }

    public void showTip(IMMessage message, View.OnClickListener listener) {
        // A message without a sender account resets the avatar instead of loading one.
        if (!TextUtils.isEmpty(message.getFromAccount())) {
            headImage.loadBuddyAvatar(message.getFromAccount());
        } else {
            headImage.resetImageView();
        }
        MoonUtil.identifyFaceExpression(getContext(), tipText, TeamNotificationHelper.getMsgShowText(message), 0);
        tipLayout.setVisibility(View.VISIBLE);
        tipLayout.setOnClickListener(listener);
        // Removing first restarts the 5000 ms timer, so each new message keeps the tip up for a
        // full five seconds.
        TaskUtils.removeMainCallbacks(hideRunnable);
        TaskUtils.runOnMainDelayed(hideRunnable, 5000L);
    }

    public void hideTip() {
        TaskUtils.removeMainCallbacks(hideRunnable);
        // Cancels the timed hide, then runs the hide through TaskUtils.runOnMain.
        TaskUtils.runOnMain(hideRunnable);
    }
}
