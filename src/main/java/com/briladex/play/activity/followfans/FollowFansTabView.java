/*
 * A bold tab label that grows to 1.143 times its size when selected and returns to 1.0 otherwise,
 * animated around its own centre. The scale is checked again on every selection change and every
 * draw.
 */
package com.briladex.play.activity.followfans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.briladex.play.common.util.ViewAnimator;
import com.briladex.play.utils.ViewUtils;

public class FollowFansTabView extends AppCompatTextView {
    /**
     * Last scale applied. It starts at 0, so the first updateScale always animates.
     */
    private float scale;

    public FollowFansTabView(Context context) {
        super(context);

    }

    public FollowFansTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateScale() {
        if (isSelected()) {
            setTypeface(Typeface.DEFAULT_BOLD);
            applyScale(1.143F);
        } else {
            setTypeface(Typeface.DEFAULT_BOLD);
            applyScale(1.0F);
        }
    }

    @Override
    public void setSelected(boolean isSelected) {
        super.setSelected(isSelected);
        this.updateScale();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Calling updateScale on every draw costs little, because applyScale does nothing when the
        // target scale is unchanged.
        this.updateScale();
    }

    private void applyScale(float scale) {
        if (this.scale != scale) {
            this.scale = scale;
            // Before layout, getWidth is 0, so the measured size is used instead. The pivot is the
            // centre, for example a width of 120 gives 60.
            int width = this.getWidth() > 0 ? this.getWidth() : ViewUtils.measuredWidth(this);
            int height = this.getHeight() > 0 ? this.getHeight() : ViewUtils.measuredHeight(this);
            ViewAnimator.getInstance().scaleAround(this, width >> 1, height >> 1, this.getScaleX(), this.getScaleY(), scale, scale);
        }
    }
}
