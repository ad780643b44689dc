/*
 * Analytics event whose constructor tags it with its own fixed action code.
 */
package com.briladex.play.action.room;

import com.briladex.play.base.analytics.BaseEvent2;

public class JoinRoomAction extends BaseEvent2 {
    public JoinRoomAction() {
        this.action = "211102";
    }
}
