/*
 * Shows one news article. init builds a title, a source line and a WebView in code, and then
 * loadContent fetches the article body through NewsPresenter using the item's group_id. A usable
 * body is wrapped in a small HTML page and shown. An empty group_id, a failed request or an empty
 * body all fall back to openOriginal, which loads one of the item's own page URLs instead. Both
 * callbacks check isFinishing first, because they may arrive after the page was left, and the
 * WebView is destroyed in onDestroy.
 */
package com.briladex.play.fend.toutiao.base.text;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.fend.toutiao.network.NewsContentBean;
import com.briladex.play.fend.toutiao.network.NewsModel;
import com.briladex.play.fend.toutiao.network.NewsPresenter;

/**
 * Article page of a news item (extra "NewsModel"): title and source on top, the article HTML from
 * the news source below; when the article can't be had the item's own page is opened instead.
 */
public class TouTiaoTextActivity extends BaseActivity {

    private NewsModel newsModel;
    private WebView webView;
    private TextView titleView;

    @Override
    public void initDataFromIntent(Intent intent) {
        newsModel = (NewsModel) intent.getSerializableExtra("NewsModel");
    }

    @Override
    protected void init() {
        // 16 dp in pixels: at density 2.0 this is 32, so the title gets 32 px on three sides and
        // 16 px at the bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setPadding(padding, padding, padding, padding / 2);
        TextView sourceView = new TextView(this);
        sourceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        sourceView.setPadding(padding, 0, padding, padding / 2);
        webView = new WebView(this);
        // With a WebViewClient set, links open inside this WebView rather than being handed to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(sourceView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 makes the WebView take all the height left under the two
        // text views.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // The views already exist before this check, so a missing extra finishes the page on an
        // empty layout instead of failing on a null model below.
        if (newsModel == null) {
            finish();
            return;
        }
        titleView.setText(newsModel.getTitle());
        sourceView.setText(newsModel.getSource());
        loadContent();
    }

    private void loadContent() {
        // Without a group_id no article address can be built, so one of the item's page URLs is
        // loaded directly.
        if (TextUtils.isEmpty(newsModel.getGroup_id())) {
            openOriginal();
            return;
        }
        String url = "http://m.toutiao.com/i" + newsModel.getGroup_id() + "/info/";
        new NewsPresenter().loadNewsContent(url, new HttpCallback<NewsContentBean>() {
            @Override
            public void onSuccess(NewsContentBean bean) {
                // The request may complete after the user has left, and in that case nothing is
                // touched.
                if (isFinishing()) return;
                // A missing link anywhere in bean, data or content counts as a failure and takes
                // the same fallback as a network error.
                if (bean == null || bean.getData() == null || TextUtils.isEmpty(bean.getData().getContent())) {
                    openOriginal();
                    return;
                }
                // The fetched title replaces the one from the feed only when it is non-empty.
                if (!TextUtils.isEmpty(bean.getData().getTitle())) {
                    titleView.setText(bean.getData().getTitle());
                }
                // Wraps the fragment in a page with a device-width viewport and CSS that shrinks
                // wide images to the screen width while keeping their aspect ratio.
                String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"/>"
                        + "<style>img{max-width:100%;height:auto;}body{padding:0 8px;}</style></head><body>"
                        + bean.getData().getContent() + "</body></html>";
                // Because a base URL is given, relative links and image paths in the fragment
                // resolve against the site instead of failing.
                webView.loadDataWithBaseURL("http://m.toutiao.com/", html, "text/html", "utf-8", null);
            }

            @Override
            public void onFailure(HttpError error) {
                if (!isFinishing()) openOriginal();
            }
        });
    }

    private void openOriginal() {
        // Tries article_url, then display_url, then share_url. TouTiaoVideoActivity prefers
        // display_url first.
        String url = !TextUtils.isEmpty(newsModel.getArticle_url()) ? newsModel.getArticle_url()
                : !TextUtils.isEmpty(newsModel.getDisplay_url()) ? newsModel.getDisplay_url() : newsModel.getShare_url();
        // When all three are empty nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history, so links followed inside the article are
        // undone one by one before the page closes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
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
        // Returns the same code as TouTiaoVideoActivity.
        return "mx108";
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }
}
