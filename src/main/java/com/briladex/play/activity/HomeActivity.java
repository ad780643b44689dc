/*
 * Redirects a "/go/home" link into the main screen and then closes itself. It first brings
 * MainActivity forward, then posts two events: one selects the Home tab, the other carries the
 * link's tabId. The page shows nothing of its own.
 */
package com.briladex.play.activity;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briladex.play.common.event.HomeEvent;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.sdk.event.SwitchFragmentEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Target of "/go/home". The router interceptor normally turns that link into a HomeEvent for the
 * main screen; when the route is opened directly this page does the same: it brings the main
 * screen to the front on its Home tab, passes on the optional "tabId" query (the tab inside Home)
 * and closes.
 */
@Route(path = "/go/home")
public class HomeActivity extends BaseActivity {

    @Override
    protected void init() {
        Intent main = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes the pages above
        // it, rather than stacking a second main screen.
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(main);

        SwitchFragmentEvent switchEvent = new SwitchFragmentEvent();
        // Tab 1 is the Home tab that the HomeEvent below refers to.
        switchEvent.setTabId(1);
        EventBus.getDefault().post(switchEvent);

        HomeEvent homeEvent = new HomeEvent();
        // Opened through the router, the link comes as the raw-uri extra; as a plain deep link,
        // as the intent data.
        String rawUri = getIntent().getStringExtra(ARouter.RAW_URI);
        Uri uri = rawUri != null ? Uri.parse(rawUri) : getIntent().getData();
        // Uri.getQueryParameter throws on opaque uris such as mailto-style links, so those keep
        // the event's default tabId.
        if (uri != null && uri.isHierarchical()) {
            homeEvent.tabId = NumberUtils.parseIntOrZero(uri.getQueryParameter("tabId"));
        }
        EventBus.getDefault().post(homeEvent);
        // finish comes after both posts, once MainActivity's launch has been requested.
        finish();
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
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
