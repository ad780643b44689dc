/*
 * Sets up the X5 web engine and attaches a JsBaseRouter to a WebView. withJsRouter replaces the
 * WebView's client with one that offers each loaded URL to the router first. Unhandled URLs and
 * page events go on to whatever client was set before. Because that earlier client is captured
 * once, a client set afterwards replaces the router wrapper entirely.
 */
package com.briladex.play.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

public class JsHelper {

    public static void init(Context context) {
        //WebView预加载
        QbSdk.PreInitCallback webViewPreCallback = new QbSdk.PreInitCallback(){
            @Override
            public void onViewInitFinished(boolean b) {
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        // Settings are passed in before initX5Environment, so they are already in place when the
        // environment starts.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        // 允许非WiFi网络下载x5内核
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(context, webViewPreCallback);
    }

    public static void withJsRouter(WebView withWebView, final JsBaseRouter baseJsRouter) {
        if (withWebView == null || baseJsRouter == null) {
            return;
        }
        // Captured once and possibly null when no client had been set.
        final WebViewClient webViewClient = withWebView.getWebViewClient();
        withWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty URL skips both the router and the earlier client, and the WebView loads
                // it itself.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                // The router gets first claim; for example, a URL whose scheme and host match a
                // registered action stops here and returns true.
                if (baseJsRouter._callNative(view, url)) {
                    return true;
                } else if (webViewClient != null) {
                    return webViewClient.shouldOverrideUrlLoading(view, url);
                } else {
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Unlike the other overrides, this one calls super as well as the earlier client.
                super.onPageStarted(webView, s, bitmap);
                if (webViewClient != null) {
                    webViewClient.onPageStarted(webView, s, bitmap);
                }
            }

            @Override
            public void onPageFinished(WebView view, String s) {
                if (webViewClient != null) {
                    webViewClient.onPageFinished(view, s);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                if (webViewClient != null) {
                    return webViewClient.shouldInterceptRequest(webView, s);
                }
                return super.shouldInterceptRequest(webView, s);
            }

            @Override
            public void onReceivedSslError(WebView webView,
                                           SslErrorHandler sslErrorHandler, SslError sslError) {
                if (webViewClient != null) {
                    webViewClient.onReceivedSslError(webView, sslErrorHandler, sslError);
                }
            }
        });
    }



}
