/*
 * Draws a rounded thumb at the right edge of a vertical strip and keeps it in step with a linked
 * RecyclerView in both directions. While the user drags, each move stores the touch Y, redraws,
 * and scrolls the list to the item that the thumb's share of its travel maps to. setPosition and
 * moveThumbToPosition go the other way, turning an item position into a touch Y. onDraw derives
 * the thumb rectangle from touchY through computeThumbTop, so touchY is the state both paths
 * share. The list must use a LinearLayoutManager, and setRecyclerView must be called before either
 * path does anything.
 */
package com.briladex.play.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.briladex.play.R;

public class RecyclerViewFastScrollBar extends View {

    /**
     * 滚动条拖动标志位
     */
    private boolean dragging = false;

    /**
     * 当前触点Y坐标
     */
    private float touchY = 0;

    /**
     * 滚动条颜色
     */
    private int barColor;

    /**
     * 滚动条宽度
     */
    private float barWidth;

    /**
     * 滚动条高度
     */
    private float barHeight;

    /**
     * 关联RecyclerView
     */
    private RecyclerView recyclerView;

    /**
     * 滚动条在RecyclerView中位置
     */
    private RectF thumbRect = new RectF(0, 0, 0, 0);

    /**
     * 当前View高度
     */
    private float viewHeight;

    /**
     * 屏幕高度
     */
    private int screenHeight;

    /**
     * 默认滚动条宽度
     */
    private int defaultBarWidth;

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 仅仅展示，不可交互，此时不消耗任何事件
     */
    private boolean onlyShow;

    public RecyclerViewFastScrollBar(Context context) {
        super(context);
        init(null, 0);
    }

    public RecyclerViewFastScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public RecyclerViewFastScrollBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Reads the style attributes by index: 0 gives the thumb color (black if unset), 2 its width
     * (20dp by default) and 1 its height, which falls back to the full screen height. The default
     * width and the screen height read here also feed onMeasure.
     */
    private void init(AttributeSet attrs, int defStyle) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // 获取屏幕高度
        screenHeight = displayMetrics.heightPixels;
        // 获取默认滚动条宽度
        defaultBarWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);

        // 获取属性
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.RecyclerViewFastScrollBar, defStyle, 0);
        barColor = attributes.getColor(0, Color.BLACK);
        barWidth = attributes.getDimension(2, defaultBarWidth);
        barHeight = attributes.getDimension(1, screenHeight);

        attributes.recycle();

        // One paint is built here and reused by every onDraw, so its color is fixed to barColor as
        // read at construction.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setDither(true);
        paint.setColor(barColor);
    }

    /**
     * When true, touches go to the default View handling instead of moving the thumb or the list.
     */
    public void setOnlyShow(boolean onlyShow){
        this.onlyShow = onlyShow;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks to be as wide as the default thumb and as tall as the screen, unless the parent
        // fixes the size.
        int measuredWidth = measureSize(defaultBarWidth, defaultBarWidth, widthMeasureSpec);
        int measuredHeight = measureSize(screenHeight, screenHeight, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Picks a size from a measure spec: UNSPECIFIED takes the default capped by maxSize, AT_MOST
     * the smallest of default, spec size and max, and EXACTLY the spec size unchanged. With a
     * default and max of 2000 and AT_MOST 1500, the result is 1500.
     */
    private int measureSize(int defaultSize, int maxSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = Math.min(result, maxSize);
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(Math.min(result, specSize), maxSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(onlyShow){
            return super.onTouchEvent(event);
        }
        // DOWN only marks a drag, which stops moveThumbToPosition from moving the thumb under the
        // finger; the thumb itself moves from the first MOVE. UP and CANCEL apply the final
        // position before clearing the flag.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                touchY = event.getY();
                invalidate();
                scrollRecyclerByThumb();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchY = event.getY();
                invalidate();
                scrollRecyclerByThumb();
                dragging = false;
                break;
            default:
                break;
        }
        // Returns true for every action so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // viewHeight stays 0 until the first layout; setPosition uses that to defer its work, and
        // both the thumb clamp and the scroll mapping depend on this value.
        super.onSizeChanged(w, h, oldw, oldh);
        // 重置view高度
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 设置滚动条坐标
        thumbRect.left = getMeasuredWidth() - barWidth;
        // The thumb spans barWidth from the right edge, its top follows the touch within the view,
        // and a corner radius of half the width makes its ends fully round.
        thumbRect.top = computeThumbTop();
        thumbRect.right = getMeasuredWidth();
        thumbRect.bottom = thumbRect.top + barHeight;

        canvas.drawRoundRect(thumbRect, barWidth / 2, barWidth / 2, paint);
    }

    /**
     * 计算滚动条距离顶部的距离
     */
    private float computeThumbTop() {
        // Centers the thumb on the touch point, then clamps it fully inside the view. With a view
        // of 1000 and a bar of 100, a touch at 500 gives 450, a touch at 20 gives 0 and one at 990
        // gives 900.
        float top = touchY - (barHeight / 2);
        if (top < 0) {
            top = 0;
        } else if (top > (viewHeight - barHeight)) {
            top = viewHeight - barHeight;
        }
        return top;
    }

    private void scrollRecyclerByThumb() {
        // A thumb as tall as the view or taller (the default height is the screen's) has no room
        // to travel, so its position maps to no item.
        if (viewHeight <= barHeight || recyclerView == null || recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() <= 0) {
            return;
        }
        // The cast requires the list to use a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // Measured as last minus first, so 10 visible rows give 9 here; it stands for the items
        // that can be seen without scrolling.
        int itemCountNotScroll = layoutManager.findLastVisibleItemPosition() - firstVisibleItemPosition;
        int itemCount = recyclerView.getAdapter().getItemCount();

        // Maps the thumb's travel onto the scrollable item range. For example, with 100 items and
        // 10 visible, a view of 1000 and a bar of 100, a top of 450 gives 450*90/900 = 45. The
        // result is shifted by the visible count when moving down, so the target lands at the
        // bottom edge.
        int targetPosition = (int) (computeThumbTop() * (itemCount - itemCountNotScroll) / (viewHeight - barHeight));
        if (targetPosition > firstVisibleItemPosition) {
            targetPosition += itemCountNotScroll;
        }
        // The clamp keeps the target within 0 to itemCount - 1, because the downward shift can
        // push past the end: with 100 items, a raw 95 plus 9 becomes 99.
        if (targetPosition < 0) {
            targetPosition = 0;
        } else if (targetPosition > itemCount - 1) {
            targetPosition = itemCount - 1;
        }
        layoutManager.scrollToPosition(targetPosition);
    }

    /**
     * Before the first layout viewHeight is still 0, so the move is posted to run later, once the
     * height is known.
     */
    public void setPosition(final int position) {
        if (viewHeight <= 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    moveThumbToPosition(position);
                }
            });
        } else {
            moveThumbToPosition(position);
        }
    }

    /**
     * Inverse of scrollRecyclerByThumb: scales the item position onto the thumb's travel, clamps
     * it, and stores the thumb center in touchY for onDraw. Ignored while dragging or hidden. With
     * 100 items, a span of 10, a view of 1000 and a bar of 100, position 45 gives 45*900/90 = 450,
     * so touchY becomes 500.
     */
    public void moveThumbToPosition(int position) {
        if (dragging || getVisibility() != VISIBLE || recyclerView == null || recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() <= 0) {
            return;
        }
        int itemCount = recyclerView.getAdapter().getItemCount();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int itemCountNotScroll = layoutManager.findLastVisibleItemPosition() - firstVisibleItemPosition;

        float targetY = position * (viewHeight - barHeight) / (itemCount - itemCountNotScroll);
        if (targetY < 0) {
            targetY = 0;
        } else if (targetY > (viewHeight - barHeight)) {
            targetY = viewHeight - barHeight;
        }
        touchY = targetY + (barHeight / 2);

        // postInvalidate also works when this runs from the posted runnable or from a thread other
        // than the UI thread.
        postInvalidate();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 关联RecyclerView
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        // Only stores the reference; no scroll listener is attached here, so the thumb follows the
        // list only when setPosition is called.
        this.recyclerView = recyclerView;
    }
}
