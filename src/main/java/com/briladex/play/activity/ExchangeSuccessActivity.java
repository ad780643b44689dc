/*
 * A static confirmation page with a single "done" button that closes it and returns to the
 * previous screen.
 */
package com.briladex.play.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.briladex.play.R;

/**
 * Confirmation shown after a withdrawal request of earnings was accepted; "done" closes it.
 */
public class ExchangeSuccessActivity extends BaseActivity {

    /**
     * Factory for the launch intent; the page reads no extras, so the intent carries nothing else.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ExchangeSuccessActivity.class);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_exchange_success);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("提现");
        // Finishing is all the button does; no result is set for the caller.
        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected String pageCode() {
        return "";
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }
}
