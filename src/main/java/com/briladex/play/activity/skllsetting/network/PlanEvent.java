package com.briladex.play.activity.skllsetting.network;

import com.briladex.play.sdk.event.BaseEvent;

/**
 * Posted when a price plan was saved; data is the saved plan.
 */
public class PlanEvent extends BaseEvent {

    private PlanModel data;

    public PlanModel getData() {
        return data;
    }

    public void setData(PlanModel data) {
        this.data = data;
    }
}
