/*
 * Renders a gift message. After the shared base-class bindings, bind parses the attachment string
 * as a BaseCmdModel. When the type matches the code checked here, it parses the nested data into a
 * GiftRespBean held in the gift field. Inbound messages show the receive layout with icon, name
 * and count; outbound ones show the send layout, which adds the gift price. If gift is null, bind
 * returns after the common bindings and leaves the gift views as they were.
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
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.nim.uikit.common.ui.imageview.HeadImageView;
import com.briladex.play.common.gift.model.GiftRespBean;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.corenet.json.FastJson;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 消息礼物
 *
 */
public class GiftViewHolder extends BaseMessageViewHolder {

    private TextView timeView;

    private HeadImageView avatarLeft;
    private HeadImageView avatarRight;

    private ProgressBar progressBar;
    private View alertView;
    private LinearLayout bodyLayout;
    private View contentLayout;

    private View receiveLayout;
    private TextView receiveTitle;
    private TextView receiveGiftName;
    private ImageView receiveGiftIcon;

    private View sendLayout;
    private TextView sendTitle;
    private TextView sendGiftName;
    private TextView sendGiftDesc;
    private ImageView sendGiftIcon;
    /**
     * Parsed gift payload read by bind's two direction branches.
     */
    private GiftRespBean gift;

    public GiftViewHolder(ChatMessageListManager listManager, View itemView){
        super(listManager,itemView);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);

        avatarLeft = (HeadImageView) itemView.findViewById(R.id.avatar_left);
        avatarRight = (HeadImageView) itemView.findViewById(R.id.avatar_right);

        progressBar = (ProgressBar) itemView.findViewById(R.id.msg_progress);
        alertView = itemView.findViewById(R.id.msg_alert);
        bodyLayout = itemView.findViewById(R.id.lay_msg_body);
        contentLayout =  itemView.findViewById(R.id.lay_content);

        receiveLayout = itemView.findViewById(R.id.lay_receive);
        receiveTitle = itemView.findViewById(R.id.title_receive);
        receiveGiftName = itemView.findViewById(R.id.gift_name_receive);
        receiveGiftIcon = itemView.findViewById(R.id.icon_gift_receive);

        sendLayout = itemView.findViewById(R.id.lay_send);
        sendTitle = itemView.findViewById(R.id.title_send);
        sendGiftName = itemView.findViewById(R.id.gift_name_send);
        sendGiftDesc = itemView.findViewById(R.id.gift_desc_send);
        sendGiftIcon = itemView.findViewById(R.id.icon_gift_send);
    }

    @Override
    public void bind(int position, IMMessage bean) {
        super.bind(position,bean);
        bindAvatars(avatarLeft,avatarRight,bean);
        bindTime(timeView,bean);
        bindSendStatus(progressBar,alertView,bean);
        bindBodyGravity(bodyLayout,bean);
        bindAvatarClicks(avatarLeft,avatarRight,bean);

        // A tap on the alert icon is ignored for blacklisted messages; otherwise the base class
        // handles the click.
        alertView.setOnClickListener(view -> {
            if (bean.isInBlackList()){
                return;
            }
            handleMessageClick(bean);
        });
        // Returns false, so the long press is not reported as consumed.
        contentLayout.setOnLongClickListener(view -> {
            onMessageLongClick(bean);
            return false;
        });

        String attachStr = bean.getAttachStr();
        // The envelope carries a type code and a data string; only the type checked below is
        // treated as a gift.
        BaseCmdModel model = JSON.parseObject(attachStr,BaseCmdModel.class);
        if (model != null && model.getType() == 10022501){
            gift = FastJson.parse(model.getData(),GiftRespBean.class);
        }
        // Without a gift, the receive and send layouts keep whatever visibility they already had.
        if (gift == null){
            return;
        }
        // Direction picks the layout: In shows the receive side, and every other direction shows
        // the send side.
        if (bean.getDirect() == MsgDirectionEnum.In){
            receiveLayout.setVisibility(View.VISIBLE);
            sendLayout.setVisibility(View.GONE);
            GlideUtils.loadImgFromUrl(receiveGiftIcon.getContext(), gift.getGiftIcon(),receiveGiftIcon, R.color.transparent);
            receiveGiftName.setText(gift.getGiftName());
            // A count of 0 is displayed as 1. For example, giftNum 0 puts
            // NumberUtils.formatCount(1) into the title.
            int giftNum = gift.getGiftNum() == 0 ? 1 : gift.getGiftNum();
            receiveTitle.setText("送出" + NumberUtils.formatCount(giftNum) + "个");
        }else{
            receiveLayout.setVisibility(View.GONE);
            sendLayout.setVisibility(View.VISIBLE);
            // Loads into the send icon using the receive icon's context; both views belong to the
            // same item.
            GlideUtils.loadImgFromUrl(receiveGiftIcon.getContext(), gift.getGiftIcon(),sendGiftIcon, R.color.transparent);
            sendGiftName.setText(gift.getGiftName());
            int giftNum = gift.getGiftNum() == 0 ? 1 : gift.getGiftNum();
            sendTitle.setText("送你" + NumberUtils.formatCount(giftNum) + "个");
            // Only the outbound side shows the price line, built from getGiftPrice.
            sendGiftDesc.setText("价值"+gift.getGiftPrice()+"金币");
        }
    }
}
