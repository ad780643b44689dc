// Stand-in for the Zego LiveRoom SDK (com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput): a mix output, a stream id or a URL.
package com.zego.zegoavkit2.mixstream;

public class ZegoMixStreamOutput {
    public boolean isUrl;
    public String target;
}
