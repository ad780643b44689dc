/*
 * Customer service screen registered under a router path. init wires three rows to onClick. Two of
 * them open a web page in WebViewActivity with a URL taken from UrlConfig, and the third starts
 * FeedbackActivity directly.
 */
package com.briladex.play.activity.feedback;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.common.config.UrlConfig;

/**
 * Customer service centre: entries to the online service page, the help centre and the feedback
 * form.
 */
@Route(path = "/go/customer")
public class CustomerActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        // Asks the base class for a white status bar.
        return R.color.white;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_customer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // An empty title, so the toolbar shows no text.
        setSupportActionBarTitle("");

        findViewById(R.id.lay_customer_service).setOnClickListener(this);
        findViewById(R.id.lay_help).setOnClickListener(this);
        findViewById(R.id.lay_feedback).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any id other than the three rows does nothing.
        switch (v.getId()) {
            case R.id.lay_customer_service:
                openWeb(UrlConfig.customerServiceUrl);
                break;
            case R.id.lay_help:
                openWeb(UrlConfig.helpUrl);
                break;
            case R.id.lay_feedback:
                startActivity(new Intent(mContext, FeedbackActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * The URL travels under a fixed extra key, so the key here must match the one WebViewActivity
     * reads; renaming either side leaves the web page without a URL.
     */
    private void openWeb(String url) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("briladex.intent.extra.WEBVIEW_URL", url);
        startActivity(intent);
    }
}
