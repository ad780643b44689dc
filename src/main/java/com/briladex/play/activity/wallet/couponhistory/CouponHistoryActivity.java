/*
 * Shows a user's coupon history. The uid injected from the route's "uid" extra is handed to the
 * CouponHistoryList in the layout, which pages the coupons from the server.
 */
package com.briladex.play.activity.wallet.couponhistory;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;

@Route(path = "/go/user/wallet/couponhistory")
public class CouponHistoryActivity extends BaseActivity {
    @Autowired(name = "uid")
    public long uid;

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected String pageCode() {
        return "mx73";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void init() {
        // The content view must be set before findViewById, or the list lookup finds nothing.
        // startLoad copies uid once, so uid must already hold its final value here.
        setContentView(R.layout.activity_coupon_history);
        ((CouponHistoryList) findViewById(R.id.list_view)).startLoad(uid);
    }
}
