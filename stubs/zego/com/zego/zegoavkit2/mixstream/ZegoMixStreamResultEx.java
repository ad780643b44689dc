// Stand-in for the Zego LiveRoom SDK (com.zego.zegoavkit2.mixstream.ZegoMixStreamResultEx).
package com.zego.zegoavkit2.mixstream;

public class ZegoMixStreamResultEx {
    public int errorCode;
    public ZegoMixStreamOutput[] outputList;
}
