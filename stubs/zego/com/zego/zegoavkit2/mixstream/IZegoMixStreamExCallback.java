// Stand-in for the Zego LiveRoom SDK (com.zego.zegoavkit2.mixstream.IZegoMixStreamExCallback).
package com.zego.zegoavkit2.mixstream;

public interface IZegoMixStreamExCallback {
    void onMixStreamExConfigUpdate(int errorCode, String mixStreamID, ZegoMixStreamResultEx result);
}
