/*
 * Carries a long userUid and an int number on top of BaseReqBean. Both stay zero until their
 * setters run.
 */
package com.briladex.play.corenet.network.reqbean;

public class GetUserDetailReqBean extends BaseReqBean {
    private int number;

    private long userUid;


    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public long getUserUid() {
        return userUid;
    }

    public void setUserUid(long userUid) {
        this.userUid = userUid;
    }

}
