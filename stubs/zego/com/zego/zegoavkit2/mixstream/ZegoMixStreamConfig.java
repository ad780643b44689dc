// Stand-in for the Zego LiveRoom SDK (com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig).
package com.zego.zegoavkit2.mixstream;

public class ZegoMixStreamConfig {
    public ZegoMixStreamInfo[] inputStreamList;
    public ZegoMixStreamOutput[] outputList;
    public int outputFps;
    public int outputBitrate;
    public int outputAudioBitrate;
    public int outputWidth;
    public int outputHeight;
    public int outputAudioConfig;
    public int channels;
    public boolean withSoundLevel;
    public String userData;
}
