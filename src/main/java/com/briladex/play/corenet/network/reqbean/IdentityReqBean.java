/*
 * Request bean holding five strings: the name and card number as typed, and three image urls for
 * the card photos.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Identity check: real name, id card number and the photos of the card.
 */
public class IdentityReqBean extends BaseReqBean {

    private static final long serialVersionUID = -4163756542360925642L;

    /**
     * Every field is a String that stays null until set, and the bean does no format check on
     * idcard or on any of the urls.
     */
    private String realName;
    private String idcard;
    /**
     * The three url fields each have their own setter, so a caller must set all of them for a
     * complete request; any left unset stays null.
     */
    private String idcardUrl;
    private String idcardBackUrl;
    private String idcardHandUrl;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getIdcardUrl() {
        return idcardUrl;
    }

    public void setIdcardUrl(String idcardUrl) {
        this.idcardUrl = idcardUrl;
    }

    public String getIdcardBackUrl() {
        return idcardBackUrl;
    }

    public void setIdcardBackUrl(String idcardBackUrl) {
        this.idcardBackUrl = idcardBackUrl;
    }

    public String getIdcardHandUrl() {
        return idcardHandUrl;
    }

    public void setIdcardHandUrl(String idcardHandUrl) {
        this.idcardHandUrl = idcardHandUrl;
    }
}
