/*
 * Request bean holding one avatar url string, which is null until setAvatarUrl is called and is
 * stored without any check.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Changes the avatar.
 */
public class ModifyAvatarReqBean extends BaseReqBean {

    private static final long serialVersionUID = 7818973694867025889L;

    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
