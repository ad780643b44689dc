/*
 * One backpack gift cell that shows an icon, a title, a price, a count and an optional corner
 * label for a BackPackModel. bindModel fills the cell and then calls setSelectBackground(-1),
 * which sets the title text; bindModel therefore depends on that call to show the name. When
 * selected, the title shows the remaining time instead of the name. Touches go to an optional
 * gesture detector before normal handling, so a parent can catch double taps while single clicks
 * still fire.
 */
package com.briladex.play.chatroom.base.view.giftmenu.backpack;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.view.giftmenu.model.BackPackModel;
import com.briladex.play.common.gift.base.GiftBaseItemView;
import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.ui.data.Bindable;
import com.briladex.play.utils.DateUtils;
import com.opensource.svgaplayer.SVGAImageView;

public class GiftBackPackItemView extends GiftBaseItemView implements Bindable {

    private LinearLayout mainLayout;
    private SVGAImageView iconView;
    private TextView titleView;
    private TextView priceView;
    protected SVGAImageView labelView;
    private TextView countView;

    private BackPackModel model;

    @Override
    public void bind(Object data) {
        // Any other type of data throws ClassCastException here.
        bindModel((BackPackModel) data);
    }

    @Override
    public GiftModel getGiftModel() {
        // Before any model is bound, this falls back to the base class's gift model.
        if (model != null) {
            return model.toGiftModel();
        }
        return super.getGiftModel();
    }


    @Override
    public View getGiftIcon() {
        return iconView;
    }

    public GiftBackPackItemView(Context context) {
        this(context, null);
    }

    public GiftBackPackItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.item_gift_backpack, this);
        mainLayout = (LinearLayout) findViewById(R.id.lay_main);
        iconView = (SVGAImageView) findViewById(R.id.gift_icon);
        titleView = (TextView) findViewById(R.id.gift_title);
        priceView = (TextView) findViewById(R.id.gift_des);
        labelView = (SVGAImageView) findViewById(R.id.gift_label);
        countView = (TextView) findViewById(R.id.gift_count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, then the default handling runs, so click listeners
        // still fire alongside double-tap detection.
        if (getGestureDetector() != null) {
            getGestureDetector().onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }


    public void bindModel(BackPackModel data) {
        // Null is ignored, and the previously bound model and views stay as they are.
        if (data == null) return;
        this.model = data;
        RequestOptions requestOption = new RequestOptions()
                .override(ImageLoadConfig.thumbnailSize.width, ImageLoadConfig.thumbnailSize.height)
                .centerInside()
                .placeholder(R.color.transparent)
                .error(R.color.transparent);
        ImageLoader2.loadImage(MXApplication.get(), model.icon, iconView,requestOption,null);
        // Locked items get a trailing lock icon and a grey title colour, while unlocked ones get
        // no drawable and opaque white text.
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, model.lock?R.mipmap.ic_gift_lock:0, 0);
        titleView.setTextColor(model.lock?0xFF999999:0xFFFFFFFF);
        priceView.setText(this.model.goldPrice + "金币");
        countView.setText(this.model.itemCount + "个");
        // The label view is hidden when there is no sub-icon and loaded with the same request
        // options otherwise.
        if (TextUtils.isEmpty(data.subIcon)) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(MXApplication.get(), data.subIcon, labelView,requestOption,null);
        }
        // Resets the cell to its unselected look, which is also what writes the name into the
        // title.
        setSelectBackground(-1);
    }

    public void rebind(){
        // Re-reads the current model after it has been changed in place, for example after its
        // item count drops. This also clears the selected look.
        bindModel(model);
    }

    public BackPackModel getBackPackModel() {
        return model;
    }


    @Override
    public void setSelectBackground(final int resId) {
        // Does nothing until a model is bound and the views exist.
        if (model == null || mainLayout == null || titleView == null) return;
        // -1 means unselected: the cell shows the name and has no background. Any other value is a
        // background resource, and the title switches to time info.
        if (resId == -1) {
            titleView.setText(model.name);
            mainLayout.setBackground(null);
        } else {
            mainLayout.setBackgroundResource(resId);
            // A negative endTime shows a fixed "permanent" label; otherwise the text is the
            // remaining time from now until endTime.
            titleView.setText(model.endTime < 0 ? "永久" : DateUtils.formatRemainingTime(System.currentTimeMillis(), model.endTime));
        }
    }
}
