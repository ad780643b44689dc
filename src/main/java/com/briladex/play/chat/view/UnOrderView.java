/*
 * A draggable badge that shows an image and an order count, with its top edge held at or below
 * gapHeight. The limit is applied when it is set and again after every touch event the parent
 * class handles.
 */
package com.briladex.play.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.view.appfloat.FloatingMoveView;

public class UnOrderView extends FloatingMoveView {
    private TextView orderNumView;
    private RoundedImageView image;
    /**
     * Lowest y the badge may take, so dragging never puts it over the view above (the chat
     * header).
     */
    private int gapHeight;

    public UnOrderView(Context context) {
        this(context,  null);
    }

    public UnOrderView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.lay_unorder_view, this);
        image = (RoundedImageView) findViewById(R.id.img_pic);
        orderNumView = (TextView) findViewById(R.id.tv_order_num);
    }

    public void loadImage(String imgPath) {
        GlideUtils.loadImgFromUrl(this.getContext(), imgPath, image);
    }

    public void setOrderNum(String orderNum) {
        orderNumView.setText(orderNum);
    }

    public void setGapHeight(int gapHeight) {
        this.gapHeight = gapHeight;
        // Applies the new limit immediately, so a badge already above it moves down without
        // waiting for a touch.
        if (getY() < gapHeight) {
            setY(gapHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent class moves the view during the drag; clamping after it means an upward drag
        // is undone on each event. With gapHeight 200, dragging to y 150 puts the badge back at
        // 200.
        boolean handled = super.onTouchEvent(event);
        if (getY() < gapHeight) {
            setY(gapHeight);
        }
        return handled;
    }
}
