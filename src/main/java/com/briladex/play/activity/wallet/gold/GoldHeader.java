/*
 * Horizontal header that inflates activity_gold_head into itself, shows the stored gold balance
 * with two decimals, and offers an exchange entry. The entry is visible only when the cash
 * exchange switch equals 1; tapping it logs a statistics event and opens ChargeGoldActivity.
 * refreshValue lets GoldActivity redraw the balance after UserSettings changes.
 */
package com.briladex.play.activity.wallet.gold;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.charge.ChargeGoldActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.event.chat.message.Request103000;

public class GoldHeader extends LinearLayout {

    private TextView valueView;

    public GoldHeader(Context context) {
        this(context, null);
    }

    public GoldHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        // Inflating with this as root attaches the layout's views to the header, so the
        // findViewById calls below search them.
        inflate(context, R.layout.activity_gold_head, this);
        valueView = (TextView) findViewById(R.id.value);
        valueView.setText(NumberUtils.formatTwoDecimals(UserSettings.getInstance().getGold()));
        View exchangeView = findViewById(R.id.exchange);
        if(AppSettings.getInstance().getCashExchangeSwitch() == 1){
            exchangeView.setVisibility(View.VISIBLE);
        } else {
            exchangeView.setVisibility(View.GONE);
        }
        // The listener is attached even when the view is GONE, but a view that is not visible gets
        // no taps, so it only acts when the switch is 1.
        exchangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 统计
                Request103000 request103000 = new Request103000();
                // The statistics event is sent through the application object before navigation
                // starts.
                request103000.putExtra("type", "2");
                request103000.onEvent(MXApplication.get());

                Intent intent = new Intent(context, ChargeGoldActivity.class);
                // Started from the context given at construction; the header does not wait for a
                // result.
                context.startActivity(intent);
            }
        });
    }

    public void refreshValue() {
        // Skips the update if the value view was not found.
        if (valueView != null) {
            valueView.setText(NumberUtils.formatTwoDecimals(UserSettings.getInstance().getGold()));
        }
    }
}
