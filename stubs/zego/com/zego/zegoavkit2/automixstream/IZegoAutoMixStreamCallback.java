// Stand-in for the Zego LiveRoom SDK (com.zego.zegoavkit2.automixstream.IZegoAutoMixStreamCallback).
package com.zego.zegoavkit2.automixstream;

public interface IZegoAutoMixStreamCallback {
    void onStartAutoMixStream(int errorCode, long taskSeq);

    void onStopAutoMixStream(int errorCode, long taskSeq);
}
