/*
 * Shows a centered guide message with only a timestamp and a body, and no avatars or send status.
 * Tapping the content posts a GuideNotificationEvent on the default EventBus for its subscribers
 * to handle.
 */
package com.briladex.play.chat.activity.msgitem;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chat.view.ChatMessageListManager;
import com.briladex.play.chatroom.event.GuideNotificationEvent;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 引导消息
 * 
 */
public class GuideViewHolder extends BaseMessageViewHolder {

    private TextView timeView;

    private LinearLayout bodyLayout;
    private View contentLayout;

    public GuideViewHolder(ChatMessageListManager listManager, View itemView){
        super(listManager,itemView);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);

        bodyLayout = itemView.findViewById(R.id.lay_msg_body);
        contentLayout =  itemView.findViewById(R.id.lay_content);
    }

    @Override
    public void bind(int position, IMMessage bean) {
        // bind sets only the time and body gravity; it does not call super.bind.
        bindTime(timeView,bean);
        bindBodyGravity(bodyLayout,bean);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new GuideNotificationEvent());
            }
        });
    }

    @Override
    protected boolean isCenteredContent() {
        return true;
    }
}
