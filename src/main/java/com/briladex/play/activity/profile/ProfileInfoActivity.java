/*
 * Shows one user's profile for the uid passed in the intent. The screen has a square photo banner,
 * detail, title, room and gift-wall sections, a three-tab pager for games, dynamics and info, and
 * a chat or order bar that is hidden on one's own profile. init reads the uid, inflates the layout
 * and wires everything in initViews, which also starts the first detail request. On success,
 * loadUserDetail's callback stores userDetail and then runs showBanner and refreshProfile, which
 * sets the bottom buttons and the item animation. A static map keyed by uid finishes an older
 * screen for the same uid. Event-bus events, and onRestart on one's own profile, reload the
 * details without the loading state.
 */
package com.briladex.play.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.BigImageActivity;
import com.briladex.play.activity.ConfirmOrderActivity;
import com.briladex.play.activity.profile.view.ProfileTabView;
import com.briladex.play.activity.profile.view.UserDetailEvent;
import com.briladex.play.activity.profile.view.UserDetailView;
import com.briladex.play.activity.profile.view.UserGiftWallView;
import com.briladex.play.activity.profile.view.UserInfoView;
import com.briladex.play.activity.profile.view.UserRoomView;
import com.briladex.play.activity.profile.view.UserTitleView;
import com.briladex.play.activity.profile.view.dynamic.UserDynamicView;
import com.briladex.play.activity.profile.view.game.UserGameView;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.activity.skill.network.CreateEvent;
import com.briladex.play.chat.activity.skill.network.ModifyEvent;
import com.briladex.play.chatroom.nim.uikit.api.NimUIKit;
import com.briladex.play.chatroom.nim.uikit.api.model.session.SessionCustomization;
import com.briladex.play.common.model.UserDetailModel;
import com.briladex.play.common.model.UserSkillLabelsModel;
import com.briladex.play.common.model.VividUrlsModel;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.GetUserInfoDetailRespBean;
import com.briladex.play.event.skill.Event210203;
import com.briladex.play.event.skill.Event210206;
import com.briladex.play.event.skill.Event210207;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.DropAnimationView;
import com.briladex.play.ui.StateView;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LogUtils;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 用户资料页
 */
@Route(path = "/go/profile")
public class ProfileInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by all instances and keyed by the viewed uid. An entry is removed in onDestroy only
     * while it still points at the activity being destroyed.
     */
    protected static final HashMap<Long, Activity> activitiesByUid = new HashMap<Long, Activity>();
    /**
     * Runs at the end of init, after userId is set. It finishes any earlier screen showing the
     * same uid, so opening that profile again replaces the old one. The method lock is per
     * instance, so the block locks the shared map itself.
     */
    protected synchronized void registerByUid() {
        synchronized (activitiesByUid) {
            Activity activity = activitiesByUid.get(userId);
            if (activity != null) {
                activity.finish();
                activitiesByUid.remove(userId);
            }
            activitiesByUid.put(userId, this);
        }
    }

    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private UserTitleView titleView;
    private Banner banner;
    /**
     * Pictures shown in the banner, also used for the full-screen viewer's URL list. After
     * showBanner runs it holds at least one entry, because an avatar is added when the server
     * sends none.
     */
    private ArrayList<VividUrlsModel> vividUrls;
    /**
     * Index of the banner page currently shown, kept by the page-change listener so a tap opens
     * the viewer at the same picture.
     */
    private int bannerPosition;
    private UserDetailView detailView;
    private UserRoomView roomView;
    private UserGiftWallView giftWallView;
    private SmartTabLayout tabLayout;
    private View tabShadow;
    private MViewPager viewPager;
    private View bottomLayout;
    private View chatBottomLayout;
    private View orderBottomLayout;
    private StateView stateView;

    private UserGameView gameView;
    private UserInfoView infoView;

    /**
     * Filled by the generated injector and read again in init from the same "uid" extra; 0 means
     * no uid was passed.
     */
    @Autowired
    long userId;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only when viewing one's own profile, quietly and without the loading state, so
        // changes made on other screens appear on return.
        if (userId == UserSettings.getInstance().getUid()) {
            loadUserDetail(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // titleView is still null when init finished early because the uid was 0.
        if (titleView != null) {
            titleView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the auto-play loop started in showBanner before dropping the reference.
        if (banner != null) {
            banner.stopAutoPlay();
            banner = null;
        }

        if (activitiesByUid != null) {
            Activity a = activitiesByUid.get(userId);
            // Removes the entry only if it is still this instance. When a newer screen for the
            // same uid replaced this one, registerByUid already put the newer activity under the
            // key, and that entry must stay.
            if (a != null && a == this) {
                activitiesByUid.remove(userId);
            }
        }
    }

    @Override
    protected void init() {
        // A missing extra gives 0; the activity then closes before any layout or view field is
        // set, and registerByUid is skipped.
        userId = getIntent().getLongExtra("uid",0);
        if(userId == 0){
            finish();
            return;
        }

        setContentView(R.layout.activity_profile);

        initViews();

        // By this point initViews has already started the detail and gift-wall requests.
        registerByUid();
    }


    /*----------------------------------------********************************************
     * bottom action
     * --------------------------------------- ********************************************/
    private void startChat() {
            // userDetail is null until the first successful load, so taps before then do nothing;
            // the chat needs the IM account id it carries.
            if (userDetail == null){
                return;
            }
            Event210206 event210206 = new Event210206();
            event210206.setUid(userId);
            event210206.onEvent(this);
            SessionCustomization sessionCustomization = new SessionCustomization();

            // Opens a peer-to-peer chat with default customization, using the IM account id and
            // uid from the loaded details.
            NimUIKit.startChatting(this, userDetail.getYxAccid(), userDetail.getUid(),  SessionTypeEnum.P2P, sessionCustomization, null);

             // Any failure while building or sending the stat is swallowed, so it cannot affect
             // the chat that is already opening.
             try{
                 JSONObject param = new JSONObject();
                 param.put("uid",userId);
                 StatReporter.getInstance().onClick(extSourceId(), pageCode(), "mx7_1",
                         "mx7_1_1", "", 0, param);
            }catch (Exception e){}

    }

    private void startOrder() {
        if (userDetail == null){
            return;
        }
            // No order for users without skill labels or for one's own profile; the first label's
            // skill is the one ordered.
            if (userDetail.getUserSkillLabels() == null || userDetail.getUserSkillLabels().size() <= 0
                    || UserSettings.getInstance().getUid() == userId){
                return;
            }
            UserSkillLabelsModel model = userDetail.getUserSkillLabels().get(0);
            if (model == null){
                return;
            }

            Event210207 event210207 = new Event210207();
            event210207.setUid(userId);
            event210207.setSkillId(model.getSkillId());
            event210207.onEvent(this);

            // The order screen receives the viewed uid and the chosen skillId as extras.
            Intent intent = new Intent(this, ConfirmOrderActivity.class);
            intent.putExtra("uid", userId);
            intent.putExtra("skillId", model.getSkillId());
            startActivity(intent);


            //统计
            try {
                JSONObject param = new JSONObject();
                param.put("uid", userId);
                StatReporter.getInstance().onClick(extSourceId(), pageCode(), "mx7_1",
                        "mx7_1_2", "", 0, param);
            } catch (Exception e) {
            }
    }

    /*----------------------------------------********************************************
     * view init & data bind
     * --------------------------------------- ********************************************/

    private void initViews() {
        stateView = (StateView) findViewById(R.id.stateView);
        appBarLayout = (AppBarLayout) findViewById(R.id.lay_appbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (UserTitleView) findViewById(R.id.lay_title);
        banner = (Banner) findViewById(R.id.banner);
        detailView = (UserDetailView) findViewById(R.id.lay_user_detail);
        roomView = (UserRoomView) findViewById(R.id.lay_user_room);
        giftWallView = (UserGiftWallView) findViewById(R.id.lay_user_gift_wall);

        tabLayout = (SmartTabLayout) findViewById(R.id.tab_layout);
        tabShadow = findViewById(R.id.tab_shadow);
        viewPager = (MViewPager) findViewById(R.id.viewpager);

        bottomLayout = findViewById(R.id.lay_bottom);
        chatBottomLayout = findViewById(R.id.lay_bottom_chat);
        orderBottomLayout = findViewById(R.id.lay_bottom_with_order);
        animationView = (DropAnimationView) findViewById(R.id.lay_profile_animation_view);
        // Makes the banner square at full screen width, e.g. a 1080 px wide screen gives a 1080 x
        // 1080 banner.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        if (params != null) {
            params.width = ScreenUtils.getScreenWidth(this);
            params.height = params.width;
            banner.setLayoutParams(params);
        }

        // This list sets the tab count, the tab texts and which page each position returns, so its
        // order is the page order.
        final ArrayList<String> titles = new ArrayList<>();
        titles.add("游戏");
        titles.add("动态");
        titles.add("资料");

        // The game and info pages are built once and reused; the dynamics page is built anew each
        // time the adapter asks for it.
        gameView = new UserGameView(this, userId);
        infoView = new UserInfoView(this);

        BasePagerAdapter pagerAdapter = new BasePagerAdapter() {
            @Override
            protected View getView(Context ctx, int position) {
                // Pages are chosen by title text, so any title other than the first two falls
                // through to the info page.
                String title = ListUtils.getItem(titles, position);
                if (TextUtils.equals(title, "游戏")) {
                    return gameView;
                } else if (TextUtils.equals(title, "动态")) {
                    return new UserDynamicView(ctx, userId);
                } else {
                    return infoView;
                }
            }

            @Override
            public int getCount() {
                return ListUtils.size(titles);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return ListUtils.getItem(titles, position);
            }
        };

        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup viewGroup, int i, PagerAdapter adapter) {
                // Each tab is as wide as the screen divided by the number of titles, e.g. 1080 / 3
                // = 360 px, so the tabs fill the row.
                View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.tab_profile_type_view, viewGroup, false);
                ProfileTabView textView = (ProfileTabView) view.findViewById(R.id.tab_title);
                textView.setText(ListUtils.getItem(titles, i));

                View mainLayout = view.findViewById(R.id.lay_main);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mainLayout.getLayoutParams();
                params.width = ScreenUtils.getScreenWidth(getBaseContext()) / ListUtils.size(titles);
                mainLayout.setLayoutParams(params);

                return view;
            }
        });
        // The adapter is set before the tab layout is attached, so the tab layout can build its
        // tabs from it.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        viewPager.showPage(0);

        findViewById(R.id.lay_chat).setOnClickListener(this);
        findViewById(R.id.lay_chat_single).setOnClickListener(this);
        findViewById(R.id.yellow_order).setOnClickListener(this);
        banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        Event210203 event210203 = new Event210203();
                        event210203.setUid(userId);
                        event210203.onEvent(ProfileInfoActivity.this);

                        // show host avatar
                        ArrayList<String> picList = new ArrayList();
                        // Collects the URL of every banner picture and opens the viewer at
                        // bannerPosition, the picture being shown.
                        int size = ListUtils.size(vividUrls);
                        for (int i = 0; i < size; i++) {
                            picList.add(vividUrls.get(i).getUrl());
                        }
                        BigImageActivity.launchWithAnimation(banner, picList, bannerPosition);
                    }
                }
        );
        // Retry reloads the details with the loading state and also reloads the cp info.
        stateView.setStateListener(() -> {
            loadUserDetail(true);
            detailView.loadCpInfo(userId);
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // percent runs from 0 when fully expanded to 1 when collapsed. alpha doubles it
                // and caps at 1, so the toolbar is opaque white from half collapse on. For
                // example, offset -150 with range 600 gives percent 0.25, alpha 0.5 and a
                // background alpha of 127.
                float total = Float.valueOf(Math.abs(offset));
                float range = Float.valueOf(appBarLayout.getTotalScrollRange());
                float percent = total / range;

                // toolbar alpha
                float alpha = Math.min(1f, percent * 2);
                toolbar.setBackgroundColor(Color.argb((int) (255 * alpha), 255, 255, 255));

                // title alpha
                titleView.setOnOffsetChanged(alpha);

                // The tab strip gets a white background and shadow only at full collapse; at any
                // other offset it is transparent with no shadow.
                if (percent == 1.0F) {
                    tabLayout.setBackgroundColor(Color.WHITE);
                    tabShadow.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setBackgroundColor(Color.TRANSPARENT);
                    tabShadow.setVisibility(View.GONE);
                }
            }
        });

        // No chat or order bar when viewing one's own profile.
        if (userId == UserSettings.getInstance().getUid()) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        detailView.loadCpInfo(userId);
        loadUserDetail(true);
    }

    /**
     * Latest successfully loaded details; null until the first success, and it guards the chat and
     * order actions.
     */
    private UserDetailModel userDetail;

    /**
     * showLoading is true for the first load and for retry, and false for quiet refreshes. Each
     * call also reloads the gift wall, separately from the detail request.
     */
    private void loadUserDetail(final boolean showLoading) {
        if (showLoading) {
            stateView.showLoading();
        }

            UserPresenter presenter = new UserPresenter(MXApplication.get());
            presenter.getUserDetail(userId, new HttpCallback() {
                @Override
                public void onSuccess(Object resp) {
                    handleUserDetail((GetUserInfoDetailRespBean) resp);
                }

                public void handleUserDetail(GetUserInfoDetailRespBean resp) {
                    // Only a non-null response with result code 0 replaces userDetail. Otherwise
                    // earlier data stays, and the retry state appears only if nothing has ever
                    // loaded.
                    if (resp != null && resp.getResultCode() == 0) {
                        userDetail = resp.getData();
                        detailView.bindUser(userDetail);
                        titleView.bindUser(userDetail);

                        showBanner();

                        refreshProfile();
                    }

                    if (userDetail == null ) {
                        stateView.showRetry();
                    } else {
                        stateView.hide();
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    // After an earlier success, a failed refresh leaves the old content on screen.
                    if (userDetail == null) {
                        stateView.showRetry();
                    }
                }
            });
        giftWallView.loadGiftWall(userId);
    }

    private void showBanner() {
        // With no pictures from the server, the banner falls back to one avatar. On one's own
        // profile that is the avatar stored in the local user settings; otherwise it is the avatar
        // from the details.
        vividUrls = userDetail.getVividUrls();
        if (vividUrls == null) {
            vividUrls = new ArrayList<>();
        }
        if (ListUtils.isEmpty(vividUrls)) {
            VividUrlsModel urlsModel = new VividUrlsModel();
            if (userDetail.getUid() == UserSettings.getInstance().getUid()) {
                urlsModel.setUrl(UserSettings.getInstance().getAvatarUrl());
            } else {
                urlsModel.setUrl(userDetail.getAvatar());
            }
            vividUrls.add(urlsModel);
        }

        // Runs on every successful load and sets the images again. The banner advances every 3000
        // ms and shows no indicator.
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(vividUrls);
        banner.setDelayTime(3000);
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        banner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Kept so the click handler opens the viewer at this page.
                bannerPosition = position;
            }
        });
        banner.start();
    }

    private void refreshProfile() {
        if (userDetail == null) {
            return;
        }

        // Binds the game tab with skill labels and cards, then the info tab and the room section,
        // from the same details.
        gameView.bindData(userDetail.getUserSkillLabels(), userDetail.getSkillCards());
        infoView.bindUser(userDetail);
        roomView.bindRoom(userDetail);

        // 显示底部按钮
        updateBottomButtons();

        // play animation
        startItemAnimation(userDetail.getItemIcon(), userDetail.getItemSource(), userDetail.getSourceType());
    }

    /**
     * The order bar shows only when the user has skills, is not oneself, and the app-wide order
     * status is 1; otherwise the chat-only bar shows. Whether the whole bar is visible was decided
     * in initViews.
     */
    private void updateBottomButtons() {
        if (userDetail == null){
            return;
        }
        //有技能 并且是非自己
        if (userDetail.getUserSkillLabels() != null
                && userDetail.getUserSkillLabels().size() > 0
                && UserSettings.getInstance().getUid() != userId
                && AppSettings.getInstance().getOrderStatus() == 1) {
            orderBottomLayout.setVisibility(View.VISIBLE);
            chatBottomLayout.setVisibility(View.GONE);
        } else {
            orderBottomLayout.setVisibility(View.GONE);
            chatBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    private DropAnimationView animationView;
    /**
     * Builds one frame path per comma-separated name as url + name + "." + extension, with png as
     * the default. For example, url "a/", names "f1,f2" and an empty extension give "a/f1.png" and
     * "a/f2.png".
     */
    protected void startItemAnimation(String url, String fileNames, String fileExtent) {
        // The view is visible only when url is non-empty, but the names are still processed below.
        if (StringUtils.isEmpty(url)) {
            animationView.setVisibility(View.GONE);
        } else {
            animationView.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(fileNames)) {
            animationView.setVisibility(View.GONE);
            return;
        }
        String[] split = fileNames.split(",");
        // split never returns null; an empty array comes from input such as ",", because trailing
        // empty strings are dropped.
        if (split == null || split.length == 0) {
            animationView.setVisibility(View.GONE);
            return;
        }

        if (StringUtils.isEmpty(fileExtent)) {
            fileExtent = "png";
        }
        String[] drawables = new String[split.length];
        for (int i = 0; i < split.length; i++) {
            drawables[i] = url + split[i] + "." + fileExtent;
        }
        animationView.setDrawablesAndStart(drawables);
    }

    /*----------------------------------------********************************************
     * click listener
     * --------------------------------------- ********************************************/
    @Override
    public void onClick(View view) {
        // Both chat buttons, in the order bar and in the chat-only bar, lead to startChat.
        switch (view.getId()) {
            case R.id.lay_chat:
            case R.id.lay_chat_single:
                startChat();
                break;

            case R.id.yellow_order:
                startOrder();

                break;
        }
    }

    /********************************************eventbus******************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFollowEvent(UserDetailEvent event) {
        // A follow change updates the title and detail views in place, without a reload.
        titleView.updateFollowButton(event.userDetail);
        detailView.bindFollowState(event.userDetail);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleModifyEvent(ModifyEvent event){
        // Skill changes reload the details quietly, so the game tab and the bottom buttons reflect
        // the new skills.
        loadUserDetail(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCreateEvent(CreateEvent event){
        loadUserDetail(false);
    }


    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected String pageCode() {
        // Page identifier passed to the click stats sent from startChat and startOrder.
        return "mx7";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }


    /**
     * banner image loader
     */
    private static class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Only VividUrlsModel items are drawn; any other path type leaves the ImageView
            // untouched. Images load at the extra-large size, skip the memory cache and decode as
            // RGB_565, which uses 2 bytes per pixel instead of 4.
            if (path instanceof VividUrlsModel) {
                VividUrlsModel urlsModel = (VividUrlsModel) path;
                LogUtils.logLong("GlideImageLoader", "getUrl:" + urlsModel.getUrl());
                GlideUtils.loadImgFromUrl(context, ImageConfig.ImageLoadConfig.xlargeSize, urlsModel.getUrl(), imageView, new RequestOptions().skipMemoryCache(true).format(DecodeFormat.PREFER_RGB_565));
            }
        }
    }
}
