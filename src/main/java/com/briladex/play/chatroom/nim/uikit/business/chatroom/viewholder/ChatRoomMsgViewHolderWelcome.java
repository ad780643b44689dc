/*
 * Shows a welcome line for custom messages whose attachment JSON parses into a BaseCmdModel of
 * type 700002. The model's data becomes the text, and tapping either the text or the row posts
 * ChatRoomStateEvent.
 */
package com.briladex.play.chatroom.nim.uikit.business.chatroom.viewholder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.event.ChatRoomStateEvent;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.greenrobot.eventbus.EventBus;

/**
 * 欢迎消息
 */
public class ChatRoomMsgViewHolderWelcome extends ChatRoomMsgViewHolderBase {


    protected TextView bodyTextView;

    public ChatRoomMsgViewHolderWelcome(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_welcome;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected void bindContentView() {
        // Any other message type or command type leaves the views as they are.
        if (message.getMsgType() == MsgTypeEnum.custom) {
            // The attachment string is parsed fresh on every bind; nothing is cached.
            BaseCmdModel baseCmdModel = JSON.parseObject(message.getAttachStr(), BaseCmdModel.class);
            if (baseCmdModel != null && baseCmdModel.getType() == 700002) {
                bodyTextView.setText(baseCmdModel.getData());
                bodyTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new ChatRoomStateEvent());
                    }
                });
                // root_view is looked up on each bind instead of being stored in a field.
                findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new ChatRoomStateEvent());
                    }
                });
            }
        }
    }
}
