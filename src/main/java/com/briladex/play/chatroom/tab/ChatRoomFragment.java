/*
 * Builds the chat room home screen: a tab strip over a pager of room lists, with ad banners above
 * it. onCreateView wires the views, asks for ads in one request and loads tabs, first from cache
 * and then from the network. The pager adapter creates one ChatroomRecyclerView per tab and stores
 * it by room type, so pull-to-refresh can reach the visible list. Ad replies are sorted by
 * location into a top carousel, a bottom carousel of at most four items, left and right tiles, and
 * a pop list. Banner autoplay follows onStart and onStop, and onDestroyView drops both banners so
 * late ad replies are ignored.
 */
package com.briladex.play.chatroom.tab;

import android.content.Context;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.IdCardManager;
import com.briladex.play.cache.db.CacheData;
import com.briladex.play.cache.db.CacheFacade;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.chatroom.base.model.ChatRoomHomeTabListRespBean;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.base.template.BaseChatroomActivity;
import com.briladex.play.chatroom.giftrank.GiftRankListModel;
import com.briladex.play.common.model.ChatRoomListModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.reqbean.TableListsReqBean;
import com.briladex.play.corenet.network.respbean.GiftRankAllRespBean;
import com.briladex.play.corenet.network.respbean.TableListRespBean;
import com.briladex.play.dialog.AdDialog;
import com.briladex.play.ad.AdClickRequest;
import com.briladex.play.ad.AdLoadRequest;
import com.briladex.play.ad.AdRoomRequest;
import com.briladex.play.ad.AdShowRequest;
import com.briladex.play.ad.AdSkipRequest;
import com.briladex.play.fragment.BaseFragment;
import com.briladex.play.model.HomeRoomTabModel;
import com.briladex.play.model.TableListModel;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.StateView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.view.CircleImageView;
import com.briladex.play.view.tabbar.liuyk.ChatRoomHorizontalNavigationBar;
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

import org.json.JSONObject;

public class ChatRoomFragment extends BaseFragment implements View.OnClickListener, RefreshListener, HorizontalNavigationBar.OnChannelSelectListener {

    private Banner bottomBanner;
    /**
     * Four page indicators for the bottom banner, one per slide; setBottomBanner never keeps more
     * than four items, so each slide index has a dot.
     */
    private ImageView[] dotViews;
    /**
     * Created once in initViews, then cleared and refilled in place by setHomeTabs, so the pager
     * adapter always reads the current tabs from this same list.
     */
    private ArrayList<HomeRoomTabModel> homeTabs;
    /**
     * Last top-banner list handed to the banner; the click handler maps the banner position onto
     * it, so it must match what the banner shows.
     */
    private ArrayList<TableListModel> topBannerItems;
    private ArrayList<TableListModel> bottomBannerItems;
    private StateView stateView;
    private FragmentActivity activity;
    private ChatRoomHorizontalNavigationBar channelNavBar;
    private SmartRefreshLayout refreshLayout;
    private View topBannerLayout;
    private View leftLayout;
    private RoundedImageView leftImage;
    private View leftAvatarLayout1;
    private View leftAvatarLayout2;
    private View leftAvatarLayout3;
    private CircleImageView leftAvatar1;
    private CircleImageView leftAvatar2;
    private CircleImageView leftAvatar3;

    private View rightLayout;
    private RoundedImageView rightImage;
    private View rightAvatarLayout1;
    private View rightAvatarLayout2;
    private View rightAvatarLayout3;
    private CircleImageView rightAvatar1;
    private CircleImageView rightAvatar2;
    private CircleImageView rightAvatar3;

    private MViewPager viewPager;
    private BasePagerAdapter pagerAdapter;
    private Banner topBanner;
    private View bottomBannerLayout;
    /**
     * Tab pages keyed by room type, filled as the adapter builds pages; two tabs with the same
     * room type share one key and the later page replaces the earlier.
     */
    private HashMap<Integer, ChatroomRecyclerView> recyclerViews = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.fragment_chatroom,container,false);

        initViews(contentView);
        // Must run after initViews, since it uses stateView and the homeTabs list created there.
        loadHomeTabs();

        return contentView;
    }

    private void initViews(View contentView) {
        TextView evenWheat = contentView.findViewById(R.id.even_wheat);
        channelNavBar = contentView.findViewById(R.id.horizontal_navigation);
        channelNavBar.setChannelSplit(true);
        channelNavBar.setOnChannelSelectListener(this);
        channelNavBar.setSplitColor(getResources().getColor(com.briladex.play.chatroom.R.color.common_black));
        channelNavBar.setSplitTextColor(0xff242629);
        channelNavBar.setSplitTextSize(16);
        channelNavBar.setTextColor(0xff707375);
        channelNavBar.setTextSize(14);
        channelNavBar.setSelectedDrawable(getResources().getDrawable(R.drawable.main_solid_corner_bg));
        homeTabs = new ArrayList<>();
        topBannerLayout = contentView.findViewById(R.id.lay_banner);
        topBanner = contentView.findViewById(R.id.banner);

        // The cast works only while the banner's parent in the layout is a LinearLayout.
        LinearLayout.LayoutParams topBannerParams = (LinearLayout.LayoutParams) topBanner.getLayoutParams();
        int bannerMargin = DensityUtils.dpToPx(activity,30);
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        int bannerWidth = screenWidth - bannerMargin;
        // Keeps a 75:16 width-to-height ratio; e.g. a 1080 px screen at density 3 gives 1080 - 90
        // = 990 px wide and 990 * 16 / 75 = 211 px high after truncation.
        topBannerParams.height = (int) (bannerWidth * 16.0f / 75.0f);
        topBannerParams.width = bannerWidth;
        topBanner.setLayoutParams(topBannerParams);

        LinearLayout.LayoutParams topBannerLayoutParams = (LinearLayout.LayoutParams) topBannerLayout.getLayoutParams();
        // Sizes the tile row from half the screen minus 40 dp at a 55:24 ratio; at 1080 px and
        // density 3 that is (1080 - 120) / 2 = 480, times 24 / 55, truncated to 209 px.
        topBannerLayoutParams.height = (int) ((screenWidth - DensityUtils.dpToPx(activity,20 * 2)) / 2.0f * 24f / 55f);

        topBannerLayout.setLayoutParams(topBannerLayoutParams);

        bottomBannerLayout = contentView.findViewById(R.id.lay_bottom_banner);
        bottomBanner = contentView.findViewById(R.id.bottom_banner);
        dotViews = new ImageView[4];
        dotViews[0] = contentView.findViewById(R.id.image_dot_1);
        dotViews[1] = contentView.findViewById(R.id.image_dot_2);
        dotViews[2] = contentView.findViewById(R.id.image_dot_3);
        dotViews[3] = contentView.findViewById(R.id.image_dot_4);

        stateView = contentView.findViewById(R.id.stateView);
        // Retry from the error state repeats the whole tab load, including the cache read and
        // loading indicator.
        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void retryLoad() {
                loadHomeTabs();
            }
        });
        viewPager = contentView.findViewById(R.id.viewpager);
        // Swiping the pager moves the tab strip; select moves the pager when a tab is tapped,
        // keeping both in step.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                channelNavBar.setCurrentChannelItem(position);
            }
        });

        leftLayout = contentView.findViewById(R.id.lay_left);
        leftImage = contentView.findViewById(R.id.img_left);
        leftAvatarLayout1 = contentView.findViewById(R.id.lay_left_avatar1);
        leftAvatarLayout2 = contentView.findViewById(R.id.lay_left_avatar2);
        leftAvatarLayout3 = contentView.findViewById(R.id.lay_left_avatar3);
        leftAvatar1 = contentView.findViewById(R.id.left_avatar1);
        leftAvatar2 = contentView.findViewById(R.id.left_avatar2);
        leftAvatar3 = contentView.findViewById(R.id.left_avatar3);

        rightLayout = contentView.findViewById(R.id.lay_right);
        rightImage = contentView.findViewById(R.id.img_right);
        rightAvatarLayout1 = contentView.findViewById(R.id.lay_right_avatar1);
        rightAvatarLayout2 = contentView.findViewById(R.id.lay_right_avatar2);
        rightAvatarLayout3 = contentView.findViewById(R.id.lay_right_avatar3);
        rightAvatar1 = contentView.findViewById(R.id.right_avatar1);
        rightAvatar2 = contentView.findViewById(R.id.right_avatar2);
        rightAvatar3 = contentView.findViewById(R.id.right_avatar3);
        refreshLayout = contentView.findViewById(R.id.smart_refrsh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Guards against tabs not yet loaded: with an empty list, current item 0 is not
                // below size 0, so nothing refreshes.
                if(homeTabs !=null&&viewPager!=null&&viewPager.getCurrentItem() < homeTabs.size()&&homeTabs.get(viewPager.getCurrentItem())!=null){
                    // Looks up the visible tab's list by its room type; the list later reports
                    // back through onRefreshFinished, which closes this refresh header.
                    ChatroomRecyclerView recyclerView = recyclerViews.get(homeTabs.get(viewPager.getCurrentItem()).getRoomType());
                    if(recyclerView!=null){
                        recyclerView.refresh();;
                    }
                    // A pull also re-requests all ads, so banners and tiles update with the lists.
                    initHandler();
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setBannerOutline();
        }

        contentView.findViewById(R.id.lay_search).setOnClickListener(this);

        AppBarLayout appBar = contentView.findViewById(R.id.appbar_layout);
        // AppBarLayout gives an offset of 0 when fully expanded and negative values while
        // collapsing, so the inner page may pull to refresh only with the header fully shown.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Page page = viewPager.getCurrentPageItem();
                if(page instanceof PTRListDataView){
                    ((PTRListDataView)page).setCanRefresh(verticalOffset>=0);
                }
            }
        });
        topBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Positions past the stored list are ignored, so a click arriving before or during
                // a list change does nothing.
                if (topBannerItems != null && topBannerItems.size() > position) {
                    TableListModel tableListModel = topBannerItems.get(position);
                    // The event with the ad id is sent before the exchange check, so it is
                    // reported even when navigation is then cancelled.
                    AdShowRequest adShowRequest = new AdShowRequest();
                    adShowRequest.setAdId(tableListModel.getAdId());
                    adShowRequest.onEvent(activity);
                    if (IdCardManager.getInstance().checkAdExchangeFail()) {
                        return;
                    }
                    RouterHelper.openUrlWithType(activity,tableListModel.getLinkUrl(),tableListModel.getLinkType());
                }
            }
        });
        bottomBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (bottomBannerItems != null && bottomBannerItems.size() > position) {
                    TableListModel tableListModel = bottomBannerItems.get(position);
                    AdClickRequest adClickRequest = new AdClickRequest();
                    adClickRequest.setAdId(tableListModel.getAdId());
                    // Unlike the top banner, the bottom banner reports an AdClickRequest; the rest
                    // of the flow is the same.
                    adClickRequest.onEvent(activity);
                    if (IdCardManager.getInstance().checkAdExchangeFail()) {
                        return;
                    }
                    RouterHelper.openUrlWithType(activity,tableListModel.getLinkUrl(),tableListModel.getLinkType());
                }
            }
        });

        // Ads are requested once the views exist; the reply fills the banners found above.
        initHandler();
    }

    /**
     * Outline clipping exists only from API 21, hence the version check at the call site.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setBannerOutline() {
        topBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Rounds the banner to the view's current size with a 15 px corner radius; the
                // outline is recomputed from the view on each call, so resizing keeps the corners.
                outline.setRoundRect(0, 0,
                        view.getWidth(), view.getHeight(),
                        15);
            }
        });
        topBanner.setClipToOutline(true);
    }

    /**
     * Fills up to three avatar slots from the first three gift-ranking entries; slots with no
     * entry keep their current visibility, since only found entries make a slot visible. For
     * example a two-entry list shows slots 1 and 2. A failed call leaves everything as it was.
     */
    private void loadGiftRankAvatars(final View layout1, final CircleImageView avatar1, final View layout2, final CircleImageView avatar2, final View layout3, final CircleImageView avatar3) {
        ChatRoomPresenter presenter = new ChatRoomPresenter(MXApplication.get());
        presenter.loadGiftRankAll(new HttpCallback() {
            @Override
            public void onSuccess(Object bean) {
                handleResult((GiftRankAllRespBean) bean);
            }

            public void handleResult(GiftRankAllRespBean result) {
                // A non-zero result code or no data leaves the slots untouched.
                if (result.getResultCode() == 0 && result.hasData()) {
                    ArrayList<GiftRankListModel> list = result.getData().getContent();
                    if (ListUtils.isNotEmpty(list)) {
                        int size = list.size();
                        if (size >= 3) {
                            layout3.setVisibility(View.VISIBLE);
                            GiftRankListModel g3 = list.get(2);
                            GlideUtils.loadImgFromUrl(activity, g3.getAvatarUrl(), avatar3);
                        }
                        if (size >= 2) {
                            layout2.setVisibility(View.VISIBLE);
                            GiftRankListModel g2 = list.get(1);
                            GlideUtils.loadImgFromUrl(activity, g2.getAvatarUrl(), avatar2);
                        }
                        if (size >= 1) {
                            layout1.setVisibility(View.VISIBLE);
                            GiftRankListModel g1 = list.get(0);
                            GlideUtils.loadImgFromUrl(activity, g1.getAvatarUrl(), avatar1);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
    }

    protected void initHandler() {
        ServicePresenter presenter = new ServicePresenter(MXApplication.get().getApplicationContext());
        // Five ad locations in one request; the reply tags each entry with its location, which is
        // how handleResult sorts them.
        int[] type = {TableListsReqBean.MXAdvertCRHomeList, TableListsReqBean.MXAdvertCRHomePop, TableListsReqBean.MXAdvertCRHomeMiniWindow, TableListsReqBean.MXAdvertMsgCRBannerLeft, TableListsReqBean.MXAdvertMsgCRBannerRight};
        presenter.tableLists(type, new HttpCallback() {
            @Override
            public void onSuccess(Object bean) {
                handleResult((TableListRespBean) bean);
            }

            public void handleResult(TableListRespBean result) {
                // onDestroyView lets go of the banners: an answer after it has no view left to fill.
                if (result.getResultCode() == 0 && topBanner != null) {
                    ArrayList<TableListModel> topList = new ArrayList<>();
                    ArrayList<TableListModel> adList = new ArrayList<>();
                    ArrayList<TableListModel> bottomList = new ArrayList<>();
                    final long currentTime = MXApplication.get().getTimeMillis();
                    TableListModel leftModel = null;
                    TableListModel rightModel = null;
                    ArrayList<TableListModel> source = result.getData();
                    for (TableListModel model : source) {
                        // Keeps only entries whose window includes now, both ends inclusive; e.g.
                        // start 100 and end 200 keep the entry at 100, 150 or 200, but drop it at
                        // 201.
                        if (model.getStartTime() <= currentTime && model.getEndTime() >= currentTime) {
                            if (model.getLocation() == TableListsReqBean.MXAdvertCRHomeList) {
                                topList.add(model);
                            } else if (model.getLocation() == TableListsReqBean.MXAdvertCRHomePop) {
                                adList.add(model);
                            } else if (model.getLocation() == TableListsReqBean.MXAdvertCRHomeMiniWindow) {
                                bottomList.add(model);
                            } else if (model.getLocation() == TableListsReqBean.MXAdvertMsgCRBannerLeft) {
                                // Left and right tiles hold one entry each, so when several live
                                // entries share a location the last one in the reply wins.
                                leftModel = model;
                            } else if (model.getLocation() == TableListsReqBean.MXAdvertMsgCRBannerRight) {
                                rightModel = model;
                            }
                        }
                    }
                    // Each binder also handles an empty list or null model by hiding its area, so
                    // a reply with no live entry for a spot clears old content.
                    setTopBanner(topList);
                    setBottomBanner(bottomList);
                    bindLeftBanner(leftModel);
                    bindRightBanner(rightModel);
                    AdDialog adDialog = new AdDialog(activity, adList);
                }
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
    }

    private void updateBannerVisibility() {
        // The tile row is hidden only when both tiles are not visible; INVISIBLE on one tile keeps
        // its space so the other stays in place.
        if (leftLayout.getVisibility() != View.VISIBLE && rightLayout.getVisibility() != View.VISIBLE) {
            topBannerLayout.setVisibility(View.GONE);
        } else {
            topBannerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null model hides the left tile; otherwise the tile shows the ad image, and a gift-rank
     * link also loads ranking avatars and reports a view when bound.
     */
    private void bindLeftBanner(final TableListModel model) {
        if (model == null) {
            leftLayout.setVisibility(View.INVISIBLE);
            updateBannerVisibility();
            return;
        }
        final Uri uri = Uri.parse(model.getLinkUrl());
        if (uri == null) {
            rightLayout.setVisibility(View.INVISIBLE);
            updateBannerVisibility();
            return;
        }
        leftLayout.setVisibility(View.VISIBLE);
        updateBannerVisibility();
        GlideUtils.loadImgFromUrl(activity, model.getImageUrl(), leftImage, ImageLoadConfig.mediumSize);
        if (uri.getPath().equals("/go/chatroom/giftRank")) {
            loadGiftRankAvatars(leftAvatarLayout1, leftAvatar1, leftAvatarLayout2, leftAvatar2, leftAvatarLayout3, leftAvatar3);
            try {
                StatReporter.getInstance().onClick("", getPageName(), "", "", "", 0, null);
            } catch (Exception e) {
            }
        }
        // The listener is replaced on each bind, so the click uses the latest model and its parsed
        // uri.
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uri.getPath().equals("/go/chatroom/giftRank")) {
                    new AdSkipRequest().onEvent(activity);
                    try {
                        StatReporter.getInstance().onClick("", getPageName(), "", "", "", 0, null);
                    } catch (Exception e) {
                    }
                }
                // Navigation waits for login; the exchange check inside can still cancel it after
                // login.
                LoginGuard.requireLogin(activity, new Runnable() {
                    @Override
                    public void run() {
                        if (IdCardManager.getInstance().checkAdExchangeFail()) {
                            return;
                        }
                        RouterHelper.openUrlWithType(activity,model.getLinkUrl(),model.getLinkType());
                    }
                });
            }
        });
    }

    /**
     * Mirrors bindLeftBanner for the right tile, and also reports the plain chat room link both
     * when bound and when clicked.
     */
    private void bindRightBanner(final TableListModel model) {
        if (model == null) {
            rightLayout.setVisibility(View.INVISIBLE);
            updateBannerVisibility();
            return;
        }
        final Uri uri = Uri.parse(model.getLinkUrl());
        if (uri == null) {
            rightLayout.setVisibility(View.INVISIBLE);
            updateBannerVisibility();
            return;
        }
        rightLayout.setVisibility(View.VISIBLE);
        updateBannerVisibility();
        GlideUtils.loadImgFromUrl(activity, model.getImageUrl(), rightImage, ImageLoadConfig.mediumSize);
        if (uri.getPath().equals("/go/chatroom/giftRank")) {
            loadGiftRankAvatars(rightAvatarLayout1, rightAvatar1, rightAvatarLayout2, rightAvatar2, rightAvatarLayout3, rightAvatar3);
            try {
                StatReporter.getInstance().onClick("", getPageName(), "", "", "", 0, null);
            } catch (Exception e) {
            }
        } else if (uri.getPath().equals("/go/chatroom")) {
            try {
                StatReporter.getInstance().onClick("", getPageName(), "", "", "", 0, null);
            } catch (Exception e) {
            }
        }
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uri.getPath().equals("/go/chatroom/giftRank")) {
                    new AdSkipRequest().onEvent(activity);
                    try {
                        StatReporter.getInstance().onClick("", getPageName(), "", "", "", 0, null);
                    } catch (Exception e) {
                    }
                } else if (uri.getPath().equals("/go/chatroom")) {
                    try {
                        StatReporter.getInstance().onClick("", getPageName(), "", "", "", 0, null);
                    } catch (Exception e) {
                    }
                }

                LoginGuard.requireLogin(activity, new Runnable() {
                    @Override
                    public void run() {
                        if (IdCardManager.getInstance().checkAdExchangeFail()) {
                            return;
                        }
                        RouterHelper.openUrlWithType(activity,model.getLinkUrl(),model.getLinkType());
                    }
                });
            }
        });
    }

    /**
     * Stores the list for click lookups, then either starts a looping carousel or hides the banner
     * when the list is null or empty.
     */
    private void setTopBanner(ArrayList<TableListModel> list) {
        topBannerItems = list;
        if (ListUtils.isNotEmpty(topBannerItems)) {
            topBanner.setVisibility(View.VISIBLE);
            topBanner.setImageLoader(new TableGlideImageLoader(ImageLoadConfig.xlargeSize));
            topBanner.setImages(topBannerItems);
            // Slides change every 3000 ms while autoplay runs.
            topBanner.setDelayTime(3000);
            topBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            topBanner.setIndicatorGravity(BannerConfig.CENTER);
            topBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
            });
            topBanner.start();
        } else {
            topBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Shows at most the first four entries; dots appear only with two or more, e.g. three entries
     * show dots 1 to 3 and hide dot 4, while a single entry shows no dots.
     */
    private void setBottomBanner(ArrayList<TableListModel> list) {
        // With no entries the layout goes INVISIBLE rather than GONE, keeping its space, and
        // bottomBannerItems keeps the previous list.
        if (ListUtils.isNotEmpty(list)) {
            bottomBannerLayout.setVisibility(View.VISIBLE);
            dotViews[0].setVisibility(View.GONE);
            dotViews[1].setVisibility(View.GONE);
            dotViews[2].setVisibility(View.GONE);
            dotViews[3].setVisibility(View.GONE);
            bottomBannerItems = new ArrayList<>();
            if (list.size() >= 1) {
                bottomBannerItems.add(list.get(0));
            }
            if (list.size() >= 2) {
                bottomBannerItems.add(list.get(1));
                dotViews[0].setVisibility(View.VISIBLE);
                dotViews[1].setVisibility(View.VISIBLE);
            }
            if (list.size() >= 3) {
                bottomBannerItems.add(list.get(2));
                dotViews[2].setVisibility(View.VISIBLE);
            }
            if (list.size() >= 4) {
                bottomBannerItems.add(list.get(3));
                dotViews[3].setVisibility(View.VISIBLE);
            }
            bottomBanner.setImageLoader(new TableGlideImageLoader(ImageLoadConfig.smallSize));
            bottomBanner.setImages(bottomBannerItems);
            bottomBanner.setDelayTime(3000);
            bottomBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            bottomBanner.setIndicatorGravity(BannerConfig.CENTER);
            bottomBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Clears all four dots then marks the current one; position stays below four
                    // because the banner holds at most four items.
                    dotViews[0].setImageResource(R.drawable.ad_dot_unselected);
                    dotViews[1].setImageResource(R.drawable.ad_dot_unselected);
                    dotViews[2].setImageResource(R.drawable.ad_dot_unselected);
                    dotViews[3].setImageResource(R.drawable.ad_dot_unselected);
                    dotViews[position].setImageResource(R.drawable.ad_dot_selected);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
            });
            bottomBanner.start();
        } else {
            bottomBannerLayout.setVisibility(View.INVISIBLE);
        }
    }

    // cached home tabs
    private void loadHomeTabs() {
        // Cached tabs are shown at once when present, then the network reply replaces them; the
        // loading indicator is hidden only when some tabs are applied.
        stateView.showLoading();
        CacheData cathe = CacheFacade.getInstance().get("chatroom_tab");
        if (cathe != null && cathe.getData() != null) {
            ArrayList<HomeRoomTabModel> list = (ArrayList<HomeRoomTabModel>) cathe.getData();
            // An empty cached list is skipped, so the screen stays in loading until the network
            // answers.
            if (list != null && list.size() > 0) {
                setHomeTabs(list);
            }
        }

        ChatRoomPresenter presenter = new ChatRoomPresenter(MXApplication.get());
        presenter.loadHomeTabList(new HttpCallback() {
            @Override
            public void onSuccess(Object bean) {
                handleResult((ChatRoomHomeTabListRespBean) bean);
            }

            public void handleResult(ChatRoomHomeTabListRespBean result) {
                if (result !=null && result.getResultCode() == 0 && result.getData()!=null) {
                    // A good reply is cached for the next start before it is shown.
                    CacheFacade.getInstance().put(new CacheData("chatroom_tab", result.getData()));
                    setHomeTabs(result.getData());
                } else {
                    // With cached tabs already on screen, a failed reply keeps them instead of
                    // showing retry.
                    if (homeTabs == null || homeTabs.size() == 0){
                        stateView.showRetry();
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                if (homeTabs == null || homeTabs.size() == 0){
                    stateView.showRetry();
                }
            }
        });
    }

    /**
     * Replaces the tab contents in place; the adapter is created on the first call and reused
     * later, and setting it again on the pager rebuilds the pages for the new tabs.
     */
    private void setHomeTabs(ArrayList<HomeRoomTabModel> list) {
        stateView.hide();
        homeTabs.clear();
        homeTabs.addAll(list);
        if (pagerAdapter == null) {
            pagerAdapter = new BasePagerAdapter() {
                @Override
                protected View getView(Context context, int position) {
                    // Each call builds a new page and records it in recyclerViews by room type, so
                    // the map holds the latest page for each type.
                    ChatroomRecyclerView recyclerView = new ChatroomRecyclerView(context);
                    final HomeRoomTabModel model = homeTabs.get(position);
                    recyclerView.setRefreshCallback(ChatRoomFragment.this);
                    recyclerView.startLoad(model, new RecyclerViewBaseAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull View view, @NonNull Object data, int pos) {
                            handleItemClick(view, (ChatRoomListModel) data, pos);
                        }

                        public void handleItemClick(View view, final ChatRoomListModel model, int pos) {
                            // Only after login does it report the room id and hand the room to
                            // RecordAudioPermissions; the permission reply comes back through
                            // onRequestPermissionsResult.
                            LoginGuard.requireLogin(view.getContext(), new Runnable() {
                                @Override
                                public void run() {
                                    AdRoomRequest adRoomRequest = new AdRoomRequest();
                                    adRoomRequest.setRoomId(model.getRoomId());
                                    adRoomRequest.onEvent(activity);
                                    RecordAudioPermissions.startRecordWithPermission(ChatRoomFragment.this, model);
                                }
                            });
                        }
                    });
                    recyclerViews.put(model.getRoomType(), recyclerView);
                    return recyclerView;
                }

                @Override
                public int getCount() {
                    return ListUtils.getSize(homeTabs);
                }


                @Override
                @Nullable
                public CharSequence getPageTitle(int position) {
                    return homeTabs.get(position).getTypeName();
                }
            };
        }
        int size = homeTabs.size();
        int initPosition = 0;
        // Starts on the first tab unless a tab name passes the check, in which case the last such
        // tab is chosen.
        for (int i = 0; i < size; i++) {
            HomeRoomTabModel tab = homeTabs.get(i);
            if (tab.getTypeName() != null && tab.getTypeName().equalsIgnoreCase("")) {
                initPosition = i;
            }
        }
        viewPager.setAdapter(pagerAdapter);
        // The tab strip and pager are set to the same start position so they begin in step.
        channelNavBar.setItems(homeTabs);
        channelNavBar.setCurrentChannelItem(initPosition);
        viewPager.setCurrentItem(initPosition);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.lay_search:
                // The event is sent before the login check, so it is reported even if the user
                // does not log in.
                new AdLoadRequest().onEvent(activity);
                LoginGuard.requireLogin(activity, new Runnable() {
                    @Override
                    public void run() {
                        RouterHelper.openSearch("");
                    }
                });
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void select(int position) {
        try {
            HomeRoomTabModel item = ListUtils.getItem(homeTabs, position);
            JSONObject ext = new JSONObject();
            if(item!=null)ext.put("roomType", item.getRoomType());
            StatReporter.getInstance().onClick("", getPageName(), "", "", "", 0, ext);
        } catch (Exception e) {
        }
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Null checks cover the time after onDestroyView, which clears both banners.
        if (topBanner != null) {
            topBanner.startAutoPlay();
        }
        if (bottomBanner != null) {
            bottomBanner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (topBanner != null) {
            topBanner.stopAutoPlay();
        }
        if (bottomBanner != null) {
            bottomBanner.stopAutoPlay();
        }
    }

    @Override
    public void onDestroyView() {

        // Stopping autoplay before dropping the reference ends the slide timer; the null banners
        // then make pending ad replies skip their work.
        if (topBanner != null) {
            topBanner.stopAutoPlay();
            topBanner = null;
        }
        if (bottomBanner != null) {
            bottomBanner.stopAutoPlay();
            bottomBanner = null;
        }
        super.onDestroyView();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * A null model is ignored; otherwise the room id and its password flag go to the room
     * activity.
     */
    public void enterChatroom(final ChatRoomListModel listModel) {
        if (null == listModel) {
            return;
        }
        BaseChatroomActivity.enterRoom(getContext(),listModel.getRoomId(), listModel.isHasPassword());
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public void onRefreshFinished() {
        refreshLayout.finishRefresh();
    }

    void dismissLoading(){
        ChatRoomNavigator.openChatRoom(getContext());
    }

    void openChatroomSecondary(){
        ChatRoomNavigator.openChatRoom(getContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Lets RecordAudioPermissions act on the answer for a room tap before the base class sees
        // it.
        RecordAudioPermissions.handlePermissionResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Loads banner slides from TableListModel image URLs at a fixed size; any other item type
     * leaves the image view unchanged.
     */
    private static class TableGlideImageLoader extends ImageLoader {
        private ImageLoadConfig.ImageSize2 resize;

        TableGlideImageLoader(ImageLoadConfig.ImageSize2 resize) {
            this.resize = resize;
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Skips the memory cache and decodes as RGB_565, which uses two bytes per pixel
            // instead of four, keeping repeated carousel images small in memory.
            if (path instanceof TableListModel) {
                GlideUtils.loadImgFromUrl(context, resize, ((TableListModel)path).getImageUrl(),
                        imageView, new RequestOptions().skipMemoryCache(true).format(DecodeFormat.PREFER_RGB_565));
            }

        }
    }
}
