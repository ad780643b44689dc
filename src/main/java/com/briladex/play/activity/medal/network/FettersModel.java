/*
 * Serializable pair of users, a from-user and a target user. Both medal views parse it from a
 * medal's extra JSON and show it only when both users are non-null.
 */
package com.briladex.play.activity.medal.network;

import java.io.Serializable;

public class FettersModel implements Serializable {
    private UserModel fromUser;
    private UserModel targetUser;

    public UserModel getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserModel fromUser) {
        this.fromUser = fromUser;
    }

    public UserModel getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(UserModel targetUser) {
        this.targetUser = targetUser;
    }
}
