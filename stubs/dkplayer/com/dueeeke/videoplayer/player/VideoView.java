// Stand-in for DKPlayer 3.x (com.dueeeke.videoplayer.player.VideoView): plays one URL with the
// platform MediaPlayer (through android.widget.VideoView) under a controller, and reports play
// states (STATE_*) to the controller and the OnStateChangeListeners. Full screen moves the player
// into the activity's content view.
package com.dueeeke.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

import java.util.ArrayList;
import java.util.List;

public class VideoView<P> extends FrameLayout {

    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_16_9 = 1;
    public static final int SCREEN_SCALE_4_3 = 2;
    public static final int SCREEN_SCALE_MATCH_PARENT = 3;
    public static final int SCREEN_SCALE_ORIGINAL = 4;
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;
    public static final int STATE_START_ABORT = 8;

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;
    public static final int PLAYER_TINY_SCREEN = 12;

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    public static class SimpleOnStateChangeListener implements OnStateChangeListener {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
        }
    }

    protected final FrameLayout mPlayerContainer;
    protected BaseVideoController mVideoController;
    /**
     * This stub plays through the platform android.widget.VideoView, while DKPlayer drives a
     * pluggable player and draws through its own render view.
     */
    protected android.widget.VideoView mRenderView;
    protected MediaPlayer mMediaPlayer;
    protected String mUrl;
    protected int mCurrentPlayState = STATE_IDLE;
    protected int mCurrentPlayerState = PLAYER_NORMAL;
    protected boolean mIsFullScreen;
    protected boolean mIsLooping;
    protected boolean mIsMute;
    protected int mCurrentScreenScaleType = SCREEN_SCALE_DEFAULT;
    protected long mCurrentPosition;
    protected final List<OnStateChangeListener> mOnStateChangeListeners = new ArrayList<>();

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPlayerContainer = new FrameLayout(context);
        mPlayerContainer.setBackgroundColor(0xFF000000);
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setVideoController(BaseVideoController mediaController) {
        if (mVideoController != null) {
            mPlayerContainer.removeView(mVideoController);
        }
        mVideoController = mediaController;
        if (mediaController != null) {
            mediaController.setMediaPlayer(this);
            if (mediaController.getParent() instanceof ViewGroup) {
                ((ViewGroup) mediaController.getParent()).removeView(mediaController);
            }
            mPlayerContainer.addView(mediaController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setLooping(boolean looping) {
        mIsLooping = looping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    public void setMute(boolean isMute) {
        mIsMute = isMute;
        if (mMediaPlayer != null) {
            float volume = isMute ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    public boolean isMute() {
        return mIsMute;
    }

    /**
     * This stub only stores the value, while DKPlayer applies the scale type to its render view.
     */
    public void setScreenScaleType(int screenScaleType) {
        mCurrentScreenScaleType = screenScaleType;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListeners.clear();
        if (listener != null) {
            mOnStateChangeListeners.add(listener);
        }
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListeners.add(listener);
    }

    public void removeOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListeners.remove(listener);
    }

    /**
     * This stub neither requests audio focus nor keeps the screen on, while DKPlayer's player does
     * both while it plays.
     */
    public void start() {
        if (mCurrentPlayState == STATE_IDLE || mCurrentPlayState == STATE_START_ABORT || mCurrentPlayState == STATE_ERROR) {
            startPlay();
        } else if (isInPlaybackState()) {
            mRenderView.start();
            setPlayState(STATE_PLAYING);
        }
    }

    protected void startPlay() {
        // This stub reports START_ABORT for a missing URL and never checks the network, while
        // DKPlayer reports it when it holds off to warn about playing over a mobile network.
        if (mUrl == null || mUrl.length() == 0) {
            setPlayState(STATE_START_ABORT);
            return;
        }
        releaseRender();
        mRenderView = new android.widget.VideoView(getContext());
        mPlayerContainer.addView(mRenderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mRenderView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                mp.setLooping(mIsLooping);
                float volume = mIsMute ? 0f : 1f;
                mp.setVolume(volume, volume);
                setPlayState(STATE_PREPARED);
                if (mCurrentPosition > 0) {
                    mRenderView.seekTo((int) mCurrentPosition);
                }
                mRenderView.start();
                setPlayState(STATE_PLAYING);
            }
        });
        mRenderView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                VideoView.this.onCompletion();
            }
        });
        mRenderView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setPlayState(STATE_ERROR);
                return true;
            }
        });
        setPlayState(STATE_PREPARING);
        mRenderView.setVideoURI(Uri.parse(mUrl));
    }

    protected boolean isInPlaybackState() {
        return mRenderView != null
                && mCurrentPlayState != STATE_ERROR
                && mCurrentPlayState != STATE_IDLE
                && mCurrentPlayState != STATE_PREPARING
                && mCurrentPlayState != STATE_START_ABORT
                && mCurrentPlayState != STATE_PLAYBACK_COMPLETED;
    }

    public void pause() {
        if (isInPlaybackState() && mRenderView.isPlaying()) {
            mRenderView.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (isInPlaybackState() && !mRenderView.isPlaying()) {
            mRenderView.start();
            setPlayState(STATE_PLAYING);
        }
    }

    public void replay(boolean resetPosition) {
        if (resetPosition) {
            mCurrentPosition = 0;
        }
        releaseRender();
        startPlay();
    }

    public void release() {
        if (mCurrentPlayState != STATE_IDLE) {
            releaseRender();
            mCurrentPosition = 0;
            setPlayState(STATE_IDLE);
        }
    }

    private void releaseRender() {
        if (mRenderView != null) {
            mRenderView.stopPlayback();
            mPlayerContainer.removeView(mRenderView);
            mRenderView = null;
        }
        mMediaPlayer = null;
    }

    /** Called when playback reaches the end. */
    public void onCompletion() {
        mCurrentPosition = 0;
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    public void seekTo(long pos) {
        mCurrentPosition = pos;
        if (isInPlaybackState()) {
            mRenderView.seekTo((int) pos);
        }
    }

    public long getDuration() {
        if (isInPlaybackState()) {
            return mRenderView.getDuration();
        }
        return 0;
    }

    public long getCurrentPosition() {
        if (isInPlaybackState()) {
            mCurrentPosition = mRenderView.getCurrentPosition();
            return mCurrentPosition;
        }
        return 0;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mRenderView.isPlaying();
    }

    public int getCurrentPlayState() {
        return mCurrentPlayState;
    }

    public int getCurrentPlayerState() {
        return mCurrentPlayerState;
    }

    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
        for (OnStateChangeListener listener : new ArrayList<>(mOnStateChangeListeners)) {
            listener.onPlayStateChanged(playState);
        }
    }

    protected void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
        if (mVideoController != null) {
            mVideoController.setPlayerState(playerState);
        }
        for (OnStateChangeListener listener : new ArrayList<>(mOnStateChangeListeners)) {
            listener.onPlayerStateChanged(playerState);
        }
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    private ViewGroup getContentView() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * This stub only moves the container into the activity's content view, while DKPlayer adds it
     * to the window's decor view and hides the system bars.
     */
    public void startFullScreen() {
        if (mIsFullScreen) {
            return;
        }
        ViewGroup contentView = getContentView();
        if (contentView == null) {
            return;
        }
        mIsFullScreen = true;
        removeView(mPlayerContainer);
        contentView.addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    public void stopFullScreen() {
        if (!mIsFullScreen) {
            return;
        }
        ViewGroup contentView = getContentView();
        if (contentView != null) {
            contentView.removeView(mPlayerContainer);
        }
        mIsFullScreen = false;
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPlayerState(PLAYER_NORMAL);
    }

    public boolean onBackPressed() {
        return mVideoController != null && mVideoController.onBackPressed();
    }
}
