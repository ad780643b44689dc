/*
 * Shows the application agreement in a WebView and lets the user continue only after ticking the
 * agreement box. The page comes from the app settings when one is configured, otherwise from a
 * fixed course URL. Accepting stores the agreement flag in the user settings, which the entry
 * activity reads on later visits, and opens the application list without finishing this screen.
 * The screen closes through the toolbar navigation button or when a FinishIdentityEvent arrives on
 * the event bus. Most taps also call onEvent on a numbered action object, passing the application
 * instance.
 */
package com.briladex.play.activity.applygod;

import android.content.Intent;
import android.net.http.SslError;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.briladex.play.R;
import com.briladex.play.action.skill.SkillAction3100;
import com.briladex.play.action.skill.SkillAction3102;
import com.briladex.play.action.skill.SkillAction3103;
import com.briladex.play.action.skill.SkillAction3104;
import com.briladex.play.action.skill.SkillTypeAction3101;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.sdk.event.FinishIdentityEvent;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.text.StringUtils;
import com.briladex.play.view.CheckBoxSample;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 大神申请协议界面
 */
public class ApplyGodAgreementActivity extends BaseActivity {

    private CheckBoxSample agreementCheckBox;
    private WebView webView;
    private Button nextButton;

    @Override
    protected String pageCode() {
        return "mx44";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_apply_god_agreement);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");

        webView = (WebView) findViewById(R.id.webView);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels the load instead of proceeding, so a page with
                // a bad certificate is not displayed.
                handler.cancel();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fires the 3104 action before closing. The hardware back key does not pass
                // through this listener.
                new SkillAction3104().onEvent(MXApplication.get());
                finish();
            }
        });
        //隐藏滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        //禁用过度滚动效果
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setUseWideViewPort(true);//适应内容
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);//开启javascript
        webSettings.setSupportMultipleWindows(true);
        webSettings.setGeolocationEnabled(true);
        // Pages loaded from file URLs may not read content from other origins.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportZoom(false);          //不支持缩放
        webSettings.setBuiltInZoomControls(false);   //不显示缩放按钮
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDisplayZoomControls(false); //隐藏缩放按钮

        webSettings.setAppCacheEnabled(true);
        new SkillAction3100().onEvent(MXApplication.get());

        // When no apply URL is configured, UrlConfig.courseUrl is loaded instead.
        if (StringUtils.isEmpty(AppSettings.getInstance().getGodApplyUrl()))
            webView.loadUrl(UrlConfig.courseUrl);
        else
            webView.loadUrl(AppSettings.getInstance().getGodApplyUrl());

        agreementCheckBox = (CheckBoxSample) findViewById(R.id.check_agreement);
        nextButton = (Button) findViewById(R.id.btn_next);
        // The whole agreement row toggles the box. The Next button's enabled state then mirrors
        // the new checked state, and the event type sent is 1 when checked and 2 when unchecked.
        findViewById(R.id.lay_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
                nextButton.setEnabled(agreementCheckBox.isChecked());
                SkillTypeAction3101 skill = new SkillTypeAction3101();
                skill.setType(agreementCheckBox.isChecked() ? 1 : 2);
                skill.onEvent(MXApplication.get());
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved before navigating, so ApplyGodActivity sends a type-10 user straight to
                // the list next time. This screen stays open behind the list until something
                // finishes it, such as the event handled below.
                UserSettings.getInstance().setHasAgreement(true);
                new SkillAction3102().onEvent(MXApplication.get());
                Intent intent = new Intent(ApplyGodAgreementActivity.this, ApplyGodListActivity.class);
                startActivity(intent);
            }
        });
        //招募条款
        findViewById(R.id.god_apply_tv1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SkillAction3103().onEvent(MXApplication.get());
                // Opens the recruitment terms through the router rather than inside this WebView.
                RouterHelper.openUrl(ApplyGodAgreementActivity.this, UrlConfig.applyTermsUrl);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, not only in init, so the white status bar comes back whenever the
        // screen returns to the foreground.
        setStatusBarColor(R.color.white);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFinishIdentityEvent(FinishIdentityEvent event) {
        finish();
    }
}
