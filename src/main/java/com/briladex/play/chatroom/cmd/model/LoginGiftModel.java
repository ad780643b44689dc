/*
 * Serializable wrapper around a list of LoginRoomGiftModel entries, reachable both as a public
 * field and through its getter and setter.
 */
package com.briladex.play.chatroom.cmd.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginGiftModel implements Serializable {

    public ArrayList<LoginRoomGiftModel> data;

    public ArrayList<LoginRoomGiftModel> getData() {
        return data;
    }

    public void setData(ArrayList<LoginRoomGiftModel> data) {
        this.data = data;
    }
}
