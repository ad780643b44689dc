/*
 * Shows one web page in a WebViewX under a configurable title bar and connects that page to app
 * features. init takes the url, finishes any older activity showing the same url through the
 * static registry, and sets up a WebViewClient that sends app-scheme links to ARouter or to
 * recharge dialogs before it loads the page; onNewIntent loads a new url in place and clears the
 * history once that page finishes. applyNavigationBar sets the bar colors and buttons and places
 * the WebView below or behind the bar, and the scroll listener fades the bar between its two
 * colors. chooseImage, the permission callbacks, onActivityResult and cropImage form the camera or
 * gallery to UCrop chain; sharing goes through CommonShareDialog.
 */
package com.briladex.play.activity.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.charge.ChargeMaoqiuDialog;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.chatroom.base.view.giftchargemoney.GiftChargeMoneyDialog;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.util.ViewAnimator;
import com.briladex.play.common.view.WebViewX;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.js.JsRouter;
import com.briladex.play.js.model.JsChooseImageModel;
import com.briladex.play.js.model.JsNavigationBar;
import com.briladex.play.js.model.JsShareModel;
import com.briladex.play.sdk.StorageUtil2;
import com.briladex.play.sdk.session.ScreenConfig;
import com.briladex.play.share.CommonShareDialog;
import com.briladex.play.share.OnShareListener;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.data.progress.CircleProgress;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.ColorUtils;
import com.briladex.play.utils.MathUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ViewUtils;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;

/**
 * ARouter fills the Autowired url field; if a WEBVIEW_URL intent extra is present, init replaces
 * that value with it.
 */
@Route(path = "/go/WebViewActivity")
public class WebViewActivity extends BaseActivity {
    private WebViewX webView;
    private ImageView finishButton;
    private ImageView backButton;
    private ImageView refreshButton;
    private ImageView shareButton;
    private AlertDialog alertDialog;
    private TextView titleView;
    private CircleProgress progress;
    /**
     * Taken from the isPrompting extra, which defaults to true, and reported through
     * isPrompting().
     */
    private boolean promptingFlag;

    /**
     * When true, the activity finishes right after an app-scheme link has been sent to ARouter.
     */
    private boolean finishWhenJump;

    /**
     * Set by onNewIntent and consumed by the next onPageFinished, so the history is cleared only
     * after the new url has loaded; the new page then becomes the first entry and back no longer
     * returns to the old url's pages.
     */
    private boolean clearHistoryPending;
    private RelativeLayout mainLayout;
    /**
     * Defaults to true. When false, back skips the WebView history and the finish button stays
     * hidden.
     */
    private boolean backStack;
    private boolean restartReload;
    private LinearLayout titleBarLayout;
    private View titleBarView;
    /**
     * Maps a url to the live activity showing it. The map is static so it spans instances, it is
     * guarded by locking on itself, and onDestroy removes each activity from it.
     */
    protected static final HashMap<String, Activity> activityRegistry = new HashMap<>();

    @Autowired
    String url;
    JsNavigationBar navigationBar;
    /**
     * Measured on the first scroll event that needs it; 0 means it has not been measured yet.
     */
    private float titleBarHeight;
    private int cropWidth = ScreenConfig.displayWidth;
    private int cropHeight = ScreenConfig.displayWidth;
    private JsShareModel shareModel;
    /**
     * Set by applyNavigationBar. When both are 0, the scroll listener does no fading at all.
     */
    private int titleStartColor = 0;
    private int titleEndColor = 0;
    private CommonShareDialog shareDialog;
    private File photoFile, cropFile;
    /**
     * A nonzero cropType sends a camera result on to cropImage; sizeType is stored here only.
     */
    private int cropType, sizeType;

    @Override
    public void initDataFromIntent(Intent intent) {
        // The result may be null; applyNavigationBar handles null by keeping the default layout
        // under the title bar.
        navigationBar = FastJson.parse(intent.getStringExtra("jsNavigationBar"), JsNavigationBar.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
    }

    // Only one page per url: an earlier activity showing the same url is finished.
    protected synchronized void registerInstance() {
        // The synchronized method locks only this instance, so this block on the shared map is
        // what orders registrations across activities. Example: opening the same url a second time
        // finishes the first activity and stores the second. init calls this only after it has
        // checked that url is non-empty.
        synchronized (activityRegistry) {
            Activity activity = activityRegistry.get(url);
            if (activity != null) {
                activity.finish();
                activityRegistry.remove(url);
            }
            activityRegistry.put(url, this);
        }
    }

    @Override
    public boolean isPrompting() {
        return promptingFlag;
    }

    @Override
    protected void init() {

        setContentView(R.layout.activity_web_view);
        // Created in code rather than from the layout. applyNavigationBar adds it to mainLayout
        // and initScrollListener attaches to it, so it must exist before either call.
        webView = new WebViewX(this);
        progress = (CircleProgress) findViewById(R.id.progress);
        progress.start();

        mainLayout = (RelativeLayout) findViewById(R.id.lay_main);
        titleBarLayout = (LinearLayout) findViewById(R.id.lay_title_bar);
        titleBarView = findViewById(R.id.v_title_bar);
        finishButton = (ImageView) findViewById(R.id.iv_finish);
        backButton = (ImageView) findViewById(R.id.iv_back);
        refreshButton = (ImageView) findViewById(R.id.refresh);
        shareButton = (ImageView) findViewById(R.id.share);
        titleView = (TextView) findViewById(R.id.tv_title);
        initScrollListener();
        // Runs before the url and intent flags are read, with whatever initDataFromIntent parsed.
        applyNavigationBar(navigationBar);
        refreshButton.setOnClickListener(v -> {
            // Resetting the rotation when the spin ends lets the next click start again from 0
            // degrees.
            ViewAnimator.getInstance().rotate(v, -360f, 1000L, 1, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    v.setRotation(0f);
                }
            });
            if (webView != null) {
                webView.reload();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareModel != null) {
                    shareContent(shareModel);
                    try {
                        // The stats call is wrapped so that a reporting failure cannot break the
                        // share click.
                        StatReporter.getInstance().onClick("", pageCode(), "mx79_1", "mx79_1_2", "", 0L, null);
                    } catch (Exception e) {
                    }
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the real-name page, the close button asks for confirmation instead of
                // finishing at once.
                if (StringUtils.equalsNullable(url, UrlConfig.realNameAuthUrl)) {
                    showRealNameDialog();
                } else {
                    finish();
                }
                try {
                    StatReporter.getInstance().onClick("", pageCode(), "mx79_1", "mx79_1_1", "", 0L, null);
                } catch (Exception e) {
                }
            }
        });
        // An explicit extra wins over the routed url.
        if (getIntent().hasExtra("briladex.intent.extra.WEBVIEW_URL")) {
            url = getIntent().getStringExtra("briladex.intent.extra.WEBVIEW_URL");
        }
        // With a missing or empty url the activity closes and returns before it registers or loads
        // anything, so the registry never holds a null key.
        if (url == null || url.isEmpty()) {
            finish();
            return;
        }
        registerInstance();
        finishWhenJump = getIntent().getBooleanExtra("briladex.intent.extra.FINISH_WHEN_JUMP", false);
        backStack = getIntent().getBooleanExtra("briladex.intent.extra.BACK_STACK", true);
        restartReload = getIntent().getBooleanExtra("briladex.intent.extra.RestartReload", false);
        promptingFlag = getIntent().getBooleanExtra("briladex.intent.extra.isPrompting", true);
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {

            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true means the WebView does not load the url itself; only the http
                // branch below returns false.
                if (TextUtils.isEmpty(url)) return true;
                if (url.startsWith("briladex")) {
                    //路由跳转
                    try {
                        Uri uri = Uri.parse(url);
                        String type = uri.getQueryParameter("type");
                        if (url.startsWith("briladex://app/go/popRecharge") && !TextUtils.isEmpty(type)) {
                            // A type that is not a number throws here; the catch below swallows
                            // it, and the link is still reported as handled.
                            int t = Integer.valueOf(type);
                            if (t == 1) {
                                //猫秋
                                ChargeMaoqiuDialog.create(mContext).show();
                            } else if (t == 2) {
                                //人民币
                                GiftChargeMoneyDialog.create(mContext).show();
                            }

                        } else {
                            // Every other app-scheme link is a route for ARouter; finishWhenJump
                            // then decides whether this page closes after navigating.
                            ARouter.getInstance().build(uri).navigation();
                            if (finishWhenJump) {
                                finish();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                } else if (url.startsWith("http")) {
                    // http and https links stay inside this WebView.
                    return false;
                } else {

                    // Links with any other scheme go to the system as ACTION_VIEW; if no app can
                    // open them, the exception is caught and the WebView stays where it is.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels the load rather than continuing to it.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
                String title = view.getTitle();
                // A title that looks like a web address is blanked, so a page without a real title
                // shows an empty bar instead of its url.
                if (!TextUtils.isEmpty(title) && !Patterns.WEB_URL.matcher(title).matches()) {
                    titleView.setText(title);
                } else {
                    titleView.setText("");
                }
                if (clearHistoryPending) {
                    clearHistoryPending = false;
                    webView.clearHistory();
                }
                // The finish button appears only when back would step through the WebView history
                // rather than close the activity.
                if (backStack && webView.canGoBack()) {
                    finishButton.setVisibility(View.VISIBLE);
                } else {
                    finishButton.setVisibility(View.GONE);
                }
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Same title rule as onPageFinished, applied as soon as the title arrives.
                if (!TextUtils.isEmpty(title) && (Patterns.WEB_URL == null || !Patterns.WEB_URL.matcher(title).matches())) {
                    titleView.setText(title);
                } else {
                    titleView.setText("");
                }
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String title, JsResult jsResult) {
                return super.onJsAlert(webView, s, title, jsResult);
            }
        });

        // The JS bridge and the user-agent info are set up before the first loadUrl, so the first
        // page already has both.
        new JsRouter().withWebView(webView);
        injectUserAgent();
        webView.loadUrl(url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The activity is reused for a new url. Without the extra it returns early, and the flags
        // and the loaded page stay as they are.
        url = intent.getStringExtra("briladex.intent.extra.WEBVIEW_URL");
        if (url == null || url.isEmpty()) {
            return;
        }
        finishWhenJump = intent.getBooleanExtra("briladex.intent.extra.FINISH_WHEN_JUMP", false);
        backStack = intent.getBooleanExtra("briladex.intent.extra.BACK_STACK", true);
        restartReload = intent.getBooleanExtra("briladex.intent.extra.RestartReload", false);
        promptingFlag = intent.getBooleanExtra("briladex.intent.extra.isPrompting", true);
        // Clearing now would keep the page being loaded in the history; onPageFinished does it
        // after the load instead.
        clearHistoryPending = true;
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the real-name page every key-down is consumed to show the confirmation dialog,
        // whatever its usual action.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (StringUtils.equalsNullable(url, UrlConfig.realNameAuthUrl)) {
                showRealNameDialog();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }



    private void injectUserAgent() {
        // The whole model is serialized as JSON and passed to WebViewX as user-agent info.
        UserAgentModel userAgentModel = UserAgentFactory.create();
        webView.setUserAgentInfo(FastJson.toJSONString(userAgentModel));
    }

    private void showRealNameDialog() {
        // The right button only closes the dialog so the user stays on the page to continue; the
        // left button closes the dialog and the activity. Each button also reports a click event,
        // with failures swallowed.
        alertDialog = AlertDialog.create(mContext).setTitle("你尚未完成实人认证").setContent("实人认证是由阿里巴巴集团提供的一项个人身份认证服务。通过与公安网数据校验、运用全球领先的人脸识别技术，保障个人身份真实性。", 3).setRightButtonTitle("继续认证").setLeftButtonTitle("暂时放弃").setRightButtonClicklistener(v -> {
            alertDialog.dismiss();
            try {
                StatReporter.getInstance().onClick("", "mx56", "mx56_1", "mx56_1_1", "", 0L, null);
            } catch (Exception e) {

            }
        }).setLeftButtonClicklistener(v -> {
            alertDialog.dismiss();
            finish();
            try {
                StatReporter.getInstance().onClick("", "mx56", "mx56_1", "mx56_1_2", "", 0L, null);
            } catch (Exception e) {

            }
        });
        alertDialog.show();
    }

    // Fades the title bar background from the start to the end color while scrolling.
    private void initScrollListener() {
        webView.setOnScrollChangeListener(new WebViewX.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(WebViewX webView, int x, int y, int oldX, int oldY) {
                // No fade while the bar is hidden or while both colors are still 0.
                if (titleBarLayout.getVisibility() == View.GONE) {
                    return;
                }
                if (titleStartColor == 0 && titleEndColor == 0) {
                    return;
                }
                if (titleBarHeight == 0) {
                    titleBarHeight = ViewUtils.measuredHeight(titleBarLayout);
                }
                if (titleBarHeight <= 0) {
                    return;
                }
                // The scroll offset is scaled by the bar height. Example: with a 150 px bar, y =
                // 75 gives 0.5, a color halfway between start and end; y = 300 clamps to 1, the
                // end color.
                float fraction = MathUtils.clamp(y / titleBarHeight, 0f, 1f);
                // Equal colors need no update, because applyNavigationBar already painted the
                // start color.
                if (titleStartColor != titleEndColor) {
                    titleBarLayout.setBackgroundColor(MathUtils.evaluateColor(fraction, titleStartColor, titleEndColor));
                }
            }
        });
    }

    public void setShareModel(JsShareModel jsShareModel) {
        this.shareModel = jsShareModel;
    }

    public void applyNavigationBar(JsNavigationBar navigationBar) {
        // Without configuration the WebView fills the space below the title bar. Index 0 puts it
        // first among mainLayout's children, so the bar's views draw on top of it.
        if (navigationBar == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.lay_title_bar);
            if (webView != null) {
                webView.setLayoutParams(layoutParams);
            }
            if (webView != null && mainLayout.indexOfChild(webView) == -1) {
                mainLayout.addView(webView, 0);
            }
            return;
        }
        // navigationBarEnableShow set to true hides titleBarView; false shows it.
        titleBarView.setVisibility(navigationBar.navigationBarEnableShow ? View.GONE : View.VISIBLE);
        boolean full = navigationBar.navigationBarFull;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int titleTextColor = ColorUtils.parseColorOrDefault(navigationBar.navigationBarTextColor);
        titleView.setTextColor(titleTextColor);
        // Not full: the WebView sits below the bar and the icons are tinted with the text color.
        // Full: the WebView also covers the area behind the bar, and shadowed icons replace the
        // tint so they stay visible over the page.
        if (!full) {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.lay_title_bar);
            refreshButton.setColorFilter(titleTextColor);
            shareButton.setColorFilter(titleTextColor);
            finishButton.setColorFilter(titleTextColor);
            backButton.setColorFilter(titleTextColor);
        } else {
            refreshButton.setImageResource(R.mipmap.ic_shadow_refresh);
            shareButton.setImageResource(R.mipmap.ic_shadow_share);
            finishButton.setImageResource(R.mipmap.ic_shadow_close);
            backButton.setImageResource(R.mipmap.ic_shadow_back);
        }
        // 0 keeps the current value, 1 turns it on, and any other number turns it off.
        if (navigationBar.finishWhenJump != 0) {
            finishWhenJump = (navigationBar.finishWhenJump == 1);
        }
        // Missing colors fall back to fully transparent. The start color is painted at once, and
        // the scroll listener fades from it to the end color.
        int navigationBarStartColor = ColorUtils.parseColorWithFallback(navigationBar.navigationBarStartColor, "#00000000");
        int navigationBarEndColor = ColorUtils.parseColorWithFallback(navigationBar.navigationBarEndColor, "#00000000");
        titleStartColor = navigationBarStartColor;
        titleEndColor = navigationBarEndColor;
        titleBarLayout.setBackgroundColor(navigationBarStartColor);
        //isShare
        shareButton.setVisibility(navigationBar.navigationBarShareShow ? View.VISIBLE : View.GONE);
        //isRefresh
        refreshButton.setVisibility(navigationBar.navigationBarRefreshShow ? View.VISIBLE : View.GONE);
        //shareInfo
        setShareModel(navigationBar.shareInfo);
        if (webView != null) {
            webView.setLayoutParams(layoutParams);
        }
        if (webView != null && mainLayout.indexOfChild(webView) == -1) {
            mainLayout.addView(webView, 0);
        }
    }

    public void shareContent(JsShareModel jsShareModel) {
        showShareDialog(jsShareModel, null);
    }

    public void showShareDialog(JsShareModel jsShareModel, OnShareListener listener) {
        // Only one share dialog exists at a time; an open one is closed before it is replaced.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = new CommonShareDialog(this);
        shareDialog.setOnShareListener(listener);
        shareDialog.setTitle(jsShareModel.title);
        shareDialog.setDesc(jsShareModel.content);
        shareDialog.setImageUrl(jsShareModel.imgIcon);
        // The shared link carries the user id, while the mx link is the page url currently loaded.
        shareDialog.setLink(buildShareLink(jsShareModel.link));
        shareDialog.setMxlink(url);
        shareDialog.show();
    }

    private String buildShareLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return "";
        }
        if (link.contains("?")) {
            return link + "&uid=" + UserSettings.getInstance().getUid();
        }
        return link + "?uid=" + UserSettings.getInstance().getUid();
    }


    public void chooseImage(JsChooseImageModel chooseImageModel) {
        photoFile = new File(StorageUtil2.getFilesDirPath() + System.currentTimeMillis());
        cropFile = new File(StorageUtil2.getFilesDirPath() + System.currentTimeMillis());
        try {

            if (chooseImageModel != null) {
                cropType = chooseImageModel.getCropType();
                sizeType = chooseImageModel.getSizeType();
                cropWidth = chooseImageModel.getCropWidth();
                cropHeight = chooseImageModel.getCropHeight();
                // sourceType 1 asks for the camera and 2 for the gallery; any other value, or a
                // null model, lets the user pick. Request code 9 marks a camera result and 16 a
                // gallery result in onActivityResult.
                if (chooseImageModel.getSourceType() == 1) {
                    WebViewPermissions.requestCamera(this, cropFile, 9);
                } else if (chooseImageModel.getSourceType() == 2) {
                    WebViewPermissions.requestStorage(this, 16);
                } else {
                    showImageSourceDialog();
                }
            } else {
                showImageSourceDialog();
            }
        } catch (Exception e) {

        }

    }

    private void showImageSourceDialog() {
        try {
            String[] selctItems = {"拍照", "图库"};
            android.support.v7.app.AlertDialog.Builder b = new android.support.v7.app.AlertDialog.Builder(mContext);
            b.setTitle("选择图片来源");
            b.setItems(selctItems, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int index) {
                    // Item 0 is the camera and item 1 the gallery, with the same request codes
                    // that chooseImage uses.
                    if (index == 0) {
                        // 拍照
                        WebViewPermissions.requestCamera(WebViewActivity.this, cropFile, 9);
                    } else {
                        // 图库
                        WebViewPermissions.requestStorage(WebViewActivity.this, 16);
                    }
                }
            });
            b.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cropImage(Uri uri) {
        // Square crop with bottom controls hidden, at most displayWidth on each side, written to
        // cropFile; request code 8 marks the result.
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        UCrop.of(uri, Uri.fromFile(cropFile))
                .withAspectRatio(1, 1)
                .withOptions(options)
                .withMaxResultSize(ScreenConfig.displayWidth, ScreenConfig.displayWidth)
                .start(this, 8);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share dialog gets every result first, because its own flows may have started
        // activities that report back here.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A gallery pick returns a content URI. The path is looked up in the MediaStore
                // DATA column, falling back to the URI path when the query returns no cursor, but
                // cropping starts from the original URI.
                case 16:
                    if (data != null) {
                        /*相册*/
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        Uri originalUri = data.getData();
                        if (originalUri == null) {
                            return;
                        }
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
                        String path = "";
                        if (cursor == null) {
                            path = originalUri.getPath();
                        } else {
                            int column_index = cursor.getColumnIndex(proj[0]);
                            if (cursor.moveToFirst() && column_index >= 0) {
                                path = cursor.getString(column_index);
                            }
                            cursor.close();
                        }
                        BitmapFactory.decodeFile(path, opt);
                        cropImage(data.getData());
                    }
                    break;
                case 9:
                    // The camera wrote its photo to cropFile, the file given to requestCamera; it
                    // is cropped only when cropType is nonzero.
                    if (cropType != 0) {
                        cropImage(Uri.fromFile(cropFile));
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setStatusBarColor(int statusBarColor) {
        // Ignores the color it is given and always passes the transparent color resource.
        super.setStatusBarColor(R.color.transparent);
    }


    @Override
    public void onBackPressed() {
        // Before going back, the cache mode is switched to cache-first, so the previous page comes
        // from the cache when possible; the setting stays in effect for later loads.
        if (backStack && webView.canGoBack()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//如果有缓存就读缓存，没有就去加载网络
            webView.goBack();
        } else if (StringUtils.equalsNullable(url, UrlConfig.realNameAuthUrl)) {
            showRealNameDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (restartReload && webView != null) {
            webView.reload();
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (activityRegistry) {
            // Removing by value drops only this activity's entry, so a newer activity that took
            // over the same url stays registered.
            activityRegistry.values().remove(this);
        }
        if (webView != null) {
            // The WebView loads a blank page and is detached from its parent before destroy is
            // called.
            webView.loadUrl("about:blank");
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    public void startCamera(File photoFile, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(photoFile);
        // From Android N on, file URIs can't be passed to other apps, so a FileProvider content
        // URI with read and write grants goes to the camera instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, "com.briladex.play.provider", photoFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, requestCode);
    }

    public void startGalleryPick(int reqCode) {
        // Opens the system picker for images in external storage; the result comes back under
        // reqCode.
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, reqCode);
    }
    /**
     * Both permission outcomes are handled by the same ChatRoomNavigator call.
     */
    void showNeverAskAgain(){
        ChatRoomNavigator.handlePermissionDenied(this);
    }
    void showDenied(){
        ChatRoomNavigator.handlePermissionDenied(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // WebViewPermissions gets the result before the base class does.
        WebViewPermissions.onRequestPermissionsResult( this,requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected String pageCode() {
        // Page code passed to the share and close click reports.
        return "mx79";
    }

    @Override
    protected boolean registerEventBus() {return true;}
}
