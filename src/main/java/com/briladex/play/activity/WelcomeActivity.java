/*
 * Runs the launch screen: it may ask for phone-state permission, then fills the SDK session
 * config, calls initYXSDK and starts an app-init request, while showing a stored splash image or
 * going straight to MainActivity. The splash path and the app-init request run side by side, and
 * the splash decision compares against the app time held before this launch's response arrives. A
 * successful response overwrites app time, tokens and many feature switches in AppSettings,
 * IdCardManager and StatReporter, then starts gathering device ids. Every route to the main screen
 * goes through enterMainActivity, whose jumped flag makes the switch happen once.
 */
package com.briladex.play.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.briladex.play.R;
import com.briladex.play.action.home.HomeAction;
import com.briladex.play.action.home.RecommendAction;
import com.briladex.play.action.home.SearchAction;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.IdCardManager;
import com.briladex.play.base.SimpleViewTarget;
import com.briladex.play.base.UserSettings;
import com.briladex.play.base.analytics.AnalyticsInitializer;
import com.briladex.play.base.analytics.EventTracker;
import com.briladex.play.common.config.SettingsManager;
import com.briladex.play.common.model.AppInitRespBean;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.BaseRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.model.TableListModel;
import com.briladex.play.sdk.event.InitEvent;
import com.briladex.play.sdk.session.SdkConfig;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.storage.SplashStore;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.DeviceUtils;
import com.briladex.play.utils.OaidIdentifierListener;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.SpUtils;
import com.briladex.play.utils.setting.SettingStore;
import com.briladex.play.utils.text.StringUtils;
import com.briladex.play.view.SkipView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/go/WelcomeActivity")
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    private View mainLayout, bottomLayout;
    private View splashLayout;
    private ImageView splashImage;
    private SkipView skipView;
    /**
     * Set by the first enterMainActivity call; later calls from the skip listener, skip click,
     * image click, cleared target or failed load return early, so MainActivity is started only
     * once.
     */
    private boolean jumped;

    /**
     * Filled in fetchAppInit and kept so a click on the splash image can open its link; null when
     * nothing was stored.
     */
    private TableListModel splashModel;

    /**
     * onResume runs initSdkAndApp when pendingInit is set and no permission result is awaited,
     * clearing pendingInit first so the init runs once for each time the flag is set.
     */
    private boolean pendingInit = false;
    private boolean waitingForPermissionResult = false;

    @Override
    protected void init() {
        // Runs before the layout is set and before the task-root check, so it happens even when
        // this instance finishes right away.
        AnalyticsInitializer.initBaiduStat(this);
        setContentView(R.layout.activity_welcome);

        mainLayout = findViewById(R.id.lay_main);
        bottomLayout = findViewById(R.id.lay_bottom);
        splashLayout = findViewById(R.id.lay_splash);
        splashImage = (ImageView) findViewById(R.id.src_image);
        skipView = (SkipView) findViewById(R.id.skip_view);
        // When a launcher tap creates this screen in a task that already has activities, finishing
        // here leaves that task as it was instead of running the splash and init again; the return
        // skips every step below.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            if (mainIntent != null) {
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
        }
        new HomeAction().onEvent(this);

        // The skip view may be missing from the layout, hence the null checks here and in the
        // other places it is used; both its listener and its click lead to enterMainActivity.
        if (skipView != null) {
            skipView.setOnClickListener(this);
            skipView.setSkipListener(new SkipView.SkipListener() {
                @Override
                public void onSkip() {
                    enterMainActivity();
                }
            });
        }
        splashImage.setOnClickListener(this);

        // The flag is set just before the system dialog is shown, so launches that find it set
        // skip the phone-state request and go straight to the SDK setup.
        if (!SettingStore.getBoolean("PERMISSION_READ_PHONE")) {
            requestPhonePermission();
        } else {
            initSdkAndApp();
        }
    }

    // 权限
    private static final String[] PHONE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Asks only for permissions that filterUngrantedPermissions keeps; when none remain, init
     * continues at once with no dialog. Request code 0 routes the answer to
     * onRequestPermissionsResult, which continues init.
     */
    private void requestPhonePermission() {
        String[] filterPermissions = filterUngrantedPermissions(PHONE_PERMISSIONS);
        if (filterPermissions.length > 0) {
            SettingStore.putBoolean("PERMISSION_READ_PHONE", true);
            ActivityCompat.requestPermissions(this, filterPermissions, 0);
        } else {
            initSdkAndApp();
        }
    }

    /**
     * Keeps a permission if it is not granted, or if the system says a rationale should be shown
     * for it. Example: READ_PHONE_STATE granted with no rationale gives an empty array, so no
     * request is made; not granted gives a one-element array. Input order is kept.
     */
    private String[] filterUngrantedPermissions(String[] permissions) {
        List<String> neededPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(WelcomeActivity.this, permission) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(WelcomeActivity.this, permission)) {
                neededPermissions.add(permission);
            }
        }
        return neededPermissions.toArray(new String[neededPermissions.size()]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Init continues for code 0 whether the user granted or denied, since grantResults is not
        // checked; other codes are ignored here.
        if (requestCode == 0) {
            initSdkAndApp();
        }
    }

    /**
     * Fills every SdkConfig field before initYXSDK and fetchAppInit run. The oaid and duId come
     * from stores that collectDeviceIds and reportQueryId write only after a successful app-init
     * response, so this launch starts with whatever those stores held beforehand.
     */
    private void initSdkAndApp() {
        SdkConfig.deviceId = DeviceUtils.getDeviceId2(MXApplication.get());
        // Plain concatenation with no separator: device id "d1" at 5000 ms gives "d15000".
        SdkConfig.sessionId = SdkConfig.deviceId + System.currentTimeMillis();
        SdkConfig.access = UserSettings.getInstance().getAccess();
        SdkConfig.authToken = UserSettings.getInstance().getAuthToken();
        SdkConfig.oaid = SpUtils.getOaid(MXApplication.get());
        SdkConfig.duId = AppSettings.getInstance().getDuId();
        MXApplication.get().initYXSDK();
        fetchAppInit();
    }

    //获取 oaid
    public void collectDeviceIds() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                OaidIdentifierListener oaidIdentifierListener = new OaidIdentifierListener(new OaidIdentifierListener.OaidCallback() {
                    @Override
                    public void onIdsResolved(boolean success, String oaid, String vaid, String aaid) {
                        // Each id is stored only when success is true and that id is non-empty, so
                        // an empty id never overwrites a stored one.
                        if (success) {
                            if (!TextUtils.isEmpty(oaid)) {
                                SpUtils.setOaid(MXApplication.get(), oaid);
                                // A non-empty oaid also updates this session's SdkConfig and the
                                // tracker channel, and is sent with dtrace, whose result is not
                                // used.
                                SdkConfig.oaid = oaid;
                                EventTracker.setChannel(MXApplication.get(), oaid);
                                new UserPresenter(MXApplication.get().getApplicationContext()).dtrace(oaid, new HttpCallback<NoDataRespBean>() {
                                    @Override
                                    public void onSuccess(NoDataRespBean respBean) {

                                    }

                                    @Override
                                    public void onFailure(HttpError error) {

                                    }
                                });
                            }
                            if (!TextUtils.isEmpty(vaid)) {
                                SpUtils.setVaid(MXApplication.get(), vaid);
                            }
                            if (!TextUtils.isEmpty(aaid)) {
                                SpUtils.setAaid(MXApplication.get(), aaid);
                            }
                        }
                    }
                });
                oaidIdentifierListener.init(MXApplication.get());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A permission result in flight blocks the deferred init for this resume; the waiting flag
        // is then cleared, so the next resume can run it.
        if (!waitingForPermissionResult && pendingInit) {
            pendingInit = false;

            initSdkAndApp();
        }
        if (waitingForPermissionResult) {
            waitingForPermissionResult = false;
        }
    }

    /**
     * Starts the splash load and the app-init request without waiting for either; the Glide load
     * and the network call each finish on their own.
     */
    private void fetchAppInit() {
        MXApplication.get().setInitializedCode(2);

        try {
            // Sends the start stat under this screen's page code; any exception from it is dropped
            // and init continues.
            StatReporter.getInstance().onClick(extSourceId(),pageCode(),"mx97_1", "mx97_1_1","",0l,null);

        }catch (Exception e){}

        // Oper type 1 is stored when there is no auth token, 2 when there is one.
        if (StringUtils.isEmpty(UserSettings.getInstance().getAuthToken())) {
            AppSettings.getInstance().setOperType(1);
        } else {
            AppSettings.getInstance().setOperType(2);
        }

        // The splash check below compares against MXApplication's time, which only the appInit
        // success handler further down sets; because that request is sent after this check, the
        // time used is the one held before this launch's response.
        splashModel = SplashStore.getInstance().loadSplash();
        // The splash is shown only with a non-empty image URL. In addition, both times are
        // non-zero, the start time has passed, and the end time has not yet passed the app's
        // current time.
        if (splashModel != null && !StringUtils.isEmpty(splashModel.getImageUrl()) && ((splashModel.getStartTime() != 0 && splashModel.getEndTime() != 0 && splashModel.getStartTime() <= MXApplication.get().getTimeMillis() && splashModel.getEndTime() >= MXApplication.get().getTimeMillis()))) {
            // Loads into a target tied to mainLayout; every outcome other than a bitmap shown on
            // screen leads to enterMainActivity.
            Glide.with(MXApplication.get()).load(splashModel.getImageUrl())
                    .into(new SimpleViewTarget(mainLayout) {
                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition glideAnimation) {
                            // Any drawable that is not a BitmapDrawable skips the splash and goes
                            // to the main screen.
                            if (resource instanceof BitmapDrawable) {
                                new SearchAction().onEvent(MXApplication.get());
                                splashLayout.setVisibility(View.VISIBLE);
                                BitmapDrawable drawable = (BitmapDrawable) resource;
                                int imageWidth = drawable.getMinimumWidth();
                                int imageHeight = drawable.getMinimumHeight();
                                int displayWidth = ScreenUtils.getScreenWidth(getApplication());
                                int displayHeight = ScreenUtils.getScreenHeight(getApplication());
                                // The larger ratio is used so the image covers the whole screen
                                // and overflows in one direction. Example: screen 1080x1920 and
                                // image 1000x1000 give ratios 1.08 and 1.92, so scale 1.92, size
                                // 1920x1920, leftMargin (1080-1920)/2 = -420, bottomMargin 0.
                                float scale = Math.max(displayWidth * 1.f / imageWidth, displayHeight * 1.f / imageHeight);

                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) splashImage.getLayoutParams();
                                layoutParams.width = (int) (imageWidth * scale);
                                layoutParams.height = (int) (imageHeight * scale);
                                layoutParams.leftMargin = (displayWidth - layoutParams.width) / 2;
                                // Since scale is at least the height ratio, the scaled height
                                // reaches the screen height, so this margin is zero or slightly
                                // negative. Example: image 720x1280 on 1080x2340 gives scale
                                // 1.828125, width 1316 after truncation, height 2340, leftMargin
                                // -118, bottomMargin 0.
                                layoutParams.bottomMargin = displayHeight - layoutParams.height;
                                splashImage.setLayoutParams(layoutParams);

                                splashImage.setImageDrawable(drawable);
                                // The bottom layout is hidden only once a splash image is actually
                                // shown.
                                bottomLayout.setVisibility(View.GONE);

                                if (skipView != null) {
                                    // Without a skip view there is no countdown, and the splash
                                    // stays until the image is tapped or the target is cleared,
                                    // since back does nothing on this screen.
                                    skipView.startCountdown(3000);
                                }
                            } else {
                                enterMainActivity();
                            }
                        }

                        @Override
                        protected void onResourceCleared(@Nullable Drawable placeholder) {
                            // A cleared target also moves on; after an earlier switch the jumped
                            // flag turns this into a no-op.
                            enterMainActivity();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            enterMainActivity();
                        }
                    });
        } else {
            enterMainActivity();
        }

        // The invite code stays empty except on the first launch: START_APP is set before the
        // clipboard is read, so later launches send an empty code.
        String code = "";
        if (!SettingStore.getBoolean("START_APP")) {
            SettingStore.putBoolean("START_APP", true);
            code = readClipboardInviteCode();
        }
        // Kept final so the success callback can reuse the same presenter for traceToken.
        final UserPresenter mUserPresenter = new UserPresenter(MXApplication.get().getApplicationContext());
        mUserPresenter.appInit(code, new HttpCallback<AppInitRespBean>() {

            @Override
            public void onSuccess(AppInitRespBean appInitRespBean) {
                // A null response or null data leaves every setting untouched; only a full
                // response changes state.
                if (appInitRespBean != null && appInitRespBean.getData() != null) {

                    // Device id gathering starts here, so it runs only after a successful init
                    // response.
                    collectDeviceIds();

                    // Server time stored here is what the next splash check compares against.
                    MXApplication.get().setTimeMillis(appInitRespBean.getData().getTimeMillis());

                    UserSettings.getInstance().setAccess(appInitRespBean.getData().getAccessToken());

                    AppSettings.getInstance().setOrderStatus(appInitRespBean.getData().getOrder_status());
                    AppSettings.getInstance().setOpenRoom(appInitRespBean.getData().getOpenRoom());
                    AppSettings.getInstance().setOpenCp(appInitRespBean.getData().getOpenCp());
                    AppSettings.getInstance().setOpenGameCenter(appInitRespBean.getData().getOpenGameCenter());
                    AppSettings.getInstance().setOpenDynamic(appInitRespBean.getData().getOpenDynamic());
                    AppSettings.getInstance().setOpenSeeking(appInitRespBean.getData().getOpenSeeking());
                    AppSettings.getInstance().setOpenMall(appInitRespBean.getData().getOpenMall());
                    AppSettings.getInstance().setOpenBackpack(appInitRespBean.getData().getOpenBackpack());
                    AppSettings.getInstance().setOpenTask(appInitRespBean.getData().getOpenTask());

                    IdCardManager.getInstance().setOpenIdCardHome(appInitRespBean.getData().getOpenIdCardHome());
                    IdCardManager.getInstance().setOpenIdCardOrder(appInitRespBean.getData().getOpenIdCardOrder());
                    IdCardManager.getInstance().setOpenIdCardMy(appInitRespBean.getData().getOpenIdCardMy());
                    IdCardManager.getInstance().setOpenIdCardIm(appInitRespBean.getData().getOpenIdCardIm());
                    IdCardManager.getInstance().setOpenIdCardAd(appInitRespBean.getData().getOpenIdCardAd());
                    IdCardManager.getInstance().setOpenIdCardPay(appInitRespBean.getData().getOpenIdCardPay());
                    IdCardManager.getInstance().setNxzExchangeValidate(appInitRespBean.getData().getNxzExchangeValidate());

                    AppSettings.getInstance().setInviteType(appInitRespBean.getData().getInviteType());
                    AppSettings.getInstance().setOpenInviteCode(appInitRespBean.getData().getOpenInvite());

                    AppSettings.getInstance().setQqLogin(appInitRespBean.getData().getQqLogin());
                    AppSettings.getInstance().setWechatLogin(appInitRespBean.getData().getWxLogin());

                    AppSettings.getInstance().setSignStatus(appInitRespBean.getData().getSignSwitch());
                    AppSettings.getInstance().setCumulativeSignSwitch(appInitRespBean.getData().getCumulativeSignSwitch());
                    AppSettings.getInstance().setIdentityHandStatus(appInitRespBean.getData().getIdentityHandStatus());
                    AppSettings.getInstance().setGodApplyUrl(appInitRespBean.getData().getGodApplyUrl());
                    AppSettings.getInstance().setSkillCardShow(appInitRespBean.getData().getSkillCardShow());
                    AppSettings.getInstance().setProtectRankShow(appInitRespBean.getData().getProtectRankShow());
                    AppSettings.getInstance().setRankProtectShow(appInitRespBean.getData().getRankProtectShow());
                    AppSettings.getInstance().setMedalOpen(appInitRespBean.getData().getMedalOpen());
                    AppSettings.getInstance().setMedalHelpShow(appInitRespBean.getData().getMedalHelpShow());
                    AppSettings.getInstance().setGiftSwitch(appInitRespBean.getData().getPrivateGiftSwitch());
                    AppSettings.getInstance().setChatGiftSwitch(appInitRespBean.getData().getChatGiftSwitch());
                    AppSettings.getInstance().setChatBackpackSwitch(appInitRespBean.getData().getChatBackpackSwitch());
                    AppSettings.getInstance().setChatNormalSwitch(appInitRespBean.getData().getChatNormalSwitch());
                    AppSettings.getInstance().setChatPrivilegeSwitch(appInitRespBean.getData().getChatPrivilegeSwitch());
                    AppSettings.getInstance().setChatBadgeSwitch(appInitRespBean.getData().getChatBadgeSwitch());
                    AppSettings.getInstance().setGiftWallSwitch(appInitRespBean.getData().getGiftWallSwitch());
                    AppSettings.getInstance().setChatRedPackSwitch(appInitRespBean.getData().getChatRedPackSwitch());
                    AppSettings.getInstance().setChatSayHiSwitch(appInitRespBean.getData().getChatSayHiSwitch());
                    AppSettings.getInstance().setPaymentSwitch(appInitRespBean.getData().getPaymentSwitch());
                    AppSettings.getInstance().setCashExchangeSwitch(appInitRespBean.getData().getCashExchangeSwitch());
                    AppSettings.getInstance().setChatBadgePaymentSwitch(appInitRespBean.getData().getChatBadgePaymentSwitch());
                    AppSettings.getInstance().setChatGiftMoneyNotEnough(appInitRespBean.getData().getChatGiftMoneyNotEnough());
                    AppSettings.getInstance().setChatBadgeProtectCardSwitch(appInitRespBean.getData().getChatBadgeProtectCardSwitch());
                    AppSettings.getInstance().setCouponsSwitch(appInitRespBean.getData().getCouponsSwitch());
                    AppSettings.getInstance().setPlayOrderSwitch(appInitRespBean.getData().getPlayOrderSwitch());
                    AppSettings.getInstance().setMallBuyItemsSwitch(appInitRespBean.getData().getMallBuyItemsSwitch());
                    AppSettings.getInstance().setAuditGodSwitch(appInitRespBean.getData().getAuditGodSwitch());
                    AppSettings.getInstance().setApplySkillSwitch(appInitRespBean.getData().getApplySkillSwitch());
                    AppSettings.getInstance().setMyOrderSwitch(appInitRespBean.getData().getMyOrderSwitch());
                    AppSettings.getInstance().setMyBackpackSwitch(appInitRespBean.getData().getMyBackpackSwitch());
                    AppSettings.getInstance().setVipCenterSwitch(appInitRespBean.getData().getVipCenterSwitch());
                    AppSettings.getInstance().setRecommendFriendSwitch(appInitRespBean.getData().getRecommendFriendSwitch());
                    AppSettings.getInstance().setContactCustomerSwitch(appInitRespBean.getData().getContactCustomerSwitch());
                    AppSettings.getInstance().setGameTeamSwitch(appInitRespBean.getData().getGameTeamSwitch());
                    //需求开关
                    AppSettings.getInstance().setDemandSwitch(appInitRespBean.getData().getDemandSwitch());
                    AppSettings.getInstance().setWarmValueExchangeSwitch(appInitRespBean.getData().getNxzExchangeSwitch());
                    AppSettings.getInstance().setOpenSetting(appInitRespBean.getData().getOpenSetting());
                    AppSettings.getInstance().setMyWalletSwitch(appInitRespBean.getData().getMyWalletSwitch());
                    //邀请类开关
                    AppSettings.getInstance().setOpenSkillCard(appInitRespBean.getData().getOpenSkillCard());
                    AppSettings.getInstance().setOpenInvitation(appInitRespBean.getData().getOpenInvitation());
                    //用户信息卡片
                    AppSettings.getInstance().setUserInfoSkillCardSwitch(appInitRespBean.getData().getUserInfoSkillCardSwitch());
                    AppSettings.getInstance().setFlashOrderSwitch(appInitRespBean.getData().getFlashOrderSwitch());
                    AppSettings.getInstance().setMovieGiftRelativeSwitch(appInitRespBean.getData().getMovieGiftRelativeSwitch());
                    //隐私协议
                    if(appInitRespBean.getData().getPrivacyProtocol()!=null){
                        // The protocol flags change only when the response carries a privacy
                        // protocol object; otherwise the stored flags stay.
                        AppSettings.getInstance().setCloseIfDisagree(appInitRespBean.getData().getPrivacyProtocol().isCloseIfDisagree());
                        AppSettings.getInstance().setShowProtocol(appInitRespBean.getData().getPrivacyProtocol().isShowProtocol());
                    }
                    //设置埋点上报次数和定时上传时间
                    if(appInitRespBean.getData().getReportCountLimit()!=0){
                        // Batch size and upload period change only when the response gives
                        // non-zero values; zero keeps StatReporter's current ones. The period is
                        // widened to long for restartUploadTimer.
                        StatReporter.getInstance().setBatchSize(appInitRespBean.getData().getReportCountLimit());
                    }
                    if(appInitRespBean.getData().getPeriod()!=0){
                        StatReporter.getInstance().restartUploadTimer((long) appInitRespBean.getData().getPeriod());
                    }
                    //登录相关接口数据
                    AppSettings.getInstance().setLoginCloseOneKey(appInitRespBean.getData().getCloseOneKey());
                    MXApplication.get().setLoginKeyWord(appInitRespBean.getData().getKeyword());
                    AppSettings.getInstance().setXzCycOpenState(appInitRespBean.getData().getXzCycOpenState());
                    // Runs after all switches are stored; the query id arrives later through its
                    // own callback.
                    reportQueryId();
                    // When the response asks for it, the process ends here, before InitEvent is
                    // posted and before any traceToken is sent.
                    if (appInitRespBean.getData().isApp_exit()) {
                        System.exit(0);
                    }

                    // Posted after the settings above are stored, so subscribers reading them see
                    // this response's values.
                    EventBus.getDefault().post(new InitEvent());

                    if (!StringUtils.isEmpty(MXApplication.get().getExtsourceid())) {
                        // The ext source id is copied and then cleared before traceToken is sent,
                        // so a later init will not send the same value again; the result is
                        // ignored.
                        String url = new StringBuffer(MXApplication.get().getExtsourceid()).toString();
                        MXApplication.get().setExtsourceid("");
                        mUserPresenter.traceToken(url, new HttpCallback<NoDataRespBean>() {
                            @Override
                            public void onSuccess(NoDataRespBean noDataRespBean) {

                            }

                            @Override
                            public void onFailure(HttpError httpError) {

                            }
                        });
                    }
                    //音频引擎类型
                    SettingsManager.getInstance().setAutoMixFlag(appInitRespBean.getData().getAudioEngineType());
                }
            }

            // On failure nothing is stored; the splash path still reaches MainActivity on its own.
            @Override
            public void onFailure(HttpError error) {
            }
        });
    }

    /**
     * A non-empty query id is saved in AppSettings, which initSdkAndApp reads into SdkConfig.duId
     * on later launches, is set for the current session, and is sent with reportDid, whose result
     * is ignored. An empty id is dropped.
     */
    private void reportQueryId() {
        Main.getQueryID(MXApplication.get(), ChannelUtils2.getChannel(), "message", 1, new Listener() {

            @Override
            public void handler(String queryId) {

                if (!StringUtils.isEmpty(queryId)) {
                    AppSettings.getInstance().setDuId(queryId);
                    SdkConfig.duId = queryId;
                    new UserPresenter(MXApplication.get()).reportDid(queryId, new HttpCallback<BaseRespBean>() {
                        @Override
                        public void onSuccess(BaseRespBean baseRespBean) {

                        }

                        @Override
                        public void onFailure(HttpError httpError) {

                        }
                    });
                }
            }
        });
    }

    @SuppressLint("ServiceCast")
    private String readClipboardInviteCode() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData primaryClip = clipboard.getPrimaryClip();
            if (primaryClip != null) {
                String code = primaryClip.getItemAt(0).getText().toString();
                if (code.startsWith("MX_")) {
                    return code;
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return "";
    }

    /**
     * Single exit to the main screen; the jumped guard makes repeated calls from the listeners and
     * Glide callbacks do nothing.
     */
    private void enterMainActivity() {
        if (jumped) {
            return;
        }
        jumped = true;

        Intent intent = new Intent(this, MainActivity.class);
        // The URL extra is passed on, read as a Uri, only when the launching intent has it.
        if (getIntent().hasExtra("briladex.intent.extra.URL")) {
            intent.putExtra("briladex.intent.extra.URL", (Uri) getIntent().getParcelableExtra("briladex.intent.extra.URL"));
        }
        AppSettings.getInstance().setFristDialog(true);
        startActivity(intent);
        // Finishing removes this screen, so back from the main screen does not return to the
        // splash.
        finish();
    }

    @Override
    public void onClick(View v) {
        // The skip button sends its stat event and stops the countdown before switching screens.
        if (v.getId() == R.id.skip_view) {
            new RecommendAction().onEvent(MXApplication.get());
            if (skipView != null) {
                skipView.cancelCountdown();
            }
            enterMainActivity();
        } else if (v.getId() == R.id.src_image) {
            // The main screen is started first, then the splash link is opened with its link type;
            // nothing is opened when no splash was loaded.
            enterMainActivity();
            if (splashModel != null)
                RouterHelper.openUrlWithType(mContext, splashModel.getLinkUrl(), splashModel.getLinkType());
        }
    }

    @Override
    protected String pageCode() {
        // Used as the page code in the start stat that fetchAppInit sends.
        return "mx97";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    public boolean isPrompting() {
        return false;
    }

    /**
     * Back is ignored here, so the user leaves this screen only through the splash, the skip
     * button or a direct switch to the main screen.
     */
    @Override
    public void onBackPressed() {

    }

}
