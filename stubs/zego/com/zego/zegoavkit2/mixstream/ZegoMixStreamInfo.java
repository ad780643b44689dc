// Stand-in for the Zego LiveRoom SDK (com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo): one input of a mix.
package com.zego.zegoavkit2.mixstream;

public class ZegoMixStreamInfo {
    public String streamID;
    public int top;
    public int left;
    public int bottom;
    public int right;
    public int contentControl;
    public int soundLevelID;
}
