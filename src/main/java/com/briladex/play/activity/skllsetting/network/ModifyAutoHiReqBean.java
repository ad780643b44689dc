/*
 * Request body shared by the two auto-hi calls in SkillPricePresenter. modifyAutoHi fills the
 * text, radio, radio duration, size, md5 and tag fields, while modifyAutoHiSwitch fills only the
 * switch.
 */
package com.briladex.play.activity.skllsetting.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

import java.util.ArrayList;

public class ModifyAutoHiReqBean extends BaseReqBean {
    /**
     * Boxed, so it stays null when modifyAutoHi builds the bean; a primitive would always carry
     * false.
     */
    private Boolean hiSwitch;

    private String autoHiText;
    private String autoHiRadio;
    /**
     * Boxed like autoSize, so a caller can pass null through modifyAutoHi.
     */
    private Long autoHiRadioDur;
    /**
     * The setter stores the caller's list reference as given, so later changes the caller makes to
     * that list are seen by this bean until it is encoded.
     */
    private ArrayList<Integer> interestTags;
    private Long autoSize;
    private String autoMd5;

    public String getAutoHiText() {
        return autoHiText;
    }

    public void setAutoHiText(String autoHiText) {
        this.autoHiText = autoHiText;
    }

    public String getAutoHiRadio() {
        return autoHiRadio;
    }

    public void setAutoHiRadio(String autoHiRadio) {
        this.autoHiRadio = autoHiRadio;
    }

    public Long getAutoHiRadioDur() {
        return autoHiRadioDur;
    }

    public void setAutoHiRadioDur(Long autoHiRadioDur) {
        this.autoHiRadioDur = autoHiRadioDur;
    }

    public ArrayList<Integer> getInterestTags() {
        return interestTags;
    }

    public void setInterestTags(ArrayList<Integer> interestTags) {
        this.interestTags = interestTags;
    }

    public Boolean getHiSwitch() {
        return hiSwitch;
    }

    public void setHiSwitch(Boolean hiSwitch) {
        this.hiSwitch = hiSwitch;
    }

    public Long getAutoSize() {
        return autoSize;
    }

    public void setAutoSize(Long autoSize) {
        this.autoSize = autoSize;
    }

    public String getAutoMd5() {
        return autoMd5;
    }

    public void setAutoMd5(String autoMd5) {
        this.autoMd5 = autoMd5;
    }
}
