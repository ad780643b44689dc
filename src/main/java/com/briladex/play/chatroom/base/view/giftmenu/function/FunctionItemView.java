/*
 * A grid cell that shows one FunctionModel. The constructor inflates item_gift into the view
 * itself and caches its children. bindModel fills the icon, title, lock look, an optional price
 * row and an optional corner label from the model. Touches go to the inherited gesture detector
 * before normal handling, so a parent can catch double taps while click listeners still fire.
 * setSelectBackground draws the highlight, but only after a model is bound, and bind sends generic
 * Bindable data to bindModel.
 */
package com.briladex.play.chatroom.base.view.giftmenu.function;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.gift.base.GiftBaseItemView;
import com.briladex.play.common.gift.model.FunctionModel;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.ui.data.Bindable;
import com.opensource.svgaplayer.SVGAImageView;

public class FunctionItemView extends GiftBaseItemView implements Bindable {
    protected SVGAImageView giftIcon;
    protected SVGAImageView giftLabel;
    protected TextView titleView;
    protected TextView descView;
    protected View descLayout;
    protected ImageView priceIcon;
    /**
     * Last model given to bindModel; it stays null until then, and setSelectBackground does
     * nothing while it is null.
     */
    private FunctionModel functionModel;
    protected LinearLayout mainLayout;

    public FunctionItemView(Context context) {
        this(context, null);
    }

    public FunctionItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout as children, so every findViewById below
        // depends on this call coming first.
        inflate(getContext(), R.layout.item_gift, this);
        mainLayout = (LinearLayout) findViewById(R.id.lay_main);
        giftIcon = (SVGAImageView) findViewById(R.id.gift_icon);
        giftLabel = (SVGAImageView) findViewById(R.id.gift_label);
        titleView = (TextView) findViewById(R.id.gift_title);
        descView = (TextView) findViewById(R.id.gift_des);
        descLayout = findViewById(R.id.lay_gift_desc);
        priceIcon = (ImageView) findViewById(R.id.icon_gift);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's return value is ignored and super.onTouchEvent always runs, so ordinary
        // clicks still reach any OnClickListener.
        if (getGestureDetector() != null)
            getGestureDetector().onTouchEvent(event);
        return super.onTouchEvent(event);
    }


    public void bindModel(FunctionModel model) {
        // A null model leaves the current content and the stored model untouched.
        if (model == null) return;
        this.functionModel = model;
        // One options object serves both the icon and the label load, with transparent placeholder
        // and error images and the thumbnail size as bounds.
        RequestOptions options = new RequestOptions().override(ImageLoadConfig.thumbnailSize.width, ImageLoadConfig.thumbnailSize.height).centerInside().placeholder(R.color.transparent).error(R.color.transparent);
        ImageLoader2.loadImage(MXApplication.get(), model.getItemIcon(), giftIcon, options , null);
        // Clears any highlight. It runs after functionModel is assigned because
        // setSelectBackground skips its work while the model is null.
        setSelectBackground(-1);
        titleView.setText(model.getItemName());
        // Puts the lock icon at the end of the title for locked items; a resource id of 0 removes
        // it.
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,model.isLock()?R.mipmap.ic_gift_lock:0,0);
        // ARGB colours: grey for locked items, opaque white otherwise.
        titleView.setTextColor(model.isLock()?0xFF999999:0xFFffffff);
        if (model.getVirtualPrice() == 0){
            // INVISIBLE keeps the row's space, so free items keep the same height as priced ones.
            descLayout.setVisibility(View.INVISIBLE);
        } else {
            descLayout.setVisibility(View.VISIBLE);
            // Appending "" makes the price a string; setText(int) would read the number as a
            // resource id.
            descView.setText(model.getVirtualPrice() + "");
            GlideUtils.loadImgFromUrl(getContext(),model.getVirtualCoinIcon(),priceIcon, ImageLoadConfig.thumbnailSize);
        }
        // A null or empty sub icon hides the label altogether (GONE), so it takes no space.
        if (TextUtils.isEmpty(model.getSubIcon())) {
            giftLabel.setVisibility(View.GONE);
        } else {
            giftLabel.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(MXApplication.get(), model.getSubIcon(), giftLabel, options, null);
        }
    }

    @Override
    public View getGiftIcon() {
        return giftIcon;
    }

    @Override
    public void setSelectBackground(int drawable) {
        // -1 is the sentinel for no background; any other value is used as a drawable resource id.
        if (functionModel != null && mainLayout != null) {
            if (drawable == -1)
                mainLayout.setBackground(null);
            else mainLayout.setBackgroundResource(drawable);
        }
    }

    @Override
    public void bind(Object data) {
        // Any type other than FunctionModel throws ClassCastException here; null passes the cast
        // and bindModel returns early.
        bindModel((FunctionModel) data);
    }

    public FunctionModel getFunctionModel() {
        return functionModel;
    }
}
