/*
 * Shows the VIP explanation page by loading UrlConfig.vipExplainUrl into a WebView with scrollbars
 * and overscroll effects turned off. Wide-viewport and overview modes are set so the page lays out
 * at its declared width and is zoomed out to fit the screen. The activity uses a white status bar,
 * reports its own page code and opts into the event bus.
 */
package com.briladex.play.activity.vip;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.common.config.UrlConfig;

@Route(path = "/go/vip/explain")
public class VipExplainActivity extends BaseActivity {

    @Override
    protected void init() {
        setContentView(R.layout.activity_vip_explain);
        WebView webView= (WebView) this.findViewById(R.id.webView);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        WebSettings mWSettings = webView.getSettings();
        mWSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        mWSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // The URL is loaded after all settings are applied, so the first layout of the page
        // already uses them.
        webView.loadUrl(UrlConfig.vipExplainUrl);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected String pageCode() {
        return "mx71";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
