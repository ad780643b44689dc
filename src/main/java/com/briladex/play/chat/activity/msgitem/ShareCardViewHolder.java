/*
 * Renders a shared game card. After the shared base-class bindings, bind parses the attachment
 * string as a BaseCmdModel and, for the type code checked here, parses its data into a
 * ShareCardModel stored in shareCard. The card then shows a background and a game icon loaded
 * through GlideUtils, the player name with a copy-to-clipboard button, and the server and level
 * values. The platform row and its first divider are hidden on every bind.
 */
package com.briladex.play.chat.activity.msgitem;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.R;
import com.briladex.play.chat.view.ChatMessageListManager;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.model.ShareCardModel;
import com.briladex.play.chatroom.nim.uikit.common.ui.imageview.HeadImageView;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.StringUtils;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 分享名片消息
 *
 */
public class ShareCardViewHolder extends BaseMessageViewHolder {

    private TextView timeView;

    private HeadImageView avatarLeft;
    private HeadImageView avatarRight;

    private ProgressBar progressBar;
    private View alertView;
    private LinearLayout bodyLayout;
    private View contentLayout;

    private ImageView iconImage;
    private ImageView iconBg;
    private ImageView iconCopy;
    private TextView titleView;
    private View platformLayout;
    private TextView gameNameView;
    private View divider1;
    private View zoneLayout;
    private View divider2;
    private View stageLayout;
    private TextView platformTitle;
    private TextView platformContent;
    private TextView zoneTitle;
    private TextView zoneContent;
    private TextView stageTitle;
    private TextView stageContent;

    /**
     * Read both during bind and later by the copy button's click listener, so it reflects the
     * message bound most recently.
     */
    private ShareCardModel shareCard;

    public ShareCardViewHolder(ChatMessageListManager listManager, View itemView){
        super(listManager,itemView);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);

        avatarLeft = (HeadImageView) itemView.findViewById(R.id.avatar_left);
        avatarRight = (HeadImageView) itemView.findViewById(R.id.avatar_right);

        progressBar = (ProgressBar) itemView.findViewById(R.id.msg_progress);
        alertView = itemView.findViewById(R.id.msg_alert);
        bodyLayout = itemView.findViewById(R.id.lay_msg_body);
        contentLayout =  itemView.findViewById(R.id.lay_content);

        iconImage = itemView.findViewById(R.id.icon_image);
        iconBg = itemView.findViewById(R.id.icon_bg);
        iconCopy = itemView.findViewById(R.id.icon_copy);
        titleView = itemView.findViewById(R.id.title);
        platformLayout = itemView.findViewById(R.id.lay_palaform);
        gameNameView = itemView.findViewById(R.id.game_name);
        divider1 = itemView.findViewById(R.id.divider1);
        zoneLayout = itemView.findViewById(R.id.lay_zone);
        divider2 = itemView.findViewById(R.id.divider2);
        stageLayout = itemView.findViewById(R.id.lay_stage);
        platformTitle = itemView.findViewById(R.id.palaform_title);
        platformContent = itemView.findViewById(R.id.palaform_content);
        zoneTitle = itemView.findViewById(R.id.zone_title);
        zoneContent = itemView.findViewById(R.id.zone_content);
        stageTitle = itemView.findViewById(R.id.stage_title);
        stageContent = itemView.findViewById(R.id.stage_content);
    }

    @Override
    public void bind(int position, IMMessage bean) {
        // Starts with the base-class helpers for avatars, time, send status, gravity and avatar
        // clicks; super.bind is not called.
        bindAvatars(avatarLeft,avatarRight,bean);
        bindTime(timeView,bean);
        bindSendStatus(progressBar,alertView,bean);
        bindBodyGravity(bodyLayout,bean);
        bindAvatarClicks(avatarLeft,avatarRight,bean);

        alertView.setOnClickListener(view -> {
            if (bean.isInBlackList()){
                return;
            }
            handleMessageClick(bean);
        });
        // Returns false, leaving the long press unconsumed.
        contentLayout.setOnLongClickListener(view -> {
            onMessageLongClick(bean);
            return false;
        });

        String attachStr = bean.getAttachStr();
        // Cleared before parsing, so a recycled holder does not keep the previous message's card.
        shareCard = null;
        BaseCmdModel model = JSON.parseObject(attachStr,BaseCmdModel.class);
        if (model != null && model.getType() == 30012109){
            shareCard = FastJson.parse(model.getData(),ShareCardModel.class);
            // If the envelope matches but its data parses to null, bind ends with the card views
            // untouched.
            if (shareCard == null){
                return;
            }
        }

        // Both images are requested at ImageLoadConfig.mediumSize. The background falls back to a
        // default card drawable and the icon to white.
        GlideUtils.loadImgFromUrl(iconBg.getContext(), ImageLoadConfig.mediumSize, shareCard.getBgUrl(),iconBg, R.drawable.game_card_bg_default);
        GlideUtils.loadImgFromUrl(iconImage.getContext(), ImageLoadConfig.mediumSize, shareCard.getGameIconUrl(),iconImage, R.color.white);
        // The game name view shows the player name, which is also the text the copy button copies.
        gameNameView.setText(shareCard.getPlayerName());
        iconCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field at click time, so it copies from the card of the latest bind. A
                // null card or an empty name copies nothing.
                if (shareCard == null || StringUtils.isEmpty(shareCard.getPlayerName())){
                    return;
                }
                // On success a confirmation toast appears; any exception from the clipboard is
                // swallowed and no toast shows.
                try{
                    ClipboardManager clipboardManager = (ClipboardManager)iconCopy.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(shareCard.getPlayerName());
                    ToastUtils.showToast("复制成功");
                }catch (Exception e){
                }
            }
        });

        // The platform row and first divider are hidden on every bind, even though platformContent
        // is still filled below.
        platformLayout.setVisibility(View.GONE);
        divider1.setVisibility(View.GONE);
        // zoneContent carries the game server and stageContent carries the player level.
        zoneContent.setText(shareCard.getGameServer());
        platformContent.setText(shareCard.getPlatform());
        stageContent.setText(shareCard.getPlayerLevel());
    }


}
