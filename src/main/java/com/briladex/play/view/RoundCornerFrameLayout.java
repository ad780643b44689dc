/*
 * Gives a FrameLayout a solid-color background with chosen corners rounded. The constructor reads
 * a color, a radius and a corner bitmask from attributes, then builds a ShapeDrawable once. The
 * color setters only repaint that drawable, so the radius and corner choice stay as first read.
 */
package com.briladex.play.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.briladex.play.R;

/**
 * 带圆角的背景Layout
 *
 */
public class RoundCornerFrameLayout extends FrameLayout {

    /**
     * 背景颜色
     */
    private int bgColor;
    /**
     * 圆角半径
     */
    private float cornerRadius;
    /**
     * 哪个角是圆的
     */
    private int cornerFlags;
    private ShapeDrawable backgroundDrawable;

    /**
     * Bit flags combined in cornerFlags; cornerAll sets all four bits and is the default when the
     * attribute is absent.
     */
    private final int cornerTopLeft = 0x1;
    private final int cornerTopRight = 0x2;
    private final int cornerBottomLeft = 0x4;
    private final int cornerBottomRight = 0x8;
    private final int cornerAll = 0xf;
    /**
     * Eight radii as x and y pairs, in the top-left, top-right, bottom-right, bottom-left order
     * that RoundRectShape takes.
     */
    private float[] cornerRadii = new float[8];


    public RoundCornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        applyBackground(context);
    }

    public RoundCornerFrameLayout(Context context) {
        this(context, null);
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerFrameLayout);
        // Index 0 gives the color (0, transparent, if unset), 1 the radius (0 means square
        // corners) and 2 the corner mask.
        bgColor = array.getColor(0, 0);
        cornerRadius = array.getDimension(1, 0f);
        cornerFlags = array.getInt(2, cornerAll);
        array.recycle();
    }


    private void applyBackground(Context context) {
        // Each corner gets both its x and y radius, or neither. With a mask of 0x3 only the
        // top-left and top-right pairs get the radius.
        cornerRadii[0] = hasCorner(cornerTopLeft) ? cornerRadius : 0;
        cornerRadii[1] = hasCorner(cornerTopLeft) ? cornerRadius : 0;
        cornerRadii[2] = hasCorner(cornerTopRight) ? cornerRadius : 0;
        cornerRadii[3] = hasCorner(cornerTopRight) ? cornerRadius : 0;
        cornerRadii[4] = hasCorner(cornerBottomRight) ? cornerRadius : 0;
        cornerRadii[5] = hasCorner(cornerBottomRight) ? cornerRadius : 0;
        cornerRadii[6] = hasCorner(cornerBottomLeft) ? cornerRadius : 0;
        cornerRadii[7] = hasCorner(cornerBottomLeft) ? cornerRadius : 0;
        RoundRectShape rr = new RoundRectShape(cornerRadii, null, null);
        backgroundDrawable = new ShapeDrawable(rr);
        backgroundDrawable.getPaint().setColor(bgColor);
        backgroundDrawable.getPaint().setStyle(Paint.Style.FILL);
        setBackground(backgroundDrawable);
    }

    /**
     * Recolors the paint of the drawable built in the constructor, sets it again as the
     * background, then redraws.
     */
    public void setBgColor(@ColorInt int bgColor) {
        this.bgColor = bgColor;
        backgroundDrawable.getPaint().setColor(bgColor);
        setBackground(backgroundDrawable);
        invalidate();
    }

    public void setBgColorResource(@ColorRes int colorRes) {
        bgColor = getResources().getColor(colorRes);
        backgroundDrawable.getPaint().setColor(bgColor);
        setBackground(backgroundDrawable);
        invalidate();
    }

    private boolean hasCorner(int corner) {
        // A corner counts only if all its bits are in the mask, so 0x5 rounds the top-left and
        // bottom-left corners.
        return (cornerFlags & corner) == corner;
    }
}
