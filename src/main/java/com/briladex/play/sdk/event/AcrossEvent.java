/*
 * Carries a cross-room banner broadcast as a plain bean: a type number plus a Data wrapper whose
 * array holds the banner models. The fields are filled through setters, and nothing here checks
 * the type or the list.
 */
package com.briladex.play.sdk.event;

import com.briladex.play.chatroom.base.view.giftmenu.model.AcrossModel;

import java.util.ArrayList;

/**
 * Cross-room broadcast (gift and box banners) parsed from a command message; type is the
 * command type, data carries the banner models.
 */
public class AcrossEvent extends BaseEvent {

    private int type;
    private Data data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Wrapper object around the model list; array stays null until it is set.
     */
    public static class Data {
        private ArrayList<AcrossModel> array;

        public ArrayList<AcrossModel> getArray() {
            return array;
        }

        public void setArray(ArrayList<AcrossModel> array) {
            this.array = array;
        }
    }
}
