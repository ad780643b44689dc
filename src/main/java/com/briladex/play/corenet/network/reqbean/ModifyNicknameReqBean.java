/*
 * Request bean holding one nickname string, which is null until setNickName is called and is
 * stored exactly as given.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Changes the nickname.
 */
public class ModifyNicknameReqBean extends BaseReqBean {

    private static final long serialVersionUID = 4107893683527277894L;

    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
