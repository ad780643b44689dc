/*
 * Builds and drives the home play screen. It sets up a skill-tab pager whose pages are
 * PlayPageHomeList views, a top ad banner, a capped bottom mini-banner with its own dot row, a
 * horizontal chat-room strip, an order-grab entry and one-time guide overlays. Tabs come from a
 * cache first and then from the network. Ads are fetched, filtered by time window and routed by
 * location to the two banners or to PopupDispatcher. Order state lives in orderResp, which
 * onResume and several event-bus handlers reload or patch, and refreshOrderState then renders it.
 */
package com.briladex.play.play.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.applygod.ApplyGodListActivity;
import com.briladex.play.activity.onlinefollow.OnlineFollowActivity;
import com.briladex.play.activity.ordergrab.OrderGrabARouter;
import com.briladex.play.activity.ordergrab.network.CancelOrderEvent;
import com.briladex.play.activity.ordergrab.network.FlashOrderGodModel;
import com.briladex.play.activity.ordergrab.network.FlashOrderGrabStateModel;
import com.briladex.play.activity.ordergrab.network.MyOrderRespBean;
import com.briladex.play.activity.ordergrab.network.OrderGrabPresenter;
import com.briladex.play.activity.ordergrab.network.PubOrderEvent;
import com.briladex.play.activity.profile.edit.EditProfileActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.IdCardManager;
import com.briladex.play.base.UserSettings;
import com.briladex.play.cache.db.CacheData;
import com.briladex.play.cache.db.CacheFacade;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.chatroom.base.template.BaseChatroomActivity;
import com.briladex.play.chatroom.cmd.model.UpdateUserDetailEvent;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.chatroom.view.GuideBottomView;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.reqbean.TableListsReqBean;
import com.briladex.play.corenet.network.respbean.HomeTabListRespBean;
import com.briladex.play.corenet.network.respbean.TableListRespBean;
import com.briladex.play.dialog.UserInfoDialog;
import com.briladex.play.event.ad.Event200100;
import com.briladex.play.event.ad.Event200101;
import com.briladex.play.event.ad.Event200102;
import com.briladex.play.event.common.Request200406;
import com.briladex.play.event.playmate.Request200601;
import com.briladex.play.fragment.BaseFragment;
import com.briladex.play.guide.GuideIntroView;
import com.briladex.play.guide.GuidePreferences;
import com.briladex.play.guide.ViewModel;
import com.briladex.play.guide.shape.Focus;
import com.briladex.play.guide.shape.FocusGravity;
import com.briladex.play.model.HomeRomeModel;
import com.briladex.play.model.HomeTabListModel;
import com.briladex.play.model.PlayItemModel;
import com.briladex.play.model.TableListModel;
import com.briladex.play.play.adapter.RoomListAdapter;
import com.briladex.play.play.activity.skillmore.SkillMoreActivity;
import com.briladex.play.play.audiopermission.RecordAudioPermissionHelper;
import com.briladex.play.play.callback.SimpleCallback;
import com.briladex.play.play.event.NotifyPlayListEvent;
import com.briladex.play.play.playlist.PlayPageHomeList;
import com.briladex.play.play.popup.PopupDispatcher;
import com.briladex.play.sdk.event.InitEvent;
import com.briladex.play.sdk.event.KickLoginEvent;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.StateView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LogUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.NetworkUtils;
import com.briladex.play.utils.RequestCodes;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.text.StringUtils;
import com.briladex.play.view.tabbar.liuyk.PlayHorizontalNavigationBar;
import com.briladex.play.view.tabbar.liuyk.widget.HorizontalNavigationBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 玩主页
 */
public class PlayFragment extends BaseFragment implements View.OnClickListener, SimpleCallback, HorizontalNavigationBar.OnChannelSelectListener, OnRefreshListener {

    /**
     * Pages keyed by skill id, filled as the adapter creates each page. The pull-to-refresh
     * listener and handleNotifyEvent look pages up here. A later page with the same skill id
     * replaces the earlier entry.
     */
    private HashMap<Integer, PTRListDataView<PlayItemModel>> pageMap = new HashMap<>();
    /**
     * Set to true in initViews and cleared on the first app-bar offset callback, so that callback
     * reports a page click only once per view creation.
     */
    private boolean firstLoad;

    /**
     * 通知  播放页列表 更新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNotifyEvent(NotifyPlayListEvent event) {
        // Only pages that are PlayPageHomeList instances are told to rebind their data; any other
        // PTRListDataView in the map is skipped.
        if (pageMap != null) {
            Iterator<Map.Entry<Integer, PTRListDataView<PlayItemModel>>> iterator = pageMap.entrySet().iterator();
            try {
                while (iterator.hasNext()) {
                    Map.Entry<Integer, PTRListDataView<PlayItemModel>> entry = iterator.next();
                    PTRListDataView<PlayItemModel> ptrListDataView = entry.getValue();
                    if (ptrListDataView instanceof PlayPageHomeList) {
                        ((PlayPageHomeList) ptrListDataView).notifyDataChanged();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a MainActivity; the cast throws for any other activity, and later code
        // calls MainActivity-only methods such as isHomeSelected and refreshChatRoom.
        this.activity = (MainActivity) getActivity();
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_play, container, false);

        // Views must be bound before loadHomeTabs, because showHomeTabs writes to stateView,
        // navigationBar, tabList and viewPager, which initViews assigns.
        initViews(view);
        loadHomeTabs();
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permission helper sees the grant results before the base fragment handles them.
        RecordAudioPermissionHelper.onPermissionResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Public so other code can reach the skill row; the skill guide also uses it as its highlight
     * target.
     */
    public LinearLayout laySkill;//技能标签布局
    public LinearLayout skillMore;//查看更多

    private MainActivity activity;
    private PlayHorizontalNavigationBar navigationBar;
    private ArrayList<HomeTabListModel> tabList;
    private MViewPager viewPager;
    /**
     * Created once on the first showHomeTabs call and reused afterwards; its getView and getCount
     * read tabList live.
     */
    private BasePagerAdapter pagerAdapter;
    private StateView stateView;
    //顶部广告栏
    private Banner banner;
    /**
     * Holds the list handed to the top banner, so a click position can be mapped back to its ad.
     */
    private ArrayList<TableListModel> topBannerList;
    //底部广告栏
    private View bottomBannerLayout;
    private Banner bottomBanner;
    /**
     * Holds at most four entries, one per dot in dotViews.
     */
    private ArrayList<TableListModel> bottomBannerList;
    /**
     * Four page indicators for the bottom banner, filled in layout order and toggled by
     * showBottomBanner.
     */
    private ImageView[] dotViews;
    //弹窗
    private PopupDispatcher tablePresenter;
    //房间列表
    private View chatRoomLayout;
    private RecyclerView chatRoomList;
    private SmartRefreshLayout refreshLayout;
    private RoomListAdapter chatRoomAdapter;
    private ImageView applyImage;//申请

    private View onlineFollowView;//在线关注

    private View orderGrabLayout;//抢单
    private GuideBottomView bottomTip;//提示
    private TextView orderGrabNum;//抢单
    private View orderGrabView;
    private View matchingView;//匹配中
    private View grabGodView;//有陪玩接单

    /**
     * Last response from getMyOrders; null when nothing is loaded or after a kick-login event.
     * refreshOrderState renders it.
     */
    private MyOrderRespBean orderResp;

    /**
     * Binds every view, wires the listeners, sizes the top banner, then starts loading ads and
     * chat rooms. The tab pager is filled later by showHomeTabs.
     */
    private void initViews(View view) {
        orderGrabLayout = view.findViewById(R.id.lay_order_grab);
        bottomTip = (GuideBottomView) view.findViewById(R.id.lay_bottom_tip);
        onlineFollowView = view.findViewById(R.id.lay_online_follow);
        grabGodView = view.findViewById(R.id.lay_grab_god);
        matchingView = view.findViewById(R.id.tv_matching);

        orderGrabView = view.findViewById(R.id.tv_order_grab);
        orderGrabNum = view.findViewById(R.id.tv_order_grab_num);

        navigationBar = (PlayHorizontalNavigationBar) view.findViewById(R.id.horizontal_navigation);
        // Navigation bar taps come back through select(), and pager swipes call
        // setCurrentChannelItem below, so the bar and the pager stay in sync both ways.
        navigationBar.setChannelSplit(true);
        navigationBar.setOnChannelSelectListener(this);

        //设置选中分割线的颜色
        navigationBar.setSplitColor(getResources().getColor(R.color.common_black));
        //设置未选中title和选中title的颜色
        int baseColor = 0xFF242629;
        // Colours are given as ARGB ints with a fully opaque alpha byte.
        navigationBar.setSplitTextColor(baseColor);;
        //设置选中标题大小和默认标题大小
        navigationBar.setSplitTextSize(16);
        //设置非选中标题颜色和大小
        int darkColor = 0xFF707375;
        navigationBar.setTextColor(darkColor);
        navigationBar.setTextSize(14);
        Drawable selectedDrawable = getResources().getDrawable(R.drawable.main_solid_corner_bg);
        navigationBar.setSelectedDrawable(selectedDrawable);

        onlineFollowView.setOnClickListener(this);
        orderGrabLayout.setOnClickListener(this);
        // The order-grab entry is shown only when the flash-order switch equals 1; handleInitEvent
        // applies the same rule again once init finishes.
        if (AppSettings.getInstance().getFlashOrderSwitch() == 1) {
            orderGrabLayout.setVisibility(View.VISIBLE);
        } else {
            orderGrabLayout.setVisibility(View.GONE);
        }

        // Created empty here and never reassigned later. showHomeTabs refills it in place, so the
        // adapter and the listeners that captured it always see the current tabs.
        tabList = new ArrayList<>();

        //顶部广告栏
        banner = (Banner) view.findViewById(R.id.banner);
        // View outlines and clipping need API 21, which is why the rounded outline is applied only
        // from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyRoundOutline();
        }
        //动态设置广告栏视图的高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        int outsideSize = DensityUtils.dpToPx(activity, 30f);
        // Gives the banner a 24:69 aspect over the screen width minus 30dp. For example, a
        // 1080px-wide screen at density 3 has a 90px margin: 24 × 990 / 69 = 344.3, so the height
        // is 344px.
        layoutParams.height = (int) (24f * (ScreenUtils.getScreenWidth(activity) - outsideSize) / 69f);
        banner.setLayoutParams(layoutParams);

        //底部广告栏
        bottomBannerLayout = view.findViewById(R.id.lay_bottom_banner);
        bottomBanner = (Banner) view.findViewById(R.id.bottom_banner);
        // Exactly four dots are bound, matching the four-entry cap in showBottomBanner.
        dotViews = new ImageView[4];
        dotViews[0] = (ImageView) view.findViewById(R.id.image_dot_1);
        dotViews[1] = (ImageView) view.findViewById(R.id.image_dot_2);
        dotViews[2] = (ImageView) view.findViewById(R.id.image_dot_3);
        dotViews[3] = (ImageView) view.findViewById(R.id.image_dot_4);

        //房间列表
        this.chatRoomLayout = view.findViewById(R.id.la_chat_room);
        refreshLayout = view.findViewById(R.id.smart_refrsh_layout);
        // Pull-to-refresh reloads the current tab's page, the ad lists and the chat rooms
        // together.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Bails out when the pager index falls outside tabList, for example before any
                // tabs have loaded, so tabList.get cannot throw.
                if (tabList == null || viewPager == null || viewPager.getCurrentItem() >= tabList.size() || tabList.get(viewPager.getCurrentItem()) == null) {
                    return;
                }
                // The page is found by the current tab's skill id, which is the same key getView
                // used when it stored the page in pageMap.
                PTRListDataView view = pageMap.get(tabList.get(viewPager.getCurrentItem()).getSkillId());
                if (view != null) {
                    view.refresh();
                }
                loadTableLists();
                chatRoomAdapter.loadRooms();
            }
        });
        view.findViewById(R.id.la_chat_room_title).setOnClickListener(this);
        applyImage = (ImageView) view.findViewById(R.id.img_apply);
        applyImage.setOnClickListener(this);
        chatRoomList = (RecyclerView) view.findViewById(R.id.recycler_chat_room);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        chatRoomList.setLayoutManager(linearLayoutManager);
        chatRoomAdapter = new RoomListAdapter(activity, this);
        chatRoomList.setAdapter(chatRoomAdapter);

        laySkill = (LinearLayout) view.findViewById(R.id.lay_skill);
        skillMore = (LinearLayout) view.findViewById(R.id.skill_more);
        // Opening the skill list requires login; LoginGuard runs the Runnable only once that
        // condition is met.
        skillMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginGuard.requireLogin(activity, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, SkillMoreActivity.class);
                        activity.startActivity(intent);
                    }
                }

                );
            }
        });
        viewPager = (MViewPager) view.findViewById(R.id.viewpager);
        // Keeps the navigation bar's highlighted channel in step with swipes between pages.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                navigationBar.setCurrentChannelItem(position);
            }
        });
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
        stateView = (StateView) view.findViewById(R.id.stateView);
        // The retry button on the state view reruns the full tab load, cache step included.
        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void retryLoad() {
                loadHomeTabs();
            }
        });
        view.findViewById(R.id.lay_search).setOnClickListener(this);
        firstLoad = true;
        // Fires on every app-bar move. It gates pull-to-refresh on the current page and updates
        // the host's back-to-top control.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Page currentPageItem = viewPager.getCurrentPageItem();
                if (currentPageItem instanceof PTRListDataView) {
                    PTRListDataView listDataView = (PTRListDataView) currentPageItem;
                    // AppBarLayout reports 0 when fully expanded and negative values while
                    // collapsing, so the page can be pulled to refresh only when the bar is fully
                    // open.
                    listDataView.setCanRefresh(verticalOffset >= 0);
                    if (getActivity() instanceof MainActivity) {
                        // canScrollVertically(-1) is true when the list is scrolled away from its
                        // top, which is when the back-to-top control is turned on.
                        RecyclerView recyclerView = listDataView.getRecyclerView();
                        if (recyclerView != null) {
                            ((MainActivity) getActivity()).setBackTop(recyclerView.canScrollVertically(-1));
                        } else {
                            ((MainActivity) getActivity()).setBackTop(false);
                        }
                    }
                }
                // Reports once after view creation, on the first offset callback rather than in
                // onCreateView.
                if (firstLoad) {
                    firstLoad = false;
                    try {
                        StatReporter.getInstance().onClick("", getPageName(), "", "", "", 0L, null);
                    } catch (Exception e) {
                    }
                }
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Guards against positions beyond the list, for example after a reload has
                // shortened topBannerList.
                if (topBannerList == null || topBannerList.size() <= position) {
                    return;
                }
                try {
                    StatReporter.getInstance().onClick("", getPageName(), "", "", "", 0L, null);
                } catch (Exception e) {
                }
                TableListModel tableListModel = topBannerList.get(position);
                Event200101 event200101 = new Event200101();
                event200101.setAdId(tableListModel.getAdId());
                event200101.onEvent(activity);
                // The click event is still recorded when this check returns true; only the
                // navigation to the ad link is skipped.
                if (IdCardManager.getInstance().checkAdExchangeFail()) {
                    return;
                }
                RouterHelper.openUrlWithType(activity, tableListModel.getLinkUrl(), tableListModel.getLinkType());
            }
        });
        // Same flow as the top banner but uses Event200102 and bottomBannerList, and sends no
        // StatReporter click.
        bottomBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (bottomBannerList == null || bottomBannerList.size() <= position) {
                    return;
                }
                TableListModel tableListModel = bottomBannerList.get(position);
                Event200102 event200102 = new Event200102();
                event200102.setAdId(tableListModel.getAdId());
                event200102.onEvent(activity);
                if (IdCardManager.getInstance().checkAdExchangeFail()) {
                    return;
                }
                RouterHelper.openUrlWithType(activity, tableListModel.getLinkUrl(), tableListModel.getLinkType());
            }
        });

        //弹窗
        tablePresenter = new PopupDispatcher(activity);

        // The first ad and room loads run at the end of initViews, once every view they write to
        // is bound.
        loadTableLists();
        chatRoomAdapter.loadRooms();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void applyRoundOutline() {
        // Rounds the banner's drawn shape; with clipping on, the images inside are cut to the same
        // 15px-radius rectangle.
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // 设置大于0的值，否则认为是长方形，角度的平滑弧度由这个值决定
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 15f);
            }
        });
        banner.setClipToOutline(true);
    }

    /**
     * Requests three ad locations in one call. The result is split by location and time window
     * into the top banner, the bottom banner and the popup dispatcher.
     */
    private void loadTableLists() {
        ServicePresenter servicePresenter = new ServicePresenter(MXApplication.get().getApplicationContext());
        servicePresenter.tableLists(new int[]{TableListsReqBean.MXAdvertACPHomeList, TableListsReqBean.MXAdvertACPHomePop, TableListsReqBean.MXAdvertACPHomeMiniWindow}, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleTableList((TableListRespBean) result);
            }

            public void handleTableList(TableListRespBean result) {
                // Created before the result check so the dispatcher always gets a list here; it
                // stays empty when the result code is non-zero.
                ArrayList<TableListModel> popupList = new ArrayList<>();
                // On a non-zero result code the banners are not touched and keep whatever they
                // showed before.
                if (result.getResultCode() == 0) {
                    ArrayList<TableListModel> topList = new ArrayList<>();
                    ArrayList<TableListModel> bottomList = new ArrayList<>();
                    // Uses the application's time source rather than the device clock directly for
                    // the validity window.
                    long timeMillis = MXApplication.get().getTimeMillis();
                    for (TableListModel tableListModel : result.getData()) {
                        // Both bounds are inclusive. With start 100 and end 200, an ad is kept at
                        // times 100 through 200 and dropped at 201.
                        if (tableListModel.getStartTime() <= timeMillis && tableListModel.getEndTime() >= timeMillis) {
                            if (tableListModel.getLocation() == TableListsReqBean.MXAdvertACPHomeList) {
                                topList.add(tableListModel);
                            } else if (tableListModel.getLocation() == TableListsReqBean.MXAdvertACPHomePop) {
                                popupList.add(tableListModel);
                            } else if (tableListModel.getLocation() == TableListsReqBean.MXAdvertACPHomeMiniWindow) {
                                bottomList.add(tableListModel);
                            }
                        }
                    }
                    // Both banners are redrawn from the freshly filtered lists; an empty list
                    // hides the matching banner.
                    showTopBanner(topList);
                    showBottomBanner(bottomList);
                }
                tablePresenter.dispatch(popupList);
            }

            @Override
            public void onFailure(HttpError errorEvent) {
                // On a network failure the dispatcher gets null instead of an empty list.
                tablePresenter.dispatch(null);
            }
        });
    }

    /**
     * Replaces the top banner's data. An empty or missing list hides the banner; otherwise the
     * loader, a 3-second interval and a centred circle indicator are set, then the banner starts.
     */
    private void showTopBanner(ArrayList<TableListModel> topList) {
        topBannerList = topList;
        if (!ListUtils.isNotEmpty(this.topBannerList)) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        // Top banner images are loaded at the extra-large size with a 15px corner radius, matching
        // the view outline.
        banner.setImageLoader(new TableGlideImageLoader(ImageLoadConfig.xlargeSize, 15));
        //设置图片集合
        banner.setImages(topBannerList);
        //设置轮播间隔时间
        banner.setDelayTime(3000);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //轮播事件
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //开始轮播
        banner.start();
    }

    /**
     * Shows up to four ads. The dots are hidden first, then shown only for the slots that are
     * filled.
     */
    private void showBottomBanner(ArrayList<TableListModel> tableList) {
        // INVISIBLE rather than GONE keeps the layout's space reserved when there are no bottom
        // ads.
        if (!ListUtils.isNotEmpty(tableList)) {
            bottomBannerLayout.setVisibility(View.INVISIBLE);
            return;
        }
        bottomBannerLayout.setVisibility(View.VISIBLE);
        dotViews[0].setVisibility(View.GONE);
        dotViews[1].setVisibility(View.GONE);
        dotViews[2].setVisibility(View.GONE);
        dotViews[3].setVisibility(View.GONE);
        // A new list each call. With 3 ads, three entries are kept and dots 0, 1 and 2 show; with
        // 1 ad, no dots show; with 6 ads, only the first four are kept.
        bottomBannerList = new ArrayList<>();
        if (tableList.size() >= 1) {
            bottomBannerList.add(tableList.get(0));
        }
        // Dots first appear at two ads, because a single ad has nothing to page between.
        if (tableList.size() >= 2) {
            bottomBannerList.add(tableList.get(1));
            dotViews[0].setVisibility(View.VISIBLE);
            dotViews[1].setVisibility(View.VISIBLE);
        }
        if (tableList.size() >= 3) {
            bottomBannerList.add(tableList.get(2));
            dotViews[2].setVisibility(View.VISIBLE);
        }
        if (tableList.size() >= 4) {
            bottomBannerList.add(tableList.get(3));
            dotViews[3].setVisibility(View.VISIBLE);
        }
        bottomBanner.setImageLoader(new TableGlideImageLoader(ImageLoadConfig.smallSize, 10));
        //设置图片集合
        bottomBanner.setImages(bottomBannerList);
        //设置轮播间隔时间
        bottomBanner.setDelayTime(3000);
        // The banner's own indicator is off because the four dot views above serve as the
        // indicator.
        bottomBanner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        bottomBanner.setIndicatorGravity(BannerConfig.CENTER);
        //轮播事件
        bottomBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Resets all four dots, then marks the reported page. This indexes dotViews by
            // position, and bottomBannerList never exceeds four entries.
            @Override
            public void onPageSelected(int position) {
                dotViews[0].setImageResource(R.drawable.ad_dot_unselected);
                dotViews[1].setImageResource(R.drawable.ad_dot_unselected);
                dotViews[2].setImageResource(R.drawable.ad_dot_unselected);
                dotViews[3].setImageResource(R.drawable.ad_dot_unselected);
                dotViews[position].setImageResource(R.drawable.ad_dot_selected);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //开始轮播
        bottomBanner.start();
    }

    /**
     * 设置房间列表的显示或隐藏
     */
    public void setChatRoomVisibility(int visibility) {
        // The caller's visibility applies only when the open-room switch is 1; otherwise the room
        // strip is always GONE.
        if (AppSettings.getInstance().getOpenRoom() == 1) {
            chatRoomLayout.setVisibility(visibility);
        } else {
            chatRoomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows cached tabs at once, then refreshes them from the network. Retry is shown only when no
     * tabs are on screen.
     */
    private void loadHomeTabs() {
        CacheData cacheData = CacheFacade.getInstance().get("homt_tab_play");
        // A cached empty list is ignored, so it does not clear the pager.
        if (cacheData != null && cacheData.getData() != null) {
            ArrayList<HomeTabListModel> list = (ArrayList<HomeTabListModel>) cacheData.getData();
            if (list != null && list.size() > 0) {
                showHomeTabs(list);
            }
        }
        // Without a network connection the method stops after the cache step, so no loading or
        // retry state is set here.
        if (!NetworkUtils.isNetworkAvailable(MXApplication.get())) {
            return;
        }
        // Runs after any cached tabs were shown, so it follows the hide() done by showHomeTabs.
        stateView.showLoading();
        ServicePresenter service = new ServicePresenter(MXApplication.get());
        service.getHomeTabList(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleHomeTabList((HomeTabListRespBean) result);
            }

            public void handleHomeTabList(HomeTabListRespBean homeTabListRespBean) {
                // A successful response overwrites the cache under the same key that is read
                // above, then replaces the tabs on screen.
                if (homeTabListRespBean != null && homeTabListRespBean.getResultCode() == 0) {
                    CacheFacade.getInstance().put(new CacheData("homt_tab_play", homeTabListRespBean.getData()));
                    showHomeTabs(homeTabListRespBean.getData());
                } else if (tabList == null || tabList.size() == 0) {
                    stateView.showRetry();
                }
            }

            @Override
            public void onFailure(HttpError errorEvent) {
                // A failure leaves cached tabs in place; retry appears only when nothing was
                // shown.
                if (tabList == null || tabList.size() == 0) {
                    stateView.showRetry();
                }
            }
        });
    }

    /**
     * Replaces the tab contents, reuses or creates the pager adapter, selects the first tab
     * flagged selected, and adds a listener that stops sound playback on page change.
     */
    private void showHomeTabs(ArrayList<HomeTabListModel> list) {
        stateView.hide();
        // Cleared and refilled in place, because the adapter reads tabList directly.
        tabList.clear();
        tabList.addAll(list);
        navigationBar.setItems(tabList);

        LogUtils.logLong("ViewPagerAdapter", "mViewPagerAdapter == null ：" + (pagerAdapter == null));
        if (pagerAdapter == null) {
            // Pages are built lazily per position. Each one is tied to its tab's skill id, reports
            // back through this fragment as its SimpleCallback, and is registered in pageMap.
            pagerAdapter = new BasePagerAdapter() {
                @Override
                protected View getView(Context context, int position) {
                    final HomeTabListModel homeTabListModel = tabList.get(position);
                    PlayPageHomeList pageList = new PlayPageHomeList(context) {
                        @Override
                        protected boolean hasMoreData(ArrayList<PlayItemModel> list) {
                            // When the online-match switch is 1 and the page already holds more
                            // than 20 items, the bottom tip is shown one second later. For
                            // example, 21 items triggers it and 20 does not.
                            if (AppSettings.getInstance().getOpenOnlineMatch() == 1) {
                                if (ListUtils.size(this.getData()) > 20) {
                                    bottomTip.postDelayed(() -> {
                                        bottomTip.show();
                                    }, 1000);
                                }
                            }
                            // The tip is only a side effect; whether more data exists is still
                            // decided by the parent class.
                            return super.hasMoreData(list);
                        }
                    };
                    int list_margin = DensityUtils.dpToPx(context, 5f);
                    pageList.setSkillId(homeTabListModel.getSkillId());
                    pageList.setRefreshCallback(PlayFragment.this);
                    pageList.setPadding(list_margin, 0, list_margin, 0);
                    // Registering here is what lets pull-to-refresh and handleNotifyEvent reach
                    // this page later.
                    pageMap.put(homeTabListModel.getSkillId(), pageList);
                    return pageList;
                }

                @Override
                public int getCount() {
                    return ListUtils.size(tabList);
                }

                @Nullable
                @Override
                public CharSequence getPageTitle(int position) {
                    return tabList.get(position).getSkillName();
                }
            };

        }
        // Falls back to position 0 when no tab is flagged. With flags [false, true, true] the loop
        // stops at 1.
        int initPosition = 0;
        int size = tabList.size();
        for (int i = 0; i < size; i++) {
            if (tabList.get(i).isSelected()) {
                initPosition = i;
                break;
            }
        }
        // The adapter is set before selecting, so both the bar and the pager move to initPosition
        // on the new data.
        viewPager.setAdapter(pagerAdapter);
        navigationBar.setCurrentChannelItem(initPosition);
        viewPager.showPage(initPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any playing sound is stopped whenever the user lands on another tab.
                SoundPlayer.getInstance().stop();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Routes clicks by view id. Search, apply and order-grab each run behind LoginGuard, and
     * search and order-grab also send their stats first.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lay_search) {
            try {
                StatReporter.getInstance().onClick("", getPageName(), "", "", "", 0L, null);
            } catch (Exception e) {
            }
            new Event200100().onEvent(activity);
            // The search event is fired before the login check, so it is recorded even when the
            // user is not logged in.
            LoginGuard.requireLogin(v.getContext(), new Runnable() {
                @Override
                public void run() {
                    RouterHelper.openSearch("");
                }
            });
        } else if (v.getId() == R.id.la_chat_room_title) {
            if (activity instanceof MainActivity) {
                activity.refreshChatRoom();
            }
        } else if (v.getId() == R.id.img_apply) {
            LoginGuard.requireLogin(v.getContext(), new Runnable() {
                @Override
                public void run() {
                    showApplyGod();
                }
            });
        } else if (v.getId() == R.id.lay_online_follow) {
            // Opens the online-follow list; this view is shown only under the conditions checked
            // in onResume.
            activity.startActivity(OnlineFollowActivity.newIntent(activity));
        } else if (v.getId() == R.id.lay_order_grab) {
            try {
                StatReporter.getInstance().onClick("", getPageName(), "", "", "", 0L, null);
            } catch (Exception e) {
            }
            new Request200601().onEvent(activity);
            // Passes the current orderResp, which may be null when no order is loaded.
            LoginGuard.requireLogin(activity, () -> {
                OrderGrabARouter.showOrderDialog(activity, orderResp, true);
            });
        }
    }

    /**
     * Rebinds the pages and re-applies the switches on every return to the screen, then reloads
     * the order state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }

        // The apply button follows the apply-skill switch, which is checked again on each resume.
        if (AppSettings.getInstance().getApplySkillSwitch() == 1) {
            applyImage.setVisibility(View.VISIBLE);
        } else {
            applyImage.setVisibility(View.GONE);
        }
        if (onlineFollowView != null) {
            // Online follow is hidden with no auth token or when its switch is 0. Otherwise it
            // shows only when the user follows at least one person.
            if (StringUtils.isEmpty(UserSettings.getInstance().getAuthToken()) || AppSettings.getInstance().getOpenOnlineAttention() == 0) {
                onlineFollowView.setVisibility(View.GONE);
            } else {
                if (UserSettings.getInstance().getCareCount() > 0) {
                    onlineFollowView.setVisibility(View.VISIBLE);
                } else {
                    onlineFollowView.setVisibility(View.GONE);
                }
            }
        }
        loadMyOrder();
    }

    /**
     * A new presenter per call. Success stores the response and redraws the order entry; failure
     * leaves the previous state on screen.
     */
    private void loadMyOrder() {
        OrderGrabPresenter presenter = new OrderGrabPresenter();
        presenter.getMyOrders(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleMyOrder((MyOrderRespBean) result);
            }

            public void handleMyOrder(MyOrderRespBean resp) {
                orderResp = resp;
                refreshOrderState();
            }

            @Override
            public void onFailure(HttpError errorEvent) {

            }
        });
    }

    /**
     * Maps orderResp to one of three views. No data or an unknown state shows the grab entry;
     * state 0 shows matching; state 1 shows the grab-god view with its count, for example godCount
     * 3 sets the text "3".
     */
    private void refreshOrderState() {
        if (orderResp == null || orderResp.getData() == null) {
            orderGrabView.setVisibility(View.VISIBLE);
            matchingView.setVisibility(View.GONE);
            grabGodView.setVisibility(View.GONE);
        } else {
            orderGrabView.setVisibility(View.GONE);
            if (orderResp.getData().getState() == 0) {
                matchingView.setVisibility(View.VISIBLE);
                grabGodView.setVisibility(View.GONE);
            } else if (orderResp.getData().getState() == 1) {
                matchingView.setVisibility(View.GONE);
                grabGodView.setVisibility(View.VISIBLE);
                // Concatenating with "" turns the int into text, so setText is not given an int
                // that it would treat as a resource id.
                orderGrabNum.setText("" + orderResp.getData().getGodCount());
            } else {
                orderGrabView.setVisibility(View.VISIBLE);
                matchingView.setVisibility(View.GONE);
                grabGodView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * The empty string is what every StatReporter click in this fragment sends as its page name.
     */
    @Override
    protected String getPageName() {
        return "";
    }

    /**
     * Called by the navigation bar when a channel is tapped; it moves the pager to the same index.
     */
    @Override
    public void select(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * A null room model is ignored; otherwise the room id and its password flag are passed to the
     * chat room entry.
     */
    public void enterRoom(HomeRomeModel homeRomeModel) {
        if (homeRomeModel == null)
            return;
        BaseChatroomActivity.enterRoom(getContext(), homeRomeModel.getRoomId(), homeRomeModel.isHasPassword());
    }

    /**
     * Banner auto-play runs only while the fragment is started; onStop pauses it, and the null
     * checks cover callbacks that arrive before the views are bound.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (banner != null) {
            banner.startAutoPlay();
        }
        if (bottomBanner != null) {
            bottomBanner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopAutoPlay();
        }
        if (bottomBanner != null) {
            bottomBanner.stopAutoPlay();
        }
    }

    /**
     * Auto-play is stopped before the view hierarchy is torn down.
     */
    @Override
    public void onDestroyView() {
        if (banner != null) {
            banner.stopAutoPlay();
        }
        if (bottomBanner != null) {
            bottomBanner.stopAutoPlay();
        }
        super.onDestroyView();
    }

    /**
     * Runs as the SimpleCallback registered on each page. It ends the pull-to-refresh animation
     * and then queues both one-time guides.
     */
    @Override
    public void initHandler() {
        refreshLayout.finishRefresh();
        showMainGuide();
        showSkillGuide();
    }

    public void showLoading() {
        ChatRoomNavigator.open(getContext());
    }

    public void onRefreshFinished() {
        ChatRoomNavigator.open(getContext());
    }

    /**
     * The record permission was refused for good: the tip and the app settings page are shown so
     * the user can turn it on.
     */
    public void onAudioPermissionNeverAskAgain() {
        ChatRoomNavigator.navigate(getContext());
    }

    /**
     * Queue of guide overlays waiting to be shown; created lazily by either guide method.
     */
    private ArrayList<ViewModel> guideModels;

    /**
     * True while an overlay is on screen, so showNextGuide shows one guide at a time.
     */
    private boolean guideShowing;

    /**
     * Banner image loader for ad items. Each instance carries its own target size and corner
     * radius.
     */
    private static class TableGlideImageLoader extends ImageLoader {
        private ImageLoadConfig.ImageSize2 resize;
        private int roundingRadius;

        TableGlideImageLoader(ImageLoadConfig.ImageSize2 imageSize, int roundingRadius) {
            this.resize = imageSize;
            this.roundingRadius = roundingRadius;
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Only TableListModel items are loaded; any other path leaves the image view
            // untouched.
            if (path instanceof TableListModel) {
                // RoundedCorners takes its radius in pixels, so 15 and 10 give fixed pixel corners
                // whatever the screen density.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(roundingRadius));
                options.skipMemoryCache(true);
                // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
                options.format(DecodeFormat.PREFER_RGB_565);
                GlideUtils.loadImgFromUrl(context, resize, ((TableListModel) path).getImageUrl(), imageView, options);
            }

        }

    }

    /**
     * After a forced logout the stored order is dropped, so the entry falls back to the plain grab
     * view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleKickLoginEvent(KickLoginEvent kickLoginEvent) {
        orderResp = null;
        refreshOrderState();
    }

    /**
     * Re-applies the flash-order switch once init has finished, using the same rule as initViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleInitEvent(InitEvent initEvent) {
        if (AppSettings.getInstance().getFlashOrderSwitch() == 1) {
            orderGrabLayout.setVisibility(View.VISIBLE);
        } else {
            orderGrabLayout.setVisibility(View.GONE);
        }
    }

    //在线关注
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateUserDetailEvent(UpdateUserDetailEvent event) {
        // Same visibility rule as in onResume, run whenever user details change.
        if (onlineFollowView != null) {
            if (StringUtils.isEmpty(UserSettings.getInstance().getAuthToken()) || AppSettings.getInstance().getOpenOnlineAttention() == 0) {
                onlineFollowView.setVisibility(View.GONE);
            } else {
                if (UserSettings.getInstance().getCareCount() > 0) {
                    onlineFollowView.setVisibility(View.VISIBLE);
                } else {
                    onlineFollowView.setVisibility(View.GONE);
                }
            }
        }
    }

    //刷新抢单
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePubOrderEvent(PubOrderEvent event) {
        // Publishing, cancelling or a flash-order state change each refetch the order from the
        // server.
        loadMyOrder();
    }

    //取消抢单
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGrabDismissEvent(CancelOrderEvent event) {
        loadMyOrder();
    }

    //闪电单状态变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFlashOrderGrabStateModel(FlashOrderGrabStateModel event) {
        loadMyOrder();
    }

    //闪电单陪玩
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFlashOrderGrabModel(FlashOrderGodModel event) {
        // When an order is already loaded, it is patched locally to state 1 with the new grab
        // count and redrawn without a request. Otherwise the order is fetched.
        if (event == null) {
            return;
        }
        if (orderResp == null || orderResp.getData() == null) {
            loadMyOrder();
        } else {
            orderResp.getData().setState(1);
            orderResp.getData().setGodCount(event.getGrabCount());
            refreshOrderState();
        }
    }

    /**
     * Records the event, then opens the apply list only once both the avatar and the nickname are
     * flagged as changed and the ID-card check passes. If not, a dialog leads to profile editing
     * first.
     */
    private void showApplyGod() {
        new Request200406().onEvent(getContext());
        // Both flags must be true; if either is false, the profile dialog is shown instead.
        if (UserSettings.getInstance().getAvatarChanged() && UserSettings.getInstance().getNickNameChanged()) {//没有默认的头像和昵称
            if (!checkGodPermission()) {
                return;
            }
            Intent intent = new Intent(getContext(), ApplyGodListActivity.class);
            startActivity(intent);
        } else {
            new UserInfoDialog(getContext(), new UserInfoDialog.UserInfoListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(getContext(), EditProfileActivity.class);
                    ((BaseActivity) getActivity()).startActivityForResult(intent, RequestCodes.nextRequestCode(), new BaseActivity.ActivityResultListener() {
                        @Override
                        public void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data) {
                            // After returning from profile editing, both flags are checked again;
                            // if either is still false, nothing more happens.
                            if (UserSettings.getInstance().getAvatarChanged() &&
                                    UserSettings.getInstance().getNickNameChanged()) {
                                if (!checkGodPermission()) {
                                    return;
                                }
                                Intent intent = new Intent(getContext(), ApplyGodListActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }).show();
        }
    }

    /**
     * Returns true for any ID-card state other than 0 or 3. For those two states it opens the
     * identity page in a web view and returns false.
     */
    private boolean checkGodPermission() {
        if (UserSettings.getInstance().getIdcardState() != 0 &&
                UserSettings.getInstance().getIdcardState() != 3) {
            return true;
        }
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.identityAuthUrl);
        // REORDER_TO_FRONT brings an existing instance of the web view activity forward rather
        // than stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        return false;
    }

    /**
     * The refresh layout was given its own anonymous listener in initViews, so this interface
     * method is not the one it calls.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }

    /**
     * After 500ms, queues the banner guide once. It skips when id 1 is already queued, when the
     * preference says it was shown, or when the home tab is not selected.
     */
    private void showMainGuide() {
        TaskUtils.runOnMainDelayed(() -> {
            if (guideModels == null) {
                guideModels = new ArrayList<>();
            }

            ViewModel viewModel = new ViewModel();
            viewModel.setId(1);
            // A fresh model carrying only id 1 is used as the probe for contains.
            if (guideModels.contains(viewModel)) {
                return;
            }

            if (GuidePreferences.getInstance().isPlayBanner()) {
                return;
            }

            if (!activity.isHomeSelected()) {
                return;
            }
            // Marked as shown before the visibility check, so a hidden banner still uses up the
            // one-time guide.
            GuidePreferences.getInstance().setPlayBanner(true);
            if (banner.getVisibility() == View.VISIBLE) {
                ViewModel viewModel1 = new ViewModel();
                viewModel1.setTarget(banner);
                viewModel1.setInfo(View.inflate(getContext(), R.layout.view_guide_info, null));
                viewModel1.setRadius(15);
                viewModel1.setId(1);
                guideModels.add(viewModel1);
            }
            // Called even when nothing was added, so any guide already queued can still be shown.
            showNextGuide();
        }, 500);
    }

    /**
     * Same flow as the banner guide, but for the skill row: id 2, its own preference flag, a
     * one-second delay and a skill-specific tip image.
     */
    private void showSkillGuide() {
        TaskUtils.runOnMainDelayed(() -> {
            if (guideModels == null) {
                guideModels = new ArrayList<>();
            }

            ViewModel viewModel = new ViewModel();
            viewModel.setId(2);
            if (guideModels.contains(viewModel)) {
                return;
            }

            if (GuidePreferences.getInstance().isPlaySkill()) {
                return;
            }

            if (!activity.isHomeSelected()) {
                return;
            }

            // As with the banner guide, the flag is set even when laySkill is hidden and no model
            // is added.
            GuidePreferences.getInstance().setPlaySkill(true);
            if (laySkill.getVisibility() == View.VISIBLE) {
                ViewModel viewModel1 = new ViewModel();
                viewModel1.setTarget(laySkill);
                View view = View.inflate(getContext(), R.layout.view_guide_info, null);
                ImageView imageView = view.findViewById(R.id.img_guide_tips);
                imageView.setImageResource(R.drawable.play_skill_tips);
                viewModel1.setInfo(view);
                viewModel1.setId(2);
                guideModels.add(viewModel1);
            }
            showNextGuide();
        }, 1000);
    }

    /**
     * Shows queued guides one after another. The dismiss listener removes the shown model, clears
     * the flag and calls this method again for the next one.
     */
    private void showNextGuide() {
        if (guideShowing) {
            return;
        }
        // The model comes from ListUtils.findFirstPending over guideModels; null ends the chain.
        ViewModel viewModel = ListUtils.findFirstPending(guideModels);
        if (viewModel == null) {
            return;
        }
        guideShowing = true;
        new GuideIntroView.Builder(activity)
                .withFocusGravity(FocusGravity.CENTER)
                .withFocus(Focus.MINIMUM)
                .withViewModel(viewModel)
                .withListener((intro) -> {
                    // Removing the model before recursing stops the same guide from being picked
                    // again.
                    guideModels.remove(viewModel);
                    guideShowing = false;
                    showNextGuide();
                })
                .build();
    }

}
