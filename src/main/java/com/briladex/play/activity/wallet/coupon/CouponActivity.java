/*
 * Shows one user's coupon list for the uid delivered through the route. init inflates the layout,
 * points the title bar's right menu at the coupon history for the same uid, and keeps the
 * CouponList. onResume then loads that list with uid, so the list refreshes whenever the screen is
 * shown again.
 */
package com.briladex.play.activity.wallet.coupon;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.view.TitleBar;

/**
 * @Description: 优惠券列表
 */
@Route(path = "/go/user/wallet/coupon")
public class CouponActivity extends BaseActivity {
    private CouponList couponList;
    /**
     * Filled from the "uid" intent extra by CouponActivity$$ARouter$$Autowired, and 0 when the
     * extra is missing.
     */
    @Autowired(name = "uid")
    public long uid;

    @Override
    protected void init() {
        setContentView(R.layout.activity_coupon);
        TitleBar titleBar = ((TitleBar) findViewById(R.id.title_bar));
        titleBar.setRightMenuOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uid is read when the click happens, not when the listener is created.
                RouterHelper.openCouponHistory(uid);
            }
        });
        couponList = findViewById(R.id.list_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (couponList != null) {
            // Passing uid here stores it on the list before the list starts its request.
            couponList.startLoad(uid);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected String pageCode() {
        return "mx72";
    }
}
