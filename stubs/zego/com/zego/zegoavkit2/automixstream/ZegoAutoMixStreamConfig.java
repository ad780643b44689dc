// Stand-in for the Zego LiveRoom SDK (com.zego.zegoavkit2.automixstream.ZegoAutoMixStreamConfig).
package com.zego.zegoavkit2.automixstream;

public class ZegoAutoMixStreamConfig {
    public int withSoundLevel;
    public String mixSource;
    public ZegoAutoMixStreamOutput output;
}
