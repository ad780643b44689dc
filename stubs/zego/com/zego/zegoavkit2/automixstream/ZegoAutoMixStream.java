// Stand-in for the Zego LiveRoom SDK (com.zego.zegoavkit2.automixstream.ZegoAutoMixStream): plain
// stand-in, start/stop are accepted and confirmed to the callback on the main thread.
package com.zego.zegoavkit2.automixstream;

import android.os.Handler;
import android.os.Looper;

public class ZegoAutoMixStream {

    private static long nextSeq = 1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IZegoAutoMixStreamCallback callback;

    public void setCallback(IZegoAutoMixStreamCallback callback) {
        this.callback = callback;
    }

    public long startAutoMixStream(String taskID, String roomID, ZegoAutoMixStreamConfig config) {
        final long seq = nextSeq++;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // This is always 0 (success) in this stub, while the SDK reports the result
                    // the mixing server returns.
                    callback.onStartAutoMixStream(0, seq);
                }
            }
        });
        return seq;
    }

    public long stopAutoMixStream(String taskID, String roomID) {
        final long seq = nextSeq++;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStopAutoMixStream(0, seq);
                }
            }
        });
        return seq;
    }
}
