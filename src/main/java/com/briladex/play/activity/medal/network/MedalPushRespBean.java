/*
 * Wraps the same DataBean as MedalRespBean, so a pushed medal and a fetched medal detail have one
 * shape and can be handled by the same code.
 */
package com.briladex.play.activity.medal.network;

import java.io.Serializable;

/**
 * Custom message telling the user a medal was obtained.
 */
public class MedalPushRespBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private MedalRespBean.DataBean data;

    public MedalRespBean.DataBean getData() {
        return data;
    }

    public void setData(MedalRespBean.DataBean data) {
        this.data = data;
    }
}
