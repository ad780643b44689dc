/*
 * Hosts the app's main screen: a tab bar over one content area in which the home, chat room,
 * discover (fend), message and account fragments are swapped, plus the start-up work that runs
 * once per launch. init wires the tab bar to a loading/retry view, routes the launch intent,
 * registers broadcast receivers and starts the popup queue, push, heartbeat and prompt. EventBus
 * handlers on the main thread turn link, login, order and unread events into tab switches, red-dot
 * updates and refetches. Every tab change goes through switchFragment, which keeps currentFragment
 * as the one shared record of which fragment is shown. Back, kick-out and login events all fall
 * back to the tab the user landed on, as reported by the tab bar.
 */
package com.briladex.play.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.activity.main.MainTabView;
import com.briladex.play.activity.ordergrab.network.GrabNumRespBean;
import com.briladex.play.activity.ordergrab.network.OrderGrabPresenter;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chat.helper.NimObserverManager;
import com.briladex.play.chat.msg.MsgMainFragment;
import com.briladex.play.chatroom.audio.LiveRoomManager;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.cmd.model.OrderPushChangedCmdDataModel;
import com.briladex.play.chatroom.cmd.model.RegisterGiftModel;
import com.briladex.play.chatroom.cmd.model.UpdateUserDetailEvent;
import com.briladex.play.chatroom.model.AppFloatEvent;
import com.briladex.play.chatroom.nim.uikit.api.model.session.SessionCustomization;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.chatroom.tab.ChatRoomMainFragment;
import com.briladex.play.common.config.SettingsManager;
import com.briladex.play.common.event.FendEvent;
import com.briladex.play.common.event.HomeEvent;
import com.briladex.play.common.model.InterestItemModel;
import com.briladex.play.common.model.UserDetailModel;
import com.briladex.play.common.model.VividUrlsModel;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.corenet.event.LoginEvent;
import com.briladex.play.corenet.event.LoginSuccessEvent;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.reqbean.TableListsReqBean;
import com.briladex.play.corenet.network.respbean.GetUserInfoDetailRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.OrderdisNumRespBean;
import com.briladex.play.corenet.network.respbean.TableListRespBean;
import com.briladex.play.fend.FendFragment;
import com.briladex.play.fortune.FortuneFloatManager;
import com.briladex.play.fragment.AccountFragment;
import com.briladex.play.fragment.BaseFragment;
import com.briladex.play.heartbeat.HeartBeatManager;
import com.briladex.play.homerm.HomeFragment;
import com.briladex.play.homerm.view.BooleanHolder;
import com.briladex.play.location.LocationManager;
import com.briladex.play.model.TableListModel;
import com.briladex.play.model.VersionInfoModel;
import com.briladex.play.notification.NotificationHelper;
import com.briladex.play.popup2.PopupQueueManager;
import com.briladex.play.popup.UpdatePopup;
import com.briladex.play.prompt.PromptManager;
import com.briladex.play.prompt.network.PromptEvent;
import com.briladex.play.push.PushWrapper;
import com.briladex.play.push.event.RedDotEvent;
import com.briladex.play.receiver.NetworkChang;
import com.briladex.play.sdk.event.KickLoginEvent;
import com.briladex.play.sdk.event.NewOrderEvent;
import com.briladex.play.sdk.event.SwitchFragmentEvent;
import com.briladex.play.sdk.event.UnReadMessageEvent;
import com.briladex.play.sdk.event.UserAccountEvent;
import com.briladex.play.sdk.util.XLogger;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.storage.SplashStore;
import com.briladex.play.ui.StateView;
import com.briladex.play.utils.CacheUtils;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.GiftFileStore;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LogUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.NetworkUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.TextHelper;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.UserInfoUtils;
import com.briladex.play.utils.text.StringUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/MainActivity")
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance of this activity; onDestroy clears all of its
     * pending posts, including the kick-login tab switch.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Wall-clock time of the last ring or vibration for an unread message; it starts at 0, so the
     * first message always rings.
     */
    private long lastRingTime;
    /**
     * Set when the activity gets back request code 10001; onStart clears it and asks for the
     * storage permission again.
     */
    private boolean returnedFromSettings;
    /**
     * Counts back presses made on the landing tab. The first press only shows a toast; the second
     * exits.
     */
    private int backPressCount = 0;
    /**
     * The fragment now in the content area. switchFragment sets it, and the show methods, back
     * handling and login handling compare it by identity with the tab fragments.
     */
    private BaseFragment currentFragment;
    /**
     * The tab fragments are created on first use by their show or switch methods, so any of them
     * may still be null.
     */
    private HomeFragment homeFragment;
    private AccountFragment accountFragment;
    private MsgMainFragment msgFragment;
    private ChatRoomMainFragment chatRoomFragment;
    private FendFragment fendFragment;
    private MainTabView mainTabView;
    private StateView stateView;
    private BroadcastReceiver mediaReceiver;
    private NetworkChang networkReceiver;
    /**
     * True between onResume and onPause.
     */
    private boolean resumed = false;
    private SVGAImageView seekingView;
    /**
     * Set when the user taps the seeking animation. Once set, the animation's end callback hides
     * the view instead of starting the next round.
     */
    private boolean seekingDismissed = false;

    /**
     * Builds the screen and starts the launch work. Views are bound first, then the intent is
     * routed, then receivers, cached models, chat observers, popups and background jobs are set
     * up.
     */
    @Override
    protected void init() {

        returnedFromSettings = false;
        // Lays content out behind the status bar. Together with the transparent status bar colour,
        // this lets the layout draw up to the top edge; setStatusBarColor exists only from API 21,
        // hence the version check.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(0);
        }
        this.setContentView(R.layout.activity_main);

        this.stateView = findViewById(R.id.stateView);
        this.mainTabView = findViewById(R.id.layout_tab);
        this.seekingView = findViewById(R.id.svga_seeking);
        // The tab bar reports its own loading: the state view shows a spinner while tabs load,
        // hides when they arrive, and offers retry when none come back.
        this.mainTabView.setOnStateViewListener(new MainTabView.TabStateListener() {
            @Override
            public void onTabsLoading() {
                stateView.showLoading();
            }

            @Override
            public void onTabsLoaded() {
                stateView.hide();
            }

            @Override
            public void onTabsEmpty() {
                stateView.showRetry();
            }
        });
        // Retrying on the state view just asks the tab bar to load its tabs again; onResume does
        // the same on every resume.
        this.stateView.setStateListener(() -> mainTabView.loadTabs());
        // The intent's link may switch tabs, so it is handled once the tab bar exists.
        handleIntent();
        registerMediaReceiver();

        // Restores the interest and vivid-URL models saved in settings as JSON into the
        // application object. A parse failure is swallowed, so bad stored JSON leaves the models
        // unset rather than stopping start-up.
        try {
            if (!TextHelper.isEmpty(UserSettings.get().getInterests())) {
                List<InterestItemModel> interestItemModels = FastJson.parseList(UserSettings.get().getInterests(), InterestItemModel.class);
                MXApplication.get().setInterestModels(interestItemModels);
            }

            if (!TextHelper.isEmpty(UserSettings.get().getVividUrls())) {
                MXApplication.get().setVividUrlsModels((ArrayList<VividUrlsModel>)
                        JSON.parseArray(UserSettings.get().getVividUrls(), VividUrlsModel.class));
            }
        } catch (Exception e) {}

        // Chat observers are registered here and again on every resume while an auth token exists.
        NimObserverManager.getInstance().register();
        // The live room manager is set up only for a user with an auth token; logged-out users
        // skip it.
        if (!StringUtils.isEmpty(UserSettings.get().getAuthToken())) {
            LiveRoomManager.getInstance().init(MXApplication.get());
        }

        initManagers();


        // Listens for connectivity changes for the life of the activity; onDestroy unregisters
        // this receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChang();
        registerReceiver(networkReceiver, intentFilter);

        // Fetches the launch-advert list for the splash store; see loadTableList.
        loadTableList();
        PushWrapper._init(MXApplication.get(), false);

        // Share of the gift file store to keep: 0.5 when logged in, 0.25 otherwise. The trim runs
        // on a background thread 20 seconds later, so start-up is not slowed by file work.
        float ratio = LoginGuard.isLoggedIn() ? 0.5f : 0.25f;
        TaskUtils.runInBackgroundDelayed(new Runnable() {
            @Override
            public void run() {
                GiftFileStore.getInstance().trimToRatio(ratio);
            }
        }, 20000L);
        NotificationHelper.init();
        // Called directly rather than through EventBus; floatEvent ignores its argument, so null
        // is acceptable.
        floatEvent(null);
        PromptManager.fetchPrompt();
        // The heartbeat started here is stopped in onDestroy.
        HeartBeatManager.getInstance().start();
        checkAppUpdate();
    }

    private void checkAppUpdate() {
        // Also called after a successful login; it hands off to MainPermissions to request the
        // location permission.
        MainPermissions.requestLocationPermission(this);
    }

    private void initManagers() {
        // Empties the popup queue first, then asks the queue manager for each of the main screen's
        // popups in turn.
        PopupQueueManager.getInstance().clear();
        PopupQueueManager.getInstance().showPrivacy();
        PopupQueueManager.getInstance().showMainTask(this);
        PopupQueueManager.getInstance().showBadge();
        PopupQueueManager.getInstance().showRecommendDialog((Activity)this);
        PopupQueueManager.getInstance().showBadgeCheck();
        PopupQueueManager.getInstance().showDialogTask();
    }

    public void showUpdateDialog(VersionInfoModel versionInfo, UpdatePopup updatePopup) {
        // Hands the version and popup to MainPermissions for the install permission, then reports
        // the dialog's display; a failure in reporting is ignored so it cannot affect the dialog.
        MainPermissions.requestVersionInstallPermission(this, versionInfo, updatePopup);
        try {
            StatReporter.getInstance().reportShow(extSourceId(), pageCode(), "mx0_3", "mx0_3_2", "", 0L, null);
        } catch (Exception e) {}
    }



    public void clearCache() {
        CacheUtils.clear();
    }

    /**
     * Starts the popup's download-and-install for the chosen version.
     */
    public void onUpdateChosen(VersionInfoModel versionInfo, UpdatePopup updatePopup) {
        updatePopup.downloadAndInstall(versionInfo);
    }

    /**
     * Starts location updates through LocationManager.
     */
    public void releaseSound() {
        LocationManager.getInstance().startLocation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrderPushCountEvent(OrderPushChangedCmdDataModel model) {
        updateAccountDot();
    }

    public void registerMediaReceiver() {
        // Shows a long toast when external storage is unmounted or cannot be mounted; it is
        // unregistered in onDestroy.
        mediaReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.intent.action.MEDIA_UNMOUNTED".equals(intent.getAction())
                        || "android.intent.action.MEDIA_UNMOUNTABLE".equals(intent.getAction())) {
                    ToastUtils.showToast("SD卡被占用,程序无法正常运行", true);
                }
            }
        };
        IntentFilter intent = new IntentFilter();
        intent.addAction("android.intent.action.MEDIA_UNMOUNTED");
        intent.addAction("android.intent.action.MEDIA_UNMOUNTABLE");
        registerReceiver(mediaReceiver, intent);
    }


    @Override
    protected void onDestroy() {
        // Unregistering is guarded and only logged on failure, so a receiver that was never
        // registered cannot crash teardown.
        try {
            if(mediaReceiver != null) {
                unregisterReceiver(mediaReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancels every pending post on the static handler, which includes a kick-login tab switch
        // still waiting out its 200 ms delay.
        if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
        // Stops the heartbeat that init started.
        HeartBeatManager.getInstance().stop();

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent reads getIntent(), so the new intent must be stored first or the old link
        // would be routed again.
        setIntent(intent);
        handleIntent();
    }

    /**
     * Routes the intent that opened or reopened the activity. The deep-link SDK goes first, then
     * chat notifications, then a view or extra URL, which may record a source id and then open a
     * route or switch tabs.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Passes the intent's data URI to the deep-link SDK's router.
            JMLinkAPI.getInstance().routerV2(intent.getData());
        }

        Uri targetUri = null;
        // Messages from a chat notification tap. Exactly one message from a person with an account
        // opens that one-to-one chat; two or more open the message tab instead.
        ArrayList messages = (ArrayList) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        if (messages != null && !messages.isEmpty()) {
            if (messages.size() == 1) {
                IMMessage msg = (IMMessage) messages.get(0);
                if (msg != null && !StringUtils.isEmpty(msg.getFromAccount())) {
                    if (msg.getSessionType() == SessionTypeEnum.P2P) {
                        MsgActivity.startWithSkill(this, msg.getFromAccount(), -1, 0L, new SessionCustomization(), null);
                    }
                }
            } else {
                mainTabView.clickMsg();
            }
        }

        // The target comes from the data of a VIEW intent, or else from the URL extra; any other
        // intent leaves it null and nothing more is routed.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            targetUri = intent.getData();
        } else if (intent.hasExtra("briladex.intent.extra.URL")) {
            targetUri = intent.getParcelableExtra("briladex.intent.extra.URL");
        }
        if (targetUri != null && !TextUtils.isEmpty(targetUri.toString())) {
            // A source id in the link is sent to the server when an access value is stored;
            // otherwise it is kept on the application object for later. The trace call's result
            // and errors are ignored.
            String extSourceId = targetUri.getQueryParameter("extsourceid");
            if (!StringUtils.isEmpty(extSourceId)) {
                if (!StringUtils.isEmpty(UserSettings.get().getAccess())) {
                    new UserPresenter(this).traceToken(extSourceId, new HttpCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            traceTokenSuccess((NoDataRespBean)o);
                        }

                        public void traceTokenSuccess(NoDataRespBean result) {
                        }

                        @Override
                        public void onFailure(HttpError error) {

                        }
                    });
                } else {
                    MXApplication.get().setExtsourceid(extSourceId);
                }
            }

            // A non-empty query parameter is itself the route to open, and it takes the place of
            // the whole link.
            String parameter = targetUri.getQueryParameter("query");
            if (!TextUtils.isEmpty(parameter)) {
                RouterHelper.openUrl(this, parameter);
            } else {
                // The decoded link is compared case-insensitively with three fixed app links:
                // message goes to tab 4, account to tab 5 and home chat room to tab 2. Any other
                // link is opened as a route.
                String url = Uri.decode(targetUri.toString());
                if (url.equalsIgnoreCase("briladex://app/go/message")) {
                    switchToTab(4);
                } else if (url.equalsIgnoreCase("briladex://app/go/account")) {
                    switchToTab(5);
                } else if (url.equalsIgnoreCase("briladex://app/go/home_chatroom")) {
                    switchToTab(2);
                } else {
                    LogUtils.logDebug("setClickableHtml", "url:" + url);
                    RouterHelper.openUrl(this, url);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleHomeBackTopEvent(BooleanHolder enabled) {
        // The home fragment posts this to toggle the tab bar's playing state; it is applied only
        // while home is the shown fragment.
        setBackTop(enabled.enabled);
    }

    public void setBackTop(boolean enabled) {
        if (currentFragment == homeFragment) {
            this.mainTabView.setPlaying(enabled);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSwitchFragmentEvent(SwitchFragmentEvent event) {
        // Every tab switch, from links or from other screens, is carried out by the tab bar.
        this.mainTabView.handleSwitchEvent(event, false);
    }

    public boolean isHomeSelected() {
        return currentFragment == homeFragment;
    }

    /**
     * Marks only the home tab as selected, creates the fragment if needed, and swaps it in. The
     * selection flags are set even when home is already shown, so the tab bar is always brought
     * back in line.
     */
    public void showHomeTab() {
        this.mainTabView.setPlaySelected(true);
        this.mainTabView.setChatRoomSelected(false);
        this.mainTabView.setFendSelected(false);
        this.mainTabView.setMsgSelected(false);
        this.mainTabView.setAccountSelected(false);
        if (this.homeFragment == null) {
            this.homeFragment = new HomeFragment();
        }
        if (this.currentFragment == this.homeFragment) {
            return;
        }
        this.switchFragment(currentFragment, this.homeFragment, this.homeFragment.getTag());
    }

    public void showChatRoomTab() {
        this.mainTabView.setPlaySelected(false);
        this.mainTabView.setChatRoomSelected(true);
        this.mainTabView.setFendSelected(false);
        this.mainTabView.setMsgSelected(false);
        this.mainTabView.setAccountSelected(false);
        if (this.chatRoomFragment == null) {
            this.chatRoomFragment = new ChatRoomMainFragment();
        }
        if (this.currentFragment == this.chatRoomFragment) {
            return;
        }
        this.switchFragment(currentFragment, this.chatRoomFragment, this.chatRoomFragment.getTag());
    }

    public void showFendTab() {
        this.mainTabView.setPlaySelected(false);
        this.mainTabView.setChatRoomSelected(false);
        this.mainTabView.setFendSelected(true);
        this.mainTabView.setMsgSelected(false);
        this.mainTabView.setAccountSelected(false);
        if (this.fendFragment == null) {
            this.fendFragment = new FendFragment();
        }
        if (this.currentFragment == this.fendFragment) {
            return;
        }
        this.switchFragment(currentFragment, this.fendFragment, this.fendFragment.getTag());
    }

    /**
     * Hands a discover-tab event to the fend fragment; if that fragment was never created, the
     * event is dropped.
     */
    public void dispatchFendEvent(FendEvent event) {
        if (this.fendFragment != null) {
            this.fendFragment.selectEvent(event);
        }
    }

    /**
     * A tab link: switched now if the tab is there, and again once the tab bar has loaded (it
     * selects its own tab when it loads), as the fend and home links are.
     */
    private void switchToTab(int tabId) {
        SwitchFragmentEvent switchEvent = new SwitchFragmentEvent();
        switchEvent.setTabId(tabId);
        // Called directly rather than posted, so the switch happens at once on the calling thread.
        handleSwitchFragmentEvent(switchEvent);
    }

    /**
     * The "/go/fend" link: the Discover tab, and in it the tab the link names.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFendEvent(FendEvent event) {
        SwitchFragmentEvent switchEvent = new SwitchFragmentEvent();
        // Tab id 3 is the discover tab; the fend event travels with the switch so the tab bar can
        // pass it on.
        switchEvent.setTabId(3);
        switchEvent.setFendEvent(event);
        handleSwitchFragmentEvent(switchEvent);
    }

    /**
     * The "/go/home" link: the Home tab, and in it the tab at the link's index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleHomeEvent(HomeEvent event) {
        SwitchFragmentEvent switchEvent = new SwitchFragmentEvent();
        switchEvent.setTabId(1);
        handleSwitchFragmentEvent(switchEvent);
        // Creates the home fragment if the switch did not, so the event is kept and applied when
        // the fragment is shown.
        if (this.homeFragment == null) {
            this.homeFragment = new HomeFragment();
        }
        this.homeFragment.selectEvent(event);
    }

    /**
     * When logged in, this always shows the message tab, whatever resId is. When logged out, it
     * falls back to the tab resId names: 1 home, 2 chat room, 3 discover; any other value does
     * nothing.
     */
    public void switchTab(int resId) {
        if (LoginGuard.isLoggedIn()) {
            this.mainTabView.setPlaySelected(false);
            this.mainTabView.setChatRoomSelected(false);
            this.mainTabView.setFendSelected(false);
            this.mainTabView.setMsgSelected(true);
            this.mainTabView.setAccountSelected(false);
            if (this.msgFragment == null) {
                this.msgFragment = new MsgMainFragment();
            }

            if (currentFragment == this.msgFragment) {
                return;
            }
            this.switchFragment(currentFragment, this.msgFragment, this.msgFragment.getTag());
        } else {
            if (resId == 1) {
                showHomeTab();
            } else if(resId == 2) {
                showChatRoomTab();
            } else if(resId == 3) {
                showFendTab();
            }
        }
    }

    /**
     * Same pattern for the account tab. The order badge and user detail are refetched only on an
     * actual switch, because the early return skips them when the account tab is already shown.
     */
    public void switchAccountTab(int resId) {
        if (LoginGuard.isLoggedIn()) {
            mainTabView.setPlaySelected(false);
            mainTabView.setChatRoomSelected(false);
            mainTabView.setFendSelected(false);
            mainTabView.setMsgSelected(false);
            mainTabView.setAccountSelected(true);
            if (accountFragment == null) {
                accountFragment = new AccountFragment();
            }

            if (currentFragment == this.accountFragment) {
                return;
            }
            switchFragment(currentFragment, this.accountFragment, this.accountFragment.getTag());

            fetchOrderBadge();
            loadUserDetail();
        } else {
            if (resId == 1) {
                showHomeTab();
            } else if(resId == 2) {
                showChatRoomTab();
            } else if(resId == 3) {
                showFendTab();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The landing tab comes from the tab bar's login tab id: 1 home, 2 chat room, 3 discover.
        // Any other id, or a missing fragment, falls back to home.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first returns to the tab the user landed on, then needs a second press to exit
            BaseFragment firstTab = this.homeFragment;
            if (this.mainTabView.getLogin_tabId() == 1) {
                firstTab = this.homeFragment;
            } else if (this.mainTabView.getLogin_tabId() == 2) {
                firstTab = this.chatRoomFragment;
            } else if (this.mainTabView.getLogin_tabId() == 3) {
                firstTab = this.fendFragment;
            }
            // On any other tab, back returns to the landing tab and consumes the key.
            if (currentFragment != firstTab) {
                if (this.mainTabView.getLogin_tabId() == 1) {
                    this.showHomeTab();
                } else if (this.mainTabView.getLogin_tabId() == 2) {
                    this.showChatRoomTab();
                } else if (this.mainTabView.getLogin_tabId() == 3) {
                    this.showFendTab();
                } else {
                    this.showHomeTab();
                }
                return true;
            }

            // With a count of 0, the first press makes it 1 and only shows the toast; the next
            // press makes it 2 and exits. The count is not reset here.
            if (++this.backPressCount <= 1) {
                ToastUtils.showToast("再按一次退出「星桥」");
                return true;
            }

            // Pending statistics and logs are flushed before finishing, so they are not lost with
            // the process.
            StatReporter.getInstance().uploadPending();
            XLogger.flushAppender(false);

            finish();
        }
        // Non-back keys, and the exiting back press, also go to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        this.resumed = false;
        // Any sound started by the sound player stops when the screen leaves the foreground.
        SoundPlayer.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        this.resumed = true;
        // A logged-in user gets the recommend popup, a fresh account and order refetch, and
        // re-registered chat observers on every resume.
        if (!TextHelper.isEmpty(UserSettings.get().getAuthToken())) {
            PopupQueueManager.getInstance().showRecommendDialog(this);
            loadUserAccount();
            fetchOrderBadge();
            NimObserverManager.getInstance().register();
        }
        // Both red dots are recomputed on every resume, logged in or not.
        updateAccountDot();
        updateMsgDot();

        // Tabs are reloaded on every resume, and the tab bar's listener drives the state view
        // while they load.
        mainTabView.loadTabs();
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Runs once after returning from request code 10001; the flag is cleared first so the
        // request is not repeated on later starts.
        if (returnedFromSettings) {
            returnedFromSettings = false;
            MainPermissions.requestStoragePermission(this);
        }
    }

    private void fetchOrderBadge() {
        // Order counts are fetched only after user info comes back with data and result code 0;
        // any other reply leaves the badge counts as they are.
        UserInfoUtils.fetchUserInfo(bean -> {
            if (bean != null && bean.hasData() && bean.getResultCode() == 0) {
                loadOrderCounts();
            }
        });
    }

    private void loadUserDetail() {
        // Fetches the current user's detail and copies it into settings and the application
        // object. On result code 0 it then posts the response, an order-count change and an update
        // event, and refreshes the account fragment's completion progress. Failures are ignored.
        new UserPresenter(MXApplication.get()).getUserDetail(UserSettings.get().getUid(), new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleUserDetail((GetUserInfoDetailRespBean)o);
            }

            public void handleUserDetail(GetUserInfoDetailRespBean respBean) {
                if (respBean != null && respBean.getResultCode() == 0) {
                    UserDetailModel data = respBean.getData();
                    UserSettings.get().setAvatarUrl(data.getAvatar());
                    UserSettings.get().setNickname(data.getNickName());
                    UserSettings.get().setFunCount(data.getFunCount());
                    UserSettings.get().setGender(data.getGender());
                    UserSettings.get().setCareCount(data.getCareCount());
                    UserSettings.get().setUserSign(data.getUserSign());
                    UserSettings.get().setBirthday(data.getBirthday());
                    MXApplication.get().setVividUrlsModels(data.getVividUrls());
                    MXApplication.get().setInterestModels(data.getInterestTags());

                    UserSettings.get().setStarsign(data.getStarSign());
                    UserSettings.get().setUsertype(data.getUserType());
                    UserSettings.get().setIdcardState(data.getIdcardState());
                    UserSettings.get().setAreas(data.getProvinceV2());
                    UserSettings.get().setCity(data.getCityV2());
                    UserSettings.get().setLineId(data.getLineId());
                    MXApplication.get().setUserSkillLabelsModels(respBean.getData().getUserSkillLabels());

                    // Career is optional in the reply; when absent, the stored career id and name
                    // keep their old values.
                    if (data.getCareer() != null) {
                        UserSettings.get().setCareerId(data.getCareer().getId());
                        UserSettings.get().setCareer(data.getCareer().getName());
                    }

                    EventBus.getDefault().post(respBean);
                    EventBus.getDefault().post(new OrderPushChangedCmdDataModel());
                    EventBus.getDefault().post(new UpdateUserDetailEvent());
                    if (accountFragment != null) {
                        accountFragment.updateCompletionProgress();
                    }
                }
            }
            @Override
            public void onFailure(HttpError error) {

            }

        });
    }

    /**
     * Asks for the launch-advert table. On result code 0 the splash store is cleared and rebuilt,
     * and each image is preloaded into the image cache.
     */
    private void loadTableList() {
        new ServicePresenter(MXApplication.get().getApplicationContext()).tableLists(
                new int[] { TableListsReqBean.MXAdvertLaunch }, new HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleTableList((TableListRespBean)o);
                    }

                    public void handleTableList(TableListRespBean response) {
                        if (response.getResultCode() == 0) {
                            ArrayList<TableListModel> data = response.getData();
                            SplashStore.getInstance().clear();
                            if (ListUtils.isNotEmpty(data)) {
                                int len = data.size();
                                // Items are saved at their list index, and entries without an
                                // image URL are skipped. For a list of three where the middle item
                                // has no URL, indexes 0 and 2 are saved.
                                for(int i = 0; i < len; ++i) {
                                    TableListModel model = data.get(i);
                                    if (model != null && !StringUtils.isEmpty(model.getImageUrl())) {
                                        SplashStore.getInstance().save(model, i);
                                        Glide.with(MXApplication.get()).download(model.getImageUrl()).preload();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {

                    }

                });
    }

    /**
     * Reinitialises the discover fragment if it exists; otherwise nothing happens.
     */
    public void refreshFend() {
        if (fendFragment != null) {
            fendFragment.initHandler();
        }
    }

    /**
     * Reinitialises the home fragment.
     */
    public void refreshHome() {
        homeFragment.initHandler();
    }

    /**
     * Requests user info for the app's channel and then reloads the user detail.
     */
    private void loadUserAccount() {
        new UserInfoPresenter().requestUserInfo(ChannelUtils2.getChannel());
        loadUserDetail();
    }

    /**
     * The single path for changing the shown fragment. It hides the old one and either shows or
     * adds the new one under the given tag, updating currentFragment as it goes.
     */
    public synchronized void switchFragment(BaseFragment from, BaseFragment to, String tag) {
        // The offline toast is only a warning; the switch still goes ahead.
        if (!NetworkUtils.isConnected(this.mContext)) {
            ToastUtils.showToast("网络未连接，请设置网络");
        }
        try {
            // No switch happens to the same fragment or on a finishing or destroyed activity; any
            // error from these checks is swallowed and the switch continues.
            if (from == to || this.isFinishing() || this.isDestroyed()) {
                return;
            }
        } catch (Throwable e) {

        }
        FragmentManager fm = this.getSupportFragmentManager();
        // currentFragment is set before the commit, so identity checks elsewhere see the new tab
        // at once.
        this.currentFragment = to;
        FragmentTransaction transaction = fm.beginTransaction();
        if (from != null) {
            transaction.hide(from);
        }

        // A fragment already added is shown if no fragment is found under the tag; otherwise it is
        // added into the content container. commitAllowingStateLoss lets this run even after the
        // state has been saved.
        if (this.currentFragment.isAdded() && fm.findFragmentByTag(tag) == null) {
            transaction.show(this.currentFragment).commitAllowingStateLoss();
        } else {
            transaction.add(R.id.content, this.currentFragment, tag).commitAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedDotEvent(RedDotEvent event) {
        if(event.getType() == 20012102 || event.getType() == 20012103 || event.getType() == 90012100
                || event.getType() == 90012101 || event.getType() == 9) {
            this.updateAccountDot();
            loadUserDetail();
            this.updateMsgDot();
        } else if(event.getType() == 30012100 || event.getType() == 30022100 || event.getType() == 8
                || event.getType() == 30012105 || event.getType() == 30012106 || event.getType() == 30012107
                || event.getType() == 30012108) {
            this.updateMsgDot();
        }
    }

    private void updateAccountDot() {
        // The account dot shows if any order, fan, visitor, skill-order or grab count is positive,
        // or if today's key-task count is above zero, but only while an auth token exists.
        if (UserSettings.get().getMsgOrderCenter() > 0
                || UserSettings.get().getMsgFans() > 0
                || UserSettings.get().getOrderNum() > 0
                || UserSettings.get().getMsgVisiter() > 0
                || UserSettings.get().getSkillOrderNum() > 0
                || UserSettings.get().getSkillOrderGrabNum() > 0
                || UserSettings.get().getKeyTaskSize(DateUtils.formatDayFromMillis(MXApplication.get().getTimeMillis())) > 0) {
            mainTabView.setDotAccount(!TextHelper.isEmpty(UserSettings.get().getAuthToken()));
        } else {
            mainTabView.setDotAccount(false);
        }
    }


    private void updateMsgDot() {
        // Waits 200 ms on the main thread before reading counts. The dot shows when logged in and
        // the chat SDK's unread total or any stored message count is positive.
        TaskUtils.runOnMainDelayed(() -> {
            if (!StringUtils.isEmpty(UserSettings.get().getAuthToken()) && (
                    UserSettings.get().getMsgSystem() > 0
                    || NIMClient.getService(MsgService.class).getTotalUnreadCount() > 0
                    || UserSettings.get().getMsgOrder() > 0
                    || UserSettings.get().getMsgActivity() > 0
                    || UserSettings.get().getMsgOfficial() > 0
                    || UserSettings.get().getMsgGift() > 0
                    || UserSettings.get().getMsgFinder() > 0)) {
                mainTabView.setDotMsg(true);
            } else {
                mainTabView.setDotMsg(false);
            }
        }, 200L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUserAccountEvent(UserAccountEvent event) {
        this.loadUserAccount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateUserInfoEvent(NewOrderEvent event) {
        this.fetchOrderBadge();
        UserSettings.get().setOrderNum(UserSettings.get().getOrderNum() + 1);
        this.updateAccountDot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUnReadMessageEvent(UnReadMessageEvent event) {
        if (!StringUtils.isEmpty(UserSettings.get().getAuthToken())) {
            this.updateMsgDot();

            try {
                // Throttle sound and vibration to at most once per second
                if (System.currentTimeMillis() - lastRingTime < 1000L) {
                    return;
                }

                // Sound and vibration follow their separate settings; the vibration lasts 500 ms.
                if (SettingsManager.getInstance().isSoundEnabled()) {
                    new RingtoneManager(MXApplication.get());
                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone ringtone = RingtoneManager.getRingtone(MXApplication.get(), uri);
                    ringtone.play();
                }
                if (SettingsManager.getInstance().isShockEnabled()) {
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(500L);
                }

                lastRingTime = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleKickLoginEvent(KickLoginEvent event) {
        // After 200 ms, shows the landing tab: login tab id 1 home, 2 chat room, 3 discover,
        // anything else home. The post is cancelled if the activity is destroyed first.
        mainHandler.postDelayed(() -> {
            if (mainTabView.getLogin_tabId() == 1) {
                showHomeTab();
            } else if (mainTabView.getLogin_tabId() == 2) {
                showChatRoomTab();
            } else if (mainTabView.getLogin_tabId() == 3) {
                showFendTab();
            } else {
                showHomeTab();
            }
        }, 200L);
    }

    private void loadOrderCounts() {
        // The grab count is fetched only when the grab switch is on, and the dispatch count only
        // when dispatch status is on. Each success stores its number and posts an order-count
        // change, which redraws the account dot.
        if(UserSettings.get().getGrabSwitch()) {
            new OrderGrabPresenter().getRunNum(new HttpCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleGrabNum((GrabNumRespBean)o);
                }

                public void handleGrabNum(GrabNumRespBean respBean) {
                    UserSettings.get().setSkillOrderGrabNum(respBean.getData());
                    EventBus.getDefault().post(new OrderPushChangedCmdDataModel());
                }
                @Override
                public void onFailure(HttpError error) {

                }
            });
        }

        if (UserSettings.get().getDispatchOrderStatus()) {
            new ChatRoomPresenter(MXApplication.get()).loadOrderDisNum(new HttpCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleOrderDisNum((OrderdisNumRespBean)o);
                }

                public void handleOrderDisNum(OrderdisNumRespBean respBean) {
                    UserSettings.get().setSkillOrderNum(respBean.getData());
                    EventBus.getDefault().post(new OrderPushChangedCmdDataModel());
                }
                @Override
                public void onFailure(HttpError error) {

                }
            });
        }
    }

    /**
     * Clicks the chat room tab, then reinitialises the chat room fragment.
     */
    public void refreshChatRoom() {
        mainTabView.clickChatRoom();
        chatRoomFragment.initHandler();
    }

    @Override
    void showNeverAskAgain() {
        ChatRoomNavigator.openAppSettings(this);
    }

    @Override
    public void handleLoginEvent(LoginEvent event) {
        super.handleLoginEvent(event);

        if (msgFragment != null) {
            boolean selected = false;

            if (currentFragment != null && msgFragment != null
                    && currentFragment == msgFragment) {
                selected = true;
            }

            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(msgFragment);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {}

            msgFragment = null;
            if (selected) {
                mainTabView.clickMsg();
            }
        }
    }

    @Override
    void showDenied() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MainPermissions.handleMainPermissionResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            this.returnedFromSettings = true;
            if (msgFragment != null) {
                msgFragment.initHandler();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginSuccessEvent(LoginSuccessEvent event) {
        // The new account's balance, for the screens over this one (the gift panels read it).
        loadUserAccount();
        // Posted to the view so the dialog task runs after the current frame rather than inside
        // the event dispatch.
        getWindow().getDecorView().post(() -> PopupQueueManager.getInstance().showDialogTask());
        checkAppUpdate();
        // Also re-checks permissions through checkAppUpdate and hides the prompt.
        PromptManager.hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void floatEvent(AppFloatEvent event) {
        FortuneFloatManager.loadFortune(ChannelUtils2.getChannel());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRegisterGiftEvent(RegisterGiftModel registerGiftModel) {
    }

    /**
     * The newbie prompt's tap: opens the guided page, or the login when the prompt has no route.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePromptEvent(PromptEvent event) {
        // An empty route sends the user to login; otherwise the route is opened.
        if (StringUtils.isEmpty(event.getRoutUrl())) {
            RouterHelper.openLogin(this);
        } else {
            RouterHelper.openUrl(this, event.getRoutUrl());
        }
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Plays the left or right seeking animation from assets three times. When it ends, the other
     * side plays next, so the two alternate until a tap hides the view. For example, the left
     * animation ends and the right one starts.
     */
    public void showSeekingAnimation(boolean showLeft) {
        seekingView.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions().placeholder(R.color.transparent);
        ImageLoader2.loadImageWithLoops(this, showLeft ? "file:///android_asset/seeking_left.svga" :
                "file:///android_asset/seeking_right.svga", seekingView, options, 3,
                new ImageLoader2.ImageLoadCallbackAdapter() {
                    @Override
                    public void onAnimationEnd2(String url) {
                        if (seekingDismissed) {
                            seekingView.stopAnimation();
                            seekingView.setVisibility(View.GONE);
                        } else {
                            // Alternate between the left and right animations until dismissed
                            boolean showleft = !url.equals("file:///android_asset/seeking_left.svga");
                            showSeekingAnimation(showleft);
                        }
                    }

                    @Override
                    public void onLoadSuccess(String url) {

                    }
                });

        // A tap sets the dismissed flag, stops the animation and hides the view; the flag is not
        // cleared here.
        seekingView.setOnClickListener(v -> {
            seekingDismissed = true;
            seekingView.stopAnimation();
            seekingView.setVisibility(View.GONE);
        });
    }

    @Override
    protected boolean autoUMAnaly() {
        return false;
    }

    @Override
    public String pageCode() {
        // The page code that showUpdateDialog sends with its display report.
        return "mx0";
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
