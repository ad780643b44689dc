/*
 * Carries one userSign string on top of BaseReqBean. It is null until set, and the setter stores
 * it unchanged.
 */
package com.briladex.play.corenet.network.reqbean;

public class ModifySignReqBean extends BaseReqBean {
    /**
     * 个性签名
     */
    private String userSign;

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getUserSign() {
        return userSign;
    }

}
