/*
 * Draws the focus shape as a rounded rectangle around the target's bounds, grown by padding on
 * every side. The rectangle is computed in the constructor and again in refresh, so refresh must
 * be called after the target moves or resizes. getHeight reads this cached rectangle, while
 * getCenter asks the target each time.
 */
package com.briladex.play.guide.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.briladex.play.guide.target.FocusTarget;

/**
 * rounded rectangle
 */
public class RoundRectShape2 extends FocusShape {

    /**
     * Example: target bounds (10, 20, 110, 70) with padding 8 give (2, 12, 118, 78), so getHeight
     * returns 66.
     */
    RectF bounds;

    public RoundRectShape2(FocusTarget target, Focus focus, FocusGravity gravity, int padding) {
        super(target, focus, gravity, padding);
        computeBounds();
    }


    /**
     * The int argument is used as both corner radii, not as padding; the padding comes from the
     * field.
     */
    @Override
    public void draw(Canvas canvas, Paint paint, int x) {
        int cr = x;
        canvas.drawRoundRect(bounds, cr, cr, paint);
    }

    private void computeBounds() {
        RectF rectF = new RectF();
        // The values are copied into a new RectF, so the padding changes below leave the target's
        // Rect as it was.
        rectF.set(target.getBounds());
        rectF.left -= padding;
        rectF.top -= padding;
        rectF.right += padding;
        rectF.bottom += padding;
        this.bounds = rectF;
    }

    @Override
    public void refresh() {
        computeBounds();
    }

    @Override
    public Point getCenter() {
        return target.getCenter();
    }

    @Override
    public int getHeight() {
        return (int)bounds.height();
    }
}
