/*
 * NestedScrollView that never grows taller than maxHeight. onMeasure replaces the parent's height
 * constraint with AT_MOST maxHeight, so content shorter than the cap wraps and taller content
 * scrolls. The cap comes from the maxHeight XML attribute or from the setters.
 */
package com.briladex.play.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import com.briladex.play.common.R;
import com.briladex.play.utils.DensityUtils;

public class MaxHeighNestedScrollView extends  NestedScrollView {
    private final int defaultMaxHeight = 200;
    private int maxHeight;

    public MaxHeighNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs);
    }

    public MaxHeighNestedScrollView(@NonNull Context context) {
        this(context, null);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        if(attrs == null){
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        try {
            // The default of 200 is taken as pixels, not dp. Without attrs, as with the
            // one-argument constructor, this is skipped and maxHeight stays 0, which measures the
            // view to zero height until a setter runs.
            int maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, defaultMaxHeight);
            setMaxHeight(maxHeight);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: with maxHeight 300, 500 px of content gives a 300 px view that scrolls, while
        // 100 px of content gives 100 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }

    public void setMaxHeight(int maxHeight) {
        // Neither setter requests a layout, so a new cap applies at the next measure pass.
        this.maxHeight = maxHeight;
    }

    public void setMaxHeightDp(int height) {
        this.maxHeight = DensityUtils.dp2px(getContext(), height);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public float getMaxHeightDp() {
        return DensityUtils.px2dp(getContext(), maxHeight);
    }
}
