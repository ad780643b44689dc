/*
 * Renders a chat message as a text bubble with avatars, timestamp and send status, styled by
 * whether it is inbound or outbound. The constructor looks up every child view once. bind then
 * hands those views to the base-class helpers, wires the tap and long-press handlers, and finally
 * sets the padded, colored bubble and its text.
 */
package com.briladex.play.chat.activity.msgitem;

import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chat.view.ChatMessageListManager;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.MoonUtil;
import com.briladex.play.chatroom.nim.uikit.common.ui.imageview.HeadImageView;
import com.briladex.play.utils.ScreenUtils;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class BubbleTextHolder extends BaseMessageViewHolder {
    private TextView timeText;
    private HeadImageView leftAvatar;
    private HeadImageView rightAvatar;
    private View alertView;
    private ProgressBar progress;
    private LinearLayout bodyLayout;
    private TextView contentText;

    public BubbleTextHolder(ChatMessageListManager manager, View v) {
        super(manager, v);
        timeText = v.findViewById(R.id.tv_time);
        leftAvatar = v.findViewById(R.id.avatar_left);
        rightAvatar = v.findViewById(R.id.avatar_right);
        progress = v.findViewById(R.id.msg_progress);
        alertView = v.findViewById(R.id.msg_alert);
        bodyLayout = v.findViewById(R.id.lay_msg_body);
        contentText = v.findViewById(R.id.tv_content);
    }

    @Override
    public void bind(int position, IMMessage msgData) {
        super.bind(position,msgData);
        bindAvatars(leftAvatar,rightAvatar,msgData);
        bindTime(timeText,msgData);
        bindSendStatus(progress,alertView,msgData);
        bindBodyGravity(bodyLayout,msgData);
        bindAvatarClicks(leftAvatar,rightAvatar,msgData);
        // Taps on the alert view do nothing for messages flagged as in the blacklist; otherwise
        // they go to the base click handler.
        alertView.setOnClickListener(v -> {
            if (msgData.isInBlackList()) {
                return;
            }
            handleMessageClick(msgData);
        });
        contentText.setOnLongClickListener(v -> {
            onMessageLongClick(msgData);
            // Returning false leaves the long press unconsumed, so the view can still deliver a
            // normal click afterwards.
            return false;
        });

        int padding15 = ScreenUtils.dpToPx(contentText.getContext(),15f);
        int padding10 = ScreenUtils.dpToPx(contentText.getContext(),10f);
        int padding8 = ScreenUtils.dpToPx(contentText.getContext(),8f);
        // Inbound and outbound bubbles mirror each other: inbound pads left 15, top 8, right 10
        // and bottom 8 dp, and outbound swaps left and right to match its own background.
        if (isInbound(msgData)){
            contentText.setBackgroundResource(R.drawable.bg_message_left);
            contentText.setTextColor(Color.BLACK);
            contentText.setPadding(padding15,padding8,padding10,padding8);
        } else{
            contentText.setBackgroundResource(R.drawable.bg_message_right);
            contentText.setTextColor(Color.BLACK);
            contentText.setPadding(padding10,padding8,padding15,padding8);
        }
        contentText.setText(msgData.getContent());
        // The same content is passed to MoonUtil, with ALIGN_BOTTOM as the alignment for any image
        // spans it inserts.
        MoonUtil.identifyFaceExpression(contentText.getContext(),contentText,msgData.getContent(), ImageSpan.ALIGN_BOTTOM);
        // LinkMovementMethod lets clickable spans in the text react to taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
