/*
 * Builds a bottom-anchored dialog, 300dp tall with a slide-up animation, that wraps a
 * GiftChargeMoneyView. The factories set the gift price on the view before it starts loading, so
 * the price is in place when the loaded items are bound.
 */
package com.briladex.play.chatroom.base.view.giftchargemoney;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.briladex.play.chatroom.R;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.DensityUtils;

public class GiftChargeMoneyDialog extends DialogView {


    /**
     * Passes a price of zero, so the view falls back to selecting the first item instead of
     * matching an item to a price.
     */
    public static GiftChargeMoneyDialog create(Context context){
        return createWithPrice(context,0);
    }

    public static GiftChargeMoneyDialog createWithPrice(Context context,long price){
        GiftChargeMoneyView giftChargeMoneyView = new GiftChargeMoneyView(context);
        giftChargeMoneyView.setPrice(price);
        giftChargeMoneyView.startLoad();
        return new GiftChargeMoneyDialog(context,giftChargeMoneyView);
    }

    public GiftChargeMoneyDialog(Context context, View view) {
        super(context, R.style.DialogThemeDefalut, view);
        setHeight(DensityUtils.dp2px(context,300.0f));
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
    }
}
