// Stand-in for the Zego LiveRoom SDK (com.zego.zegoavkit2.automixstream.ZegoAutoMixStreamOutput).
package com.zego.zegoavkit2.automixstream;

public class ZegoAutoMixStreamOutput {
    public ZegoAutoMixStreamOutputTarget[] targets;
    public int fps;
    public int bitrate;
    public int audioBitrate;
    public int videoOutWidth;
    public int videoOutHeight;
}
