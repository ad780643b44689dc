/*
 * Shows a share prompt row for custom messages whose attachment type code is 700004. For such a
 * message, bindContentView gives the share view a listener that posts a ShareButtenClickEvent. The
 * holder sets no text of its own; what the row shows comes from its layout.
 */
package com.briladex.play.chatroom.nim.uikit.business.chatroom.viewholder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.event.ShareButtenClickEvent;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天室分享消息项
 */
public class ChatRoomMsgViewHolderShare extends ChatRoomMsgViewHolderBase {

    protected TextView bodyTextView;
    private View share;
    private View rootView;

    public ChatRoomMsgViewHolderShare(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_share;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
        rootView = findViewById(R.id.lay_root);
        // The share view is looked up once here and reused on each bind.
        share = findViewById(R.id.share);
    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        // These ids are registered with the adapter's child-click handling; the share button's own
        // listener is set in bindContentView.
        holder.addOnClickListener(R.id.nim_message_item_text_body);
        holder.addOnClickListener(R.id.lay_root);
        super.bindHolder(holder);
    }

    @Override
    protected void bindContentView() {
        if (message.getMsgType() == MsgTypeEnum.custom) {
            BaseCmdModel baseCmdModel = JSON.parseObject(message.getAttachStr(), BaseCmdModel.class);
            // Any other type code, or a message that is not custom, leaves the share view's
            // listener as it was.
            if(baseCmdModel != null && baseCmdModel.getType() == 700004){
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new ShareButtenClickEvent());
                    }
                });
            }
        }
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

}
