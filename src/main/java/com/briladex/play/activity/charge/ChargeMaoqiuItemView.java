/*
 * Shows one charge option as a self-contained RelativeLayout that inflates its own item layout
 * into itself and keeps the RatioModel it displays, so a click handler can read it back through
 * getRatioModel.
 */
package com.briladex.play.activity.charge;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.common.util.NumberFormatUtils;
import com.briladex.play.model.RatioModel;

public class ChargeMaoqiuItemView extends RelativeLayout {

    private RatioModel ratioModel;
    private TextView titleText;
    private TextView contentText;

    public RatioModel getRatioModel() {
        return ratioModel;
    }

    public ChargeMaoqiuItemView(Context context) {
        this(context, null);
    }

    public ChargeMaoqiuItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.selected_gift_charge_money);
        inflate(getContext(), R.layout.item_charge_maoqiu, this);
        titleText = (TextView) findViewById(R.id.money_title);
        contentText = (TextView) findViewById(R.id.money_content);
    }

    public void setRatioModel(RatioModel model) {
        // A null model is ignored, so the view keeps its previous model and text.
        if (model == null) return;
        this.ratioModel = model;
        // The title shows the to amount through NumberFormatUtils; the content shows the from
        // value with a currency sign in front.
        titleText.setText(NumberFormatUtils.formatAmount(ratioModel.getTo()));
        contentText.setText("￥" + ratioModel.getFrom());
    }
}
