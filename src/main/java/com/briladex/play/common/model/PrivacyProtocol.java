/*
 * Holds two boolean switches behind getters and setters, both false until set; the fixed
 * serialVersionUID lets earlier serialized copies still be read after the field set changes.
 */
package com.briladex.play.common.model;

import java.io.Serializable;

public class PrivacyProtocol implements BaseModel, Serializable {

    private static final long serialVersionUID = -7669524624863720589L;
    private boolean closeIfDisagree;//拒绝时关闭应用
    private boolean showProtocol;//弹出隐私协议

    public boolean isCloseIfDisagree() {
        return closeIfDisagree;
    }

    public void setCloseIfDisagree(boolean closeIfDisagree) {
        this.closeIfDisagree = closeIfDisagree;
    }

    public boolean isShowProtocol() {
        return showProtocol;
    }

    public void setShowProtocol(boolean showProtocol) {
        this.showProtocol = showProtocol;
    }
}
