/*
 * A screen reached through the router path that shows one user's gift wall: init sets the layout
 * and starts the grid list loading for the injected uid.
 */
package com.briladex.play.activity.giftwall;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;

@Route(path = "/go/user/giftwall")
public class GiftWallActivity extends BaseActivity {

    @Autowired(name = "uid")
    public long uid;

    @Override
    protected void init() {
        setContentView(R.layout.activity_gift_wall);
        GiftWallList listView = findViewById(R.id.list_view);
        // uid is read here, so it must already be filled by the autowired injection; left unset,
        // it stays 0 and the wall for uid 0 is requested.
        listView.startLoad(uid);
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected String pageCode() {
        return "mx52";
    }
}
