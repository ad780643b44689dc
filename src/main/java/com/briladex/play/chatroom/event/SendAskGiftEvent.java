/*
 * Event carrying an ask-gift model together with the ask id, a user id string and a float price.
 * Every field is set in the constructor and can be replaced through its setter.
 */
package com.briladex.play.chatroom.event;

import com.briladex.play.chatroom.model.BaseAskGiftModel;
import com.briladex.play.sdk.event.BaseEvent;

public class SendAskGiftEvent extends BaseEvent{
    private BaseAskGiftModel baseAskGiftModel;
    private long askId;
    private String uid;

    public BaseAskGiftModel getBaseAskGiftModel() {
        return baseAskGiftModel;
    }

    public void setBaseAskGiftModel(BaseAskGiftModel baseAskGiftModel) {
        this.baseAskGiftModel = baseAskGiftModel;
    }

    /**
     * The price is a float, so fractional amounts are kept as they are.
     */
    private float price;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * Arguments come in the order model, askId, uid, price, which differs from the order the
     * fields are assigned.
     */
    public SendAskGiftEvent(BaseAskGiftModel baseAskGiftModel, long askId, String uid,float price) {
        this.askId = askId;
        this.uid = uid;
        this.price = price;
        this.baseAskGiftModel = baseAskGiftModel;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getAskId() {
        return askId;
    }

    public void setAskId(long askId) {
        this.askId = askId;
    }
}
