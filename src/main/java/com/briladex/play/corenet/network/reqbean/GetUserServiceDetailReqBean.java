/*
 * Adds a userSkillId to the same number and userUid pair that GetUserDetailReqBean carries. All
 * three fields are primitives on top of BaseReqBean and default to zero.
 */
package com.briladex.play.corenet.network.reqbean;

public class GetUserServiceDetailReqBean extends BaseReqBean {
    private int number;

    private long userUid;
    private int userSkillId;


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

    public int getUserSkillId() {
        return userSkillId;
    }

    public void setUserSkillId(int userSkillId) {
        this.userSkillId = userSkillId;
    }
}
