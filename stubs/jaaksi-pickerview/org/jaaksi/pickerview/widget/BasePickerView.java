// Stand-in for jaaksi pickerview 1.x (org.jaaksi.pickerview.widget.BasePickerView): a vertical
// wheel over an adapter. Dragging moves the items; on release it settles on the nearest item and
// calls OnSelectedListener. Subclasses draw the items.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.jaaksi.pickerview.adapter.WheelAdapter;

public abstract class BasePickerView<T> extends View {

    public interface Formatter {
        CharSequence format(BasePickerView pickerView, int position, CharSequence charSequence);
    }

    public interface OnSelectedListener {
        void onSelected(BasePickerView pickerView, int position);
    }

    public static int sDefaultVisibleItemCount = 5;
    public static int sDefaultItemSize = 50;

    protected int mVisibleItemCount = sDefaultVisibleItemCount;
    protected int mItemHeight;
    protected WheelAdapter<T> mAdapter;
    protected Formatter mFormatter;
    protected int mSelected;
    /** Pixel offset of the wheel while dragging, positive when dragged down. */
    protected float mMoveOffset;
    protected DefaultCenterDecoration mCenterDecoration;

    private OnSelectedListener mOnSelectedListener;
    private float mLastY;

    public BasePickerView(Context context) {
        this(context, null);
    }

    public BasePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mItemHeight = (int) (sDefaultItemSize * context.getResources().getDisplayMetrics().density + 0.5f);
        mCenterDecoration = new DefaultCenterDecoration();
    }

    public void setAdapter(WheelAdapter<T> adapter) {
        mAdapter = adapter;
        mMoveOffset = 0;
        if (mAdapter != null && mSelected >= mAdapter.getItemCount()) {
            mSelected = Math.max(0, mAdapter.getItemCount() - 1);
        }
        invalidate();
    }

    public WheelAdapter<T> getAdapter() {
        return mAdapter;
    }

    public void setFormatter(Formatter formatter) {
        mFormatter = formatter;
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    public void setSelectedPosition(int position) {
        setSelectedPosition(position, true);
    }

    public void setSelectedPosition(int position, boolean notify) {
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            mSelected = 0;
            return;
        }
        position = Math.max(0, Math.min(mAdapter.getItemCount() - 1, position));
        mMoveOffset = 0;
        if (mSelected != position) {
            mSelected = position;
            invalidate();
            if (notify) {
                notifySelected();
            }
        } else {
            invalidate();
        }
    }

    public int getSelectedPosition() {
        return mSelected;
    }

    public T getSelectedItem() {
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            return null;
        }
        return mAdapter.getItem(mSelected);
    }

    public void setVisibleItemCount(int count) {
        mVisibleItemCount = count;
        requestLayout();
    }

    public void setItemSize(int itemSize) {
        mItemHeight = itemSize;
        requestLayout();
    }

    protected CharSequence formatText(int position) {
        T item = mAdapter.getItem(position);
        CharSequence text = item == null ? "" : String.valueOf(item);
        if (mFormatter != null) {
            return mFormatter.format(this, position, text);
        }
        return text;
    }

    private void notifySelected() {
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(this, mSelected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(mItemHeight * mVisibleItemCount, heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mMoveOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Items scroll up when dragged up: selected moves forward.
                while (mMoveOffset <= -mItemHeight / 2f && mSelected < mAdapter.getItemCount() - 1) {
                    mSelected++;
                    mMoveOffset += mItemHeight;
                }
                while (mMoveOffset >= mItemHeight / 2f && mSelected > 0) {
                    mSelected--;
                    mMoveOffset -= mItemHeight;
                }
                // The wheel stops at both ends in this stub; the library's picker can also be set
                // to loop round.
                mMoveOffset = Math.max(-mItemHeight / 2f, Math.min(mItemHeight / 2f, mMoveOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps straight to the selected item here, without the fling and settle scrolling
                // of the library's wheel.
                mMoveOffset = 0;
                invalidate();
                notifySelected();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            return;
        }
        float centerTop = (getHeight() - mItemHeight) / 2f;
        mCenterDecoration.drawCenterDecoration(canvas, 0, centerTop, getWidth(), centerTop + mItemHeight);
        int half = mVisibleItemCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int position = mSelected + i;
            if (position < 0 || position >= mAdapter.getItemCount()) {
                continue;
            }
            float top = centerTop + i * mItemHeight + mMoveOffset;
            drawItem(canvas, formatText(position), position, i, top, top + mItemHeight);
        }
    }

    /** Draws one item; relative is 0 for the selected one. */
    protected abstract void drawItem(Canvas canvas, CharSequence text, int position, int relative, float top, float bottom);
}
