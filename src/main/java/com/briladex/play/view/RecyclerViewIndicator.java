/*
 * Draws a row of dot indicators for a RecyclerView whose adapter implements IndicatorAdapter,
 * highlighting one dot for the item at the start of the list. setRecyclerView validates the list,
 * keeps its LinearLayoutManager and attaches a scroll listener. That listener maps the first
 * visible position onto a dot index, stores it in selectedPosition and redraws when it changes.
 * onDraw lays the dots out from the adapter's indicator count, the size saved in onSizeChanged and
 * the gravity, with colors, radius and spacing taken from attributes or setters.
 */
package com.briladex.play.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.briladex.play.R;

public class RecyclerViewIndicator extends View {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private int viewWidth;
    private int viewHeight;

    @ColorInt
    private int unSelectColor;
    @ColorInt
    private int selectedColor;
    private float indicatorRadius;
    private float indicatorSpacing;

    // center，left，right
    private int gravity = Gravity.CENTER;

    private Paint paint;

    /**
     * Index of the highlighted dot, written only by the scroll listener.
     */
    private int selectedPosition = 0;

    public RecyclerViewIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public RecyclerViewIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RecyclerViewIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Defaults are gray and red dots of 3dp radius, spaced by one diameter. Attributes override
     * them by index: 4 unselected color, 3 selected color, 1 radius, 2 spacing and 0 gravity.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        unSelectColor = Color.GRAY;
        selectedColor = Color.RED;
        indicatorRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        indicatorSpacing = indicatorRadius * 2;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewIndicator);
            typedArray.getResourceId(4, -1);
            unSelectColor = typedArray.getColor(4, unSelectColor);

            typedArray.getResourceId(3, -1);
            selectedColor = typedArray.getColor(3, selectedColor);

            typedArray.getResourceId(1, -1);
            indicatorRadius = typedArray.getDimension(1, indicatorRadius);

            typedArray.getResourceId(2, -1);
            indicatorSpacing = typedArray.getDimension(2, indicatorSpacing);

            gravity = typedArray.getInt(0, Gravity.CENTER);

            typedArray.recycle();
        }


        paint = new Paint();
        paint.setSubpixelText(true);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Both callbacks run the same mapping, so the dot updates during scrolling and again when the
     * scroll state changes. Each one does nothing before a layout manager is set or while the
     * adapter reports indicators disabled.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (layoutManager == null || !(recyclerView.getAdapter() instanceof IndicatorAdapter)) {
                return;
            }
            IndicatorAdapter indicatorAdapter = (IndicatorAdapter) recyclerView.getAdapter();
            if (!indicatorAdapter.isIndicatorEnabled()) {
                return;
            }
            int itemPos = layoutManager.findFirstVisibleItemPosition();
            // With 5 indicators, a first visible position of 0 gives 4, 3 gives 2, and 7 gives 7 -
            // 1 - 5 = 1.
            int tempCount = indicatorAdapter.getIndicatorCount();
            // 第一个可见项的前一项对应当前指示位置，超出范围时循环回绕
            itemPos = (itemPos - 1) < 0 ? itemPos + tempCount - 1 : ((itemPos - 1) > (tempCount - 1)) ? itemPos - 1 - tempCount : (itemPos - 1);

            // Redraws only when the dot index changes, since scroll callbacks arrive many times
            // per gesture.
            if (itemPos != selectedPosition) {
                selectedPosition = itemPos;
                invalidate();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (layoutManager == null || !(recyclerView.getAdapter() instanceof IndicatorAdapter)) {
                return;
            }
            IndicatorAdapter indicatorAdapter = (IndicatorAdapter) recyclerView.getAdapter();
            if (!indicatorAdapter.isIndicatorEnabled()) {
                return;
            }
            int itemPos = layoutManager.findFirstVisibleItemPosition();
            int tempCount = indicatorAdapter.getIndicatorCount();
            itemPos = (itemPos - 1) < 0 ? itemPos + tempCount - 1 : ((itemPos - 1) > (tempCount - 1)) ? itemPos - 1 - tempCount : (itemPos - 1);

            if (itemPos != selectedPosition) {
                selectedPosition = itemPos;
                invalidate();
            }
        }
    };

    /**
     * Ignores null and the list already attached. The layout manager and adapter must be set on
     * the list before this call; otherwise it throws IllegalStateException.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null || this.recyclerView == recyclerView) {
            return;
        }
        // 判断LayoutManager
        if (recyclerView.getLayoutManager() == null) {
            throw new IllegalStateException("RecyclerView does not have layout manager instance.");
        }
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalStateException("Indicator only support LinearLayoutManager.");
        }
        // 判断Adapter
        if (recyclerView.getAdapter() == null) {
            throw new IllegalStateException("RecyclerView does not have adapter instance.");
        }
        if (!(recyclerView.getAdapter() instanceof IndicatorAdapter)) {
            throw new IllegalStateException("RecyclerView's adapter must implement IndicatorAdapter.");
        }
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(scrollListener);

        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // Redraws so the dots appear as soon as a list is attached.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The size saved here sets the dots' vertical midline and the start of the centered and
        // right-aligned rows.
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (recyclerView == null) {
            return;
        }
        IndicatorAdapter adapter = (IndicatorAdapter) recyclerView.getAdapter();
        if(adapter == null||adapter.getIndicatorCount()<1){
            return;
        }
        int count = adapter.getIndicatorCount();
        if (count < 1) {
            return;
        }

        // Dots sit on the vertical midline; initX is the left edge of the first dot.
        float initX = 0;
        float initY = viewHeight / 2;

        if (Gravity.LEFT == gravity) {
            initX = getPaddingLeft();
        } else if (Gravity.CENTER == gravity) {
            int width = viewWidth / 2;
            int start = count / 2;
            int flag = count % 2;
            // Subtracts the width of half the row from the midpoint. With a width of 100, 3 dots,
            // radius 3 and spacing 6: 50 - (6 + 6 + 3) = 35, so the centers fall at 38, 50 and 62
            // and the middle dot sits on the center.
            initX = width - (start * 2 * indicatorRadius + ((count * 1.0f / 2.0f) - 0.5f) * indicatorSpacing + (flag) * indicatorRadius);
        } else if (Gravity.RIGHT == gravity) {
            // Ends the row at the view width minus the right padding.
            int width = viewWidth - getPaddingRight();
            // Subtracts the whole row width: 3 dots of radius 3 with spacing 6 take 18 + 12 = 30,
            // so in a width of 100 the row starts at 70 and ends at 100.
            initX = width - (count * 2 * indicatorRadius + (count - 1) * indicatorSpacing);
        } else {
            return;
        }
        for (int i = 0; i < count; i++) {
            float cx = initX + indicatorRadius;
            float cy = initY;
            // A dot is highlighted when its index matches the one the scroll listener stored.
            paint.setColor(i == selectedPosition ? selectedColor : unSelectColor);

            canvas.drawCircle(cx, cy, indicatorRadius, paint);

            // Moves from one left edge to the next, so centers are one diameter plus the spacing
            // apart.
            initX = cx + (indicatorRadius + indicatorSpacing);
        }
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * These setters store the value without invalidating, so a change shows on the next redraw.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getUnSelectColor() {
        return unSelectColor;
    }

    public void setUnSelectColor(int unSelectColor) {
        this.unSelectColor = unSelectColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public float getIndicatorRadius() {
        return indicatorRadius;
    }

    public void setIndicatorRadius(float indicatorRadius) {
        this.indicatorRadius = indicatorRadius;
    }

    /**
     * Implemented by the list's adapter: getIndicatorCount sets how many dots are drawn and the
     * range the scroll mapping wraps over, and isIndicatorEnabled lets the adapter pause selection
     * updates.
     */
    public interface IndicatorAdapter {
        public int getIndicatorCount();
        public boolean isIndicatorEnabled();
    }
}
