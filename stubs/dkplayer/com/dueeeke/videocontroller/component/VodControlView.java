// Stand-in for DKPlayer 3.x (com.dueeeke.videocontroller.component.VodControlView): the bottom bar
// for on-demand video: play/pause (id "iv_play"), position, seek bar, duration and full screen
// (id "fullscreen"). Subclasses reach the player through mControlWrapper.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

import java.util.Locale;

public class VodControlView extends FrameLayout implements IControlComponent, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    protected ControlWrapper mControlWrapper;

    private final LinearLayout mBottomContainer;
    private final ImageView mPlayButton;
    private final ImageView mFullScreen;
    private final TextView mCurrTime;
    private final TextView mTotalTime;
    private final SeekBar mVideoProgress;
    private boolean mIsDragging;

    public VodControlView(Context context) {
        this(context, null);
    }

    public VodControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        int height = (int) (40 * context.getResources().getDisplayMetrics().density);
        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBottomContainer.setBackgroundColor(0x66000000);
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        mPlayButton = new ImageView(context);
        mPlayButton.setId(Ids.of(context, "iv_play"));
        mPlayButton.setImageResource(android.R.drawable.ic_media_play);
        mBottomContainer.addView(mPlayButton, new LinearLayout.LayoutParams(height, height));
        mCurrTime = new TextView(context);
        mCurrTime.setTextColor(Color.WHITE);
        mBottomContainer.addView(mCurrTime);
        mVideoProgress = new SeekBar(context);
        mVideoProgress.setMax(1000);
        mBottomContainer.addView(mVideoProgress, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mTotalTime = new TextView(context);
        mTotalTime.setTextColor(Color.WHITE);
        mBottomContainer.addView(mTotalTime);
        mFullScreen = new ImageView(context);
        mFullScreen.setId(Ids.of(context, "fullscreen"));
        mFullScreen.setImageResource(android.R.drawable.ic_menu_crop);
        mBottomContainer.addView(mFullScreen, new LinearLayout.LayoutParams(height, height));
        mPlayButton.setOnClickListener(this);
        mFullScreen.setOnClickListener(this);
        mVideoProgress.setOnSeekBarChangeListener(this);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        setVisibility(isVisible ? VISIBLE : GONE);
        if (anim != null) {
            startAnimation(anim);
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                setVisibility(GONE);
                mVideoProgress.setProgress(0);
                mVideoProgress.setSecondaryProgress(0);
                break;
            case VideoView.STATE_PLAYING:
                mPlayButton.setSelected(true);
                mPlayButton.setImageResource(android.R.drawable.ic_media_pause);
                break;
            case VideoView.STATE_PAUSED:
                mPlayButton.setSelected(false);
                mPlayButton.setImageResource(android.R.drawable.ic_media_play);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        mFullScreen.setSelected(playerState == VideoView.PLAYER_FULL_SCREEN);
    }

    @Override
    public void setProgress(int duration, int position) {
        if (mIsDragging) {
            return;
        }
        if (duration > 0) {
            mVideoProgress.setEnabled(true);
            mVideoProgress.setProgress((int) (position * 1.0 / duration * mVideoProgress.getMax()));
        } else {
            mVideoProgress.setEnabled(false);
        }
        mTotalTime.setText(stringForTime(duration));
        mCurrTime.setText(stringForTime(position));
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onClick(View v) {
        if (mControlWrapper == null) {
            return;
        }
        if (v == mFullScreen) {
            mControlWrapper.toggleFullScreen();
        } else if (v == mPlayButton) {
            mControlWrapper.togglePlay();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsDragging = true;
        if (mControlWrapper != null) {
            mControlWrapper.stopProgress();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mControlWrapper != null) {
            long newPosition = mControlWrapper.getDuration() * seekBar.getProgress() / mVideoProgress.getMax();
            mControlWrapper.seekTo(newPosition);
            mControlWrapper.startProgress();
        }
        mIsDragging = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser || mControlWrapper == null) {
            return;
        }
        long newPosition = mControlWrapper.getDuration() * progress / mVideoProgress.getMax();
        mCurrTime.setText(stringForTime((int) newPosition));
    }

    static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
