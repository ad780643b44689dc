/*
 * Adds a background image URL and a click URL to the custom message model, and compares instances
 * by those two strings.
 */
package com.briladex.play.chatroom.model;

import android.support.annotation.Nullable;

import com.briladex.play.utils.StringUtils;

public class BaseDialogModel extends BaseCustomMsgModel {
    private static final long serialVersionUID = 4881653570771661460L;

    private String backImageUrl;
    private String backClickUrl;

    public String getBackImageUrl() {
        return backImageUrl;
    }

    public void setBackImageUrl(String backImageUrl) {
        this.backImageUrl = backImageUrl;
    }

    public String getBackClickUrl() {
        return backClickUrl;
    }

    public void setBackClickUrl(String backClickUrl) {
        this.backClickUrl = backClickUrl;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BaseDialogModel that = (BaseDialogModel) o;
        return StringUtils.equalsNullable(backClickUrl, that.backClickUrl) &&
                StringUtils.equalsNullable(backImageUrl, that.backImageUrl);
    }

}
