// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom.ZegoLiveRoom). Plain stand-in for the
// audio device and service: there is no Zego server or audio engine here. initSDK and loginRoom
// succeed locally (callbacks on the main thread); the room's stream list is what this client
// publishes; playing, volumes and loopback are kept as settings; the capture sound level is 0.
package com.zego.zegoliveroom;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ZegoLiveRoom {

    public interface SDKContext {
        String getSoFullPath();

        String getLogPath();

        Application getAppContext();
    }

    public static final int STREAM_ADDED = 2001;
    public static final int STREAM_DELETED = 2002;

    private static SDKContext sdkContext;
    private static boolean testEnv;
    private static String userID = "";
    private static String userName = "";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> playingStreams = new HashSet<>();
    private final List<ZegoStreamInfo> roomStreams = new ArrayList<>();
    /**
     * This is stored but never called in this stub, whereas the SDK reports other users' streams
     * through it with STREAM_ADDED and STREAM_DELETED.
     */
    private IZegoRoomCallback roomCallback;
    private boolean initialized;
    private String roomID;
    private String customToken;
    private String publishingStreamID;
    private boolean cameraEnabled = true;
    private boolean loopbackEnabled;
    private int captureVolume = 100;
    private int playVolume = 100;
    private int loopbackVolume = 100;

    public static void setSDKContext(SDKContext context) {
        sdkContext = context;
    }

    public static void setTestEnv(boolean isTestEnv) {
        testEnv = isTestEnv;
    }

    public static boolean setUser(String id, String name) {
        if (id == null || id.length() == 0) {
            return false;
        }
        userID = id;
        userName = name == null ? "" : name;
        return true;
    }

    public boolean initSDK(long appID, byte[] appSignature, final IZegoInitSDKCompletionCallback callback) {
        // appID and appSignature are ignored and init always reports 0, while the SDK checks them
        // with Zego's service.
        initialized = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onInitSDK(0);
                }
            }
        });
        return true;
    }

    public boolean unInitSDK() {
        initialized = false;
        logoutRoom();
        return true;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setCustomToken(String token) {
        customToken = token;
    }

    public boolean loginRoom(String roomID, int role, final IZegoLoginCompletionCallback callback) {
        if (!initialized || roomID == null) {
            return false;
        }
        this.roomID = roomID;
        roomStreams.clear();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // This is always empty, because roomStreams was just cleared, while the SDK
                    // passes the streams that other users already publish in the room.
                    callback.onLoginCompletion(0, roomStreams.toArray(new ZegoStreamInfo[0]));
                }
            }
        });
        return true;
    }

    public boolean logoutRoom() {
        stopPublishing();
        playingStreams.clear();
        roomStreams.clear();
        roomID = null;
        return true;
    }

    public boolean startPublishing(String streamID, String title, int flag) {
        if (roomID == null || streamID == null) {
            return false;
        }
        stopPublishing();
        publishingStreamID = streamID;
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.streamID = streamID;
        info.userID = userID;
        info.userName = userName;
        roomStreams.add(info);
        return true;
    }

    public boolean stopPublishing() {
        if (publishingStreamID == null) {
            return false;
        }
        for (int i = roomStreams.size() - 1; i >= 0; i--) {
            if (publishingStreamID.equals(roomStreams.get(i).streamID)) {
                roomStreams.remove(i);
            }
        }
        publishingStreamID = null;
        return true;
    }

    public boolean startPlayingStream(String streamID, Object view) {
        if (streamID == null) {
            return false;
        }
        // view is ignored and nothing is played here, while the SDK renders the stream into the
        // view and plays its audio.
        playingStreams.add(streamID);
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        return playingStreams.remove(streamID);
    }

    public boolean enableCamera(boolean enable) {
        cameraEnabled = enable;
        return true;
    }

    public void enableLoopback(boolean enable) {
        loopbackEnabled = enable;
    }

    public void setCaptureVolume(int volume) {
        captureVolume = volume;
    }

    public void setPlayVolume(int volume) {
        playVolume = volume;
    }

    public void setLoopbackVolume(int volume) {
        loopbackVolume = volume;
    }

    /** No microphone is captured here, so the level is always 0. */
    public float getCaptureSoundLevel() {
        return 0f;
    }
}
