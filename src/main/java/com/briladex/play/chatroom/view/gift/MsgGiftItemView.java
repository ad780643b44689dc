/*
 * One cell of the gift grid: an icon, an optional corner label, the gift name and its price, plus
 * a selectable background. bind fills the cell from a GiftModel and clears any highlight.
 * setSelectBackground then switches the highlight on or off, and the list view feeds touches
 * through a gesture detector set on the base class.
 */
package com.briladex.play.chatroom.view.gift;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.chatroom.R;
import com.briladex.play.common.gift.base.GiftBaseItemView;
import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.ui.data.Bindable;
import com.opensource.svgaplayer.SVGAImageView;

public class MsgGiftItemView extends GiftBaseItemView implements Bindable<GiftModel> {


    protected LinearLayout lay_main;
    protected SVGAImageView gift_icon;
    protected SVGAImageView gift_label;
    protected TextView gift_title;
    protected TextView gift_des;



    @Override
    public GiftModel getGiftModel() {
        return giftModel;
    }

    @Override
    public View getGiftIcon() {
        return gift_icon ;
    }

    public MsgGiftItemView(Context context) {
        this(context,null);
    }

    public MsgGiftItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.item_msg_gift,this);
        lay_main = findViewById(R.id.lay_main);
        gift_icon = findViewById(R.id.gift_icon);
        gift_label = findViewById(R.id.gift_label);
        gift_title = findViewById(R.id.gift_title);
        gift_des =findViewById(R.id.gift_des);

    }

    /**
     * Gives the gesture detector every event first, so double taps are seen, then lets the default
     * handling run so ordinary click listeners still fire.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(getGestureDetector()!=null){
            getGestureDetector().onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void bind(GiftModel model) {
        // A null model leaves the cell as it was.
        if(model ==null )
            return;
        this.giftModel = model;
        // Both images load at the shared thumbnail size, scaled to fit inside, with a transparent
        // placeholder and error image.
        RequestOptions options = new RequestOptions()
                .override(ImageLoadConfig.thumbnailSize.width , ImageLoadConfig.thumbnailSize.height)
                .centerInside()
                .placeholder(R.color.transparent)
                .error(R.color.transparent);
        ImageLoader2.loadImage(getContext(),model.giftIcon,gift_icon,options,null);

        setSelectBackground(0xFFFFFFFF);
        gift_title.setText(giftModel.giftName);
        // Locked gifts get a lock icon after the name and grey text; unlocked ones get no icon and
        // dark text.
        gift_title.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,giftModel.lock ? R.mipmap.ic_gift_lock : 0 ,0);
        gift_title.setTextColor(giftModel.lock ? 0xFF999999 : 0xFF242629);
        gift_des.setText(""+giftModel.giftPrice);
        // The label view is hidden when there is no sub-icon, so a rebind drops any earlier label.
        if(TextUtils.isEmpty(giftModel.subIcon)){
            gift_label.setVisibility(GONE);
        }else {
            gift_label.setVisibility(VISIBLE);
            ImageLoader2.loadImage(getContext(),giftModel.subIcon,gift_label,options,null);
        }
    }


    @Override
    public void setSelectBackground(int color){
        if(giftModel ==null || lay_main ==null)
            return;
        if(color==0xFFFFFFFF){
            lay_main.setBackground(null);
        }else{
            lay_main.setBackgroundResource(color);
        }


    }


}
