/*
 * Plays a news item's video by loading its page in a full-screen WebView with JavaScript on and
 * autoplay allowed. init builds the view first and then finishes if the NewsModel extra is
 * missing. The pause, resume and destroy callbacks are forwarded to the WebView so that playback
 * stops when the activity leaves the foreground.
 */
package com.briladex.play.fend.toutiao.base.video;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.fend.toutiao.network.NewsModel;

/**
 * Video page of a news item (extra "NewsModel"): the item's own page, which plays the video.
 */
public class TouTiaoVideoActivity extends BaseActivity {

    private NewsModel newsModel;
    private WebView webView;

    @Override
    public void initDataFromIntent(Intent intent) {
        newsModel = (NewsModel) intent.getSerializableExtra("NewsModel");
    }

    @Override
    protected void init() {
        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Lets the page start media without a tap, so the video can begin as soon as the page
        // loads.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // With a WebViewClient set, links followed on the page stay inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        if (newsModel == null) {
            finish();
            return;
        }
        setTitle(newsModel.getTitle());
        // Prefers display_url, then article_url, then share_url, which is the reverse of the text
        // page's first two choices. If all three are empty nothing loads.
        String url = !TextUtils.isEmpty(newsModel.getDisplay_url()) ? newsModel.getDisplay_url()
                : !TextUtils.isEmpty(newsModel.getArticle_url()) ? newsModel.getArticle_url() : newsModel.getShare_url();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // WebView.onPause pauses the page's media and timers where it can, and onResume below
        // undoes it.
        if (webView != null) webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected String pageCode() {
        return "mx108";
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }
}
