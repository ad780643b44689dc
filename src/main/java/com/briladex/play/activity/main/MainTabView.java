/*
 * Builds the bottom tab bar of MainActivity. Five tab views are inflated once, and a list of
 * HomeTabModel entries decides which of them appear, in what order and with what label. loadTabs
 * renders cached tabs at once, then asks UserPresenter for the list; a non-empty reply is cached
 * and rendered, and a failed or unusable reply falls back to the cache or to a built-in list. Each
 * render picks a selected tab and tells the activity to show it. Taps go through onClick, and a
 * SwitchFragmentEvent whose tab is not yet attached waits in pendingSwitchEvent until loadTabs
 * replays it after the server tabs render.
 */
package com.briladex.play.activity.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.cache.db.CacheData;
import com.briladex.play.cache.db.CacheFacade;
import com.briladex.play.common.model.HomeTabModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.api.UserService;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.action.reward.RewardAction1;
import com.briladex.play.action.reward.RewardAction2;
import com.briladex.play.action.reward.RewardAction3;
import com.briladex.play.action.reward.RewardAction4;
import com.briladex.play.sdk.event.SwitchFragmentEvent;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class MainTabView extends LinearLayout implements View.OnClickListener {
    /**
     * Holds the last event passed to handleSwitchEvent. It stays set until its tab view is
     * attached and the caller asks to clear it, and loadTabs replays it after a successful server
     * load.
     */
    private SwitchFragmentEvent pendingSwitchEvent;
    private View playTab;
    private View playLayout;
    private ImageView iconPlay;
    private TextView tvPlay;
    private View dotPlay;

    private View chatRoomTab;
    private View chatRoomLayout;
    private ImageView iconChatRoom;
    private TextView tvChatRoom;
    private View dotChatRoom;

    private View fendTab;
    private View fendLayout;
    private ImageView iconFend;
    private TextView tvFend;
    private View dotFend;

    private View msgTab;
    private View msgLayout;
    private ImageView iconMsg;
    private TextView tvMsg;
    private View dotMsg;

    private LinearLayout tabContainer;

    private View accountTab;
    private View accountLayout;
    private ImageView iconAccount;
    private TextView tvAccount;
    private View dotAccount;
    /**
     * Shown in place of iconPlay while playing, and used to run the one-shot start and stop frame
     * animations.
     */
    private ImageView iconPlayAnim;
    /**
     * Set only by setPlaying. It gates the home refresh on double tap and decides which play image
     * setPlaySelected shows.
     */
    private boolean playing;

    private MainActivity activity;

    private TabStateListener stateListener;

    /**
     * Set only after a successful, non-empty server reply. Once set, loadTabs returns at once, so
     * a render from the cache or the defaults never blocks a later reload.
     */
    private ArrayList<HomeTabModel> homeTabs;
    /**
     * Tab id picked by the last renderTabs: the shown entry marked selected, else the first shown
     * entry. It is -1 before any render, or when no entry is shown.
     */
    private int selectedTabId = -1;

    public MainTabView(Context context) {
        this(context, null);
    }

    public MainTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns -1 until renderTabs has chosen a tab.
     */
    public int getLogin_tabId() {
        return selectedTabId;
    }

    public MainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The context must be a MainActivity, or the cast throws ClassCastException. The three shorter
     * constructors delegate here, so the views are built however the view is created.
     */
    public MainTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        activity = (MainActivity) context;
        initViews(context);
    }

    private void initViews(Context context) {
        // The outer layout only supplies the container. Each tab is inflated with a null parent so
        // that renderTabs can decide later whether and where to add it.
        inflate(context, R.layout.lay_main_tab, this);
        tabContainer = (LinearLayout)findViewById(R.id.lay_data);
        playTab = inflate(activity, R.layout.lay_main_play, null);
        playLayout = playTab.findViewById(R.id.lay_play);
        iconPlay = (ImageView) playTab.findViewById(R.id.icon_play);
        iconPlayAnim = (ImageView) playTab.findViewById(R.id.icon_play_animatio);
        tvPlay = (TextView) playTab.findViewById(R.id.tv_tab_play);
        dotPlay = playTab.findViewById(R.id.dot_play);

        chatRoomTab = inflate(activity, R.layout.lay_main_chatroom, null);
        chatRoomLayout = chatRoomTab.findViewById(R.id.lay_chatroom);
        iconChatRoom = (ImageView) chatRoomTab.findViewById(R.id.icon_chatroom);
        tvChatRoom = (TextView) chatRoomTab.findViewById(R.id.tv_tab_chatroom);
        dotChatRoom = chatRoomTab.findViewById(R.id.dot_chatroom);

        fendTab = inflate(activity, R.layout.lay_main_fend, null);
        fendLayout = fendTab.findViewById(R.id.lay_fend);
        iconFend = (ImageView) fendTab.findViewById(R.id.icon_fend);
        tvFend = (TextView) fendTab.findViewById(R.id.tv_tab_fend);
        dotFend = chatRoomTab.findViewById(R.id.dot_fend);

        msgTab = inflate(activity, R.layout.lay_main_message, null);
        msgLayout = msgTab.findViewById(R.id.lay_msg);
        iconMsg = (ImageView) msgTab.findViewById(R.id.icon_msg);
        tvMsg = (TextView) msgTab.findViewById(R.id.tv_tab_msg);
        dotMsg = msgTab.findViewById(R.id.dot_msg);

        accountTab = inflate(activity, R.layout.lay_main_account, null);
        accountLayout = accountTab.findViewById(R.id.lay_account);
        iconAccount = (ImageView) accountTab.findViewById(R.id.icon_account);
        tvAccount = (TextView) accountTab.findViewById(R.id.tv_tab_account);
        dotAccount = accountTab.findViewById(R.id.dot_account);

        // A double tap on the home tab refreshes home only while playing is true. The detector is
        // created once per listener and reused for every touch.
        playLayout.setOnTouchListener(new OnTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (playing) {
                        activity.refreshHome();
                    }
                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
        // A double tap on the fend tab always asks the activity to refresh it, with no playing
        // check.
        fendLayout.setOnTouchListener(new OnTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    activity.refreshFend();
                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });


        // All five inner layouts share this view's onClick, which dispatches on the view id. The
        // clickXxx methods reach it through performClick.
        playLayout.setOnClickListener(this);
        chatRoomLayout.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        fendLayout.setOnClickListener(this);
    }

    public void setOnStateViewListener(TabStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Does nothing once server tabs are held. Otherwise the listener hears onTabsLoading, and a
     * non-empty cached list is rendered right away with onTabsLoaded. The network request follows
     * whatever the cache held, so onTabsLoaded can fire twice: once for the cache and once for the
     * reply.
     */
    public void loadTabs() {
        if (ListUtils.isNotEmpty(homeTabs)) {
            return;
        }

        if (stateListener != null) {
            stateListener.onTabsLoading();
        }

        // show cached tabs first, then refresh them from the server
        CacheData cacheData = CacheFacade.getInstance().get("homt_tabs");
        if (cacheData != null && cacheData.getData() != null) {
            // The cache returns an untyped object. This cast assumes the entry under this key is
            // the ArrayList that the success path below stores.
            ArrayList<HomeTabModel> tabs = (ArrayList<HomeTabModel>) cacheData.getData();
            if (ListUtils.isNotEmpty(tabs)) {
                renderTabs(tabs);
                if (stateListener != null) {
                    stateListener.onTabsLoaded();
                }
            }
        }

        UserPresenter userPresenter = new UserPresenter(MXApplication.get());
        userPresenter.homeTabs(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // The cast assumes the presenter delivers a HomeTabEntity for this request.
                UserService.HomeTabEntity entity = (UserService.HomeTabEntity) object;
                handleHomeTabs(entity);
            }

            public void handleHomeTabs(UserService.HomeTabEntity entity) {
                // A null entity or a non-zero result code is treated like a failure. In that case
                // the listener is told loading ended and the fallback tabs are used.
                if (entity != null && entity.getResultCode() == 0) {
                    ArrayList<HomeTabModel> tabs = entity.getData();
                    if (stateListener != null) {
                        stateListener.onTabsLoaded();
                    }
                    // An empty list in a successful reply is not cached and leaves homeTabs unset.
                    // The fallback renders instead, and the next loadTabs call asks the server
                    // again.
                    if (ListUtils.isNotEmpty(tabs)) {
                        CacheFacade.getInstance().put(new CacheData("homt_tabs", tabs));
                        homeTabs = tabs;
                        renderTabs(tabs);
                        // The delayed replay runs after the new tabs are attached, so a switch
                        // event that arrived before its tab existed now finds it. Passing true
                        // drops the event once it has been handled.
                        TaskUtils.runOnMainDelayed(() -> handleSwitchEvent(pendingSwitchEvent, true), 500L);
                    } else {
                        loadCachedOrDefaultTabs();
                    }
                } else {
                    if (stateListener != null) {
                        stateListener.onTabsLoaded();
                    }
                    loadCachedOrDefaultTabs();
                }

            }

            @Override
            public void onFailure(HttpError error) {
                if (stateListener != null) {
                    stateListener.onTabsLoaded();
                }
                // A network failure gets the same treatment as a bad result code: loading is
                // reported finished, then the cache or the defaults render.
                loadCachedOrDefaultTabs();
            }
        });
    }


    /**
     * When selected and playing, iconPlayAnim replaces iconPlay, so a tab reselected mid-play
     * keeps the animated image. Deselecting always restores the static icon and the unselected
     * text color.
     */
    public void setPlaySelected(boolean selected) {
        if (selected) {
            iconPlay.setSelected(true);
            tvPlay.setTextColor(0xFFFFDB01);
            if (playing) {
                iconPlayAnim.setVisibility(View.VISIBLE);
                iconPlay.setVisibility(View.INVISIBLE);
            } else {
                iconPlayAnim.setVisibility(View.INVISIBLE);
                iconPlay.setVisibility(View.VISIBLE);
            }
        } else {
            iconPlayAnim.setVisibility(View.INVISIBLE);
            iconPlay.setVisibility(View.VISIBLE);
            iconPlay.setSelected(false);
            tvPlay.setTextColor(0xFF929292);
        }
    }

    /**
     * Same pattern as the other setXxxSelected methods: the icon's selected state plus the
     * selected or unselected text color.
     */
    public void setChatRoomSelected(boolean selected) {
        if (selected) {
            iconChatRoom.setSelected(true);
            tvChatRoom.setTextColor(0xFFFFDB01);
        } else {
            iconChatRoom.setSelected(false);
            tvChatRoom.setTextColor(0xFF929292);
        }
    }

    public void setFendSelected(boolean selected) {
        if (selected) {
            iconFend.setSelected(true);
            tvFend.setTextColor(0xFFFFDB01);
        } else {
            iconFend.setSelected(false);
            tvFend.setTextColor(0xFF929292);
        }
    }


    public void setMsgSelected(boolean selected) {
        if (selected) {
            iconMsg.setSelected(true);
            tvMsg.setTextColor(0xFFFFDB01);
        } else {
            iconMsg.setSelected(false);
            tvMsg.setTextColor(0xFF929292);
        }
    }

    public void setAccountSelected(boolean selected) {
        if (selected) {
            iconAccount.setSelected(true);
            tvAccount.setTextColor(0xFFFFDB01);
        } else {
            iconAccount.setSelected(false);
            tvAccount.setTextColor(0xFF929292);
        }
    }

    /**
     * Hidden dots use GONE rather than INVISIBLE, so they take no space in the tab layout.
     */
    public void setDotPlay(boolean show) {
        dotPlay.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setDotMsg(boolean show) {
        dotMsg.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setDotAccount(boolean show) {
        dotAccount.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Always stores the flag, but animates only when the home tab is selected. The cast needs the
     * new drawable resource to be an AnimationDrawable. Either branch plays once and leaves
     * iconPlayAnim visible over the hidden iconPlay.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        if (iconPlay.isSelected()) {
            if (playing) {
                iconPlayAnim.setImageResource(R.drawable.icon_play_start_animlist);
                AnimationDrawable animationDrawable = (AnimationDrawable) iconPlayAnim.getDrawable();
                animationDrawable.setOneShot(true);
                animationDrawable.start();
                iconPlayAnim.setVisibility(View.VISIBLE);
                iconPlay.setVisibility(View.INVISIBLE);
            } else {
                iconPlayAnim.setImageResource(R.drawable.icon_play_stop_animlist);
                AnimationDrawable animationDrawable = (AnimationDrawable) iconPlayAnim.getDrawable();
                animationDrawable.setOneShot(true);
                animationDrawable.start();
                iconPlayAnim.setVisibility(View.VISIBLE);
                iconPlay.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Skipped while the activity is finishing or destroyed, so no tab switch runs on a closing
     * activity. performClick goes through onClick, so the reward action, the stat report and the
     * login check run just as for a real tap.
     */
    public void clickPlay() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        playLayout.performClick();
    }

    public void clickFend() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        fendLayout.performClick();
    }

    public void clickMsg() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        msgLayout.performClick();
    }

    public void clickAccount() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        accountLayout.performClick();
    }

    public void clickChatRoom() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        chatRoomLayout.performClick();
    }

    /**
     * Used after a failed or unusable server reply. With no cache entry the defaults are built. A
     * cached but empty list renders nothing and leaves the bar as it was.
     */
    private void loadCachedOrDefaultTabs() {
        CacheData cacheData = CacheFacade.getInstance().get("homt_tabs");
        if (cacheData == null || cacheData.getData() == null) {
            buildDefaultTabs();
        } else {
            ArrayList<HomeTabModel> tabs = (ArrayList<HomeTabModel>) cacheData.getData();
            if (ListUtils.isNotEmpty(tabs)) {
                renderTabs(tabs);
            }
        }
    }

    /**
     * Fallback list of all five ids in the order 1 to 5, each shown, with id 1 marked selected so
     * renderTabs picks the home tab.
     */
    private void buildDefaultTabs() {
        ArrayList<HomeTabModel> tabs = new ArrayList<>();
        HomeTabModel model = new HomeTabModel();
        model.setTabId(1);
        model.setTabName("\u9996\u9875");
        model.setShow(true);
        model.setSelected(true);
        tabs.add(model);

        model = new HomeTabModel();
        model.setTabId(2);
        model.setTabName("\u8fde\u9ea6");
        model.setShow(true);
        tabs.add(model);

        model = new HomeTabModel();
        model.setTabId(3);
        model.setTabName("\u53d1\u73b0");
        model.setShow(true);
        tabs.add(model);

        model = new HomeTabModel();
        model.setTabId(4);
        model.setTabName("\u6d88\u606f");
        model.setShow(true);
        tabs.add(model);

        model = new HomeTabModel();
        model.setTabId(5);
        model.setTabName("\u6211\u7684");
        model.setShow(true);
        tabs.add(model);

        renderTabs(tabs);
    }

    /**
     * Clears the container, then adds back, in list order, the view of each shown entry whose id
     * is 1 to 5; hidden entries and other ids add nothing. A null or empty list only reports
     * onTabsEmpty and leaves the selection field unchanged.
     */
    private void renderTabs(ArrayList<HomeTabModel> tabs) {
        tabContainer.removeAllViews();
        if (ListUtils.isEmpty(tabs)) {
            if (stateListener != null) {
                stateListener.onTabsEmpty();
            }
            return;
        }
        // This local shadows the field, which is written only after the loop has chosen a value.
        int selectedTabId = -1;
        int firstTabId = -1;

        for (HomeTabModel model : tabs) {
            if (model.isShow()) {
                // Unknown ids still count here. If the first shown entry has id 9, then 9 becomes
                // the fallback selection and no activity method is called below.
                if (firstTabId == -1) {
                    firstTabId = model.getTabId();
                }
                // If several shown entries are marked selected, the last one wins.
                if (model.isSelected()) {
                    selectedTabId = model.getTabId();
                }
                switch (model.getTabId()) {
                    case 1:
                        tvPlay.setText(model.getTabName());
                        // removeAllViews above detached every tab view, so this check only matters
                        // for a duplicate id within one list. The view is then added at the first
                        // occurrence's position, while its label ends up with the last
                        // occurrence's name.
                        if (playTab.getParent() == null) {
                            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                            lp.weight = 1;
                            tabContainer.addView(playTab, lp);
                        }
                        break;
                    case 2:
                        tvChatRoom.setText(model.getTabName());
                        if (chatRoomTab.getParent() == null) {
                            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                            lp.weight = 1;
                            tabContainer.addView(chatRoomTab, lp);
                        }
                        break;
                    case 3:
                        tvFend.setText(model.getTabName());
                        if (fendTab.getParent() == null) {
                            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                            lp.weight = 1;
                            tabContainer.addView(fendTab, lp);
                        }
                        break;
                    case 4:
                        tvMsg.setText(model.getTabName());
                        if (msgTab.getParent() == null) {
                            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                            lp.weight = 1;
                            tabContainer.addView(msgTab, lp);
                        }
                        break;
                    case 5:
                        tvAccount.setText(model.getTabName());
                        if (accountTab.getParent() == null) {
                            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                            lp.weight = 1;
                            tabContainer.addView(accountTab, lp);
                        }
                        break;
                }
            }
        }

        // Example: entries id 2 shown, id 1 shown and selected, id 4 hidden give firstTabId 2 and
        // selectedTabId 1. The bar shows chat room then play, and showHomeTab runs.
        if (selectedTabId == -1) {
            selectedTabId = firstTabId;
        }
        this.selectedTabId = selectedTabId;

        tabContainer.requestLayout();

        // Ids 4 and 5 go straight to the activity here, without the LoginGuard step that onClick
        // applies to those tabs.
        if (selectedTabId == 1) {
            activity.showHomeTab();
        } else if (selectedTabId == 2) {
            activity.showChatRoomTab();
        } else if (selectedTabId == 3) {
            activity.showFendTab();
        } else if (selectedTabId == 4) {
            activity.switchTab(this.selectedTabId);
        } else if (selectedTabId == 5) {
            activity.switchAccountTab(this.selectedTabId);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch reports a click to StatReporter with its own per-tab code. Any exception
        // from reporting is caught, so the tab switch below still runs. The fend branch runs no
        // reward action.
        switch (v.getId()) {
            case R.id.lay_account:
                new RewardAction4().onEvent(activity);
                try {
                    StatReporter.getInstance().onClick(activity.extSourceId(), activity.pageCode(),
                            "mx0_2", "mx0_2_5", "", 0L, null);
                } catch (Exception ex) {
                }
                // The switch runs only through LoginGuard. It passes the selectedTabId field, as
                // last set by renderTabs, not the id of the tapped tab.
                LoginGuard.requireLogin(activity, () -> {
                    activity.switchAccountTab(selectedTabId);
                });
                break;
            case R.id.lay_chatroom:
                new RewardAction2().onEvent(activity);

                try {
                    StatReporter.getInstance().onClick(activity.extSourceId(), activity.pageCode(),
                            "mx0_2", "mx0_2_2", "", 0L, null);
                } catch (Exception ex) {
                }
                activity.showChatRoomTab();
                break;
            case R.id.lay_fend:
                try {
                    StatReporter.getInstance().onClick(activity.extSourceId(), activity.pageCode(),
                            "mx0_2", "mx0_2_3", "", 0L, null);
                } catch (Exception ex) {
                }
                activity.showFendTab();
                break;
            case R.id.lay_msg:
                new RewardAction3().onEvent(activity);
                try {
                    StatReporter.getInstance().onClick(activity.extSourceId(), activity.pageCode(),
                            "mx0_2", "mx0_2_4", "", 0L, null);
                } catch (Exception ex) {
                }
                LoginGuard.requireLogin(activity, () -> {
                    activity.switchTab(selectedTabId);
                });
                break;
            case R.id.lay_play:
                new RewardAction1().onEvent(activity);
                try {
                    StatReporter.getInstance().onClick(activity.extSourceId(), activity.pageCode(),
                            "mx0_2", "mx0_2_1", "", 0L, null);
                } catch (Exception ex) {
                }
                activity.showHomeTab();

                break;
        }

    }

    /**
     * Null events are ignored. The event is stored first and acted on only if its tab view is
     * attached; if not, it waits for the replay that loadTabs schedules. With clearEvent false the
     * event stays pending even after it has been handled, so that replay runs it again.
     */
    public void handleSwitchEvent(SwitchFragmentEvent event, boolean clearEvent) {
        if (event == null) {
            return;
        }

        pendingSwitchEvent = event;

        if (event.tabId == 1) {
            if (playTab.getParent() != null) {
                clickPlay();
                if (clearEvent) {
                    pendingSwitchEvent = null;
                }
            }
        } else if (event.tabId == 3) {
            if (fendTab.getParent() != null) {
                clickFend();
                // A nested fend event is forwarded only when its own tabId is non-zero, and only
                // after the fend tab has been shown.
                if (event.getFendEvent() != null && event.getFendEvent().tabId != 0) {
                    activity.dispatchFendEvent(event.getFendEvent());
                }

                if (clearEvent) {
                    pendingSwitchEvent = null;
                }
            }
        } else if (event.tabId == 4) {
            if (msgTab.getParent() != null) {
                clickMsg();
                if (clearEvent) {
                    pendingSwitchEvent = null;
                }
            }
        } else if (event.tabId == 5) {
            if (accountTab.getParent() != null) {
                clickAccount();
                if (clearEvent) {
                    pendingSwitchEvent = null;
                }
            }
        } else if (event.tabId == 2) {
            if (chatRoomTab.getParent() != null) {
                clickChatRoom();
                if (clearEvent) {
                    pendingSwitchEvent = null;
                }
            }
        }
    }

    /**
     * loadTabs calls onTabsLoading and then onTabsLoaded, possibly twice. renderTabs calls
     * onTabsEmpty when it is given a null or empty list.
     */
    public interface TabStateListener {
        void onTabsLoading();

        void onTabsLoaded();

        void onTabsEmpty();
    }
}
