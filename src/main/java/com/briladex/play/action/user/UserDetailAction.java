/*
 * Analytics event with a fixed action code; setUid stores the user id as a "uid" extra on it.
 */
package com.briladex.play.action.user;

import com.briladex.play.base.analytics.BaseEvent2;

public class UserDetailAction extends BaseEvent2 {
    public UserDetailAction() {
        this.action = "210402";
    }

    public void setUid(long uid) {
        putExtra("uid",uid);
    }
}
