/*
 * Shows the chat peer's card: avatar, name, id, tags, intro text, an optional room entry and an
 * optional voice intro with playback. bindData fills every field, records the intro's line count
 * after the first layout, and connects clicks to joining the room, playing the voice and opening
 * the profile. During playback the duration label shows elapsed seconds, and it goes back to the
 * total when playback ends.
 */
package com.briladex.play.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.chatroom.sound.SoundWavesView;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.view.badge.BadgeView;

public class UserCardView extends RelativeLayout {

    /**
     * The last data bound; the click handlers read their values from the captured data argument.
     */
    private ChatUserCardRespBean.DataBean data;
    private UserHeadView userHead;
    private View roomView;
    private TextView nameView;
    private View voiceView;
    private TextView voiceDurationView;
    private ImageView voiceIcon;
    private SoundWavesView soundWaves;
    private TextView idView;
    private BadgeView badge;
    private TextView descView;

    /**
     * Reported as 2 until the intro text has been laid out once after a bind.
     */
    private int descLine = 2;

    public UserCardView(Context context) {
        this(context, null);
    }

    public UserCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.lay_msg_user_card, this);
        userHead = (UserHeadView) findViewById(R.id.avatar);
        roomView = findViewById(R.id.lay_room);
        nameView = (TextView) findViewById(R.id.tv_name);
        voiceView = findViewById(R.id.lay_voice);
        voiceIcon = (ImageView) findViewById(R.id.img_voice);
        soundWaves = (SoundWavesView) findViewById(R.id.sound_waves);
        voiceDurationView = (TextView) findViewById(R.id.voice_duration);
        idView = (TextView) findViewById(R.id.tv_id);
        badge = (BadgeView) findViewById(R.id.lay_badge);
        descView = (TextView) findViewById(R.id.tv_desc);
    }

    public void bindData(ChatUserCardRespBean.DataBean data) {
        // Null data is ignored, so the card keeps showing what was bound before, or stays as it
        // was if nothing was bound yet.
        if (data == null) {
            return;
        }
        this.setVisibility(VISIBLE);
        this.data = data;
        userHead.setUserAvatar(0L, data.getAvatarUrl());
        nameView.setText(data.getNickName());
        idView.setText(data.getLineId());
        badge.setItems(data.getShowTags());
        descView.setText(data.getCpText());
        // 布局完成后记录介绍文字的行数
        descView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so only the first layout after
                // each bind updates descLine.
                descView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                descLine = descView.getLineCount();
            }
        });

        //房间号
        if (data.getRoomId() != 0) {
            roomView.setVisibility(VISIBLE);
        } else {
            roomView.setVisibility(GONE);
        }
        roomView.setOnClickListener(v -> {
            // Joining a room works only when the view lives inside MsgActivity; in any other
            // context the tap does nothing.
            if (getContext() instanceof MsgActivity) {
                ((MsgActivity) getContext()).joinRoom(data.getRoomId());
            }
        });
        if (StringUtils.isEmpty(data.getCpVoiceUrl())) {
            voiceView.setVisibility(GONE);
        } else {
            voiceView.setVisibility(VISIBLE);
            // The stored duration is divided by 1000 and capped at 999 so the label stays at no
            // more than three digits: 1,234,567 becomes 1234 and is shown as 999s.
            long duration = data.getCpVoiceDur() / 1000;
            if (duration > 999) {
                duration = 999;
            }
            voiceDurationView.setText(duration + "s");
            voiceIcon.setImageResource(R.drawable.icon_user_voice_play);
            voiceView.setOnClickListener(v -> {
                SoundPlayer.getInstance().play(getContext(), data.getCpVoiceUrl(), new SoundPlayer.PlaybackListener() {
                    @Override
                    public void onStartPlay() {
                        soundWaves.beginWaves();
                        voiceIcon.setImageResource(R.drawable.icon_user_voice_pause);
                    }

                    @Override
                    public void onTimePosition(int time) {
                        // The reported time is divided by 1000 and capped the same way, so the
                        // label counts up the elapsed seconds while the voice plays.
                        if (voiceDurationView != null) {
                            int num = time / 1000;
                            if (num > 999) {
                                num = 999;
                            }
                            voiceDurationView.setText(num + "s");
                        }
                    }

                    @Override
                    public void onCompletion() {
                        // When playback ends the label goes back to the total duration and the
                        // icon back to play.
                        long duration = data.getCpVoiceDur() / 1000;
                        if (duration > 999) {
                            duration = 999;
                        }
                        voiceDurationView.setText(duration + "s");
                        soundWaves.stopWaves();
                        voiceIcon.setImageResource(R.drawable.icon_user_voice_play);
                    }
                });
            });

        }
        // A tap anywhere else on the card opens the peer's profile by uid.
        this.setOnClickListener(v -> {
            RouterHelper.openProfile(data.getUid());
        });
    }

    /**
     * Returns the line count recorded after layout, or 2 before any layout has been measured.
     */
    public int getDesc_line() {
        return descLine;
    }
}
