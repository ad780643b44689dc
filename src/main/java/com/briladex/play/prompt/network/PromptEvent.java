/*
 * An event that carries one route string, routUrl, on top of whatever BaseEvent holds.
 */
package com.briladex.play.prompt.network;

import com.briladex.play.sdk.event.BaseEvent;

public class PromptEvent extends BaseEvent{

    private String routUrl;

    public String getRoutUrl() {
        return routUrl;
    }

    public void setRoutUrl(String routUrl) {
        this.routUrl = routUrl;
    }
}
