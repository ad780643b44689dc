/*
 * Renders a centered text message with only a timestamp and body, without avatars or send status;
 * the text gets MoonUtil emoji handling and clickable links.
 */
package com.briladex.play.chat.activity.msgitem;

import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chat.view.ChatMessageListManager;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class PlainTextHolder extends BaseMessageViewHolder {
    private TextView timeText;
    private LinearLayout bodyLayout;
    private TextView contentText;

    public PlainTextHolder(ChatMessageListManager manager, View v) {
        super(manager,v);
        timeText = v.findViewById(R.id.tv_time);
        bodyLayout = v.findViewById(R.id.lay_msg_body);
        contentText = v.findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    public void bind(int position,IMMessage msgData) {
        // Unlike the bubble holder, this bind does not call super.bind, so only the time, body
        // gravity and text are set.
        bindTime(timeText,msgData);
        bindBodyGravity(bodyLayout,msgData);
        contentText.setText(msgData.getContent());
        MoonUtil.identifyFaceExpression(contentText.getContext(),contentText,msgData.getContent(), ImageSpan.ALIGN_BOTTOM);
        // Link movement makes any clickable spans in the text respond to taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected boolean isCenteredContent() {
        return true;
    }
}
