/*
 * A single cell in the gift panel that shows the free gift: an icon, a corner label, a title and a
 * countdown text. setGiftFreeModel stores the offer and loads its images. getGiftModel turns that
 * stored offer into a GiftModel flagged as free, so the panel can handle it like other gifts. The
 * state methods change the title and hide the countdown. The layout is inflated in the
 * constructor, so every view field is set before any other method runs.
 */
package com.briladex.play.chatroom.base.view.giftfree;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.gift.base.GiftBaseItemView;
import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.utils.DateUtils;
import com.opensource.svgaplayer.SVGAImageView;

public class GiftFreeReceiveView extends GiftBaseItemView {

    private SVGAImageView iconView;
    private View mainLayout;
    private TextView titleView;
    private TextView descView;
    private SVGAImageView labelView;
    private GiftFreeModel freeModel;

    public GiftFreeReceiveView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here; the layout must contain lay_main, gift_icon, gift_title,
     * gift_des and gift_label, because later methods use these views without null checks.
     */
    public GiftFreeReceiveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        inflate(getContext(), R.layout.gift_free_receive_view, this);
        iconView = findViewById(R.id.gift_icon);
        mainLayout = findViewById(R.id.lay_main);
        titleView = findViewById(R.id.gift_title);
        descView = findViewById(R.id.gift_des);
        labelView = findViewById(R.id.gift_label);
    }

    /**
     * 计时文本显示
     */
    public void setTimeText(long millis) {
        // Zero or negative time hides the text with INVISIBLE rather than GONE, so the cell keeps
        // its height; the formatted text is still set, just not shown.
        descView.setVisibility(millis <= 0 ? View.INVISIBLE : View.VISIBLE);
        descView.setText(DateUtils.formatDuration(millis));
    }

    /**
     * 免费可领取状态
     */
    public void showFreeState() {
        // Passing 0 hides the countdown text before the title changes.
        setTimeText(0);
        titleView.setText("免费礼物");
    }

    /**
     * 已抢完状态
     */
    public void showSoldOutState() {
        setTimeText(0);
        titleView.setText("今日已送完");
    }

    /**
     * 设置选中背景
     */
    @Override
    public void setSelectBackground(int res) {
        // -1 means clear the selection background; any other value is used as a drawable resource
        // id.
        if (res == -1) {
            mainLayout.setBackground(null);
        } else {
            mainLayout.setBackgroundResource(res);
        }
    }

    @Override
    public View getGiftIcon() {
        return iconView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch goes to the base class's gesture detector first, when one is set, and is then
        // still handled by the normal View path.
        if (getGestureDetector() != null) {
            getGestureDetector().onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * @return 礼物模型
     */
    @Override
    public GiftModel getGiftModel() {
        // A new GiftModel is built on every call, copying the offer field by field and setting
        // isFreeGift; timeout is not copied. The result is null until setGiftFreeModel has been
        // given a non-null model.
        if (freeModel != null) {
            GiftModel model = new GiftModel();
            model.giftId = freeModel.itemId;
            model.freelevel = freeModel.level;
            model.giftIcon = freeModel.icon;
            model.giftName = freeModel.name;
            model.count = freeModel.num;
            model.subIcon = freeModel.subIcon;
            model.describe = freeModel.describe;
            model.action = freeModel.action;
            model.subName = freeModel.subName;
            model.btnTitle = freeModel.btnTitle;
            model.lock = freeModel.lock;
            model.suffix = freeModel.suffix;
            model.isFreeGift = true;
            return model;
        }
        return null;
    }

    /**
     * 设置GiftFreeModel，并显示图片
     */
    public void setGiftFreeModel(GiftFreeModel freeModel) {
        this.freeModel = freeModel;
        if (freeModel != null) {
            // One set of options serves both images: thumbnail size, scaled to fit inside, with a
            // transparent placeholder and error image so a failed load leaves the slot empty.
            RequestOptions options = new RequestOptions()
                    .override(ImageConfig.ImageLoadConfig.thumbnailWidth, ImageConfig.ImageLoadConfig.thumbnailHeight)
                    .centerInside()
                    .placeholder(R.color.transparent)
                    .error(R.color.transparent);
            ImageLoader2.loadStaticImage(MXApplication.get(), freeModel.icon, iconView, options, null);

            // The corner label is shown only when the offer has a non-empty subIcon.
            if (TextUtils.isEmpty(freeModel.subIcon)) {
                labelView.setVisibility(GONE);
            }else {
                labelView.setVisibility(VISIBLE);
                ImageLoader2.loadStaticImage(MXApplication.get(), freeModel.subIcon, labelView, options, null);
            }

        } else {
            // With no offer the icon falls back to the bundled free-gift image, and the label
            // keeps whatever visibility it had before.
            iconView.setImageResource(R.mipmap.ic_gift_free);
        }
    }
}
