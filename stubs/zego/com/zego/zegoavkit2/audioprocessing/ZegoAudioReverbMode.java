// Stand-in for the Zego LiveRoom SDK (com.zego.zegoavkit2.audioprocessing.ZegoAudioReverbMode).
package com.zego.zegoavkit2.audioprocessing;

public enum ZegoAudioReverbMode {
    SOFT_ROOM, WARM_CLUB, CONCERT_HALL, LARGE_AUDITORIUM
}
