/*
 * Plays one voice clip at a time from a URL through a single lazily created shared player. play()
 * acts as a toggle for the URL already loaded: it stops a running clip, or resumes a prepared idle
 * one. Any other URL goes through startPlayback(), which first tears down the previous player. The
 * mediaPlayer, url, stopped, prepared and callback fields are shared by every path. stop() is the
 * one place that releases the player, sends the pending listener its onCompletion once and cancels
 * the 100 ms progress polling.
 */
package com.briladex.play.chatroom.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.briladex.play.utils.NetworkUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.ToastUtils;

public class SoundPlayer {
    private static SoundPlayer instance;
    private MediaPlayer mediaPlayer;
    private String url;
    public static SoundPlayer getInstance() {
        if(instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    private boolean stopped;
    private boolean prepared;
    private SoundPlayer() {
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isPlaying(String url) {
        return !stopped && StringUtils.equalsNullable(this.url, url);
    }

    public void play(Context ctx, String url, PlaybackListener listener) {
        play(ctx, url, false, listener);
    }

    public void play(Context ctx, String url, boolean loop, PlaybackListener listener) {
        if(stopped) {
            startPlayback(ctx, url, true, loop, listener);
        } else if(!TextUtils.isEmpty(this.url) && this.url.equals(url)) {
            // 同一个语音
            if(mediaPlayer != null) {
                // While the previous player is still preparing (not playing and not prepared),
                // neither branch runs, so a repeated tap during buffering is ignored.
                if(mediaPlayer.isPlaying()) {
                    // The callback is cleared after it is notified, so stop() does not call it
                    // again.
                    if(callback != null) {
                        callback.onCompletion();
                        callback = null;
                    }
                    stop();
                } else if(prepared) {
                    // A prepared player that is not running restarts without a new setDataSource
                    // or prepare.
                    mediaPlayer.start();
                    if(listener != null) {
                        listener.onStartPlay();
                    }
                }
            }
        } else {
            startPlayback(ctx, url, true, loop, listener);
        }
    }

    /**
     * The retry flag allows exactly one more attempt. Every failure path with retry true calls
     * back in with retry false, so a URL is tried at most twice before the failure toast.
     */
    public void startPlayback(final Context ctx, final String url, final boolean retry, final boolean loop, final PlaybackListener listener) {
        // Stopping first releases any earlier player and gives the earlier listener its
        // onCompletion before the new listener is stored in callback.
        stop();
        if(TextUtils.isEmpty(url)) {
            if(listener != null) {
                listener.onCompletion();
            }
            ToastUtils.showToast("地址错误，语音播放失败");
            return;
        }
        this.url = url;
        this.callback = listener;

        Context appCtx = ctx.getApplicationContext();
        // With no network, the method returns after storing the listener as callback without
        // creating a player, and stopped stays true from the stop() above. The listener gets
        // onCompletion only when stop() is next called.
        if(!NetworkUtils.isNetworkAvailable(appCtx)) {
            ToastUtils.showToast("网络异常，语音播放失败");
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // In loop mode, each natural end restarts the clip and reports a new start
                    // instead of a completion.
                    if(loop) {
                        mp.start();
                        if(listener != null) {
                            listener.onStartPlay();
                        }
                    } else {
                        if(listener != null) {
                            listener.onCompletion();
                            // Clearing callback here keeps the stop() below from calling
                            // onCompletion a second time.
                            callback = null;
                        }
                        stop();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if(retry) {
                        startPlayback(ctx, url, false, loop, listener);
                    } else {
                        if(listener != null) {
                            listener.onCompletion();
                        }
                        stop();
                        ToastUtils.showToast("语音播放失败");
                    }
                    // Returning true tells MediaPlayer the error was handled, so its completion
                    // listener is not called as well.
                    return true;
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    mp.start();
                    if(listener != null) {
                        listener.onStartPlay();
                        // Progress polling starts only when a listener exists, since progressTask
                        // reports to callback.
                        scheduleProgress(0);
                    }
                }
            });
            // stopped is cleared before the asynchronous prepare, so isPlaying(url) already
            // returns true while the clip is buffering.
            stopped = false;
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Exceptions from setDataSource or prepareAsync take the same retry-once path as the
            // error listener.
            if(retry) {
                startPlayback(ctx, url, false, loop, listener);
            } else {
                if(listener != null) {
                    listener.onCompletion();
                }
                stop();
                ToastUtils.showToast("语音播放失败");
            }
        }
    }

    private PlaybackListener callback;
    /**
     * Releases the player, notifies any listener still held and resets both flags. It runs both
     * before each new playback and on every failure or completion.
     */
    public void stop() {
        if(mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(callback != null) {
            callback.onCompletion();
            callback = null;
        }
        stopped = true;
        prepared = false;
        TaskUtils.removeMainCallbacks(progressTask);
    }

    public void release() {
        stop();
    }

    public interface PlaybackListener {
        void onCompletion();
        void onStartPlay();
        void onTimePosition(int timeInMillis);
    }

    /**
     * Reports the play position to callback every 100 ms. It reschedules itself only while a
     * callback and a player exist and playback is not stopped, so the chain ends by itself after
     * stop().
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if(callback != null && mediaPlayer != null && !stopped) {
                callback.onTimePosition(mediaPlayer.getCurrentPosition());
                TaskUtils.runOnMainDelayed(progressTask, 100L);
            }
        }
    };

    /**
     * Removing pending runs before posting keeps a single polling chain alive, even when playback
     * restarts before the old chain ends.
     */
    private void scheduleProgress(long delayMs) {
        TaskUtils.removeMainCallbacks(progressTask);
        TaskUtils.runOnMainDelayed(progressTask, delayMs);
    }

}
