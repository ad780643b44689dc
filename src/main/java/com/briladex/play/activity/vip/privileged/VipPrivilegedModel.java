/*
 * Data holder for one VIP privilege from the privilege list endpoint. name and icon feed the grid
 * cell, and the dialog fields carry the image, colour, text, and button URL and label for the
 * privilege dialog. Every field is public and also has a getter and setter, and both styles are
 * used: the adapter reads name directly and the icon through getIcon. innerType and status are
 * stored here but are not read by the list or the adapter.
 */
package com.briladex.play.activity.vip.privileged;

import com.briladex.play.common.model.BaseModel;

public class VipPrivilegedModel implements BaseModel {

    public int innerType;
    public int status;
    public String name;
    public String icon;
    public String dialogImg;
    /**
     * The colour is stored as a string, so whoever displays it must parse it.
     */
    public String dialogColor;
    public String dialogText;
    public String dialogBtnUrl;
    public String dialogBtnText;

    public int getInnerType() {
        return innerType;
    }

    public void setInnerType(int innerType) {
        this.innerType = innerType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDialogImg() {
        return dialogImg;
    }

    public void setDialogImg(String dialogImg) {
        this.dialogImg = dialogImg;
    }

    public String getDialogColor() {
        return dialogColor;
    }

    public void setDialogColor(String dialogColor) {
        this.dialogColor = dialogColor;
    }

    public String getDialogText() {
        return dialogText;
    }

    public void setDialogText(String dialogText) {
        this.dialogText = dialogText;
    }

    public String getDialogBtnUrl() {
        return dialogBtnUrl;
    }

    public void setDialogBtnUrl(String dialogBtnUrl) {
        this.dialogBtnUrl = dialogBtnUrl;
    }

    public String getDialogBtnText() {
        return dialogBtnText;
    }

    public void setDialogBtnText(String dialogBtnText) {
        this.dialogBtnText = dialogBtnText;
    }
}
