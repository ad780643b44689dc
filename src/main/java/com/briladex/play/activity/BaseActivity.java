/*
 * Base screen that ties every activity into shared app services. onCreate runs in a fixed order:
 * it first makes sure the process-wide FrontDispatcher is listening, then injects router extras,
 * reads the intent, registers with EventBus if asked, calls init and colours the status bar, so
 * init can see both the extras and the intent data. onResume and onPause pair the page-open and
 * page-close stat reports, the Umeng page calls and the prompt bar. Lifecycle listeners are told
 * only after each step's base work. FrontDispatcher is a single EventBus subscriber that hands
 * app-wide events to whichever BaseActivity is resumed, so screens that do not register still
 * react to logout and order pushes.
 */
package com.briladex.play.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.briladex.play.R;
import com.briladex.play.action.box.BoxWebDialog;
import com.briladex.play.activity.medal.MedalPushDialog;
import com.briladex.play.activity.medal.network.MedalPushRespBean;
import com.briladex.play.activity.ordergrab.NewOrderGrabDialog;
import com.briladex.play.activity.ordergrab.OrderGrabARouter;
import com.briladex.play.activity.ordergrab.network.FlashNewGrabModel;
import com.briladex.play.activity.sign.SignDialog;
import com.briladex.play.chatroom.model.ChatOrderMsgModel;
import com.briladex.play.dialog.ExchangeDialog;
import com.briladex.play.dialog.NewOrderDialog;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.arouter.ChatRoomRandomARouter;
import com.briladex.play.chatroom.base.fleet.FleetGiftDialog;
import com.briladex.play.chatroom.base.fleet.network.FleetGiftModel;
import com.briladex.play.chatroom.base.template.BaseChatroomActivity;
import com.briladex.play.common.event.GrabEvent;
import com.briladex.play.common.event.SignShowEvent;
import com.briladex.play.common.event.WebViewEvent;
import com.briladex.play.common.util.ActivityTracker;
import com.briladex.play.common.view.LoadingDialog;
import com.briladex.play.corenet.event.ExchangeFailEvent;
import com.briladex.play.corenet.event.LoginEvent;
import com.briladex.play.model.OrderPushModel;
import com.briladex.play.prompt.PromptHolder;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.event.JoinRoomEvent;
import com.briladex.play.utils.event.JoinRoomRandomEvent;
import com.briladex.play.utils.event.OriginModel;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. onCreate injects the router extras, reads the intent, registers with
 * EventBus when the subclass asks for it and then runs {@link #init()}, where the subclass sets
 * its content view. It also reports page open and close, colours the status bar, shows the shared
 * loading dialog, delivers activity results to per-call listeners and joins chat rooms.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate, for code such as the order dialogs that needs the activity as a
     * context.
     */
    protected BaseActivity mContext;
    /**
     * True between onResume and onPause.
     */
    protected boolean mIsRunning;
    /**
     * Simple name of the concrete subclass; onResume and onPause use it as the Umeng page name.
     */
    protected String TAG = getClass().getSimpleName();

    private LoadingDialog loadingDialog;
    /**
     * Time of the last onResume in milliseconds. onPause subtracts it to report how long the page
     * was shown; for example, resumed at 1000 and paused at 4500 reports 3500.
     */
    private long pageStartTime;
    /**
     * Listeners of startActivityForResult calls, keyed by request code. There is one entry per
     * code, so a second call with the same code replaces the first listener.
     */
    private final SparseArray<ActivityResultListener> resultListeners = new SparseArray<>();
    /**
     * Listeners told of create, resume, pause and destroy. Each call loops over a copy of the
     * list, so a listener may add or remove listeners while it is being called.
     */
    private final List<OnActivityLifeCycleChangeListener> lifeCycleListeners = new ArrayList<>();

    /**
     * Sets the content view and wires the screen up; runs once from onCreate.
     */
    protected abstract void init();

    /**
     * Page code under which the stat reports of this screen go.
     */
    protected abstract String pageCode();

    /**
     * Whether this screen receives EventBus events from create to destroy.
     */
    protected abstract boolean registerEventBus();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registers the process-wide dispatcher when the first screen is created; later calls find
        // the instance already set and do nothing.
        FrontDispatcher.register();
        // Injects the router's extras before initDataFromIntent and init, so both can use the
        // injected fields.
        ARouter.getInstance().inject(this);
        initDataFromIntent(getIntent());
        // The isRegistered check keeps EventBus from being asked to register the same subscriber
        // twice, which it refuses with an exception.
        if (registerEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        // Runs after init, so a subclass's getStatusBarColor can depend on fields that init sets.
        setStatusBarColor(getStatusBarColor());
        // Loops over a copy, so a listener that changes the list does not break the loop with a
        // ConcurrentModificationException.
        for (OnActivityLifeCycleChangeListener listener : new ArrayList<>(lifeCycleListeners)) {
            listener.onActivityCreate();
        }
    }

    /**
     * Reads what the screen needs from the starting intent; runs before {@link #init()}.
     */
    public void initDataFromIntent(Intent intent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsRunning = true;
        if (autoUMAnaly()) {
            // The Umeng page start happens only for screens that report themselves, while
            // MobclickAgent.onResume below runs for every screen.
            MobclickAgent.onPageStart(TAG);
        }
        MobclickAgent.onResume(this);
        // Recorded before the open report, so the open time and the later close duration use the
        // same start.
        pageStartTime = System.currentTimeMillis();
        String pageCode = pageCode();
        // Screens with an empty page code send neither the open nor the close stat.
        if (!TextUtils.isEmpty(pageCode)) {
            StatReporter.getInstance().reportOpen(extSourceId(), pageCode, "", pageStartTime);
        }
        // The prompt bar attaches only where it is allowed, but onPause detaches it on every
        // screen.
        if (isPrompting()) {
            PromptHolder.getInstance().attachToActivity(this);
        }
        for (OnActivityLifeCycleChangeListener listener : new ArrayList<>(lifeCycleListeners)) {
            listener.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsRunning = false;
        if (autoUMAnaly()) {
            MobclickAgent.onPageEnd(TAG);
        }
        MobclickAgent.onPause(this);
        String pageCode = pageCode();
        if (!TextUtils.isEmpty(pageCode)) {
            long curTime = System.currentTimeMillis();
            // Reports the start, the end and the duration; for example, a start of 10000 and a
            // close at 16000 give a duration of 6000 ms.
            StatReporter.getInstance().reportClose(extSourceId(), pageCode, "", pageStartTime, curTime, curTime - pageStartTime);
        }
        PromptHolder.getInstance().detachFromActivity(this);
        for (OnActivityLifeCycleChangeListener listener : new ArrayList<>(lifeCycleListeners)) {
            listener.onActivityPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked first, because a screen that returned false from registerEventBus was never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dismisses the loading dialog so it does not outlive the window it belongs to.
        dismissBaseLoadingDialog();
        // Clears pending result listeners, so they and anything they capture are not held after
        // destroy.
        resultListeners.clear();
        for (OnActivityLifeCycleChangeListener listener : new ArrayList<>(lifeCycleListeners)) {
            listener.onActivityDestroy();
        }
        // Cleared only after the destroy callbacks, so every listener hears destroy first.
        lifeCycleListeners.clear();
    }

    /**
     * Whether this screen reports itself to Umeng as a page; screens whose fragments report the
     * pages return false.
     */
    protected boolean autoUMAnaly() {
        return true;
    }

    /**
     * Whether the bottom prompt bar may show over this screen. The splash and the login screens
     * turn it off.
     */
    public boolean isPrompting() {
        return true;
    }

    public String getTAG() {
        return TAG;
    }

    /**
     * Public access to the abstract pageCode, for code outside the subclass.
     */
    public String getPageCode() {
        return pageCode();
    }

    /**
     * The outside source the app was opened from (the deep link's extsourceid), sent with the stat
     * reports.
     */
    public String extSourceId() {
        // MXApplication's extsourceid may be null, so it is turned into an empty string and the
        // stat reports never get null from here.
        String id = MXApplication.get().getExtsourceid();
        return id == null ? "" : id;
    }

    // ---- status bar ----

    /**
     * Colour resource of the status bar, set after {@link #init()}; 0 leaves it as it is.
     */
    protected int getStatusBarColor() {
        // White by default; a subclass returns another colour resource, or 0 to keep the window's
        // own colour.
        return R.color.white;
    }

    /**
     * Colours the status bar with the given colour resource; a light colour gets dark icons.
     */
    protected void setStatusBarColor(int statusBarColor) {
        // 0 means no colour. Below Lollipop the window has no setStatusBarColor, so nothing
        // changes.
        if (statusBarColor == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int color = ContextCompat.getColor(this, statusBarColor);
        Window window = getWindow();
        // The translucent-status flag has to be off and the system-bar background flag on, or the
        // window does not draw the colour set next.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Starts from the subclass's flags, then adds dark status bar icons on Marshmallow and up
        // when the colour is light, since SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23.
        int flags = getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isLightColor(color)) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * System UI flags set with the status bar colour; screens drawn under the bar add
     * SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.
     */
    protected int getSystemUiVisibility() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    }

    private static boolean isLightColor(int color) {
        // A fully transparent colour counts as light, so it gets dark icons.
        if (Color.alpha(color) == 0) {
            return true;
        }
        // Weighted brightness on a scale from 0 to 255, with a cut-off of 186. For example, white
        // gives 255 and counts as light, while a grey of 128 in each channel gives 128 and does
        // not.
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance > 186;
    }

    // ---- action bar ----

    /**
     * Titles the support action bar and shows its back arrow, which closes the screen.
     */
    public void setSupportActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            // The back arrow comes back as android.R.id.home, which onOptionsItemSelected turns
            // into onBackPressed.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the other open instances of this screen, so only the newest stays in the stack.
     */
    protected void singleTask() {
        // Walks a copy of the tracker's stack, so the tracker can change the stack without
        // breaking the loop. The current screen and screens already finishing are left alone.
        for (Activity activity : new ArrayList<>(ActivityTracker.getInstance().activityStack)) {
            if (activity != this && activity.getClass() == getClass() && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    // ---- loading dialog ----

    public void showBaseLoadingDialog() {
        showLoading(true);
    }

    /**
     * Like {@link #showBaseLoadingDialog()}, but back and outside taps do not close it.
     */
    public void showBaseForceLoadingDialog() {
        showLoading(false);
    }

    private void showLoading(boolean cancelable) {
        // Does nothing while the screen is finishing or a loading dialog is already showing, so
        // one screen never stacks two.
        if (isFinishing() || (loadingDialog != null && loadingDialog.isShowing())) {
            return;
        }
        // Builds a new dialog for each show, so the cancelable setting of this call applies.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelable);
        loadingDialog.show();
    }

    public void dismissBaseLoadingDialog() {
        // Dismissing may throw once the window is gone; the error is printed and the field is
        // still cleared.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared in every case, so the next show builds a fresh dialog.
        loadingDialog = null;
    }

    // ---- activity results ----

    /**
     * Starts the activity and hands its result to the listener instead of onActivityResult.
     */
    public void startActivityForResult(Intent intent, int requestCode, ActivityResultListener listener) {
        // The listener waits in the map until onActivityResult arrives with this code or onDestroy
        // clears the map, whichever comes first.
        resultListeners.put(requestCode, listener);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first so fragments still get their results. Each listener is used once and
        // removed before it is called, so it may start a new request with the same code.
        ActivityResultListener listener = resultListeners.get(requestCode);
        if (listener != null) {
            resultListeners.remove(requestCode);
            listener.onActivityResult2(this, requestCode, resultCode, data);
        }
    }

    public interface ActivityResultListener {
        void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data);
    }

    /**
     * An alias of ActivityResultListener that adds no methods; either type works with
     * startActivityForResult.
     */
    public interface ActivityResultCallback extends ActivityResultListener {
    }

    // ---- life cycle listeners ----

    public void addOnActivityLifeCycleChangeListener(OnActivityLifeCycleChangeListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called once per step.
        if (listener != null && !lifeCycleListeners.contains(listener)) {
            lifeCycleListeners.add(listener);
        }
    }

    public void removeOnActivityLifeCycleChangeListener(OnActivityLifeCycleChangeListener listener) {
        lifeCycleListeners.remove(listener);
    }

    public interface OnActivityLifeCycleChangeListener {
        void onActivityCreate();

        void onActivityResume();

        void onActivityPause();

        void onActivityDestroy();
    }

    /**
     * Does-nothing implementation to extend when only some of the four callbacks are needed.
     */
    public static class EmptyActivityLifeCycleListener implements OnActivityLifeCycleChangeListener {
        @Override
        public void onActivityCreate() {
        }

        @Override
        public void onActivityResume() {
        }

        @Override
        public void onActivityPause() {
        }

        @Override
        public void onActivityDestroy() {
        }
    }

    // ---- joining chat rooms ----

    public void joinRoom(long roomId) {
        joinRoom(roomId, false);
    }

    public void joinRoom(long roomId, boolean hasPassword) {
        // Every joinRoom form builds a JoinRoomEvent and hands it to JoinRoomPermissions, together
        // with this screen.
        JoinRoomPermissions.requestJoinRoom(this, new JoinRoomEvent(roomId, hasPassword));
    }

    public void joinRoom(long roomId, OriginModel originModel) {
        JoinRoomEvent event = new JoinRoomEvent(roomId, false);
        // The origin is set on the event, which is how it reaches enterRoom.
        event.setOriginModel(originModel);
        JoinRoomPermissions.requestJoinRoom(this, event);
    }

    /**
     * Enters the room of a dispatched order; isGrabOrder opens it ready to take the order.
     */
    public void joinRoom(OrderPushModel orderModel, boolean isGrabOrder) {
        JoinRoomEvent event = new JoinRoomEvent(orderModel.getRoomId(), false);
        // The grab flag travels on the event to enterRoom.
        event.setGrabOrder(isGrabOrder);
        JoinRoomPermissions.requestJoinRoom(this, event);
    }

    /**
     * Enters the room once the record permission is granted.
     */
    void joinRoom(JoinRoomEvent event) {
        // Passes every field of the event, so a flag set on it by any joinRoom form reaches the
        // room.
        BaseChatroomActivity.enterRoom(this, event.getRoomId(), event.isHasPassword(),
                event.getOriginModel(), event.isGrabOrder(), event.getAction());
    }

    /**
     * Record permission refused for good: the room needs it, so the user is told where to turn it
     * on.
     */
    void showNeverAskAgain() {
        ToastUtils.showToast("进入聊天室需要录音权限，请在系统设置中开启");
    }

    void showDenied() {
        ToastUtils.showToast("进入聊天室需要录音权限");
    }

    /**
     * The session ended (token refused): the screen in front sends the user to the login page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent event) {
        // Only the resumed screen reacts, so one LoginEvent opens the login page once even when
        // many screens are registered.
        if (ActivityTracker.getInstance().getResumedActivity() == this) {
            RouterHelper.openLogin(this);
        }
    }

    /**
     * A new order to grab was pushed: offered on the screen in front while it runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFlashNewGrabModel(FlashNewGrabModel grabModel) {
        // Ignored when the screen is paused or not on top, so a screen lower in the stack does not
        // open its own dialog.
        if (grabModel == null || !mIsRunning) return;
        if (!ActivityTracker.isTopActivity(this)) return;
        new NewOrderGrabDialog(mContext).bindData(grabModel).show();
    }

    /**
     * A boss placed an order with this god (IM command 20012100): the accept-or-refuse pop-up
     * opens on the screen in front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChatOrderMsgModel(ChatOrderMsgModel order) {
        // Same rule as for new grab orders: only a running screen on top opens the pop-up.
        if (order == null || !mIsRunning) return;
        if (!ActivityTracker.isTopActivity(this)) return;
        new NewOrderDialog(mContext).setOrder(order).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the request code and grant results on, so a pending room join can go ahead or be
        // refused.
        JoinRoomPermissions.handleJoinRoomPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Hands app-wide events to the screen in front: the links the router turns into events
     * ("/go/chatroom", "/go/chatroomrandom", "/go/grab", "/go/signDialog", "/go/chatboxWebView"),
     * the identity prompt, medal and fleet-gift pushes, and the end of the session and new orders
     * to grab when that screen does not receive events itself.
     */
    public static final class FrontDispatcher {
        /**
         * Single subscriber for the process. Nothing here unregisters it, so it keeps receiving
         * events once registered.
         */
        private static FrontDispatcher instance;

        /**
         * The null check runs under the class lock, so two screens created at once cannot register
         * two dispatchers.
         */
        static synchronized void register() {
            if (instance == null) {
                instance = new FrontDispatcher();
                EventBus.getDefault().register(instance);
            }
        }

        private static BaseActivity frontActivity() {
            Activity activity = ActivityTracker.getInstance().getResumedActivity();
            // Only a resumed BaseActivity that is not finishing gets events; when there is none,
            // each handler drops the event.
            if (activity instanceof BaseActivity && !activity.isFinishing()) {
                return (BaseActivity) activity;
            }
            return null;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleLoginEvent(LoginEvent event) {
            BaseActivity activity = frontActivity();
            // A screen that registered itself has already received the event from EventBus, so it
            // is forwarded only when the screen did not, which keeps it from being handled twice.
            if (activity != null && !EventBus.getDefault().isRegistered(activity)) {
                activity.handleLoginEvent(event);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleFlashNewGrabModel(FlashNewGrabModel grabModel) {
            BaseActivity activity = frontActivity();
            // Same rule as for LoginEvent: forwarded only to a front screen that did not receive
            // the event itself.
            if (activity != null && !EventBus.getDefault().isRegistered(activity)) {
                activity.handleFlashNewGrabModel(grabModel);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleChatOrderMsgModel(ChatOrderMsgModel order) {
            BaseActivity activity = frontActivity();
            // Same rule as for LoginEvent: forwarded only to a front screen that did not receive
            // the event itself.
            if (activity != null && !EventBus.getDefault().isRegistered(activity)) {
                activity.handleChatOrderMsgModel(order);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleJoinRoomEvent(final JoinRoomEvent event) {
            final BaseActivity activity = frontActivity();
            // Dropped when no BaseActivity is in front.
            if (activity == null || event == null) {
                return;
            }
            Runnable join = new Runnable() {
                @Override
                public void run() {
                    JoinRoomPermissions.requestJoinRoom(activity, event);
                }
            };
            // Events that need a session hand the join to LoginGuard.requireLogin; the others join
            // at once.
            if (event.isNeedLogin()) {
                LoginGuard.requireLogin(activity, join);
            } else {
                join.run();
            }
        }

        /**
         * The "/go/grab" link: the flash-order dialog of the signed-in user's order.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleGrabEvent(GrabEvent event) {
            final BaseActivity activity = frontActivity();
            if (activity != null) {
                // The order grab is handed to LoginGuard.requireLogin rather than run directly.
                LoginGuard.requireLogin(activity, () -> OrderGrabARouter.requestOrderGrab(activity));
            }
        }

        /**
         * The "/go/signDialog" link: the sign-in dialog, as the start-up popup shows it.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleSignShowEvent(SignShowEvent event) {
            final BaseActivity activity = frontActivity();
            if (activity != null) {
                // The sign-in dialog is handed to LoginGuard.requireLogin rather than shown
                // directly.
                LoginGuard.requireLogin(activity, () -> new SignDialog(activity).show());
            }
        }

        /**
         * The "/go/chatboxWebView" link: the web treasure box of the link's "mUrl".
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleWebViewEvent(WebViewEvent event) {
            BaseActivity activity = frontActivity();
            // An event with an empty url opens nothing.
            if (activity != null && !TextUtils.isEmpty(event.url)) {
                new BoxWebDialog(activity, event.url).show();
            }
        }

        /**
         * An entry held back until the user's identity is verified: the prompt to verify it.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleExchangeFailEvent(ExchangeFailEvent event) {
            BaseActivity activity = frontActivity();
            if (activity != null) {
                // Shown on any front BaseActivity, whether or not that screen registered with
                // EventBus itself.
                new ExchangeDialog(activity).show();
            }
        }

        /**
         * The pushed medal the user has just lit.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleMedalPushRespBean(MedalPushRespBean medal) {
            BaseActivity activity = frontActivity();
            if (activity != null) {
                new MedalPushDialog(activity, medal).show();
            }
        }

        /**
         * The pushed gift offer of a fleet leader whose charter ended.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleFleetGiftModel(FleetGiftModel gift) {
            BaseActivity activity = frontActivity();
            if (activity != null) {
                new FleetGiftDialog(activity, gift).show();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleJoinRoomRandomEvent(final JoinRoomRandomEvent event) {
            // Dropped when no BaseActivity is in front.
            final BaseActivity activity = frontActivity();
            if (activity == null || event == null) {
                return;
            }
            Runnable join = new Runnable() {
                @Override
                public void run() {
                    ChatRoomRandomARouter.joinRandomRoom(activity, event.isOpen(), event.getType(),
                            event.isGrabOrder(), event.getAction());
                }
            };
            // As with room joins, a random join that needs a session goes through
            // LoginGuard.requireLogin.
            if (event.isNeedLogin()) {
                LoginGuard.requireLogin(activity, join);
            } else {
                join.run();
            }
        }
    }
}
