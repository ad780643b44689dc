/*
 * Renders a team card message. bind runs the shared avatar, time, send-status, gravity and click
 * helpers, then reads the attach string as a BaseCmdModel. When its type is 10022922, the data is
 * parsed into a BaseFleetModel, which fills the title, the description, the leader game id line
 * and the icon. The fleet is kept in a field so the id text's click handler can copy its game role
 * to the clipboard.
 */
package com.briladex.play.chat.activity.msgitem;

import android.content.ClipData;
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
import com.briladex.play.chatroom.model.BaseFleetModel;
import com.briladex.play.chatroom.nim.uikit.common.ui.imageview.HeadImageView;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.utils.ToastUtils;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class FleetMessageViewHolder extends BaseMessageViewHolder{
    private TextView timeText;

    //logic data
    private BaseFleetModel fleet;

    private HeadImageView avatarLeft;
    private ProgressBar progressBar;
    private View alertView;
    private LinearLayout bodyLayout;
    private View contentView;

    private HeadImageView avatarRight;

    /**
     * Protected, so subclasses can reach the card's text views.
     */
    protected TextView titleText, descText, infoText, idText;
    private ImageView iconView;

    public FleetMessageViewHolder(ChatMessageListManager listener, View view) {
        super(listener, view);

        timeText = view.findViewById(R.id.tv_time);

        avatarLeft = view.findViewById(R.id.avatar_left);
        avatarRight = view.findViewById(R.id.avatar_right);

        progressBar = view.findViewById(R.id.msg_progress);
        alertView = view.findViewById(R.id.msg_alert);

        bodyLayout = view.findViewById(R.id.lay_msg_body);
        contentView = view.findViewById(R.id.lay_content);

        titleText = view.findViewById(R.id.tv_title);
        descText = view.findViewById(R.id.tv_game_des);
        infoText = view.findViewById(R.id.tv_game_info);
        idText = view.findViewById(R.id
                .tv_game_id);
        iconView = view.findViewById(R.id.game_icon);
    }

    @Override
    public void bind(int position, IMMessage message) {
        bindAvatars(avatarLeft, avatarRight, message);     //头像

        bindTime(timeText, message);    //时间

        bindSendStatus(progressBar, alertView, message);    //发送状态

        bindBodyGravity(bodyLayout, message);   //gravity

        bindAvatarClicks(avatarLeft, avatarRight, message);     //点击事件

        alertView.setOnClickListener(v -> {
            if (message.isInBlackList()) {
                //如果拉黑了，锁死逻辑，不给点击
                return;
            }
            handleMessageClick(message);
        });

        contentView.setOnLongClickListener(v -> {
            onMessageLongClick(message);
            return false;
        });



        // fastjson parses the raw attach string; a null result or any other type skips the fleet
        // assignment.
        BaseCmdModel cmdModel = JSON.parseObject(message.getAttachStr(), BaseCmdModel.class);
        if (cmdModel != null && cmdModel.getType() == 10022922) {
            fleet = FastJson.parse(cmdModel.getData(), BaseFleetModel.class);
        }
        // With no fleet the method returns here, before the card text, icon or id click handler
        // are set.
        if (fleet == null) return;

        titleText.setText(fleet.getTeamName());
        descText.setText(fleet.getDesc());
        // The line reads "leader game ID:" followed by the game role.
        infoText.setText("队长游戏ID：" + fleet.getGameRole());
        GlideUtils.loadImgFromUrl(iconView.getContext(), fleet.getGameIcon(), iconView);


        idText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception from the clipboard service or the copy is caught and printed,
                    // and the confirmation toast shows only after setPrimaryClip returns.
                    ClipboardManager cmb = (ClipboardManager) idText.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The game role is read from the field at tap time, so it comes from the fleet
                    // stored by the most recent bind.
                    ClipData clipData = ClipData.newPlainText("Label", fleet.getGameRole());
                    cmb.setPrimaryClip(clipData);
                    ToastUtils.showToast("已复制队长游戏ID到粘贴板");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
