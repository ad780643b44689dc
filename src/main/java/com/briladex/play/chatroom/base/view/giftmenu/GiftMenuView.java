/*
 * Runs a chat room's gift panel: it loads the gift tabs, shows one pager page for each visible
 * tab, and turns a send tap into a gift request to the users picked in the seat selector. Once
 * SimpleDataView hands over the tab list, initView wires the user picker, bottom bar and pager
 * together, then replays the values last given to bind. Each page's click listener stores the
 * picked item in its own cur field. The shared sendListener checks which page is showing and takes
 * the backpack, function or coin path. Those paths check recipients, counts and balance, then meet
 * in send, which builds per-target combo counts and posts the request through GiftMenuPresenter.
 */
package com.briladex.play.chatroom.base.view.giftmenu;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.action.battle.BackPackSendClickAction;
import com.briladex.play.action.battle.FunctionUseAction;
import com.briladex.play.action.battle.GiftCountCheckAction;
import com.briladex.play.action.battle.GiftSendCheckAction;
import com.briladex.play.action.battle.GiftSendClickAction;
import com.briladex.play.action.battle.GiftSendFailAction;
import com.briladex.play.action.battle.GiftSendRequestAction;
import com.briladex.play.action.battle.GiftSendSuccessAction;
import com.briladex.play.action.battle.GiftSendTypeAction;
import com.briladex.play.event.chat.message.Request103000;
import com.briladex.play.request.room.ActionRequest500024;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.helper.GiftHitHelper;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.chatroom.base.template.ChatRoomActivity;
import com.briladex.play.chatroom.base.view.giftchargemoney.GiftChargeMoneyDialog;
import com.briladex.play.chatroom.base.view.giftfree.GiftFreeTimer;
import com.briladex.play.chatroom.base.view.giftmenu.listener.UserListCallback;
import com.briladex.play.chatroom.base.view.giftmenu.backpack.GiftBackPackView;
import com.briladex.play.chatroom.base.view.giftmenu.bottom.GiftBottomView;
import com.briladex.play.chatroom.base.view.giftmenu.function.FunctionListView;
import com.briladex.play.chatroom.base.view.giftmenu.giftlist.GiftListView;
import com.briladex.play.chatroom.base.view.giftmenu.giftviplist.GiftVipListView;
import com.briladex.play.chatroom.base.view.giftmenu.model.BackPackModel;
import com.briladex.play.chatroom.base.view.giftmenu.service.GiftMenuPresenter;
import com.briladex.play.chatroom.base.view.giftmenu.service.GiftMenuService;
import com.briladex.play.chatroom.base.view.giftmenu.userselect.GiftUserSelectView;
import com.briladex.play.chatroom.event.ChatRoomToggleEvent;
import com.briladex.play.chatroom.model.BatterNumModel;
import com.briladex.play.common.gift.GiftClickListener;
import com.briladex.play.common.gift.GiftSelectCallback;
import com.briladex.play.common.gift.base.GiftBaseItemView;
import com.briladex.play.common.gift.base.GiftBaseView;
import com.briladex.play.common.gift.model.FunctionModel;
import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.common.gift.model.GiftRespBean;
import com.briladex.play.common.gift.model.GiftTabModel;
import com.briladex.play.common.gift.model.GivingModel;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.common.util.RewardTimeUtils;
import com.briladex.play.common.util.ViewAnimator;
import com.briladex.play.common.view.NoIconLoadingView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.setting.SettingStore;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * 描述：礼物菜单面板
 */
public class GiftMenuView extends SimpleDataView<ArrayList<GiftTabModel>> {

    /**
     * Kept so that views created later (picker, VIP and backpack pages, title) get the same room
     * id. It is also sent with every gift request.
     */
    private long roomId;//房间id信息：必须传入
    /**
     * Pushed into the bottom bar by bind. It is stored so initView can replay it once the bar
     * exists.
     */
    private long dhTimeout;//礼物连击有效时间
    /**
     * Tab id asked for through startLoad(int). A value of 0 means no request, so initView falls
     * back to the tab the data marks as selected.
     */
    private int tabId;//需要指定显示的标签
    /**
     * Stored by bind and replayed at the end of initView, because bind can run before the layout
     * is inflated.
     */
    private boolean isAllWheat;//是否包括所有麦上用户
    /**
     * Stored by bind and handed to the picker as the candidate list. It is replayed after initView
     * creates the picker.
     */
    private ArrayList<ChatRoomUser> users;//当前房间内的用户列表：必须传入
    /**
     * Preselected in the picker only when its uid is positive.
     */
    private ChatRoomUser selectUser;//当前默认选中的用户，没有则为null

    /**
     * 设置 划选用户改变监听器
     */
    public void setUserChangeListener(UserListCallback changeListener) {
        // The picker exists only after initView has run, so a listener set before the data loads
        // is silently dropped.
        if(gift_user_select!=null){
            gift_user_select.setChangeListener(changeListener);
        }
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
        // If the picker already exists, it gets the new id here; initView handles the other order.
        if(gift_user_select!=null){
            gift_user_select.setRoomId(this.roomId);
        }
    }

    public GiftMenuView(Context context) {
        this(context, null);
    }

    public GiftMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.BOTTOM);
        // Registers at construction so events reach the view before it is attached.
        // onAttachedToWindow registers again after a detach, and its isRegistered guard avoids a
        // double registration.
        EventBus.getDefault().register(this);
        // Filled only by initView. It is created here so showPage and refreshView see an empty
        // list rather than null before the data arrives.
        tabModels = new ArrayList<>();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops the bus from holding and calling into a view that is off
        // screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }


    public void startLoad(int tabId) {
        // Must be set before loading, because initView reads tabId when the data arrives to pick
        // the first page.
        this.tabId = tabId;
        startLoad();
    }

    /**
     * 加载视图的位置参数：宽度填满，高度自适应
     */
    @Override
    protected RelativeLayout.LayoutParams createLoadingLayoutParams(Context context) {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected LoadingView createLoadingView(Context context) {
        return new NoIconLoadingView(context);
    }

    @Override
    protected Observable createDataMiner(HttpCallback callback) {
        // Builds a new GiftMenuPresenter on each load and returns its tab-list request as the data
        // source.
        return new GiftMenuPresenter(getContext()).getGiftTabs();
    }

    @Override
    protected View createView(Context context) {
        // Inflated with attachToRoot false; the root view is returned for the base class to place.
        return LayoutInflater.from(context).inflate(R.layout.view_gift_menu, this, false);
    }

    @Override
    protected void bindView(View view, ArrayList<GiftTabModel> giftTabModels) {
        // An empty list skips initView, so the picker, bottom bar and pager stay null and the
        // public methods fall through their null checks.
        if (ListUtils.isEmpty(giftTabModels)) {
            return;
        }
        initView(view, giftTabModels);
    }

    /**
     * Null until initView runs, which is why every method that uses it checks it first.
     */
    private GiftUserSelectView gift_user_select;
    private GiftBottomView gift_bottom;
    private MViewPager viewPager;
    /**
     * Holds only the visible tabs, in sorted order; pager positions index straight into this list.
     */
    private ArrayList<GiftTabModel> tabModels;
    /**
     * Set from outside. updateMenuTitle does nothing while it is unset.
     */
    private GiftMenuTitle giftmenu_title;

    /**
     * 通过参数把 title 对象传过来
     */
    public void setGiftmenu_title(GiftMenuTitle giftmenu_title) {
        this.giftmenu_title = giftmenu_title;
    }

    private void initView(View view, ArrayList<GiftTabModel> giftTabModels) {
        SmartTabLayout tab_layout = (SmartTabLayout) view.findViewById(R.id.tab_layout);
        gift_user_select = (GiftUserSelectView) view.findViewById(R.id.gift_user_select);
        // The picker is made after setRoomId, so it takes the room id here.
        gift_user_select.setRoomId(roomId);
        gift_bottom = (GiftBottomView) view.findViewById(R.id.gift_bottom);
        viewPager = (MViewPager) view.findViewById(R.id.viewpager);

        // Sorts ascending by order, so pager positions follow the order values rather than the
        // arrival order.
        Collections.sort(giftTabModels, (o1, o2) -> o1.getOrder() - o2.getOrder());
        // Fallback page when no tab is flagged selected and no requested tab matches. For example,
        // with three visible tabs and none flagged, page 1 (the second tab) opens.
        int selectTab = 1;
        int index = -1;
        int size = ListUtils.getSize(giftTabModels);
        // index and selectTab both take tabModels.size() before the add, so they count only
        // visible tabs. For example, with sorted tabs [hidden, A, B(id 101)] and tabId 101, A goes
        // to position 0 and B's index becomes 1. If several tabs are flagged selected, the last
        // one wins.
        for (int i = 0; i < size; i++) {
            GiftTabModel tabModel = giftTabModels.get(i);
            if (!tabModel.isShow()) {//只展示显示的标签
                continue;
            }
            //页面下标按已显示的标签计算
            if (tabId != 0 && tabModel.getTabId() == tabId) {
                index = tabModels.size();
            }
            if (tabModel.isSelected()) {
                selectTab = tabModels.size();
            }
            tabModels.add(tabModel);
        }
        // A matching requested tab takes priority over the selected flag.
        if (index == -1) {
            index = selectTab;
        }

        // Builds each page from its tab id: 103 VIP, 101 backpack, 104 function, any other id a
        // regular gift list. Each listener writes to its own cur field, so switching tabs keeps
        // the last pick of each kind.
        mViewPagerAdapter = new BasePagerAdapter() {
            @Override
            protected View getView(Context context, int pos) {
                GiftTabModel tabModel = tabModels.get(pos);
                if (tabModel.getTabId() == 103) {//VIP 标签
                    GiftVipListView vipListView = new GiftVipListView(context);
                    vipListView.setRoomId(roomId);
                    vipListView.setOnSelectListener(new GiftClickListener() {
                        @Override
                        public void doubleClick(GiftBaseItemView itemView, Object o) {
                            confirmSend(itemView, (GiftModel) o);
                        }

                        @Override
                        public void oneClick(GiftBaseItemView itemView, Object o) {
                            selectGift(itemView, (GiftModel) o);
                        }

                        // A single tap stores the pick, then redraws the title and bottom bar for
                        // this page's position pos before pulsing the icon.
                        public void selectGift(GiftBaseItemView itemView, GiftModel giftModel) {
                            curVipGift = giftModel;
                            updateMenuTitle(pos);
                            updateGiftBottom(pos);
                            if(itemView!=null){
                                View icon = itemView.getGiftIcon();
                                if(icon!=null){
                                    ViewAnimator.getInstance().scalePulse(icon,0.7f,250,null);
                                }
                            }
                        }

                        // A double tap goes through the same sendListener as the send button, with
                        // the bottom bar's count (1 if there is no bar). sendListener reads the
                        // current page's cur field to decide what is sent.
                        public void confirmSend(GiftBaseItemView itemView, GiftModel giftModel) {
                            if (sendListener != null) {
                                int num = gift_bottom == null ? 1 : gift_bottom.getCurrentGiftNum();
                                sendListener.onSend(itemView, num);
                            }
                        }

                    });
                    return vipListView;
                } else if (tabModel.getTabId() == 101) {//背包标签
                    // The backpack page gets the room id. Its pick goes to curBackPackGift, which
                    // feeds sendBackPackGift.
                    GiftBackPackView giftBackPackView = new GiftBackPackView(context);
                    giftBackPackView.setRoomId(roomId);
                    giftBackPackView.setOnSelectListener(new GiftClickListener() {

                        @Override
                        public void doubleClick(GiftBaseItemView itemView, Object o) {
                            confirmSend(itemView, (BackPackModel) o);
                        }

                        @Override
                        public void oneClick(GiftBaseItemView itemView, Object o) {
                            selectGift(itemView, (BackPackModel) o);
                        }

                        public void selectGift(GiftBaseItemView itemView, BackPackModel giftModel) {
                            curBackPackGift = giftModel;
                            updateMenuTitle(pos);
                            updateGiftBottom(pos);
                            if(itemView!=null){
                                View icon = itemView.getGiftIcon();
                                if(icon!=null){
                                    ViewAnimator.getInstance().scalePulse(icon,0.7f,250,null);
                                }
                            }
                        }

                        public void confirmSend(GiftBaseItemView itemView, BackPackModel giftModel) {
                            if (sendListener != null) {
                                int num = gift_bottom == null ? 1 : gift_bottom.getCurrentGiftNum();
                                sendListener.onSend(itemView, num);
                            }
                        }

                    });
                    return giftBackPackView;
                } else if (tabModel.getTabId() == 104) {//功能标签
                    // The function page is built without a room id. Its pick goes to
                    // curFunctionModel, which both updateGiftBottom and sendFunction read.
                    FunctionListView functionListView = new FunctionListView(context);
                    functionListView.setOnSelectListener(new GiftClickListener() {

                        @Override
                        public void doubleClick(GiftBaseItemView itemView, Object o) {
                            confirmSend(itemView, (FunctionModel) o);
                        }

                        @Override
                        public void oneClick(GiftBaseItemView itemView, Object o) {
                            selectGift(itemView, (FunctionModel) o);
                        }

                        public void selectGift(GiftBaseItemView itemView, FunctionModel giftModel) {
                            curFunctionModel = giftModel;
                            updateMenuTitle(pos);
                            updateGiftBottom(pos);
                            if(itemView!=null){
                                View icon = itemView.getGiftIcon();
                                if(icon!=null){
                                    ViewAnimator.getInstance().scalePulse(icon,0.7f,250,null);
                                }
                            }
                        }

                        public void confirmSend(GiftBaseItemView itemView, FunctionModel giftModel) {
                            if (sendListener != null) {
                                int num = gift_bottom == null ? 1 : gift_bottom.getCurrentGiftNum();
                                sendListener.onSend(itemView, num);
                            }
                        }

                    });
                    return functionListView;
                } else {
                    // Any tab id not handled above shows a regular gift list whose pick goes to
                    // curGift.
                    GiftListView giftListView = new GiftListView(context);
                    giftListView.setOnSelectListener(new GiftClickListener() {
                        @Override
                        public void doubleClick(GiftBaseItemView itemView, Object o) {
                            confirmSend(itemView, (GiftModel) o);
                        }

                        @Override
                        public void oneClick(GiftBaseItemView itemView, Object o) {
                            selectGift(itemView, (GiftModel) o);
                        }

                        public void selectGift(GiftBaseItemView itemView, GiftModel giftModel) {
                            curGift = giftModel;
                            updateMenuTitle(pos);
                            updateGiftBottom(pos);
                            if(itemView!=null){
                                View giftIcon = itemView.getGiftIcon();
                                if(giftIcon!=null){
                                    ViewAnimator.getInstance().scalePulse(giftIcon,0.7f,250,null);
                                }
                            }
                        }

                        public void confirmSend(GiftBaseItemView giftBaseItemView, GiftModel giftModel) {
                            if (sendListener != null) {
                                int num = gift_bottom == null ? 1 : gift_bottom.getCurrentGiftNum();
                                sendListener.onSend(giftBaseItemView, num);
                            }
                        }

                    });
                    return giftListView;
                }

            }

            @Override
            public int getCount() {
                return tabModels.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // A null entry gives an empty title instead of failing inside the tab strip.
                GiftTabModel tabModel = tabModels.get(position);
                if (tabModel == null) {
                    return "";
                }
                return tabModel.getTabName();
            }

        };
        viewPager.setAdapter(mViewPagerAdapter);
        // Each page keeps its own pick, so switching pages redraws the title and bottom bar from
        // the cur field that belongs to the new position.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //切换标签时刷新标题和底部
                updateMenuTitle(position);
                updateGiftBottom(position);
            }
        });
        tab_layout.setViewPager(viewPager);
        // Opens the page chosen above: the requested tab, else the flagged one, else position 1.
        viewPager.showPage(index);
        // Read at tap time by the page listeners, which check it for null, so pages built before
        // this line still work. It stops early if the account status check fails. The count it
        // uses is read again from the bottom bar.
        sendListener = (v, giftNum) -> {
            if (!RewardTimeUtils.checkAccountStatus(getContext())){
                return;
            }
            if(!(v instanceof GiftBaseItemView)){
                //GiftBaseItemView 自身有动画效果了；
                ViewAnimator.getInstance().pulse(v, 250);
            }
            // Null when there is no picker. Each send path checks the list with ListUtils.isEmpty
            // before using it.
            ArrayList<ChatRoomUser> users = gift_user_select == null ? null : gift_user_select.getAllSelect();
            int giftNum1 = gift_bottom == null ? 1 : gift_bottom.getCurrentGiftNum();
            // Routing depends on the page type rather than the tab id: the backpack page, the
            // function page, and everything else as coin gifts.
            Page currentPageItem = viewPager.getCurrentPageItem();
            if (currentPageItem instanceof GiftBackPackView) {
                new BackPackSendClickAction().onEvent(MXApplication.get());
                GiftBackPackView giftBackPackView = (GiftBackPackView) currentPageItem;
                sendBackPackGift(giftBackPackView, curBackPackGift, giftNum1, users);
            } else if (currentPageItem instanceof FunctionListView) {
                sendFunction(curFunctionModel, giftNum1, users);
            } else {
                // On the VIP page the VIP pick is sent; on any other page the regular pick is
                // sent.
                GiftModel curGift1 = currentPageItem instanceof GiftVipListView ? curVipGift : curGift;
                new GiftSendClickAction().onEvent(MXApplication.get());
                sendGift(curGift1, giftNum1, users);
            }
        };
        // Hooks the bottom bar's send control to the same routing as double taps. After this, bind
        // replays the stored timeout and users now that the picker and bar exist.
        gift_bottom.setOnSendListener(sendListener);

        //标签页创建好时；
        bind(dhTimeout, users, selectUser, isAllWheat);
    }

    /**
     * On the function tab (104), a pick with a non-empty use action shows the bar's action layout,
     * and anything else shows the content layout. Having no pick counts as an empty action.
     */
    private void updateGiftBottom(int position) {
        if (gift_bottom == null) {
            return;
        }
        GiftTabModel tabModel = tabModels.get(position);
        if (tabModel.getTabId() == 104) {
            String action = curFunctionModel == null ? null : curFunctionModel.getUseAction();
            if (TextUtils.isEmpty(action)) {
                //有礼物详情
                gift_bottom.showContent();
            }else{
                //无礼物详情
                gift_bottom.showAction();
            }
        }else{
            //其他都是礼物
            gift_bottom.showContent();
        }
    }

    /**
     * Starts from curGift's fields, stat code and request action for regular tabs. The backpack
     * (101), VIP (103) and function (104) tabs overwrite all six fields from their own pick. A
     * missing pick gives empty strings; for example, on tab 101 with nothing picked, all six are
     * "" and the action is "500026".
     */
    private void updateMenuTitle(int position) {
        if (giftmenu_title == null) {
            return;
        }
        GiftTabModel tabModel =  tabModels.get(position);
        ActionRequest500024 requestll = new ActionRequest500024();
        requestll.setAction("500024");
        String giftIcon = (curGift == null) ? "" : curGift.giftIcon;
        String describe = (curGift == null) ? "" : curGift.describe;
        String subName = (curGift == null) ? "" : curGift.subName;
        String btnTitle = (curGift == null) ? "" : curGift.btnTitle;
        String action = (curGift == null) ? "" : curGift.action;
        String bg = (curGift == null) ? "" : curGift.bg;
        String pageClickCode = "mx106_1_11";
        if(tabModel.getTabId() == 101){
            pageClickCode = "mx106_1_10";
            giftIcon = (curBackPackGift == null) ? "" : curBackPackGift.icon;
            describe = (curBackPackGift == null) ? "" : curBackPackGift.describe;
            subName = (curBackPackGift == null) ? "" : curBackPackGift.subName;
            btnTitle = (curBackPackGift == null) ? "" : curBackPackGift.btnTitle;
            action = (curBackPackGift == null) ? "" : curBackPackGift.action;
            bg = (curBackPackGift == null) ? "" : curBackPackGift.bg;
            requestll.setAction("500026");
        }else if(tabModel.getTabId() == 103){
            pageClickCode = "mx106_1_12";
            giftIcon = (curVipGift == null) ? "" : curVipGift.giftIcon;
            describe = (curVipGift == null) ? "" : curVipGift.describe;
            btnTitle = (curVipGift == null) ? "" : curVipGift.btnTitle;
            subName = (curVipGift == null) ? "" : curVipGift.subName;
            action = (curVipGift == null) ? "" : curVipGift.action;
            bg = (curVipGift == null) ? "" : curVipGift.bg;
            requestll.setAction("500025");
        }else if(tabModel.getTabId() == 104){
            pageClickCode = "mx106_1_13";
            // FunctionModel exposes these values through getters, and its subtitle and sub-action
            // fill the button title and action.
            giftIcon = (curFunctionModel == null) ? "" : curFunctionModel.getItemIcon();
            describe = (curFunctionModel == null) ? "" : curFunctionModel.getDescribe();
            subName = (curFunctionModel == null) ? "" : curFunctionModel.getSubName();
            btnTitle = (curFunctionModel == null) ? "" : curFunctionModel.getSubTitle();
            action = (curFunctionModel == null) ? "" : curFunctionModel.getSubAction();
            bg = (curFunctionModel == null) ? "" : curFunctionModel.getBg();
            requestll.setAction("500039");
        }

        // The empty catch keeps a failure in stat reporting from stopping the request event and
        // title update below.
        try {
            StatReporter.getInstance().onClick(extSourceId(), pageCode(),"mx106_1",pageClickCode,"",0L,null);
        } catch (Exception e) {
        }

        requestll.onEvent(getContext());
        // The room id is pushed again before every showTitle, so the title also follows later
        // setRoomId calls.
        giftmenu_title.setRoomId(this.roomId);
        giftmenu_title.showTitle(giftIcon,
                subName,
                describe,
                btnTitle,
                action,
                bg);
    }


    /**
     * 关闭礼物发送
     */
    public void closeSend() {
        if (gift_bottom != null) {
            //关闭连击倒计时，
            gift_bottom.release();
        }
    }

    /**
     * 更新房间内座位用户列表
     */
    public void updateUsers(ArrayList<ChatRoomUser> currentRoomUsers) {
        // Does nothing before initView has created the picker. The list passed here is not stored
        // in the users field, so a later bind replays its own list.
        if (gift_user_select != null) {
            gift_user_select.setUsers(currentRoomUsers);
        }
    }

    /**
     * Stores the values first, so that when it is called before the data loads, initView can
     * replay them once the picker and bottom bar exist.
     */
    public void bind(long dhTimeout, ArrayList<ChatRoomUser> users, ChatRoomUser selectUser, boolean isAllWheat) {
        this.dhTimeout = dhTimeout;
        this.users = users;
        this.selectUser = selectUser;
        this.isAllWheat = isAllWheat;
        if (gift_bottom != null) {
            gift_bottom.setDhTimeout(dhTimeout);
        }
        if (selectUser != null && selectUser.uid > 0L) {
            if (gift_user_select != null) {
                ArrayList<ChatRoomUser> selectedRoomUsers = new ArrayList<>();
                selectedRoomUsers.add(selectUser);
                gift_user_select.refreshUsers(selectedRoomUsers, users,isAllWheat);
            }
        }

        // The preselected list holds selectUser only when it has a positive uid. Otherwise the
        // picker gets an empty selection along with the full user list.
        if (gift_user_select != null) {
            ArrayList<ChatRoomUser> selectedRoomUsers = new ArrayList<>();
            if (selectUser != null && selectUser.uid > 0L) {
                selectedRoomUsers.add(selectUser);
            }
            gift_user_select.refreshUsers(selectedRoomUsers, users,isAllWheat);
        }

    }

    /**
     * 发送功能点击
     */
    private void sendFunction(FunctionModel functionModel, int giftNum, ArrayList<ChatRoomUser> users) {
        // With no function picked, this returns without a toast, unlike the other send paths.
        if (functionModel == null) {
            return;
        }
        String useAction = functionModel.getUseAction();
        // A function with a use action opens that URL through RouterHelper and sends nothing. One
        // without it is turned into a GiftModel and goes through the full coin checks in sendGift.
        if (!TextUtils.isEmpty(useAction)) {
            new FunctionUseAction().onEvent(getContext());
            RouterHelper.openUrl(getContext(), useAction);
        } else {
            sendGift(functionModel.toGiftModel(), giftNum, users);
        }
    }

    /**
     * 背包点击
     */
    private void sendBackPackGift(GiftBackPackView giftBackPackView, BackPackModel backPackModel, int counts, ArrayList<ChatRoomUser> users) {
        // Checks run in this order: recipients, stock, count, recipients left after filtering,
        // lock, and enough stock for all recipients. The check and count stat actions fire only
        // after the checks before them pass.
        if (ListUtils.isEmpty(users)) {
            ToastUtils.showToast("请选择您要赠送的对象哟~");
            return;
        }
        if (backPackModel == null || backPackModel.itemCount <= 0) {
            ToastUtils.showToast("当前没有可赠送礼物哟~");
            return;
        }
        new GiftSendCheckAction().onEvent(MXApplication.get());
        if (counts <= 0) {
            ToastUtils.showToast("请选择您要发送礼物的数量哟~");
            return;
        }
        new GiftCountCheckAction().onEvent(MXApplication.get());
        ArrayList<Long> uids = new ArrayList<>();
        int size = ListUtils.getSize(users);
        for (int i = 0; i < size; i++) {
            // Skips null entries, non-positive uids and the current user. So picking only yourself
            // ends with the choose-recipient toast below.
            if (users.get(i) == null || users.get(i).uid <= 0L || users.get(i).uid == UserSettings.getInstance().getUid()) {
                //不能打赏去自己
                continue;
            }
            uids.add(users.get(i).uid);
        }
        int tuidCount = ListUtils.getSize(uids);
        if (tuidCount <= 0) {
            ToastUtils.showToast("请选择您要赠送的对象哟~");
            return;
        }

        if (backPackModel.lock) {
            ToastUtils.showToast("当前不能赠送该礼物哟~");
            return;
        }
        // Each recipient gets the full count. For example, 3 items to 2 users needs 6, so
        // itemCount must be at least 6.
        int needCount = counts * tuidCount;
        if (backPackModel.itemCount < needCount) {
            ToastUtils.showToast("您当前的礼物数量不够哟~");
            return;
        }
        GiftSendTypeAction sendTypeAction = new GiftSendTypeAction();
        sendTypeAction.putExtra("type","1");
        sendTypeAction.onEvent(MXApplication.get());
        // Backpack items go out with the FREE coin type. On success the page is handed the total
        // used (needCount).
        send(backPackModel.toGiftModel(), FREE, UserSettings.getInstance().getUid(), uids, counts, STYPE_MANUAL, roomId, new GiftSelectCallback() {

            @Override
            public void onGiftResult(GiftModel giftModel, GiftRespBean giftRespBean) {
                if (giftBackPackView != null) {
                    giftBackPackView.refreshGiftNum(needCount);
                }
            }

            @Override
            public void onGiftSelected(GiftModel giftModel) {

            }

        });
    }

    /**
     * 普通礼物选择
     */
    private void sendGift(GiftModel giftModel, int counts, ArrayList<ChatRoomUser> users) {
        if (giftModel == null) {
            ToastUtils.showToast("当前没有可赠送礼物哟~");
            return;
        }

        // Free gifts are gated by GiftFreeTimer in this order: a request already in flight, none
        // left today, then the wait not yet finished. Each case stops with its own toast.
        if (giftModel.isFreeGift) {
            if (GiftFreeTimer.getInstance().isRequesting()) {
                ToastUtils.showToast("操作太频繁了~");
                return;
            }
            if (GiftFreeTimer.getInstance().isNoGift()) {
                ToastUtils.showToast("今日已送完");
                return;
            }
            if (!GiftFreeTimer.getInstance().isFinished()) {
                ToastUtils.showToast("请再等等哟~");
                return;
            }
        }

        if (ListUtils.isEmpty(users)) {
            ToastUtils.showToast("请选择您要赠送的对象哟~");
            return;
        }

        if (giftModel.lock) {
            ToastUtils.showToast("当前不能赠送该礼物哟~");
            return;
        }

        // Logged only after the free-gift, recipient and lock checks pass.
        new GiftSendCheckAction().onEvent(MXApplication.get());

        if (counts <= 0) {
            ToastUtils.showToast("请选择您要发送礼物的数量哟~");
            return;
        }
        new GiftCountCheckAction().onEvent(MXApplication.get());
        ArrayList<Long> uids = new ArrayList<>();
        int size = ListUtils.getSize(users);
        for (int i = 0; i < size; i++) {
            if (users.get(i) == null || users.get(i).uid <= 0L || users.get(i).uid == UserSettings.getInstance().getUid()) {
                //不能打赏去自己
                continue;
            }
            uids.add(users.get(i).uid);
        }

        int tuidCount = ListUtils.getSize(uids);
        if (tuidCount <= 0) {
            ToastUtils.showToast("请选择您要赠送的对象哟~");
            return;
        }

        // The total cost covers every recipient. For example, price 10 with 3 each to 2 users
        // gives 10 * 6 = 60.
        long giftPrice = giftModel.giftPrice * (counts * tuidCount);
        // Pays in gold when the app setting is 0 (which skips the balance check) or when gold
        // covers the total. For free gifts, success calls forceRequest with the gift's freelevel.
        if (0 == AppSettings.getInstance().getChatGiftMoneyNotEnough() || giftPrice <= UserSettings.getInstance().getGold()) {
            GiftSendTypeAction sendTypeAction = new GiftSendTypeAction();
            sendTypeAction.putExtra("type","3");
            sendTypeAction.onEvent(MXApplication.get());
            send(giftModel, COIN_TYPE_GOLD, UserSettings.getInstance().getUid(), uids, counts, STYPE_MANUAL, roomId, new GiftSelectCallback() {

                @Override
                public void onGiftResult(GiftModel giftModel, GiftRespBean giftRespBean) {
                    if (giftModel.isFreeGift) {
                        GiftFreeTimer.getInstance().forceRequest(giftModel.freelevel);
                    }
                }

                @Override
                public void onGiftSelected(GiftModel giftModel) {

                }

            });
            return;
        }

        // The maoqiu balance is multiplied by 100.0 before the comparison; for example, a balance
        // of 0.6 covers totals up to 60. A user who has already seen the notice sends at once,
        // with type "3".
        if (giftPrice <= UserSettings.getInstance().getMaoqiu() * 100.0) {
            if (AppSettings.getInstance().isGiftTips()) {
                GiftSendTypeAction sendTypeAction = new GiftSendTypeAction();
                sendTypeAction.putExtra("type","3");
                sendTypeAction.onEvent(MXApplication.get());
                //提示过了，继续给币；
                send(giftModel, COIN_TYPE_MAOQIU, UserSettings.getInstance().getUid(), uids, counts, STYPE_MANUAL, roomId, new GiftSelectCallback() {

                    @Override
                    public void onGiftResult(GiftModel giftModel, GiftRespBean giftRespBean) {
                        if (giftModel.isFreeGift) {
                            GiftFreeTimer.getInstance().forceRequest(giftModel.freelevel);
                        }
                    }

                    @Override
                    public void onGiftSelected(GiftModel giftModel) {

                    }

                });
                return;
            }
            // The flag is set before the notice shows, so every later maoqiu send skips the
            // dialog. This first send happens only when the button is tapped, with type "2".
            AppSettings.getInstance().setGiftTips(true);
            AlertDialog.create(getContext()).setContent("金币不足的时候将直接使用毛球进行打赏").setRightButtonTitle("知道了")
                    .setRightButtonClicklistener((v) -> {
                        GiftSendTypeAction sendTypeAction = new GiftSendTypeAction();
                        sendTypeAction.putExtra("type","2");
                        sendTypeAction.onEvent(MXApplication.get());
                        //提示过了，继续给币；
                        send(giftModel, COIN_TYPE_MAOQIU, UserSettings.getInstance().getUid(), uids, counts, STYPE_MANUAL, roomId, new GiftSelectCallback() {

                            @Override
                            public void onGiftResult(GiftModel giftModel, GiftRespBean giftRespBean) {
                                if (giftModel.isFreeGift) {
                                    GiftFreeTimer.getInstance().forceRequest(giftModel.freelevel);
                                }
                            }

                            @Override
                            public void onGiftSelected(GiftModel giftModel) {

                            }

                        });
                    }).setSingleButton(true).show();
        } else {
            // When neither balance covers the total, nothing is sent. The recharge button logs the
            // event and opens a charge dialog sized to giftPrice.
            AlertDialog.create(getContext()).setContent("您当前钱包余额不足，请先进行充值").setRightButtonTitle("立即充值").setRightButtonClicklistener((v) -> {
                Context context = v.getContext();
                Request103000 request = new Request103000();
                request.putExtra("type", "4");
                request.onEvent(MXApplication.get());
                GiftChargeMoneyDialog.createWithPrice(context, giftPrice).show();
            }).show();
        }

    }

    /**
     * Codes passed to GiftMenuPresenter.sendGift. Every send from this panel uses STYPE_MANUAL,
     * and the path decides the coin type.
     */
    private static final int STYPE_MANUAL = 3;
    private static final int FREE = 2;
    private static final int COIN_TYPE_GOLD = 1;
    private static final int COIN_TYPE_MAOQIU = 2;

    /**
     * For each target, the combo count is the chosen count plus any count GiftHitHelper holds
     * under hitKey. hitKey joins sender uid, target uid and gift id as decimal text with no
     * separator; for example, 12, 34 and 5 give "12345". A count of 3 with a stored 4 sends hitNum
     * 7.
     */
    private void send(GiftModel giftModel, int coinType, long uid, ArrayList<Long> uids, int counts, int type, long roomId, GiftSelectCallback giftSelectCallback) {
        ArrayList<BatterNumModel> batterNumModels = new ArrayList<>();
        int tuidCount = ListUtils.getSize(uids);
        for (int i = 0; i < tuidCount; i++) {
            BatterNumModel batterNumModel = new BatterNumModel();
            batterNumModel.uid = uids.get(i);
            String hitKey = "" + uid + batterNumModel.uid + giftModel.giftId;
            batterNumModel.hitNum = counts;
            if (GiftHitHelper.containsHitKey(hitKey)) {
                batterNumModel.hitNum += GiftHitHelper.getHitNum(hitKey);
            }
            batterNumModels.add(batterNumModel);
        }
        int size = ListUtils.getSize(batterNumModels);
        // With no target ids, this stops with a toast before any request or stat event.
        if (size <= 0) {
            ToastUtils.showToast("当前没有可赠送对象哟~");
            return;
        }
        // Flagged as an all-seat send only when the picker reports everything selected and there
        // is more than one target. It is sent as 1 or 0.
        boolean allSeat = gift_user_select != null && gift_user_select.isAllSelected() && size > 1;
        new GiftSendRequestAction().onEvent(MXApplication.get());
        new GiftMenuPresenter(getContext()).sendGift(coinType, uid, giftModel.giftId, batterNumModels, type,
                roomId, counts, giftModel.useBackpack, allSeat ? 1 : 0, giftModel.classify, new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        GiftMenuService.GivingEntity givingEntity = (GiftMenuService.GivingEntity) data;
                        // A result code of 0 counts as success. It stores the default-room flag,
                        // logs totals, shows the returned coin only when it is positive, hands the
                        // sent counts to GiftHitHelper, calls the callback with a null response
                        // and starts the bottom bar's progress. Any other code shows the server
                        // message and calls onGiftSelected.
                        if (givingEntity.getResultCode() == 0) {
                            //标记进入房间为默认房间；
                            SettingStore.putBoolean("default_chatroom", true);
                            GiftSendSuccessAction successAction = new GiftSendSuccessAction();
                            successAction.putExtra("coinType", String.valueOf(coinType));
                            successAction.putExtra("type", String.valueOf(type));
                            successAction.putExtra("roomId", String.valueOf(roomId));
                            successAction.putExtra("allSeat", String.valueOf(allSeat ? 1 : 0));
                            successAction.putExtra("giftPrice", String.valueOf(giftModel.giftPrice));
                            successAction.putExtra("giftCount", String.valueOf(counts));
                            successAction.putExtra("tuidCount", String.valueOf(tuidCount));
                            // Same total as in sendGift, recomputed for the log. For example,
                            // price 10, count 3 and 2 targets gives 60.
                            successAction.putExtra("giftTotalPrice", String.valueOf(giftModel.giftPrice * (counts * tuidCount)));
                            successAction.putExtra("giftId", String.valueOf(giftModel.giftId));
                            successAction.onEvent(MXApplication.get());
                            GivingModel model = givingEntity.getData();
                            if (model != null && model.coin > 0) {
                                if (gift_bottom != null) {
                                    gift_bottom.setGoldText(NumberUtils.formatTwoDecimals(model.coin));
                                }
                            }
                            GiftHitHelper.loadHitNums(batterNumModels, uid, giftModel.giftId);
                            if (giftSelectCallback != null) {
                                giftSelectCallback.onGiftResult(giftModel, null);
                            }
                            if (gift_bottom != null) {
                                gift_bottom.startProgress();
                            }
                        } else {
                            GiftSendFailAction failAction = new GiftSendFailAction();
                            failAction.putExtra("msg", givingEntity.getMessage());
                            failAction.onEvent(MXApplication.get());
                            ToastUtils.showToast(givingEntity.getMessage());
                            if (giftSelectCallback != null) {
                                giftSelectCallback.onGiftSelected(giftModel);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpError httpError) {
                        // On a network failure, any base loading dialog of the host is closed.
                        // Then the callback, failure log and toast run, in that order.
                        if (getContext() instanceof BaseActivity) {
                            ((BaseActivity) getContext()).dismissBaseLoadingDialog();
                        }
                        if (giftSelectCallback != null) {
                            giftSelectCallback.onGiftSelected(giftModel);
                        }
                        GiftSendFailAction failAction = new GiftSendFailAction();
                        failAction.putExtra("msg", httpError.getMessage());
                        failAction.onEvent(MXApplication.get());
                        ToastUtils.showToast(httpError.getMessage());
                    }
                });
    }

    /**
     * 默认展示某个标签
     */
    public void showPage(int tabId, int inPos, boolean isPayForMySelf) {
        // A tabId of 0 or less keeps the current page, and so does an id that is not among the
        // visible tabs. pos != -1 guards the not-found case.
        if (tabId > 0) {
            int pos = -1;
            int size = ListUtils.getSize(tabModels);
            for (int i = 0; i < size; i++) {
                if (tabId == tabModels.get(i).getTabId()) {
                    pos = i;
                    break;
                }
            }
            if (viewPager != null && mViewPagerAdapter != null && mViewPagerAdapter.getCount() > pos && pos != -1) {
                viewPager.showPage(pos);
            }
        }
        // inPos goes to whichever page is now showing, even if the tab id did not match.
        // isPayForMySelf also reloads that page.
        if (viewPager != null) {
            Page currentPageItem = viewPager.getCurrentPageItem();
            if (currentPageItem instanceof GiftBaseView) {
                GiftBaseView giftBaseView = (GiftBaseView) currentPageItem;
                giftBaseView.setIndex(inPos);
                if (isPayForMySelf) {
                    giftBaseView.refresh();
                }
            }
        }
    }


    /**
     * 刷新标签页
     *
     * @param tabId 需要指定刷新的标签；
     */
    public void refreshView(int tabId) {
        // An id that is not found falls back to position 0.
        int pos = 0;
        int size = ListUtils.getSize(tabModels);
        for (int i = 0; i < size; i++) {
            if (tabId == tabModels.get(i).getTabId()) {
                pos = i;
                break;
            }
        }
        if (viewPager != null && mViewPagerAdapter != null && mViewPagerAdapter.getCount() > pos) {
            View childAt = viewPager.getChildAt(pos);
            if (childAt instanceof GiftBaseView) {
                ((GiftBaseView) childAt).refresh();
            }
        }
    }

    /**
     * The last pick for each kind of page, null until the user taps an item there. sendListener
     * and updateMenuTitle read these, and they survive tab switches.
     */
    private GiftModel curGift;
    private GiftModel curVipGift;
    private BackPackModel curBackPackGift;
    private FunctionModel curFunctionModel;

    /**
     * Created by initView. showPage and refreshView check it for null because they can run before
     * the data arrives.
     */
    private BasePagerAdapter mViewPagerAdapter;

    public String pageCode() {
        if(getContext() instanceof ChatRoomActivity){
            ((ChatRoomActivity) getContext()).pageCode();
        }
        return "";
    }

    public String extSourceId() {
        if(getContext() instanceof ChatRoomActivity){
            ((ChatRoomActivity) getContext()).extSourceId();
        }
        return "";
    }

    /**
     * Delivered on the main thread, so the gold refresh touches the bottom bar on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeEvent(ChatRoomToggleEvent event) {
        if (gift_bottom != null) {
            gift_bottom.refreshGold();
        }
    }

    /**
     * Requests fresh account info for the current channel and refreshes the gold once the
     * request's callback runs. updateGold below refreshes without a request.
     */
    public void updateInfo() {
        UserInfoPresenter userInfoPresenter = new UserInfoPresenter();
        userInfoPresenter.requestAccountInfo(new Runnable() {
            @Override
            public void run() {
                if (gift_bottom != null) {
                    gift_bottom.refreshGold();
                }
            }
        }, ChannelUtils2.getChannel());
    }

    public void updateGold() {
        if (gift_bottom != null) {
            gift_bottom.refreshGold();
        }
    }

    /**
     * Assigned in initView and null before that, so the page listeners and the bottom bar get it
     * only after the data loads.
     */
    private GiftBottomView.OnSendListener sendListener;

}
