/*
 * Wraps a single MediaPlayer that each playSound creates and releasePlayer tears down. Playback
 * starts from the prepared callback. onStart, onPause and seekTo only act on the player once
 * prepared is true. Each start posts progressTask, which reports position and length and reposts
 * itself every 500 ms while the player is playing.
 */
package com.briladex.play.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one sound from a URL with a MediaPlayer and reports the play state and, while playing,
 * the position every half second. Positions for seekTo are in seconds, as the seek bars hold them.
 */
public class SoundControl {

    private static final long PROGRESS_INTERVAL = 500;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private boolean prepared;
    private SoundControlListener listener;

    /**
     * Stops itself: after a pause, completion or error isPlaying is false, so no repost follows
     * the final report.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared) {
                if (listener != null) {
                    listener.onProgressChanged(player.getCurrentPosition(), player.getDuration());
                }
                if (player.isPlaying()) {
                    handler.postDelayed(this, PROGRESS_INTERVAL);
                }
            }
        }
    };

    public SoundControl(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setSoundControlListener(SoundControlListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the given URL from the beginning; whatever played before is dropped.
     */
    public void playSound(String url) {
        // Releasing first means at most one player exists, and prepared stays false until the new
        // source is ready.
        releasePlayer();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(mp -> {
            // Playback begins as soon as preparation ends, so callers need no separate start call.
            prepared = true;
            onStart();
        });
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressTask);
            if (listener != null) {
                // Reports the full duration as the position so a progress bar ends exactly at its
                // end. prepared stays true, so a later onStart plays again from the beginning.
                listener.onProgressChanged(mp.getDuration(), mp.getDuration());
                listener.isPlay(false);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            handler.removeCallbacks(progressTask);
            if (listener != null) {
                listener.isPlay(false);
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            player.setDataSource(context, android.net.Uri.parse(url));
            // Preparation is asynchronous, and until it ends onStart, onPause and seekTo change
            // nothing in the player.
            player.prepareAsync();
        } catch (Exception e) {
            // A bad URL or data source drops the player at once and reports the stopped state.
            releasePlayer();
            if (listener != null) {
                listener.isPlay(false);
            }
        }
    }

    public void onStart() {
        if (player == null || !prepared) {
            return;
        }
        player.start();
        if (listener != null) {
            listener.isPlay(true);
        }
        // Clearing first keeps repeated onStart calls from running two progress chains.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void onPause() {
        handler.removeCallbacks(progressTask);
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        // Reported even when nothing was playing, so the UI always shows the stopped state.
        if (listener != null) {
            listener.isPlay(false);
        }
    }

    /**
     * @param seconds position from the start, in seconds
     */
    public void seekTo(int seconds) {
        if (player != null && prepared) {
            // Converted to milliseconds: 75 becomes 75000.
            player.seekTo(seconds * 1000);
            if (listener != null) {
                listener.onProgressChanged(player.getCurrentPosition(), player.getDuration());
            }
        }
    }

    /**
     * Stops and frees the player; a later playSound starts a new one.
     */
    public void release() {
        releasePlayer();
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        prepared = false;
        if (player != null) {
            try {
                // A failure while releasing is ignored, and the field is cleared either way so the
                // next playSound starts fresh.
                player.release();
            } catch (Exception ignored) {
            }
            player = null;
        }
    }

    public interface SoundControlListener {
        /** Position and length of the sound, in ms. */
        void onProgressChanged(long currentPosition, long totalTime);

        void isPlay(boolean isPlay);
    }
}
