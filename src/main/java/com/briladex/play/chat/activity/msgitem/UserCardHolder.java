/*
 * Renders a user profile card message: avatar, name, fan count, tags, an optional live-room badge,
 * skill and picture rows, and an optional voice clip with playback. bind runs the shared avatar,
 * time and status helpers, then decodes the card from the message's JSON command attachment into
 * the userCard field. It then fills each section and hides any section that has no data. Listeners
 * for the room badge, voice clip and follow button read userCard when tapped and call into
 * MsgActivity or SoundPlayer.
 */
package com.briladex.play.chat.activity.msgitem;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chat.view.ChatUserCardRespBean;
import com.briladex.play.chat.view.ChatMessageListManager;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.nim.uikit.common.ui.imageview.HeadImageView;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.chatroom.sound.SoundWavesView;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.view.badge.BadgeView;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.opensource.svgaplayer.SVGAImageView;

public class UserCardHolder extends BaseMessageViewHolder {
    private TextView timeText;
    private HeadImageView leftAvatar;
    private HeadImageView rightAvatar;
    private View alertView;
    private ProgressBar progress;
    private LinearLayout bodyLayout;
    private UserHeadView userAvatar;
    private TextView followButton;
    private TextView nameText;
    private BadgeView badgeView;
    private TextView fansText;
    private TextView infoText;
    private View contentLayout;
    private RecyclerView skillsRecycler;
    private RecyclerView picsRecycler;
    private SVGAImageView roomBg;
    private View voiceLayout;
    private ImageView voiceIcon;
    private SoundWavesView soundWaves;
    private TextView voiceDuration;
    /**
     * The card decoded from the message attachment. Listeners read this field when they fire, so
     * they see the card from the most recent bind.
     */
    private ChatUserCardRespBean.DataBean userCard;

    public UserCardHolder(ChatMessageListManager manager, View v) {
        super(manager, v);
        timeText = v.findViewById(R.id.tv_time);
        leftAvatar = v.findViewById(R.id.avatar_left);
        rightAvatar = v.findViewById(R.id.avatar_right);
        progress = v.findViewById(R.id.msg_progress);
        alertView = v.findViewById(R.id.msg_alert);
        bodyLayout = v.findViewById(R.id.lay_msg_body);
        contentLayout = v.findViewById(R.id.lay_content);
        userAvatar = v.findViewById(R.id.avatar);
        followButton = v.findViewById(R.id.icon_follow);
        nameText = v.findViewById(R.id.tv_name);
        badgeView = v.findViewById(R.id.lay_badge);
        fansText = v.findViewById(R.id.tv_fans);
        infoText = v.findViewById(R.id.tv_user_info);
        skillsRecycler = v.findViewById(R.id.recycler_skill);
        picsRecycler = v.findViewById(R.id.recycler_pic);
        roomBg = v.findViewById(R.id.svga_room_bg);
        voiceLayout = v.findViewById(R.id.lay_voice);
        voiceIcon = v.findViewById(R.id.img_voice);
        soundWaves = v.findViewById(R.id.sound_waves);
        voiceDuration = v.findViewById(R.id.voice_duration);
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

        contentLayout.setOnLongClickListener(v -> {
            onMessageLongClick(msgData);
            // Returning false leaves the long press unconsumed, so a normal click can still
            // follow.
            return false;
        });

        String attach = msgData.getAttachStr();
        // The attachment is a command envelope whose type selects the payload; only the user card
        // type is decoded here.
        BaseCmdModel cmdModel = JSON.parseObject(attach, BaseCmdModel.class);
        // user card command type
        if (cmdModel != null && cmdModel.getType() == 10022930) {
            userCard =  FastJson.parse(cmdModel.getData(), ChatUserCardRespBean.DataBean.class);
        }

        // Without a card, nothing past this point is bound.
        if(userCard == null)
            return;

        // The avatar is set from the URL alone, with 0L passed as the user id.
        userAvatar.setUserAvatar(0L,userCard.getAvatarUrl());
        nameText.setText(userCard.getNickName());
        fansText.setText("粉丝："+userCard.getFunCount());
        infoText.setText(userCard.getCpText());
        badgeView.setItems(userCard.getShowTags());
        // A nonzero room id shows the room badge, animated from the bundled room.svga asset with a
        // transparent placeholder; a zero id hides it.
        if(userCard.getRoomId() != 0){
            roomBg.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.color.transparent);
            ImageLoader2.loadImage(getContext(),"file:///android_asset/room.svga",roomBg,requestOptions,null);
        }else{
            roomBg.setVisibility(View.GONE);
        }

        if(ListUtils.size(userCard.getUserSkills()) == 0){
            skillsRecycler.setVisibility(View.GONE);
        }else {
            skillsRecycler.setVisibility(View.VISIBLE);
            // Each bind installs a new horizontal layout manager and a new adapter with the card's
            // data. Those adapters cap their rows at four items.
            skillsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            skillsRecycler.setAdapter(new SkillListAdapter(getContext(), userCard.getUid(), userCard.getUserSkills()));
        }

        if(ListUtils.size(userCard.getDynamicImgs()) == 0){
            picsRecycler.setVisibility(View.GONE);
        }else {
            picsRecycler.setVisibility(View.VISIBLE);
            picsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            picsRecycler.setAdapter(new PicListAdapter(getContext(), userCard.getDynamicImgs()));
        }

        // The voice row appears only when the card has a voice URL.
        if(StringUtils.isEmpty(userCard.getCpVoiceUrl())){
            voiceLayout.setVisibility(View.GONE);
        }else {
            voiceLayout.setVisibility(View.VISIBLE);
            // The duration is divided by 1000 and shown in seconds, capped at 999: 75400 gives 75s
            // and 1234000 gives 999s.
            long duration = userCard.getCpVoiceDur() / 1000;
            duration = duration > 999? 999 : duration;
            voiceDuration.setText(duration + "s");
            voiceIcon.setImageResource(R.drawable.icon_user_voice_play);
            // Tapping the row starts playback through the SoundPlayer singleton, whose listener
            // updates the label, waves and icon as playback goes on.
            voiceLayout.setOnClickListener(view -> {
                SoundPlayer.getInstance().play(getContext(), userCard.getCpVoiceUrl(), new SoundPlayer.PlaybackListener() {
                    @Override
                    public void onTimePosition(int timePosition) {
                        if (voiceDuration != null) {
                            // The position is converted the same way as the duration, so the label
                            // counts in seconds during playback, capped at 999.
                            timePosition /= 1000;
                            timePosition = timePosition > 999? 999 : timePosition;
                            voiceDuration.setText(timePosition + "s");
                        }
                    }
                    @Override
                    public void onCompletion() {
                        // On completion the label returns to the full duration, the waves stop and
                        // the icon goes back to play.
                        long duration = userCard.getCpVoiceDur() / 1000;
                        duration = duration > 999? 999 : duration;
                        voiceDuration.setText(duration + "s");
                        soundWaves.stopWaves();
                        voiceIcon.setImageResource(R.drawable.icon_user_voice_play);
                    }

                    @Override
                    public void onStartPlay() {
                        // On start the waves animate and the icon switches to pause.
                        soundWaves.beginWaves();
                        voiceIcon.setImageResource(R.drawable.icon_user_voice_pause);
                    }
                });
            });
        }

        roomBg.setOnClickListener(v -> {
            // Joining the room and following both go through MsgActivity; in any other context
            // these taps do nothing.
            if( getContext() instanceof MsgActivity){
                ((MsgActivity)getContext()).joinRoom(userCard.getRoomId());
            }
        });

        // The follow button is hidden on the viewer's own card, matched by comparing uid with
        // UserSettings.
        if(userCard.getUid() == UserSettings.getInstance().getUid()){
            followButton.setVisibility(View.GONE);
        }else {
            followButton.setVisibility(View.VISIBLE);
        }

        followButton.setOnClickListener(view -> {
            if(getContext() instanceof MsgActivity){
                ((MsgActivity)getContext()).followUser();
                // The button is hidden right after followUser returns.
                followButton.setVisibility(View.GONE);
            }
        });
    }
}
