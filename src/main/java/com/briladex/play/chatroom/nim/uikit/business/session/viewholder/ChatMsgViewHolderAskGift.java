/*
 * Renders a chat message whose attachment is a JSON command. bindContentView parses the attachment
 * into a command model. When its type matches the ask-gift code, it parses the command's data into
 * a BaseAskGiftModel, which fills the title, gift icon, gift name with count, and price text.
 * Incoming messages show a pay button whose click posts a SendAskGiftEvent on the default
 * EventBus; outgoing messages hide it. inflateContentView must run before any bind, because
 * bindContentView writes to those views without null checks.
 */
package com.briladex.play.chatroom.nim.uikit.business.session.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.event.SendAskGiftEvent;
import com.briladex.play.chatroom.model.BaseAskGiftModel;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.corenet.json.FastJson;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import org.greenrobot.eventbus.EventBus;

/**
 * Renders an ask-gift command message and lets the receiver pay it through an event; the holder
 * keeps the model parsed by its latest bind.
 */
public class ChatMsgViewHolderAskGift extends MsgViewHolderBase {


    protected TextView tv_title;
    protected TextView tv_gift_name;
    protected TextView tv_gift_des;

    private ImageView gift_icon;

    private ImageView send;

    /**
     * Model of the currently bound message; null when its attachment carries no ask-gift payload.
     */
    private BaseAskGiftModel baseAskGiftModel;


    public ChatMsgViewHolderAskGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_private_ask_gift;
    }

    @Override
    protected void inflateContentView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_gift_name = (TextView) findViewById(R.id.tv_gift_name);
        tv_gift_des = (TextView) findViewById(R.id.tv_gift_des);
        gift_icon = (ImageView) findViewById(R.id.gift_icon);
        send = (ImageView) findViewById(R.id.send);
    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        super.bindHolder(holder);

    }


    @Override
    protected void bindContentView() {
        layoutDirection();

        // Reset first so that a recycled holder does not keep the previous message's model when
        // this attachment fails to parse or has another command type.
        baseAskGiftModel = null;
        // A null command model skips the type check, so the holder falls through to the empty
        // branch below.
        BaseCmdModel model = JSON.parseObject(message.getAttachStr(), BaseCmdModel.class);
        if(model!=null){
            // command type of an ask-gift message
            if(model.getType()==10022920){
                baseAskGiftModel = FastJson.parse(model.getData(),BaseAskGiftModel.class);
            }
        }

        // When this message carries no ask-gift payload, the views are cleared and the pay button hidden.
        if(baseAskGiftModel==null){
            send.setVisibility(View.GONE);
            send.setOnClickListener(null);
            tv_title.setText("");
            tv_gift_name.setText("");
            tv_gift_des.setText("");
            gift_icon.setImageDrawable(null);
            return;
        }

        // Only the receiving side sees the pay button; the sender's own copy of the message hides
        // it.
        if (message.getDirect() == MsgDirectionEnum.In) {
            send.setVisibility(View.VISIBLE);
        }else {
            send.setVisibility(View.GONE);
        }
        // The listener reads the field when clicked rather than a captured copy, so it acts on the
        // model from the latest bind. The empty branch above removes the listener, so a click
        // cannot reach a null model.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the whole model plus its ask id, uid and total price as
                // separate arguments.
                EventBus.getDefault().post(new SendAskGiftEvent(baseAskGiftModel, baseAskGiftModel.askId, baseAskGiftModel.getUid(), baseAskGiftModel.totalPrice));
            }
        });

        // The title is the requester's nickname followed by a fixed suffix.
        tv_title.setText(baseAskGiftModel.getNickName() + " 求打赏");
        GlideUtils.loadImgFromUrl(context, ImageLoadConfig.thumbnailSize,baseAskGiftModel.getGiftIcon(),gift_icon,R.color.transparent);
        // Name and count are joined by a literal X, e.g. gift name Rose with count 3 gives RoseX3.
        tv_gift_name.setText(baseAskGiftModel.getGiftName() + "X" + baseAskGiftModel.getGiftNum() );
        // The total price sits between a fixed prefix and a fixed suffix.
        tv_gift_des.setText("需支付" + baseAskGiftModel.getTotalPrice() + "金币");

    }

    protected String getDisplayText() {
        return message.getContent();
    }

    private void layoutDirection() {
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
