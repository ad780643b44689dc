/*
 * ARouter target for the follow recommendation route. It has no page code, no event bus and an
 * empty init, so it shows only what BaseActivity provides.
 */
package com.briladex.play.recommend;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.activity.BaseActivity;

@Route(path = "/go/recommendAttention")
public class RecommendFollowActivity extends BaseActivity {

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }

    @Override
    protected void init() {

    }
}
