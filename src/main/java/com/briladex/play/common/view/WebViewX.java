/*
 * Configures an X5 WebView once in its constructor (JavaScript, DOM storage, wide viewport fitted
 * to the screen) and records the default user agent at that moment. Later user-agent calls always
 * build from that recorded value, so each call swaps the app part instead of stacking it. Scroll
 * changes reported by the view system are passed on, together with the view itself, to one
 * optional listener.
 */
package com.briladex.play.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * App WebView (Tencent X5): JavaScript and DOM storage on, the app's info appended to the user agent, and a
 * scroll listener that gets this view.
 */
public class WebViewX extends WebView {

    public interface OnScrollChangeListener {
        void onScrollChanged(WebViewX webView, int x, int y, int oldX, int oldY);
    }

    /**
     * At most one listener is held; setting another replaces it, and null turns forwarding off.
     */
    private OnScrollChangeListener scrollChangeListener;
    private String baseUserAgent;

    public WebViewX(Context context) {
        this(context, null);
    }

    public WebViewX(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Read before any app info is added, so setUserAgentInfo("A") then setUserAgentInfo("B")
        // gives "<default> B", not "<default> A B".
        baseUserAgent = settings.getUserAgentString();
    }

    /**
     * Appends the app info to the WebView's own user agent (replacing earlier app info).
     */
    public void setUserAgentInfo(String info) {
        // A null default leaves just the info.
        getSettings().setUserAgentString(baseUserAgent == null ? info : baseUserAgent + " " + info);
    }

    public void applyUserAgent(String info) {
        setUserAgentInfo(info);
    }

    /**
     * Runs the script in the page; the result is ignored.
     */
    public void evaluateJs(String script) {
        evaluateJavascript(script, null);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
