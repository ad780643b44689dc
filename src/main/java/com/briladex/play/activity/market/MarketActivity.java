/*
 * Shop screen that lists item categories as tabs and previews the chosen item on the user's own
 * profile elements. init binds the views and shows each top-up entry according to its app switch,
 * then loadMarketData fetches the tabs and builds one MarketFragment per tab over the same
 * MarketModel objects. It opens the tab that matches the injected itemType. Tab changes from the
 * bar (select) or from swipes (the page listener) both end in updateChannelVisibility, which picks
 * the preview area to show. Fragments call applyItemSelection, which toggles the tab's select_id
 * and redraws that preview; the entry-effect preview loops through handler-posted runnables, and
 * onDestroy and each loadEffect cancel them.
 */
package com.briladex.play.activity.market;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.charge.ChargeMaoqiuDialog;
import com.briladex.play.activity.market.network.MarketDetailModel;
import com.briladex.play.activity.market.network.MarketModel;
import com.briladex.play.activity.market.network.MarketPresenter;
import com.briladex.play.activity.market.network.MarketService;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.view.giftchargemoney.GiftChargeMoneyDialog;
import com.briladex.play.chatroom.event.ChatRoomToggleEvent;
import com.briladex.play.chatroom.nim.uikit.impl.cache.ChatRoomMessageBgManager;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.common.view.VipLeveView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.DropAnimationView;
import com.briladex.play.utils.BitmapDrawableUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.view.tabbar.liuyk.widget.HorizontalNavigationBar;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/market")
public class MarketActivity extends BaseActivity implements View.OnClickListener, HorizontalNavigationBar.OnChannelSelectListener {
    /**
     * Filled from the intent extra "itemType" by the generated injector, 0 when absent;
     * handleTabList compares it with each tab's itemType.
     */
    @Autowired
    int itemType;//选中的类型
    /**
     * Filled from the "itemId" extra, 0 when absent; it is copied into the matching tab's
     * select_id so that tab opens with this item preselected.
     */
    @Autowired
    long itemId;//选中的skin_id
    private TextView maoqiuText;
    private ViewPager viewPager;
    private UserHeadView userHeadView;
    private TextView userNameText;
    private View cardSkinLayout;
    private ImageView cardSkinImage;
    private View effectLayout;
    private SVGAImageView effectBgView;
    private View enterChatroomLayout;
    private VipLeveView vipLevelView;
    private TextView enterUserNameText;
    private View joinEffectLayout;
    private SVGAImageView joinEffectBgView;
    private DropAnimationView profileAnimationView;
    private TextView bubblSkinText;
    private View maoqiuLayout;
    private LinearLayout bubblSkinBgLayout;
    private MarketHorizontalNavigationBar navigationBar;
    /**
     * Tab models from the server; the fragments get these same instances, so select_id changes
     * made here or there are shared. Null until the tab list loads.
     */
    private ArrayList<MarketModel> models;
    private TextView goldText;
    private View goldLayout, headLayout, bubbleSkinLayout, profileAnimationLayout;

    /**
     * Main-looper handler that times the entry bar in the effect preview; both runnables are
     * posted and removed only through it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable showEnterRunnable = new Runnable() {
        @Override
        public void run() {
            enterChatroomLayout.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Hides the entry bar at the end of a cycle and, while the effect area is showing, reloads the
     * current effect, which restarts the show/hide cycle; once another tab hides the area, the
     * loop stops here.
     */
    public Runnable hideEnterRunnable = new Runnable() {
        @Override
        public void run() {
            enterChatroomLayout.setVisibility(View.INVISIBLE);
            if (effectLayout.getVisibility() == View.VISIBLE) {
                loadEffect(effectUrl);
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Blanking the URL and flag makes any late loader callback for the old URL fail its match,
        // and removing both runnables stops queued posts from touching views after destruction.
        effectUrl = "";
        effectLoaded = false;
        handler.removeCallbacks(showEnterRunnable);
        handler.removeCallbacks(hideEnterRunnable);
        super.onDestroy();
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_market);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        maoqiuText = findViewById(R.id.tv_maoqiu);
        goldText = findViewById(R.id.tv_gold);
        viewPager = findViewById(R.id.viewpager);
        headLayout = findViewById(R.id.lay_head);
        userHeadView = findViewById(R.id.user_view);
        userNameText = findViewById(R.id.user_name);
        cardSkinLayout = findViewById(R.id.lay_card_skin);
        cardSkinImage = findViewById(R.id.img_card_skin);
        effectLayout = findViewById(R.id.lay_effect);
        effectBgView = findViewById(R.id.lay_effect_bg);
        enterChatroomLayout = findViewById(R.id.lay_enter_chatroom);
        vipLevelView = findViewById(R.id.vip_level);
        enterUserNameText = findViewById(R.id.enter_user_name);
        joinEffectLayout = findViewById(R.id.lay_join_effect);
        joinEffectBgView = findViewById(R.id.lay_join_effect_bg);
        profileAnimationView = findViewById(R.id.lay_profile_animation_view);
        profileAnimationLayout = findViewById(R.id.lay_profile_animation);
        bubbleSkinLayout = findViewById(R.id.lay_bubble_skin);
        bubblSkinText = findViewById(R.id.tv_bubble_skin);
        bubblSkinBgLayout = findViewById(R.id.lay_bubble_skin_bg);
        maoqiuLayout = findViewById(R.id.lay_maoqiu);
        goldLayout = findViewById(R.id.lay_gold);

        navigationBar = findViewById(R.id.horizontal_navigation);
        navigationBar.setChannelSplit(true);
        navigationBar.setOnChannelSelectListener(this);
        navigationBar.setSelectedDrawable(getResources().getDrawable(R.drawable.main_solid_corner_bg));

        // Swipes keep the tab bar highlight and the preview area in step with the page; taps on
        // the bar come in through select.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                navigationBar.setCurrentChannelItem(position);
                updateChannelVisibility(position);
            }
        });
        // Until an item is picked, the preview shows the user's current head frame and nickname.
        loadUserHead(UserSettings.getInstance().getHeadFrame());
        userNameText.setText(UserSettings.getInstance().getNickname());

        refreshGold();
        maoqiuLayout.setOnClickListener(this);
        goldLayout.setOnClickListener(this);
        findViewById(R.id.lay_backpack).setOnClickListener(this);

        // Each top-up entry shows only when its switch equals exactly 1; any other value hides it.
        if (AppSettings.getInstance().getPaymentSwitch() == 1) {
            maoqiuLayout.setVisibility(View.VISIBLE);
        } else {
            maoqiuLayout.setVisibility(View.GONE);
        }
        if (AppSettings.getInstance().getCashExchangeSwitch() == 1) {
            goldLayout.setVisibility(View.VISIBLE);
        } else {
            goldLayout.setVisibility(View.GONE);
        }
        loadMarketData();

    }

    protected void loadUserHead(String headFrameUrl) {
        userHeadView.setUserAvatarSvga(UserSettings.getInstance().getUid(), UserSettings.getInstance().getAvatarUrl(), headFrameUrl);
    }


    /**
     * Visibility follows whether the URL is empty; the load is issued either way, with the image
     * scaled to fit inside the view.
     */
    protected void loadCardSkin(String cardSkinUrl) {
        if (StringUtils.isEmpty(cardSkinUrl)) {
            cardSkinImage.setVisibility(View.GONE);
        } else {
            cardSkinImage.setVisibility(View.VISIBLE);
        }
        GlideUtils.loadImgFromUrl(MXApplication.get(), ImageConfig.mediumSize,
                cardSkinUrl, cardSkinImage, new RequestOptions().centerInside());
    }

    /**
     * URL of the effect being previewed; loader callbacks compare against it to drop results from
     * earlier loads.
     */
    private String effectUrl;
    /**
     * Set only once the current URL has loaded, so an animation-end report cannot schedule the
     * hide step before a show was scheduled.
     */
    private boolean effectLoaded;

    /**
     * Cycle: for an .svga URL the bar appears 200 ms after load and hides as soon as the animation
     * ends; for any other URL it appears at once and hides 3200 ms after the end. Hiding then
     * reloads the effect through hideEnterRunnable, which repeats the cycle.
     */
    protected void loadEffect(final String effectUrl) {
        this.effectUrl = effectUrl;
        this.effectLoaded = false;
        // Cancel any show or hide still queued for the previous effect so it cannot flash the bar
        // over the new one.
        handler.removeCallbacks(showEnterRunnable);
        handler.removeCallbacks(hideEnterRunnable);
        enterChatroomLayout.setVisibility(View.GONE);
        if (StringUtils.isEmpty(effectUrl)) {
            effectBgView.setVisibility(View.GONE);
        } else {
            effectBgView.setVisibility(View.VISIBLE);
        }
        long delayShow = 0L;
        long delayHide = 0L;
        // The extension check ignores case, so .SVGA counts too; an empty extension takes the
        // non-svga path.
        String extensionName = GlideUtils.getExtensionName(effectUrl);
        if (!TextUtils.isEmpty(extensionName) && extensionName.toLowerCase().equals("svga")) {
            effectBgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            delayShow = 200;
            delayHide = 0;
        } else {
            delayShow = 0;
            delayHide = 3200;
            effectBgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // The entry bar previews the user's own nickname and VIP level.
        enterUserNameText.setText(UserSettings.getInstance().getNickname());
        vipLevelView.setLevel(UserSettings.getInstance().getVipLevel());
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.transparent);

        // Effectively final copies that the anonymous callback can capture.
        long finalDelayShow = delayShow;
        long finalDelayHide = delayHide;
        // 加载成功后显示进场条，动画结束后隐藏并重新播放
        ImageLoader2.loadImage(MarketActivity.this, effectUrl, effectBgView, options, new ImageLoader2.ImageLoadCallbackAdapter() {
            @Override
            public void onLoadSuccess(String imageUrl) {
                // Ignore completions for a URL that is no longer current, for example after a
                // quick switch between items.
                if (imageUrl.equals(MarketActivity.this.effectUrl)) {
                    effectLoaded = true;
                    enterChatroomLayout.setBackground(null);
                    handler.removeCallbacks(showEnterRunnable);
                    handler.removeCallbacks(hideEnterRunnable);
                    handler.postDelayed(showEnterRunnable, finalDelayShow);
                }
            }

            @Override
            public void onAnimationEnd2(String imageUrl) {
                if (effectLoaded && imageUrl.equals(MarketActivity.this.effectUrl)) {
                    handler.removeCallbacks(showEnterRunnable);
                    handler.removeCallbacks(hideEnterRunnable);
                    handler.postDelayed(hideEnterRunnable, finalDelayHide);
                }
            }
        });

    }

    /**
     * Join-effect preview: an empty URL hides the view, .svga files are fit to center and others
     * are centered inside; nothing more happens on load or on animation end.
     */
    protected void loadJoinEffect(final String effectUrl) {
        if (StringUtils.isEmpty(effectUrl)) {
            joinEffectBgView.setVisibility(View.GONE);
        } else {
            joinEffectBgView.setVisibility(View.VISIBLE);
        }

        String extensionName = GlideUtils.getExtensionName(effectUrl);
        if (!TextUtils.isEmpty(extensionName) && extensionName.toLowerCase().equals("svga")) {
            joinEffectBgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            joinEffectBgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.transparent);

        ImageLoader2.loadSvga(MarketActivity.this, effectUrl, joinEffectBgView, options, 1, new ImageLoader2.ImageLoadCallback() {
            @Override
            public void onLoadSuccess(String imageUrl) {

            }

            @Override
            public void onLoadFailed2(String imageUrl) {

            }

            @Override
            public void onLoadStart(String imageUrl) {

            }

            @Override
            public void onAnimationEnd2(String imageUrl) {

            }
        });
    }

    /**
     * Builds one frame path per comma-separated name in sources as url + name + "." + sourceType,
     * with sourceType defaulting to png; e.g. url "anim/", sources "a,b" and no type give
     * "anim/a.png" and "anim/b.png". An empty sources hides the view and returns even when url is
     * set.
     */
    protected void loadProfileAnimation(String url, String sources, String sourceType) {
        if (StringUtils.isEmpty(url)) {
            profileAnimationView.setVisibility(View.GONE);
        } else {
            profileAnimationView.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(sources)) {
            profileAnimationView.setVisibility(View.GONE);
            return;
        }
        String[] paths = sources.split(",");
        if (paths == null || paths.length == 0) {
            profileAnimationView.setVisibility(View.GONE);
        } else {
            if (StringUtils.isEmpty(sourceType)) {
                sourceType = "png";
            }
            String[] listDrawable = new String[paths.length];
            for (int i = 0; i < paths.length; i++) {
                listDrawable[i] = url + paths[i] + "." + sourceType;
            }
            profileAnimationView.setDrawablesAndStart(listDrawable);
        }
    }

    /**
     * An empty URL makes the layout INVISIBLE, which keeps its space, rather than GONE.
     */
    protected void loadBubbleSkin(final String bubblSkin, String bubbleSkinName) {
        if (StringUtils.isEmpty(bubblSkin)) {
            bubblSkinBgLayout.setVisibility(View.INVISIBLE);
        } else {
            bubblSkinBgLayout.setVisibility(View.VISIBLE);
            // The caption wraps the item name, e.g. name X gives 「X」气泡框.
            bubblSkinText.setText("「" + bubbleSkinName + "」气泡框");
            // Reuse a bitmap already cached for this URL while it is not recycled; otherwise
            // download it and cache it.
            Bitmap bitmap = ChatRoomMessageBgManager.get().getBitmapByUrl(bubblSkin);
            if (bitmap != null && !bitmap.isRecycled()) {
                bubblSkinBgLayout.setBackground(BitmapDrawableUtils.toDrawable(bitmap, this));
            } else {
                // Integer.MIN_VALUE is Glide's original-size marker, so the file is fetched at
                // full size; downloadOnly delivers a File rather than a decoded image.
                Glide.with(this).load(bubblSkin).apply(new com.bumptech.glide.request.RequestOptions().override(Integer.MIN_VALUE, Integer.MIN_VALUE)).downloadOnly(new com.briladex.play.base.SimpleViewTarget(bubblSkinBgLayout) {
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        if (resource instanceof File) {
                            File file = (File) resource;
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            // Caching the decoded bitmap sends later previews of the same URL down
                            // the cached branch above.
                            ChatRoomMessageBgManager.get().putBitmapWithUrl(bubblSkin, bitmap);
                            bubblSkinBgLayout.setBackground(BitmapDrawableUtils.toDrawable(bitmap, MarketActivity.this));
                        }
                    }
                });


            }
        }
    }

    /**
     * Hides every preview area first so only the ones for the new tab remain; types 304 and 305
     * also show the head area, and an unlisted type leaves all of them hidden. With no loaded
     * model at that position, nothing changes.
     */
    private void updateChannelVisibility(int position) {
        if (models != null && models.size() > position) {
            MarketModel marketModel = models.get(position);
            headLayout.setVisibility(View.GONE);
            cardSkinLayout.setVisibility(View.GONE);
            effectLayout.setVisibility(View.GONE);
            joinEffectLayout.setVisibility(View.GONE);
            bubbleSkinLayout.setVisibility(View.GONE);
            profileAnimationLayout.setVisibility(View.GONE);

            // 按商品类型显示对应的预览区域
            switch (marketModel.itemType) {
                case 300:
                    headLayout.setVisibility(View.VISIBLE);
                    break;
                case 301:
                    cardSkinLayout.setVisibility(View.VISIBLE);
                    break;
                case 302:
                    effectLayout.setVisibility(View.VISIBLE);
                    break;
                case 303:
                    bubbleSkinLayout.setVisibility(View.VISIBLE);
                    break;
                case 304:
                    joinEffectLayout.setVisibility(View.VISIBLE);
                    headLayout.setVisibility(View.VISIBLE);
                    break;
                case 305:
                    profileAnimationLayout.setVisibility(View.VISIBLE);
                    headLayout.setVisibility(View.VISIBLE);
                    break;

            }
        }
    }

    /**
     * Shows both balances from UserSettings with two decimals; the null checks skip any view that
     * is not bound yet.
     */
    private void refreshGold() {
        if (goldText != null) {
            goldText.setText(NumberUtils.formatTwoDecimals(UserSettings.getInstance().getGold()));
        }
        if (maoqiuText != null) {
            maoqiuText.setText(NumberUtils.formatTwoDecimals(UserSettings.getInstance().getMaoqiu()));
        }
    }

    private void loadMarketData() {
        MarketPresenter presenter = new MarketPresenter();
        // Only the success path fills the tabs; on failure the pager stays empty.
        presenter.requestTabList(new HttpCallback() {
            @Override
            public void onSuccess(Object t) {
                handleTabList((MarketService.MarketEntity) t);
            }

            @Override
            public void onFailure(HttpError error) {
            }

            public void handleTabList(MarketService.MarketEntity t) {
                // A null body or any nonzero result code leaves the tabs unbuilt.
                if (t == null || t.getResultCode() != 0) {//失败
                    return;
                }
                models = t.getData();
                if (ListUtils.isNotEmpty(models)) {
                    navigationBar.setItems(models);
                    List<Fragment> listFragment = new ArrayList<Fragment>();
                    // indexType falls back to the server's selected tab when no tab matched
                    // itemType; -1 stands for "none".
                    int indexType = -1;
                    int indexTab = 0;
                    // If several tabs are flagged selected, the last one sets indexTab; likewise
                    // the last tab whose type equals itemType sets indexType. Example: types [300,
                    // 301, 302], itemType 302 and tab 0 selected give indexType 2, and tab 2's
                    // select_id becomes itemId.
                    for (int i = 0, size = models.size(); i < size; i++) {
                        MarketModel model = models.get(i);
                        MarketFragment fragment = new MarketFragment();
                        fragment.setModel(model);
                        listFragment.add(fragment);
                        if (model.selected) {
                            indexTab = i;
                        }
                        if (model.itemType == itemType) {
                            // Set on the shared model, so the fragment built for this tab sees the
                            // preselected item when it loads.
                            model.select_id = itemId;
                            indexType = i;
                        }
                    }
                    if (indexType < 0) {
                        indexType = indexTab;
                    }
                    viewPager.setAdapter(new MarketPagerAdapter(getSupportFragmentManager(), listFragment));
                    navigationBar.setCurrentChannelItem(indexType);
                    viewPager.setCurrentItem(indexType);
                    // Called directly so the preview area matches the starting tab without relying
                    // on the page listener.
                    updateChannelVisibility(indexType);
                }

            }
        });
    }


    /**
     * A tap on the bar moves the pager, and when the page changes the page listener updates the
     * highlight and the preview.
     */
    @Override
    public void select(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Called by a tab's fragment on preview, it toggles the tab's shared select_id: picking a
     * different item stores its id and previews it, and picking the stored one again sets -1 and
     * restores the default (the user's head frame for 300, otherwise an empty preview). Example:
     * with select_id 5, tapping 7 shows 7; tapping 7 again gives -1 and a reset.
     */
    public void applyItemSelection(MarketModel marketModel, MarketDetailModel model) {
        switch (marketModel.itemType) {
            case 300:
                if (marketModel.select_id != model.itemId) {
                    marketModel.select_id = model.itemId;
                    loadUserHead(model.itemIcon);
                } else {
                    marketModel.select_id = -1L;
                    loadUserHead(UserSettings.getInstance().getHeadFrame());
                }
                break;
            case 301:
                if (marketModel.select_id != model.itemId) {
                    marketModel.select_id = model.itemId;
                    loadCardSkin(model.itemIcon);
                } else {
                    marketModel.select_id = -1L;
                    loadCardSkin("");
                }
                break;
            case 302:
                if (marketModel.select_id != model.itemId) {
                    marketModel.select_id = model.itemId;
                    loadEffect(model.itemIcon);
                } else {
                    marketModel.select_id = -1L;
                    loadEffect("");
                }
                break;
            case 303:
                if (marketModel.select_id != model.itemId) {
                    marketModel.select_id = model.itemId;
                    loadBubbleSkin(model.itemIcon, model.getItemName());
                } else {
                    marketModel.select_id = -1L;
                    loadBubbleSkin("", "");
                }
                break;
            case 304:
                if (marketModel.select_id != model.itemId) {
                    marketModel.select_id = model.itemId;
                    loadJoinEffect(model.itemIcon);
                } else {
                    marketModel.select_id = -1L;
                    loadJoinEffect("");
                }
                break;
            case 305:
                if (marketModel.select_id != model.itemId) {
                    marketModel.select_id = model.itemId;
                    loadProfileAnimation(model.itemIcon, model.itemSource, model.sourceType);
                } else {
                    marketModel.select_id = -1L;
                    loadProfileAnimation("", "", "");
                }
                break;
            // Other types only toggle the id and show no preview.
            default:
                if (marketModel.select_id != model.itemId) {
                    marketModel.select_id = model.itemId;
                } else {
                    marketModel.select_id = -1L;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.lay_gold:
                GiftChargeMoneyDialog.create(mContext).show();
                break;
            case R.id.lay_maoqiu:
                ChargeMaoqiuDialog.create(mContext).show();
                break;
            case R.id.lay_backpack:
                RouterHelper.openBackpack();
                break;
        }

    }

    /**
     * Runs on the main thread for every ChatRoomToggleEvent and redraws both balances.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeEvent(ChatRoomToggleEvent event) {
        refreshGold();
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }


    /**
     * Pager over the prebuilt fragment list; getItem hands back the same instance for a position,
     * and the count stays fixed once set.
     */
    private class MarketPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public MarketPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
