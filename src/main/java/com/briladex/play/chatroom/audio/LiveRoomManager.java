/*
 * Holds one process-wide ZegoLiveRoom and sets it up for audio-only use. init must run before
 * getLiveRoom returns a room. It registers the SDK context with the given Application, chooses the
 * test or live environment, creates the room object and starts SDK initialisation. It then turns
 * the camera off, sets the current user and initialises the shared MediaPlayerManager. release
 * shuts down both SDK objects and ignores any exception they throw.
 */
package com.briladex.play.chatroom.audio;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briladex.play.base.UserSettings;
import com.briladex.play.sdk.session.SdkConfig;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;

/**
 * ZEGO 单例管理类
 */
public class LiveRoomManager {

    // ZEGO AppSign
    private static final byte[] encodedKey = new byte[32];

    private static LiveRoomManager instance = null;

    private ZegoLiveRoom liveRoom;

    /**
     * Creates the single instance lazily under a class lock. It checks again inside the lock so
     * two threads cannot both construct one.
     */
    public static LiveRoomManager getInstance(){
        if (instance == null){
            synchronized(LiveRoomManager.class){
                if (instance == null){
                    instance = new LiveRoomManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化ZegoSDK
     * @param application
     */
    public void init(Application application){
        ZegoLiveRoom.setSDKContext(new ZegoLiveRoom.SDKContext() {
            @Nullable
            @Override
            public String getSoFullPath() {
                return null;
            }

            @Nullable
            @Override
            public String getLogPath() {
                return null;
            }

            @NonNull
            @Override
            public Application getAppContext() {
                return application;
            }
        });

        //true代表开始测试环境，false表示开启线上环境
        ZegoLiveRoom.setTestEnv(SdkConfig.environment != 2);
        liveRoom = new ZegoLiveRoom();
        // ZEGO AppID
        liveRoom.initSDK(0L, encodedKey, new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorCode) {
                // The result arrives in this callback, and volume 100 is applied only for error
                // code 0. The camera and user steps below run right after initSDK without waiting
                // for it.
                if (errorCode == 0){
                    // 初始化成功
                    liveRoom.setPlayVolume(100);
                }
            }
        });

        // 关闭主播画面
        liveRoom.enableCamera(false);

        setZegoUser();
        MediaPlayerManager.getInstance().init();
    }

    /**
     * Account and nickname are read from UserSettings when this runs, so Zego keeps whatever
     * values were current at that moment.
     */
    public void setZegoUser(){
        ZegoLiveRoom.setUser(UserSettings.getInstance().getZegoAccount(), UserSettings.getInstance().getNickname());
    }

    public ZegoLiveRoom getLiveRoom() {
        return liveRoom;
    }


    /**
     * Exceptions from either shutdown are swallowed. liveRoom keeps pointing at the uninitialised
     * object afterwards.
     */
    public void release(){
        try {
            if (liveRoom != null){
                liveRoom.unInitSDK();
            }
            MediaPlayerManager.getInstance().release();
        }catch (Exception e){
        }
    }
}
