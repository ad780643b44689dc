/*
 * No-op implementation of the media player event callback plus an extra onMusicChanged hook;
 * MusicPlayer forwards every event to one instance of this type, so a caller can subclass it and
 * override only the events it needs.
 */
package com.briladex.play.chatroom.music;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;

/**
 * @Description: 音乐播放监听
 */
public class MusicPlayListener implements IZegoMediaPlayerWithIndexCallback {
    /**
     * Not part of the player callback; MusicPlayer calls it whenever setPlaylist or play changes
     * the current song, and setPlaylist may pass null here.
     */
    public void onMusicChanged(MusicModel bean) {

    }

    @Override
    public void onPlayStart(int i) {

    }

    @Override
    public void onPlayPause(int i) {

    }

    @Override
    public void onPlayStop(int i) {

    }

    @Override
    public void onPlayResume(int i) {

    }

    @Override
    public void onPlayError(int i, int i1) {

    }

    @Override
    public void onVideoBegin(int i) {

    }

    @Override
    public void onAudioBegin(int i) {

    }

    @Override
    public void onPlayEnd(int i) {

    }

    @Override
    public void onBufferBegin(int i) {

    }

    @Override
    public void onBufferEnd(int i) {

    }

    @Override
    public void onSeekComplete(int i, long l, int i1) {

    }

    @Override
    public void onSnapshot(Bitmap bitmap, int i) {

    }

    @Override
    public void onLoadComplete(int i) {

    }

    @Override
    public void onProcessInterval(long l, int i) {

    }
}
