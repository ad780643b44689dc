/*
 * Base type for the shapes a guide draws around a FocusTarget. It holds the target, focus level,
 * gravity and padding given at construction. Subclasses draw the shape with a supplied paint,
 * recompute their geometry in refresh, and report a center and a height.
 */
package com.briladex.play.guide.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.briladex.play.guide.target.FocusTarget;

/**
 * 定义聚焦区域形状的基本方法
 */
public abstract class FocusShape {

    protected FocusTarget target;
    protected Focus focus;
    protected FocusGravity gravity;
    protected int padding;

    public FocusShape(FocusTarget target, Focus focus, FocusGravity gravity, int padding) {
        this.target = target;
        this.focus = focus;
        this.gravity = gravity;
        this.padding = padding;
    }

    public abstract void draw(Canvas canvas, Paint eraser, int padding);

    public abstract void refresh();

    public abstract Point getCenter();

    public abstract int getHeight();
}
