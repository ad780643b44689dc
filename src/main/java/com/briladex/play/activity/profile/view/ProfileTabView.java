/*
 * Text tab that enlarges itself when selected by animating its scale around its centre. Selection
 * changes and every draw call refreshStyle. applyScale skips the work when the target equals the
 * last scale applied, so running it on each draw stays cheap.
 */
package com.briladex.play.activity.profile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.briladex.play.common.util.ViewAnimator;
import com.briladex.play.utils.ViewUtils;

public class ProfileTabView extends AppCompatTextView {

    /**
     * Last scale target. It starts at 0, so the first refresh always animates.
     */
    private float scale;

    public ProfileTabView(Context context) {
        super(context);
    }

    public ProfileTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void refreshStyle() {
        if (isSelected()) {
            setTypeface(Typeface.DEFAULT_BOLD);
            // Selected tabs grow to 1.143 times their size, so 14-unit text looks about 16. Both
            // states keep the bold typeface.
            applyScale(1.143f);
        } else {
            setTypeface(Typeface.DEFAULT_BOLD);
            applyScale(1.0f);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        refreshStyle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        refreshStyle();
    }

    private void applyScale(float scale) {
        if (this.scale == scale) {
            return;
        }

        this.scale = scale;

        // Before layout the measured size is used instead. The pivot is half of each size, so a
        // width of 200 gives 100.
        int width = getWidth() > 0 ? getWidth() : ViewUtils.measuredWidth(this);
        int height = getHeight() > 0 ? getHeight() : ViewUtils.measuredHeight(this);

        ViewAnimator.getInstance().scaleAround(this, width >> 1, height >> 1,
                getScaleX(), getScaleY(), scale, scale);
    }
}
