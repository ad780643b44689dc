/*
 * Hosts the paged exchange-record list: init inflates the layout, installs the toolbar with an
 * empty title, then finds the ExchangeGoldRecordList and calls startLoad to trigger its first page
 * request.
 */
package com.briladex.play.activity.wallet.favour.exchanagegold;

import android.support.v7.widget.Toolbar;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;

public class ExchangeGoldRecordActivity extends BaseActivity {

    private ExchangeGoldRecordList recordList;

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }
    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_favour_exchange_gold_record);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
        recordList = findViewById(R.id.list);
        // Loading has to come after findViewById; from here on the list requests its own pages.
        recordList.startLoad();
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
