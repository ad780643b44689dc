/*
 * Renders a follow prompt for custom messages whose attachment type code is 700003, and hides the
 * prompt when its follow button is tapped. The hidden flag is stored in the message's local
 * extension under the key "hiden", so a later bind of the same message keeps the prompt hidden.
 * Each tap also posts FollowButtenClickEvent for other code to handle.
 */
package com.briladex.play.chatroom.nim.uikit.business.chatroom.viewholder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.event.FollowButtenClickEvent;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChatRoomMsgViewHolderFollow extends ChatRoomMsgViewHolderBase{

    protected TextView bodyTextView;
    private View rootView;
    private View follow;
    public ChatRoomMsgViewHolderFollow(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_follow;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
        rootView= findViewById(R.id.lay_root);
        follow= findViewById(R.id.follow);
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
    protected void bindHolder(BaseViewHolder holder) {
        // Registers these ids with the adapter before the base class finishes its own binding.
        holder.addOnClickListener(R.id.nim_message_item_text_body);
        holder.addOnClickListener(R.id.lay_root);
        super.bindHolder(holder);
    }

    @Override
    protected void bindContentView() {
        // Other message types, or other type codes, leave the views as the previous bind set them.
        if (message.getMsgType() == MsgTypeEnum.custom) {
            BaseCmdModel baseCmdModel = JSON.parseObject(message.getAttachStr(),BaseCmdModel.class);
            if (baseCmdModel!=null&&baseCmdModel.getType()==700003){
                Map<String,Object> erweibiao=message.getLocalExtension();
                boolean hiden = false;
                if(erweibiao!=null&&erweibiao.containsKey("hiden")){
                    // The stored value is unboxed to a primitive boolean.
                    hiden= (boolean) erweibiao.get("hiden");
                }
                // The root visibility is set on every bind, so a GONE root does not carry over on a
                // recycled holder.
                if (hiden){
                    rootView.setVisibility(View.GONE);
                } else {
                    rootView.setVisibility(View.VISIBLE);
                }
                // A new listener is attached on every bind, so the closure always refers to the
                // message of the latest bind.
                follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new FollowButtenClickEvent());
                        // Hides the row at once instead of waiting for the next bind.
                        rootView.setVisibility(View.GONE);
                        // The map written back holds only the "hiden" key, which the next bind
                        // reads to keep the row hidden.
                        HashMap<String,Object> ui=new HashMap<>();
                        ui.put("hiden",true);
                        message.setLocalExtension(ui);
                    }
                });
            }
        }
    }


}
