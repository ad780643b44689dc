// Stand-in for the Zego LiveRoom SDK (com.zego.zegoavkit2.mixstream.ZegoStreamMixer): plain
// stand-in, a mix request is accepted (sequence number > 0) and confirmed to the callback on the
// main thread with the requested outputs; there is no mixing server here.
package com.zego.zegoavkit2.mixstream;

import android.os.Handler;
import android.os.Looper;

public class ZegoStreamMixer {

    private static int nextSeq = 1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IZegoMixStreamExCallback callback;

    public void setMixStreamExCallback(IZegoMixStreamExCallback callback) {
        this.callback = callback;
    }

    public int mixStreamEx(final ZegoMixStreamConfig config, final String mixStreamID) {
        if (config == null || mixStreamID == null) {
            return -1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    ZegoMixStreamResultEx result = new ZegoMixStreamResultEx();
                    // This is always success here, while in the SDK the error code comes from the
                    // mixing server.
                    result.errorCode = 0;
                    result.outputList = config.outputList;
                    callback.onMixStreamExConfigUpdate(0, mixStreamID, result);
                }
            }
        });
        return nextSeq++;
    }
}
