/*
 * Carries one boolean flag on top of BaseReqBean. isIsBlockUser reads it and setBlockUser writes
 * it, and it is false until set.
 */
package com.briladex.play.corenet.network.reqbean;

public class GameModifyBlockUserReqBean extends BaseReqBean {

    private boolean isBlockUser;

    public boolean isIsBlockUser() {
        return isBlockUser;
    }

    public void setBlockUser(boolean blockUser) {
        isBlockUser = blockUser;
    }
}
