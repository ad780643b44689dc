/*
 * Shows a web page in a dialog that slides up from the bottom, with its own title bar and refresh,
 * share, back and close controls. The constructor does all the setup. It wires the buttons,
 * registers with EventBus and installs clients that route custom-scheme links to in-app screens or
 * recharge popups and keep the title in sync. It then attaches a JsRouter, sets a JSON user agent
 * and starts loading. JsNavigationBar events delivered on the main thread later restyle the bar
 * and set share data. Dismissal destroys the web view and unregisters from EventBus, so an
 * instance is not usable after it is dismissed.
 */
package com.briladex.play.activity.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.charge.ChargeMaoqiuDialog;
import com.briladex.play.chatroom.base.view.giftchargemoney.GiftChargeMoneyDialog;
import com.briladex.play.common.util.ViewAnimator;
import com.briladex.play.common.view.WebViewX;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.js.JsRouter;
import com.briladex.play.js.model.JsNavigationBar;
import com.briladex.play.js.model.JsShareModel;
import com.briladex.play.share.CommonShareDialog;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ColorUtils;
import com.briladex.play.utils.LogUtils;
import com.briladex.play.utils.MathUtils;
import com.briladex.play.utils.ViewUtils;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewDialog extends DialogView {
    String url;
    JsNavigationBar navigationBar;

    private AppBarLayout appBar;//title容器
    private View titleBarView;
    private ImageView backButton;//返回按钮
    private ImageView finishButton;//关闭按钮
    private WebViewX webView;
    private ImageView refreshButton;//刷新按钮
    private ImageView shareButton;//分享按钮
    private TextView titleView;//网页标题
    /**
     * App bar height in pixels, measured on the first scroll; 0 means it has not been measured
     * yet.
     */
    private float scrollThreshold;
    /**
     * The app bar background blends from the start color to the end color as the page scrolls;
     * equal colors skip the blend entirely.
     */
    private int titleStartColor = Color.WHITE;
    private int titleEndColor = Color.WHITE;

    public void setShareModel(JsShareModel shareModel) {
        this.shareModel = shareModel;
    }

    /**
     * Share data for the share button; while null, tapping share does nothing.
     */
    private JsShareModel shareModel;
    private CommonShareDialog shareDialog;

    /**
     * Loading starts inside the constructor, so the url must be final when the dialog is built.
     */
    public WebViewDialog(Context context, String url) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_web_view);
        this.url = url;
        setAnimation(R.style.BottomToTopAnim);
        initViews();
    }

    private void initViews() {
        View rootView = getView();
        appBar = rootView.findViewById(R.id.app_bar);
        titleBarView = rootView.findViewById(R.id.v_title_bar);
        backButton = rootView.findViewById(R.id.iv_back);
        finishButton = rootView.findViewById(R.id.iv_finish);
        webView = rootView.findViewById(R.id.webView);
        refreshButton = rootView.findViewById(R.id.refresh);
        shareButton = rootView.findViewById(R.id.share);
        titleView = rootView.findViewById(R.id.tv_title);

        initScrollListener();
        //注册“刷新页面”的按钮点击
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Spins the icon one full turn over 1000 ms as feedback; resetting rotation to 0
                // at the end keeps repeated clicks from accumulating the angle.
                ViewAnimator.getInstance().rotate(v, -360, 1000, 1, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        v.setRotation(0);
                    }
                });
                if (webView != null) {
                    webView.reload();
                }
            }
        });
        //注册“分享网页”的按钮点击
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareModel != null) {
                    shareContent(shareModel);
                }
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A tap on the lay_main view also dismisses, so it acts like the back and close buttons.
        rootView.findViewById(R.id.lay_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        applyNavigationBar(navigationBar);

        // Pairs with the unregister in dismiss; handleJsNavigationBar only receives events between
        // these two points.
        EventBus.getDefault().register(this);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for an empty URL stops the web view from trying to load it.
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                // Custom-scheme links never load in the page. A popRecharge link with type 1 or 2
                // opens a recharge dialog on top of this one. Any other briladex link is routed
                // through ARouter and closes this dialog.
                if (url.startsWith("briladex")) {
                    try {
                        Uri uri = Uri.parse(url);
                        String popTypeStr = uri.getQueryParameter("type");
                        if (url.startsWith("briladex://app/go/popRecharge") && !TextUtils.isEmpty(popTypeStr)) {
                            // A non-numeric type makes Integer.valueOf throw; the catch below only
                            // logs it, so the link is ignored. Types other than 1 and 2 do
                            // nothing.
                            int popType = Integer.valueOf(popTypeStr);
                            if (popType == 1) {
                                ChargeMaoqiuDialog.create(context).show();
                            } else if (popType == 2) {
                                GiftChargeMoneyDialog.create(context).show();
                            }
                        } else {
                            ARouter.getInstance().build(uri).navigation();
                            dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("http")) {
                    // Returning false lets the web view load http and https pages itself.
                    return false;
                } else {
                    // Any other scheme, for example tel: or mailto:, is handed to the system with
                    // ACTION_VIEW. If no app handles it, startActivity throws and the exception is
                    // only logged.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String s, String s1) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels the load, so a page with a certificate error is never
                // shown.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //有时候页面没有标题，没有标题时我们显示url,这里就要隐藏url
                String webTitle = view.getTitle();
                // Patterns.WEB_URL matches titles such as "example.com/page", so both an empty
                // title and one that merely repeats an address leave the title view blank.
                if (TextUtils.isEmpty(webTitle)
                        || Patterns.WEB_URL.matcher(webTitle).matches()) {
                    titleView.setText("");//这里是修改内容界面的title 不是修改当前activity的title
                } else {
                    titleView.setText(webTitle);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsAlert(webView, s, s1, jsResult);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // The same empty-or-URL rule is applied while loading; onPageFinished checks it
                // again once the page is done.
                if (TextUtils.isEmpty(title)
                        || (Patterns.WEB_URL != null && Patterns.WEB_URL.matcher(title).matches())) {
                    titleView.setText("");
                } else {
                    //这里是加载页面的时候显示title
                    titleView.setText(title);
                }
            }
        });

        // The router is attached before loadUrl, so it is in place when the first page runs.
        JsRouter router = new JsRouter();
        router.withWebView(webView);

        UserAgentModel ua = UserAgentFactory.create();
        // The whole UserAgentModel, including uid and auth token, becomes the user agent string as
        // JSON, so pages can read session fields from it.
        final String userAgent = FastJson.toJSONString(ua);
        //进行UA设置
        webView.applyUserAgent(userAgent);
        // Loading is the last step, after the clients, router and user agent are set, so the first
        // request already uses them.
        webView.loadUrl(url);
    }

    /**
     * Must run after initViews has looked up webView and appBar, because the listener dereferences
     * both.
     */
    private void initScrollListener() {
        webView.setOnScrollChangeListener(new WebViewX.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(WebViewX v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A hidden app bar needs no color blend.
                if (appBar.getVisibility() == View.GONE) {
                    return;
                }
                // If layout has not produced a height yet, it is still 0 and is measured again on
                // the next scroll.
                if (scrollThreshold == 0) {
                    scrollThreshold = ViewUtils.measuredHeight(appBar);
                }
                if (scrollThreshold <= 0) {
                    return;
                }
                // progress is the scroll offset as a fraction of the bar height, clamped to 0..1.
                // With a 150 px bar, scrollY 75 gives 0.5, a half blend, and scrollY 300 gives 1,
                // the full end color.
                float progress = MathUtils.clamp(scrollY / scrollThreshold, 0.0f, 1.0f);
                if (titleStartColor != titleEndColor) {
                    appBar.setBackgroundColor(MathUtils.blendColor(progress, titleStartColor, titleEndColor));
                }
            }
        });
    }

    /**
     * Restyles the bar from a JsNavigationBar; null leaves everything unchanged. It touches views,
     * so it must run on the main thread.
     */
    public void applyNavigationBar(JsNavigationBar navigationBar) {
        if (navigationBar == null) {
            return;
        }

        // navigationBarEnableShow true hides the title bar, and false shows it.
        titleBarView.setVisibility(navigationBar.navigationBarEnableShow ? View.GONE : View.VISIBLE);


        // 0: no scroll flags, the title bar stays fixed
        int scrollFlags = navigationBar.navigationBarScroll ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL : 0;
        // Scroll flags only take effect through AppBarLayout.LayoutParams, and setLayoutParams
        // re-applies them. With SCROLL_FLAG_SCROLL, the bar scrolls off with the content.
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) titleBarView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setScrollFlags(scrollFlags);
            titleBarView.setLayoutParams(layoutParams);
        }

        // #FFffff, which is white, is passed as the fallback for both colors.
        titleStartColor = ColorUtils.parseColorWithFallback(navigationBar.navigationBarStartColor, "#FFffff");
        titleEndColor = ColorUtils.parseColorWithFallback(navigationBar.navigationBarEndColor, "#FFffff");
        // The start color tints the bar right away; the scroll listener later replaces the
        // background color with the blended value.
        appBar.getBackground().setColorFilter(titleStartColor, PorterDuff.Mode.SRC_ATOP);

        // One text color is applied to the title and to every icon, so they always match.
        final int textColor = ColorUtils.parseColorOrDefault(navigationBar.navigationBarTextColor);
        refreshButton.setColorFilter(textColor);
        shareButton.setColorFilter(textColor);
        titleView.setTextColor(textColor);
        finishButton.setColorFilter(textColor);
        backButton.setColorFilter(textColor);

        shareButton.setVisibility(navigationBar.navigationBarShareShow ? View.VISIBLE : View.GONE);
        refreshButton.setVisibility(navigationBar.navigationBarRefreshShow ? View.VISIBLE : View.GONE);

        // Replaces any earlier share data. A null shareInfo clears it, so the share button then
        // does nothing.
        setShareModel(navigationBar.shareInfo);
    }

    /**
     * 分享网页
     */
    public void shareContent(JsShareModel model) {
        // A dialog that is still showing is closed first, so two share dialogs are never stacked.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        // The cast requires this dialog to have been created with a BaseActivity context; any
        // other context throws here.
        shareDialog = new CommonShareDialog((BaseActivity) context);
        shareDialog.setTitle(model.title);
        shareDialog.setDesc(model.content);//消息卡描述
        shareDialog.setImageUrl(model.imgIcon);//消息卡图片
        shareDialog.setLink(model.link);//分享的链接
        shareDialog.show();
    }

    @Override
    public void dismiss() {
        // Loading about:blank replaces the page before the view is detached and destroyed. After
        // this the web view cannot load again, so the dialog should not be shown again.
        if (webView != null) {
            webView.loadUrl("about:blank");
            ViewGroup parent = ((ViewGroup) webView.getParent());
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }

        // The isRegistered check means a second dismiss does not unregister again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.dismiss();
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, which applyNavigationBar needs because it changes
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleJsNavigationBar(JsNavigationBar navigationBar) {
        LogUtils.logLong("handleJsNavigationBar", "setNavigationBar");
        applyNavigationBar(navigationBar);
    }
}
