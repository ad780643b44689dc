/*
 * Serializable holder pairing one current BlindDateChoose with a list of BlindDateChoose entries,
 * both in public fields with no accessors.
 */
package com.briladex.play.action.szcyc.network;

import com.briladex.play.chatroom.base.model.BlindDateChoose;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatRoomBlindDateChooseListRespBean implements Serializable {

    public BlindDateChoose currChoose;
    public ArrayList<BlindDateChoose> array;

}
