/*
 * Previews the prizes in one capsule's pool. The pool is fetched through
 * CapsuleStationPresenter.loadPool, once on construction and again on every show(). A successful
 * response becomes one CsPrizeView page per prize in a ViewPager, with tab titles taken from each
 * prize's type name. Changing the page switches which preview area is visible: avatar head, card
 * skin, message effect or bubble. selectPrize records a chosen gift on its PrizeModel and redraws
 * the matching preview.
 */
package com.briladex.play.action.capsulestation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.briladex.play.R;
import com.briladex.play.action.capsulestation.network.CapsuleStationPresenter;
import com.briladex.play.action.capsulestation.network.CapsuleStationService;
import com.briladex.play.action.capsulestation.network.CsGiftModel;
import com.briladex.play.action.capsulestation.network.PrizeModel;
import com.briladex.play.action.capsulestation.view.CsPrizeView;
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
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.utils.BitmapDrawableUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.File;
import java.util.ArrayList;

public class PrizeDialog extends DialogView implements View.OnClickListener {

    private View layHead;
    private UserHeadView userHeadView;
    private View cardSkinLayout;
    private ImageView cardSkinImage;
    private View effectLayout;
    private SVGAImageView effectBgView;
    private View bubbleSkinLayout;
    private ImageView contentBgImage;

    private SmartTabLayout tabLayout;
    private ViewPager viewPager;

    private BasePagerAdapter pagerAdapter;
    /**
     * This list is only assigned after a successful, non-empty response, and it stays null until
     * then. That is why showSkinForPage checks it before indexing.
     */
    private ArrayList<PrizeModel> prizeList;
    private long capsuleId;

    public PrizeDialog(Context context, long capsuleId) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_cs_prize);
        this.capsuleId = capsuleId;
        initViews();
    }

    private void initViews() {
        View view = getView();

        layHead = view.findViewById(R.id.lay_head);
        userHeadView = view.findViewById(R.id.user_view);

        cardSkinLayout = view.findViewById(R.id.lay_card_skin);
        cardSkinImage = view.findViewById(R.id.img_card_skin);

        effectLayout = view.findViewById(R.id.lay_effect);
        effectBgView = view.findViewById(R.id.lay_effect_bg);

        bubbleSkinLayout = view.findViewById(R.id.lay_bubble_skin);
        contentBgImage = view.findViewById(R.id.icon_content_bg);

        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tab_layout);

        view.findViewById(R.id.img_cancel).setOnClickListener(this);

        // Each page change swaps the preview area, so only the area that matches the selected
        // tab's item type is shown.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int i) {
                showSkinForPage(i);
            }
        });

        // The user's avatar is first shown with an empty frame URL. A frame only appears once an
        // avatar-frame gift is selected.
        refreshUserHead("");
        loadPrizes();
    }

    /**
     * The avatar is always the current user's uid and avatar from UserSettings, with the given
     * frame URL drawn on top of it.
     */
    protected synchronized void refreshUserHead(String avatarFrameUrl) {
        userHeadView.setUserAvatarSvga(UserSettings.getInstance().getUid(), UserSettings.getInstance().getAvatarUrl(), avatarFrameUrl);
    }

    /**
     * An empty URL falls back to the bundled default card image. Otherwise Glide loads the skin
     * centred inside the view, using the application context rather than the dialog's context.
     */
    protected void loadCardSkin(String skinUrl) {
        if (StringUtils.isEmpty(skinUrl)) {
            cardSkinImage.setImageResource(R.drawable.icon_card_default);
        } else {
            GlideUtils.loadImgFromUrl(MXApplication.get(), ImageLoadConfig.DEFAULT, skinUrl, cardSkinImage,
                    new RequestOptions().centerInside());
        }
    }

    /**
     * Visibility depends only on whether the URL is empty. The scale type depends on the file
     * extension, compared case-insensitively. For example, an ".SVGA" URL is centre-cropped to
     * fill the view, and any other extension is fitted inside it. A transparent placeholder means
     * nothing is shown while loading.
     */
    protected void loadEffectBg(String bgUrl) {
        if (StringUtils.isEmpty(bgUrl)) {
            effectBgView.setVisibility(View.GONE);
        } else {
            effectBgView.setVisibility(View.VISIBLE);
        }

        String ext = GlideUtils.getExtensionName(bgUrl);
        if (!TextUtils.isEmpty(ext) && ext.toLowerCase().equals("svga")) {
            effectBgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else{
            effectBgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        RequestOptions options = new RequestOptions().placeholder(R.color.transparent);
        ImageLoader2.loadImage(context, bgUrl, effectBgView,  options, null);
    }

    /**
     * An empty URL makes the bubble INVISIBLE, which keeps its layout space. A bitmap already
     * cached by ChatRoomMessageBgManager for this URL is reused, unless it has been recycled.
     * Otherwise the file is downloaded at its original size, decoded, stored in that cache and
     * then displayed.
     */
    protected void loadBubbleSkin(final String frameUrl) {
        if (StringUtils.isEmpty(frameUrl)) {
            contentBgImage.setVisibility(View.INVISIBLE);
        } else {
            contentBgImage.setVisibility(View.VISIBLE);

            Bitmap bitmap = ChatRoomMessageBgManager.get().getBitmapByUrl(frameUrl);
            if (bitmap != null && !bitmap.isRecycled()) {
                contentBgImage.setImageDrawable(BitmapDrawableUtils.toDrawable(bitmap, context));
            } else {
                Glide.with(context)
                        .load(frameUrl)
                        .apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                        .downloadOnly(new SimpleViewTarget(contentBgImage) {
                            @Override
                            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                // downloadOnly delivers the downloaded file. Any other resource
                                // type is ignored, and the bubble image is left unchanged.
                                if (resource instanceof File) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(((File) resource).getAbsolutePath());
                                    ChatRoomMessageBgManager.get().putBitmapWithUrl(frameUrl, bitmap);
                                    contentBgImage.setImageDrawable(BitmapDrawableUtils.toDrawable(bitmap, PrizeDialog.this.context));
                                }
                            }
                        });
            }
        }
    }

    /**
     * Positions outside the loaded list are ignored. All four preview areas are hidden first, and
     * then at most one is shown for the prize's item type. A type not listed below leaves all four
     * hidden.
     */
    private void showSkinForPage(final int position) {
        if (prizeList == null || prizeList.size() <= position)
            return;

        PrizeModel prizeModel = prizeList.get(position);

        layHead.setVisibility(View.GONE);
        cardSkinLayout.setVisibility(View.GONE);
        effectLayout.setVisibility(View.GONE);
        bubbleSkinLayout.setVisibility(View.GONE);

        switch (prizeModel.getItemType()) {
            case 300: // avatar frame
                layHead.setVisibility(View.VISIBLE);
                break;
            case 301: // card skin
                cardSkinLayout.setVisibility(View.VISIBLE);
                break;
            case 302: // message effect
                effectLayout.setVisibility(View.VISIBLE);
                break;
            case 303: // message bubble
                bubbleSkinLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each branch acts only when the gift differs from the model's current select_id, so choosing
     * the same gift again does not reload its image. Types 300 to 303 also redraw their preview,
     * while other types only update the model. Visibility of the preview areas is left to
     * showSkinForPage.
     */
    public void selectPrize(PrizeModel prizeModel, CsGiftModel gift) {
        switch (prizeModel.getItemType()) {
            case 300:
                if (prizeModel.getSelect_id() != gift.getItemId()) {
                    prizeModel.setSelect_id(gift.getItemId());
                    prizeModel.setIcon(gift.getItemIcon());
                    refreshUserHead(gift.getItemIcon());
                }
                break;
            case 301:
                if (prizeModel.getSelect_id() != gift.getItemId()) {
                    prizeModel.setSelect_id(gift.getItemId());
                    prizeModel.setIcon(gift.getItemIcon());
                    loadCardSkin(gift.getItemIcon());
                }
                break;
            case 302:
                if (prizeModel.getSelect_id() != gift.getItemId()) {
                    prizeModel.setSelect_id(gift.getItemId());
                    prizeModel.setIcon(gift.getItemIcon());
                    loadEffectBg(gift.getItemIcon());
                }
                break;
            case 303:
                if (prizeModel.getSelect_id() != gift.getItemId()) {
                    prizeModel.setSelect_id(gift.getItemId());
                    prizeModel.setIcon(gift.getItemIcon());
                    loadBubbleSkin(gift.getItemIcon());
                }
                break;
            default:
                if (prizeModel.getSelect_id() != gift.getItemId()) {
                    prizeModel.setSelect_id(gift.getItemId());
                    prizeModel.setIcon(gift.getItemIcon());
                }
                break;
        }
    }

    /**
     * Reloading the pool before each show means every opening sends a new request. A later
     * response replaces the pager's adapter.
     */
    @Override
    public DialogView show() {
        loadPrizes();
        return super.show();
    }

    private void loadPrizes() {
        new CapsuleStationPresenter().loadPool(capsuleId, new HttpCallback<CapsuleStationService.PropsEntity>() {
            @Override
            public void onSuccess(CapsuleStationService.PropsEntity data) {
                handlePrizes(data);
            }

            @Override
            public void onFailure(HttpError herr) {

            }

            public void handlePrizes(CapsuleStationService.PropsEntity entity) {
                // Only a result code of 0 with a non-empty list replaces the pages. Any other
                // response leaves the current pages as they are.
                if (entity != null && entity.getResultCode() == 0) {
                    ArrayList<PrizeModel> list = entity.getData();
                    if (ListUtils.isNotEmpty(list)) {
                        prizeList = list;
                        // The page count is fixed when this adapter is built, and every later
                        // response builds a new adapter with its own count.
                        final int count = prizeList.size();
                        pagerAdapter = new BasePagerAdapter() {
                            @Override
                            protected View getView(Context context, int position) {
                                PrizeModel prizeModel = prizeList.get(position);
                                // Each page receives this dialog together with its own PrizeModel.
                                return new CsPrizeView(context, PrizeDialog.this, prizeModel);
                            }

                            @Override
                            public int getCount() {
                                return count;
                            }

                            @Nullable
                            @Override
                            public CharSequence getPageTitle(int position) {
                                return prizeList.get(position).getItemTypeName();
                            }
                        };
                        viewPager.setAdapter(pagerAdapter);
                        tabLayout.setViewPager(viewPager);
                        // Asking for the page that is already current does not necessarily report
                        // a page change, so the first page's preview is also set up directly.
                        viewPager.setCurrentItem(0);
                        showSkinForPage(0);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled, and it simply dismisses the dialog.
        switch (v.getId()) {
            case R.id.img_cancel:
                dismiss();
                break;
        }
    }
}
