/*
 * Renders a chat row for an ask-gift command and lets the receiving side pay it. bind first fills
 * the shared parts (avatars, time, send status, side, avatar clicks) through base-class helpers.
 * It then parses the attachment into askGift and either clears the gift views or fills them. The
 * pay button posts a SendAskGiftEvent on the EventBus and leaves the payment to whoever handles
 * that event.
 */
package com.briladex.play.chat.activity.msgitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.R;
import com.briladex.play.chat.view.ChatMessageListManager;
import com.briladex.play.chatroom.event.SendAskGiftEvent;
import com.briladex.play.chatroom.model.BaseAskGiftModel;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.nim.uikit.common.ui.imageview.HeadImageView;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.corenet.json.FastJson;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Chat row for an ask-gift command message (type 10022920): the receiver can pay the requested
 * gift through a SendAskGiftEvent. Same behaviour as the chat-room ChatMsgViewHolderAskGift.
 */
public class AskGiftViewHolder extends BaseMessageViewHolder {

    private TextView timeView;

    private HeadImageView avatarLeft;
    private HeadImageView avatarRight;

    private ProgressBar progressBar;
    private View alertView;
    private LinearLayout bodyLayout;
    private View contentLayout;

    private TextView titleText;
    private TextView giftNameText;
    private TextView giftDescText;
    private ImageView giftIcon;
    private ImageView sendView;

    /**
     * Model of the currently bound message; null when its attachment is not a parsable
     * ask-gift command.
     */
    private BaseAskGiftModel askGift;

    public AskGiftViewHolder(ChatMessageListManager listener, View itemView) {
        super(listener, itemView);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);

        avatarLeft = (HeadImageView) itemView.findViewById(R.id.avatar_left);
        avatarRight = (HeadImageView) itemView.findViewById(R.id.avatar_right);

        progressBar = (ProgressBar) itemView.findViewById(R.id.msg_progress);
        alertView = itemView.findViewById(R.id.msg_alert);
        bodyLayout = itemView.findViewById(R.id.lay_msg_body);
        contentLayout = itemView.findViewById(R.id.lay_content);

        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        giftNameText = (TextView) itemView.findViewById(R.id.tv_gift_name);
        giftDescText = (TextView) itemView.findViewById(R.id.tv_gift_des);
        giftIcon = (ImageView) itemView.findViewById(R.id.gift_icon);
        sendView = (ImageView) itemView.findViewById(R.id.send);
    }

    @Override
    public void bind(int position, IMMessage bean) {
        // The base bind runs before the helpers below, which all read the same message.
        super.bind(position, bean);
        bindAvatars(avatarLeft, avatarRight, bean);
        bindTime(timeView, bean);
        bindSendStatus(progressBar, alertView, bean);
        bindBodyGravity(bodyLayout, bean);
        bindAvatarClicks(avatarLeft, avatarRight, bean);

        // Listeners are set again on every bind, so a recycled row never keeps a previous
        // message's handler.
        alertView.setOnClickListener(view -> {
            if (bean.isInBlackList()) {
                return;
            }
            handleMessageClick(bean);
        });
        contentLayout.setOnLongClickListener(view -> {
            onMessageLongClick(bean);
            return false;
        });

        // Parsing happens in two stages: the attachment holds a command envelope, and only its
        // data part is parsed as the gift request.
        BaseCmdModel model = JSON.parseObject(bean.getAttachStr(), BaseCmdModel.class);
        // The field is reset first so that a recycled holder never keeps the previous message's
        // model when this one doesn't parse.
        askGift = null;
        if (model != null && model.getType() == 10022920) {
            askGift = FastJson.parse(model.getData(), BaseAskGiftModel.class);
        }
        if (askGift == null) {
            // Every gift view is cleared here, or a recycled row would still show the last bound
            // gift and its click handler.
            sendView.setVisibility(View.GONE);
            sendView.setOnClickListener(null);
            titleText.setText("");
            giftNameText.setText("");
            giftDescText.setText("");
            giftIcon.setImageDrawable(null);
            return;
        }

        // Only incoming requests show the pay button; the sender cannot pay their own request.
        if (bean.getDirect() == MsgDirectionEnum.In) {
            sendView.setVisibility(View.VISIBLE);
        } else {
            sendView.setVisibility(View.GONE);
        }
        // The local copy fixes the model this click sends; a later bind that replaces askGift
        // cannot change it.
        final BaseAskGiftModel request = askGift;
        // The event carries the whole model plus its ask id, requester uid and total price, which
        // is all the handler needs to pay.
        sendView.setOnClickListener(v -> EventBus.getDefault().post(new SendAskGiftEvent(request, request.askId, request.getUid(), request.totalPrice)));

        // The title is the requester's nickname followed by a fixed suffix.
        titleText.setText(request.getNickName() + " 求打赏");
        // A thumbnail-sized load with a transparent placeholder, so no stale icon shows while it
        // loads.
        GlideUtils.loadImgFromUrl(getContext(), ImageLoadConfig.thumbnailSize, request.getGiftIcon(), giftIcon, R.color.transparent);
        // Gift name and count are joined with "X", e.g. name "Rose" and count 3 show "RoseX3".
        giftNameText.setText(request.getGiftName() + "X" + request.getGiftNum());
        // The total price is placed between a fixed prefix and suffix, e.g. a price of 30 puts
        // "30" between them.
        giftDescText.setText("需支付" + request.getTotalPrice() + "金币");
    }
}
