/*
 * Serializable response that wraps a ChatRoomBlindDateChooseListRespBean payload together with a
 * currTime value.
 */
package com.briladex.play.action.szcyc.network;

import java.io.Serializable;

public class ChatRoomBlindDateChooseRespBean implements Serializable {

    public long currTime;
    public ChatRoomBlindDateChooseListRespBean data;

}
