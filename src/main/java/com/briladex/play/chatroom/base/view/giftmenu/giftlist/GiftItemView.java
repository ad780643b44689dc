/*
 * A grid cell for one GiftModel, built from the same item_gift layout as the function cell. It
 * always shows the price and has no price icon. bindModel stores the model in the inherited
 * giftModel field, and getGiftModel returns it; the gift list uses this to find the selected cell
 * again. Touches go to the gesture detector before normal handling, and -1 clears the highlight.
 */
package com.briladex.play.chatroom.base.view.giftmenu.giftlist;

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
import com.briladex.play.common.gift.base.GiftBaseItemView;
import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.ui.data.Bindable;
import com.opensource.svgaplayer.SVGAImageView;

public class GiftItemView extends GiftBaseItemView implements Bindable{
    protected SVGAImageView giftIcon;
    protected SVGAImageView giftLabel;
    protected TextView titleView;
    protected TextView descView;
    protected LinearLayout mainLayout;
    public GiftItemView(Context context) {
        this(context, null);
    }

    public GiftItemView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this view comes before all the lookups below, which search its children.
        inflate(getContext(), R.layout.item_gift, this);
        mainLayout = (LinearLayout) findViewById(R.id.lay_main);
        giftIcon = (SVGAImageView) findViewById(R.id.gift_icon);
        giftLabel = (SVGAImageView) findViewById(R.id.gift_label);
        titleView = (TextView) findViewById(R.id.gift_title);
        descView = (TextView) findViewById(R.id.gift_des);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector result is ignored, so super.onTouchEvent still delivers clicks.
        if (getGestureDetector() != null)
            getGestureDetector().onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void bind(Object data) {
        // Types other than GiftModel throw ClassCastException; null passes and bindModel returns
        // early.
        bindModel((GiftModel) data);
    }

    public void bindModel(GiftModel giftModel) {
        // Null input keeps the previous model and content.
        if (giftModel == null) return;
        // giftModel is a field of the superclass; setting it before setSelectBackground lets that
        // call work.
        this.giftModel = giftModel;
        RequestOptions options = new RequestOptions().override(ImageLoadConfig.thumbnailSize.width, ImageLoadConfig.thumbnailSize.height).centerInside().placeholder(R.color.transparent).error(R.color.transparent);
        ImageLoader2.loadImage(MXApplication.get(), giftModel.giftIcon, giftIcon, options , null);
        // Clears any highlight; it must follow the assignment above, since setSelectBackground
        // skips while the model is null.
        setSelectBackground(-1);
        titleView.setText(this.giftModel.giftName);
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,this.giftModel.lock?R.mipmap.ic_gift_lock:0,0);
        // Grey text for locked gifts, white otherwise.
        titleView.setTextColor(this.giftModel.lock?0xFF999999:0xFFffffff);
        // The price is always shown, even 0; appending "" keeps setText from treating the number
        // as a resource id.
        descView.setText(this.giftModel.giftPrice + "");
        // A null or empty sub icon hides the label; otherwise it is loaded with the same options
        // as the icon.
        if (TextUtils.isEmpty(this.giftModel.subIcon)) {
            giftLabel.setVisibility(View.GONE);
        } else {
            giftLabel.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(MXApplication.get(), this.giftModel.subIcon, giftLabel, options, null);
        }
    }

    @Override
    public View getGiftIcon() {
        return giftIcon;
    }

    @Override
    public GiftModel getGiftModel() {
        return giftModel;
    }

    @Override
    public void setSelectBackground(int drawable) {
        // -1 clears the background; any other value is used as a drawable resource id.
        if (giftModel != null && mainLayout != null) {
            if (drawable == -1)
                mainLayout.setBackground(null);
            else mainLayout.setBackgroundResource(drawable);
        }
    }
}
