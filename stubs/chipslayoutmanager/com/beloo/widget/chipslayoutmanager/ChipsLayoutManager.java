// Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager.ChipsLayoutManager), with
// the builder the app calls: newBuilder(context), then setChildGravity, setScrollingEnabled,
// setMaxViewsInRow, setGravityResolver, setOrientation and build. Lays the items out in rows, left
// to right, starting a new row when the next item does not fit or the row holds maxViewsInRow
// items; each item sits in its row by its gravity (resolver first, else childGravity). Scrolls
// vertically when enabled.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.ArrayList;
import java.util.List;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;

    private int childGravity = Gravity.CENTER_VERTICAL;
    private boolean scrollingEnabled = true;
    private int maxViewsInRow = Integer.MAX_VALUE;
    private IChildGravityResolver gravityResolver;
    private int orientation = HORIZONTAL;

    private int scrollOffset;
    private int contentHeight;

    ChipsLayoutManager() {
        // support 27.0.2's RecyclerView reads the flag, not isAutoMeasureEnabled(): a wrap_content list measures its chips
        setAutoMeasureEnabled(true);
    }

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    public class Builder {

        public Builder setChildGravity(int gravity) {
            childGravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean isScrollingEnabled) {
            scrollingEnabled = isScrollingEnabled;
            return this;
        }

        public Builder setMaxViewsInRow(int maxViews) {
            if (maxViews < 1) {
                throw new IllegalArgumentException("maxViewsInRow should be positive, but is = " + maxViews);
            }
            maxViewsInRow = maxViews;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            gravityResolver = resolver;
            return this;
        }

        public Builder setOrientation(int layoutOrientation) {
            if (layoutOrientation != HORIZONTAL && layoutOrientation != VERTICAL) {
                return this;
            }
            orientation = layoutOrientation;
            return this;
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            scrollOffset = 0;
            contentHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        List<View> row = new ArrayList<>();
        List<Integer> rowPositions = new ArrayList<>();
        int rowWidth = 0;
        int top = 0;
        for (int i = 0; i < itemCount; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = decoratedWidth(view);
            boolean full = !row.isEmpty() && (row.size() >= maxViewsInRow || rowWidth + width > available);
            if (full) {
                top += layoutRow(row, rowPositions, left, top);
                row.clear();
                rowPositions.clear();
                rowWidth = 0;
            }
            row.add(view);
            rowPositions.add(i);
            rowWidth += width;
        }
        if (!row.isEmpty()) {
            top += layoutRow(row, rowPositions, left, top);
        }
        contentHeight = top;
        int maxOffset = Math.max(0, contentHeight - visibleHeight());
        int targetOffset = Math.min(scrollOffset, maxOffset);
        scrollOffset = 0;
        if (targetOffset > 0) {
            offsetChildrenVertical(-targetOffset);
            scrollOffset = targetOffset;
        }
    }

    private int layoutRow(List<View> row, List<Integer> positions, int left, int top) {
        int rowHeight = 0;
        for (View view : row) {
            rowHeight = Math.max(rowHeight, decoratedHeight(view));
        }
        int x = left;
        int y = getPaddingTop() + top;
        for (int i = 0; i < row.size(); i++) {
            View view = row.get(i);
            int width = decoratedWidth(view);
            int height = decoratedHeight(view);
            int gravity = gravityResolver != null ? gravityResolver.getItemGravity(positions.get(i)) : childGravity;
            int childTop;
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            if (vertical == Gravity.TOP) {
                childTop = y;
            } else if (vertical == Gravity.BOTTOM) {
                childTop = y + rowHeight - height;
            } else {
                childTop = y + (rowHeight - height) / 2;
            }
            layoutDecoratedWithMargins(view, x, childTop, x + width, childTop + height);
            x += width;
        }
        return rowHeight;
    }

    private int decoratedWidth(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    private int decoratedHeight(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
    }

    private int visibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled && contentHeight > visibleHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, contentHeight - visibleHeight());
        int target = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        int delta = target - scrollOffset;
        if (delta != 0) {
            offsetChildrenVertical(-delta);
            scrollOffset = target;
        }
        return delta;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return contentHeight;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return visibleHeight();
    }
}
