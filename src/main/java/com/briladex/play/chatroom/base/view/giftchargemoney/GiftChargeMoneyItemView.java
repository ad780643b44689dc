/*
 * Shows one charge option from a RatioModel as a tile with a selection background. It holds an
 * amount title, a 毛球 count and an optional note, and getRatioModel returns the model bound last.
 */
package com.briladex.play.chatroom.base.view.giftchargemoney;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.model.RatioModel;
import com.briladex.play.utils.text.StringUtils;

public class GiftChargeMoneyItemView extends RelativeLayout {

    /**
     * Stays null until bind receives a non-null model. A null argument keeps the previous model
     * and text.
     */
    private RatioModel ratioModel;
    private TextView moneyTitle;
    private TextView moneyDes;
    private TextView moneyContent;

    public RatioModel getRatioModel() {
        return ratioModel;
    }

    public GiftChargeMoneyItemView(Context context) {
        this(context, null);
    }

    public GiftChargeMoneyItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.selected_gift_charge_money);
        inflate(getContext(), R.layout.item_gift_charge_money, this);
        moneyTitle = (TextView) findViewById(R.id.money_title);
        moneyDes = (TextView) findViewById(R.id.money_des);
        moneyContent = (TextView) findViewById(R.id.money_content);
    }

    public void bind(RatioModel ratioModel) {
        if(ratioModel == null) {
            return;
        }
        this.ratioModel = ratioModel;
        moneyTitle.setText(formatAmount(ratioModel.getTo()));
        // The 毛球 figure is getFrom() followed by the unit text. The title instead shows getTo()
        // passed through formatAmount.
        moneyContent.setText(ratioModel.getFrom() + "毛球");
        // The note row is shown only when the note is non-empty. Otherwise it is set to GONE so it
        // takes no space.
        if(!StringUtils.isEmpty(ratioModel.getNote())) {
            moneyDes.setVisibility(VISIBLE);
            moneyDes.setText(ratioModel.getNote());
        } else {
            moneyDes.setVisibility(GONE);
        }
    }

    /**
     * Values of 10000 or more are divided by 10000 and given the 万 suffix, so 25000 becomes "2.5万"
     * and 10000 becomes "1.0万". Smaller values print as floats, so 500 becomes "500.0".
     */
    private String formatAmount(float amount) {
        if(amount >= 10000) {
            return String.valueOf(amount / 10000) + "万";
        } else {
            return String.valueOf(amount);
        }
    }
}
