/*
 * Serializable carrier for one long price; the fixed serialVersionUID keeps stored forms readable
 * across compatible class changes.
 */
package com.briladex.play.js.model;

import com.briladex.play.common.model.BaseModel;

import java.io.Serializable;

public class JsChargeMoneyModel implements BaseModel, Serializable {
    private static final long serialVersionUID = 5952849340482340346L;

    public long price;
}
