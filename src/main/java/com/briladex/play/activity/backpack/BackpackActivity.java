/*
 * Shows the user's backpack as swipeable category pages, with a tab bar above and a preview area
 * that changes with the category. init wires the views and keeps the tabs and pager in step
 * through the page listener and select, then fetches the categories. The success callback fills
 * backpackModels, which the page adapter, the starting-tab search and updateVisibility all read.
 * Each page is a BackView built for one category; applySelectedItem records a newly chosen item on
 * its category and calls the matching load method to redraw the preview. The preview loaders
 * branch on empty URLs and on an svga extension to pick visibility and scale type.
 */
package com.briladex.play.activity.backpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.backpack.network.BackpackDetailModel;
import com.briladex.play.activity.backpack.network.BackpackModel;
import com.briladex.play.activity.backpack.network.BackpackPresenter;
import com.briladex.play.activity.backpack.network.BackpackService;
import com.briladex.play.activity.backpack.view.BackView;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.SimpleViewTarget;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.nim.uikit.impl.cache.ChatRoomMessageBgManager;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.BitmapDrawableUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.view.tabbar.liuyk.widget.HorizontalNavigationBar;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.File;
import java.util.ArrayList;

@Route(path = "/go/backpack")
public class BackpackActivity extends BaseActivity implements HorizontalNavigationBar.OnChannelSelectListener {

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected String pageCode() {
        return "mx99";
    }

    /**
     * Filled from the intent extra "itemType" by the router's injection, 0 when absent. It is only
     * used after data arrives, to pick the starting tab by matching a category's itemType.
     */
    @Autowired
    int itemType;

    private MViewPager viewPager;
    private BackHorizontalNavigationBar navigationBar;

    private View headLayout;
    private UserHeadView userHeadView;
    private TextView userNameText;

    private View cardSkinLayout;
    private ImageView cardSkinImage;

    private View effectLayout;
    private SVGAImageView effectBgView;

    private SVGAImageView joinEffectBgView;

    private View bubbleSkinLayout;
    private TextView bubbleSkinText;
    private LinearLayout bubbleSkinBgLayout;

    private View joinEffectLayout;

    @Override
    protected void init() {
        setContentView(R.layout.activity_vip_backpack);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        headLayout = findViewById(R.id.lay_head);
        userHeadView = findViewById(R.id.user_view);
        userNameText = findViewById(R.id.user_name);

        cardSkinLayout = findViewById(R.id.lay_card_skin);
        cardSkinImage = findViewById(R.id.img_card_skin);

        effectLayout = findViewById(R.id.lay_effect);
        effectBgView = findViewById(R.id.lay_effect_bg);

        bubbleSkinLayout = findViewById(R.id.lay_bubble_skin);
        bubbleSkinText = findViewById(R.id.tv_bubble_skin);
        bubbleSkinBgLayout = findViewById(R.id.lay_bubble_skin_bg);

        joinEffectBgView = findViewById(R.id.lay_join_effect_bg);
        joinEffectLayout = findViewById(R.id.lay_join_effect);

        viewPager = findViewById(R.id.viewpager);
        navigationBar = findViewById(R.id.horizontal_navigation);
        navigationBar.setChannelSplit(true);
        navigationBar.setOnChannelSelectListener(this);
        navigationBar.setSplitColor(getResources().getColor(R.color.common_black));
        navigationBar.setSelectedDrawable(getResources().getDrawable(R.drawable.main_solid_corner_bg));
        // Swiping keeps the tab highlight and the preview panels in step with the visible page.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                navigationBar.setCurrentChannelItem(position);
                updateVisibility(position);
            }
        });

        // The head preview starts from the stored head frame and nickname, before any category
        // data is loaded.
        updateUserHead(UserSettings.getInstance().getHeadFrame());
        userNameText.setText(UserSettings.getInstance().getNickname());

        // Called last so every view field the success callback touches is already assigned.
        loadBackpackData();
    }


    /**
     * Redraws the avatar preview with the given head frame animation URL; the uid and avatar URL
     * are read from UserSettings on each call.
     */
    protected synchronized void updateUserHead(String svgaUrl) {
        userHeadView.setUserAvatarSvga(
                UserSettings.getInstance().getUid(),
                UserSettings.getInstance().getAvatarUrl(),
                svgaUrl);
    }

    /**
     * An empty URL falls back to the bundled default card image; otherwise Glide loads the image
     * at the medium size, centered inside the view.
     */
    protected void loadCardSkin(String url) {
        if (StringUtils.isEmpty(url)) {
            cardSkinImage.setImageResource(R.drawable.icon_card_default);
        } else {
            GlideUtils.loadImgFromUrl(
                    MXApplication.get(),
                    ImageLoadConfig.mediumSize,
                    url, cardSkinImage,
                    new RequestOptions().centerInside()
            );
        }
    }


    /**
     * Toggles the effect view by whether the URL is empty, then picks the scale type from the
     * extension: an .svga file is center-cropped and anything else is centered inside. It then
     * loads the URL with a transparent placeholder.
     */
    protected void loadEffectBg(String url) {
        if (StringUtils.isEmpty(url)) {
            effectBgView.setVisibility(View.GONE);
        } else {
            effectBgView.setVisibility(View.VISIBLE);
        }

        String extensionName = GlideUtils.getExtensionName(url);
        if (!TextUtils.isEmpty(extensionName) && extensionName.toLowerCase().equals("svga")) {
            effectBgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            effectBgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.transparent);
        ImageLoader2.loadImage(BackpackActivity.this,
                url,
                effectBgView,
                options,null);
    }

    protected void loadBubbleSkin(final String url, String name) {
        if (StringUtils.isEmpty(url)) {
            // INVISIBLE rather than GONE, so the bubble area keeps its space in the layout when no
            // skin is chosen.
            bubbleSkinBgLayout.setVisibility(View.INVISIBLE);
        } else {
            bubbleSkinBgLayout.setVisibility(View.VISIBLE);
            // The label wraps the item name in corner brackets ahead of a fixed suffix.
            bubbleSkinText.setText("「" + name + "」气泡框");

            // Bitmaps are shared through ChatRoomMessageBgManager, keyed by URL. A cached bitmap
            // is reused only if it has not been recycled, since a recycled bitmap cannot be drawn.
            Bitmap bitmap = ChatRoomMessageBgManager.get().getBitmapByUrl(url);
            if (bitmap != null && !bitmap.isRecycled()) {
                Drawable drawable = BitmapDrawableUtils.toDrawable(bitmap, this);
                bubbleSkinBgLayout.setBackground(drawable);
            }else{
                // Download the original-size file, cache the decoded bitmap and use it as background
                Glide.with(this)
                        .load(url)
                        .apply(new RequestOptions()
                                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                        .downloadOnly(new SimpleViewTarget(bubbleSkinBgLayout) {
                            @Override
                            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                // downloadOnly delivers the cached file. The decoded bitmap is
                                // stored under the same URL, so later calls for this skin take the
                                // cache branch above.
                                if (resource instanceof File){
                                    File file = (File) resource;
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                    ChatRoomMessageBgManager.get().putBitmapWithUrl(url, bitmap);

                                    Drawable drawable = BitmapDrawableUtils.toDrawable(bitmap, BackpackActivity.this);
                                    bubbleSkinBgLayout.setBackground(drawable);
                                }
                            }
                        });
            }
        }
    }


    /**
     * Follows the same visibility and extension rules as loadEffectBg, except that an .svga
     * entrance effect is fit-centered. The effect plays with a loop count of 1, and the callback
     * ignores every event.
     */
    protected void loadJoinEffect(final String url) {
        if (StringUtils.isEmpty(url)) {
            joinEffectBgView.setVisibility(View.GONE);
        } else {
            joinEffectBgView.setVisibility(View.VISIBLE);
        }

        String extensionName = GlideUtils.getExtensionName(url);
        if (!TextUtils.isEmpty(extensionName) && extensionName.toLowerCase().equals("svga")) {
            joinEffectBgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            joinEffectBgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        RequestOptions options = new RequestOptions()
                .placeholder(R.color.transparent);

        ImageLoader2.loadImageWithLoops(BackpackActivity.this,
                                    url,
                                            joinEffectBgView,
                                            options,
                                            1,
                                            new ImageLoader2.ImageLoadCallback() {
                                        @Override
                                        public void onLoadStart(String url) {

                                        }

                                        @Override
                                        public void onLoadSuccess(String url) {
                                        }

                                        @Override
                                        public void onLoadFailed2(String url) {
                                        }

                                        @Override
                                        public void onAnimationEnd2(String url) {

                                        }
                                    });
    }

    /**
     * Calls made before data arrives, or with a position past the loaded list, do nothing.
     */
    private void updateVisibility(int position) {
        if (backpackModels == null || backpackModels.size() <= position) {
            return;
        }
        BackpackModel model = backpackModels.get(position);

        // Every panel is hidden first so that only the ones for the current type show; a type
        // outside 300–304 leaves all of them hidden.
        headLayout.setVisibility(View.GONE);
        cardSkinLayout.setVisibility(View.GONE);
        effectLayout.setVisibility(View.GONE);
        bubbleSkinLayout.setVisibility(View.GONE);
        joinEffectLayout.setVisibility(View.GONE);

        // For example, a page whose category has itemType 303 shows just the bubble panel. Type
        // 304 is the only case that shows two panels: the entrance effect together with the head.
        switch (model.itemType) {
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
                joinEffectLayout.setVisibility(View.VISIBLE); // 进场时
                headLayout.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Categories from the last successful load, indexed by page and tab position; null until then.
     */
    private ArrayList<BackpackModel> backpackModels;

    private void loadBackpackData() {
        // Failures are ignored, which leaves the tabs and pager empty.
        new BackpackPresenter().loadPropTypes(new HttpCallback<BackpackService.PropsEntity>() {
           @Override
           public void onFailure(HttpError error) {
           }

            @Override
            public void onSuccess(BackpackService.PropsEntity propsEntity) {
                if (propsEntity == null) {
                    return;
                }
                // Only resultCode 0 counts as success; any other code also leaves the screen
                // unfilled.
                if (propsEntity.getResultCode() == 0) {
                    backpackModels = propsEntity.getData();
                    navigationBar.setItems(backpackModels);
                    // Each page is built on demand as a BackView for the category at that
                    // position.
                    BasePagerAdapter mAdapter = new BasePagerAdapter() {
                        @Override
                        protected View getView(final Context context, int position) {
                            final BackpackModel channel = ListUtils.getItem(backpackModels, position);
                            return new BackView(BackpackActivity.this, channel);
                        }

                        @Override
                        public int getCount() {
                            return ListUtils.size(backpackModels);
                        }
                    };

                    // Picks the first category whose itemType matches the requested one, otherwise
                    // page 0. For example, a request for 302 with types [300, 301, 302] gives
                    // index 2.
                    int listSize = ListUtils.size(backpackModels);
                    int selectedIndex = 0;
                    for (int i = 0; i < listSize; i++) {
                        if (backpackModels.get(i).itemType == itemType) {
                            selectedIndex = i;
                            break;
                        }
                    }

                    // The adapter is set before showPage. The panels are then updated directly, so
                    // they match the starting page without relying on a page-change callback.
                    viewPager.setAdapter(mAdapter);
                    navigationBar.setCurrentChannelItem(selectedIndex);
                    viewPager.showPage(selectedIndex);
                    updateVisibility(selectedIndex);
                }
            }
        });
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }


    @Override
    public void select(int page) {
        viewPager.showPage(page);
    }

    /**
     * Applies a newly chosen item to its category. Nothing happens when the category's select_id
     * already equals the item's itemId, so re-tapping the current item does not reload the
     * preview. Otherwise select_id and icon are updated and the category's preview loader is
     * called with the item icon; for example, a 301 category with select_id 5 given itemId 7 ends
     * with select_id 7 and calls loadCardSkin(icon).
     */
    public void applySelectedItem(BackpackModel channel, BackpackDetailModel detailModel) {
        switch (channel.itemType) {
            case 300:
                if (channel.select_id != detailModel.itemId) {
                    channel.select_id = detailModel.itemId;
                    channel.icon = detailModel.icon;
                    updateUserHead(detailModel.icon);
                }
                break;
            case 301:
                if (channel.select_id != detailModel.itemId) {
                    channel.select_id = detailModel.itemId;
                    channel.icon = detailModel.icon;
                    loadCardSkin(detailModel.icon);
                }
                break;
            case 302:
                if (channel.select_id != detailModel.itemId) {
                    channel.select_id = detailModel.itemId;
                    channel.icon = detailModel.icon;
                    loadEffectBg(detailModel.icon);
                }
                break;
            case 303:
                if (channel.select_id != detailModel.itemId) {
                    channel.select_id = detailModel.itemId;
                    channel.icon = detailModel.icon;
                    // The bubble preview also takes the item name, which it uses for its label.
                    loadBubbleSkin(detailModel.icon, detailModel.getHeadFrameName());
                }
                break;
            case 304:
                if (channel.select_id != detailModel.itemId) {
                    channel.select_id = detailModel.itemId;
                    channel.icon = detailModel.icon;
                    loadJoinEffect(detailModel.icon);
                }
                break;
            // Types without a preview only record the selected id; icon stays unchanged.
            default:
                if (channel.select_id != detailModel.itemId) {
                    channel.select_id = detailModel.itemId;
                }
                break;
        }
    }

}
