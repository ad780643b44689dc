/*
 * A RelativeLayout subclass that holds a gift model and a prize model and exposes both through
 * getters. Its only constructor is protected, so only its package or a subclass can create one.
 */
package com.briladex.play.action.capsulestation.view;

import android.widget.RelativeLayout;

import com.briladex.play.action.capsulestation.network.CsGiftModel;
import com.briladex.play.action.capsulestation.network.PrizeModel;

public class CsBackpackView extends RelativeLayout {
    private CsGiftModel csGiftModel;
    private PrizeModel prizeModel;

    public PrizeModel getPrizeModel() {
        return prizeModel;
    }

    public CsGiftModel getCsGiftModel() {
        return csGiftModel;
    }

    protected CsBackpackView() {
        super(null);
    }
}
