package com.briladex.play.activity.wallet.favour;

import android.content.Context;
import android.content.Intent;

import com.briladex.play.activity.wallet.favour.exchanagegold.FavourExchangeGoldActivity;

/**
 * Wallet entry for the favour ("pampered") value: the balance, its exchange into gold and the
 * exchange records, as laid out by FavourExchangeGoldActivity.
 */
public class FavourActivity extends FavourExchangeGoldActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, FavourActivity.class);
    }
}
