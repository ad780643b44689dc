// Stand-in for wx wheelview (com.wx.wheelview.widget.WheelView): a ListView showing wheelSize rows;
// after a scroll it settles with one item in the middle row and reports it to
// OnWheelItemSelectedListener. The Holo skin draws two border lines round the middle row.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin {
        Common, Holo, None
    }

    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int holoBorderWidth = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;
        public float textAlpha = -1;
        public float selectedTextZoom = -1;

        public WheelViewStyle() {
        }

        public WheelViewStyle(WheelViewStyle style) {
            backgroundColor = style.backgroundColor;
            holoBorderColor = style.holoBorderColor;
            holoBorderWidth = style.holoBorderWidth;
            textColor = style.textColor;
            selectedTextColor = style.selectedTextColor;
            textSize = style.textSize;
            selectedTextSize = style.selectedTextSize;
            textAlpha = style.textAlpha;
            selectedTextZoom = style.selectedTextZoom;
        }
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private static final int DEFAULT_HOLO_BORDER_COLOR = 0xFF83CDE6;

    private int mWheelSize = 3;
    private boolean mLoop = false;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private List<T> mList;
    private BaseWheelAdapter<T> mWheelAdapter;
    private OnWheelItemSelectedListener<T> mOnWheelItemSelectedListener;
    private int mItemHeight;
    private int mCurrentPosition = -1;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setScrollingCacheEnabled(false);
        setCacheColorHint(0);
        setDivider(null);
        setDividerHeight(0);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    settle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        // Of the style, this stub uses only backgroundColor here and the Holo border colour and
        // width in dispatchDraw. In the wx wheelview library, the text colours, sizes, alpha and
        // selected zoom also change how the rows are drawn.
        mStyle = style;
        if (style.backgroundColor != -1) {
            setBackgroundColor(style.backgroundColor);
        }
        invalidate();
    }

    public void setWheelSize(int wheelSize) {
        if (wheelSize < 3 || (wheelSize & 1) == 0) {
            throw new IllegalArgumentException("wheel size error , must be 3,5,7,9...");
        }
        mWheelSize = wheelSize;
        if (mWheelAdapter != null) {
            mWheelAdapter.setWheelSize(wheelSize);
        }
        requestLayout();
    }

    public void setLoop(boolean loop) {
        if (loop != mLoop) {
            mLoop = loop;
            setSelection(0);
            if (mWheelAdapter != null) {
                mWheelAdapter.setLoop(loop);
            }
        }
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        super.setAdapter(adapter);
        mWheelAdapter = adapter;
        mWheelAdapter.setData(mList).setWheelSize(mWheelSize).setLoop(mLoop);
    }

    public void setWheelData(List<T> list) {
        mList = list;
        if (mWheelAdapter != null) {
            mWheelAdapter.setData(list);
        }
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mOnWheelItemSelectedListener = listener;
    }

    /** Puts the item at data position selection in the middle row. */
    @Override
    public void setSelection(final int selection) {
        post(new Runnable() {
            @Override
            public void run() {
                WheelView.super.setSelection(toFirstVisible(selection));
                mCurrentPosition = selection;
                if (mWheelAdapter != null) {
                    mWheelAdapter.setCurrentPosition(selection);
                }
            }
        });
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public T getSelectionItem() {
        if (mList == null || mCurrentPosition < 0 || mCurrentPosition >= mList.size()) {
            return null;
        }
        return mList.get(mCurrentPosition);
    }

    private int toFirstVisible(int dataPosition) {
        if (!mLoop || mList == null || mList.isEmpty()) {
            return dataPosition;
        }
        // Start far from 0 so the loop can be scrolled both ways.
        int base = Integer.MAX_VALUE / 2;
        base -= base % mList.size();
        return base + dataPosition - mWheelSize / 2;
    }

    private void settle() {
        if (getChildCount() == 0 || mItemHeight == 0 || mWheelAdapter == null) {
            return;
        }
        View first = getChildAt(0);
        int top = first.getTop();
        if (top != 0) {
            int dy = Math.abs(top) > mItemHeight / 2 ? mItemHeight + top : top;
            smoothScrollBy(dy, 100);
            return;
        }
        int middle = getFirstVisiblePosition() + mWheelSize / 2;
        int dataPosition = mWheelAdapter.toDataPosition(middle);
        if (dataPosition >= 0 && dataPosition != mCurrentPosition) {
            mCurrentPosition = dataPosition;
            mWheelAdapter.setCurrentPosition(dataPosition);
            if (mOnWheelItemSelectedListener != null) {
                mOnWheelItemSelectedListener.onItemSelected(dataPosition, getSelectionItem());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mWheelAdapter != null && mWheelAdapter.getCount() > 0) {
            View item = mWheelAdapter.getView(mWheelSize / 2, null, this);
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mItemHeight = item.getMeasuredHeight();
            if (mItemHeight > 0) {
                setMeasuredDimension(getMeasuredWidth(), mItemHeight * mWheelSize);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSkin == Skin.Holo && mItemHeight > 0) {
            int color = mStyle.holoBorderColor != -1 ? mStyle.holoBorderColor : DEFAULT_HOLO_BORDER_COLOR;
            mBorderPaint.setColor(color);
            mBorderPaint.setStrokeWidth(mStyle.holoBorderWidth != -1 ? mStyle.holoBorderWidth : 3);
            float top = mItemHeight * (mWheelSize / 2);
            canvas.drawLine(0, top, getWidth(), top, mBorderPaint);
            canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mBorderPaint);
        }
    }
}
