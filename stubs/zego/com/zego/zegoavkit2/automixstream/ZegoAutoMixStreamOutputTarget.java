// Stand-in for the Zego LiveRoom SDK (com.zego.zegoavkit2.automixstream.ZegoAutoMixStreamOutputTarget).
package com.zego.zegoavkit2.automixstream;

public class ZegoAutoMixStreamOutputTarget {
    public boolean isUrl;
    public String target;
}
