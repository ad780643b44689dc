/*
 * Renders a chat row for a voice command and plays it on tap. bind fills the shared row parts
 * through base-class helpers, then parseAudio unwraps the command envelope into a
 * SeekingAudioDataModel. play hands the URL to the shared SoundPlayer, whose callbacks drive the
 * seconds label and the wave animation. showSeconds turns milliseconds into the capped label.
 */
package com.briladex.play.chat.activity.msgitem;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.R;
import com.briladex.play.chat.view.ChatMessageListManager;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.model.SeekingAudioDataModel;
import com.briladex.play.chatroom.nim.uikit.common.ui.imageview.HeadImageView;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.chatroom.sound.SoundWavesView;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.utils.StringUtils;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Chat row for a seeking-audio custom message (command type 30000001): shows the voice length and
 * plays the clip on tap. Same behaviour as the chat-room MsgViewHolderSeekingAudio.
 */
public class VoiceViewHolder extends BaseMessageViewHolder {

    private TextView timeView;

    private HeadImageView avatarLeft;
    private HeadImageView avatarRight;

    private ProgressBar progressBar;
    private View alertView;
    private LinearLayout bodyLayout;
    private View contentLayout;

    private TextView voiceDuration;
    private SoundWavesView soundWaves;
    private View voiceLayout;

    public VoiceViewHolder(ChatMessageListManager listener, View itemView) {
        super(listener, itemView);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);

        avatarLeft = (HeadImageView) itemView.findViewById(R.id.avatar_left);
        avatarRight = (HeadImageView) itemView.findViewById(R.id.avatar_right);

        progressBar = (ProgressBar) itemView.findViewById(R.id.msg_progress);
        alertView = itemView.findViewById(R.id.msg_alert);
        bodyLayout = itemView.findViewById(R.id.lay_msg_body);
        contentLayout = itemView.findViewById(R.id.lay_content);

        voiceDuration = (TextView) itemView.findViewById(R.id.voice_duration);
        soundWaves = (SoundWavesView) itemView.findViewById(R.id.sound_waves);
        voiceLayout = itemView.findViewById(R.id.lay_voice);
    }

    @Override
    public void bind(int position, IMMessage bean) {
        super.bind(position, bean);
        bindAvatars(avatarLeft, avatarRight, bean);
        bindTime(timeView, bean);
        bindSendStatus(progressBar, alertView, bean);
        bindBodyGravity(bodyLayout, bean);
        bindAvatarClicks(avatarLeft, avatarRight, bean);

        alertView.setOnClickListener(view -> {
            if (bean.isInBlackList()) {
                return;
            }
            handleMessageClick(bean);
        });
        contentLayout.setOnLongClickListener(view -> {
            onMessageLongClick(bean);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });

        // A message that is not this command type, or whose data doesn't parse, leaves the voice
        // views as they are.
        final SeekingAudioDataModel audio = parseAudio(bean);
        if (audio == null) {
            return;
        }
        // Without a voice URL the whole voice block is hidden.
        if (StringUtils.isEmpty(audio.getVoiceUrl())) {
            voiceLayout.setVisibility(View.GONE);
        } else {
            voiceLayout.setVisibility(View.VISIBLE);
            showSeconds(audio.getVoiceDuration());
        }
        // The click captures this bind's model, so the clip played is the one the row showed when
        // it was bound.
        contentLayout.setOnClickListener(view -> play(view, audio));
    }

    private SeekingAudioDataModel parseAudio(IMMessage bean) {
        BaseCmdModel model = JSON.parseObject(bean.getAttachStr(), BaseCmdModel.class);
        // A null envelope or any other command type yields null, which bind treats as nothing to
        // show.
        if (model == null || model.getType() != 30000001) {
            return null;
        }
        return FastJson.parse(model.getData(), SeekingAudioDataModel.class);
    }

    private void play(View view, final SeekingAudioDataModel audio) {
        // SoundPlayer is one shared instance; its listener writes into this holder's label and
        // wave view as playback moves on.
        SoundPlayer.getInstance().play(view.getContext(), audio.getVoiceUrl(), new SoundPlayer.PlaybackListener() {
            @Override
            public void onTimePosition(int playTime) {
                // During playback the label shows the elapsed position, passed through the same
                // millisecond-to-second conversion.
                showSeconds(playTime);
            }

            @Override
            public void onCompletion() {
                // After playback the label goes back to the total length.
                showSeconds(audio.getVoiceDuration());
                soundWaves.stopWaves();
            }

            @Override
            public void onStartPlay() {
                soundWaves.beginWaves();
            }
        });
    }

    /**
     * Milliseconds shown in whole seconds, capped at 999, e.g. 12500 shows "12s".
     */
    private void showSeconds(long millis) {
        // Integer division truncates, e.g. 999 ms shows "0s".
        long duration = millis / 1000;
        // The cap keeps the label to at most three digits, e.g. 1,500,000 ms would be 1500 and
        // shows "999s".
        if (duration > 999) {
            duration = 999;
        }
        voiceDuration.setText(duration + "s");
    }
}
