/*
 * Hosts a web checkout. Every http(s) navigation is reloaded with the referer header. Any other
 * scheme is handed to an external app through ACTION_VIEW. jumpedToPayApp connects openPayApp with
 * onRestart, so returning from the pay app closes the page with RESULT_OK. onDestroy tears down
 * the WebView and, on every close path, posts a ChatRoomSignalEvent.
 */
package com.briladex.play.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briladex.play.R;
import com.briladex.play.chatroom.event.ChatRoomSignalEvent;
import com.briladex.play.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Web pay page for Alipay (pay type 1) and WeChat (pay type 2). It opens the pay url the server
 * returned, with the server's referer, and hands the pay app links (alipays://, weixin://) to the
 * installed app. Once the user comes back from the pay app the page closes; the caller then asks
 * the server for the real pay status, so the result code carries no meaning beyond "returned".
 */
public class H5PayActivity extends BaseActivity {
    public static final String EXTRA_URL = "briladex.intent.extra.WEBVIEW_URL";
    public static final String EXTRA_REFERER = "briladex.intent.extra.REFFER";
    public static final String EXTRA_PAY_TYPE = "briladex.intent.extra.PAY_TYPE";

    private WebView webView;
    private String referer;
    private int payType;
    /**
     * Set when a pay app was opened; the next return to this page ends it.
     */
    private boolean jumpedToPayApp;

    @Override
    public void initDataFromIntent(Intent intent) {
        referer = intent.getStringExtra(EXTRA_REFERER);
        // Defaults to 0 when absent; it is used only to pick the install hint when no app can open
        // a link.
        payType = intent.getIntExtra(EXTRA_PAY_TYPE, 0);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_h5_pay);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        // On this early exit webView stays null, which is why onDestroy checks it first.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast("支付地址错误");
            finish();
            return;
        }
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty url is swallowed rather than passed to the WebView's default handling.
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Loading the link again through loadUrl is what puts the referer on pages
                    // reached by navigation, not just on the first page.
                    view.loadUrl(url, refererHeaders());
                    return true;
                }
                openPayApp(url);
                return true;
            }
        });
        webView.loadUrl(url, refererHeaders());
    }

    /**
     * Returns an empty map when no referer was passed, so no empty header value is ever sent.
     */
    private Map<String, String> refererHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        return headers;
    }

    private void openPayApp(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Set only after startActivity returned without throwing, so a failed launch never
            // arms the close-on-return.
            jumpedToPayApp = true;
        } catch (ActivityNotFoundException e) {
            boolean wechat = payType == 2 || url.startsWith("weixin");
            ToastUtils.showToast(wechat ? "请先安装微信" : "请先安装支付宝");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (jumpedToPayApp) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            // The WebView is detached from its parent before destroy is called.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        // Charge panels opened over another screen (ChargeMaoqiuTypeView) get no activity result:
        // this signal tells them the pay page has closed, so they ask the server for the status.
        EventBus.getDefault().post(new ChatRoomSignalEvent());
        super.onDestroy();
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
