package com.briladex.play.application;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.briladex.play.base.UserSettings;
import com.briladex.play.base.analytics.AnalyticsInitializer;
import com.briladex.play.cache.db.CacheFacade;
import com.briladex.play.chatroom.base.model.ChatRoom;
import com.briladex.play.chatroom.model.CustomAttachParser;
import com.briladex.play.chatroom.nim.uikit.api.NimUIKit;
import com.briladex.play.common.model.InterestItemModel;
import com.briladex.play.common.model.UserSkillLabelsModel;
import com.briladex.play.common.model.VividUrlsModel;
import com.briladex.play.common.util.ActivityTracker;
import com.briladex.play.common.util.ApplicationHolder;
import com.briladex.play.corenet.network.respbean.CheckShareCodeRespBean;
import com.briladex.play.glide.MyGlideModule;
import com.briladex.play.model.VersionInfoModel;
import com.briladex.play.screenshot.ScreenShotWatcher;
import com.briladex.play.sdk.session.ScreenConfig;
import com.briladex.play.sdk.session.SdkConfig;
import com.briladex.play.service.DaemonService;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.DaemonHelper;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.setting.SettingStore;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.opensource.svgaplayer.SVGAParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's Application: sets up routing, the HTTP settings, storage and analytics at start, and
 * holds the process-wide state the screens share (server time, VIP level, own room, the current
 * chat room, cached profile lists).
 */
public class MXApplication extends Application {

    private static MXApplication instance;

    /**
     * Route classes the arouter compiler generated for this app and for arouter-api itself; ARouter
     * reads this list from its cache instead of scanning the dex files.
     */
    private static final String[] ROUTE_CLASSES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi"
    };

    /** Files the primary daemon keeps locked while this process lives; another process tests them. */
    public static final String[] DAEMON_LOCKS = {"process_main", "process_daemon"};

    public final ExecutorService threadPool = Executors.newCachedThreadPool();

    private long serverTimeMillis;
    private long serverTimeElapsed;

    private int initializedCode;
    private String loginKeyWord;
    private String extsourceid;
    private int vipLevel;
    private int ordered;
    private long ownRoom;
    private ChatRoom chatRoom;
    private VersionInfoModel versionInfo;
    private boolean needShowRewardDialog;
    private CheckShareCodeRespBean.DataBean shareCodeDataBean;
    private ArrayList<InterestItemModel> interestModels;
    private ArrayList<VividUrlsModel> vividUrlsModels;
    private ArrayList<UserSkillLabelsModel> userSkillLabelsModels;
    private boolean yxInitialized;

    public static MXApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ApplicationHolder.setApplication(this);
        ToastUtils.setContext(this);
        ActivityTracker.register(this, new ScreenShotWatcher(this));

        SettingStore.init(this);
        CacheFacade.init(this);
        initSdkConfig();
        ScreenConfig.init(this);
        initRouter();
        initImageLoader();
        SVGAParser.Companion.shareParser().init(this);
        initAnalytics();
        // Keep-alive: the service and the primary daemon, once a process
        try {
            startService(new Intent(this, DaemonService.class));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        DaemonHelper.holdFileLocks(this, DAEMON_LOCKS);
    }

    /**
     * Version and channel go out as headers on every request.
     */
    private void initSdkConfig() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            SdkConfig.versionCode = info.versionCode;
            SdkConfig.appVersionCode = info.versionCode;
            SdkConfig.versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SdkConfig.channel = ChannelUtils2.getChannel();
        SdkConfig.CHANNEL = SdkConfig.channel;
        SdkConfig.channelId = SdkConfig.channel;
        SdkConfig.realChannel = ChannelUtils2.getMetaChannel(this);
    }

    /**
     * ARouter finds the route classes by scanning the dex files unless its cache already holds the
     * list for the installed version; the list is written there first, so the routes are
     * registered the same way with or without a dex to scan.
     */
    private void initRouter() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            SharedPreferences sp = getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE);
            Set<String> routes = new HashSet<>(Arrays.asList(ROUTE_CLASSES));
            sp.edit()
                    .putStringSet("ROUTER_MAP", routes)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
            ARouter.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Glide is built from the app's module options (cache sizes and folder); without the
     * annotation processor Glide would not find the module by itself.
     */
    private void initImageLoader() {
        GlideBuilder builder = new GlideBuilder();
        new MyGlideModule().applyOptions(this, builder);
        Glide.init(this, builder);
    }

    /**
     * Analytics never stops the start: a failing service only loses its own reports.
     */
    private void initAnalytics() {
        try {
            AnalyticsInitializer.init(this, SdkConfig.environment != 2, SdkConfig.channel);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the IM SDK once, signing in again with the stored account when there is one. Called
     * from the splash after SdkConfig has the device and session ids.
     */
    public void initYXSDK() {
        if (yxInitialized) {
            return;
        }
        yxInitialized = true;
        NIMClient.init(this, loginInfo(), null);
        NimUIKit.init(this);
        // custom messages reach the app as its BaseCustomMsgModel, which the room's game rows read
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
    }

    private LoginInfo loginInfo() {
        String account = UserSettings.getInstance().getYxAccid();
        String token = UserSettings.getInstance().getYxToken();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            return new LoginInfo(account, token);
        }
        return null;
    }

    /**
     * Server time: the value the app-init call returned, moved on by the time passed since.
     * Before that call it is the device clock.
     */
    public long getTimeMillis() {
        if (serverTimeMillis <= 0) {
            return System.currentTimeMillis();
        }
        return serverTimeMillis + (SystemClock.elapsedRealtime() - serverTimeElapsed);
    }

    public void setTimeMillis(long timeMillis) {
        this.serverTimeMillis = timeMillis;
        this.serverTimeElapsed = SystemClock.elapsedRealtime();
    }

    public int getInitializedCode() {
        return initializedCode;
    }

    public void setInitializedCode(int initializedCode) {
        this.initializedCode = initializedCode;
    }

    public String getLoginKeyWord() {
        return loginKeyWord;
    }

    public void setLoginKeyWord(String loginKeyWord) {
        this.loginKeyWord = loginKeyWord;
    }

    public String getExtsourceid() {
        return extsourceid;
    }

    public void setExtsourceid(String extsourceid) {
        this.extsourceid = extsourceid;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getOrdered() {
        return ordered;
    }

    public void setOrdered(int ordered) {
        this.ordered = ordered;
    }

    public long getOwnRoom() {
        return ownRoom;
    }

    public void setOwnRoom(long ownRoom) {
        this.ownRoom = ownRoom;
    }

    public ChatRoom getChatRoom() {
        return chatRoom;
    }

    public void setChatRoom(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    public VersionInfoModel getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfoModel versionInfo) {
        this.versionInfo = versionInfo;
    }

    public boolean isNeedShowRewardDialog() {
        return needShowRewardDialog;
    }

    public void setNeedShowRewardDialog(boolean needShowRewardDialog) {
        this.needShowRewardDialog = needShowRewardDialog;
    }

    public CheckShareCodeRespBean.DataBean getShareCodeDataBean() {
        return shareCodeDataBean;
    }

    public void setShareCodeDataBean(CheckShareCodeRespBean.DataBean shareCodeDataBean) {
        this.shareCodeDataBean = shareCodeDataBean;
    }

    public ArrayList<InterestItemModel> getInterestModels() {
        return interestModels;
    }

    public void setInterestModels(List<InterestItemModel> interestModels) {
        this.interestModels = toArrayList(interestModels);
    }

    public ArrayList<VividUrlsModel> getVividUrlsModels() {
        return vividUrlsModels;
    }

    public void setVividUrlsModels(List<VividUrlsModel> vividUrlsModels) {
        this.vividUrlsModels = toArrayList(vividUrlsModels);
    }

    public ArrayList<UserSkillLabelsModel> getUserSkillLabelsModels() {
        return userSkillLabelsModels;
    }

    public void setUserSkillLabelsModels(List<UserSkillLabelsModel> userSkillLabelsModels) {
        this.userSkillLabelsModels = toArrayList(userSkillLabelsModels);
    }

    /**
     * Keeps the caller's list when it already is an ArrayList, so later edits through it show.
     */
    private static <T> ArrayList<T> toArrayList(List<T> list) {
        if (list == null || list instanceof ArrayList) {
            return (ArrayList<T>) list;
        }
        return new ArrayList<>(list);
    }
}
