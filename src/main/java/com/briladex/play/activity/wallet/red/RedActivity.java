/*
 * Hosts the red-packet wallet screen reached through its router path. init sets the layout and
 * finds the RedView. onResume then asks that view to load on every resume, so the account info and
 * record list are fetched again each time the user returns to the page.
 */
package com.briladex.play.activity.wallet.red;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;

@Route(path = "/go/walletred")
public class RedActivity extends BaseActivity {

    private RedView redView;

    @Override
    protected void init() {
        setContentView(R.layout.activity_red);
        initViews();
    }

    private void initViews() {
        redView = (RedView) findViewById(R.id.lay_red);
    }

    @Override
    protected void onResume() {
        super.onResume();
        redView.startLoad();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected String pageCode() {
        return null;
    }
    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
