/*
 * Event-bus payload carrying one HomeRmListModel item; the sender sets it with setItemModel, and
 * subscribers read it with getItemModel, which is null if it was never set.
 */
package com.briladex.play.play.event;

import com.briladex.play.homerm.service.HomeRmListModel;
import com.briladex.play.sdk.event.BaseEvent;

/**
 * 动态点赞
 */
public class DynamicLikeEvent extends BaseEvent{

    private HomeRmListModel itemModel;

    public HomeRmListModel getItemModel() {
        return itemModel;
    }

    public void setItemModel(HomeRmListModel itemModel) {
        this.itemModel = itemModel;
    }
}
