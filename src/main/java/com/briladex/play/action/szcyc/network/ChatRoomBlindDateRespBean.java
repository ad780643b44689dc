/*
 * Serializable response carrying a currTime value and a single BlindDateModel payload in public
 * fields.
 */
package com.briladex.play.action.szcyc.network;

import com.briladex.play.chatroom.base.model.BlindDateModel;

import java.io.Serializable;

public class ChatRoomBlindDateRespBean implements Serializable {

    public long currTime;
    public BlindDateModel data;

}
