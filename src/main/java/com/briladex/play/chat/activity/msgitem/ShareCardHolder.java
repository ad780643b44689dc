/*
 * Renders a share card message: an icon, title, description and tip read from the message's JSON
 * attachment, shown on a background chosen by direction. bind first applies the shared avatar,
 * time and status helpers. It then parses the attachment and, for the share command type, decodes
 * its data into shareData. Tapping the card or its action text opens the card's link through
 * RouterHelper, and a long press goes to the base long-press handler.
 */
package com.briladex.play.chat.activity.msgitem;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.chat.view.ChatMessageListManager;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.model.ShareDataModel;
import com.briladex.play.chatroom.nim.uikit.common.ui.imageview.HeadImageView;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.text.StringUtils;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ShareCardHolder extends BaseMessageViewHolder{
    private TextView timeText;
    private HeadImageView leftAvatar;
    private HeadImageView rightAvatar;
    private View alertView;
    private ProgressBar progress;
    private LinearLayout bodyLayout;
    private RoundedImageView iconImage;
    private TextView titleText;
    private TextView descText;
    private TextView tipText;
    private TextView actionText;
    /**
     * Parsed card data for the current bind. The click listeners read this field when tapped
     * instead of keeping a captured copy, so they use the most recently bound message.
     */
    private ShareDataModel shareData;
    private View contentLayout;

    public ShareCardHolder(ChatMessageListManager manager, View v) {
        super(manager, v);
        timeText = v.findViewById(R.id.tv_time);
        leftAvatar = v.findViewById(R.id.avatar_left);
        rightAvatar = v.findViewById(R.id.avatar_right);
        progress = v.findViewById(R.id.msg_progress);
        alertView = v.findViewById(R.id.msg_alert);
        bodyLayout = v.findViewById(R.id.lay_msg_body);
        iconImage = v.findViewById(R.id.icon_image);
        titleText = v.findViewById(R.id.title);
        descText = v.findViewById(R.id.desc);
        tipText = v.findViewById(R.id.tip);
        actionText = v.findViewById(R.id.action);
        contentLayout = v.findViewById(R.id.lay_content);
    }

    @Override
    public void bind(int position, IMMessage msgData) {
        bindAvatars(leftAvatar,rightAvatar,msgData);
        bindTime(timeText,msgData);
        bindSendStatus(progress,alertView,msgData);
        bindBodyGravity(bodyLayout,msgData);
        bindAvatarClicks(leftAvatar,rightAvatar,msgData);

        alertView.setOnClickListener(v -> {
            if (msgData.isInBlackList()) {
                return;
            }
            handleMessageClick(msgData);
        });

        // Inbound and outbound cards use mirrored share backgrounds.
        if (isInbound(msgData)){
            contentLayout.setBackgroundResource(R.drawable.nim_share_left);
        } else{
            contentLayout.setBackgroundResource(R.drawable.nim_share_right);
        }

        String attach = msgData.getAttachStr();
        // Cleared before parsing so that no data from a recycled holder's earlier message carries
        // over.
        shareData = null;
        // The attachment is a command envelope: its type selects the payload format, and its data
        // field holds the payload JSON.
        BaseCmdModel cmdModel = JSON.parseObject(attach, BaseCmdModel.class);
        // share card command type
        if (cmdModel != null && cmdModel.getType() == 30012110) {
            shareData = FastJson.parse(cmdModel.getData(), ShareDataModel.class);
            // A payload that decodes to null ends bind before any text, listener or image is set.
            if(shareData == null)
                return;
        }

        titleText.setText(shareData.getTitle());
        descText.setText(shareData.getDesc());
        // An empty tip falls back to a fixed default label.
        tipText.setText(StringUtils.isEmpty(shareData.getTip())?"趣玩":shareData.getTip());
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both click listeners ignore taps when there is no data or the link is empty.
                if(shareData == null || StringUtils.isEmpty(shareData.getLink()))
                    return;
                RouterHelper.openUrl(actionText.getContext(),shareData.getLink());
            }
        });

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shareData == null || StringUtils.isEmpty(shareData.getLink()))
                    return;
                RouterHelper.openUrl(contentLayout.getContext(),shareData.getLink());
            }
        });

        // Returning true consumes the long press, so the view does not go on to deliver a normal
        // click.
        contentLayout.setOnLongClickListener(v -> {
            onMessageLongClick(msgData);
            return true;
        });

        // The icon is loaded from the card's image URL, and icon_profile_default is also passed to
        // GlideUtils as a drawable resource.
        GlideUtils.loadImgFromUrl(iconImage.getContext(),shareData.getImageUrl(),iconImage,R.drawable.icon_profile_default);
    }

    @Override
    protected boolean isCenteredContent() {
        return true;
    }
}
