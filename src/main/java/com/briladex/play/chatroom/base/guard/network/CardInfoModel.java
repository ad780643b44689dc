/*
 * Serializable card offer: id, name, price and a list of explanation sections. CardRespBean
 * delivers these as a list.
 */
package com.briladex.play.chatroom.base.guard.network;

import java.io.Serializable;
import java.util.ArrayList;

public class CardInfoModel implements Serializable {
    private long cardId;
    private String cardName;
    /**
     * A long with no unit fixed by this class; values above Integer.MAX_VALUE fit.
     */
    private long price;
    /**
     * Null until set. getExplain returns the stored list itself, so callers editing it change this
     * model.
     */
    private ArrayList<CardExplainModel> explain;

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public ArrayList<CardExplainModel> getExplain() {
        return explain;
    }

    public void setExplain(ArrayList<CardExplainModel> explain) {
        this.explain = explain;
    }
}
