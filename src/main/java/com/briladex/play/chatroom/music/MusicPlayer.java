/*
 * Process-wide singleton that holds the current song, the playlist and that song's index, and
 * drives the shared MediaPlayerManager to start, pause, resume, stop and seek. Each call to play
 * sets a fresh event callback on the manager; the callback updates isPlaying from player events
 * and forwards each event to the single MusicPlayListener given through setListener. When a track
 * ends, playNext picks the next song by playMode: random, sequential with wrap-around, or a seek
 * back to the start in single-song mode. A playlist of at least two songs must be set before
 * playNext will move to another track.
 */
package com.briladex.play.chatroom.music;

import android.graphics.Bitmap;

import com.briladex.play.chatroom.audio.MediaPlayerManager;
import com.briladex.play.utils.ListUtils;
import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;

import java.util.ArrayList;
import java.util.Random;

/**
 * @Description: 音乐播放器, 管理播放/暂停/下一首
 */
public class MusicPlayer {
    /**
     * 播放器的唯一实例
     */
    private static MusicPlayer instance;


    /**
     * 播放模式：0-随机，1-循环，2-单曲
     */
    public int playMode = 2; //0-随机 1-循环 2-单曲

    /**
     * 当前播放的音乐bean
     */
    public MusicModel currentMusic;

    /**
     * 播放列表
     */
    public ArrayList<MusicModel> playlist;

    /**
     * 当前播放音乐在播放列表中的index
     */
    public int currentIndex;

    /**
     * 是否处于播放状态
     */
    public boolean isPlaying;

    /**
     * 音乐播放监听回调
     */
    private MusicPlayListener listener;

    private MusicPlayer() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    /**
     * Does nothing unless the playlist holds at least two songs.
     */
    public void playNext() {
        int count = ListUtils.size(playlist);
        if (count > 1) {
            if (playMode == 0) {
                // Random pick: when the draw lands on the current index it moves one ahead and
                // wraps to 0, so with count 3 and current 2, a draw of 2 becomes 3 and then 0.
                int nextIndex = new Random().nextInt(count);
                if (currentIndex == nextIndex) {
                    nextIndex++;
                    if (nextIndex >= count) {
                        nextIndex = 0;
                    }
                }
                currentIndex = nextIndex;
                stopPlayback();
                play(playlist.get(currentIndex));
            } else if (playMode == 1) {
                // Sequential mode: with 5 songs, index 4 becomes 5, which wraps to 0.
                currentIndex++;
                if (currentIndex >= count) {
                    currentIndex = 0;
                }
                stopPlayback();
                play(playlist.get(currentIndex));
            } else {
                // Single-song mode rewinds the current track and leaves currentIndex unchanged.
                seekTo(0);
            }
        }
    }


    /**
     * Cycles 0 → 1 → 2 → 0; any value other than 0 or 1 becomes 0.
     */
    public void switchPlayMode() {
        if (playMode == 0) {
            playMode = 1;
        } else if (playMode == 1) {
            playMode = 2;
        } else {
            playMode = 0;
        }
    }

    public long getPlayPosition() {
        return MediaPlayerManager.getInstance().getCurrentDuration();
    }

    public long getTotalDuration() {

        return MediaPlayerManager.getInstance().getDuration();
    }

    /**
     * Flips isPlaying first, then uses the playback position to tell a started track from a fresh
     * one: a positive position pauses or resumes, while a position of 0 stops, or starts
     * currentMusic from the beginning.
     */
    public void togglePlayPause() {
        if (isPlaying) {
            isPlaying = false;
            if (getPlayPosition() > 0) {
                pausePlayback();
            } else {
                MediaPlayerManager.getInstance().stop();
            }
        } else {
            isPlaying = true;
            if (getPlayPosition() > 0) {
                resumePlayback();
            } else {
                play(currentMusic);
            }
        }
    }

    public void setPlaylist(MusicModel currentMusic, ArrayList<MusicModel> playlist) {
        // Stops and rewinds only when a song not equal to the current one replaces it, so passing
        // the same song leaves playback running.
        if (this.currentMusic != null && !this.currentMusic.equals(currentMusic)) {
            stopPlayback();
            MediaPlayerManager.getInstance().seekTo(0);
        }
        this.currentMusic = currentMusic;
        this.playlist = playlist;
        if (listener != null) {
            listener.onMusicChanged(this.currentMusic);
        }
        // currentIndex changes only when both the list and the song are present; indexOf gives -1
        // for a song that isn't in the list, which sequential mode then advances to index 0.
        if (ListUtils.size(this.playlist) > 0 && this.currentMusic != null) {
            this.currentIndex = this.playlist.indexOf(this.currentMusic);
        }
    }

    /**
     * A null song is ignored and no state is changed.
     */
    public void play(MusicModel currentMusic) {
        if (currentMusic == null) {
            return;
        }
        this.currentMusic = currentMusic;
        if (listener != null) {
            listener.onMusicChanged(this.currentMusic);
        }
        if (ListUtils.size(playlist) > 0) {
            currentIndex = playlist.indexOf(this.currentMusic);
        }

        // A new callback is set on every call. Play state events set isPlaying first, and then
        // each event is passed on to the listener if one is set.
        MediaPlayerManager.getInstance().setEventCallback(new IZegoMediaPlayerWithIndexCallback() {
            @Override
            public void onPlayStart(int i) {
                isPlaying = true;
                if (listener != null) {
                    listener.onPlayStart(i);
                }
            }

            @Override
            public void onPlayPause(int i) {
                isPlaying = false;
                if (listener != null) {
                    listener.onPlayPause(i);
                }
            }

            @Override
            public void onPlayStop(int i) {
                isPlaying = false;
                if (listener != null) {
                    listener.onPlayStop(i);
                }
            }

            @Override
            public void onPlayResume(int i) {
                isPlaying = true;
                if (listener != null) {
                    listener.onPlayResume(i);
                }
            }

            @Override
            public void onPlayError(int i, int i1) {
                isPlaying = false;
                if (listener != null) {
                    listener.onPlayError(i, i1);
                }
            }

            @Override
            public void onVideoBegin(int i) {
                if (listener != null) {
                    listener.onVideoBegin(i);
                }
            }

            @Override
            public void onAudioBegin(int i) {
                if (listener != null) {
                    listener.onAudioBegin(i);
                }
            }

            // isPlaying is cleared before playNext, so the stopPlayback inside playNext skips its
            // stop call. The listener receives onPlayEnd only after the next song has been
            // started.
            @Override
            public void onPlayEnd(int i) {
                isPlaying = false;
                playNext();
                if (listener != null) {
                    listener.onPlayEnd(i);
                }
            }

            @Override
            public void onBufferBegin(int i) {
                if (listener != null) {
                    listener.onBufferBegin(i);
                }
            }

            @Override
            public void onBufferEnd(int i) {
                if (listener != null) {
                    listener.onBufferEnd(i);
                }
            }

            @Override
            public void onSeekComplete(int i, long l, int i1) {
                if (listener != null) {
                    listener.onSeekComplete(i, l, i1);
                }
            }

            @Override
            public void onSnapshot(Bitmap bitmap, int i) {
                if (listener != null) {
                    listener.onSnapshot(bitmap, i);
                }
            }

            @Override
            public void onLoadComplete(int i) {
                if (listener != null) {
                    listener.onLoadComplete(i);
                }
            }

            @Override
            public void onProcessInterval(long l, int i) {
                if (listener != null) {
                    listener.onProcessInterval(l, i);
                }
            }
        });

        // Starts from the song's file path; the second argument is true only when playMode is 2.
        MediaPlayerManager.getInstance().start(this.currentMusic.path, playMode == 2);
    }

    /**
     * Skips the manager call when isPlaying is already false, so a track that is paused or was
     * never started is not stopped here.
     */
    public void stopPlayback() {
        if (!isPlaying) {
            return;
        }
        isPlaying = false;
        MediaPlayerManager.getInstance().stop();
    }

    public void resumePlayback() {
        MediaPlayerManager.getInstance().resume();
    }

    public void pausePlayback() {
        MediaPlayerManager.getInstance().pause();
    }

    public void setListener(MusicPlayListener listener) {
        this.listener = listener;
    }

    public void seekTo(long seek) {
        MediaPlayerManager.getInstance().seekTo(seek);
    }

    /**
     * 设置播放媒体资源的音量
     *
     * @param volume 音量
     */
    public void setPlayVolume(int volume) {
        MediaPlayerManager.getInstance().setVolume(volume);
    }


}
