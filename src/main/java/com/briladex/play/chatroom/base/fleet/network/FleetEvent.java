/*
 * Couples an int type code with the FleetModel it concerns. data is null until set, and type is 0
 * until set.
 */
package com.briladex.play.chatroom.base.fleet.network;

public class FleetEvent {
    private int type;
    private FleetModel data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public FleetModel getData() {
        return data;
    }

    public void setData(FleetModel data) {
        this.data = data;
    }
}
