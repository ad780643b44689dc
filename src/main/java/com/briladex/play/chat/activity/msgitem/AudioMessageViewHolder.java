/*
 * Renders one audio chat message and plays it on tap. bind fills avatars, time and gravity through
 * the base helpers. It then styles the bubble by direction, sets the progress, alert and unread
 * views from the message and attachment status, sizes the bubble from the duration and tags the
 * duration text with the message uuid. A tap on an inbound clip whose attachment has not
 * transferred asks the message service to download it; otherwise the file plays through the shared
 * SoundPlayer, downloading it first when missing. Playback callbacks compare the message uuid with
 * that tag, so a recycled holder now showing another message ignores them.
 */
package com.briladex.play.chat.activity.msgitem;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chat.view.ChatMessageListManager;
import com.briladex.play.chatroom.nim.uikit.common.ui.imageview.HeadImageView;
import com.briladex.play.chatroom.nim.uikit.common.util.storage.StorageUtil;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ScreenUtil;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.TimeUtil;
import com.briladex.play.chatroom.nim.uikit.impl.NimUIKitImpl;
import com.briladex.play.utils.ToastUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class AudioMessageViewHolder extends BaseMessageViewHolder {
    private TextView timeText;

    //logic data
    private IMMessage message;

    private HeadImageView avatarLeft;
    private ProgressBar progressBar;
    private View alertView;
    private LinearLayout bodyLayout;
    private View contentView;

    private HeadImageView avatarRight;

    private TextView durationText;
    private View audioContainer;
    private View unreadIndicator;
    /**
     * Its background is either a direction-specific animation-list drawable, which startAnimation
     * and stopAnimation drive, or a static drawable shown once playback stops.
     */
    private ImageView playingAnimationView;

    public AudioMessageViewHolder(ChatMessageListManager listener, View view) {
        super(listener, view);

        timeText = view.findViewById(R.id.tv_time);

        avatarLeft = view.findViewById(R.id.avatar_left);
        avatarRight = view.findViewById(R.id.avatar_right);

        progressBar = view.findViewById(R.id.msg_progress);
        alertView = view.findViewById(R.id.msg_alert);

        bodyLayout = view.findViewById(R.id.lay_msg_body);
        contentView = view.findViewById(R.id.lay_content);

        durationText = view.findViewById(R.id.message_item_audio_duration);
        audioContainer = view.findViewById(R.id.message_item_audio_container);
        unreadIndicator = view.findViewById(R.id.message_item_audio_unread_indicator);
        playingAnimationView = view.findViewById(R.id.message_item_audio_playing_animation);

        // Cleared here; updateBubbleStyle sets the animation drawable for the message direction on
        // every bind.
        playingAnimationView.setBackgroundResource(0);
    }

    @Override
    public void bind(int position, IMMessage message) {
        super.bind(position, message);

        // Stored before the helpers below run, because they read this field rather than a
        // parameter.
        this.message = message;

        bindAvatars(avatarLeft, avatarRight, message);     //头像

        bindTime(timeText, message);    //时间

        bindBodyGravity(bodyLayout, message);   //gravity

        bindAvatarClicks(avatarLeft, avatarRight, message);     //点击事件

        alertView.setOnClickListener(v -> {
            if (message.isInBlackList()) {
                //如果拉黑了，锁死逻辑，不给点击
                return;
            }
            handleMessageClick(message);
        });

        updateBubbleStyle();

        updateStatusViews();

        // Runs after updateBubbleStyle, so stopAnimation finds the fresh animation drawable and
        // swaps it for the static one, unless SoundPlayer reports this clip's file as playing.
        bindAudioDuration();

        contentView.setOnClickListener(v -> {
            onClick(v);
        });

        contentView.setOnLongClickListener(v -> {
            onMessageLongClick(message);
            return false;
        });
    }

    protected void onClick(View v) {
        // An inbound clip plays only after its attachment has transferred. While it is
        // transferring a tap does nothing, and only a fail or def status starts a new download.
        if (message.getDirect() == MsgDirectionEnum.In && message.getAttachStatus() != AttachStatusEnum.transferred) {
            // 点击重新下载
            if (message.getAttachStatus() == AttachStatusEnum.fail || message.getAttachStatus() == AttachStatusEnum.def) {
                NIMClient.getService(MsgService.class).downloadAttachment(message, false);
            }
        } else {
            // Hides the dot at once; the read status itself is written later in onStartPlay
            // through shouldMarkAsRead.
            if (message.getStatus() != MsgStatusEnum.read) {
                unreadIndicator.setVisibility(View.GONE);
            }
            // 播放
            resetAnimationIcon();
            // resetAnimationIcon, just above, puts the animation-list drawable back. After a stop
            // the view holds a static drawable, and startAnimation would otherwise have nothing to
            // start.
            playAudio(message);
        }
    }

    /**
     * 语音播放，本地没有文件时先下载
     */
    public void playAudio(final IMMessage message) {
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();

        // The file is looked up at the attachment's save path. When it is absent, the download
        // callback calls playLocalAudio whatever the result code.
        File file = new File(attachment.getPathForSave());
        if (!file.exists()) {
            NIMClient.getService(MsgService.class).downloadAttachment(message, false).setCallback(new RequestCallbackWrapper() {
                @Override
                public void onResult(int code, Object result, Throwable exception) {
                    playLocalAudio(message);
                }
            });
        } else {
            playLocalAudio(message);
        }
    }

    /**
     * 播放已经保存到本地的语音
     */
    private void playLocalAudio(final IMMessage message) {
        // Playback needs StorageUtil to report external storage; without it only a toast appears
        // and nothing plays.
        if (StorageUtil.isExternalStorageExist()) {
            final AudioAttachment audioAttachment = (AudioAttachment) message.getAttachment();
            com.briladex.play.chatroom.sound.SoundPlayer.getInstance().play(getContext(), audioAttachment.getPathForSave(), new com.briladex.play.chatroom.sound.SoundPlayer.PlaybackListener() {
                @Override
                public void onTimePosition(int ms) {
                    // SoundPlayer is one shared instance, and this holder may have been rebound
                    // since playback began; the uuid check keeps elapsed time off a row that now
                    // shows another message.
                    if (!isCurrentAudio(message.getUuid())) {
                        return;
                    }
                    long l = TimeUtil.getSecondsByMilliseconds(ms);
                    // The label is the seconds value followed by a double quote, e.g. 7 becomes
                    // 7".
                    durationText.setText(l + "\"");
                }

                @Override
                public void onCompletion() {
                    if (!isCurrentAudio(message.getUuid())) {
                        return;
                    }
                    // On completion the label returns to the full clip length, replacing the
                    // elapsed time written by onTimePosition.
                    long t = TimeUtil.getSecondsByMilliseconds(audioAttachment.getDuration());
                    durationText.setText(t + "\"");
                    stopAnimation();
                }

                @Override
                public void onStartPlay() {
                    // Marking as read runs before the uuid check, so the status update reaches the
                    // message service even if the row was rebound meanwhile.
                    if (shouldMarkAsRead(message)) {
                        message.setStatus(MsgStatusEnum.read);
                        NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
                    }
                    if (!isCurrentAudio(message.getUuid())) {
                        return;
                    }
                    startAnimation();
                }
            });
        } else {
            ToastUtils.showToast("请插入SD卡");
        }
    }

    //是否是需要标记为已读的未读语音
    public boolean shouldMarkAsRead(final IMMessage message) {
        // True only for an inbound audio message whose attachment has transferred and whose status
        // is not yet read; outbound clips and clips still downloading are never marked.
        return (message.getMsgType() == MsgTypeEnum.audio &&
                message.getDirect() == MsgDirectionEnum.In &&
                message.getAttachStatus() == AttachStatusEnum.transferred &&
                message.getStatus() != MsgStatusEnum.read);
    }

    /**
     * 更新样式（气泡等）
     */
    private void updateBubbleStyle() {
        // Inbound bubbles put the animation on the left and the duration on the right, with 15dp
        // left and 10dp right padding; outbound bubbles mirror both.
        if (isInbound(message)) {
            applyGravity(playingAnimationView, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            applyGravity(durationText, Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            // The background comes from the UI kit options only when they exist; otherwise the
            // container keeps its current background.
            if (NimUIKitImpl.getOptions() != null) {
                audioContainer.setBackgroundResource(NimUIKitImpl.getOptions().messageLeftBackground);
            }
            audioContainer.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
            playingAnimationView.setBackgroundResource(R.drawable.nim_audio_animation_list_left);
            durationText.setTextColor(Color.BLACK);
        } else {
            applyGravity(playingAnimationView, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            applyGravity(durationText, Gravity.LEFT | Gravity.CENTER_VERTICAL);

            // Outbound messages never show the unread dot.
            unreadIndicator.setVisibility(View.GONE);

            if (NimUIKitImpl.getOptions() != null) {
                audioContainer.setBackgroundResource(NimUIKitImpl.getOptions().messageRightBackground);
            }
            // SRC_ATOP tints the outbound bubble background with colorPrimary while keeping the
            // drawable's shape.
            audioContainer.getBackground().setColorFilter(audioContainer.getContext().getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP); //颜色加成
            audioContainer.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
            playingAnimationView.setBackgroundResource(R.drawable.nim_audio_animation_list_right);
            durationText.setTextColor(Color.WHITE);
        }
    }


    //状态控制
    private void updateStatusViews() {
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        MsgStatusEnum status = message.getStatus();
        AttachStatusEnum attachStatus = message.getAttachStatus();

        // alert button
        if (TextUtils.isEmpty(attachment.getPath())) {
            // Reached only when the attachment has no local path; when a path is set, the alert
            // keeps its previous visibility. Either a failed attachment or a failed send shows it.
            if (attachStatus == AttachStatusEnum.fail || status == MsgStatusEnum.fail) {
                alertView.setVisibility(View.VISIBLE);
            } else {
                alertView.setVisibility(View.GONE);
            }
        }

        // progress bar
        if (status == MsgStatusEnum.sending || attachStatus == AttachStatusEnum.transferring) {
            // Progress shows while the message is sending or its attachment is transferring.
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        //unread indicator
        if (isInbound(message) && attachStatus == AttachStatusEnum.transferred && status != MsgStatusEnum.read) {
            // The same conditions as shouldMarkAsRead apart from the message type check.
            unreadIndicator.setVisibility(View.VISIBLE);
        } else {
            unreadIndicator.setVisibility(View.GONE);
        }
    }

    public static int getMaxBubbleWidth() {
        // Upper width bound, 60% of ScreenUtil.screenMin, e.g. 648 px when it is 1080.
        return (int) (ScreenUtil.screenMin * 0.6);
    }

    public static int getMinBubbleWidth() {
        // Lower width bound, 18.75% of screenMin, e.g. (int) 202.5 = 202 px when it is 1080.
        return (int) (ScreenUtil.screenMin * 0.1875);
    }

    /**
     * **************************** 扩展录音时长 ****************************
     */
    private void bindAudioDuration() {
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        long duration = attachment.getDuration();
        setBubbleWidth(duration);
        long l = TimeUtil.getSecondsByMilliseconds(duration);
        durationText.setText(l + "\"");
        // isCurrentAudio compares against this uuid tag, so it must be set before any playback
        // callback can arrive for this row.
        durationText.setTag(message.getUuid());

        // On rebind the animation stops unless SoundPlayer reports this attachment's save path as
        // playing, so a recycled row does not keep animating.
        if (!com.briladex.play.chatroom.sound.SoundPlayer.getInstance().isPlaying(attachment.getPathForSave())) {
            stopAnimation();
        }
    }

    private void setBubbleWidth(long duration) {
        // The seconds value is used as is up to 120; longer clips get the maximum width.
        int width = computeBubbleWidth(TimeUtil.getSecondsByMilliseconds(duration), 120);
        ViewGroup.LayoutParams layoutParams = audioContainer.getLayoutParams();
        layoutParams.width = width;
        // Setting the modified params back makes the container lay out again at the new width.
        audioContainer.setLayoutParams(layoutParams);
    }

    /**
     * Worked example with screenMin 1080, so bounds 202 and 648: a duration of 10 gives atan(1) ≈
     * 0.785, times 0.6366 ≈ 0.5, so width = 446 × 0.5 + 202 = 425. A duration of 120 gives about
     * 624, anything above 120 gives 648, and zero or less gives 202.
     */
    private int computeBubbleWidth(long duration, int maxDur) {
        int maxWidth = getMaxBubbleWidth();
        int minWidth = getMinBubbleWidth();
        int width;
        if (duration <= 0) {
            width = minWidth;
        } else if (duration > 0 && duration <= maxDur) {
            // 0.6366... 即 2/π，宽度随时长按反正切平滑增长
            width = (int) ((maxWidth - minWidth) * 0.6366197723675814D * Math.atan(duration / 10.0) + minWidth);
        } else {
            width = maxWidth;
        }

        // 限制在最小和最大宽度之间
        width = width < minWidth ? minWidth : width;
        width = width > maxWidth ? maxWidth : width;

        return width;
    }

    private void startAnimation() {
        // Only an animation-list background can start. After stopAnimation has set the static
        // drawable, this does nothing until resetAnimationIcon puts the list back.
        if (playingAnimationView.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) playingAnimationView.getBackground()).start();
        }
    }

    private void stopAnimation() {
        if (playingAnimationView.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) playingAnimationView.getBackground()).stop();
            // Shows the static drawable for the bubble's direction in place of the stopped
            // animation.
            setStoppedAnimationIcon();
        }
    }

    /**
     * Restores the animation-list drawable for the direction so startAnimation has something to
     * start.
     */
    private void resetAnimationIcon() {
        if (isInbound(message)) {
            playingAnimationView
                    .setBackgroundResource(R.drawable.nim_audio_animation_list_left);
        } else {
            playingAnimationView
                    .setBackgroundResource(R.drawable.nim_audio_animation_list_right);
        }
    }

    private void setStoppedAnimationIcon() {
        if (isInbound(message)) {
            playingAnimationView.setBackgroundResource(R.drawable.nim_audio_animation_list_left_3);
        } else {
            playingAnimationView.setBackgroundResource(R.drawable.nim_audio_animation_list_right_3);
        }
    }

    private boolean isCurrentAudio(String audioUrl) {
        // Callers pass the message uuid, which must equal the tag set in bindAudioDuration; an
        // empty value never matches.
        String uuid = durationText.getTag().toString();

        return !TextUtils.isEmpty(audioUrl) && audioUrl.equals(uuid);
    }
    //扩展录音时长 end


}
