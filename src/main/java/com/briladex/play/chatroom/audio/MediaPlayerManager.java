/*
 * Wraps one ZegoMediaPlayer behind a lazily created singleton and passes each playback call
 * straight to it. The player sits in a static field that the constructor fills, and getInstance
 * builds it once. init must run before playback calls; LiveRoomManager calls it during its own
 * init and calls release when it is released.
 */
package com.briladex.play.chatroom.audio;

import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;
import com.zego.zegoavkit2.ZegoMediaPlayer;

/**
 *  混音单例管理类
 */
public class MediaPlayerManager {

    private static MediaPlayerManager instance = null;

    private static ZegoMediaPlayer player = null;


    public static MediaPlayerManager getInstance(){
        if (instance == null){
            synchronized (MediaPlayerManager.class){
                if (instance == null){
                    instance = new MediaPlayerManager();
                }
            }
        }
        return instance;
    }


    /**
     * Public, and each construction replaces the static player. Any object built outside
     * getInstance therefore changes which player the singleton drives.
     */
    public MediaPlayerManager(){
        player = new ZegoMediaPlayer();
    }

    /**
     * 初始化
     */
    public void init(){
        player.init(1);
    }

    /**
     * 释放
     */
    public void release(){
        // Any Throwable from uninit is swallowed, so a failing uninit never reaches the caller.
        try {
            player.uninit();
        }catch (Throwable e){
        }
    }

    /**
     * 开始播放
     */
    public void start(String path, boolean repeat){
        player.start(path, repeat);
    }

    /**
     * 暂停播放
     */
    public void pause(){
        player.pause();
    }

    /**
     * 停止播放
     */
    public void stop(){
        player.stop();
    }

    /**
     * 恢复播放
     */
    public void resume(){
        player.resume();
    }


    /**
     * 获取总时长
     */
    public long getDuration(){
       return player.getDuration();
    }

    /**
     * 获取当前时长
     */
    public long getCurrentDuration(){
        return player.getCurrentDuration();
    }

    /**
     * 跳转到指定位置
     */
    public void seekTo(long to){
        player.seekTo(to);
    }

    /**
     * 调整音量
     */
    public void setVolume(int vol){
       player.setVolume(vol);
    }

    /**
     *
     * 播放回调
     */
    public void setEventCallback(IZegoMediaPlayerWithIndexCallback callback){
        player.setEventWithIndexCallback(callback);
    }
}
