// Stand-in for the Zego LiveRoom SDK (com.zego.zegoavkit2.ZegoMediaPlayer): the music player that
// mixes a file into the published audio. Plain stand-in: it plays with the platform MediaPlayer and
// reports the same events (start, pause, resume, stop, end, error, seek, progress each second).
package com.zego.zegoavkit2;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class ZegoMediaPlayer {

    public static final int PlayerTypePlayer = 0;
    public static final int PlayerTypeAux = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private IZegoMediaPlayerWithIndexCallback callback;
    private int playerIndex;
    private int volume = 100;
    private boolean prepared;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && callback != null) {
                callback.onProcessInterval(player.getCurrentPosition(), playerIndex);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public void init(int type) {
        init(type, 0);
    }

    public void init(int type, int index) {
        // type is ignored in this stub. In the Zego SDK, PlayerTypeAux mixes the played audio into
        // the published stream, while PlayerTypePlayer plays it locally only.
        playerIndex = index;
    }

    public void uninit() {
        stop();
        callback = null;
    }

    public void setEventWithIndexCallback(IZegoMediaPlayerWithIndexCallback callback) {
        this.callback = callback;
    }

    public void start(String path, boolean repeat) {
        release();
        player = new MediaPlayer();
        player.setLooping(repeat);
        applyVolume();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                if (callback != null) {
                    callback.onLoadComplete(playerIndex);
                    callback.onPlayStart(playerIndex);
                    callback.onAudioBegin(playerIndex);
                }
                handler.removeCallbacks(progress);
                handler.postDelayed(progress, 1000);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progress);
                if (callback != null) {
                    callback.onPlayEnd(playerIndex);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(progress);
                if (callback != null) {
                    callback.onPlayError(what, playerIndex);
                }
                return true;
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            release();
            if (callback != null) {
                callback.onPlayError(-1, playerIndex);
            }
        }
    }

    public void stop() {
        if (player == null) {
            return;
        }
        release();
        if (callback != null) {
            callback.onPlayStop(playerIndex);
        }
    }

    private void release() {
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            if (callback != null) {
                callback.onPlayPause(playerIndex);
            }
        }
    }

    public void resume() {
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            if (callback != null) {
                callback.onPlayResume(playerIndex);
            }
        }
    }

    public void seekTo(long millisecond) {
        if (player != null && prepared) {
            player.seekTo((int) millisecond);
            if (callback != null) {
                callback.onSeekComplete(0, millisecond, playerIndex);
            }
        }
    }

    public long getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public long getCurrentDuration() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    /** 0 to 100. */
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        applyVolume();
    }

    private void applyVolume() {
        if (player != null) {
            float v = volume / 100f;
            player.setVolume(v, v);
        }
    }
}
