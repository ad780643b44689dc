/*
 * One circle cell built from a CircleModel, showing an index-based icon, a multiple image loaded
 * from a URL, an optional halo animation and a badge for the gift placed on it. A gift is placed
 * through setSelectGift, which asks for a count in GiftNumDialog, or through tryAddGift; both end
 * in addGift, which calls SzcycPresenter.chooseGift. The close icon calls cancelGift instead.
 * After a server success the view rewrites the model's xzCycList, notifies the SzcycGiftListener
 * and posts a SzcycGiftEvent, so the CircleModel is state shared with whoever supplied it.
 */
package com.briladex.play.action.szcyc.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.action.szcyc.GiftNumDialog;
import com.briladex.play.action.szcyc.ZodiacRes;
import com.briladex.play.action.szcyc.network.CircleModel;
import com.briladex.play.action.szcyc.network.SzcycGiftEvent;
import com.briladex.play.action.szcyc.network.SzcycGiftModel;
import com.briladex.play.action.szcyc.network.SzcycPresenter;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.apngdrawable.ApngLoader;
import com.briladex.play.base.RouteBuilder;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CircleItemView extends RelativeLayout {

    /**
     * Gift badge container; its visibility is how the view shows whether a gift is placed.
     */
    private View giftLayout;
    private ImageView giftIcon;
    private TextView numText;
    private ImageView giftCloseIcon;
    private ImageView icon;
    private ImageView multipleIcon;
    /**
     * Target of the halo loaded in setSvgaAnimation, hidden while no halo is shown.
     */
    private SVGAImageView svgaImage;

    /**
     * Shared with the caller: successful choose and cancel calls replace or null its xzCycList, so
     * the caller's object changes too.
     */
    private CircleModel circleModel;

    /**
     * Optional gift-change listener; when null, only the EventBus event is sent.
     */
    private SzcycGiftListener presenter;

    public void setOnSzcycGiftListener(SzcycGiftListener l) {
        this.presenter = l;
    }

    /**
     * Refreshes only the gift badge; the icon and multiple image loaded in initViews are left as
     * they were, and setSelect reloads the icon for a new index.
     */
    public void setCircleModel(CircleModel model) {
        this.circleModel = model;
        renderGift();
    }

    /**
     * Draws the badge from the first xzCycList entry alone and hides it when ListUtils reports the
     * list empty or the first entry is null; for example, a list holding one gift with itemNum 3
     * shows that gift's image and the text 3.
     */
    private void renderGift() {
        if (ListUtils.isEmpty(circleModel.getXzCycList())) {
            giftLayout.setVisibility(GONE);
        } else {
            SzcycGiftModel giftModel = ListUtils.getFirst(circleModel.getXzCycList());
            if (giftModel != null) {
                giftLayout.setVisibility(VISIBLE);
                GlideUtils.loadImgFromUrl(getContext(), giftModel.getItemImg(), giftIcon);
                // The empty-string prefix turns the int count into text, because setText with a
                // bare int would treat it as a string resource id.
                numText.setText("" + giftModel.getItemNum());
            } else {
                giftLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows the halo from the bundled szcyc_halo.png asset and swallows load errors, so the view
     * stays visible even without a halo; hiding clears both background and drawable so no old halo
     * content is left for the next show.
     */
    public void setSvgaAnimation(boolean show) {
        if (show) {
            svgaImage.setVisibility(VISIBLE);
            try {
                ApngLoader.load("assets://szcyc_halo.png", svgaImage, -1, null);
            } catch (Exception e) {
            }

        } else {
            svgaImage.setBackground(null);
            svgaImage.setImageDrawable(null);
            svgaImage.setVisibility(GONE);
        }
    }

    /**
     * Swaps the icon for this index between its selected and normal form, so true loads
     * ZodiacRes.getSelectedZodiacIcon(index); the load is skipped when
     * RouteBuilder.ActivityUtils.isAlive reports the context is no longer alive.
     */
    public void setSelect(boolean isSelect) {
        RequestOptions options = new RequestOptions()
                .override(ImageLoadConfig.smallSize.width, ImageLoadConfig.smallSize.height);
        int resourceId = isSelect ? ZodiacRes.getSelectedZodiacIcon(circleModel.getIndex()) : ZodiacRes.getZodiacIcon(circleModel.getIndex());
        if (RouteBuilder.ActivityUtils.isAlive(getContext())) {
            GlideUtils.loadImgFromDrawable(getContext(), resourceId, icon, options);
        }
    }

    /**
     * The model must not be null, because initViews reads its index and multipleImg right away.
     */
    public CircleItemView(Context context, CircleModel circleModel) {
        super(context);

        this.circleModel = circleModel;
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.lay_szcy_circle, this);
        View lay = findViewById(R.id.lay_circle_data);
        icon = findViewById(R.id.icon_szcyc);
        multipleIcon = findViewById(R.id.icon_multiple);
        svgaImage = findViewById(R.id.img_svga);
        giftLayout = findViewById(R.id.lay_gift);
        giftIcon = findViewById(R.id.icon_gift);
        numText = findViewById(R.id.tv_num);
        giftCloseIcon = findViewById(R.id.icon_gift_close);

        // each circle takes a fifth of the screen width
        int width = ScreenUtils.getScreenWidth(getContext()) / 5;
        // The cast needs lay_circle_data to sit in a RelativeLayout, and the cell is square: a
        // 1080 px wide screen gives 216 by 216.
        LayoutParams layoutParams = (LayoutParams) lay.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        lay.setLayoutParams(layoutParams);

        LayoutParams iconParams = (LayoutParams) icon.getLayoutParams();
        // The icon is 10 dp smaller than the cell on each side; with dpToPx returning 30 on a 216
        // px cell, it comes out at 186 px.
        iconParams.width = width - ScreenUtils.dpToPx(getContext(), 10.0F);
        iconParams.height = width - ScreenUtils.dpToPx(getContext(), 10.0F);
        icon.setLayoutParams(iconParams);

        // Tapping the close icon asks the server to cancel the gift; with no gift placed,
        // getSzcycCancel returns at once.
        giftCloseIcon.setOnClickListener(v -> {
            getSzcycCancel();
        });

        RequestOptions options = new RequestOptions()
                .override(ImageLoadConfig.smallSize.width, ImageLoadConfig.smallSize.height);
        int circleBG = ZodiacRes.getZodiacIcon(circleModel.getIndex());
        GlideUtils.loadImgFromDrawable(getContext(), circleBG, icon, options);

        // The multiple image comes from a URL at thumbnail size, while the circle icon comes from
        // a drawable resource chosen by index.
        GlideUtils.loadImgFromUrl(getContext(), circleModel.getMultipleImg(), multipleIcon, ImageLoadConfig.thumbnailSize);
        renderGift();
    }

    /**
     * On resultCode 0 it passes the first entry and its count to the listener, posts
     * SzcycGiftEvent, then nulls xzCycList and hides the badge, so the listener still gets the
     * entry before it is cleared. Any other code, or a transport failure, shows the server message
     * or a fixed fallback toast and keeps the gift.
     */
    private void getSzcycCancel() {
        if (ListUtils.isEmpty(circleModel.getXzCycList())) return;
        showLoading();
        new SzcycPresenter().cancelGift(circleModel.getIndex(), new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean entity) {
                // The dialog is dismissed first on every path, so it never outlives the request.
                hideLoading();
                if (entity != null && entity.getResultCode() == 0) {
                    SzcycGiftModel giftModel = ListUtils.getFirst(circleModel.getXzCycList());
                    if (giftModel != null && presenter != null) {
                        presenter.onGiftRemoved(giftModel, giftModel.getItemNum());
                    }
                    EventBus.getDefault().post(new SzcycGiftEvent());

                    circleModel.setXzCycList(null);
                    giftLayout.setVisibility(GONE);
                } else {
                    if (entity != null && !StringUtils.isEmpty(entity.getMessage())) {
                        ToastUtils.showToast(entity.getMessage());
                    } else {
                        ToastUtils.showToast("取消失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                hideLoading();
                if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("取消失败");
                }
            }
        });
    }

    /**
     * Places num of giftModel here without checking for an existing gift, unlike tryAddGift and
     * setSelectGift. On success it replaces xzCycList, notifies the listener, redraws the badge
     * and posts SzcycGiftEvent; failures toast and leave the model unchanged.
     */
    public void addGift(final SzcycGiftModel giftModel, final int num) {
        showLoading();
        new SzcycPresenter().chooseGift(circleModel.getIndex(), giftModel.getItemId(), num, new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean entity) {
                hideLoading();
                if (entity != null && entity.getResultCode() == 0) {

                    // A new one-entry list replaces the old one rather than adding to it, so after
                    // success the circle holds exactly one gift; the image comes from getItemIcon
                    // but is stored as itemImg, the field renderGift reads.
                    ArrayList<SzcycGiftModel> xzModels = new ArrayList<>();
                    SzcycGiftModel xzModel = new SzcycGiftModel();
                    xzModel.setItemId(giftModel.getItemId());
                    xzModel.setItemImg(giftModel.getItemIcon());
                    xzModel.setItemNum(num);
                    xzModels.add(xzModel);

                    circleModel.setXzCycList(xzModels);

                    if (presenter != null) {
                        presenter.onGiftAdded(xzModel, xzModel.getItemNum());
                    }

                    renderGift();

                    EventBus.getDefault().post(new SzcycGiftEvent());

                } else {
                    if (entity != null && !StringUtils.isEmpty(entity.getMessage())) {
                        ToastUtils.showToast(entity.getMessage());
                    } else {
                        ToastUtils.showToast("下注失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                hideLoading();
                if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("下注失败");
                }
            }
        });


    }

    /**
     * The loading dialog works only when the context is a BaseActivity; otherwise this and
     * showLoading do nothing and the request runs with no dialog.
     */
    private void hideLoading() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).dismissBaseLoadingDialog();
        }
    }

    private void showLoading() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showBaseLoadingDialog();
        }
    }

    /**
     * Unlike the other methods here, this accepts a null model, reporting it as empty.
     */
    public boolean isGiftEmpty() {
        return circleModel == null || ListUtils.isEmpty(circleModel.getXzCycList());
    }

    /**
     * With the circle empty, it opens GiftNumDialog; on confirm it saves the count for that itemId
     * in AppSettings, starts addGift and closes the dialog before the response comes back. If a
     * gift is already placed, it shows a fixed toast instead.
     */
    public void setSelectGift(SzcycGiftModel giftModel) {
        if (ListUtils.isEmpty(circleModel.getXzCycList())) {
            final GiftNumDialog numDialog = new GiftNumDialog(getContext(), giftModel);
            numDialog.setOnNumConfirmListener((data, num) -> {
                AppSettings.getInstance().setLastSelectedCount(data.getItemId(), num);
                addGift(data, num);
                numDialog.dismiss();
            });
            numDialog.show();
        } else {
            ToastUtils.showToast("一个星座只能添加一次礼物");
        }
    }

    /**
     * Runs the same one-gift check as setSelectGift but takes the count from the caller, skipping
     * the dialog and the saved count.
     */
    public void tryAddGift(final SzcycGiftModel giftModel, final int num) {
        if (ListUtils.isEmpty(circleModel.getXzCycList())) {
            addGift(giftModel, num);
        } else {
            ToastUtils.showToast("一个星座只能添加一次礼物");
        }
    }

    /**
     * Called only after the server reports success: onGiftAdded with the new entry and its count,
     * onGiftRemoved with the entry that was just cancelled.
     */
    public interface SzcycGiftListener {
        void onGiftAdded(SzcycGiftModel gift, int num);

        void onGiftRemoved(SzcycGiftModel gift, int num);
    }
}
