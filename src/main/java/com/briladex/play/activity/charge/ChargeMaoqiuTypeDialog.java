/*
 * Wraps a ChargeMaoqiuTypeView in a dialog for one RatioModel and closes itself when the view
 * reports a successful payment.
 */
package com.briladex.play.activity.charge;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.model.RatioModel;
import com.briladex.play.ui.dialog.DialogView;

public class ChargeMaoqiuTypeDialog extends DialogView {

    public static ChargeMaoqiuTypeDialog create(Context context,RatioModel ratio){
        final ChargeMaoqiuTypeView view = new ChargeMaoqiuTypeView(context);
        // A null ratio leaves the view's method rows and charge button without click handlers.
        view.bindRatio(ratio);
        final ChargeMaoqiuTypeDialog dialog = new ChargeMaoqiuTypeDialog(context, view);
        // The listener fires only after an order check succeeds, so the dialog stays open through
        // failed or pending payments.
        view.setPayListener(new ChargeMaoqiuTypeView.PayListener() {
            @Override
            public void onPaySuccess(Activity activity) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public ChargeMaoqiuTypeDialog(Context context, View view) {
        super(context, R.style.DialogThemeDefalut, view);
    }
}
