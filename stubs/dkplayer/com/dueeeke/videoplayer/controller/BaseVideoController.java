// Stand-in for DKPlayer 3.x (com.dueeeke.videoplayer.controller.BaseVideoController): holds the
// control components, passes the player's states to them, shows and hides them (auto-hide after
// 4 s while playing) and, while playing, feeds them the progress once a second.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseVideoController extends FrameLayout {

    protected ControlWrapper mControlWrapper;
    protected final Map<IControlComponent, Boolean> mControlComponents = new LinkedHashMap<>();
    protected boolean mShowing;
    /**
     * This stub only stores the flag, while DKPlayer's controller uses it to turn the screen with
     * the device through its orientation helper.
     */
    protected boolean mEnableOrientation;
    protected int mDefaultTimeout = 4000;
    private boolean mIsStartProgress;

    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            if (mControlWrapper == null) {
                return;
            }
            int position = (int) mControlWrapper.getCurrentPosition();
            int duration = (int) mControlWrapper.getDuration();
            for (IControlComponent component : mControlComponents.keySet()) {
                component.setProgress(duration, position);
            }
            if (mControlWrapper.isPlaying()) {
                // This stub polls every 1000 ms, while DKPlayer times the next tick to the next
                // whole second of the position, scaled by the playback speed.
                postDelayed(this, 1000);
            } else {
                mIsStartProgress = false;
            }
        }
    };

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMediaPlayer(VideoView mediaPlayer) {
        mControlWrapper = new ControlWrapper(mediaPlayer, this);
        for (IControlComponent component : mControlComponents.keySet()) {
            component.attach(mControlWrapper);
        }
    }

    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent component : components) {
            addControlComponent(component, false);
        }
    }

    /** A private component is attached but its view is not added to the controller. */
    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        mControlComponents.put(component, isPrivate);
        if (mControlWrapper != null) {
            component.attach(mControlWrapper);
        }
        View view = component.getView();
        if (view != null && !isPrivate) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, 0);
        }
    }

    public void removeControlComponent(IControlComponent component) {
        removeView(component.getView());
        mControlComponents.remove(component);
    }

    public void removeAllControlComponent() {
        for (Map.Entry<IControlComponent, Boolean> entry : mControlComponents.entrySet()) {
            if (!entry.getValue()) {
                removeView(entry.getKey().getView());
            }
        }
        mControlComponents.clear();
    }

    public void setEnableOrientation(boolean enableOrientation) {
        mEnableOrientation = enableOrientation;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        if (mShowing) {
            return;
        }
        mShowing = true;
        Animation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(300);
        onVisibilityChanged(true, anim);
        removeCallbacks(mFadeOut);
        if (mDefaultTimeout > 0) {
            postDelayed(mFadeOut, mDefaultTimeout);
        }
    }

    public void hide() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        removeCallbacks(mFadeOut);
        Animation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(300);
        onVisibilityChanged(false, anim);
    }

    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
        for (IControlComponent component : mControlComponents.keySet()) {
            component.onVisibilityChanged(isVisible, anim);
        }
    }

    public void startProgress() {
        if (mIsStartProgress) {
            return;
        }
        mIsStartProgress = true;
        post(mShowProgress);
    }

    public void stopProgress() {
        if (!mIsStartProgress) {
            return;
        }
        removeCallbacks(mShowProgress);
        mIsStartProgress = false;
    }

    protected void togglePlay() {
        if (mControlWrapper != null) {
            mControlWrapper.togglePlay();
        }
    }

    /** Called by the VideoView on every play state change. */
    public void setPlayState(int playState) {
        for (IControlComponent component : mControlComponents.keySet()) {
            component.onPlayStateChanged(playState);
        }
        switch (playState) {
            case VideoView.STATE_IDLE:
                mShowing = false;
                removeCallbacks(mFadeOut);
                stopProgress();
                break;
            case VideoView.STATE_PLAYING:
                startProgress();
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
            case VideoView.STATE_ERROR:
                removeCallbacks(mFadeOut);
                mShowing = false;
                stopProgress();
                break;
            default:
                break;
        }
    }

    /** Called by the VideoView when it goes to or leaves full screen. */
    public void setPlayerState(int playerState) {
        for (IControlComponent component : mControlComponents.keySet()) {
            component.onPlayerStateChanged(playerState);
        }
    }

    public boolean onBackPressed() {
        if (mControlWrapper != null && mControlWrapper.isFullScreen()) {
            mControlWrapper.toggleFullScreen();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mControlWrapper != null) {
            mControlWrapper.toggleShowState();
        }
        return true;
    }
}
