/*
 * Mutable voice-effect entry. All three values come in through the constructor and can be replaced
 * later with the setters.
 */
package com.briladex.play.chatroom.base.dialog;

public class MixerModel {
    private int type;
    private String name;
    /**
     * Stored as given: the class applies no range or validation, so any limits must be enforced by
     * whoever builds or consumes the entry.
     */
    private float param;

    /**
     * One voice effect: type stored in the settings, label, voice-changer parameter for the audio engine.
     */
    public MixerModel(int type, String name, float param) {
        this.type = type;
        this.name = name;
        this.param = param;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getParam() {
        return param;
    }

    public void setParam(float param) {
        this.param = param;
    }
}
