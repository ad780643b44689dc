/*
 * Holds a tab id and a FendEvent. Unlike the other events here it does not extend BaseEvent, and
 * its fields are public as well as exposed through accessors.
 */
package com.briladex.play.sdk.event;

import com.briladex.play.common.event.FendEvent;

public class SwitchFragmentEvent {
    public int tabId;
    public FendEvent fendEvent;

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public FendEvent getFendEvent() {
        return fendEvent;
    }

    public void setFendEvent(FendEvent fendEvent) {
        this.fendEvent = fendEvent;
    }
}
