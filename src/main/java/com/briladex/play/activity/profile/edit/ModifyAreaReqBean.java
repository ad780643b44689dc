/*
 * Request bean holding six string fields with plain getters and setters, on top of whatever
 * BaseReqBean carries; setters store values unchanged and unset fields stay null.
 */
package com.briladex.play.activity.profile.edit;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class ModifyAreaReqBean extends BaseReqBean {

    /**
     * The fields fall into pairs by suffix (Ba and Show), plus lac and loc; the class itself gives
     * them no meaning and no dependency on each other.
     */
    private String sfBa;
    private String sqBa;
    private String sfShow;
    private String sqShow;
    private String lac;
    private String loc;

    public String getSfBa() {
        return sfBa;
    }

    public void setSfBa(String sfBa) {
        this.sfBa = sfBa;
    }

    public String getSqBa() {
        return sqBa;
    }

    public void setSqBa(String sqBa) {
        this.sqBa = sqBa;
    }

    public String getSfShow() {
        return sfShow;
    }

    public void setSfShow(String sfShow) {
        this.sfShow = sfShow;
    }

    public String getSqShow() {
        return sqShow;
    }

    public void setSqShow(String sqShow) {
        this.sqShow = sqShow;
    }

    public String getLac() {
        return lac;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }
}
